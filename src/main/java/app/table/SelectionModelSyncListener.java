package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

/**
 * A {@link java.beans.PropertyChangeListener} to be attached to {@link JTable}
 * to ensure that both {@link javax.swing.ListSelectionModel}s refer to the
 * same object for rows and columns.
 * 
 * @see ColumnMarginSyncListener
 * @see FooterColumnSyncListener
 */
class SelectionModelSyncListener extends WeakTablePair implements PropertyChangeListener {

	/**
	 * Constructs a listener to synchronize the selection model of the two
	 * component.
     *
	 * @param c1 The first component to sync.
	 * @param c2 The second component to sync.
	 */
	SelectionModelSyncListener(JTable c1, JTable c2) {

		super(c1, c2);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void detach(JTable table) {

		// Registered for the "columnModel" property only, so removal must use the same name.
		table.removePropertyChangeListener("columnModel", this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {

		// The new column model of the first table is given the selection model again, so both
		// tables keep sharing one column selection.
		if (!isAlive()) {
			return;
		}

		getSecondTable().getColumnModel()
				.setSelectionModel(
						getFirstTable().getColumnModel().getSelectionModel());
	}
}
