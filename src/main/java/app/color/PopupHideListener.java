/*
 * Tells the DoubleComboEditor's formatter that the popup has closed, whether it was hidden or
 * cancelled; the event for showing the popup is ignored.
 */
package app.color;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupHideListener implements PopupMenuListener {
    final DoubleComboEditor	owner;

	PopupHideListener(DoubleComboEditor owner) {
		this.owner = owner;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent evt) { }
	public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
		(owner).formatter.popupClosed();
	}
	public void popupMenuCanceled(PopupMenuEvent evt) {
		(owner).formatter.popupClosed();
	}
}
