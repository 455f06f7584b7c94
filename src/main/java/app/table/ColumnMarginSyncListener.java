package app.table;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * A {@link TableColumnModelListener} that ensures that each {@link JTable}
 * column shares the same width.
 * 
 * @see FooterColumnSyncListener
 * @see TableCellValues#copyColumnWidths(JTable, JTable)
 */
class ColumnMarginSyncListener extends WeakTablePair implements
		TableColumnModelListener {

	/**
	 * Constructs a listener to synchronize the width of columns of the two
	 * component.
	 * 
	 * @param c1
	 *            The first component to sync.
	 * @param c2
	 *            The second component to sync.
	 */
	ColumnMarginSyncListener(JTable c1, JTable c2) {

		// Unlike FooterColumnSyncListener this only copies widths; added, moved and removed
		// columns are ignored.
		super(c1, c2);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void detach(JTable table) {

		// Must be removed from the column model it was registered on, or the listener stays
		// reachable from the first table.
		table.getColumnModel().removeColumnModelListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void columnMarginChanged(ChangeEvent e) {

		// isAlive also detaches this listener once either table has been collected.
		if (!isAlive()) {
			return;
		}

		TableCellValues.copyColumnWidths(getFirstTable(), getSecondTable());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void columnAdded(TableColumnModelEvent e) {}

    /**
     * {@inheritDoc}
     */
    @Override
    public void columnMoved(TableColumnModelEvent e) {}

    /**
     * {@inheritDoc}
     */
    @Override
    public void columnRemoved(TableColumnModelEvent e) {}
}
