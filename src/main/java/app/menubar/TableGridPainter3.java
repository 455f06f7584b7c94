package app.menubar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.ui.HeaderPainter;
import app.table.Settings;
import app.config.FeatureFlags;
import app.util.InputEvents;

/**
 * Paints the gridlines, the cells and the drop lines for a JTable.
 */
public class TableGridPainter3 implements HeaderPainter {

    /** The table. */
    protected JTable c_Table;

    /** The renderer pane. */
    protected CellRendererPane rendererPane;

    /**
     * Instantiates a new table grid painter3.
     *
     * @param table the table
     * @param rp    the rp
     */
    public TableGridPainter3(JTable table, CellRendererPane rp) {
        c_Table = table;
        rendererPane = rp;
    }

    /**
     * @see HeaderPainter#paint(Graphics, JComponent)
     */
    public void paint(Graphics g, JComponent c) {

        boolean v1, v2;

        Rectangle g5 = g.getClipBounds(); // the clip bounds is the integer form of the _invalid region_.
        Rectangle g6 = this.c_Table.getBounds();

        // The table is painted in its own coordinates, so only its size is used and the origin is
        // reset to 0,0.
        g6.y = 0; // This relative, as the compositional views operate in the parent coordinate
                  // system.
        g6.x = 0; // This relative, as the compositional views operate in the parent coordinate
                  // system.

        if (!(this.c_Table.getRowCount() <= 0 || this.c_Table.getColumnCount() <= 0)) {

            // A clip outside the table paints nothing but the drop lines.
            if (!g6.intersects(g5)) {

                paintDropLines(g);
                return;
            }

            v1 = this.c_Table.getComponentOrientation().isLeftToRight();

            Point g1 = g5.getLocation();

            // In right-to-left tables the start point moves one pixel right, and the end point
            // keeps the clip's right edge. In left-to-right tables the end point is pulled one
            // pixel left. Either way both points stay inside the clip, so rowAtPoint and
            // columnAtPoint find the cells at the clip corners.
            if (!v1) {
                g1.x++;
            }
            Point g2 = new Point(g5.x + g5.width - (v1 ? 1 : 0), g5.y + g5.height);

            int v3 = this.c_Table.rowAtPoint(g1); // start row.
            int v4 = this.c_Table.rowAtPoint(g2); // end row.

            v2 = false;

            // rowAtPoint returns -1 for a point outside the rows. The start row is then clamped to
            // 0, and the flag is kept for the visible-rows correction below.
            if (v3 == -1) {
                v2 = true; // the start row lies outside the table rows.
                v3 = 0;
            }
            // An end point below the last row means the clip reaches past the table, so painting
            // runs through the last row.
            if (v4 == -1) {
                v4 = this.c_Table.getRowCount() - 1; // ending so, this is the last row.
            }

            // when the clip starts below the rows, paint the rows that are still visible at the end
            if (v2 && !FeatureFlags.enabled()) {

                if (v4 == this.c_Table.getRowCount() - 1) {

                    Dimension g3 = InputEvents.preferredSize(this.c_Table);
                    if (g5.y > g3.height) {
                        // Worked example: with last row 99, a visible height of 200 and a row
                        // height of 20, the start row becomes 99 - 10 - 1 = 88. This repaints the
                        // rows that are still on screen when the clip lies below the table's
                        // preferred height.
                        v3 = Math.max(0, v4 - this.c_Table.getVisibleRect().height / this.c_Table.getRowHeight() - 1);
                    }
                }
            }

            // In right-to-left tables column 0 is rightmost, so the lower index comes from the
            // right-hand point.
            int v5 = this.c_Table.columnAtPoint(v1 ? g1 : g2); // start column.
            int v6 = this.c_Table.columnAtPoint(v1 ? g2 : g1); // end column.

            if (v5 == -1) {
                v5 = 0; // set to default.
            }
            if (v6 == -1) {
                v6 = this.c_Table.getColumnCount() - 1; // set to the last column.
            }

            paintGrid(g, v3, v4, v5, v6);

            // Only a Settings table can switch off cell painting; every other table always has its
            // cells painted.
            if (this.c_Table instanceof Settings) {
                if (((Settings) this.c_Table).isCellPaintingEnabled()) {
                    paintCells(g, v3, v4, v5, v6);
                }
            } else {
                paintCells(g, v3, v4, v5, v6);
            }

            // Drop lines are painted last so they lie on top of the grid and cells. They are
            // painted even when the table has no rows or columns.
            paintDropLines(g);
        } else {
            paintDropLines(g);
        }
    }

