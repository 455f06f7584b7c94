/*
 * Property-change listener that copies a drag-enabled table's drop location onto every other
 * linked table that has columns, so they all show the same drop position. Afterwards it reselects
 * the source table's selected column in its column selection model.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.TransferHandler;

import app.reflect.ReflectUtil;

final class DropLocationSyncListener implements PropertyChangeListener{
	final JTable[] tables;
	final PropertyChangeListener[] listeners;

	DropLocationSyncListener(JTable[] someTables, PropertyChangeListener[] someListeners) {
		tables = someTables;
		listeners = someListeners;
	}

	@Override
	public void propertyChange(PropertyChangeEvent anEvt) {
		Object source;
		JTable table;
		int column;

		source = anEvt.getSource();

		if (!(source instanceof JTable)) {
			return;
		}

		table = (JTable) source;

		if (!table.getDragEnabled()) {
			return;
		}

		column = table.getSelectedColumn();

		for (JTable aTable : tables) {
			// Skips the table that fired the event, null slots, and tables with no columns.
			if (aTable == source || aTable == null || aTable.getColumnCount() <= 0) {
				continue;
			}

			// Mirror the drop location without notifying this listener again
			aTable.removePropertyChangeListener("dropLocation", listeners[0]);

			// JTable.setDropLocation with this signature is not public, so it is called by
			// reflection. The state is null and forDrop is false.
			ReflectUtil.invoke(
				aTable,
				JTable.class,
				"setDropLocation",
				new Class[] { TransferHandler.DropLocation.class, Object.class, Boolean.TYPE },
				new Object[] { table.getDropLocation(), null, Boolean.valueOf(false) });

			// listeners[0] must be the very instance registered for "dropLocation". Otherwise the
			// remove above does nothing and this add registers it a second time.
			aTable.addPropertyChangeListener("dropLocation", listeners[0]);
		}

		// -1 means the source had no selected column, and then the column selection is left
		// unchanged.
		if (column != -1) {
			table.getColumnModel().getSelectionModel().setSelectionInterval(column, column);
		}
	}
}
