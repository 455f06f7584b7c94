package app.docking;

class ComponentDockTask implements Runnable {

	final DueDateCalculator manager;
	final DockableComponent component;

	ComponentDockTask(DueDateCalculator docking, DockableComponent frame) {
		this.manager = docking;
		this.component = frame;
	}

	/**
	 * Runs the manager's dock operation for the captured component when executed.
	 */
	public void run() {
		manager.dockComponent(component);
	}

}
