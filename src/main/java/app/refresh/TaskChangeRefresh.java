/*
 * Gathers, through its setters, what changed about one task: change flags, its prior status, a
 * member, active and due date ranges, and clients to leave out. refresh then loads the task and
 * marks the client refresh hashes it affects: the task's own hash, the milestone and project task
 * lists, member task lists and their total counts, and parent and sub-task counts. Because the
 * member and range setters keep the first value given, repeated calls merge into one pending
 * refresh. If the task no longer exists, nothing is marked, and errors are logged.
 */
package app.refresh;

import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingMemberTasks;
import com.vp.vpserver.server.tasks.model.ShowingMilestone;
import com.vp.vpserver.server.tasks.model.ShowingProject;
import com.vp.vpserver.server.tasks.model.ShowingTask;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Projections;

import app.task.MemberTaskService;
import app.task.RefreshController;
import v.AppLog;

public class TaskChangeRefresh extends RefreshTask {
	/**
	 * Notify of change to task
	 */
	private boolean taskChanged;
	/**
	 * member whose tasks list is always reloaded
	 */
	private Integer memberId;
	/**
	 * active range change of the task, used by memberTasks
	 */
	private Callback<Long> activeRange;
	/**
	 * due range change of the task, used by memberTasks
	 */
	private Callback<Long> newRange;
	/**
	 * The owner is kept for task-type visibility checks and for computing sub-task hashes.
	 */
	public TaskChangeRefresh(MemberTasksUpdater owner, int id, int subId) {
		super(owner, id, subId);
		this.owner = owner;
	}

	public void setTaskChanged(boolean taskChanged) {
		this.taskChanged = taskChanged;
	}
	public void setMemberId(Integer memberId) {
		// Only the first call is stored; later calls leave the member unchanged.
		if (this.memberId == null)
			this.memberId = memberId;
	}
	public void setActiveRange(Callback<Long> range) {
		// The first range object is kept, and later non-null ranges only move its end. For
		// example, (10, 20) followed by (15, 30) leaves (10, 30). This changes the first Callback
		// object passed in.
		if (this.activeRange == null)
			this.activeRange = range;
		else if (range != null)
			this.activeRange.setEnd(range.getEnd());
	}
	/**
	 * Merges the same way as setActiveRange: the first range's start is kept and the latest end is
	 * used.
	 */
	public void setNewRange(Callback<Long> range) {
		if (this.newRange == null)
			this.newRange = range;
		else if (range != null)
			this.newRange.setEnd(range.getEnd());
	}
	/**
	 * Clients to exclude from event
	 */
	private Set<String> clientIds5 = new HashSet<String>();
	/**
	 * Gates the milestone count and reload work, and switches the milestone, project and parent
	 * updates from recomputing hashes to forcing reloads or flags.
	 */
	private boolean milestoneChanged;

	private Short status;
	/**
	 * Duplicate ids collapse in the set, which matters for the size test in refresh.
	 */
	public void addClientId5(String clientId) {
		clientIds5.add(clientId);
	}
	public void setMilestoneChanged(boolean milestoneChanged) {
		this.milestoneChanged = milestoneChanged;
	}
	/**
	 * status from before the task changed
	 */
	public void setStatus(Short status) {
		this.status = status;
	}

	/**
	 * Set once in the constructor and used in refresh for isTaskTypeVisible and
	 * computeSubTasksHash.
	 */
	final MemberTasksUpdater owner;

