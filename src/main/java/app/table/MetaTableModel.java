package app.table;

import javax.swing.table.TableModel;

import app.render.CellRenderer;

/**
 * Model extension that supports cell meta-data.
 * Used in {@link MetaTable} that makes advance renderers and editors for the cells.
 */
public interface MetaTableModel extends TableModel {
	
	/**
	 * Provides extended meta-data for particular table cells.
	 * Holds optional data for renderer and editor set up for the cell in {@link MetaTable}.
	 * @param row model row index
	 * @param column model column index
	 * @return custom cell meta-data
	 */
	CellRenderer getCellMeta(int row, int column);
	
	/**
	 * Gets data type defining particular table cells.
	 * @param row model row index
	 * @param column model column index
	 * @return custom cell data type
	 */
	EditorContext getCellType(int row, int column);

	/**
	 * Gets class (type) of particular table cells.
	 * @param row model row index
	 * @param column model column index
	 * @return custom cell data class
	 */
	Class<?> getCellClass(int row, int column);
}
