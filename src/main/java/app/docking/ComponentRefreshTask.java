/*
 * When run, it asks the stored manager to refresh the stored component.
 */
package app.docking;

class ComponentRefreshTask implements Runnable {

	final DockingConstants manager;
	final DockableComponent component;

	ComponentRefreshTask(DockingConstants docking, DockableComponent frame) {
		this.manager = docking;
		this.component = frame;
	}

	public void run() {
		manager.refreshComponent(component);
	}

}
