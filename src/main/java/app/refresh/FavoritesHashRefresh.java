/*
 * Keeps a user's favorites hash current. refresh queries the highest favoriteId among the
 * favorites whose userInfoId equals this task's id, then writes that number as the favorites hash
 * on every refresh hash registered for that user.
 */
package app.refresh;

import com.vp.vpserver.server.model.TmFavoriteCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;

import org.hibernate.criterion.Projections;

import app.task.RefreshController;
import v.AppLog;

public class FavoritesHashRefresh extends RefreshTask {
	private long latestFavoriteId;
	final TagHashUpdater owner;
	public FavoritesHashRefresh(TagHashUpdater owner, int id, int subId) {
		super(owner, id, subId);
		latestFavoriteId = 0;
		this.owner = owner;
	}
	public void updateLatestFavoriteId(long id) {
		this.latestFavoriteId = Math.max(this.latestFavoriteId, id);
	}
	@Override
	public void refresh() {
		try {
			TmFavoriteCriteria c2 = new TmFavoriteCriteria();
			c2.userInfoId.eq(getId());
			c2.setProjection(Projections.max("favoriteId"));
			// Any failure, from the query or the cast, is caught below and only logged, so the
			// hashes keep their previous value.
			long favoritesHash = ((Number)c2.uniqueResult()).longValue();
			ServerRefreshHash[] hashes = RefreshController.getInstance()
					.getHashesByUser(getId());
			for (ServerRefreshHash hash : hashes) {
				hash.setFavoritesHash(favoritesHash);
			}
		}
		catch (Throwable e) {
			AppLog.ErrorLogger.logError(e);
		}
	}
}
