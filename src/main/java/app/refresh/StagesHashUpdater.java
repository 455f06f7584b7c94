package app.refresh;

import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.task.RefreshController;
import v.AppLog;

/**
 * Delayed cache keyed by task id: stages of the task changed. Clients showing a stage of the task
 * get the newest stage time as stages hash, and the changed stage's time as stage hash when they
 * show that stage. When the change is to be told to other views (the flag), the task hash moves
 * up to the task's modified time as well.
 */
public class StagesHashUpdater extends DelayedTaskCache<StagesHashUpdater.StagesHashTask> {

	public StagesHashUpdater(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}

	public void setStagesFlag(int taskId, int stageId, boolean notifyOtherViews) {
		StagesHashTask task = (StagesHashTask)getTask(taskId);
		task.addStageId(stageId);
		if (notifyOtherViews)
			task.setDirty(true);
	}

	@Override
	protected RefreshTask createTask(int id, int subId) {
		return new StagesHashTask(this, id, subId);
	}

	static class StagesHashTask extends RefreshTask {
		private Set<Integer> stageIds = new HashSet<Integer>();

		StagesHashTask(StagesHashUpdater owner, int id, int subId) {
			super(owner, id, subId);
		}

		void addStageId(int stageId) {
			stageIds.add(stageId);
		}

		@Override
		protected void refresh() {
			try {
				TmTaskStageCriteria criteria = new TmTaskStageCriteria();
				criteria.taskId.eq(getId());
				long latest = 0;
				Map<Integer, Long> modified = new HashMap<Integer, Long>();
				for (TmTaskStage stage : criteria.listTmTaskStage()) {
					latest = Math.max(latest, stage.getModifiedAt());
					modified.put(stage.getStageId(), stage.getModifiedAt());
				}
				TmTask task = isDirty() ? TmTaskDAO.loadByTaskId(getId()) : null;
				for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByTask(getId())) {
					ShowingTask showingTask = hash.getShowingTask();
					if (showingTask == null || showingTask.getTaskId() != getId())
						continue;
					if (task != null)
						hash.setTaskHash(Math.max(task.getModifiedAt(), hash.getTaskHash()));
					Integer shown = showingTask.getShowStageId();
					if (shown == null)
						continue;
					hash.setStagesHash(Math.max(latest, hash.getStagesHash()));
					if (stageIds.contains(shown)) {
						// The shown stage was removed: the client reloads its stage view.
						Long stageModified = modified.get(shown);
						if (stageModified != null)
							hash.setStageHash(Math.max(stageModified.longValue(), hash.getStageHash()));
						else
							hash.setStagesReload(true);
					}
				}
			}
			catch (Exception e) {
				AppLog.ErrorLogger.logError(e);
			}
		}
	}
}
