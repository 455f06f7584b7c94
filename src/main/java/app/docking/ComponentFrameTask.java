/*
 * A deferred refresh of the content pane of the component's top-level DockableContainer.
 */
package app.docking;

class ComponentFrameTask implements Runnable {

	final DockingConstants manager;
	final DockableComponent component;

	ComponentFrameTask(DockingConstants docking, DockableComponent frame) {
		this.manager = docking;
		this.component = frame;
	}

	public void run() {

		// It does nothing when there is no DockableContainer above the component, including when
		// there is no top-level ancestor at all, because instanceof is false for null.
		if (!(component.getTopLevelAncestor() instanceof DockableContainer))
			return;

		manager.refreshContainer(((DockableContainer) component.getTopLevelAncestor()).getContentPane());
	}

}
