/*
 * Keeps one TableColumnModelListener attached to whichever column model is current. On a property
 * change it detaches the listener from an old TableColumnModel value and attaches it to a new one,
 * without looking at the property name.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

final class ColumnModelSwapper implements PropertyChangeListener {
	final TableColumnModelListener listener;

	ColumnModelSwapper(TableColumnModelListener columnListener) {
		listener = columnListener;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Null or non-model values fail instanceof, so a change with no old model only adds the
		// listener.
		if (evt.getOldValue() instanceof TableColumnModel) {
			TableColumnModel columnModel = (TableColumnModel) evt.getOldValue();
			columnModel.removeColumnModelListener(listener);
		}
		if (evt.getNewValue() instanceof TableColumnModel) {
			TableColumnModel columnModel = (TableColumnModel) evt.getNewValue();
			columnModel.addColumnModelListener(listener);
		}
	}

}
