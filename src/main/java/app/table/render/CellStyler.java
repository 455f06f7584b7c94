package app.table.render;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * An interface for applying table styles to cells and sheets when a table is
 * exported to a spreadsheet.
 *   
 *
 */
public interface CellStyler {

    /**
     * Applies style to the cell for the given table row and column.
     */
    public void styleCell(Cell cell, JTable widget, int row, int col);

    /**
     * Applies style to the cell for the column header.
     */
    public void styleCell(Cell cell, JTableHeader widget, int row, int col);

    /**
     * Applies sheet-wide styling after the table is exported, such as layout that depends on the
     * whole table rather than a single cell.
     */
    public void styleSheet(Sheet sheet, JTable widget);

}
