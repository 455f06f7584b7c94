package app.dialog;

import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

	/**
	 * Card layout handler class for synchronizing the list model with the display elements. The panel should be assembled
	 * to a CardLayout manager. The content it's the "cards".
	 */
	class PanelSyncListener implements ListDataListener {
		final JPanel panel;
		final OptionsDialog owner;

		/**
		 * Constructor. Use CardLayout!
		 * 
		 * @param panel panel holding the cards
		 */
		PanelSyncListener(OptionsDialog form, JPanel panel) {
			this.owner = form;
			this.panel = panel;
		}

		/**
		 * Interval added. Add a panel to the card layout.
		 * 
		 * @param event interval added
		 */
		@Override
		public void intervalAdded(ListDataEvent event) {
			// name and add the item panels
			for (int i = event.getIndex0(); i <= event.getIndex1(); i++) {
				ActionItem container = owner.items.getItem(i);

				// The component name and the card key are both the path. PanelTitleListener and
				// cardLayout.show rely on this.
				container.setName(container.getPath());
				panel.add(container, container.getPath(), i);
			}
		}

		/**
		 * Interval removed. Remove panels symetrical entries from the component.
		 */
		@Override
		public void intervalRemoved(ListDataEvent event) {
			// Removal goes from high to low so lower component indices stay valid.
			for (int i = event.getIndex1(); i >= event.getIndex0(); i--) {
				panel.remove(i);
			}
		}

		/**
		 * Contents changed. A name change or a selection change.
		 * 
		 * @param event contents changed
		 */
		@Override
		public void contentsChanged(ListDataEvent event) {
			// Show the enabled item selected in the combo box.
			if (event.getSource() instanceof ItemComboBox) {
				// Only events from an ItemComboBox are handled. A disabled item is never shown.
				Object data = ((ItemComboBox) event.getSource()).getSelectedItem();
				if (data instanceof ActionItem && ((ActionItem) data).isItemEnabled()) {
					owner.selectItem((ActionItem) data);
				}
			}
		}
	}
