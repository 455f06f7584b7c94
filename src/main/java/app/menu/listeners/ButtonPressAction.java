/*
 * Key-binding action whose name picks the effect on the source button: pressed arms and presses
 * its model and takes focus, released undoes that, and downPressed opens the button as a menu
 * through MenuUi.
 */
package app.menu.listeners;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JMenu;

import app.menubar.MenuAction;
import layout.store.ScrollingButton;

class ButtonPressAction extends MenuAction {

	private static final String PRESSED = "pressed";
	private static final String RELEASED = "released";
	private static final String DOWN_PRESSED = "downPressed";
	private static final String DOWN_RELEASED = "downReleased";

	ButtonPressAction(String name) {
		super(name);
	}

	public void actionPerformed(ActionEvent ev) {
		AbstractButton button = (AbstractButton) ev.getSource();
		String key = getName();
		// A ScrollingButton that is scrolling treats pressed as downPressed. The source must be a
		// ScrollingButton whenever the action name is pressed.
		if ((PRESSED.equals(key)) && ((ScrollingButton) button).isScrolling()) {
			key = DOWN_PRESSED;
		}

		if (PRESSED.equals(key)) {
			ButtonModel model = button.getModel();
			model.setArmed(true);
			model.setPressed(true);
			if (!button.hasFocus()) {
				button.requestFocus();
			}
		} else if (RELEASED.equals(key)) {
			ButtonModel model = button.getModel();
			// Unpressing while the model is still armed lets it fire its action before it is
			// disarmed.
			model.setPressed(false);
			model.setArmed(false);
		} else if (DOWN_PRESSED.equals(key)) {
			MenuUi.selectMenu((JMenu) button);
		} else if (DOWN_RELEASED.equals(key)) {
		}
	}

	@Override
	public boolean isSourceEnabled(Object o) {
		return ((o == null) || !(o instanceof AbstractButton) || (((AbstractButton) o).getModel().isEnabled()));
	}
}
