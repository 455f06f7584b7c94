package app.table;

import javax.swing.table.TableModel;

/**
 * provides a style for cells of a table.
 *
 */
public interface CellStyleProvider
{
	/**
	 * @param model the table model
	 * @param row the row
	 * @param column the column
	 * @return the style for the given row and column
	 */
	CellStyle getStyle(TableModel model, int row, int column);

}
