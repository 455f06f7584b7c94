package app.docking;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyListener extends KeyAdapter {
	final DockableDialog dialog;

	DialogKeyListener(DockableDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Invoked when a key has been pressed. See the class description for {@link KeyEvent} for a definition of a key pressed event.
	 *
	 * @param e the KeyEvent.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		// The key is ignored unless the dialog itself owns focus, not one of its children.
		if (!dialog.isFocusOwner()) {
			return;
		}
		// Alt+F4 closes the dockable through the manager and consumes the event so the window
		// system does not also act on it.
		if (e.getKeyCode() == KeyEvent.VK_F4) {
			if (e.isAltDown()) {
				DockingUtil.closeDockable(dialog.getDockingManager(), dialog);
				e.consume();
			}
		}
	}
}
