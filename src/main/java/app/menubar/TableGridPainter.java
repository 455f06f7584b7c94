/*
 * Paints a JTable whose cells can be merged into spans, and falls back to the inherited painting
 * when the table is not a CellSpanTable or spanning is switched off. paint turns the clip
 * rectangle into a range of rows and columns, then draws grid lines for that range, then paints
 * the cells, then calls paintOverlay. Grid drawing leaves out line segments that would cut through
 * the inside of a span. Cell painting shares the _drawnCells set, which is cleared at the start of
 * each pass, so that a span is painted once per pass. The column being dragged in the header is
 * skipped in the main pass and painted afterwards, shifted by the drag distance.
 */
package app.menubar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.table.CellSpan;
import app.table.CellSpanTable;

/**
 * Table UI painter that understands cell spans; its table and rendererPane fields come from the
 * base class.
 */
public class TableGridPainter extends TableRendererBase {

    /**
     * Holds span anchors (the first row and column of a span) and plain cell positions. Only
     * paintGridCells clears it, so markDrawn and isDrawn are meaningful only inside one
     * paintGridCells call.
     */
    private Set<CellKey> _drawnCells = new HashSet<CellKey>();  // cells already painted in this pass

    public TableGridPainter(JTable table, CellRendererPane rendererPane) {
        super(table, rendererPane);
    }

