/*
 * Popup listener that calls the owner drop-down menu's refresh both when the popup is cancelled
 * and when it is about to become invisible.
 */
package app.layout;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Refreshes the owner's menu when the popup closes.
 */
class MenuPopupListener implements PopupMenuListener {
	final DropDownMenu owner;
	MenuPopupListener(DropDownMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		owner.refresh();
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		owner.refresh();
	}

	/**
	 * Opening the popup needs no action; the refresh happens only on the closing events.
	 */
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}
}
