/*
 * Batches milestone reloads per project id. markProject fetches the pending MilestoneReloadTask
 * for the project and adds to it the subId, as a milestone id, along with the client id.
 * createTask makes the cache build that task type.
 */
package app.refresh;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ProjectRefreshGroup extends DelayedTaskCache<MilestoneReloadTask> {

	public ProjectRefreshGroup(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}

	public void markProject(int id, int subId, String clientId) {
		MilestoneReloadTask milestoneReloadTask = (MilestoneReloadTask)getTask(id);
		milestoneReloadTask.addMilestoneIds(new int[] { subId });
		milestoneReloadTask.addClientId(clientId);
	}
	protected MilestoneReloadTask newRefresh(int id, int subId) {
		return new MilestoneReloadTask(this, id, subId);
	}
	@Override
	protected RefreshTask createTask(int id, int subId) {
		return newRefresh(id, subId);
	}
}
