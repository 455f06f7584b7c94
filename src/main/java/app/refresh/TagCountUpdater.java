package app.refresh;

import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTag;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.task.RefreshController;
import app.task.TagManager;
import v.AppLog;

/**
 * Delayed cache keyed by tag id: tasks were given the tag. Clients showing the tag count its open
 * (or, for a closed task, its closed) tasks again and get the newest tagged task time as tag
 * tasks hash, so they fetch the new tasks. The client that made the change is skipped when it is
 * the only one.
 */
public class TagCountUpdater extends DelayedTaskCache<TagCountUpdater.TagCountTask> {

	public TagCountUpdater(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}

	public void setTagCounts(int tagId, short taskStatus, String clientId) {
		TagCountTask task = (TagCountTask)getTask(tagId);
		task.addStatus(Short.valueOf(taskStatus));
		task.addClientId(clientId);
	}

	@Override
	protected RefreshTask createTask(int id, int subId) {
		return new TagCountTask(this, id, subId);
	}

	/**
	 * Base of the tag refreshes: the tag's task statuses seen (null for not known) and the
	 * clients that made the changes.
	 */
	abstract static class TagTask extends RefreshTask {
		final Set<String> clientIds = new HashSet<String>();
		boolean activeChanged;
		boolean closedChanged;

		TagTask(DelayedTaskCache<?> owner, int id, int subId) {
			super(owner, id, subId);
		}

		void addClientId(String clientId) {
			if (clientId != null)
				clientIds.add(clientId);
		}

		/** Status 4 is closed; a status not known changes both counts. */
		void addStatus(Short status) {
			if (status == null || status.shortValue() != 4)
				activeChanged = true;
			if (status == null || status.shortValue() == 4)
				closedChanged = true;
		}

		@Override
		protected void refresh() {
			try {
				for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByTag(getId())) {
					if (clientIds.size() == 1 && clientIds.contains(hash.getClientId()))
						continue;
					ShowingTag showingTag = hash.getShowingTag();
					if (showingTag == null || showingTag.getTagId() != getId())
						continue;
					if (activeChanged)
						showingTag.setTagTasksActiveCountChanged(true);
					if (closedChanged)
						showingTag.setTagTasksClosedCountChanged(true);
					update(hash, showingTag);
				}
			}
			catch (Exception e) {
				AppLog.ErrorLogger.logError(e);
			}
		}

		void update(ServerRefreshHash hash, ShowingTag showingTag) throws Exception {
			hash.setTagTasksHash(Math.max(TagManager.getLatestModifiedAt(showingTag, hash.getUserInfoId()), hash.getTagTasksHash()));
		}
	}

	static class TagCountTask extends TagTask {
		TagCountTask(TagCountUpdater owner, int id, int subId) {
			super(owner, id, subId);
		}
	}
}
