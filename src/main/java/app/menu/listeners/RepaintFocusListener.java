/*
 * Repaints the owning MenuUi's menuItem whenever the component it listens on gains or loses focus.
 */
package app.menu.listeners;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RepaintFocusListener implements FocusListener {
	final MenuUi owner;
	RepaintFocusListener(MenuUi owner) {
		this.owner = owner;
	}


	@Override
	public void focusGained(FocusEvent e) {
		owner.menuItem.repaint();
	}


	@Override
	public void focusLost(FocusEvent e) {
		owner.menuItem.repaint();
	}
}
