package app.docking;

import java.awt.Container;

/**
 * A window (frame, dialog or floating window) that holds dockable views for a docking manager.
 */
public interface DockableContainer extends DockingHost {

	Container getContentPane();

	DockingManager getDockingManager();

	boolean isUndecorated();

	/** Whether the views it holds belong to the manager. */
	default boolean ownsFrame(DockingManager manager) {
		return getDockingManager() == manager;
	}
}
