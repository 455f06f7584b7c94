/*
 * A window listener that keeps the manager's windowBounds in step with the window. After moves,
 * resizes and hiding it asks the manager to update docking state when needed. Showing only marks
 * the manager visible.
 */
package app.docking;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class DockingWindowListener extends ComponentAdapter {

	final DockingConstants manager;

	DockingWindowListener(DockingConstants dm) {
		super();
		this.manager = dm;
	}

	/**
	 * Bounds are saved before the state update, so any update runs after windowBounds holds the
	 * new position.
	 */
	public void componentMoved(ComponentEvent evt) {
		saveWindowBounds(evt);
		updateDockingState();
	}

	/// This method overrides the ComponentAdapter.componentHidden() method. It handles the component's hiding.
	
	public void componentHidden(ComponentEvent e) {
		updateDockingState();
	}

	/// This method overrides the ComponentAdapter.componentShown() method. It handles the component's becoming visible.
	
	public void componentShown(ComponentEvent e) {
		manager.updateVisibility(true);
	}

	public void componentResized(ComponentEvent evt) {
		saveWindowBounds(evt);
		updateDockingState();
	}

	private void updateDockingState() {
		// updateState runs only when the manager reports that it is needed.
		if (!manager.needsStateUpdate())
			return;
		manager.updateState();
	}

	private void saveWindowBounds(ComponentEvent evt) {

		// For a frame, bounds are stored only when it is not maximized both ways, so the normal
		// size survives maximizing. For example, a frame maximized from 800x600 keeps 800x600
		// stored.
		if (evt.getComponent() instanceof Frame) {
			Frame frame = (Frame) evt.getComponent();
			// maximized bounds are not stored
			if (app.util.FrameUtils.getExtendedState(frame) != Frame.MAXIMIZED_BOTH) {
				manager.windowBounds.x = frame.getX();
				manager.windowBounds.y = frame.getY();
				manager.windowBounds.width = frame.getWidth();
				manager.windowBounds.height = frame.getHeight();
			}
			// Frames return here whether or not bounds were stored, so the general window path
			// below never records maximized bounds.
			return;
		}

		// A source that is not a window leaves the stored bounds unchanged.
		if (!(evt.getComponent() instanceof Window))
			return;

		Window w = (Window) evt.getComponent();
		manager.windowBounds.x = w.getX();
		manager.windowBounds.y = w.getY();
		manager.windowBounds.width = w.getWidth();
		manager.windowBounds.height = w.getHeight();
	}

}
