/*
 * When a property's new value is a ColumnStateModel, registers the held FilterEventListener on it
 * through addColumnSpec. Any other new value, null included, is ignored.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ForwardingListener implements PropertyChangeListener{
	final FilterEventListener listener;

	ForwardingListener(FilterEventListener aListener) {
		listener = aListener;
	}

	@Override
	public void propertyChange(PropertyChangeEvent anEvt) {
		ColumnStateModel model;

		Object aValue = anEvt.getNewValue();
		if (!(aValue instanceof ColumnStateModel)) {
			return;
		}

		model = (ColumnStateModel) anEvt.getNewValue();

		model.addColumnSpec(listener);
	}
}
