/*
 * Paints table grid lines in per-row and per-column colors taken from the table when it implements
 * Settings, and falls back to the table grid color otherwise. When the table is a GridTableModel
 * showing an indicator column, a 16-pixel stretch of each horizontal line under that column is
 * drawn again in the indicator color, also while that column is dragged. When the Settings size
 * model is a RowHeights whose row height differs from the total height, an extra horizontal line
 * is drawn inside the row, and the divider rectangle for that row is shortened to match.
 */
package app.menubar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.table.DelegatingTableCellRenderer;
import app.table.GridTableModel;
import app.table.RowHeights;
import app.table.Settings;

public class TableGridPainter2 extends TableGridPainter {

    public TableGridPainter2(JTable table, CellRendererPane rendererPane) {
        super(table, rendererPane);
    }

    /**
     * Paints the grid lines of the given cell range, using the row and
     * column colors of the table where it has them and the grid color
     * otherwise. Paints vertical lines if <code>getShowVerticalLines</code>
     * returns true and paints horizontal lines if
     * <code>getShowHorizontalLines</code> returns true.
     */
    @Override
    public void paintGridLines(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        // rc spans from the top-left cell to the bottom-right cell, spacing included; horizontal
        // lines run across its whole width, and vertical lines are placed by adding column widths
        // to its left edge.
        Rectangle rc = table.getCellRect(rMin, cMin, true).union(
                table.getCellRect(rMax, cMax, true));

        // heights stays null unless the size model is a RowHeights, and in that case no extra
        // in-row lines are drawn.
        RowHeights heights = null;
        if (table instanceof Settings
            && ((Settings) table).getSizeModel() instanceof RowHeights) {
            heights = (RowHeights) ((Settings) table).getSizeModel();
        }

        if (table.getShowHorizontalLines()) {
            // These are pixel x bounds of the indicator segment, not column indices; left at -1,
            // they keep the segment checks below false for any non-negative rc.x.
            int firstColumn = -1, lastColumn = -1;
            int indicatedColumn = table instanceof GridTableModel
                ? ((GridTableModel) table).getIndicatorColumn() : -1;
            int indicatorX = rc.x + rc.width;
            if (table instanceof GridTableModel && table.getRowCount() > 0
                && ((GridTableModel) table).isIndicatorShown()
                && indicatedColumn >= 0
                && table.getCellRenderer(0, indicatedColumn) instanceof DelegatingTableCellRenderer) {
                Rectangle indicatorRect = table.getCellRect(0, indicatedColumn, true);
                // Example: left-to-right with the indicator cell at x=100, the segment spans 100
                // to 116; right-to-left with a cell at x=100 and width 80, it spans 164 to 180,
                // against the cell's right edge.
                boolean ltr = table.getComponentOrientation().isLeftToRight();
                // the indicator is 16 pixels wide
                if (ltr) {
                    firstColumn = indicatorRect.x;
                    lastColumn = firstColumn + 16;
                } else {
                    lastColumn = indicatorRect.x + indicatorRect.width;
                    firstColumn = lastColumn - 16;
                }

            }

            //if valid height table model, then use this model if row heights
            //vary. Otherwise use table setting
            int y = rc.y;
            // y is the top of the current row; it starts at rc.y and grows by the table's height
            // for each row.
            for (int row = rMin; row <= rMax; row++) {
                //get color object
                Color color;
                // A null row color, or a table that is not Settings, means the table grid color is
                // used.
                if (!(table instanceof Settings)) {
                    color = null;
                } else {
                    color = ((Settings) table).getRowGridColor(row);
                }
                //set color object
                if (color == null) {
                    g.setColor(table.getGridColor());
                } else {
                    g.setColor(color);
                }
                if (heights != null) {
                    //calc heights
                    int rHeight = heights.getRowHeight(row);
                    // When the heights differ, an extra line is drawn rHeight pixels into the row,
                    // for example at y+19 for rHeight 20; the regular line below still uses the
                    // table's own row height.
                    int tHeight = heights.getTotalHeight(row);
                    //if the heights differ, paint an extra line
                    if (rHeight != tHeight) {
                        //paint row bottom line
                        g.drawLine(rc.x, y + rHeight - 1, indicatorX - 1, y + rHeight - 1);
                        //set indicator color
                        if (rc.x < lastColumn) {
                            // The row color is restored after the indicator segment, so the main
                            // line after this one is drawn in the row color.
                            g.setColor(((GridTableModel) table).getIndicatorColor());
                            g.drawLine(firstColumn, y + rHeight - 1, lastColumn, y + rHeight - 1);
                            g.setColor(color == null ? table.getGridColor() : color);
                        }
                    }
                }
                //calc table line
                y += table.getRowHeight(row);
                //paint table line
                g.drawLine(rc.x, y - 1, indicatorX - 1, y - 1);
                //set indicator color
                if (rc.x < lastColumn) {
                    // The indicator color is left set here; the next row sets its color again at
                    // the top of the loop, and the color is reset after the loop.
                    g.setColor(((GridTableModel) table).getIndicatorColor());
                    g.drawLine(firstColumn, y - 1, lastColumn, y - 1);
                }
            }
        }
        // Resets the grid color so that the method ends with it even when it returns early, and so
        // the vertical pass starts from it.
        g.setColor(table.getGridColor());
        if (!table.getShowVerticalLines()) {
            return;
        }
        // -----------------
        //paint vertical lines
        TableColumnModel cm = table.getColumnModel();
        //calc bottom
        int shift = rc.y + rc.height;
        // Each column's width is added before drawing, so the line falls on that column's trailing
        // pixel at x-1; indices outside the column model add nothing.
        if (table.getComponentOrientation().isLeftToRight()) {
            int x = rc.x;
            for (int c = cMin; c <= cMax; c++) {
                //calc x
                x += (c < 0) ? 0 : ((c < cm.getColumnCount()) ? cm.
                    getColumn(c).getWidth()
                    : 0);
                //get color
                Color color;
                if (!(table instanceof Settings)) {
                    color = null;
                } else {
                    color = ((Settings) table).getColumnGridColor(c);
                }
                //set color
                if (color == null) {
                    g.setColor(table.getGridColor());
                } else {
                    g.setColor(color);
                }
                //paint line
                g.drawLine(x - 1, 0, x - 1, shift - 1);
            }
        } else {
            int x = rc.x;
            // In right-to-left order the highest-index column is leftmost, so the loop runs from
            // cMax down to cMin while x still moves rightward.
            for (int c = cMax; c >= cMin; c--) {
                //calc x
                x += (c < 0) ? 0 : ((c < cm.getColumnCount()) ? cm.
                    getColumn(c).getWidth()
                    : 0);
                //get color
                Color color;
                if (!(table instanceof Settings)) {
                    color = null;
                } else {
                    color = ((Settings) table).getColumnGridColor(c);
                }
                //set color
                if (color == null) {
                    g.setColor(table.getGridColor());
                } else {
                    g.setColor(color);
                }
                //paint line
                g.drawLine(x - 1, 0, x - 1, shift - 1);
            }
        }
    }

