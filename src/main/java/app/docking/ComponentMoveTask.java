/*
 * A deferred move: when run, it hands the stored component and the x and y fixed at construction
 * to the manager's moveComponent.
 */
package app.docking;

class ComponentMoveTask implements Runnable {

	final DockingConstants manager;
	final DockableComponent component;
	final int x,y;

	ComponentMoveTask(DockingConstants docking, DockableComponent frame, int x, int y) {
		this.manager = docking;
		this.component = frame;
		this.x = x;
		this.y = y;
	}

	public void run() {
		manager.moveComponent(this.component, x, y);
	}

}
