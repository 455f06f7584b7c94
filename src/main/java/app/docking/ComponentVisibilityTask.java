/*
 * A deferred visibility change: when run, it passes the component and the visible flag fixed at
 * construction to the manager's setComponentVisible.
 */
package app.docking;

class ComponentVisibilityTask implements Runnable {

	final DockingConstants manager;
	final DockableComponent component;
	final boolean visible;

	ComponentVisibilityTask(DockingConstants docking, DockableComponent frame, boolean visible) {
		this.manager = docking;
		this.component = frame;
		this.visible = visible;
	}

	public void run() {
		manager.setComponentVisible(component, visible);
	}

}
