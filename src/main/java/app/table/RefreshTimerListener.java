/*
 * Timer callback that applies the owner panel's filter once the scheduler's deferred delay has
 * elapsed.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener implements ActionListener {

	RefreshTimerListener(RefreshScheduler paramRefreshScheduler) {
		this.parent = paramRefreshScheduler;
	}
	
	final RefreshScheduler parent;
	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		this.parent.owner.applyFilter();
	}
}
