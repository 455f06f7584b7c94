package app.table;

/**
 * The selection of a pane of tables that act as one table (a {@link ColumnSortBase} holds its
 * tables under "TableScrollPane.Parent"): rows and columns counted over the whole pane, as
 * {@link SelectedCellsTransferHandler} copies them.
 */
public interface TableSelectionApi {

	boolean getRowSelectionAllowed();

	boolean getColumnSelectionAllowed();

	/** The selected rows, ascending. */
	int[] getSelectedRows();

	/** The selected columns of the pane, ascending. */
	int[] getSelectedColumns();

	int getRowCount();

	int getColumnCount();

	/** The value shown in the cell of the pane. */
	Object getValueAt(int row, int column);
}