    /**
     * Paints the drop lines, if the table UI is a {@link BasicTableUI}.
     *
     * @param g the graphics to draw with
     */
    void paintDropLines(Graphics g) {

        JTable c = this.c_Table;
        Class cl1;

        if (FeatureFlags.enabled()) {
            if (c.getDropLocation() == null) {
                return;
            }
        }

        // Drop lines are painted only when the table UI is BasicTableUI or a subclass of it. The
        // superclass walk ends in null for any other UI.
        cl1 = this.c_Table.getUI().getClass();

        while (cl1 != BasicTableUI.class && cl1 != null) {

            cl1 = cl1.getSuperclass();
        }

        if (cl1 == null) {
            return;
        }

        // While no column is selected, the short drop line color is replaced by the full drop line
        // color, so both segments look the same. These UIManager defaults are shared by every
        // table, so the old value is put back in finally.
        Color c2 = null; // the short drop line color to restore afterwards.

        if (this.c_Table.getSelectedColumn() < 0) {
            c2 = UIManager.getColor("Table.dropLineShortColor");
        }

        try {
            if (this.c_Table.getSelectedColumn() < 0) {

                UIManager.getDefaults().put("Table.dropLineShortColor", UIManager.getColor("Table.dropLineColor"));
            }

            // Any exception while painting the drop line is swallowed, so a failure here never
            // aborts the table paint.
            paintDropLine(g);
        } catch (Exception e) {
            // failures while painting the drop lines are ignored.
        } finally {
            if (this.c_Table.getSelectedColumn() < 0) {

                UIManager.getDefaults().put("Table.dropLineShortColor", c2);
            }
        }
    }

    /**
     * A convenience method for getting the drop location bounds for an insert row.
     * If {@code locn} is not an insert row, this method returns {@code null}.
     *
     * @param locn the drop location
     * @return the bounds
     */
    private Rectangle getRowDropBounds(JTable.DropLocation locn) {

        if (!locn.isInsertRow()) {
            return null;
        }
        int row = locn.getRow();
        int col = locn.getColumn();

        // A drop location after the last column is clamped to the last column, so getCellRect gets
        // a real column.
        if (col >= this.c_Table.getColumnCount()) {
            col--;
        }

        Rectangle r = this.c_Table.getCellRect(row, col, true);

        // An insert after the last row takes the bottom edge of the previous row as the line
        // position.
        if (row >= this.c_Table.getRowCount()) {

            row--;
            Rectangle prev = this.c_Table.getCellRect(row, col, true);
            r.y = prev.y + prev.height;
        }

        // The drop line is 3 pixels tall and centred on the row boundary. A boundary at y = 40
        // gives y = 38, covering 38..40. At the very top it starts at -1, so only 2 pixels show.
        if (r.y == 0) {
            r.y = -1;
        } else {
            r.y -= 2;
        }
        r.height = 3;

        return r;
    }

    /**
     * A convenience method for getting the drop location bounds for an insert
     * column. If {@code locn} is not an insert column, this method returns
     * {@code null}.
     *
     * @param locn the drop location
     * @return the bounds
     */
    private Rectangle getColumnDropBounds(JTable.DropLocation locn) {

        if (!locn.isInsertColumn()) {
            return null;
        }

        boolean leftToRight = this.c_Table.getComponentOrientation().isLeftToRight();
        int col = locn.getColumn();

        Rectangle r = this.c_Table.getCellRect(locn.getRow(), col, true);

        // For an insert after the last column, the line goes on the right edge of the last column
        // in left-to-right tables. In right-to-left tables it stays on that column's left edge.
        if (col >= this.c_Table.getColumnCount()) {
            col--;
            r = this.c_Table.getCellRect(locn.getRow(), col, true);

            if (leftToRight) {
                r.x += r.width;
            }
        } else if (!leftToRight) {
            r.x += r.width;
        }

        // This uses the same 3-pixel centring as the row drop line, applied to the column
        // boundary. At x = 0 it starts at -1.
        if (r.x == 0) {
            r.x = -1;
        } else {
            r.x -= 2;
        }
        r.width = 3;

        return r;
    }

