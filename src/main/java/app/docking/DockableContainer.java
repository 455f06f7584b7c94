package app.docking;

import java.awt.Container;

import javax.swing.JLayeredPane;

/**
 * A window (frame, dialog or floating window) that holds dockable views for a docking manager.
 */
public interface DockableContainer extends DockingHost {

	Container getContentPane();

	JLayeredPane getLayeredPane();

	DockingManager getDockingManager();

	boolean isUndecorated();

	/** Whether the views it holds belong to the manager. */
	default boolean ownsFrame(DockingManager manager) {
		return getDockingManager() == manager;
	}
}
