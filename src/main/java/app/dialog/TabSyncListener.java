package app.dialog;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

	/**
	 * Mirrors owner.items as tabs, one per item, with the item itself as the tab component.
	 */
	class TabSyncListener implements ListDataListener {
		final OptionsDialog owner;

		/**
		 * Handler class for list model for update synchronizing of the tabs.
		 */
		TabSyncListener(OptionsDialog form) {
			this.owner = form;
		}

		/**
		 * Interval added. Add a tab to the tabbed pane.
		 * 
		 * @param event interval added
		 */
		@Override
		public void intervalAdded(ListDataEvent event) {
			// insert a tab for each new item
			for (int i = event.getIndex0(); i <= event.getIndex1(); i++) {
				final ActionItem item = owner.items.getItem(i);
				// Inserting in ascending order keeps tab i at item index i.
				owner.tabbedPane.insertTab(item.getTitle(), item.getIcon(), item, item.getDescription(), i);
			}
		}

		/**
		 * Interval removed. Remove all symetrical entries from the tabbed pane.
		 */
		@Override
		public void intervalRemoved(ListDataEvent event) {
			for (int i = event.getIndex1(); i >= event.getIndex0(); i--) {
				// Removal goes from high to low so lower tab indices stay valid.
				owner.tabbedPane.removeTabAt(i);
			}
		}

		/**
		 * Content changed, nothing to do.
		 */
		@Override
		public void contentsChanged(ListDataEvent event) {
		}
	}