    /**
     * A convenience method to extend the drop bounds to the full with/height of the
     * table.
     *
     * @param rect  the specified drop bounds.
     * @param rowDL if {@code true}, the bounds is extended to the row drop
     *              location; otherwise, to the column drop location.
     * @return the extended drop bounds.
     */
    private Rectangle extendDropBounds(Rectangle rect, boolean rowDL) {

        if (rect != null) {
            // Row lines span the table's full width. Column lines run from the top down to the
            // bottom of the last row, or the full table height when there are no rows.
            if (rowDL) {

                rect.x = 0;
                rect.width = this.c_Table.getWidth();
            } else {

                rect.y = 0;
                if (this.c_Table.getRowCount() != 0) {

                    Rectangle lastRect = this.c_Table.getCellRect(this.c_Table.getRowCount() - 1, 0, true);
                    rect.height = lastRect.y + lastRect.height;
                } else {
                    rect.height = this.c_Table.getHeight();
                }
            }
        }

        return rect;
    }

    /**
     * Paints the drop lines of the table, using the specified graphics object.
     *
     * @param g - the specified Graphics window
     */
    private void paintDropLine(Graphics g) {

        JTable.DropLocation locn = this.c_Table.getDropLocation();

        if (locn == null) {
            return;
        }

        Color c1 = UIManager.getColor("Table.dropLineColor");
        Color c2 = UIManager.getColor("Table.dropLineShortColor");

        if ((c1 == null) && (c2 == null)) {
            return;
        }

        Rectangle rect = this.getRowDropBounds(locn);

        if (rect != null) {

            int x, w;
            // x and width are saved before extendDropBounds changes rect in place. The short line
            // then spans only the drop cell, while the long line spans the whole table.
            x = rect.x;
            w = rect.width;

            if (c1 != null) {
                rect = this.extendDropBounds(rect, true);
                g.setColor(c1);
                g.fillRect(rect.x, rect.y, rect.width, rect.height);
            }

            // The short segment is skipped when the location is also an insert column.
            if (!locn.isInsertColumn() && c2 != null) {

                g.setColor(c2);
                g.fillRect(x, rect.y, w, rect.height);
            }
        }

        rect = this.getColumnDropBounds(locn);
        if (rect == null) {
            return;
        }

        // y and height are saved before the bounds are extended in place, so the short line stays
        // within the drop cell's height.
        int y = rect.y;
        int h = rect.height;

        if (c1 != null) {

            rect = this.extendDropBounds(rect, false);
            g.setColor(c1);
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
        }

        if (!locn.isInsertRow() && c2 != null) {

            g.setColor(c2);
            g.fillRect(rect.x, y, rect.width, h);
        }
    }

