/*
 * After a transaction finishes, whatever its status, tells the refresh controller that the project
 * and the inbox changed for each id in the set.
 */
package app.pelviria;

import java.util.Set;

import javax.transaction.Synchronization;

final class ClearCacheSynchronization implements Synchronization {
	final Set ids;
	ClearCacheSynchronization(Set ids) {
		this.ids = ids;
	}
	@Override
	public void beforeCompletion() {
	}
	@Override
	public void afterCompletion(int status) {
		for(int id5 : (Set<Integer>) ids) {
			SelriTiaRefreshController.getInstance().notifyProjectChanged(id5);
			SelriTiaRefreshController.getInstance().notifyInboxChanged(id5, null);
		}
	}
}
