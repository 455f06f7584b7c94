package app.table;

/**
 *
 * row access where index 0 is the header value and the rows follow from index 1.
 *
 */
public abstract class AbstractRowTableModel extends AbstractModel implements RowFilter
{
	/**
	 * @see app.table.RowFilter#getValueAt(int)
	 */
	@Override
	public Object getValueAt(int rowIndex)
	{
		// Index 0 is the header. For example, rowIndex 3 maps to model row 2.
		if (rowIndex == 0)
		{
			return getHeaderValue(true);
		}
		// An index from 1 up to getRowCount() inclusive is valid because of the shift by one.
		// Anything else returns null.
		if (rowIndex < 1 || rowIndex > getRowCount())
		{
			return null;
		}
		return getRowValue(rowIndex - 1);
	}
}
