package app.refresh;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Delayed cache of milestone refreshes keyed by project id.
 */
public class MilestoneRefreshGroup extends DelayedTaskCache<MilestoneRefresh> {

	public MilestoneRefreshGroup(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}
	
	/**
	 * Milestones of the project changed: its clients get the new milestones hash.
	 */
	public void markStageChanged(int projectId) {
		getTask(projectId);
	}

	protected MilestoneRefresh newRefresh(int id, int subId) {
		return new MilestoneRefresh(this, id, subId);
	}
	@Override
	protected RefreshTask createTask(int id, int subId) {
		return newRefresh(id, subId);
	}
}
