package app.docking;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
	final DockableDialog dialog;

	DialogWindowListener(DockableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowActivated(WindowEvent e) {
		super.windowActivated(e);
		// Moves between dockable containers are skipped, so activation is reported only when focus
		// comes from another kind of window.
		if (e.getOppositeWindow() instanceof DockableContainer) {
			return;
		}

		// The listener is optional; with null, activation events are dropped.
		if (dialog.dialogListener == null) {
			return;
		}

		dialog.dialogListener.forwardWindowActivated(e);
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		super.windowDeactivated(e);
		if (dialog.dialogListener == null) {
			return;
		}
		dialog.dialogListener.forwardWindowDeactivated(e);
	}

	/**
	 * Invoked when a window has been closed as the result of calling dispose on the window.
	 *
	 * @param e the event to be processed
	 */
	@Override
	public void windowClosed(WindowEvent e) {
		super.windowClosed(e);
		// closeDockable runs on both closing and closed, so it may be called twice for one dialog.
		DockingUtil.closeDockable(dialog.getDockingManager(), dialog);
	}

	/**
	 * Invoked when the user attempts to close the window from the window's system menu. If the program does not explicitly hide or dispose the
	 * window while processing this event, the window close operation will be cancelled.
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		super.windowClosing(e);
		DockingUtil.closeDockable(dialog.getDockingManager(), dialog);
	}
}
