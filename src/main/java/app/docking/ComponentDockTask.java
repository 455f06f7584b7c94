/*
 * A runnable that defers docking: when it runs, it asks the stored manager to dock the stored
 * component.
 */
package app.docking;

class ComponentDockTask implements Runnable {

	final DockingConstants manager;
	final DockableComponent component;

	ComponentDockTask(DockingConstants docking, DockableComponent frame) {
		this.manager = docking;
		this.component = frame;
	}

	public void run() {
		manager.dockComponent(component);
	}

}
