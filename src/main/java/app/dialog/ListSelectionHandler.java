package app.dialog;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

	/**
	 * Handler class for JList selections, forwards selections changes to the
	 * dialog container.
	 */
	class ListSelectionHandler implements ListSelectionListener {
		/**
		 * Forwards a finished JList selection to the owner and then makes the list match the
		 * owner's choice again.
		 */
		final JList list;
		final OptionsDialog owner;

		/**
		 * Create new listener.
		 * 
		 * @param list JList
		 */
		ListSelectionHandler(OptionsDialog form, JList list) {
			this.owner = form;
			this.list = list;
		}

		/**
		 * Selection change.
		 * 
		 * @param event selection event.
		 */
		@Override
		public void valueChanged(ListSelectionEvent event) {
			// If selection reached by owner.selectItem() call, then do nothing
			if (list.getSelectedValue() == owner.getSelectedItem()) {
				return;
			}

			// Intermediate adjusting events are ignored, so only the final selection reaches the
			// owner.
			if (!event.getValueIsAdjusting()) {
				ActionItem item = (ActionItem) list.getSelectedValue();
				if (item != null) {
					owner.selectItem(item, (Object) list);

					// reset selection, if the selection is not used due to enabling
					// changes
					if (owner.getSelectedItem() != item) {
						// The owner may keep a different item selected. Re-selecting that item
						// fires valueChanged again, but the first check returns at once.
						list.setSelectedValue(owner.getSelectedItem(), true);
					}

				} else { // readjust selection
					// A cleared selection is put back at the event's last index.
					list.setSelectedIndex(event.getLastIndex());
				}
			}
		}
	}
