package layout.store;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Handler of an {@link ExtendedList}: when the list takes another model, it stops observing the
 * old model, gives the new one to the list's item selection and observes it; on a data change of
 * the observed model the list is laid out and painted again with its checks.
 */
public class StoreChangeHandler implements PropertyChangeListener, ListDataListener {

	protected final ExtendedList list;

	public StoreChangeHandler(ExtendedList list) {
		this.list = list;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getOldValue() instanceof ListModel) {
			((ListModel) event.getOldValue()).removeListDataListener(this);
		}
		if (!(event.getNewValue() instanceof ListModel)) {
			return;
		}
		list.getModelHolder().setModel((ListModel) event.getNewValue());
		((ListModel) event.getNewValue()).addListDataListener(this);
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		list.revalidate();
		list.repaint();
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		list.revalidate();
		list.repaint();
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		list.repaint();
	}
}
