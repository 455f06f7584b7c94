package app.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;

import layout.store.CaptionLabel;

	/**
	 * Action that handle the switch of the navigation Component instances.
	 */
	class RadioSelectAction extends AbstractAction {

		private static final long serialVersionUID = 4451059166068761678L;
		
		/**
		 * The button bar is passed to the owner as the origin of the selection.
		 */
		final ActionItem item;
		final Handle buttonBar;
		final ButtonGroup group;
		final CaptionLabel button;
		final OptionsDialog owner;

		/**
		 * Radio select action creation.
		 * 
		 * @param item action item
		 * @param buttonBar radio handle button
		 * @param group button group
		 * @param button that activates this action
		 */
		RadioSelectAction(OptionsDialog form, ActionItem item, Handle buttonBar, ButtonGroup group, CaptionLabel button) {
			this.owner = form;
			this.item = item;
			this.buttonBar = buttonBar;
			this.group = group;
			this.button = button;
		}

		/**
		 * Switch the tabs.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			owner.selectItem(item, (Object) buttonBar);

			// Radio select, if not blocked by event handling.
			if (owner.getSelectedItem() == item) {
				group.setSelected(button.getModel(), true);
			}
		}
	}
