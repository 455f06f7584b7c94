package app.refresh;

import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTag;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Delayed cache keyed by tag id: a tagged task moved to another project, or changed its status
 * (the pair before and after; none when the status stayed). Clients that filter the tag's tasks
 * by project reload them and count both again; the others get the newest tagged task time, and
 * count again when the task went from open to closed or back.
 */
public class TagFilterUpdater extends DelayedTaskCache<TagFilterUpdater.TagFilterTask> {

	public TagFilterUpdater(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}

	public void setTagFilter(int tagId, Callback<Short> statusChange, String clientId) {
		TagFilterTask task = (TagFilterTask)getTask(tagId);
		if (statusChange != null && statusChange.getKey() != null && statusChange.getValue() != null
				&& (statusChange.getKey().shortValue() == 4) != (statusChange.getValue().shortValue() == 4)) {
			task.activeChanged = true;
			task.closedChanged = true;
		}
		task.addClientId(clientId);
	}

	@Override
	protected RefreshTask createTask(int id, int subId) {
		return new TagFilterTask(this, id, subId);
	}

	static class TagFilterTask extends TagCountUpdater.TagTask {
		TagFilterTask(TagFilterUpdater owner, int id, int subId) {
			super(owner, id, subId);
		}

		@Override
		void update(ServerRefreshHash hash, ShowingTag showingTag) throws Exception {
			if (showingTag.getFilterProject() != null) {
				hash.setTagTasksReload(true);
				showingTag.setTagTasksActiveCountChanged(true);
				showingTag.setTagTasksClosedCountChanged(true);
			}
			else {
				super.update(hash, showingTag);
			}
		}
	}
}
