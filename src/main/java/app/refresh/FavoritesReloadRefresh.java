/*
 * Tells a user's clients to reload their favorites. refresh sets the reload flag on each refresh
 * hash of the user, but skips the client that was recorded as the source of the change.
 */
package app.refresh;

import com.vp.vpserver.server.tasks.model.ServerRefreshHash;

import java.util.HashSet;
import java.util.Set;

import app.task.RefreshController;
import v.AppLog;

public class FavoritesReloadRefresh extends RefreshTask {
	/**
	 * Used to exclude recipients by clientId
	 */
	private Set<String> clientIds6 = new HashSet<String>();
	public void addClientId6(String clientId) {
		if (clientId != null)
			clientIds6.add(clientId);
	}
	public FavoritesReloadRefresh(FavoritesRefreshGroup owner, int id, int subId) {
		super(owner, id, subId);
		this.owner = owner;
	}

	final FavoritesRefreshGroup owner;

	@Override
	public void refresh() {
		try {
			for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByUser(getId())) {
				// Exclusion applies only when exactly one client id was recorded. With {a}, client
				// a is skipped and b is flagged; with {a, b}, or with no ids, every client is
				// flagged.
				if (clientIds6.size() != 1 || !clientIds6.contains(hash.getClientId())) {
					hash.setFavoritesReload(true);
				}
			}
		}
		catch (Throwable e) {
			AppLog.ErrorLogger.logError(e);
		}
	}
}
