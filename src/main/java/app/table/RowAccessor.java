package app.table;

/**
 * Gives access to information about a given row.
 */
public interface RowAccessor {
	/**
	 * Returns true if the given row is visible.
	 */
	public boolean isRowVisible(int rowIndex);

	/**
	 * Returns the object associated with the given row index.
	 */
	public Object getRowValue(int rowIndex);
	
	/**
	 * Returns true if the given row can be selected.
	 */
	public boolean isRowSelectable(int rowIndex);

	/**
	 * Returns true if the given row can be edited.
	 */
	public boolean isRowEditable(int rowIndex);


}
