/*
 * Passes a property change's new and old values, cast to TableModel, to
 * GridTableModel.handleModelChange. A value that is not a TableModel throws ClassCastException.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableModel;

class TableModelChangeListener2 implements PropertyChangeListener {
	final GridTableModel owner;

	TableModelChangeListener2(GridTableModel owner) {
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		GridTableModel.handleModelChange(this.owner, (TableModel) evt.getNewValue(), (TableModel) evt.getOldValue());
	}
}
