package app.layout;

import layout.store.LayoutStorage;

/**
 * A window (frame, dialog or applet) with both a docking manager and a bar manager, whose layouts
 * are kept together.
 */
public interface SessionUserHelper extends DockableBarHost, app.docking.DockingHost {
	/** The layout storage of both managers. */
	LayoutStorage asDockingRoot();
}
