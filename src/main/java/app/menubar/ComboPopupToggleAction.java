/*
 * With Flags2.mode at 0, opens the combo popup when it is hidden and returns true; when it is
 * already shown, nothing changes and false is returned.
 */
package app.menubar;

import java.awt.event.ActionEvent;

import layout.store.BaseAction;

class ComboPopupToggleAction extends BaseAction {
	private static final long serialVersionUID = -5819007480167189283L;
	final ComboEditor owner;

	ComboPopupToggleAction(ComboEditor o) {
		owner = o;
	}

	@Override
	public boolean perform(ActionEvent ev) {
		boolean popupVisible = owner.model.isPopupVisible();
		if (Flags2.mode == 0) {
			if (!popupVisible) {
				owner.model.showPopup();
				return true;
			}
			popupVisible = false;
		}
		return popupVisible;
	}
}
