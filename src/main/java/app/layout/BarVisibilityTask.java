/*
 * Runnable that forwards a bar and the visibility flag fixed at construction to the owner's
 * refreshVisibility when run.
 */
package app.layout;

class BarVisibilityTask implements Runnable  {
	final boolean visible;
	final DockableBar bar;
	final DockingDesktop owner;

	BarVisibilityTask(DockingDesktop owner, DockableBar bar, boolean visible) {
		super();
		this.owner = owner;
		this.bar = bar;
		this.visible = visible;
	}

	@Override
	public void run() {
		owner.refreshVisibility(bar, visible);
	}
}
