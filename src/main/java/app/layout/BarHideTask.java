/*
 * Runnable that hides the bar captured at construction through the owner desktop's hideBar when
 * run.
 */
package app.layout;

class BarHideTask implements Runnable {
	final DockableBar bar;
	final DockingDesktop owner;
	BarHideTask(DockingDesktop owner, DockableBar bar) {
		super();
		this.owner = owner;
		this.bar = bar;
	}
	@Override
	public void run() {
		owner.hideBar(bar);
	}	
}
