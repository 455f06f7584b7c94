package app.refresh;

import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.tasks.model.ShowingMemberTasks;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

/**
 * Delayed cache of task change refreshes keyed by task id. The changes of one task within the
 * delay merge into one TaskChangeRefresh.
 */
public class MemberTasksUpdater extends DelayedTaskCache<TaskChangeRefresh> {

	public MemberTasksUpdater(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}

	/**
	 * The task changed (taskChanged), or moved to another task pool (milestoneChanged); memberId
	 * is a member whose task list reloads in any case, the ranges are the task's active and due
	 * range before and after, status the task's status before the change.
	 */
	public void setMemberTasks(int taskId, boolean taskChanged, Integer memberId, Callback<Long> activeRange,
			Callback<Long> newRange, String clientId, boolean milestoneChanged, Short status) {
		TaskChangeRefresh refresh = (TaskChangeRefresh)getTask(taskId);
		// Flags only go up while the refresh waits.
		if (taskChanged)
			refresh.setTaskChanged(true);
		if (milestoneChanged)
			refresh.setMilestoneChanged(true);
		refresh.setMemberId(memberId);
		refresh.setActiveRange(activeRange);
		refresh.setNewRange(newRange);
		if (clientId != null)
			refresh.addClientId5(clientId);
		if (status != null)
			refresh.setStatus(status);
	}

	/**
	 * The member task list of type 0 lists the member's tasks by due date, so due date changes
	 * count for it.
	 */
	public boolean isTaskTypeVisible(ShowingMemberTasks member) {
		return member.getType() == 0;
	}

	/**
	 * Hash of the sub-tasks of a task: the latest modified time among them, 0 for none.
	 */
	public static long computeSubTasksHash(MemberTasksUpdater owner, int parentTaskId) throws PersistentException {
		TmTaskCriteria criteria = new TmTaskCriteria();
		criteria.parentTaskId.eq(parentTaskId);
		criteria.setProjection(Projections.max("modifiedAt"));
		Number latest = (Number)criteria.uniqueResult();
		return latest == null ? 0 : latest.longValue();
	}

	@Override
	protected RefreshTask createTask(int id, int subId) {
		return new TaskChangeRefresh(this, id, subId);
	}
}
