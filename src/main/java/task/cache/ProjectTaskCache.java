/*
 * Ties the generic task cache to ProjectRefreshTask, building one task per string key for the
 * given organization.
 */
package task.cache;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ProjectTaskCache extends ScheduledTaskCache<String, ProjectRefreshTask> {

	public ProjectTaskCache(ScheduledThreadPoolExecutor scheduler) {
		super(scheduler);
	}

	@Override
	protected ProjectRefreshTask createTask(String key, int orgId) {
		return new ProjectRefreshTask(this, key, orgId);
	}

}
