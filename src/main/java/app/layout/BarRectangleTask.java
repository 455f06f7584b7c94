/*
 * Runnable that passes a bar and the Rectangle captured at construction to the owner's
 * updateBarBounds when run.
 */
package app.layout;

import java.awt.Rectangle;

class BarRectangleTask implements Runnable {
	final Rectangle bounds;
	final DockableBar bar;
	final DockingDesktop owner;
	BarRectangleTask(DockingDesktop owner, DockableBar bar, Rectangle bounds) {
		super();
		this.owner = owner;
		this.bar = bar;
		// Only the reference is stored, so changes made to that Rectangle before run are what the
		// owner receives.
		this.bounds = bounds;
	}
	@Override
	public void run() {
		owner.updateBarBounds(bar, bounds);
	}
}
