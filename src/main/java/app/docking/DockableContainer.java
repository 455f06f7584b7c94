package app.docking;

import java.awt.Container;

/**
 * A window (frame, dialog or floating window) that holds dockable views for a docking manager.
 */
public interface DockableContainer {

	Container getContentPane();

	DockingManager getDockingManager();

	boolean isUndecorated();
}
