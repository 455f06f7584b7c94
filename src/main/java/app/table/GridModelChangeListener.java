/*
 * Forwards each property change to GridTableModel.handleModelChange for its owner, passing the
 * event's new and old values as table models, new value first.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableModel;

class GridModelChangeListener implements PropertyChangeListener {
	final GridTableModel owner;

	GridModelChangeListener(GridTableModel owner) {
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		GridTableModel.handleModelChange(this.owner, (TableModel) evt.getNewValue(), (TableModel) evt.getOldValue());
	}
}
