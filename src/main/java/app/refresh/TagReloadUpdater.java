package app.refresh;

import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTag;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Delayed cache keyed by tag id: tasks lost the tag, or a new task came with it. Clients showing
 * the tag reload its task list and count again the open or closed tasks, by the task's status.
 */
public class TagReloadUpdater extends DelayedTaskCache<TagReloadUpdater.TagReloadTask> {

	public TagReloadUpdater(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}

	public void setTagReload(int tagId, Short taskStatus, String clientId) {
		TagReloadTask task = (TagReloadTask)getTask(tagId);
		task.addStatus(taskStatus);
		task.addClientId(clientId);
	}

	@Override
	protected RefreshTask createTask(int id, int subId) {
		return new TagReloadTask(this, id, subId);
	}

	static class TagReloadTask extends TagCountUpdater.TagTask {
		TagReloadTask(TagReloadUpdater owner, int id, int subId) {
			super(owner, id, subId);
		}

		@Override
		void update(ServerRefreshHash hash, ShowingTag showingTag) {
			hash.setTagTasksReload(true);
		}
	}
}
