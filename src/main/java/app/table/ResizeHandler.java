/*
 * Asks the owning grid to refresh its layout whenever the watched component is resized.
 */
package app.table;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeHandler extends ComponentAdapter {
	final GridTableModel owner;

	ResizeHandler(GridTableModel owner) {
		this.owner = owner;
	}

	public void componentResized(ComponentEvent e) {
		this.owner.refreshLayout();
	}
}
