/*
 * Gathers, per task id, the changed stage ids in one StageHashTask, whose type createTask
 * supplies. When refresh runs, each session showing a matching stage of the task gets its stage
 * hash raised to that stage row's modified time, or gets a reload flag when the row does not
 * exist.
 */
package app.refresh;

import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTask;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.task.RefreshController;
import v.AppLog;

/**
 * Delayed cache keyed by task id, collecting changed stage ids: clients showing one of those
 * stages of the task get the stage's modified time as stage hash. A null stage stands for all
 * stages of the task.
 */
public class StageHashUpdater extends DelayedTaskCache<StageHashUpdater.StageHashTask> {

	public StageHashUpdater(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}

	public void setStageFilter(int taskId, Integer stageId) {
		((StageHashTask)getTask(taskId)).addStageId(stageId);
	}

	@Override
	protected RefreshTask createTask(int id, int subId) {
		return new StageHashTask(this, id, subId);
	}

	static class StageHashTask extends RefreshTask {
		private Set<Integer> stageIds = new HashSet<Integer>();
		/**
		 * True once any caller passed a null stage id; refresh then ignores stageIds.
		 */
		private boolean allStages;

		StageHashTask(StageHashUpdater owner, int id, int subId) {
			super(owner, id, subId);
		}

		void addStageId(Integer stageId) {
			if (stageId == null)
				allStages = true;
			else
				stageIds.add(stageId);
		}

		@Override
		protected void refresh() {
			try {
				for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByTask(getId())) {
					ShowingTask showingTask = hash.getShowingTask();
					if (showingTask == null || showingTask.getTaskId() != getId() || showingTask.getShowStageId() == null)
						continue;
					int stageId = showingTask.getShowStageId().intValue();
					// With stageIds {3} and allStages false, a session showing stage 5 is skipped;
					// with allStages true it is kept.
					if (!allStages && !stageIds.contains(stageId))
						continue;
					TmTaskStageCriteria criteria = new TmTaskStageCriteria();
					criteria.taskId.eq(getId());
					criteria.stageId.eq(stageId);
					TmTaskStage stage = criteria.uniqueTmTaskStage();
					// Math.max keeps the hash from going back: a stored 200 and a modifiedAt of
					// 150 leave 200.
					if (stage != null)
						hash.setStageHash(Math.max(stage.getModifiedAt(), hash.getStageHash()));
					else
						hash.setStageReload(true);
				}
			}
			catch (Exception e) {
				// Any exception ends the loop, so the sessions after it keep their old hashes.
				AppLog.ErrorLogger.logError(e);
			}
		}
	}
}
