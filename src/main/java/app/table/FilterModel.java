package app.table;

/**
 * A filter model exposes the filter of each cell.
 */
public interface FilterModel
{
	/**
	 * Gets the filter of a cell at the specified location
	 * @param row the row for which the a filter is being requested
	 * @param col the column for which a filter is being requested
	 * @return a filter for the cell at the requested location
	 */
	public ParentNode getFilterAt(int row, int col);
}
