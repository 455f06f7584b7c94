package app.refresh;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Delayed cache of favorites hash refreshes keyed by user id: each change of the user's favorites
 * hands in its time, and the user's clients get the newest favorites hash once.
 */
public class TagHashUpdater extends DelayedTaskCache<FavoritesHashRefresh> {

	public TagHashUpdater(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}

	public void setTagHash(int userInfoId, long favoriteHash) {
		((FavoritesHashRefresh)getTask(userInfoId)).updateLatestFavoriteId(favoriteHash);
	}

	@Override
	protected RefreshTask createTask(int id, int subId) {
		return new FavoritesHashRefresh(this, id, subId);
	}
}
