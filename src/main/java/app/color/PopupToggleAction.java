/*
 * Key action that opens the host combo's popup menu when it is hidden and reports the key handled;
 * with the popup already visible it returns false.
 */
package app.color;

import java.awt.event.ActionEvent;

import layout.store.KeyAction;

class PopupToggleAction extends KeyAction {
	private static final long serialVersionUID = -5819007480167189283L;
	final ColorEditor owner;

	PopupToggleAction(ColorEditor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean dispatchKeyBinding(ActionEvent e) {
		if (!this.owner.comboBox.isPopupVisible()) {
			this.owner.comboBox.showPopupMenu();
			return true;
		}
		return false;
	}
}
