package app.docking;

class ComponentLayoutTask implements Runnable {

	final DueDateCalculator manager;
	final DockableComponent component;

	ComponentLayoutTask(DueDateCalculator docking, DockableComponent frame) {
		this.manager = docking;
		this.component = frame;
	}

	/**
	 * Runs the manager's layout for the captured component whenever executed.
	 */
	public void run() {
		manager.layoutComponent(component);
	}

}
