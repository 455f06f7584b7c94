/*
 * When run, it calls the manager's hideComponent on the stored component, always passing true as
 * the flag.
 */
package app.docking;

class ComponentHideTask implements Runnable {

	final DockingConstants manager;
	final DockableComponent component;

	ComponentHideTask(DockingConstants docking, DockableComponent frame) {
		this.manager = docking;
		this.component = frame;
	}

	public void run() {
		manager.hideComponent(component, true);
	}

}
