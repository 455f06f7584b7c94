package app.dialog;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

	/**
	 * Handler class for button group.
	 */
	class ButtonGroupSyncListener implements ListDataListener {
		/**
		 * Child i of buttonBar must be the button for item i, and it must be an AbstractButton, or
		 * the casts below fail.
		 */
		final ButtonGroup group;
		final Handle buttonBar;
		final OptionsDialog owner;

		/**
		 * Remove symetrical entries from the button group. Constructor.
		 * 
		 * @param group button group
		 * @param buttonBar synchronized button bar
		 */
		ButtonGroupSyncListener(OptionsDialog form, ButtonGroup group, Handle buttonBar) {
			this.owner = form;
			this.group = group;
			this.buttonBar = buttonBar;
		}

		/**
		 * Interval added. Add a button to the group.
		 * 
		 * @param event interval added event.
		 */
		@Override
		public void intervalAdded(ListDataEvent event) {
			// add a tab button for each new item
			for (int i = event.getIndex0(); i <= event.getIndex1(); i++) {
				owner.addTabButton(i, group, buttonBar);
			}

			// Invalidating and laying out right away places the changed buttons without waiting
			// for the next layout pass.
			buttonBar.invalidate();
			buttonBar.doLayout();
		}

		/**
		 * Interval removed. Remove all symetrical entries from the group.
		 */
		@Override
		public void intervalRemoved(ListDataEvent event) {
			// Removal goes from high to low so the remaining child indices stay valid while
			// removing.
			for (int i = event.getIndex1(); i >= event.getIndex0(); i--) {
				AbstractButton button = (AbstractButton) buttonBar.getComponent(i);
				buttonBar.remove(button);
				group.remove(button);
			}

			buttonBar.invalidate();
			buttonBar.doLayout();
		}

		@Override
		public void contentsChanged(ListDataEvent event) {
			if (event.getIndex0() == -1 && event.getIndex1() == -1 && event.getType() == ListDataEvent.CONTENTS_CHANGED
					&& owner.items.getSelectedItem() != null) {
				// The button is looked up by title. With duplicate titles, whichever button
				// getButton returns is selected. A null result is skipped.
				AbstractButton button = buttonBar.getButton(owner.items.getSelectedItem().getTitle());
				if (button != null) {
					group.setSelected(button.getModel(), true);
				}
			}
		}
	}
