/*
 * A deferred placement: when run, it places the component with the stored bounds and visibility,
 * then clears the component's dock key from the manager's pending placements.
 */
package app.docking;

import java.awt.Rectangle;

class ComponentPlaceTask implements Runnable {

	final DockingConstants manager;
	final DockableComponent component;
	final Rectangle bounds;
	final boolean visible;

	ComponentPlaceTask(DockingConstants docking, DockableComponent frame, Rectangle b, boolean visible) {
		this.manager = docking;
		this.component = frame;
		this.bounds = b;
		this.visible = visible;
	}

	public void run() {
		manager.placeComponent(this.component, this.bounds, this.visible, true);
		// The pending entry is removed only after placeComponent returns, so the key stays listed
		// as pending for the whole placement.
		boolean b = manager.pendingPlacements.contains(component.getDockKey());
		if (b)
			manager.pendingPlacements.remove(component.getDockKey());
	}
}
