/*
 * A layout visitor that accepts only DockableComponents and records each showing component's
 * current on-screen bounds as its screen bounds. restore does nothing.
 */
package app.docking;

import java.awt.Component;
import java.awt.Rectangle;

class ComponentPlacer implements layout.store.DockAcceptor {

	final DockingConstants manager;

	ComponentPlacer(DockingConstants dm) {
		this.manager = dm;
	}

	public boolean accept(Component component) {
		return component instanceof DockableComponent;
	}

	public void apply(Component component) {
		DockableComponent dockable = (DockableComponent) component;
		Rectangle bounds = dockable.getBounds();

		// Components that are not showing are skipped, because getLocationOnScreen needs the
		// component to be on screen.
		if (!dockable.isShowing())
			return;

		try {
			bounds.setLocation(dockable.getLocationOnScreen());
			// The adjusting flag wraps the update and is cleared in finally even when the update
			// fails. Any exception is swallowed, so that component simply keeps its old screen
			// bounds.
			dockable.setBoundsAdjusting(true);
			dockable.setScreenBounds(bounds);
		} catch (Exception ex) {
			// ignore
		} finally {
			dockable.setBoundsAdjusting(false);
		}

	}

	public void restore(Component component) {
		// nop
	}

}
