package app.dialog;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

	/**
	 * Listen on the changes of the tabbed pane.
	 */
	class TabChangeListener implements ChangeListener {
		final OptionsDialog owner;

		/**
		 * Create the change listener.
		 */
		TabChangeListener(OptionsDialog form) {
			this.owner = form;
		}

		/**
		 * Handle tab switch in tabbed pane mode.
		 * 
		 * @param evt tab change event
		 */
		@Override
		public void stateChanged(ChangeEvent evt) {
			Component container = owner.tabbedPane.getSelectedComponent();
			// Tabs hold the items themselves as components. A null or non-ActionItem selection is
			// ignored.
			if (container instanceof ActionItem) {
				owner.selectItem((ActionItem) container, (Object) owner.tabbedPane);
			}
		}
	}
