/*
 * Refreshes the member-task lists that clients show for one member id. Callers first build up
 * state on the pending task: the client ids to skip, the project ids touched, and the overdue or
 * due-soon flags. refresh then walks the member's refresh hashes, recomputes each matching list
 * hash, and flags reloads and total-count changes.
 */
package app.refresh;

import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingMemberTasks;

import java.util.HashSet;
import java.util.Set;

import app.task.MemberTaskService;
import app.task.RefreshController;
import v.AppLog;

public class MyTasksRefresh extends RefreshTask {
	/**
	 * Used to exclude recipients by clientId
	 */
	private Set<String> clientIds7 = new HashSet<String>();
	public void addClientId7(String clientId) {
		if (clientId != null)
			clientIds7.add(clientId);
	}
	/**
	 * Holds the project ids of the changed tasks. A list scoped to one project is refreshed only
	 * if that project is in this set, while a list with no project is always refreshed.
	 */
	private Set<Integer> projectIds = new HashSet<Integer>();
	public void addProjectId(int projectId) {
		projectIds.add(projectId);
	}
	public MyTasksRefresh(TaskRefreshGroup owner, int id, int subId) {
		super(owner, id, subId);
		this.owner = owner;
	}

	private boolean overdue = false;

	public void setOverdue(boolean overdue) {
		this.overdue = overdue;
	}

	private boolean dueSoon = false;

	public void setDueSoon(boolean dueSoon) {
		this.dueSoon = dueSoon;
	}
	final TaskRefreshGroup owner;
	@Override
	protected void refresh() {
		try {
			for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByMemberTasks(getId())) {
				// A client is skipped only when it is the single recorded source. With zero ids or
				// several ids, every client is processed.
				if (clientIds7.size() != 1 || !clientIds7.contains(hash.getClientId())) {
					ShowingMemberTasks member = hash.getShowingMemberTasks();
					if (member != null && member.getMemberId() == getId() &&
							(member.getProjectId() == null ||
									projectIds.contains(member.getProjectId()))) {
						// The list hash is recomputed either way; dirty adds a full reload on top.
						if (isDirty())
							hash.setMyTasksReload(true);
						hash.setMyTasksHash(MemberTaskService.getTasksModifiedHash(member, null,
								hash.getUserInfoId()));
						// For a list with only periodTo set, the total count is flagged when the
						// batch is dirty or has overdue dates. For other lists it is flagged when
						// the batch is dirty or due soon and isSameDate holds for the client's
						// time zone.
						if ((isDirty() || overdue) && member.getPeriodFrom() == null &&
								member.getPeriodTo() != null) {
							member.setTotalTasksCountChanged(true);
						}
						else if ((isDirty() || dueSoon) && member.isSameDate(hash.getTimeZone())) {
							member.setTotalTasksCountChanged(true);
						}
					}
				}
			}
		}
		catch (Exception e) {
			AppLog.ErrorLogger.logError(e);
		}
	}
}