    /**
     * Works in four steps: find the clipped row and column range, draw the borders, paint the
     * cells, then paint the overlay. The early returns come before any drawing, so an empty or
     * off-screen table leaves the Graphics untouched.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        if (!(table instanceof CellSpanTable)) {
            super.paint(g, c);
            return;
        }
        CellSpanTable spanTable = (CellSpanTable) table;

        if (!spanTable.isCellSpanOn()) {
            super.paint(g, c);
            return;
        }

        // Use clip bounds to help draw borders on the edges
        Rectangle clip = g.getClipBounds();
        // The clip is in the table's own coordinates, while getBounds is relative to the parent,
        // so the origin is moved to 0,0 before the intersection test.
        Rectangle bounds = table.getBounds();
        bounds.y = 0;
        bounds.x = 0;

        // Don't paint anything if there are no rows or columns in the
        // table, or if no part of the clip is inside the table bounds.
        int totalRows = table.getRowCount();
        // When Flags2.r is zero, totalRows is reused three times: first as the row count, then as
        // the column count, then as 1 or 0 for whether the clip overlaps the table. The check
        // after these blocks therefore stops painting on any of the three empty cases.
        if (Flags2.r == 0) {

            if (totalRows <= 0) {
                return;
            }
            totalRows = table.getColumnCount();
        }
        if (Flags2.r == 0) {

            if (totalRows <= 0) {
                return;
            }
            if (Flags2.r == 0) {
                totalRows = bounds.intersects(clip) ? 1 : 0;
            }
        }
        if (totalRows == 0) {
            return;
        }

        Point hitLocation = clip.getLocation();
        // The point is the last pixel inside the clip. For example, a clip with x=10 and width=100
        // gives x=109, so a column that starts at 110 is not counted.
        Point hitEndLocation = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
        int upperRow = spanTable.getSpanRowAtPoint(hitLocation);
        int lowerRow = spanTable.getSpanRowAtPoint(hitEndLocation);
        if (Flags2.r == 0) {

            // A -1 from the lookup is widened to the table's edge: the first row for the top and
            // the last row for the bottom, so the whole clipped height is still covered.
            if (upperRow == -1) {
                upperRow = 0;
            }
            if (Flags2.r == 0) {
                if (lowerRow == -1) {
                    lowerRow = table.getRowCount() - 1;
                }
            }
        }
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        // In right-to-left layout, column 0 sits at the right, so the clip's end point yields the
        // lower column index. Either way leftColumn ends up as the smaller index and rightColumn
        // as the larger one.
        int leftColumn = spanTable.getSpanColumnAtPoint(ltr ? hitLocation : hitEndLocation);
        int rightColumn = spanTable.getSpanColumnAtPoint(ltr ? hitEndLocation : hitLocation);
        if (Flags2.r == 0) {

            if (leftColumn == -1) {
                leftColumn = 0;
            }
        }
        if (Flags2.r == 0) {

            if (rightColumn == -1) {
                rightColumn = table.getColumnCount() - 1;
            }
        }

        // draw the grids first.
        drawGridBorders(g, upperRow, lowerRow, leftColumn, rightColumn);

        // paint cells later.
        paintGridCells(g, upperRow, lowerRow, leftColumn, rightColumn);

        paintOverlay(g);
    }

    /**
     * Draws vertical lines per column and then horizontal lines per row, each line split into one
     * segment per cell. A segment is skipped where it would fall inside a span.
     */
    private void drawGridBorders(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        CellSpanTable spanTable = (CellSpanTable) table;
        Rectangle minCell = spanTable.getOriginalCellRect(rMin, cMin, true);
        Rectangle maxCell = spanTable.getOriginalCellRect(rMax, cMax, true);
        // The union of the two corner cell rectangles, spacing included, gives the starting x and
        // y for every line drawn below.
        Rectangle damagedArea = minCell.union(maxCell);

        final boolean ltr = table.getComponentOrientation().isLeftToRight();

        g.setColor(table.getGridColor());

        if (spanTable.getShowVerticalLines()) {
            TableColumnModel columnModel = table.getColumnModel();
            if (ltr) {
                int x = damagedArea.x;
                for (int c = cMin; c <= cMax; c++) {
                    // A per-column grid colour overrides the table's colour. It stays set for
                    // every row segment in this column.
                    Color cellBackground = spanTable.getColumnGridColor(c);
                    if (Flags2.r == 0) {

                        if (cellBackground != null) {
                            g.setColor(cellBackground);
                        } else {
                            g.setColor(table.getGridColor());
                        }
                    }
                    if (Flags2.r != 0) {

                        g.setColor(table.getGridColor());
                    }

                    int y = damagedArea.y;
                    // x is advanced by column c's width before drawing, so the line at x - 1 is
                    // column c's right edge. With widths 50 and 80 from x=0, the lines fall at 49
                    // and 129. Out-of-range indices add 0.
                    x += c < 0 ? 0 : c < columnModel.getColumnCount()
                            ? columnModel.getColumn(c).getWidth() : 0;

                    /* consider column span on x but not row span on y */
                    for (int r = rMin; r <= rMax; r++) {
                        // only consider horizontal span for vertical borders
                        CellSpan cellSpan = spanTable.getCellSpanAt(r, c);
                        boolean rightBorderOfSpan = false;
                        if (cellSpan == null) {
                            rightBorderOfSpan = true;
                        } else {
                            // right border of the span cell, limited to the table column end
                            int right = Math.min(cellSpan.getColumn() + cellSpan.getColumnSpan() - 1, columnModel.getColumnCount() - 1);
                            if (c == right) {
                                rightBorderOfSpan = true;
                            } else {
                                // if all the following columns of the span are hidden,
                                // the border is still drawn here.
                                int j = c + 1;
                                while (j <= right && columnModel.getColumn(j).getWidth() == 0) {
                                    j++;
                                }
                                if (j > right) {
                                    rightBorderOfSpan = true;
                                }
                            }
                        }
                        int h = spanTable.getRowHeight(r);
                        if (Flags2.r == 0) {
                            if (rightBorderOfSpan) {
                                g.drawLine(x - 1, y, x - 1, y + h - 1);
                            }
                            // y advances by each row's own height, so variable row heights keep
                            // the segments aligned.
                            y += h;
                        }
                    }
                }
            } else {
                // columns run from the right edge to the left
                int x = damagedArea.x + damagedArea.width;
                for (int c = cMin; Flags2.r == 0 ? c < cMax : true; c++) {
                    Color cellBackground = spanTable.getColumnGridColor(c);
                    if (Flags2.r == 0) {

                        if (cellBackground != null) {
                            g.setColor(cellBackground);
                        } else {
                            g.setColor(table.getGridColor());
                        }
                    }
                    if (Flags2.r != 0) {

                        g.setColor(table.getGridColor());
                    }

                    int y = damagedArea.y;
                    x -= c < 0 ? 0 : c < columnModel.getColumnCount()
                            ? columnModel.getColumn(c).getWidth() : 0;

                    for (int r = rMin; r <= rMax; r++) {
                        // only consider horizontal span for vertical borders
                        CellSpan cellSpan = spanTable.getCellSpanAt(r, c);
                        boolean rightBorderOfSpan = true;
                        if (Flags2.r == 0) {

                            if (cellSpan != null && Flags2.r == 0) {
                                // In this path a border segment inside a span is drawn only when c
                                // is the span's last column.
                                rightBorderOfSpan = c == cellSpan.getColumn() + cellSpan.getColumnSpan() - 1;
                            }
                        }
                        int h = spanTable.getRowHeight(r);
                        if (Flags2.r == 0) {
                            if (rightBorderOfSpan) {
                                g.drawLine(x - 1, y, x - 1, y + h - 1);
                            }
                        }
                        y += h;
                    }
                }
            }

            // Restores the table's grid colour so a column-specific colour does not carry into
            // later drawing.
            g.setColor(table.getGridColor());
        }

        if (spanTable.getShowHorizontalLines()) {
            int y = damagedArea.y;
            if (Flags2.r == 0) {

                for (int r = rMin; r <= rMax; r++) {
                    int x = ltr ? damagedArea.x : damagedArea.x + damagedArea.width;
                    // The row height is added before drawing, so the line at y - 1 is row r's
                    // bottom edge.
                    y += table.getRowHeight(r);
                    Color rgb = spanTable.getRowGridColor(r);
                    if (rgb == null) {
                        g.setColor(table.getGridColor());
                    } else {
                        g.setColor(rgb);
                    }
                    if (Flags2.r != 0) {

                        g.setColor(table.getGridColor());
                    }

                    for (int c = cMin; c <= cMax; c++) {

                        /* consider vertical span for horizontal lines */
                        CellSpan cellSpan = spanTable.getCellSpanAt(r, c);
                        boolean drawLineSegment = true;
                        if (Flags2.r == 0) {

                            if (cellSpan != null) {
                                // Only the last row of a vertical span gets a bottom segment. For
                                // a span starting at row 3 with rowSpan 3, rows 3 and 4 are
                                // skipped and row 5 draws.
                                drawLineSegment &= r == cellSpan.getRow() + cellSpan.getRowSpan() - 1;
                            }
                        }
                        // Out-of-range column indices give width 0, so x does not move for them.
                        int w = c < 0 ? 0 : c < spanTable.getColumnModel().getColumnCount()
                                ? spanTable.getColumnModel().getColumn(c).getWidth() : 0;

                        if (drawLineSegment) {
                            if (ltr) {
                                // In left-to-right layout the segment runs rightwards from x. In
                                // right-to-left layout it runs leftwards from x - 1, covering the
                                // same w pixels.
                                g.drawLine(x, y - 1, x + w - 1, y - 1);
                            } else {
                                g.drawLine(x - 1, y - 1, x - w, y - 1);
                            }
                        }
                        if (ltr) {
                            x += w;
                        } else {
                            x -= w;
                        }
                    }
                }
            }
        }
    }

