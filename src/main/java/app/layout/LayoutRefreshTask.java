/*
 * Runnable that asks the owner desktop to lay itself out again when run.
 */
package app.layout;

class LayoutRefreshTask implements Runnable  {
	final DockingDesktop owner;
	LayoutRefreshTask(DockingDesktop owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.relayout();
	}
}
