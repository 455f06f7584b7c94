/*
 * Accumulates the tasks to report to one recipient in two lists, assigned and updated. It also
 * keeps the creation time and the default organization id read at construction. addEntry picks the
 * list by type, ignores unknown types and keeps one entry per task id in each list.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import app.org.InstanceConfig;
import v.AppLog;

public class PendingNotification {
	public static final short TYPE_ASSIGNED = 0;
	public static final short TYPE_UPDATED = 1;
	final ScheduledFuture<?> future;
	List<NotifyEntry> assigned;
	List<NotifyEntry> followed;
	final int userId;
	final long createdAt;
	final NotifyScheduler manager;
	PendingNotification(final NotifyScheduler manager, final ScheduledFuture f) {
		this.manager = manager;
		this.assigned = new ArrayList<NotifyEntry>();
		this.followed = new ArrayList<NotifyEntry>();
		this.future = f;
		this.userId = InstanceConfig.getDefaultOrganizationId();
		createdAt = System.currentTimeMillis();
	}
	final synchronized void addEntry(final int taskId, final Integer stageId, short type) {
		List<NotifyEntry> lst = null;
		if (type == TYPE_ASSIGNED) {
			lst = this.assigned;
		} else if (type == TYPE_UPDATED) {
			lst = this.followed;
		} else {
			return;
		}
		NotifyEntry found = null;
		for (NotifyEntry t : lst) {
			if (t.taskId == taskId) {
				AppLog.ErrorLogger.info("already added #"+t.taskId+" to notify");
				found = t;
				break;
			}
		}
		if (found == null) {
			lst.add(new NotifyEntry(manager, taskId, stageId));
		} else {
			// A null stage widens an existing entry to the whole task: adding task 7 with stage 3,
			// then task 7 with null, leaves one entry with no stage.
			if (stageId == null && found.stageId != null) {
				found.stageId = null;
			}
		}
	}
}
