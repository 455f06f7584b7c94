package app.color;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import layout.store.ComponentUtils;

/**
 * Transfers the selection of the popup list to the {@link EditableComboBox}.
 */
class PopupItemSelectionListener implements ListSelectionListener {
	
	/** The list. */
	final JList list;
	
	/** The popup. */
	final PopupListPopup popup;
	
	/**
	 * Instantiates a new popup item selection listener.
	 *
	 * @param popup the popup
	 * @param list the list
	 */
	PopupItemSelectionListener(PopupListPopup popup,JList list) {
		this.popup=popup;
		this.list=list;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		// if the value is adjusting, return
		if (e.getValueIsAdjusting()) {
			// Only the settled selection is transferred.
			return;
		}
		// if the value is set because of a rollover don't select the item
		if (Boolean.TRUE.equals(list.getClientProperty("PopupPanel.selectedByMouseRollover"))) {
			// Rollover highlighting must not change the value.
			return;
		}

		// get the new selected index
		int index = list.getSelectedIndex();

		// if no item is selected or the same item is selected return
		if (index == -1) {
			return;
		}
		// get the selected item from the combobox model
		Object newItem = popup.listModel.getElementAt(index);
		// Equality, not identity, so an equal item already in the editor is not selected again.
		if (ComponentUtils.isEqual(popup.combo.getEditor().getItem(),newItem)) {
			return;
		}
		// Selects without committing, so the choice is applied but editing continues.
		popup.combo.selectValue(newItem,false);
	}
};
