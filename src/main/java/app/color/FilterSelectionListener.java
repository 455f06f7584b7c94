package app.color;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import layout.store.ExtendedList;

/**
 * Ties the checked items of a filter combo's list to the combo: once a change of the checks is
 * done, the combo's value is the array of the checked items.
 */
class FilterSelectionListener implements ListSelectionListener {

	final FilterComboBox box;
	final JList list;

	FilterSelectionListener(FilterComboBox box, JList list) {
		this.box = box;
		this.list = list;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting() || !(list instanceof ExtendedList)) {
			return;
		}
		box.setSelectedItem(((ExtendedList) list).getValues());
	}
}
