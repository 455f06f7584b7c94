/*
 * A deferred call that, when run, passes the stored component and the x and y values fixed at
 * construction to the manager's updateComponentBounds.
 */
package app.docking;

class ComponentBoundsTask implements Runnable {

	final DockingConstants manager;
	final DockableComponent component;
	final int x,y;

	ComponentBoundsTask(DockingConstants docking, DockableComponent frame, int x, int y) {
		this.manager = docking;
		this.component = frame;
		this.x = x;
		this.y = y;
	}

	public void run() {
		manager.updateComponentBounds(this.component, this.x, this.y);
	}

}
