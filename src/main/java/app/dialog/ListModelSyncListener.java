package app.dialog;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

	/**
	 * Handler class for list model, adds and removes components of the type
	 * ActionItem in/out a JList.
	 */
	class ListModelSyncListener implements ListDataListener {
		/**
		 * Keeps model in the same order as owner.items, index for index.
		 */
		final DefaultListModel model;
		final JList list;
		final OptionsDialog owner;

		/**
		 * Handler class for list model, adds and removes components of the type
		 * ActionItem in/out a JList.
		 * 
		 * @param model list model
		 * @param list JList to handle
		 */
		ListModelSyncListener(OptionsDialog form, DefaultListModel model, JList list) {
			this.owner = form;
			this.model = model;
			this.list = list;
		}

		/**
		 * Interval added. Add the items to the list model.
		 * 
		 * @param event new interval event.
		 */
		@Override
		public void intervalAdded(ListDataEvent event) {
			// The range is inclusive. Inserting in ascending order puts each item at its source
			// index.
			for (int i = event.getIndex0(); i <= event.getIndex1(); i++) {
				ActionItem item = owner.items.getItem(i);
				model.add(i, item);
			}
		}

		/**
		 * Interval removed. Remove all symetrical entries from the list model.
		 * 
		 * @param event interval lost event.
		 */
		@Override
		public void intervalRemoved(ListDataEvent event) {
			// Removal goes from high to low so lower indices stay valid. For example, removing
			// 2..4 takes 4, then 3, then 2.
			for (int i = event.getIndex1(); i >= event.getIndex0(); i--) {
				model.remove(i);
			}
		}

		/**
		 * Contents changed.
		 * 
		 * @param event contents changed event
		 */
		@Override
		public void contentsChanged(ListDataEvent event) {
			// Full update of contents, change selection.
			if (event.getIndex0() == -1 && event.getIndex1() == -1 && event.getType() == ListDataEvent.CONTENTS_CHANGED) {
				// Index0 and index1 both -1 with CONTENTS_CHANGED marks a full update. The
				// selected item is found again by its path.
				if (owner.items.getSelectedItem() != null) {
					int index = owner.items.indexOf(owner.items.getSelectedItem().getPath());
					this.list.setSelectedIndex(index);
				}
			}
		}
	}
