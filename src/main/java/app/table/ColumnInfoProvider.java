package app.table;

import javax.swing.ListCellRenderer;

import layout.store.ColumnEditor;
import app.matcher.InSetFilter;

/**
 * Provides column information for a column aware header table.
 */
@Deprecated
public interface ColumnInfoProvider {

	/**
	 * True if sort is allowed for the column.
	 * @return True if sort for the column is allowed.
	 */
	boolean isSortable(int columnIndex);

	/**
	 * True if filter is allowed for the column.
	 * @return True if filtering for the column is allowed.
	 */
	boolean isFilterable(int columnIndex);

	/**
	 * True if editor is allowed for the column.
	 * @return True if editing for the column is allowed.
	 */
	boolean isEditable(int columnIndex);

	/**
	 * Get the column descriptor for the column specified.
	 * @param columnIndex
	 * @return ColumnEditor for the column.
	 */
	ColumnEditor getColumnInfo(int columnIndex);

	/**
	 * Get the TitleFormatter that formats the title of the
	 * column editor component.
	 * @param columnIndex
	 */
	TitleFormatter getColumnFormatter(int columnIndex);

	/**
	 * Return the change notifiers attached to the column.
	 * @param columnIndex
	 */
	ChangeNotifier[] getColumnItems(int columnIndex);

	/**
	 * Return the cell renderer for the column.
	 * @param columnIndex
	 */
	ListCellRenderer getCellRenderer(int columnIndex);

	/**
	 * True if the column at columnIndex is compact. It is indexed the same way as the other
	 * per-column queries.
	 */
	boolean isCompact(int columnIndex);

	/**
	 * True if the column at columnIndex may be resized.
	 */
	boolean isResizable(int columnIndex);

	/**
	 * Find the item for a value.
	 */
	EqualsFilter findItem(Object value);
	
	/**
	 * Find the items for a set of values.
	 */
	InSetFilter findItems(Object[] values);
	
}