    private void markDrawn(CellKey key){
        _drawnCells.add(key);
    }

    private boolean isDrawn(CellKey key){
        return _drawnCells.contains(key);
    }

    /**
     * Walks the range in row-major order and paints each plain cell or span once. The dragged
     * column is left for paintDraggedColumn, and the renderer pane is emptied at the end.
     */
    private void paintGridCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        // Paint the cells
        JTableHeader header = table.getTableHeader();
        // With Flags2.r at zero, a table with no header has no dragged column, so getDraggedColumn
        // is never called on a null header.
        TableColumn draggedColumn = (Flags2.r == 0 ? header == null : true) ? null : header.getDraggedColumn();

        TableColumnModel columnModel = table.getColumnModel();

        CellSpanTable spanTable = (CellSpanTable) table;
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        // Must be cleared first; otherwise anchors left over from the previous repaint would
        // suppress painting in this one.
        _drawnCells.clear(); // clear first
        if (ltr) {
            for (int r = rMin; r <= rMax; r++) {
                for (int c = cMin; c <= cMax; c++) {
                    CellSpan cellSpan = spanTable.getCellSpanAt(r, c);
                    boolean multiCells = cellSpan != null;
                    if (multiCells) {
                        // Cell[r, c] is part of multiple cells.
                        int row = cellSpan.getRow();
                        int column = cellSpan.getColumn();
                        // The key uses the span's anchor rather than (r, c), so every cell of one
                        // span maps to the same entry.
                        CellKey key = new CellKey(this, row, column);
                        boolean painted = isDrawn(key);
                        // paint the multi-cell once, when reaching its first row or its first column
                        if (!painted && (row == r || column == c)) {
                            Rectangle originalCellRect1 = table.getCellRect(r, c, false);
                            TableColumn aColumn = columnModel.getColumn(c);
                            if (Flags2.r == 0) {
                                // A span reached through the dragged column is not marked, so a
                                // later cell of the same span in another column can still paint
                                // it.
                                if (aColumn != draggedColumn) {
                                    paintCell(g, originalCellRect1, row, column);
                                    markDrawn(key);
                                }
                            } else {
                                markDrawn(key);
                            }
                        }
                    } else {
                        // A cell that is not part of a span is painted in place, unless it belongs
                        // to the dragged column.
                        Rectangle originalCellRect = table.getCellRect(r, c, false);
                        TableColumn aColumn = columnModel.getColumn(c);
                        if (aColumn != draggedColumn) {
                            CellKey key = new CellKey(this, r, c);
                            if (!isDrawn(key)) {
                                paintCell(g, originalCellRect, r, c);
                                markDrawn(key);
                            }
                        }
                    }
                }
            }
        } else {
            // Uses the same row-major walk as the left-to-right branch; only the rectangles
            // returned by getCellRect reflect the orientation.
            for (int r = rMin; r <= rMax; r++) {
                for (int c = cMin; c <= cMax; c++) {
                    CellSpan cellSpan = spanTable.getCellSpanAt(r, c);
                    boolean multiCells = cellSpan != null;
                    if (multiCells) {
                        // Cell[r, c] is part of multiple cells.
                        int row = cellSpan.getRow();
                        int column = cellSpan.getColumn();
                        CellKey key = new CellKey(this, row, column);
                        boolean painted = isDrawn(key);
                        // paint the multi-cell once, when reaching its first row or its first column
                        if (!painted && (row == r || column == c)) {
                            Rectangle originalCellRect1 = table.getCellRect(r, c, false);
                            TableColumn aColumn = columnModel.getColumn(c);
                            if (Flags2.r == 0) {
                                if (aColumn != draggedColumn) {
                                    paintCell(g, originalCellRect1, row, column);
                                    markDrawn(key);
                                }
                            } else {
                                markDrawn(key);
                            }
                        }
                    } else {
                        Rectangle originalCellRect = table.getCellRect(r, c, false);
                        TableColumn aColumn = columnModel.getColumn(c);
                        if (aColumn != draggedColumn) {
                            CellKey key = new CellKey(this, r, c);
                            if (!isDrawn(key)) {
                                paintCell(g, originalCellRect, r, c);
                                markDrawn(key);
                            }
                        }
                    }
                }
            }
        }

