/*
 * Declares a factory that builds the cell style for a row's cell at given indexes.
 */
package app.table;

public interface CellStyleFactory {

	public CellStyle createEditor(TableRow row, int rowIndex, int columnIndex);
}
