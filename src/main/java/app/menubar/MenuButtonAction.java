/*
 * Key-binding action that is named after the command it runs. Depending on that name, it arms or
 * disarms a button's model, or opens a JMenu through MenuUi.selectMenu. A "pressed" command on a
 * ScrollingButton whose isPopupOnPress is true is turned into "downPressed", so the menu opens
 * right away instead of the button being armed.
 */
package app.menubar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JMenu;

import app.menu.listeners.MenuUi;
import layout.store.ScrollingButton;

class MenuButtonAction extends MenuAction {
	private static final String PRESSED = "pressed";
	private static final String RELEASED = "released";
	private static final String DOWN_PRESSED = "downPressed";
	private static final String DOWN_RELEASED = "downReleased";

	/**
	 * Creates a new <code>MenuButtonAction</code> object.
	 * 
	 * @param name
	 *            The name of the action eg. "pressed" or "released"
	 */
	MenuButtonAction(final String name) {
		super(name);
	}

	/**
	 * Perform the specified action on the specified button.
	 * 
	 * @param e
	 *            The event that triggered the action
	 */
	public void actionPerformed(final ActionEvent e) {
		final AbstractButton button = (AbstractButton)e.getSource();
		String cmd = getName();
		if (MenuButtonAction.PRESSED.equals(cmd)
				&& ((ScrollingButton)button).isPopupOnPress()) {
			cmd = MenuButtonAction.DOWN_PRESSED;
		}
		if (MenuButtonAction.PRESSED.equals(cmd)) {
			final ButtonModel bm = button.getModel();
			// Armed is set before pressed, and the release below clears pressed while the button
			// is still armed. With a DefaultButtonModel, that order is what fires the button's
			// action on release.
			bm.setArmed(true);
			bm.setPressed(true);
			if (!button.hasFocus()) {
				button.requestFocus();
			}
		} else if (MenuButtonAction.RELEASED.equals(cmd)) {
			final ButtonModel bm = button.getModel();
			bm.setPressed(false);
			bm.setArmed(false);
		} else if (MenuButtonAction.DOWN_PRESSED.equals(cmd)) {
			MenuUi.selectMenu((JMenu)button);
		} else if (MenuButtonAction.DOWN_RELEASED.equals(cmd)) {
		}
	}

	/**
	 * Null or non-button sources count as enabled; for a button, the answer follows its model's
	 * enabled state.
	 */
	@Override
	public boolean isSourceEnabled(final Object src) {
		return src == null
				|| !(src instanceof AbstractButton)
				|| ((AbstractButton)src).getModel().isEnabled();
	}
}
