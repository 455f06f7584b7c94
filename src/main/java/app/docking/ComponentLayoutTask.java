/*
 * A runnable wrapper that, when run, has the stored manager lay out the stored component.
 */
package app.docking;

class ComponentLayoutTask implements Runnable {

	final DockingConstants manager;
	final DockableComponent component;

	ComponentLayoutTask(DockingConstants docking, DockableComponent frame) {
		this.manager = docking;
		this.component = frame;
	}

	public void run() {
		manager.layoutComponent(component);
	}

}
