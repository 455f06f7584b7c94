package app.table;

/**
 * Base of the models that give access to a header value and a list of row values by index
 * ({@link AbstractRowTableModel} shows the header at index 0 and the rows after it).
 */
public abstract class AbstractModel {

	/** The value at the index of the model's own numbering. */
	public abstract Object getValueAt(int rowIndex);

	/** The header value (AbstractRowTableModel asks with true for the one at index 0). */
	public abstract Object getHeaderValue(boolean flag);

	/** How many rows there are, the header not counted. */
	public abstract int getRowCount();

	/** The value of the row at the index (0 is the first row after the header). */
	public abstract Object getRowValue(int rowIndex);
}
