/*
 * Batches member-task refreshes per user id. markMyTasks records its reload request, client,
 * project and due-date flags on the pending MyTasksRefresh, which the cache builds through
 * createTask.
 */
package app.refresh;

import java.util.Calendar;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.task.TaskService;

public class TaskRefreshGroup extends DelayedTaskCache<MyTasksRefresh> {

	public TaskRefreshGroup(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}

	/**
	 * Mark memberTasks list for refresh, flag overdue and due tomorrow dates
	 */
	public void markMyTasks(int userInfoId, int projectId, Long[] dueDates, boolean reload, String clientId) {
		MyTasksRefresh refresh = (MyTasksRefresh)getTask(userInfoId);
		// Reload is only ever turned on here, so a later call with false leaves an earlier request
		// intact.
		if (reload)
			refresh.setDirty(reload);
		refresh.addClientId7(clientId);
		refresh.addProjectId(projectId);
		if (dueDates != null) {
			// The bounds use the default Calendar time zone. latestOverdue is one millisecond
			// before the start of today, and the due-soon window spans tomorrow from its
			// startOfDay to its endOfDay.
			Calendar date = Calendar.getInstance();
			long latestOverdue = TaskService.startOfDay(date.getTimeInMillis()) - 1;
			date.add(Calendar.DATE, 1);
			long earliestDueSoon = TaskService.startOfDay(date.getTimeInMillis());
			long latestDueSoon = TaskService.endOfDay(date.getTimeInMillis());
			for (Long dueDate : dueDates) {
				// mark if includes overdue tasks
				if (dueDate <= latestOverdue) {
					refresh.setOverdue(true);
				}
				else if (earliestDueSoon <= dueDate && dueDate <= latestDueSoon) {
					refresh.setDueSoon(true);
				}
			}
		}
	}
	protected MyTasksRefresh newRefresh(int id, int subId) {
		return new MyTasksRefresh(this, id, subId);
	}
	@Override
	protected RefreshTask createTask(int id, int subId) {
		return newRefresh(id, subId);
	}
}
