package app.menubar;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Repaints the controller's menu item whenever it gains or loses focus, so focus painting stays
 * current.
 */
class FocusRepaintListener implements FocusListener {
	final ScrollMenuController owner;

	FocusRepaintListener(final ScrollMenuController controller) {
		owner = controller;
	}

	public void focusGained(final FocusEvent fe) {
		owner.menuItem.repaint();
	}

	public void focusLost(final FocusEvent fe) {
		owner.menuItem.repaint();
	}
}
