package app.docking;

import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ContentPaneListener extends ComponentAdapter {

	final DockingConstants manager;

	ContentPaneListener(DockingConstants dm) {
		super();
		this.manager = dm;
	}

	// This method overrides the ComponentAdapter.componentResized() method. It ignores resizing.

	public void componentResized(ComponentEvent e) {
		// nop
	}

	// This method overrides the ComponentAdapter.componentMoved() method. It handles the component's moving.

	public void componentMoved(ComponentEvent evt) {
		// The event source must be a DockableContainer, or the cast throws; moves refresh its
		// content pane while resizes are ignored.
		Container contentPane = ((DockableContainer) evt.getSource()).getContentPane();
		manager.refreshContainer(contentPane);
	}

}