    /**
     * Paints the grid lines within the given cell range, using the grid color set
     * with <I>setGridColor</I> or the row and column colors of the table. Paints
     * vertical lines if <code>getShowVerticalLines()</code> returns true and paints
     * horizontal lines if <code>getShowHorizontalLines()</code> returns true.
     * 
     * @param g      The Graphics object to draw on.
     * @param rowMin The lowest row to draw the grid in.
     * @param rowMax The row bounds.
     * @param colMin The lowest column possible.
     * @param colMax The column bounds - size allowed.
     */
    public void paintGrid(Graphics g, int rowMin, int rowMax, int colMin, int colMax) {
        JTable c = this.c_Table;

        Rectangle aRect = c.getCellRect(rowMin, colMin, true);

        // The union of the two corner cells covers the whole cell range, including margins.
        Rectangle g1 = aRect.union(c.getCellRect(rowMax, colMax, true));

        int lastMarg = -1;

        int gridBot = g1.y;

        if (c.getShowHorizontalLines()) {

            int gridpxX = g1.x + g1.width;

            for (int gridY = rowMin; gridY <= rowMax; gridY++) {

                Color color;
                if (this.c_Table instanceof Settings) {

                    // A non-null row color from Settings replaces the grid color for that row's
                    // line.
                    color = ((Settings) this.c_Table).getRowGridColor(gridY);
                } else {

                    color = null;
                }

                if (color == null) {

                    g.setColor(c.getGridColor());
                } else {

                    g.setColor(color);
                }

                // gridBot accumulates row heights from the top of the range. Each line is drawn on
                // the last pixel of its row.
                gridBot += c.getRowHeight(gridY);
                g.drawLine(g1.x, gridBot - 1, gridpxX - 1, gridBot - 1);

                if (gridY == rowMax) {

                    // lastMarg holds the distance from the top of the range to the last horizontal
                    // line. It later sets how far down the vertical lines reach.
                    lastMarg = (gridBot - 1) - g1.y;
                }
            }
        } else if (c instanceof Settings) {

            if (((Settings) c).usesRowGridLines()) {

                // no lines are drawn, only the bottom of the last row is measured.
                for (int rowY = rowMin; rowY <= rowMax; rowY++) {
                    gridBot += c.getRowHeight(rowY);
                    if (rowY == rowMax) {
                        lastMarg = gridBot - 1 - g1.y;
                    }
                }
            }
        }

        g.setColor(c.getGridColor());

        if (!c.getShowVerticalLines()) {
            return;
        }

        TableColumnModel cm = c.getColumnModel();

        // Vertical lines are drawn from y = 0, not from the top of the clip, down to the larger of
        // the range bottom and lastMarg.
        int g3 = Math.max(g1.y + g1.height, lastMarg); // bottom of the vertical lines.

        int xg;

        if (c.getComponentOrientation().isLeftToRight()) {

            xg = g1.x;

            for (int fX = colMin; fX <= colMax; fX++) {

                Color targetColor;

                if (this.c_Table instanceof Settings) {

                    targetColor = ((Settings) this.c_Table).getColumnGridColor(fX);
                } else {

                    targetColor = null;
                }

                if (targetColor == null) {

                    g.setColor(c.getGridColor());
                } else {

                    g.setColor(targetColor);
                }

                // Left-to-right: each line sits on the last pixel of its column, found by adding
                // column widths from the left edge of the range.
                xg += cm.getColumn(fX).getWidth();
                g.drawLine(xg - 1, 0, xg - 1, g3 - 1);
            }

            return;
        }

        // Right-to-left: g1.x is the left edge of colMax, so that edge gets a line in the grid
        // color set above. Widths are then added going from colMax down to colMin.
        xg = g1.x;

        g.drawLine(xg, 0, xg, g3 - 1);

        Color targetColor;

        for (int fX = colMax; fX >= colMin; fX--) { // from right to left.

            if (this.c_Table instanceof Settings) {

                targetColor = ((Settings) this.c_Table).getColumnGridColor(fX);
            } else {
                targetColor = null;
            }

            if (targetColor == null) {

                g.setColor(c.getGridColor());
            } else {

                g.setColor(targetColor);
            }

            xg += cm.getColumn(fX).getWidth();
            g.drawLine(xg - 1, 0, xg - 1, g3 - 1);
        }
    }

