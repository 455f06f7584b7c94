package app.layout;

class ContentUpdateTask implements Runnable  {
	final DockableBar bar;
	final DockingDesktop owner;
	ContentUpdateTask(DockingDesktop owner, DockableBar bar) {
		super();
		this.owner = owner;
		this.bar = bar;
	}
	@Override
	public void run() {
		// Defers bringToFront for the bar captured at construction.
		owner.bringToFront(bar);
	}
}
