/*
 * Supplies a cell's value from its table, raw value and position.
 */
package app.table;

import javax.swing.JTable;

public interface CellValueProvider
{
	Object getCellValue(JTable table, Object value, int row, int column);
}
