/*
 * Runnable that holds a bar, a target x and y, a boolean flag and an index, all fixed at
 * construction, and passes them unchanged to the owner's moveDockable when run.
 */
package app.layout;

class BarBoundsTask implements Runnable {
	final boolean flag;
	final int index, x, y;
	final DockableBar bar;
	final DockingDesktop owner;
	BarBoundsTask(DockingDesktop owner, DockableBar bar, int x, int y, boolean flag, int index) {
		super();
		this.owner = owner;
		this.bar = bar;
		this.x = x;
		this.y = y;
		this.flag = flag;
		this.index = index;
	}
	@Override
	public void run() {
		owner.moveDockable(bar, x, y, flag, index);
	}		
}
