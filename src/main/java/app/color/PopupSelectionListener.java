package app.color;

import java.awt.event.ItemEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import layout.store.ComponentUtils;

/**
 * Transfers the selection of the popup list to the combo.
 */
class PopupSelectionListener implements ListSelectionListener {
	
	/** The list. */
	final JList list;
	
	/** The popup. */
	final PopupComboList popup;
	
	/**
	 * Instantiates a new popup selection listener.
	 *
	 * @param popup the popup
	 * @param list the list
	 */
	PopupSelectionListener(PopupComboList popup,JList list) {
		this.popup=popup;
		this.list=list;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		// if the value is adjusting, return
		if (e.getValueIsAdjusting()) {
			// Only the final selection of a drag or key burst is transferred, once.
			return;
		}
		// if the value is set because of a rollover don't select the item
		if (Boolean.TRUE.equals(list.getClientProperty("PopupPanel.selectedByMouseRollover"))) {
			// Rollover only highlights an item; moving the mouse must not change the combo's
			// value.
			return;
		}

		// get the new selected index
		int index = list.getSelectedIndex();

		// if no item is selected return
		if (index == -1) {
			return;
		}
		
		// get the selected item from the combobox model
		Object newItem = popup.listModel.getElementAt(index);
		// Reference comparison: an equal but distinct object still goes through the update below.
		if (popup.combo.getItemEditor().getItem() == newItem) {
			return;
		}
		// check whether the current item is missing from the model
		Object selectedItem = popup.combo.currentItem;

		boolean found = false;
		// The "__UNINITIALIZED__" marker is compared by reference, so only that exact constant
		// counts as uninitialized.
		if (selectedItem != null && selectedItem != "__UNINITIALIZED__") {
			if (popup.listModel instanceof DefaultComboBoxModel) {
				// True when the current item is not in the model; in that case the selection goes
				// through setSelectedItem instead of the direct update.
				found = ((DefaultComboBoxModel) popup.listModel).getIndexOf(popup.combo.currentItem) < 0;
			}
		}
		
		if (!found) {
			// set the new item
			Object oldItem = popup.getValue();
			// Computed before setValue so the DESELECTED event carries the previous value.
			boolean changed = !ComponentUtils.isEqual(oldItem,newItem);
			popup.setValueAndFire(newItem,false);
			popup.combo.getItemEditor().setItem(newItem);
			if (changed) {
				// fire data changed events
				popup.combo.fireItemEvent(new ItemEvent(popup.combo, ItemEvent.ITEM_STATE_CHANGED, oldItem, ItemEvent.DESELECTED));
				popup.combo.applySelectedItem(newItem);
				popup.combo.fireItemEvent(new ItemEvent(popup.combo, ItemEvent.ITEM_STATE_CHANGED, newItem, ItemEvent.SELECTED));
			}
			// Selecting all text lets typing replace the chosen item.
			popup.combo.getItemEditor().selectAll();
		} else {
			popup.combo.setSelectedItem(newItem);
		}
	}
}
