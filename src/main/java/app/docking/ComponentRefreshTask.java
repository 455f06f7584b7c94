package app.docking;

class ComponentRefreshTask implements Runnable {

	final DueDateCalculator manager;
	final DockableComponent component;

	ComponentRefreshTask(DueDateCalculator docking, DockableComponent frame) {
		this.manager = docking;
		this.component = frame;
	}

	/**
	 * Runs the manager's refresh for the captured component whenever this task is executed.
	 */
	public void run() {
		manager.refreshComponent(component);
	}

}
