/*
 * Holds pending favorites-reload tasks by user id. createTask overrides the base cache's factory
 * so each new entry is a FavoritesReloadRefresh, and addClientId records on that user's pending
 * task the client behind a change.
 */
package app.refresh;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class FavoritesRefreshGroup extends DelayedTaskCache<FavoritesReloadRefresh> {

	public FavoritesRefreshGroup(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}
	public void addClientId(int id, String clientId) {
		((FavoritesReloadRefresh)getTask(id)).addClientId6(clientId);
	}

	protected FavoritesReloadRefresh newReload(int id, int subId) {
		return new FavoritesReloadRefresh(this, id, subId);
	}
	@Override
	protected RefreshTask createTask(int id, int subId) {
		return newReload(id, subId);
	}
}
