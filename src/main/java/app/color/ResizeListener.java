/*
 * Rearranges the DateChooserGroup's calendars when the listened component is resized, but only
 * while the group's auto-arrange setting is on.
 */
package app.color;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

///////////////////////////////////////////////////////////////////////// ResizeListener
class ResizeListener extends ComponentAdapter {
    final DateChooserGroup owner;

	ResizeListener(DateChooserGroup owner) {
		super();
		this.owner = owner;
	}
	
	public void componentResized(ComponentEvent e) {
		if((owner).isAutoArrange())
			(owner).arrangeCalendars();
	}
}
