/*
 * Runnable that asks the owner desktop to undock the bar captured at construction when run.
 */
package app.layout;

class BarDockTask implements Runnable {
	final DockableBar bar;
	final DockingDesktop owner;
	BarDockTask(DockingDesktop owner, DockableBar bar) {
		super();
		this.owner = owner;
		this.bar = bar;
	}
	@Override
	public void run() {
		owner.undockBar(bar);
	}	
}
