/*
 * Repaints the owning MenuUi's menuItem both when it gains focus and when it loses focus.
 */
package app.menubar;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import app.menu.listeners.MenuUi;

class FocusRepaintListener implements FocusListener {
	final MenuUi owner;

	FocusRepaintListener(final MenuUi controller) {
		owner = controller;
	}

	public void focusGained(final FocusEvent fe) {
		owner.menuItem.repaint();
	}

	public void focusLost(final FocusEvent fe) {
		owner.menuItem.repaint();
	}
}
