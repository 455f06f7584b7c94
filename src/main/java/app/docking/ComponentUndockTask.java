/*
 * A runnable that defers undocking: when it runs, the stored manager undocks the stored component.
 */
package app.docking;

class ComponentUndockTask implements Runnable {

	final DockingConstants manager;
	final DockableComponent component;

	ComponentUndockTask(DockingConstants docking, DockableComponent frame) {
		this.manager = docking;
		this.component = frame;
	}

	public void run() {
		manager.undockComponent(component);
	}

}
