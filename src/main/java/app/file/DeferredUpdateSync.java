/*
 * Carries a snapshot of refresh work recorded during a transaction and performs it once the
 * transaction completes. The constructor copies every flag, the model id, the user story ids, the
 * project id and the timestamp into final fields. afterCompletion never reads the status argument,
 * so the same steps run after a commit or a rollback.
 */
package app.file;

import com.vp.vpserver.server.scrum.rest.ScClientController;

import java.util.Set;

import javax.transaction.Synchronization;

final class DeferredUpdateSync implements Synchronization {
		final boolean refreshAll, refreshModel;
		final String modelId;
		final boolean refreshDetails;
		final Set userStoryIds;
		final int projectId;
		final boolean reindex;
		final long timestamp;
		final boolean invalidate, invalidateTimed;
		
		DeferredUpdateSync(boolean refreshAll, boolean refreshModel, String modelId, boolean refreshDetails, Set userStoryIds, int projectId, boolean reindex, long timestamp,
				boolean invalidate, boolean invalidateTimed) {
			this.refreshAll = refreshAll;
			this.refreshModel = refreshModel;
			this.modelId = modelId;
			this.refreshDetails = refreshDetails;
			this.userStoryIds = userStoryIds;
			this.projectId = projectId;
			this.reindex = reindex;
			this.timestamp = timestamp;
			this.invalidate = invalidate;
			this.invalidateTimed = invalidateTimed;
		}
		
		public void beforeCompletion() {
			// nothing
		}
		/**
		 * Each enabled step runs in a fixed order: worker wake-up, flag reset, version reset,
		 * per-story updates, timeout, server reset, then timed server value.
		 */
		@Override
		public void afterCompletion(int status) {
			if (refreshAll) {
				ProjectWorker.getInstance().wake();
			}
			if (refreshModel) {
				RefreshController.getInstance().applyFlagReset(modelId);
			}
			if (refreshDetails) {
				RefreshController.getInstance().applyVersionReset(modelId);
			}
			// userStoryIds must be a non-null set of Integer elements. An empty set skips the
			// loop. Each id is sent to the model refresh (with no extra data and a zero time) and
			// then to the client controller under projectId.
			for (Object x: userStoryIds) {
				RefreshController.getInstance().applyLargeUpdate(modelId, ((Integer)x).intValue(), null, 0l, null, false, false);
				ScClientController.instance().userStoryDetailUpdatedFromVp(projectId, (Integer)x);
			}
			if (reindex) {
				RefreshController.getInstance().setServersTimeout(modelId, timestamp);
			}
			if (invalidate) {
				RefreshController.getInstance().resetServers(modelId);
			}
			if (invalidateTimed) {
				RefreshController.getInstance().setServersValue(modelId, timestamp);
			}
		}
	}
