/*
 * Receives the changes of a dockable view, one method for each id of DockableFrameEvent. Which
 * method runs is chosen only by DockableFrameEvent.dispatchTo, so an implementation must supply
 * all sixteen, even as empty bodies.
 */
package app.events;

import java.util.EventListener;

/**
 * Told of the changes of a dockable view's state.
 */
public interface DockableFrameListener extends EventListener {

	/**
	 * The methods are declared out of id order; only the switch in dispatchTo ties each one to its
	 * id.
	 */
	void dockableFrameActivated(DockableFrameEvent event);

	void dockableFrameAdded(DockableFrameEvent event);

	void dockableFrameAutohidden(DockableFrameEvent event);

	void dockableFrameAutohideShowing(DockableFrameEvent event);

	void dockableFrameDeactivated(DockableFrameEvent event);

	void dockableFrameDocked(DockableFrameEvent event);

	void dockableFrameFloating(DockableFrameEvent event);

	void dockableFrameHidden(DockableFrameEvent event);

	void dockableFrameMaximized(DockableFrameEvent event);

	void dockableFrameRemoved(DockableFrameEvent event);

	void dockableFrameRestored(DockableFrameEvent event);

	void dockableFrameShown(DockableFrameEvent event);

	void dockableFrameTabHidden(DockableFrameEvent event);

	void dockableFrameTabShown(DockableFrameEvent event);

	void dockableFrameTransferred(DockableFrameEvent event);

	void dockableFrameMoved(DockableFrameEvent event);
}
