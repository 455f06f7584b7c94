/*
 * On each resize of the watched component, keeps the panel's width and sets its height to the
 * panel's preferred height.
 */
package app.table;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
	final ComponentWrapperPanel owner;

	ResizeListener(ComponentWrapperPanel owner) {
		this.owner = owner;
	}

	public void componentResized(ComponentEvent e) {
		owner.setSize(owner.getSize().width, owner.getPreferredSize().height);
	}
}
