/*
 * Converts nothing: each cell value is returned unchanged, and convert always answers -1, meaning
 * no type code applies.
 */
package app.table.render;

import javax.swing.JTable;

public class PassThroughCellConverter implements CellConverter {

    @Override
    public Object getCellValue(JTable widget, Object value, int row, int col) {
        return value;
    }

    @Override
    public int convert(JTable widget, Object value, int row, int col) {
        return -1;
    }

}
