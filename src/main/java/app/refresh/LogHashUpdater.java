package app.refresh;

import com.vp.vpserver.server.model.TmStoryCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTask;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.hibernate.criterion.Projections;

import app.task.RefreshController;
import v.AppLog;

/**
 * Delayed cache keyed by task id: a log (story) was written for the task, and the clients showing
 * the task get the time of its newest log as their logs hash, so they fetch the new logs.
 */
public class LogHashUpdater extends DelayedTaskCache<LogHashUpdater.LogHashTask> {

	public LogHashUpdater(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}

	public void queueUpdate(int taskId) {
		getTask(taskId);
	}

	@Override
	protected RefreshTask createTask(int id, int subId) {
		return new LogHashTask(this, id, subId);
	}

	static class LogHashTask extends RefreshTask {
		LogHashTask(LogHashUpdater owner, int id, int subId) {
			super(owner, id, subId);
		}

		@Override
		protected void refresh() {
			try {
				TmStoryCriteria criteria = new TmStoryCriteria();
				criteria.createTaskCriteria().taskId.eq(getId());
				// The task's logs are the stories below 1000; the others are sign-ins and the like.
				criteria.type.lt((short) 1000);
				criteria.setProjection(Projections.max("logAt"));
				Number latest = (Number)criteria.uniqueResult();
				if (latest == null)
					return;
				for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByTask(getId())) {
					ShowingTask showingTask = hash.getShowingTask();
					if (showingTask != null && showingTask.getTaskId() == getId())
						hash.setTaskLogsHash(Math.max(latest.longValue(), hash.getTaskLogsHash()));
				}
			}
			catch (Exception e) {
				AppLog.ErrorLogger.logError(e);
			}
		}
	}
}
