/*
 * Declares one factory call that returns a CellStyle for a row's cell at the given row and column
 * indexes.
 */
package app.table;

public interface CellEditorFactory3 {

	public CellStyle createEditor(TableRow row, int rowIndex, int columnIndex);
}
