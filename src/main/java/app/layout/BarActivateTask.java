/*
 * Runnable that asks the owner desktop to refresh which bar is active, passing the bar captured
 * when the task was created.
 */
package app.layout;

class BarActivateTask implements Runnable  {
	final DockableBar bar;
	final DockingDesktop owner;
	BarActivateTask(DockingDesktop owner, DockableBar bar) {
		super();
		this.owner = owner;
		this.bar = bar;
	}
	@Override
	public void run() {
		owner.refreshActive(bar);
	}	
}
