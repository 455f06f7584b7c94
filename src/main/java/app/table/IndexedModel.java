package app.table;

/**
 * An interface for table model implementations that map between view and data
 * indexes.
 * 
 */

public interface IndexedModel {

	/**
	 * Returns the level at the specified index.
	 * 
	 * @param index
	 *            the index to test
	 * @return the level at the specified index
	 */
	public int getLevel(final int index);

	/**
	 * Returns the data index in the source data model for the specified view
	 * index.
	 * 
	 * @param index
	 *            the view index
	 * @return the data index in the source data model for the specified view
	 *         index
	 */
	public int indexOf(final int index);

	/**
	 * Specify the rows and/or columns selected.
	 * 
	 * @param rows
	 *            specifies the row indexes
	 * @param columns
	 *            specifies the column indexes
	 */
	public void setSelection(int[] rows, int[] columns);

	/**
	 * Returns whether the specified row is selected.
	 * 
	 * @param index
	 *            the grid's row index
	 * @return whether the specified row is selected
	 */
	public boolean isSelected(int index);

	/**
	 * Returns whether this table model contains any data.
	 * 
	 * @return true if this model has no data rows.
	 */
	public boolean isEmpty();

	/**
	 * Returns the number of rows this model represents.
	 * 
	 * @return the number of rows this model represents.
	 */
	public int size();

	/**
	 * Returns whether this table model has been modified.
	 * 
	 * @return true if the model has been modified
	 */
	public boolean isModified();

	/**
	 * Clear all modifications made so far.
	 */
	public void clear();

	/**
	 * Specifies whether the nodes are to be considered visible.
	 * 
	 * @param b
	 *            if true, all nodes are to be considered visible.
	 */
	public void setVisible(final boolean b);

	/**
	 * Retrieves the item at the specified index.
	 * 
	 * @param row
	 *            the index of the item to be retrieved
	 * @return the item at the specified index
	 */
	public Object getItem(final int row);
}
