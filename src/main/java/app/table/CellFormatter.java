/*
 * Declares a cell's editability and its formatted text, built from a value provider.
 */
package app.table;

public interface CellFormatter
{
	boolean isEditableAt(int row, int column);
	String formatCell(int row, int column, 
		CellValueProvider provider);
}
