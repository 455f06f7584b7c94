package app.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.Icon;

import layout.store.CaptionLabel;

	/**
	 * Action that handle the switch of the navigation Component instances.
	 */
	class RadioGroupAction extends AbstractAction {
		
		private static final long serialVersionUID = 5987367362274303556L;
		
		final ButtonGroup group;
		final CaptionLabel button;
		final Handle buttonBar;
		final OptionsDialog owner;

		/**
		 * Radio select action creation.
		 * 
		 * @param title action title
		 * @param icon action icon
		 * @param group button group
		 * @param button that activates this action
		 * @param buttonBar radio handle button
		 */
		RadioGroupAction(OptionsDialog form, String title, Icon icon, ButtonGroup group, CaptionLabel button,
				Handle buttonBar) {
			super(title, icon);
			this.owner = form;
			this.group = group;
			this.button = button;
			this.buttonBar = buttonBar;
		}

		/**
		 * Select the tab.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// The group is selected before selectItem, so the button shows as selected even if the
			// owner keeps another item.
			group.setSelected(button.getModel(), true);
			// The action command must be a key that items.getItem(String) resolves.
			owner.selectItem(owner.items.getItem(e.getActionCommand()), (Object) buttonBar);
		}
	}
