/*
 * Listens to the owner window's activation changes, using the owner's focusedWindow field as the
 * memory shared between the two handlers.
 */
package app.layout;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Tracks activation of the owner window to restore focus and remember the window that held it.
 */
class WindowFocusTracker extends WindowAdapter {
	final DockingDesktop owner;
	WindowFocusTracker(final DockingDesktop owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void windowActivated(WindowEvent e) {
		
		// With mode 0, activation restores focus for a floating owner and clears any remembered
		// window.
		if (DockUtil.mode == 0) {
			if (owner.isFloating()) {
				owner.restoreFocus(true);
			}
			if (owner.focusedWindow != null) {
				owner.focusedWindow = null;
			}
		}
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		
		// When focus moves to a window owned by the owner, or with mode 0 to a child window, it
		// counts as staying inside and nothing is done.
		if (owner.isOwnedWindow(e.getOppositeWindow())) {
			return;
		}
		if (DockUtil.mode == 0) {
			if (owner.isChildWindow(e.getOppositeWindow())) {
				return;
			}
			// Only the first focus owner is remembered, and only if it is a Window; the next
			// activation clears it.
			if (owner.focusedWindow == null) {
				Component focused = owner.getFocusOwner();
				if (focused instanceof Window) {
					owner.focusedWindow = (Window) focused;
				}
			}
			// With mode 0 only a floating owner gets restoreFocus(false) on deactivation.
			if (!owner.isFloating()) {
				return;
			}
		}
		owner.restoreFocus(false);
	}
}