    /**
     * After the superclass paints the dragged column, this draws the indicator segments and the
     * column's leading edge in the indicator color, offset by distance. That happens only when the
     * dragged column is the indicator column of a GridTableModel that has at least one row.
     */
    @Override
    public void paintDraggedColumn(Graphics g, int rMin, int rMax, TableColumn draggedColumn, int distance) {
        super.paintDraggedColumn(g, rMin, rMax, draggedColumn, distance);

        int column = viewIndexForColumn(draggedColumn);
        if (!(table instanceof GridTableModel)
                || !((GridTableModel) table).isIndicatorShown()
                || table.getRowCount() <= 0
                || ((GridTableModel) table).getIndicatorColumn() != column) {
            return;
        }

        if (table.getShowHorizontalLines()) {
            int startX = -1, endX = -1;
            if (table.getCellRenderer(0, column) instanceof DelegatingTableCellRenderer) {
                // get rects
                Rectangle indicatorRect = table.getCellRect(0, column, false);
                // set x coord, the indicator is 16 pixels wide
                if (table.getComponentOrientation().isLeftToRight()) {
                    // The segment moves with the drag offset and is measured from the cell
                    // rectangle without intercell spacing.
                    startX = indicatorRect.x + distance;
                    endX = startX + 16;
                } else {
                    endX = indicatorRect.x + indicatorRect.width + distance;
                    startX = endX - 16;
                }
            }
            g.setColor(((GridTableModel) table).getIndicatorColor());

            // One segment is drawn per row, on the bottom pixel of that row's cell rectangle
            // including spacing.
            for (int i = rMin; i <= rMax; i++) {
                Rectangle rowRect = table.getCellRect(i, column, true);

                int bottom = rowRect.y + rowRect.height - 1;

                g.drawLine(startX, bottom, endX, bottom);
            }
        }

        if (!table.getShowVerticalLines()) {
            return;
        }
        g.setColor(((GridTableModel) table).getIndicatorColor());
        Rectangle columnRect = table.getCellRect(rMin, column, true).union(
                table.getCellRect(rMax, column, true));
        // The rectangle covers rows rMin to rMax of the column, shifted by the drag distance.
        columnRect.x += distance;
        int left = columnRect.x;
        int top = columnRect.y;
        int right = left + columnRect.width - 1;
        int bottom = top + columnRect.height - 1;
        // In right-to-left the right edge is drawn; in left-to-right the line sits one pixel left
        // of the left edge.
        if (!table.getComponentOrientation().isLeftToRight()) {
            g.drawLine(right, top, right, bottom);
            return;
        }
        g.drawLine(left - 1, top, left - 1, bottom);
    }

    /**
     * When the row and total heights differ, the height is cut to rHeight minus the vertical
     * intercell spacing, for example 20 - 1 = 19, before the superclass paints the divider. The
     * caller's rectangle is changed in place.
     */
    @Override
    public void paintRowDividers(Graphics g, Rectangle cellRect, int row, int shiftX) {
        RowHeights rHeights = null;
        if (table instanceof Settings
            && ((Settings) table).getSizeModel() instanceof RowHeights) {
            rHeights = (RowHeights) ((Settings) table).getSizeModel();
            int rHeight = rHeights.getRowHeight(row);
            int tHeight = rHeights.getTotalHeight(row);
            //if we have difference between heights
            if (rHeight != tHeight) {
                //change height
                cellRect.height = rHeight
                    - table.getIntercellSpacing().height;
            }
        }
        super.paintRowDividers(g, cellRect, row, shiftX);
    }

}