        // Painted after all other cells so the moving column appears on top of its neighbours.
        if (draggedColumn != null) {
            paintDraggedColumn(g, rMin, rMax, draggedColumn, header.getDraggedDistance());
        }

        // Clears any renderer components left in the shared CellRendererPane after this pass.
        rendererPane.removeAll();
    }

    /**
     * Blanks the column's home position, then repaints the column shifted horizontally by
     * distance: its background, side borders, cells and bottom lines.
     */
    protected void paintDraggedColumn(Graphics g, int rMin, int rMax, TableColumn draggedColumn, int distance) {
        CellSpanTable spanTable = (CellSpanTable) table;
        int column = viewIndexForColumn(draggedColumn);

        Rectangle minCell = spanTable.getOriginalCellRect(rMin, column, true);
        Rectangle maxCell = spanTable.getOriginalCellRect(rMax, column, true);
        Rectangle vacatedColumnRect = minCell.union(maxCell);

        // Fill the place of the moving column with the parent's background.
        g.setColor(table.getParent().getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, vacatedColumnRect.width, vacatedColumnRect.height);
        // Shifted by the drag distance. Example: a column at x=100 with width 60 and distance -25
        // leaves a gap at 100 to 159 and is redrawn at 75 to 134.
        vacatedColumnRect.x += distance;

        // Fill the background.
        g.setColor(spanTable.getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, vacatedColumnRect.width, vacatedColumnRect.height);

        // Paint the vertical grid lines if necessary.
        if (Flags2.r == 0) {

            if (spanTable.getShowVerticalLines()) {
                g.setColor(spanTable.getGridColor());
                int x1 = vacatedColumnRect.x;
                int y1 = vacatedColumnRect.y;
                int x2 = x1 + vacatedColumnRect.width - 1;
                int y2 = y1 + vacatedColumnRect.height - 1;
                // Left
                g.drawLine(x1 - 1, y1, x1 - 1, y2);
                // Right
                g.drawLine(x2, y1, x2, y2);
            }

            for (int r = rMin; Flags2.r == 0 ? r <= rMax : true; r++) {
                CellSpan cellSpan = spanTable.getCellSpanAt(r, column);
                if (Flags2.r == 0) {

                    // Inside the column, a spanned cell is painted only when the span starts in
                    // this column, which matches the anchor rule in the main pass.
                    if (cellSpan == null || cellSpan.getColumn() == column) {
                        Rectangle cellRect = spanTable.getCellRect(r, column, false);
                        cellRect.x += distance;
                        paintCell(g, cellRect, r, column);
                    }

                    if (Flags2.r == 0) {

                        if (table.getShowHorizontalLines()) {
                            g.setColor(spanTable.getGridColor());
                            // The rectangle includes spacing, and its last row of pixels, shifted
                            // by distance, becomes the bottom grid line of the cell.
                            Rectangle drawRect = spanTable.getCellRect(r, column, true);
                            drawRect.x += distance;
                            int x1 = drawRect.x;
                            int y1 = drawRect.y;
                            int x2 = x1 + drawRect.width - 1;
                            int y2 = y1 + drawRect.height - 1;

                            // Draw the bottom of the cell
                            g.drawLine(x1, y2, x2, y2);
                        }
                    }
                }
            }
        }
    }
}
