/*
 * Runnable that asks the owner desktop to move the bar captured at construction when run.
 */
package app.layout;

class BarMoveTask implements Runnable {
	final DockableBar bar;
	final DockingDesktop owner;
	BarMoveTask(DockingDesktop owner, DockableBar bar) {
		super();
		this.owner = owner;
		this.bar = bar;
	}
	@Override
	public void run() {
		owner.moveBar(bar);
	}	
}