    /**
     * If the passed in column exists in the table mappings, return the index of the
     * column, otherwise return -1.
     *
     * @return column index or -1.
     * @param column the column
     */
    protected int getColumnIndex(TableColumn column) {

        TableColumnModel cm = c_Table.getColumnModel();

        for (int i = 0; i < cm.getColumnCount(); i++) {

            // Columns are matched by identity, and the result is a view index in the column model.
            if (cm.getColumn(i) == column) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Draws the cells of the table component.
     *
     * @param g      the graphics to draw with
     * @param rowMin the top most row to draw
     * @param rowMax the bottom most row to draw
     * @param colMin the left most column to draw
     * @param colMax the right most column to draw
     */
    private void paintCells(Graphics g, int rowMin, int rowMax, int colMin, int colMax) {

        JTableHeader header = this.c_Table.getTableHeader();

        TableColumn draggedColumn = (header == null) ? null : header.getDraggedColumn();

        TableColumnModel cm = this.c_Table.getColumnModel();

        int columnMargin = cm.getColumnMargin();

        boolean shouldPaintExtendedEditor = false;

        if (this.c_Table instanceof Settings) {

            shouldPaintExtendedEditor = ((Settings) this.c_Table).isEditorLayoutEnabled();
        }

        boolean isLeftToRight = this.c_Table.getComponentOrientation().isLeftToRight();

        Rectangle cellRect;

        int columnWidth;

        if (isLeftToRight) {

            for (int row = rowMin; row <= rowMax; row++) {

                // The rectangle excludes margins. Its width is reset to column width minus margin,
                // and x advances by the full column width.
                cellRect = c_Table.getCellRect(row, colMin, false); // no margin parameters.

                for (int column = colMin; column <= colMax; column++) {

                    Rectangle r = null;

                    if (this.c_Table.isEditing() && this.c_Table instanceof Settings) {

                        int editingRow = this.c_Table.getEditingRow();
                        if (editingRow == row) {

                            if (this.c_Table.getEditingColumn() == column) {

                                r = ((Settings) this.c_Table).editorBounds(row, column);
                            }
                        }
                    }

                    TableColumn aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();

                    cellRect.width = columnWidth - columnMargin;

                    // The dragged column is skipped here and painted afterwards, on top, at its
                    // drag offset. Columns of zero or negative width are not painted.
                    if (aColumn != draggedColumn) {

                        if (cellRect.width > 0) {

                            if (shouldPaintExtendedEditor && r != null) {

                                layoutEditor(g, r, row, column);
                            }

                            paintCell(g, cellRect, row, column);
                        }
                    }
                    cellRect.x += columnWidth;
                }
            }
        } else {

            for (int row = rowMin; row <= rowMax; row++) {

                cellRect = c_Table.getCellRect(row, colMin, false);

                for (int column = colMin; column <= colMax; column++) {

                    Rectangle r = null;

                    if (this.c_Table.isEditing() && this.c_Table instanceof Settings) {

                        int editingRow = this.c_Table.getEditingRow();

                        if (editingRow == row) {
                            if (this.c_Table.getEditingColumn() == column) {
                                r = ((Settings) this.c_Table).editorBounds(row, column);
                            }
                        }
                    }

                    TableColumn aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();

                    // Right-to-left: getCellRect at colMin is the rightmost cell, so each later
                    // column moves left by its own width.
                    if (column != colMin) { // right to left, each further column lies left of the previous one.
                        cellRect.x -= columnWidth;
                    }

                    cellRect.width = columnWidth - columnMargin;

                    if (aColumn != draggedColumn) {

                        if (cellRect.width > 0) {

                            if (shouldPaintExtendedEditor) {

                                if (r != null) {

                                    layoutEditor(g, r, row, column);
                                }
                            }

                            paintCell(g, cellRect, row, column);
                        }
                    }
                }
            }
        }

        if (draggedColumn != null) {

            paintDraggedColumn(g, rowMin, rowMax, draggedColumn, header.getDraggedDistance());
        }

        // Renderer components are cleared from the pane once all cells are painted.
        rendererPane.removeAll(); // remove all components.

    }

    /**
     * Paints the dragged column.
     *
     * @param g              the g
     * @param rowMin         the starting row
     * @param rowMax         the ending row
     * @param draggedColumn  the dragged column
     * @param draggedDistanc the dragged distance
     */
    public void paintDraggedColumn(Graphics g, int rowMin, int rowMax, TableColumn draggedColumn, int draggedDistanc) {

        int modelColumn = getColumnIndex(draggedColumn);

        if (modelColumn < 0) {
            return;
        }

        Rectangle minCell = this.c_Table.getCellRect(rowMin, modelColumn, true);
        Rectangle maxCell = this.c_Table.getCellRect(rowMax, modelColumn, true);
        Rectangle vacatedColumnRect = minCell.union(maxCell);

        // The column's original place is filled with the parent's background. The column is then
        // repainted shifted by the drag distance over the table background.
        g.setColor(this.c_Table.getParent().getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, vacatedColumnRect.width, vacatedColumnRect.height);

        vacatedColumnRect.x += draggedDistanc;

        g.setColor(this.c_Table.getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, vacatedColumnRect.width, vacatedColumnRect.height);

        if (this.c_Table.getShowVerticalLines()) {

            g.setColor(this.c_Table.getGridColor());

            int x1 = vacatedColumnRect.x;
            int y1 = vacatedColumnRect.y;
            int x2 = x1 + vacatedColumnRect.width - 1;
            int y2 = y1 + vacatedColumnRect.height - 1;

            // Vertical borders are drawn just left of the moved column and on its last pixel.
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            g.drawLine(x2, y1, x2, y2);
        }

        for (int row = rowMin; row <= rowMax; row++) {

            Rectangle cellRect = this.c_Table.getCellRect(row, modelColumn, false);
            cellRect.x += draggedDistanc;

            paintCell(g, cellRect, row, modelColumn);

            if (this.c_Table.getShowHorizontalLines()) {

                Color c;
                if (this.c_Table instanceof Settings) {

                    c = ((Settings) this.c_Table).getRowGridColor(row);
                } else {
                    c = null;
                }

                if (c == null) {

                    g.setColor(this.c_Table.getGridColor());
                } else {

                    g.setColor(c);
                }

                Rectangle r1;
                r1 = this.c_Table.getCellRect(row, modelColumn, true);
                r1.x += draggedDistanc;

                int x1 = r1.x;
                int y1 = r1.y;
                int x2 = x1 + r1.width - 1;
                int y2 = y1 + r1.height - 1;
                g.drawLine(x1, y2, x2, y2);
            }
        }
    }

    /**
     * Paints a cell of the table component, using rectangle parameter.
     * 
     * @param g   The Graphics context to paint with.
     * @param r   The rectangle where the item will be painted.
     * @param row The row containing the item.
     * @param col The column containing the item.
     */
    public void paintCell(Graphics g, Rectangle r, int row, int col) {

        JTable c = this.c_Table;

        if (c.isEditing() && c instanceof Settings) {

            if (c.getEditingRow() == row) {
                if (c.getEditingColumn() == col) {

                    // the cell is not painted when the editor covers it exactly.
                    Rectangle r2 = ((Settings) this.c_Table).editorBounds(row, col);

                    if (r != null) {
                        if (r.equals(r2)) {
                            return;
                        }
                    }
                }
            }
        }

        if (r != null) {
            TableCellRenderer renderer = c.getCellRenderer(row, col);

            // Without a renderer the cell is left unpainted.
            if (renderer == null) {
                return;
            }

            Component component = c.prepareRenderer(renderer, row, col);

            if (component != null) {

                component.setComponentOrientation(c.getComponentOrientation());
            }

            // Background is painted before the renderer and foreground after it. Each gets its own
            // Graphics copy, so changes made by Settings do not leak into g.
            if (this.c_Table instanceof Settings) {

                Graphics cellBG = g.create();

                ((Settings) this.c_Table).paintCellBackground(cellBG, component, row, col, r);
                cellBG.dispose();
            }

            rendererPane.paintComponent(g, component, c, r.x, r.y, r.width, r.height, true);

            if (component != null) {

                rendererPane.remove(component);
            }
            if (this.c_Table instanceof Settings) {

                Graphics fg = g.create();
                ((Settings) this.c_Table).paintCellForeground(fg, component, row, col, r);
                fg.dispose();
            }

            if (this.c_Table instanceof Settings) {

                ((Settings) this.c_Table).releaseRenderer(renderer, row, col, component);
            }
        }
    }

    /**
     * Lays out the editor component at the given bounds, if it edits the given
     * cell.
     * 
     * @param g   the graphics
     * @param r   the editor bounds
     * @param row the row
     * @param col the column
     */
    protected void layoutEditor(Graphics g, Rectangle r, int row, int col) {

        // The editor is moved and validated only when it edits exactly this cell.
        if (this.c_Table.isEditing()) {
            if (this.c_Table.getEditingRow() == row) {

                if (this.c_Table.getEditingColumn() == col) {

                    Component component = this.c_Table.getEditorComponent();
                    component.setBounds(r);
                    component.validate();
                }
            }
        }
    }
}
