/*
 * Runnable that asks the owner desktop to refresh the state of the bar captured at construction
 * when run.
 */
package app.layout;

class BarRefreshTask implements Runnable {	
	final DockableBar bar;
	final DockingDesktop owner;

	BarRefreshTask(DockingDesktop owner, DockableBar bar) {
		super();
		this.owner = owner;
		this.bar = bar;
	}

	@Override
	public void run() {
	    owner.refreshBarState(bar);		
	}	
}