	@Override
	protected void refresh() {
		try {
			TmTaskCriteria criteria = new TmTaskCriteria();
			criteria.taskId.eq(getId());
			// A null result means the task is gone, and the whole refresh is skipped.
			TmTask task = criteria.uniqueTmTask();
			if (task != null) {
				long latestModified = task.getModifiedAt();
				ServerRefreshHash[] hashes = RefreshController.getInstance().getHashesByTask(getId());
				for (ServerRefreshHash hash : hashes) {
					// Every view of this task gets the task's modifiedAt as its hash, so a later
					// modification produces a different value.
					hash.setTaskHash(latestModified);
				}
				// With two or more excluded clients, no one is skipped. With zero or one, the
				// checks below skip the clients in the set. For example, {A} skips A, but {A, B}
				// skips neither.
				boolean multiple = clientIds5.size() > 1;
				if (milestoneChanged) {
					{
						hashes = RefreshController.getInstance().getHashesByMilestone(task.getMilestone().getMilestoneId());
						// mark showing milestone active and closed counts changed
						for (ServerRefreshHash hash : hashes) {
							if ((multiple || !clientIds5.contains(hash.getClientId()))) {
								ShowingMilestone milestone = hash.getShowingMilestone();
								// Hashes found by milestone are checked again, so only a view that
								// is currently showing this milestone is flagged.
								if (milestone != null && milestone.getMilestoneId() == task.getMilestone().getMilestoneId()) {
									milestone.setMilestoneTasksActiveCountChanged(true);
									milestone.setMilestoneTasksClosedCountChanged(true);
								}
							}
						}
					}
					{
						TmTaskCriteria c2 = new TmTaskCriteria();
								// check if there are open tasks for milestone
						c2.createMilestoneCriteria()
								.milestoneId.eq(task.getMilestone().getMilestoneId());
						// Status 4 counts as not open. The changed task is left out so that only
						// other tasks count; when its own status is 4, the status filter already
						// excludes it.
						c2.status.ne((short) 4);
						if (task.getStatus() != 4)
							c2.taskId.ne(task.getTaskId());
						c2.setProjection(Projections.id());
						// An id projection with at most one row makes this an existence check: a
						// non-null result means at least one other open task remains.
						c2.setMaxResults(1);
						boolean active = c2.uniqueResult() != null;
						if (!active) {
							// no other open task in milestone, reload the project's milestones
							hashes = RefreshController.getInstance().getHashesByProject(task.getMilestone().getTwProjectId());
							for (ServerRefreshHash hash : hashes) {
								hash.setMilestonesReload(true);
							}
						}
					}
				}
				if (taskChanged) {
					// update milestone tasks list, reload result if closed
					int milestoneId = task.getMilestone().getMilestoneId();
					// A milestone change that leaves the task at status 4 forces a full reload for
					// clients that are not excluded. Otherwise the list hash is recomputed for
					// every view showing this milestone, with no client exclusion.
					if (milestoneChanged && task.getStatus() == 4) {
						hashes = RefreshController.getInstance().getHashesByMilestone(milestoneId);
						for (ServerRefreshHash hash : hashes) {
							if ((multiple || !clientIds5.contains(hash.getClientId()))) {
								hash.setMilestoneTasksReload(true);
							}
						}
					}
					else {
						hashes = RefreshController.getInstance().getHashesByMilestone(milestoneId);
						for (ServerRefreshHash hash : hashes) {
							ShowingMilestone milestone = hash.getShowingMilestone();
							if (milestone != null && milestone.getMilestoneId() == milestoneId) {
								long hash2 = TaskHashCache.computeMilestoneTasksHash(milestone, null);
								hash.setMilestoneTasksHash(hash2);
							}
						}
					}

					// update project tasks list
					int projectId = task.getMilestone().getTwProjectId();
					if (milestoneChanged && task.getStatus() == 4) {
						hashes = RefreshController.getInstance().getHashesByProjectOrShared(projectId, true);
						for (ServerRefreshHash hash : hashes) {
							if ((multiple || !clientIds5.contains(hash.getClientId()))) {
								hash.setProjectTasksReload(true);
							}
						}
					}
					else {
						hashes = RefreshController.getInstance().getHashesByProjectOrShared(projectId, true);
						for (ServerRefreshHash hash : hashes) {
							ShowingProject project = hash.getShowingProject();
							// Each view with a showing project gets a hash recomputed for this
							// task's project id.
							if (project != null) {
								long hash2 = TaskHashCache.computeProjectTasksHash(projectId, project);
								hash.setProjectTasksHash(hash2);
							}
						}
					}

					// clients whose total task count must be refreshed
					Set<String> myTaskNewRangeRecipients = new HashSet<String>();
					Integer assigneeId = null;
					// Statuses 0 and 1 take the active stage's assignee, which is null when
					// unassigned. Statuses 2 and 3 take the verifier. Any other status leaves the
					// assignee null, so the assignee blocks below are skipped.
					switch (task.getStatus()) {
					case 0:
					case 1:
						assigneeId = (task.getActiveStage().getAssignTo() == null ? null :
							task.getActiveStage().getAssignTo().getUserInfoId());
						break;
					case 2:
					case 3:
						assigneeId = task.getVerifyBy();
						break;
					default:
						break;
					}
					// [start] memberTasks hash update
					if (assigneeId != null) {
						hashes = RefreshController.getInstance().getHashesByMemberTasks(assigneeId);
						for (ServerRefreshHash hash : hashes) {
							ShowingMemberTasks member = hash.getShowingMemberTasks();
							if (member != null && member.getMemberId() == assigneeId) {
								if (owner.isTaskTypeVisible(member)) {
									// due date falls in the shown period
									if (memberId != null && newRange == null
											&& task.getActiveStage().getDueDate() != null
											&& member.getPeriodTo() != null) {
										// With no periodFrom, a due date counts when it is before
										// periodTo, that is at most periodTo - 1. With a
										// periodFrom, both ends are inclusive. For example, with
										// periodTo 1000, a due date of 999 counts and 1000 does
										// not; with periodFrom 500 added, 1000 counts.
										long before = member.getPeriodTo() - 1;
										Long after = member.getPeriodFrom();
										long last = member.getPeriodTo();
										if (after == null	&& task.getActiveStage().getDueDate() <= before) {
											myTaskNewRangeRecipients.add(hash.getClientId());
										}
										else if (after != null && after <= task.getActiveStage().getDueDate()
												&& task.getActiveStage().getDueDate() <= last) {
											myTaskNewRangeRecipients.add(hash.getClientId());
										}
									}
								}
								// check if the task active range changed from before to after a date
								if (activeRange != null) {
									long now = System.currentTimeMillis();
									boolean started = activeRange.getStart() == null || activeRange.getStart() <= now;
									boolean ended = activeRange.getEnd() == null || activeRange.getEnd() <= now;
									// The count is flagged when exactly one of started and ended
									// holds. For example, start 100, end 200 and now 150 give true
									// and false. A range with neither start nor end gives true and
									// true, so nothing is flagged.
									if (started != ended) {
										hash.setMyNewTaskCountChanged(true);
									}
								}
								// check if task range is visible in memberTasks for reload and totalCount
								if (member.getProjectId() == null || member.getProjectId() == task.getMilestone().getTwProjectId()) {
									boolean reloadIt = false;
									if (activeRange != null && activeRange.getEnd() != null) {
										// reload list
										long now = System.currentTimeMillis();
										// Reloads when the active range has started (or has no
										// start) and its end is still in the future.
										reloadIt = (activeRange.getStart() == null ||	activeRange.getStart() <= now) &&
												activeRange.getEnd() > now;
									}
									if (!reloadIt && newRange != null && newRange.getStart() != null) {
										// reload list
										if (member.getPeriodFrom() == null && member.getPeriodTo() != null) {
											// reload if range overlaps periodTo
											long last = member.getPeriodTo();
											// With only periodTo set, the list reloads when the
											// new range starts before periodTo and ends at or
											// after it, or has no end. For example, periodTo 1000
											// with range (800, 1200) reloads.
											reloadIt = newRange.getStart() < last &&
													(newRange.getEnd() == null || newRange.getEnd() >= last);
										}
										else if (member.getPeriodFrom() != null && member.getPeriodTo() != null) {
											// With both bounds set, the list reloads when the new
											// start lies inside [periodFrom, periodTo] and the end
											// is missing or outside it. For example, period (100,
											// 200) with range (150, 250) reloads, while (150, 180)
											// does not.
											reloadIt = member.getPeriodFrom() <= newRange.getStart()
													&& newRange.getStart() <= member.getPeriodTo()
													&& (newRange.getEnd() == null || newRange.getEnd() < member.getPeriodFrom()
													|| member.getPeriodTo() < newRange.getEnd());
										}
									}
									if (reloadIt) {
										hash.setMyTasksReload(true);
									}
									else {
										// When no reload is needed, the list hash is recomputed
										// for the user of this client.
										hash.setMyTasksHash(MemberTaskService.getTasksModifiedHash(member, null,
												hash.getUserInfoId()));
									}
								}
							}
						}
					}
					// [end] memberTasks hash update
					if (newRange != null && assigneeId != null) {
						hashes = RefreshController.getInstance().getHashesByMemberTasks(assigneeId);
						for (ServerRefreshHash hash : hashes) {
							String clientId = hash.getClientId();
							ShowingMemberTasks member = hash.getShowingMemberTasks();
							if (member != null && member.getMemberId() == assigneeId) {
								if (owner.isTaskTypeVisible(member) && member.getPeriodTo() != null) {
									// periodTo is unboxed here only after the null check above, so a
									// list with no period end is skipped.
									long before = member.getPeriodTo() - 1;
									Long after = member.getPeriodFrom();
									long last = member.getPeriodTo();
									// new task no due date
									if (newRange.getStart() == null && newRange.getEnd() != null) {
										if (after == null && before >= newRange.getEnd()) {
											myTaskNewRangeRecipients.add(clientId);
										}
										else if (after != null && after <= newRange.getEnd() && newRange.getEnd() <= last) {
											myTaskNewRangeRecipients.add(clientId);
										}
									}
									// un-due
									else if (newRange.getStart() != null && newRange.getEnd() == null) {
										if (after == null && before >= newRange.getStart()) {
											myTaskNewRangeRecipients.add(clientId);
										}
										else if (after != null && after <= newRange.getStart() && newRange.getStart() <= last) {
											myTaskNewRangeRecipients.add(clientId);
										}
									}
									// task due date change
									else if (newRange.getStart() != null && newRange.getEnd() != null) {
										// With no periodFrom, a client is added when exactly one
										// of start and end is at or before periodTo - 1. For
										// example, periodTo 1000 with (900, 1100) adds the client,
										// but (900, 950) does not.
										if (after == null) {
											// included in range already
											if (newRange.getStart() <= before && newRange.getEnd() > before) {
												myTaskNewRangeRecipients.add(clientId);
											}
											// was included in range
											else if (newRange.getStart() > before && newRange.getEnd() <= before) {
												myTaskNewRangeRecipients.add(clientId);
											}
										}
										// With a periodFrom, a client is added when exactly one of
										// start and end lies inside [after, last], so the task
										// moved into or out of the shown period.
										if (after != null) {
											// included now
											if (after <= newRange.getStart() && newRange.getStart() <= last) {
												if (newRange.getEnd() > last || newRange.getEnd() < after) {
													myTaskNewRangeRecipients.add(clientId);
												}
											}
											// was included before
											else if (newRange.getStart() > last || newRange.getStart() < after) {
												if (after <= newRange.getEnd() && newRange.getEnd() <= last) {
													myTaskNewRangeRecipients.add(clientId);
												}
											}
										}
									}
								}
							}
						}
					}
					{
						// Lists of the given member are always reloaded, subject to the client
						// exclusion and the project match. Their total count is flagged directly,
						// using the same due date test as for the assignee.
						if (memberId != null) {
							for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByMemberTasks(memberId)) {
								if (multiple || !clientIds5.contains(hash.getClientId())) {
									ShowingMemberTasks member = hash.getShowingMemberTasks();
									if (member != null && member.getMemberId() == memberId &&
											(member.getProjectId() == null ||
											member.getProjectId() == task.getMilestone().getTwProjectId())) {
										// always reload this member's tasks list
										hash.setMyTasksReload(true);
										// update totalCount if task's due date falls in range
										if (newRange == null	&& task.getActiveStage().getDueDate() != null
												&& member.getPeriodTo() != null) {
											if (owner.isTaskTypeVisible(member)) {
												long before = member.getPeriodTo() - 1;
												Long after = member.getPeriodFrom();
												long last = member.getPeriodTo();
												if (after == null	&& task.getActiveStage().getDueDate() <= before) {
													member.setTotalTasksCountChanged(true);
												}
												else if (after != null && after <= task.getActiveStage().getDueDate()
														&& task.getActiveStage().getDueDate() <= last) {
													member.setTotalTasksCountChanged(true);
												}
											}
										}
									}
								}
							}
						}
					}
					// Clients collected in either pass get the total count flag on the assignee's
					// list, limited to lists matching this task's project.
					if (!myTaskNewRangeRecipients.isEmpty() && assigneeId != null) {
						hashes = RefreshController.getInstance().getHashesByMemberTasks(assigneeId);
						for (ServerRefreshHash hash : hashes) {
							ShowingMemberTasks member = hash.getShowingMemberTasks();
							if (member != null && member.getMemberId() == assigneeId &&
									(member.getProjectId() == null ||
											member.getProjectId() == task.getMilestone().getTwProjectId()) &&
									myTaskNewRangeRecipients.contains(hash.getClientId())) {
								member.setTotalTasksCountChanged(true);
							}
						}
					}
				}
				// Only a prior status of 1, 2 or 3 updates the parent's sub-task hash and reloads
				// the sub-tasks.
				if (status != null && (status == 1 ||
						status == 3 || status == 2)) {
					// affects subTask count, update parentId
					if (task.getParentTaskId() != null) {
						hashes = RefreshController.getInstance().getHashesByTask(task.getParentTaskId());
						// The hash is computed once, and only when some view shows the parent. It
						// is applied only to views that show the parent with sub-tasks visible.
						if (hashes.length > 0) {
							long hash = MemberTasksUpdater.computeSubTasksHash(owner, task.getParentTaskId());
							for (ServerRefreshHash hash2 : hashes) {
								ShowingTask showingTask = hash2.getShowingTask();
								if (showingTask != null && 
										showingTask.getTaskId() == task.getParentTaskId() &&
										showingTask.isShowSubTasks()) {
									hash2.setSubTasksHash(hash);
								}
							}
						}
					}
					// affects parent count, notify sub taskIds
					TmTaskCriteria tc = new TmTaskCriteria();
					// Projecting taskId returns the ids of the direct sub-tasks, which are read as
					// Numbers, and every view of each of them is told to reload.
					tc.parentTaskId.eq(getId());
					tc.setProjection(Projections.property("taskId"));
					List<?> subTasks = tc.list();
					for (Object subTaskId : subTasks) {
						hashes = RefreshController.getInstance().getHashesByTask(((Number)subTaskId).intValue());
						for (ServerRefreshHash hash : hashes) {
							hash.setTaskReload(true);
						}
					}
				}
				// After a milestone change, every view of the parent is flagged. Otherwise only
				// views that pass the ownership test below are flagged.
				if (task.getParentTaskId() != null) {
					hashes = RefreshController.getInstance().getHashesByTask(task.getParentTaskId());
					if (milestoneChanged) {
						for (ServerRefreshHash hash : hashes) {
							ShowingTask showingTask = hash.getShowingTask();
							if (showingTask != null && 
									showingTask.getTaskId() == task.getParentTaskId()) {
								showingTask.setSubTasksCountChanged(true);
							}
						}
					}
					else {
						// mark the sub task count changed for the member or the task's current owner
						for (ServerRefreshHash hash : hashes) {
							// This local status shadows the field, which is the prior status and
							// is read as this.status.
							short status = task.getStatus();
							boolean active = status == 0 || status == 1;
							boolean forVerify = status == 2 || status == 3;
							// && binds tighter than ||, so this holds for a null prior status, a
							// prior status of 1 that is now 0 or 1, or a prior status of 9 that is
							// now 2 or 3. For example, a prior status of 1 that is now 0 makes it
							// owned.
							boolean owned = this.status == null || this.status == 1 && active ||
									this.status == 9 && forVerify;
							if (owned) {
								boolean reloadIt = false;
								// A view belonging to the given member is flagged. Otherwise the
								// view must belong to the task's current assignee or verifier,
								// chosen by status as above.
								if (memberId != null && hash.getUserInfoId() == memberId) {
									reloadIt = true;
								}
								else {
									// task assigned to other user
									Integer assigneeId = null;
									switch (status) {
									case 0:
									case 1:
										assigneeId = (task.getActiveStage().getAssignTo() == null ? null :
											task.getActiveStage().getAssignTo().getUserInfoId());
										break;
									case 2:
									case 3:
										assigneeId = task.getVerifyBy();
										break;
									default:
										break;
									}
									if (assigneeId != null && assigneeId == hash.getUserInfoId()) {
										reloadIt = true;
									}
								}
								if (reloadIt) {
									hash.getShowingTask().setSubTasksCountChanged(true);
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Errors are logged and not rethrown, and hashes marked before a failure stay marked.
			AppLog.ErrorLogger.logError(e);
		}
	}
}
