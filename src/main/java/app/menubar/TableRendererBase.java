/*
 * Paints a JTable's rows and columns for a table UI delegate. paint turns the clip into a range of
 * row and column indexes, then draws grid lines, cells and the drop-location overlay in that
 * order, so the overlay lands on top. paintCells skips the column being dragged in the header and
 * afterwards hands it to paintDraggedColumn, which blanks its old place and redraws it shifted by
 * the drag distance. The table and renderer pane are given once at construction and read by the
 * painting methods. Right-to-left tables are handled by swapping clip corners and walking columns
 * from the other side.
 */
package app.menubar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.ui.HeaderPainter;

/**
 * Plain painter of a table for its UI delegate: grid lines, then the cells of the clip through the
 * renderer pane, the dragged column on top at its drag offset, and last the drop line. Subclasses
 * change one step by overriding its method.
 */
public class TableRendererBase implements HeaderPainter {

    protected JTable table;
    protected CellRendererPane rendererPane;

    public TableRendererBase(JTable table, CellRendererPane rendererPane) {
        this.table = table;
        this.rendererPane = rendererPane;
    }

    public void paint(Graphics g, JComponent c) {
        Rectangle clip = g.getClipBounds();
        Rectangle bounds = table.getBounds();
        // getBounds is in the parent's coordinates while the clip is in the table's own, so the
        // origin is moved to 0,0 before the intersection test.
        bounds.x = 0;
        bounds.y = 0;
        // Even with no rows, no columns or no overlap, the drop line is still painted.
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0 || !bounds.intersects(clip)) {
            paintOverlay(g);
            return;
        }
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        Point upperLeft = clip.getLocation();
        Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
        // rowAtPoint gives -1 for a point outside every row, so a clip reaching past the ends is
        // clamped: for a 10-row table whose clip runs below the last row, rMax becomes 9.
        int rMin = table.rowAtPoint(upperLeft);
        int rMax = table.rowAtPoint(lowerRight);
        if (rMin == -1) {
            rMin = 0;
        }
        if (rMax == -1) {
            rMax = table.getRowCount() - 1;
        }
        // Right to left, column 0 sits at the right, so the lowest column index is found at the
        // clip's right edge.
        int cMin = table.columnAtPoint(ltr ? upperLeft : lowerRight);
        int cMax = table.columnAtPoint(ltr ? lowerRight : upperLeft);
        if (cMin == -1) {
            cMin = 0;
        }
        if (cMax == -1) {
            cMax = table.getColumnCount() - 1;
        }
        paintGridLines(g, rMin, rMax, cMin, cMax);
        paintCells(g, rMin, rMax, cMin, cMax);
        paintOverlay(g);
    }

    /** Horizontal lines at the bottom of each row and vertical lines at the end of each column. */
    public void paintGridLines(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        g.setColor(table.getGridColor());
        Rectangle minCell = table.getCellRect(rMin, cMin, true);
        Rectangle maxCell = table.getCellRect(rMax, cMax, true);
        // The union of the first and last cell rectangles covers the whole range to repaint.
        Rectangle damaged = minCell.union(maxCell);
        if (table.getShowHorizontalLines()) {
            int right = damaged.x + damaged.width;
            int y = damaged.y;
            // y accumulates row heights and each line sits on the last pixel row of its row: from
            // y 0 with a 16-pixel row the line is drawn at y 15.
            for (int row = rMin; row <= rMax; row++) {
                y += table.getRowHeight(row);
                g.drawLine(damaged.x, y - 1, right - 1, y - 1);
            }
        }
        if (table.getShowVerticalLines()) {
            TableColumnModel cm = table.getColumnModel();
            int bottom = damaged.y + damaged.height;
            // Right to left, the damaged area starts at the left edge of column cMax.
            boolean ltr = table.getComponentOrientation().isLeftToRight();
            int x = damaged.x;
            for (int i = cMin; i <= cMax; i++) {
                // Right to left the walk starts at cMax: with cMin 2 and cMax 4, i 2 reads column
                // 4 and i 4 reads column 2.
                x += cm.getColumn(ltr ? i : cMin + cMax - i).getWidth();
                g.drawLine(x - 1, 0, x - 1, bottom - 1);
            }
        }
    }

    /** Paints every cell of the range but the dragged column's, then the dragged column. */
    protected void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = header == null ? null : header.getDraggedColumn();
        TableColumnModel cm = table.getColumnModel();
        int columnMargin = cm.getColumnMargin();
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        for (int row = rMin; row <= rMax; row++) {
            // The rectangle starts at column cMin's cell; left to right it moves right after each
            // column, right to left it moves left by each later column's width before that column
            // is painted.
            Rectangle cellRect = table.getCellRect(row, cMin, false);
            for (int column = cMin; column <= cMax; column++) {
                TableColumn aColumn = cm.getColumn(column);
                int columnWidth = aColumn.getWidth();
                if (!ltr && column != cMin) {
                    cellRect.x -= columnWidth;
                }
                // Width excludes the column margin, so grid lines drawn earlier are not covered.
                cellRect.width = columnWidth - columnMargin;
                if (aColumn != draggedColumn) {
                    paintCell(g, cellRect, row, column);
                }
                if (ltr) {
                    cellRect.x += columnWidth;
                }
            }
        }
        if (draggedColumn != null) {
            paintDraggedColumn(g, rMin, rMax, draggedColumn, header.getDraggedDistance());
        }
        // Clears the renderer components left in the pane by the cell painting.
        rendererPane.removeAll();
    }

    /** Paints the column being dragged, moved by distance pixels, over its vacated place. */
    protected void paintDraggedColumn(Graphics g, int rMin, int rMax, TableColumn draggedColumn, int distance) {
        // A dragged column no longer in the model gives -1 and nothing is drawn.
        int column = viewIndexForColumn(draggedColumn);
        if (column < 0) {
            return;
        }
        Rectangle vacated = table.getCellRect(rMin, column, true).union(table.getCellRect(rMax, column, true));
        // The column's old place is filled with the parent's background, leaving a visible gap.
        g.setColor(table.getParent().getBackground());
        g.fillRect(vacated.x, vacated.y, vacated.width, vacated.height);
        // The same rectangle moved by distance becomes the dragged column's new place, filled with
        // the table background to cover the cells under it.
        vacated.x += distance;
        g.setColor(table.getBackground());
        g.fillRect(vacated.x, vacated.y, vacated.width, vacated.height);
        if (table.getShowVerticalLines()) {
            g.setColor(table.getGridColor());
            int x1 = vacated.x;
            int y1 = vacated.y;
            int x2 = x1 + vacated.width - 1;
            int y2 = y1 + vacated.height - 1;
            // These lines frame the moved column: one just left of it, one on its last pixel
            // column.
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            g.drawLine(x2, y1, x2, y2);
        }
        for (int row = rMin; row <= rMax; row++) {
            Rectangle cellRect = table.getCellRect(row, column, false);
            cellRect.x += distance;
            paintCell(g, cellRect, row, column);
            if (table.getShowHorizontalLines()) {
                paintRowDividers(g, table.getCellRect(row, column, true), row, distance);
            }
        }
    }

    /** Draws the grid line under one cell of the given row, moved right by shiftX pixels. */
    public void paintRowDividers(Graphics g, Rectangle cellRect, int row, int shiftX) {
        g.setColor(table.getGridColor());
        // With a cell at x 100, width 80, y 32, height 16 and a shift of 10, the line runs from x
        // 110 to 189 at y 47.
        int x1 = cellRect.x + shiftX;
        int x2 = x1 + cellRect.width - 1;
        int y = cellRect.y + cellRect.height - 1;
        g.drawLine(x1, y, x2, y);
    }

    /** Paints one cell through its renderer; the cell being edited shows its editor instead. */
    protected void paintCell(Graphics g, Rectangle cellRect, int row, int column) {
        // The editor is a child component of the table and paints itself, so only its bounds are
        // set here.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            Component editor = table.getEditorComponent();
            editor.setBounds(cellRect);
            editor.validate();
            return;
        }
        TableCellRenderer renderer = table.getCellRenderer(row, column);
        Component component = table.prepareRenderer(renderer, row, column);
        rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width,
                cellRect.height, true);
    }

    /** Paints the line where a dragged row or column would be dropped, if any. */
    protected void paintOverlay(Graphics g) {
        JTable.DropLocation loc = table.getDropLocation();
        if (loc == null) {
            return;
        }
        // Without a drop line color in the look and feel nothing is drawn.
        Color color = UIManager.getColor("Table.dropLineColor");
        if (color == null) {
            return;
        }
        g.setColor(color);
        if (loc.isInsertRow()) {
            int row = loc.getRow();
            int y;
            // A row equal to the row count means insertion after the last row, so the line goes at
            // that row's bottom edge.
            if (row < table.getRowCount()) {
                y = table.getCellRect(row, 0, true).y;
            } else {
                Rectangle last = table.getCellRect(table.getRowCount() - 1, 0, true);
                y = last.y + last.height;
            }
            // The 2-pixel band covers y - 1 and y, straddling the boundary, clamped so it never
            // starts above 0.
            g.fillRect(0, Math.max(0, y - 1), table.getWidth(), 2);
        }
        if (loc.isInsertColumn()) {
            int column = loc.getColumn();
            boolean ltr = table.getComponentOrientation().isLeftToRight();
            int x;
            if (column < table.getColumnCount()) {
                Rectangle r = table.getCellRect(0, column, true);
                // Right to left a column's leading edge is its right side, so the line goes at r.x
                // + r.width.
                x = ltr ? r.x : r.x + r.width;
            } else {
                Rectangle r = table.getCellRect(0, table.getColumnCount() - 1, true);
                x = ltr ? r.x + r.width : r.x;
            }
            g.fillRect(Math.max(0, x - 1), 0, 2, table.getHeight());
        }
    }

    /** The view index of the column, or -1 when the column model does not hold it. */
    protected int viewIndexForColumn(TableColumn column) {
        TableColumnModel cm = table.getColumnModel();
        // Columns are matched by identity, not by equals.
        for (int i = 0; i < cm.getColumnCount(); i++) {
            if (cm.getColumn(i) == column) {
                return i;
            }
        }
        return -1;
    }
}
