/*
 * Gives the style of the cell at a row and column, and reports emptiness.
 */
package app.table;

public interface CellLocator {
	public CellStyle cellAt(int rowIndex, int columnIndex);

	public boolean isEmpty();
}
