/*
 * Serves project-level task management for one project on behalf of one client: project details,
 * paged task lists, milestone (task pool) creation and listing, moving tasks together with their
 * sub-tasks between milestones, the project's status list, membership, stakeholder groups and task
 * dependencies. Each instance holds a project ID, the client's refresh hash and a server refresh
 * hash that is looked up lazily. The list methods write the newest modifiedAt they saw into both
 * hashes and clear reload flags, and fetchMoreTasks compares those values to decide whether to
 * send one more page or reload every shown row. Paging relies on the ShowingProject kept in the
 * server hash: listTasks creates it, and fetchTasks, listFilteredTasks and fetchMoreTasks read it.
 * Moves go through changeTaskPool or massChangeTaskPool into applyMilestoneChange, which commits
 * the move, renumbers list indexes in a second transaction through reindexTasks and then sends
 * refresh notifications.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.ProjectDTO;
import com.vp.vpserver.client.model.task.SubTaskMovementDTO;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.TaskDependencyDTO;
import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.client.model.task.TaskProjectDTO;
import com.vp.vpserver.client.model.task.result.ChangeTaskPoolWithSubtasksResult;
import com.vp.vpserver.client.model.task.result.FetchResult;
import com.vp.vpserver.client.model.task.result.MassChangeTaskPoolResult;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.server.model.TWPermissionDetachedCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectDetachedCriteria;
import com.vp.vpserver.server.model.TWStakeholder;
import com.vp.vpserver.server.model.TWStakeholderDAO;
import com.vp.vpserver.server.model.TWStakeholderGroup;
import com.vp.vpserver.server.model.TWStakeholderGroupCriteria;
import com.vp.vpserver.server.model.TWStakeholderGroupDAO;
import com.vp.vpserver.server.model.TmDependOnTaskCriteria;
import com.vp.vpserver.server.model.TmFollower;
import com.vp.vpserver.server.model.TmFollowerDAO;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmMilestoneStatusCriteria;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryCriteria;
import com.vp.vpserver.server.model.TmStoryDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskDetachedCriteria;
import com.vp.vpserver.server.model.TmTaskRoleStatusEnum;
import com.vp.vpserver.server.model.TmTaskRoleStatusEnumCriteria;
import com.vp.vpserver.server.model.TmTaskRoleStatusEnumDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserDetachedCriteria;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDetachedCriteria;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingProject;
import com.vp.vpserver.server.tasks.model.ShowingTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.LockMode;
import org.hibernate.NullPrecedence;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.bootstrap.TeamworkServerConfig;
import app.diskusage.OrganizationIdSequencer;
import app.events.ProjectSessionRegistry;
import app.org.HtmlEscaper;
import app.org.InstanceConfig;
import app.project.ProjectNames;
import app.refresh.Callback;
import app.refresh.TaskHashCache;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

/**
 * Each instance is bound to one project ID and one client refresh hash. Most methods read or
 * update the matching server hash, so a service built for a project other than the one the hash is
 * viewing can still change that hash's view state.
 */
public class ProjectTaskService {
	
	/**
	 * Page size that listTasks and listFilteredTasks load. fetchMoreTasks also adds this value to
	 * the shown row count before each further fetch.
	 */
	private static final int PAGE_SIZE = 100;
	
	/**
	 * The value -1 removes the project restriction in buildTaskCriteria and listTaskDependencies.
	 * Every other query uses it as an exact project ID.
	 */
	private int projectId;
	private ClientRefreshHash clientHash;
	/**
	 * Stays null until loadServerHash resolves it from the client ID, unless a constructor
	 * supplies it.
	 */
	private ServerRefreshHash serverHash;
	
	public ProjectTaskService(int projectId, ClientRefreshHash clientHash) {
		this.projectId = projectId;
		this.clientHash = clientHash;
	}
	
	public ProjectTaskService(int projectId, ClientRefreshHash clientHash, ServerRefreshHash serverHash) {
		this.projectId = projectId;
		this.clientHash = clientHash;
		this.serverHash = serverHash;
	}
	
	/**
	 * The project ID is taken from the server hash, so the service works on whichever project that
	 * hash is currently viewing.
	 */
	public ProjectTaskService(ClientRefreshHash hash, ServerRefreshHash hash2) {
		this(hash2.getProjectId(), hash);
		this.serverHash = hash2;
	}
	
	/**
	 * Looks up the hash by client ID only while the field is null, so a hash passed to a
	 * constructor is used as is and a found hash is reused by every later call on this instance.
	 */
	private ServerRefreshHash loadServerHash() {
		if (serverHash == null) {
			serverHash = RefreshController.getInstance().findHash(clientHash.getClientId());
		}
		return serverHash;
	}
	
	public int getUserInfoId() {
		return loadServerHash().getUserInfoId();
	}
	
	/**
	 * Returns a result with a null value when the project does not exist. Otherwise it gathers the
	 * name, the permission, members, non-members, open milestones and statuses into one DTO.
	 */
	public RequestResult<ProjectDTO> getProjectDetail() throws PersistentException {
		TWProject project = TWProjectDAO.loadByProjectId(projectId);
		if (project == null) {
			return new RequestResult<ProjectDTO>(clientHash, null);
		}

		ProjectDTO dto = new ProjectDTO();
		dto.setId(project.getProjectId());
		dto.setName(ProjectNames.displayNameOf(project));
		// The permission is read from the server hash before the project-switch reset below, so it
		// does not depend on which project the hash was viewing.
		dto.setPermission(loadServerHash().getProjectPermission(projectId));
		
		// Reset the milestone view when switching projects:
		ServerRefreshHash hash = loadServerHash();
		// getMilestones below reads showClosedMilestones, so clearing it here makes the first load
		// of a newly viewed project list only milestones that are not closed.
		if (hash.getProjectId() != projectId) {
			hash.setProjectId(projectId);
			hash.setShowClosedMilestones(false);
		}

		dto.setMembers(getMembers());
		// searchMembers with both filters null returns every user who qualifies as a non-member of
		// this project, unfiltered.
		dto.setNonMembers(searchMembers(null, null).getValue());
		dto.setMilestones(getMilestones());
		// The flag is only ever set to true here. With no closed milestones it keeps whatever
		// default ProjectDTO gives it.
		if (countClosedMilestones() > 0) {
			dto.setHasClosedMilestone(true);
		}
		dto.setStatuses(getStatuses());
		
		RequestResult<ProjectDTO> result = new RequestResult<ProjectDTO>();
		result.setValue(dto);
		result.setRefreshHash(clientHash);
		
		return result;
	}
	
	/**
	 * Returns the project's status names ordered by enumIndex, or an empty array when the project
	 * has none.
	 */
	public String[] getStatuses() throws PersistentException {
		TmTaskRoleStatusEnumCriteria criteria = new TmTaskRoleStatusEnumCriteria();
		criteria.projectId.eq(projectId);
		criteria.enumIndex.order(true);
		criteria.setProjection(Projections.property("status"));
		List list = criteria.list();
		return (String[]) list.toArray(new String[list.size()]);
	}
	
	/**
	 * Rewrites the status list position by position against the existing rows in enumIndex order.
	 * For example, with rows (1:A, 2:B, 3:C), input [A, X] renames row 2 to X and deletes row 3,
	 * while input [A, B, C, D] leaves the first three rows alone and adds D with index 4. The
	 * existing rows are read before the transaction begins.
	 */
	public void saveStatuses(String[] statuses) throws PersistentException {
		TmTaskRoleStatusEnumCriteria criteria = new TmTaskRoleStatusEnumCriteria();
		criteria.projectId.eq(projectId);
		criteria.enumIndex.order(true);
		TmTaskRoleStatusEnum[] statusRows = criteria.listTmTaskRoleStatusEnum();
		
		PersistentTransaction tran = null;
		try {
			tran = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			// Holds the index of the last existing row passed, so appended rows continue after it.
			// When there are no existing rows, the first new status gets index 1.
			int enumIndex = 0;
			for (int i=0; i<statuses.length; i++) {
				if (i < statusRows.length) {
					// Modify the record.
					String oldStatus = statusRows[i].getStatus();
					// Rows whose text is unchanged are not saved again.
					if (!statuses[i].equals(oldStatus)) {
						statusRows[i].setStatus(statuses[i]);
						TmTaskRoleStatusEnumDAO.save(statusRows[i]);
					}
					enumIndex = statusRows[i].getEnumIndex();
				} else {
					// Create a new record.
					TmTaskRoleStatusEnum statusRow = TmTaskRoleStatusEnumDAO.createTmTaskRoleStatusEnum();
					statusRow.setEnumIndex(++enumIndex);
					statusRow.setProjectId(projectId);
					statusRow.setStatus(statuses[i]);
					TmTaskRoleStatusEnumDAO.save(statusRow);
				}
			}
			
			// Rows beyond the new list's length are deleted, so the list can shrink as well as
			// grow.
			if (statusRows.length > statuses.length) {
				for (int i=statuses.length; i<statusRows.length; i++) {
					// delete the rest.
					TmTaskRoleStatusEnumDAO.delete(statusRows[i]);
				}
			}
			
			tran.commit();
			
		} catch (PersistentException e) {
			// Only a PersistentException triggers the rollback, and it is then rethrown to the
			// caller.
			if (tran != null) {
				tran.rollback();
			}
			throw e;
		}
	}
	
	/**
	 * Counts this project's milestones whose status is in MilestoneStatuses.closedStatuses(). A
	 * null count result is treated as 0.
	 */
	int countClosedMilestones() throws PersistentException {
		TmMilestoneCriteria criteria = new TmMilestoneCriteria();
		criteria.status.in(MilestoneStatuses.closedStatuses());
		criteria.twProjectId.eq(projectId);
		criteria.setProjection(Projections.rowCount());
		Number number = (Number) criteria.uniqueResult();
		return number != null ? number.intValue() : 0;
	}
	
	/**
	 * Lists milestones using the server hash's current showClosedMilestones setting.
	 * listMilestones also writes the milestones hash and that same flag back.
	 */
	MilestoneLookupDTO[] getMilestones() throws PersistentException {
		boolean showClosed = loadServerHash().isShowClosedMilestones();
		return listMilestones(showClosed).getValue();
	}
	
	/**
	 * Checks project access, then prepares the ShowingProject view (sort, tag filter, closed tasks
	 * hidden) and returns its first page. fetchMoreTasks and listFilteredTasks depend on the view
	 * object created here.
	 */
	public RequestResult<TaskDTO[]> listTasks(short sortBy, Integer filterTag) throws Exception {
		PermissionChecks.requireProjectAccess(clientHash, projectId);
		
		// With the hash at 0, any page containing a task with a nonzero modifiedAt raises it in
		// fetchTasks, so the client hash is re-synchronised even if earlier values were higher. An
		// empty page leaves both hashes untouched.
		resetTasksHash();
		
		// Reset the view when switching projects:
		ServerRefreshHash hash = loadServerHash();
		// A switch to another project also drops the shown task, which the milestone reset in
		// getProjectDetail does not do.
		if (hash.getProjectId() != projectId) {
			hash.setShowingTask(null);
			hash.setProjectId(projectId);
			hash.setShowClosedMilestones(false);
		}
		
		ShowingProject showingProject = hash.getShowingProject();
		if (showingProject == null) {
			showingProject = new ShowingProject();
			loadServerHash().setShowingProject(showingProject);
		}
		showingProject.setSortBy(sortBy);
		showingProject.setFilterTag(filterTag);
		// This entry point always hides closed tasks. listFilteredTasks is the path that can show
		// them.
		showingProject.setShowClosedTasks(false);
		TaskDTO[] tasks = fetchTasks(0, PAGE_SIZE);
		
		return new RequestResult<TaskDTO[]>(clientHash, tasks);
	}
	
	/**
	 * Requires a ShowingProject in the server hash, because buildTaskCriteria reads its settings.
	 * It records how far paging has reached and raises the project tasks hash to the newest
	 * modifiedAt among the returned rows.
	 */
	public TaskDTO[] fetchTasks(int start, Integer pageSize) throws PersistentException {
		ServerRefreshHash hash = loadServerHash();
		ShowingProject showingProject = hash.getShowingProject();
		TmTaskCriteria criteria = buildTaskCriteria(start, pageSize, showingProject, true);
		TmTask[] rows = criteria.listTmTask();
		TaskDTO[] dtos = new TaskDTO[rows.length];
		long latest = 0L;
		for (int i=0; i<dtos.length; i++) {
			dtos[i] = TaskService.toTaskDTO(rows[i]);
			// latest ends as the largest modifiedAt on this page, or 0 for an empty page.
			latest = Math.max(latest, rows[i].getModifiedAt());
		}
		// A short page means the end was reached, so showRows becomes null, which fetchMoreTasks
		// treats as nothing more to load. For example, start 0 and page size 100 with 100 rows
		// sets showRows to 100, while 37 rows sets it to null. A null pageSize leaves showRows
		// unchanged.
		if (pageSize != null && rows.length < pageSize) {
			showingProject.setShowRows(null);
		} else if (pageSize != null) {
			showingProject.setShowRows(start + pageSize);
		}
		// Both copies of the hash only move forward here, so an older page never lowers them.
		if (latest > hash.getProjectTasksHash()) {
			hash.setProjectTasksHash(latest);
			clientHash.setProjectTasksHash(latest);
		}
		// Clears the reload mark so the next fetchMoreTasks can append a page instead of
		// reloading.
		hash.setProjectTasksReload(false);
		
		return dtos;
	}
	
	/**
	 * Builds the task query for a project view. It limits tasks to milestones of the project that
	 * are not closed, optionally excludes status 4 and filters by a tag, applies offset paging
	 * and, when applySort is true, sorts by milestone and then by the chosen key.
	 */
	public TmTaskCriteria buildTaskCriteria(int start, Integer pageSize, ShowingProject showingProject,	boolean applySort) throws PersistentException {
		TmTaskCriteria taskCriteria = new TmTaskCriteria();
		TmMilestoneCriteria milestoneCriteria = taskCriteria.createMilestoneCriteria();
		if (projectId != -1) {
			milestoneCriteria.twProjectId.eq(projectId);
		}
		// Tasks in closed milestones are excluded whatever showClosedTasks says. That flag only
		// concerns the task's own status.
		milestoneCriteria.status.notIn(MilestoneStatuses.closedStatuses());

		// Status 4 is the task status this list hides by default and that listMilestones counts as
		// closed.
		if (!showingProject.isShowClosedTasks()) {
			taskCriteria.status.ne((short)4);
		}
		if (showingProject.getFilterTag() != null) {
			taskCriteria.createTagsCriteria().tagId.eq(showingProject.getFilterTag());
		}
		taskCriteria.setFirstResult(start);
		if (pageSize != null) {
			taskCriteria.setMaxResults(pageSize);
		}
		if (applySort) {
			// Milestone order comes first, so the chosen sort key only orders tasks within each
			// milestone: default milestone first (reverse of the ascending order used elsewhere),
			// then milestone name.
			milestoneCriteria.defaultMilestone.order(false);
			milestoneCriteria.name.order(true);
			switch (showingProject.getSortBy()) {
				case 0: // Milestone list index
					taskCriteria.milestoneListIndex.order(true);
					break;
					
				case 1: // Assignee Name
					// A left outer join keeps unassigned tasks, and NullPrecedence.LAST puts them
					// after the named assignees.
					taskCriteria.createAlias("assignee", "assignee", JoinType.LEFT_OUTER_JOIN);
					taskCriteria.addOrder(Order.asc("assignee.name").nulls(NullPrecedence.LAST));
					break;
					
				case 2: // Due Date
					// createAlias without a join type is an inner join in Hibernate, so only tasks
					// that have an active stage remain in the due date and title sorts.
					taskCriteria.createAlias("activeStage", "stage");
					taskCriteria.addOrder(Order.asc("stage.dueDate").nulls(NullPrecedence.LAST));
					break;
					
				case 3: // Task Title
					taskCriteria.createAlias("activeStage", "stage");
					taskCriteria.addOrder(Order.asc("stage.subject"));
					break;
					
				default:
					break;
			}
			// modifiedAt is the final tie-breaker, giving equal keys a fixed order so that
			// consecutive offset pages are cut from the same sequence.
			taskCriteria.modifiedAt.order(true);
		}
		return taskCriteria;
	}
	
	/**
	 * Re-applies sort, tag and closed-task settings to an existing view and reloads its first
	 * page. It has no access check and no project-switch reset. When no ShowingProject exists it
	 * only zeroes the tasks hash and returns a null value.
	 */
	public RequestResult<TaskDTO[]> listFilteredTasks(short sortBy, Integer filterTag, boolean showClosedTasks)
			throws PersistentException {
		
		resetTasksHash();
		
		TaskDTO[] list = null;
		ShowingProject showingProject = loadServerHash().getShowingProject();
		if (showingProject != null) {
			showingProject.setSortBy(sortBy);
			showingProject.setFilterTag(filterTag);
			showingProject.setShowClosedTasks(showClosedTasks);
			list = fetchTasks(0, PAGE_SIZE);			
		}
		
		return new RequestResult<TaskDTO[]>(clientHash, list);
	}
	
	/**
	 * Zeroes only the server copy. fetchTasks then copies the newest value it finds into both the
	 * server and the client hash.
	 */
	private void resetTasksHash() {
		ServerRefreshHash hash = loadServerHash();
		hash.setProjectTasksHash(0);
	}

	/**
	 * Extends the shown rows by one page. If the server hash is not marked for reload and is no
	 * newer than the client's, it returns just the next page from start. Otherwise it returns
	 * every shown row again with the reloaded flag set. For example, showRows 100 and start 100
	 * become showRows 200: an up-to-date client gets rows 100 to 199, a stale one gets rows 0 to
	 * 199.
	 */
	public RequestResult<FetchResult<TaskDTO>> fetchMoreTasks(int start) throws Exception {
		FetchResult<TaskDTO> result = new FetchResult<TaskDTO>();
		ShowingProject showingProject = loadServerHash().getShowingProject();
		// A missing view or a null showRows (the end was reached) yields an empty page.
		if (showingProject != null && showingProject.getShowRows() != null) {
			showingProject.setShowRows(showingProject.getShowRows() + PAGE_SIZE);
			// showRows is raised before the branch so the reload branch covers the new page too.
			// fetchTasks may then reset it from the real row count.
			if (!loadServerHash().isProjectTasksReload() &&
					loadServerHash().getProjectTasksHash() <= clientHash.getProjectTasksHash()) {
				result.setRows(fetchTasks(start, PAGE_SIZE));
			} else {
				result.setReloaded(true);

				// Reload all rows:
				result.setRows(fetchTasks(0, showingProject.getShowRows()));
			}
		} else {
			result.setRows(new TaskDTO[0]);
		}
		return new RequestResult<FetchResult<TaskDTO>>(clientHash, result);
	}
	
	/**
	 * Prepares the data for moving a task into this project: members, non-members and open
	 * milestones, plus, when taskId is given, which of its sub-tasks would lose their assignee,
	 * verifier or followers because those people are not members of this project.
	 */
	public RequestResult<TaskProjectDTO> getTaskProject(Integer taskId) throws Exception {
		TaskProjectDTO dto = new TaskProjectDTO();
		
		ServerRefreshHash hash = loadServerHash();
		boolean oldShowClosedMilestones = hash.isShowClosedMilestones();
		// listMilestones writes showClosedMilestones back into the hash, so the finally block
		// below restores the caller's setting whatever happens.
		hash.setShowClosedMilestones(false);
		try {
			dto.setMembers(getMembers());
			dto.setMilestones(getMilestones());
			dto.setNonMembers(searchMembers(null, null).getValue());
			
			// Member user-info IDs of this project (active ones, as getMembers lists them) are the
			// reference set for every loss check below.
			Set<Integer> userIds = new HashSet<Integer>();
			MemberLookupDTO[] members = dto.getMembers();
			for (MemberLookupDTO member : members) {
				userIds.add(member.getId());
			}
			
			if (taskId != null) {
				// Find sub-tasks:
				TmTaskCriteria criteria = new TmTaskCriteria();
				// Only direct children are examined, through parentTaskId. Deeper descendants are
				// not checked here.
				criteria.parentTaskId.eq(taskId);
				criteria.milestoneListIndex.order(true);
				TmTask[] rows = criteria.listTmTask();
				
				List<SubTaskMovementDTO> movements = new ArrayList<SubTaskMovementDTO>(rows.length);
				for (TmTask row : rows) {
					// The assignee is the active stage's assignTo user, or null when unassigned,
					// in which case there is no assignee loss.
					Integer assigneeId = row.getActiveStage().getAssignTo() != null ?
							row.getActiveStage().getAssignTo().getUserInfoId() : null;
					boolean assigneeLoss = assigneeId != null &&
							!userIds.contains(row.getActiveStage().getAssignTo().getUserInfoId());
					Integer verifieId = row.getVerifyBy();
					boolean verifieLoss = verifieId != null && !userIds.contains(verifieId);
					// Collects every follower who is not a member. A sub-task with several such
					// followers lists all of them.
					List<Integer> lossFollower = new ArrayList<Integer>();
					TmFollower[] followers = row.followers.toArray();
					for (TmFollower follower : followers) {
						int followerId = follower.getUserInfoId();
						if (!userIds.contains(followerId)) {
							lossFollower.add(followerId);
						}
					}
					
					// Sub-tasks with nothing to lose are left out, so an empty movement array
					// means the move drops nobody.
					if (assigneeLoss || verifieLoss || lossFollower.size() > 0) {
						SubTaskMovementDTO movement = new SubTaskMovementDTO();
						
						movement.setAssigneeLoss(assigneeLoss);
						movement.setVeriferLoss(verifieLoss);
						movement.setLossFollower(lossFollower.toArray(new Integer[lossFollower.size()]));
						movement.setId(row.getTaskId());
						String subject = row.getActiveStage().getSubject();
						// The subject is HTML-escaped before it reaches the client. A null subject
						// stays null.
						movement.setSubject(subject == null ? null : HtmlEscaper.escape(subject));
						
						movements.add(movement);
					}
				}
				
				dto.setSubTaskMovements(movements.toArray(new SubTaskMovementDTO[movements.size()]));
			}
			
		} catch (Exception ex) {
			ErrorLogger.logError(ex);
			throw ex;
		} finally {
			hash.setShowClosedMilestones(oldShowClosedMilestones);
		}
		
		return new RequestResult<TaskProjectDTO>(clientHash, dto);
	}

	/**
	 * Moves tasks and all their descendants to a milestone. lossPermissionMode 0 only reports
	 * which related tasks would lose an assignee, verifier or follower who is not a member of this
	 * project. Mode 1 moves only the requested tasks whose whole subtree loses nobody. Any other
	 * value moves everything without checking.
	 */
	public RequestResult<MassChangeTaskPoolResult> massChangeTaskPool(
			int[] ids, int toMilestoneId, Integer afterTaskId, short lossPermissionMode)
			throws Exception {
		MassChangeTaskPoolResult result = new MassChangeTaskPoolResult();
		
		if (lossPermissionMode != 0 && lossPermissionMode != 1) {
			result.setChangeTaskPoolResult(changeTaskPool(ids, toMilestoneId, afterTaskId).getValue());
			result.setSuccessTaskIds(ids);
			
		} else {
			Set<Integer> userIds = new HashSet<Integer>();
			// Includes inactive members, so a person who is still a member but inactive does not
			// count as a loss.
			MemberLookupDTO[] members = listMembers(true);
			for (MemberLookupDTO member : members) {
				userIds.add(member.getId());
			}

			// scan all tasks to be moved and their children for assignee loss:
			List<Integer> taskIds = new ArrayList<Integer>(ids.length * 3);
			// Each requested ID is followed by all its descendants in depth-first order. The
			// capacity ids.length * 3 is only an initial size.
			for (int taskId : ids) {
				taskIds.add(taskId);
				collectSubTaskIds(taskId, taskIds);
			}
			Integer[] allRelatedTaskIds = taskIds.toArray(new Integer[taskIds.size()]);

			// execute HQL
			String taskClassName = TmTask.class.getName();
			// Returns one row per task and follower pair. The left join on followers keeps tasks
			// without followers as one row with a null follower ID, the inner join on activeStage
			// drops tasks without an active stage, and the left join on assignTo keeps unassigned
			// tasks. Rows are limited to the default organization.
			String hql = "select task.taskId, activestage.subject, assignee.userInfoId, task.verifyBy, follower.userInfoId, task.parentTaskId from " + taskClassName + " as task"
					+ " left join task.ORM_Followers"
					+ " as follower inner join task.activeStage"
					+ " as activestage left join activestage.assignTo"
					+ " as assignee where task.orgId"
					+ " = ? and task.taskId in (:taskIds)";

			final Query query = VPServerDesignPersistentManager.instance().getSession().createQuery(hql);
			query.setInteger(0, InstanceConfig.getDefaultOrganizationId());
			query.setParameterList("taskIds", allRelatedTaskIds);

			// loop the result to check permission
			Set<Integer> assigneeLossTaskIds = new HashSet<Integer>(allRelatedTaskIds.length);
			Set<Integer> verifierLossTaskIds = new HashSet<Integer>(allRelatedTaskIds.length);
			Set<Integer> followerLossTaskIds = new HashSet<Integer>(allRelatedTaskIds.length);
			Map<Integer, String> 	lossTasks = new HashMap<Integer, String>(allRelatedTaskIds.length);
			List<Object> rows = query.list();
			// Child-to-parent links among the returned tasks, used by mode 1 to walk from a task
			// with a loss up through its ancestors.
			Map<Integer, Integer> parentTaskIds = new HashMap<Integer, Integer>();
			for (Object item : rows) {
				int taskId = ((Number) ((Object[]) item)[0]).intValue();
				String subject = (String) ((Object[]) item)[1];
				Integer assigId = ((Integer) ((Object[]) item)[2]);
				Integer verifId = ((Integer) ((Object[]) item)[3]);
				Integer follId = ((Integer) ((Object[]) item)[4]);
				Integer parentId = ((Integer) ((Object[]) item)[5]);

				if (assigId != null && !userIds.contains(assigId)) {
					assigneeLossTaskIds.add(taskId);
				}
				if (verifId != null && !userIds.contains(verifId)) {
					verifierLossTaskIds.add(taskId);
				}
				if (follId != null && !userIds.contains(follId)) {
					followerLossTaskIds.add(taskId);
				}
				if (parentId != null) {
					parentTaskIds.put(taskId, parentId);
				}
				
				// Every related task that is not one of the requested IDs goes into lossTasks with
				// its subject, whether or not it has a loss. The map is returned as task names in
				// mode 0.
				boolean isSubTask = true;
				for (int the_taskId : ids) {
					if (taskId == the_taskId) {
						isSubTask = false;
						break;
					}
				}
				if (isSubTask) {
					lossTasks.put(taskId, subject);
				}
			}
			
			// With no loss of any kind, all requested tasks move and all are reported as
			// successful.
			if (assigneeLossTaskIds.isEmpty() && verifierLossTaskIds.isEmpty() && followerLossTaskIds.isEmpty()) {
				// no loss permission was found:
				result.setSuccessTaskIds(ids);
				result.setChangeTaskPoolResult(changeTaskPool(ids, toMilestoneId, afterTaskId).getValue());

			} else if (lossPermissionMode == 1) {
				// a special success result by removing tasks with loss permission:
				List<Integer> remainingIds = new ArrayList<Integer>(ids.length);
				// Starts from the requested IDs. Each task with a loss and every ancestor above it
				// is then removed, so a top-level task whose subtree contains a loss is not moved
				// at all.
				for (int i=0; i<ids.length; i++) {
					remainingIds.add(ids[i]);
				}
				// A sub-task can not be separated from its parent tasks.
				for (Integer lossTaskId : assigneeLossTaskIds) {
					// lossTaskId is an Integer, so List.remove removes by value rather than by
					// position. Passing an int here would remove by position.
					remainingIds.remove(lossTaskId);
					// Walks up the parent links. Each link is removed as it is used, so a later
					// walk through the same chain stops where an earlier walk already went. For
					// example, with 12→11 and 11→10, a loss on 12 removes 11 and 10 from the
					// remaining IDs.
					while (parentTaskIds.containsKey(lossTaskId)) {
						Integer parentId = parentTaskIds.remove(lossTaskId);
						remainingIds.remove(parentId);
						lossTaskId = parentId;
					}
				}
				for (Integer lossTaskId : verifierLossTaskIds) {
					remainingIds.remove(lossTaskId);
					while (parentTaskIds.containsKey(lossTaskId)) {
						Integer parentId = parentTaskIds.remove(lossTaskId);
						remainingIds.remove(parentId);
						lossTaskId = parentId;
					}
				}
				for (Integer lossTaskId : followerLossTaskIds) {
					remainingIds.remove(lossTaskId);
					while (parentTaskIds.containsKey(lossTaskId)) {
						Integer parentId = parentTaskIds.remove(lossTaskId);
						remainingIds.remove(parentId);
						lossTaskId = parentId;
					}
				}

				int[] remainingIds2 = new int[remainingIds.size()];
				for (int i=0; i<remainingIds2.length; i++) {
					remainingIds2[i] = remainingIds.get(i);
				}
				
				// When every requested task was held back, nothing is moved and the success list
				// is empty.
				if (remainingIds2.length > 0) {
					result.setChangeTaskPoolResult(changeTaskPool(remainingIds2, toMilestoneId, afterTaskId).getValue());
				}
				result.setSuccessTaskIds(remainingIds2);
				
			} else {
				// send the lose permission result back:
				Integer[] arrays = assigneeLossTaskIds.toArray(new Integer[assigneeLossTaskIds.size()]);
				// Mode 0 converts the three loss sets to int arrays for the result. Nothing is
				// moved and the change-pool result stays unset.
				int[] assigneeLossIds = new int[arrays.length];
				for (int i=0; i<assigneeLossIds.length; i++) {
					assigneeLossIds[i] = arrays[i];
				}
				arrays = verifierLossTaskIds.toArray(new Integer[verifierLossTaskIds.size()]);
				int[] veriferLossIds = new int[arrays.length];
				for (int i=0; i<veriferLossIds.length; i++) {
					veriferLossIds[i] = arrays[i];
				}
				arrays = followerLossTaskIds.toArray(new Integer[followerLossTaskIds.size()]);
				int[] followerLossIds = new int[arrays.length];
				for (int i=0; i<followerLossIds.length; i++) {
					followerLossIds[i] = arrays[i];
				}
				
				result.setLossAssigneeTaskIds(assigneeLossIds);
				result.setLossVeriferTaskIds(veriferLossIds);
				result.setLossFollowerTaskIds(followerLossIds);
				result.setTaskNames(lossTasks);
			}
		}

		return new RequestResult<MassChangeTaskPoolResult>(clientHash, result);
	}
	
	/**
	 * Appends every descendant of parentTaskId depth-first: each child is followed by its own
	 * descendants before the next sibling. For example, parent 1 with children 2 and 3, where 2
	 * has child 4, yields 2, 4, 3. Children at each level come in the order the query returns
	 * them, with no sort applied.
	 */
	static void collectSubTaskIds(int parentTaskId, List<Integer> list)
			throws PersistentException {
		TmTaskCriteria criteria = new TmTaskCriteria();
		criteria.parentTaskId.eq(parentTaskId);
		criteria.setProjection(Projections.property("taskId"));
		List<Integer> subTaskIds = criteria.list();
		for (int id : subTaskIds) {
			list.add(id);
			collectSubTaskIds(id, list);
		}
	}

	/**
	 * Moves the tasks through applyMilestoneChange. When the list was not rebuilt, it also returns
	 * every descendant as a task DTO and, when tasks came from other milestones and a project view
	 * is open, the new order of all moved IDs.
	 */
	public RequestResult<ChangeTaskPoolWithSubtasksResult> changeTaskPool(
			int[] taskIds, int milestoneId, Integer afterTaskId) throws Exception {
		ChangeTaskPoolWithSubtasksResult result = new ChangeTaskPoolWithSubtasksResult();
		FlagHolder flagHolder = new FlagHolder();
		// membersOnlyChange is false here, so the rebuilt flag is true only when reindexTasks
		// renumbered the whole milestone or descendants were pulled into a move within the same
		// milestone.
		result.setProjectListRebuilt(applyMilestoneChange(taskIds, milestoneId, afterTaskId, false, flagHolder).getValue());

		if (!result.isProjectListRebuilt()) {
			List<Integer> subTaskIdsList = new ArrayList<Integer>();
			for (int id : taskIds) {
				collectSubTaskIds(id, subTaskIdsList);
			}
			// Descendants are collected after the move has committed, so the DTOs below show them
			// with their new milestone and list index.
			int count = subTaskIdsList.size();
			if (count > 0) {
				// Returns all sub-tasks:
				TmTaskCriteria criteria = new TmTaskCriteria();
				criteria.taskId.in(subTaskIdsList.toArray(new Integer[count]));
				criteria.milestoneListIndex.order(true);
				TmTask[] tasks = criteria.listTmTask();
				TaskDTO[] dtos = new TaskDTO[tasks.length];
				for (int i=0; i<dtos.length; i++) {
					dtos[i] = TaskService.toTaskDTO(tasks[i]);
				}
				result.setSubTasks(dtos);
			}
			// flagHolder.enabled is true only when at least one task came from a different
			// milestone.
			if (loadServerHash().getShowingProject() != null && flagHolder.enabled) {
				List<Integer> taskIds2 = new ArrayList<Integer>(subTaskIdsList);
				for (int taskId : taskIds) {
					taskIds2.add(taskId);
				}
				// Detect the ordered IDs.
				TmTaskCriteria orderCriteria = new TmTaskCriteria();
				orderCriteria.taskId.in(taskIds2.toArray(new Integer[taskIds2.size()]));
				orderCriteria.milestoneListIndex.order(true);
				orderCriteria.setProjection(Projections.property("taskId"));
				// The IDs come back sorted by milestoneListIndex, which is the order reindexTasks
				// has just assigned.
				List<?> orderedIdList = orderCriteria.list();
				int[] orderedIds = new int[orderedIdList.size()];
				for (int i=0; i<orderedIds.length; i++) {
					orderedIds[i] = ((Number) orderedIdList.get(i)).intValue();
				}
				result.setOrder(orderedIds);
			}
		}
		return new RequestResult<ChangeTaskPoolWithSubtasksResult>(clientHash, result);
	}

	/**
	 * @param flagHolder	receives whether any task was moved from another milestone
	 * @return	whether the list is rebuilt
	 * @throws Exception
	 */
	public RequestResult<Boolean> applyMilestoneChange(int[] taskIds, int milestoneId, Integer afterTaskId, boolean membersOnlyChange, FlagHolder flagHolder) throws Exception {
		// Loads the target milestone. When it does not exist nothing is changed, and the call
		// returns membersOnlyChange with the flag holder set to false. Otherwise one transaction
		// loads the tasks, adds all their descendants, records the view hashes before any change,
		// moves each task (clearing people who are not members when the project changes) and
		// writes stories. A second transaction then renumbers list indexes, and the notifications
		// run last.
		TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId);
		int activeUserCount = 0;
		Long serverMilestoneTasksHash = null;
		Long serverProjectTasksHash = null;
		Long serverMemberTasksHash = null;
		Long serverTagTasksHash = null;
		
		// Starts as membersOnlyChange and is OR-ed later with the reindex outcome and the
		// descendant count.
		boolean projectListRebuilt = membersOnlyChange;
		boolean projectChanged = false;
		// Filled only for tasks that had a milestone. After commit, each original milestone is
		// marked for reload together with its project.
		Map<Integer, Integer> projectStatusesMap = new HashMap<Integer, Integer>(); // original milestone ID -> project ID
		// Used to detect moves between an inactive and an active milestone status, which switch
		// task statuses 0 and 1, and 2 and 3.
		Set<Short> statusSet = MilestoneStatuses.inactiveStatuses();
		if (milestone != null) {
			// Maps each task that changed milestone to its modifiedAt before the move. These
			// values are passed to updateRefreshHashes after commit.
			Map<TmTask, Long> recoveryTasks = new HashMap<TmTask, Long>();
			// Due dates of tasks re-activated for each person, sent to that person after commit.
			HashMap<Integer, List<Long>> dueDatesByAssignee = new HashMap<Integer, List<Long>>();
			// People whose task lists change because a task left them or went inactive. Each is
			// notified after commit.
			Set<Integer> lossPermissionUsers = new HashSet<Integer>();
			List<TmTask> allMovedTasks = new ArrayList<TmTask>();
			
			long now = System.currentTimeMillis();

			PersistentTransaction t = null;
			try {
				t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				
				TmTaskCriteria tasksCriteria = new TmTaskCriteria();
				tasksCriteria.taskId.in(taskIds);
				tasksCriteria.milestoneListIndex.order(true);
				TmTask[] tasks = tasksCriteria.listTmTask();
				List<TmTask> allRelatedTasks = new ArrayList<TmTask>();
				for (TmTask task : tasks) {
					allRelatedTasks.add(task);
				}
				
				// Collect ALL children tasks at all levels and put them next to their parent:
				Map<Integer, List<TmTask>> childrenMap = new HashMap<Integer, List<TmTask>>();
				// Level-by-level search: each pass loads the children of the previous level's IDs,
				// in list-index order, and stops when a level has no children.
				int[] parentTaskIds = taskIds;
				while (parentTaskIds != null && parentTaskIds.length > 0) {
					TmTaskCriteria criteria = new TmTaskCriteria();
					criteria.parentTaskId.in(parentTaskIds);
					criteria.milestoneListIndex.order(true);
					TmTask[] childrenTasks = criteria.listTmTask();
					for (TmTask child : childrenTasks) {
						List<TmTask> siblings = childrenMap.get(child.getParentTaskId());
						if (siblings == null) {
							siblings = new ArrayList<TmTask>();
							childrenMap.put(child.getParentTaskId(), siblings);
						}
						siblings.add(child);
					}
					parentTaskIds = new int[childrenTasks.length];
					for (int i=0; i<childrenTasks.length; i++) {
						parentTaskIds[i] = childrenTasks[i].getTaskId();
					}
				}
				// Inserts each task's children right after it. Because the loop keeps walking the
				// growing list, the inserted children are visited in turn, giving depth-first
				// order. For example, requested [A] with A having children [B, C] and B having [D]
				// gives [A, B, C] and then [A, B, D, C]. The contains check skips children that
				// were already requested.
				if (!childrenMap.isEmpty()) {
					// Put the children tasks under their parent:
					for(int pos=0; pos<allRelatedTasks.size(); pos++) {
						TmTask task = allRelatedTasks.get(pos);
						List<TmTask> eldersList = childrenMap.remove(task.getTaskId());
						if (eldersList != null) {
							int offset = 1;
							for (TmTask child2 : eldersList) {
								if (!allRelatedTasks.contains(child2)) {
									allRelatedTasks.add(pos + offset++, child2);
								}
							}
						}
					}
					// Append the remaining children whose parents are not in the list:
					if (!childrenMap.isEmpty()) {
						// Children left in the map had no parent in the list and are appended at
						// the end, so every descendant is still moved.
						Iterator<List<TmTask>> it = childrenMap.values().iterator();
						while (it.hasNext()) {
							List<TmTask> list = it.next();
							for (TmTask child2 : list) {
								if (!allRelatedTasks.contains(child2)) {
									allRelatedTasks.add(child2);
								}
							}
						}
					}
				}
				
				// Compute the hashes of the current views:
				if (loadServerHash().getShowingMilestone() != null) {
					// These hashes are taken before any task is modified, so they describe the
					// open views as they were before the move.
					serverMilestoneTasksHash = TaskHashCache.computeMilestoneTasksHash(loadServerHash().getShowingMilestone(), null);
				}
				if (loadServerHash().getShowingProject() != null) {
					serverProjectTasksHash = TaskHashCache.computeProjectTasksHash(loadServerHash().getProjectId(), loadServerHash().getShowingProject());
				}
				if (loadServerHash().getShowingMemberTasks() != null) {
					serverMemberTasksHash = MemberTaskService.getTasksModifiedHash(loadServerHash().getShowingMemberTasks(), null, loadServerHash().getUserInfoId());
				}
				if (loadServerHash().getShowingTag() != null) {
					serverTagTasksHash = TagManager.getLatestModifiedAt(loadServerHash().getShowingTag(), clientHash.getUserInfoId());
				}
				// Used to give a re-activated task a place in its person's list and to add a story
				// for a task going inactive.
				MilestoneTaskPool targetMilestone = new MilestoneTaskPool(milestone.getMilestoneId(), clientHash, loadServerHash());
				// Running size total: 3072 plus the follower-notification result for each story
				// written, minus 1024 for each follower removed. It is applied to the project's
				// disk usage only on cloud or embedded instances.
				long footprint = 0L;
				
				// The last list index handed to each person in this call, so several tasks for one
				// person get increasing positions. For example, if nextTaskListIndex returns 500,
				// the first task goes to 600 and the second to 700.
				HashMap<Integer, Integer> listIndexMap = new HashMap<Integer, Integer>();
				for (TmTask task : allRelatedTasks) {

					// Attempt to lock the task:
					VPServerDesignPersistentManager.instance().getSession().lock(task, LockMode.PESSIMISTIC_WRITE);

					// Tasks already in the target milestone are only locked and kept for
					// reindexing. Everything below applies to tasks coming from elsewhere.
					if (task.getMilestone() == null || task.getMilestone().getMilestoneId() != milestoneId) {
						projectChanged = true;
						// A task without a milestone counts as coming from the target's own
						// project, so no membership checks run for it.
						int oldProjectId = task.getMilestone() != null ? task.getMilestone().getTwProjectId() : milestone.getTwProjectId();
						// Defaults to the target milestone's status, so a task without a milestone
						// sees no inactive-to-active change.
						short oldStatus = milestone.getStatus();
						if (task.getMilestone() != null) {
							// remember original project IDs for refreshing:
							projectStatusesMap.put(task.getMilestone().getMilestoneId(), oldProjectId);
							oldStatus = task.getMilestone().getStatus();
						}
						task.setMilestone(milestone);
						
						// The old modifiedAt is kept in recoveryTasks, and the task now carries
						// the move time.
						long oldModifiedAt = task.getModifiedAt();
						task.setModifiedAt(now);

						TmTaskDAO.save(task);
						recoveryTasks.put(task, Long.valueOf(oldModifiedAt));
						
						Set<Integer> projectMemberIds = null; 
						// Only a move across projects checks people, against the target project's
						// members as buildUserCriteria lists them with includeInactive set.
						if (milestone.getTwProjectId() != oldProjectId) {
							List<VPUserInfo> orgActiveUsers = buildUserCriteria(milestone.getTwProjectId(), 
									true, null, null, null, true, true).list();
							projectMemberIds = new HashSet<Integer>(); 
							for (VPUserInfo orgActiveUser : orgActiveUsers) {
								projectMemberIds.add(orgActiveUser.getUserInfoId());
							}

							VPUserInfo assignee = task.getActiveStage().getAssignTo();
							// An assignee who is not a member is cleared from the active stage.
							// With task status 1 the person is also queued for notification, and
							// with status 0 or 1 the task's own assignee is cleared too. A story
							// of type 4 is logged and its followers notified.
							if (assignee != null && !projectMemberIds.contains(assignee.getUserInfoId())) {
								task.getActiveStage().setAssignTo(null);
								
								if (task.getStatus() == 1) {
									lossPermissionUsers.add(assignee.getUserInfoId());
								}
								
								if (task.getStatus() == 1 || task.getStatus() == 0) {
									task.setAssignee(null);
								}
								
								TmStory story = TmStoryDAO.createTmStory();
								story.setType((short) 4);
								story.setLogAt(now);
								story.setLogBy(clientHash.getUserInfoId());
								story.setTask(task);
								story.setUserInfoId(null);
								TmStoryDAO.save(story);
								long size = 3072;
								MemberTaskService memSvr = new MemberTaskService(clientHash.getUserInfoId(), clientHash);
								size += memSvr.notifyStoryFollowers(story, null, new Integer[0]);
								footprint += size;
							}
							
							Integer verifiBy = task.getVerifyBy();
							// A verifier who is not a member is cleared. For statuses other than 0
							// and 1 the task's assignee is cleared as well, and with status 3 the
							// verifier is queued for notification. A story of type 12 is logged.
							if (verifiBy != null && !projectMemberIds.contains(verifiBy.intValue())) {
								task.setVerifyBy(null);
								if (task.getStatus() != 1 && task.getStatus() != 0) {
									task.setAssignee(null);
								}
								if (task.getStatus() == 3) {
									lossPermissionUsers.add(verifiBy);
								}
								
								TmStory story = TmStoryDAO.createTmStory();
								story.setType((short) 12);
								story.setLogAt(now);
								story.setLogBy(clientHash.getUserInfoId());
								story.setTask(task);
								story.setUserInfoId(null);
								TmStoryDAO.save(story);
								long size = 3072;
								MemberTaskService memSvr = new MemberTaskService(clientHash.getUserInfoId(), clientHash);
								size += memSvr.notifyStoryFollowers(story, null, new Integer[0]);
								footprint += size;
							}
						}
						
						// The person the task currently sits with: the active-stage assignee for
						// statuses 0 and 1, the verifier for 2 and 3, and nobody otherwise. It is
						// read after the membership clearing above, so a removed person is not
						// chosen.
						Integer assigneeId = null;
						switch (task.getStatus()) {
							case 0:
							case 1:
								if (task.getActiveStage().getAssignTo() != null) {
									assigneeId = Integer.valueOf(task.getActiveStage().getAssignTo().getUserInfoId());
								}
								break;
								
							case 2:
							case 3:
								assigneeId = task.getVerifyBy();
								break;
								
							default:
								break;
						}
						
						// Leaving an inactive milestone for an active one turns status 0 into 1
						// and 2 into 3. The task is then placed 100 below that person's last list
						// index, and its due date is collected for that person's notification.
						if (statusSet.contains(oldStatus) && !statusSet.contains(milestone.getStatus())) {
							// Moved out of an inactive task pool:
							if (task.getStatus() == 0) {
								task.setStatus((short) 1);
							} else if (task.getStatus() == 2) {
								task.setStatus((short) 3);
							}
							TmTaskDAO.save(task);
							
							if (assigneeId != null) {
								Integer listIndex = listIndexMap.get(assigneeId);
								if (listIndex == null) {
									listIndex = MemberTaskService.nextTaskListIndex(assigneeId);
								}
								// The index used here is the person's next index plus 100, and
								// listIndexMap remembers it so the next task for the same person
								// goes 100 further.
								footprint += targetMilestone.moveTaskToIndex(task, listIndex + 100, now);
								listIndexMap.put(assigneeId, listIndex + 100);
								
								// Collect due dates per assignee:
								List<Long> dueDates = dueDatesByAssignee.get(assigneeId);
								if (dueDates == null) {
									dueDates = new ArrayList<Long>();
									dueDatesByAssignee.put(assigneeId, dueDates);
								}
								// A person with no due dates among the collected tasks still gets
								// an entry, with an empty list, and is notified with a null array
								// after commit.
								if (task.getActiveStage().getDueDate() != null) {
									dueDates.add(task.getActiveStage().getDueDate());
								}
							}
							
						} else if (!statusSet.contains(oldStatus) && statusSet.contains(milestone.getStatus()) ) {
							// Moved into an inactive task pool:
							if (task.getStatus() == 1) {
								// Entering an inactive milestone from an active one turns status 1
								// into 0 and 3 into 2. A task that had a person gets a story from
								// the pool, and that person is queued for notification.
								task.setStatus((short) 0);
							} else if (task.getStatus() == 3) {
								task.setStatus((short) 2);
							}
							TmTaskDAO.save(task);
							if (assigneeId != null) {
								footprint += targetMilestone.addTaskStory(task, now);
								lossPermissionUsers.add(assigneeId);
							}
						}
						
						// Every moved task gets a move story: type 17 carrying the new project ID
						// when the project changes, or type 16 carrying the milestone name when it
						// does not. updateProjectStories later rewrites the content of type 17
						// stories.
						TmStory story = TmStoryDAO.createTmStory();
						if (milestone.getTwProjectId() != oldProjectId) {
							story.setType((short) 17);
							story.setProjectId(milestone.getTwProjectId());
							
						} else {
							story.setType((short) 16);
							story.setContent(milestone.getName());
						}
						story.setMilestoneId(milestoneId);
						story.setLogAt(now);
						story.setLogBy(clientHash.getUserInfoId());
						story.setTask(task);
						TmStoryDAO.save(story);
						RefreshController.getInstance().notifyCategoryChange(task.getTaskId());

						long size = 3072;
						MemberTaskService memSvr = new MemberTaskService(clientHash.getUserInfoId(), clientHash);
						size += memSvr.notifyStoryFollowers(story, null, new Integer[0]);
						footprint += size;
						
						// projectMemberIds is non-null only after a cross-project membership
						// check. Followers who are not members are deleted one by one, and the
						// task is saved once after all removals.
						if (milestone.getTwProjectId() != oldProjectId && projectMemberIds != null) {
							TmFollower[] followers = task.followers.toArray();
							if (followers != null && followers.length > 0) {
								List<TmFollower> lostFollers = new ArrayList<TmFollower>();
								for (TmFollower follower : followers) {
									if (!projectMemberIds.contains(follower.getUserInfoId())) {
										lostFollers.add(follower);
									}
								}
								if (!lostFollers.isEmpty()) {
									for (TmFollower follower : lostFollers) {
										task.followers.remove(follower);
										TmFollowerDAO.delete(follower);
										footprint -= 1024;
									}
									TmTaskDAO.save(task);
								}
							}
						}
					}
					// Every task is collected, moved or not, so reindexTasks can place the whole
					// related set at the target position.
					allMovedTasks.add(task);
				}
				
				// Disk usage is updated only when the net footprint is nonzero and the instance is
				// cloud or embedded.
				if (footprint != 0 && InstanceConfig.isCloudOrEmbedded()) {
					long total = SizeFormatter.convert(footprint);
					InstanceConfig.getInstance().getServerContext()
							.accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(), projectId, total, 't', true);
				}

				// The move commits before reindexTasks runs in its own transaction, so a failure
				// while reindexing leaves the committed move in place.
				t.commit();
				
			} catch (Exception e) {
				// A failed rollback is logged and the original exception is the one rethrown.
				if (t != null) {
					try {
						t.rollback();
					} catch (PersistentException e2) {
						ErrorLogger.logError(e2);
					}
				}
				throw e;
			}
			
			// Uses the OR assignment so that a true value from membersOnlyChange is never cleared.
			projectListRebuilt |= reindexTasks(allMovedTasks.toArray(new TmTask[allMovedTasks.size()]), milestoneId, afterTaskId);
			
			// Cross-milestone moves notify each moved task's views, its tags and open task views,
			// the original milestones and every affected person. A move within one milestone only
			// marks that milestone for reload.
			if (projectChanged) {
				// Notice assignee, verifier, followers:
				for (Map.Entry<TmTask, Long> oriMod : recoveryTasks.entrySet()) {
					TmTask task = oriMod.getKey();
					Long oldModifiedAt = oriMod.getValue();

					// Each task gets its own TaskService so its refresh hashes are compared
					// against its own pre-move modifiedAt and the view hashes captured earlier.
					TaskService taskSvr = new TaskService(task.getTaskId(), clientHash, loadServerHash());
					taskSvr.updateRefreshHashes(oldModifiedAt.longValue(), serverMilestoneTasksHash, 
							serverMemberTasksHash, serverProjectTasksHash, serverTagTasksHash, now, null, true, "changeMilestone", null, null, null, true, null, false);
					
					// Notice tag changes:
					List<?> tagIds = VPServerDesignPersistentManager.instance().getSession()
							.createFilter(task.tags, "select tagId").list();
					// Each tag the task carries is sent a short-sync notice, excluding nothing but
					// passing this client's ID.
					if (tagIds != null && !tagIds.isEmpty()) {
						for (Object obj : tagIds) {
							RefreshController.getInstance().notifyShortSync(((Integer) obj).intValue(), (Callback) null, clientHash.getClientId());
						}
					}
					
					// Reset the milestone in refresh hash tasks:
					ServerRefreshHash[] taskHashes = RefreshController.getInstance().getHashesByTask(task.getTaskId());
					// Any open view of this task is given the new milestone ID.
					for (ServerRefreshHash taskHash : taskHashes) {
						ShowingTask showingTask = taskHash.getShowingTask();
						if (showingTask != null && showingTask.getTaskId() == task.getTaskId()) {
							showingTask.setMilestoneId(milestoneId);
						}
					}
				}

				// Notice the original milestones:
				for (Map.Entry<Integer, Integer> oldMilestonesDto : projectStatusesMap.entrySet()) {
					// Each entry passes the old milestone's project ID and the milestone ID.
					RefreshController.getInstance().markMilestoneTasksReload(oldMilestonesDto.getValue(), oldMilestonesDto.getKey(), loadServerHash().getClientId(), true);
				}
				
				// Notice assignee new due dates:
				for (Map.Entry<Integer, List<Long>> dueDateMap : dueDatesByAssignee.entrySet()) {
					List<Long> dueDates = dueDateMap.getValue();
					// An empty due-date list is sent as null rather than as an empty array.
					Long[] time = (dueDates != null && !dueDates.isEmpty()) ? dueDates.toArray(new Long[dueDates.size()]) : null;
					RefreshController.getInstance().notifyArrayChange(dueDateMap.getKey(), projectId, time, false, clientHash.getClientId());
					new MemberTaskService(dueDateMap.getKey(), null).notifyNewTaskCountChanged();
				}

				// Notice members and their task lists changed:
				for (int changed : lossPermissionUsers) {
					// People queued for loss or deactivation are notified with no due dates, and
					// their new-task counts are refreshed.
					RefreshController.getInstance().notifyArrayChange(changed, projectId, null, true, clientHash.getClientId());
					new MemberTaskService(changed, null).notifyNewTaskCountChanged();
				}
				
			} else { 
				// All tasks are in the same milestone:
				projectListRebuilt = projectListRebuilt || allMovedTasks.size() > taskIds.length;
				// The list counts as rebuilt when descendants were pulled in beyond the requested
				// IDs. In that case no client ID is passed to the reload mark; otherwise this
				// client's ID is passed.
				RefreshController.getInstance().markMilestoneTasksReload(projectId, milestoneId, projectListRebuilt ? null : loadServerHash().getClientId(), false);
			}
		}
		// The flag holder may be null. When given, it receives whether any task changed milestone.
		if (flagHolder != null) {
			flagHolder.enabled = projectChanged;
		}
		return new RequestResult<Boolean>(clientHash, projectListRebuilt);
	}

	/**
	 * Assigns milestoneListIndex values so the tasks sit together, in the given order, right
	 * before the anchor task pathTaskId, or at the bottom when there is no anchor. When the gap
	 * before the anchor is too small it renumbers the whole milestone 100, 200, 300 and so on, and
	 * returns true only in that case.
	 */
	private boolean reindexTasks(TmTask[] tasks, int milestoneId, Integer pathTaskId) throws Exception {
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			// See if we can use +100 rule without rebuilding all task list indexes:
			boolean rebuilt = false;
			
			TmTaskCriteria criteria = new TmTaskCriteria();
			criteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
			// listIndex is the index just before the first placed task, and step is the spacing
			// between placed tasks.
			int listIndex = -1;
			int step = -1;
			if (pathTaskId != null) {
				TmTaskDetachedCriteria subCriteria = new TmTaskDetachedCriteria();
				subCriteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
				subCriteria.taskId.eq(pathTaskId);
				subCriteria.setProjection(Projections.property("milestoneListIndex"));
				// Selects indexes in the milestone that are at most the anchor's index, largest
				// first. With two results, the first is the anchor's own index and the second is
				// its predecessor's.
				criteria.add(Subqueries.propertyLe("milestoneListIndex", subCriteria.getDetachedCriteria()));

				criteria.milestoneListIndex.order(false);
				criteria.setProjection(Projections.property("milestoneListIndex"));
				criteria.setMaxResults(2);
				List<?> list = criteria.list();
				// No rows means the anchor is not in this milestone, so the tasks are appended
				// after the current maximum, or after 100 when the milestone has no index.
				if (list.isEmpty()) {
					TmTaskCriteria criteria2 = new TmTaskCriteria();
					criteria2.createMilestoneCriteria().milestoneId.eq(milestoneId);
					criteria2.setProjection(Projections.max("milestoneListIndex"));
					Number number = (Number) criteria2.uniqueResult();
					listIndex = number == null ? 100 : number.intValue();
					step = 100;
					
				} else {
					int maxIndexToUse;
					// For example, predecessor 300 and anchor 400 with 3 tasks give step 100 / 4 =
					// 25 and indexes 325, 350, 375. With only the anchor at 100, the gap starts at
					// 0 and gives 25, 50, 75. Predecessor 300 and anchor 302 give step 0, which
					// forces the rebuild.
					if (list.size() > 1) {
						listIndex = ((Number) list.get(1)).intValue();
						maxIndexToUse = ((Number) list.get(0)).intValue();
					} else {
						listIndex = 0;
						maxIndexToUse = ((Number) list.get(0)).intValue();
					}
					// Split the gap evenly between the moved tasks:
					step = (maxIndexToUse - listIndex) / (tasks.length + 1);
				}

			} else {
				// Insert to the bottom if pathTaskId is not set:
				criteria.setProjection(Projections.max("milestoneListIndex"));
				// Appending without an anchor continues in steps of 100 after the maximum: a
				// maximum of 700 gives 800, 900 and so on.
				Number number = (Number) criteria.uniqueResult();
				listIndex = number == null ? 100 : number.intValue();
				step = 100;
			}
			
			// Both append branches use step 100, so the rebuild can only be reached with an
			// anchor. This keeps pathTaskId non-null at the comparison inside the rebuild.
			if (step > 0) {
				int nextIndex = listIndex;
				for (int i=0; i<tasks.length; i++) {
					TmTask task = tasks[i];
					nextIndex += step;
					task.setMilestoneListIndex(nextIndex);
					TmTaskDAO.save(task);
				}
				
			} else {
				rebuilt = true;
				// Change the order of all tasks in the milestone:
				
				Set<Integer> movedTaskIds = new HashSet<Integer>();
				// Moved tasks are taken out of the existing order and inserted again as one block.
				for (TmTask task : tasks) {
					movedTaskIds.add(Integer.valueOf(task.getTaskId()));
				}

				// Sort by list index, then by modifiedAt:
				TmTaskCriteria listcriteria = new TmTaskCriteria();
				// The existing order is list index, then modifiedAt for ties, matching the
				// tie-break used by buildTaskCriteria.
				listcriteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
				listcriteria.milestoneListIndex.order(true);
				listcriteria.modifiedAt.order(true);

				TmTask[] unchangedTasks = listcriteria.listTmTask();
				List<TmTask> allTasks = new ArrayList<TmTask>();
				boolean moved = false;
				for (TmTask task : unchangedTasks) {
					if (!movedTaskIds.contains(Integer.valueOf(task.getTaskId()))) {
						// The moved block goes right before the first occurrence of the anchor, so
						// the anchor keeps its place after them.
						if (!moved && task.getTaskId() == pathTaskId) {
							// Move now:
							for (TmTask task2 : tasks) {
								allTasks.add(task2);
							}
							moved = true;
						}
						allTasks.add(task);
					}
				}

				// If the anchor is not found, or is itself one of the moved tasks, the block goes
				// at the end.
				if (!moved) {
					// Anchor task not found, append the moved tasks:
					for (TmTask task2 : tasks) {
						allTasks.add(task2);
					}
				}

				int nextIndex = 100;
				long now = System.currentTimeMillis();
				
				for (TmTask task : allTasks) {
					// Attempt to lock the task:
					VPServerDesignPersistentManager.instance().getSession().lock(task, LockMode.PESSIMISTIC_WRITE);

					// Every task in the milestone is locked and renumbered from 100 in steps of
					// 100, restoring room for later in-gap inserts.
					task.setMilestoneListIndex(nextIndex);
					TmTaskDAO.save(task);
					nextIndex += 100;
				}
			}
			
			t.commit();
			
			return rebuilt;
			
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e2) {
					ErrorLogger.logError(e2);
				}
			}
			throw e;
		}
	}
	
	/**
	 * Requires task-pool creation permission on this project, then creates the record with two
	 * freshly generated IDs.
	 */
	public RequestResult<MilestoneLookupDTO> createMilestone(String name, String description)
			throws Exception {
		// Check permission:
		PermissionChecks.requireCreateTaskPool(loadServerHash(), projectId);

		return createMilestoneRecord(projectId, name, description, 
				IdGenerator.generate(), IdGenerator.generate(), clientHash, loadServerHash());
	}
	
	/**
	 * Creates a milestone in projectId with the first milestone status by organization list index
	 * and returns its lookup DTO. clientHash and serverHash may be null, in which case the hash
	 * update and the showMilestone call are skipped.
	 */
	public static RequestResult<MilestoneLookupDTO> createMilestoneRecord(int projectId,
			String name, String description, String vpId, String baggageId,
			ClientRefreshHash clientHash, ServerRefreshHash serverHash) throws Exception {
		// Names longer than 32 characters are rejected before any database work.
		if (name.length() > 32) {
			throw new TaskManagementException("Task Pool name must not exceed 32 characters.");
		}

		TmMilestone milestone = null;
		PersistentTransaction t = null;
		long now = 0L;
		try {
			// The duplicate check covers only milestones of the project that are not closed, so a
			// name used by a closed milestone can be reused. A duplicate raises an exception with
			// code 3. The check runs before the transaction begins.
			TmMilestoneCriteria checkCriteria = new TmMilestoneCriteria();
			checkCriteria.name.eq(name);
			checkCriteria.status.notIn(MilestoneStatuses.closedStatuses());
			checkCriteria.twProjectId.eq(projectId);
			checkCriteria.setProjection(Projections.rowCount());
			Number number = (Number) checkCriteria.uniqueResult();
			if (number != null && number.intValue() != 0) {
				throw new TaskManagementException(
						"Task Pool '" + name + "' already exists",
						(short) 3);
			}

			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			// Get the first status ID:
			TmMilestoneStatusCriteria statusCriteria2 = new TmMilestoneStatusCriteria();
			statusCriteria2.organizationListIndex.order(true);
			statusCriteria2.setMaxResults(1);
			statusCriteria2.setProjection(Projections.property("statusId"));
			// With organizationListIndex ordered and one result, this is the first status in the
			// organization's list.
			Short statusId = (Short) statusCriteria2.uniqueResult();

			milestone = TmMilestoneDAO.createTmMilestone();
			milestone.setMilestoneId(OrganizationIdSequencer.getCurrent().nextMilestoneId());
			milestone.setVpId(vpId);
			milestone.setBaggageId(baggageId);
			milestone.setName(name);
			milestone.setDescription(description);
			milestone.setTwProjectId(projectId);
			milestone.setModifiedAt(now = System.currentTimeMillis());
			milestone.setStatus(statusId);
			TmMilestoneDAO.save(milestone);

			t.commit();
			
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e2) {
					ErrorLogger.logError(e2);
				}
			}
			throw e;
		}
		
		MilestoneLookupDTO dto = null;
		if (milestone != null) {
			dto = new MilestoneLookupDTO();
			dto.setId(milestone.getMilestoneId());
			dto.setName(milestone.getName());
			dto.setDefaultTaskWorkingDays(milestone.getDefaultTaskWorkingDays());
			dto.setDefaultTaskDueDate(milestone.getDefaultTaskDueDate());
			dto.setStatus(milestone.getStatus());
			// Health 1 is the value listMilestones gives a milestone without tasks, which a new
			// milestone always is.
			dto.setHealth((short) 1);
			dto.setType(milestone.getType());
			
			if (clientHash != null && serverHash != null) {
				// Advance the milestones hash if the client is up to date:
				TmMilestoneCriteria laCriteria = new TmMilestoneCriteria();
				laCriteria.twProjectId.eq(projectId);
				laCriteria.milestoneId.ne(milestone.getMilestoneId());
				if (!serverHash.isShowClosedMilestones()) {
					laCriteria.status.notIn(MilestoneStatuses.closedStatuses());
				}
				laCriteria.setProjection(Projections.max("modifiedAt"));
				Object laObj = laCriteria.uniqueResult();
				// The hashes are advanced to the creation time only if the client had already seen
				// every other milestone's latest change. For example, a client hash of 5000 and
				// another milestone last modified at 4000 advance both hashes to now. With no
				// other milestones the result is null and nothing is advanced.
				if (laObj != null && ((Number) laObj).longValue() <= clientHash.getMilestonesHash()) {
					clientHash.setMilestonesHash(now);
					serverHash.setMilestonesHash(now);
				}
			}
			
			RefreshController.getInstance().notifyStageChange(projectId);
			
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			// A new milestone adds a fixed 4096 to the project's disk usage on cloud or embedded
			// instances.
			if (InstanceConfig.isCloudOrEmbedded()) {
				long total = SizeFormatter.convert(4096l);
				InstanceConfig.getInstance()
						.getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(), projectId, total, 't', false);
			}

			// Only when both hashes are present is the new milestone shown through a
			// MilestoneTaskPool for this client.
			if (clientHash != null && serverHash != null) {
				MilestoneTaskPool pool = new MilestoneTaskPool(milestone.getMilestoneId(), clientHash);
				pool.showMilestone((short) 0, null, false, false);
			}
		}
		
		return new RequestResult<MilestoneLookupDTO>(clientHash, dto);
	}
	
	/**
	 * Milestones of the project, excluding closed statuses unless showClosedMilestones is true.
	 */
	static TmMilestoneCriteria buildMilestoneCriteria(int projectId, boolean showClosedMilestones) throws PersistentException {
		TmMilestoneCriteria criteria = new TmMilestoneCriteria();
		criteria.twProjectId.eq(projectId);
		if (!showClosedMilestones) {
			criteria.status.notIn(MilestoneStatuses.closedStatuses());
		}
		return criteria;
	}
	
	/**
	 * Lists the project's milestones by name with a health value derived from task counts. When a
	 * client hash is present, it also sets both milestones hashes to the newest milestone
	 * modifiedAt, clears the reload mark and stores the showClosedMilestones choice in the server
	 * hash.
	 */
	public RequestResult<MilestoneLookupDTO[]> listMilestones(boolean showClosedMilestones) throws PersistentException {
		
		Set<Short> readOnly = MilestoneStatuses.readOnlyStatuses();
		TmMilestoneCriteria criteria = buildMilestoneCriteria(projectId, showClosedMilestones);
		long latest = 0L;
		criteria.name.order(true);
		TmMilestone[] rows = criteria.listTmMilestone();
		MilestoneLookupDTO[] dtos = new MilestoneLookupDTO[rows.length];
		if (dtos.length > 0) {
			Object[] milestoneIds = new Object[rows.length];
			for (int i=0; i<dtos.length; i++) {
				dtos[i] = new MilestoneLookupDTO();
				dtos[i].setId(rows[i].getMilestoneId());
				dtos[i].setName(rows[i].getName());
				dtos[i].setDefaultTaskWorkingDays(rows[i].getDefaultTaskWorkingDays());
				dtos[i].setDefaultTaskDueDate(rows[i].getDefaultTaskDueDate());
				dtos[i].setStatus(rows[i].getStatus());
				dtos[i].setDefault(rows[i].getDefaultMilestone());
				dtos[i].setType(rows[i].getType());
				
				latest = Math.max(latest, rows[i].getModifiedAt());
				
				// The maps below are keyed by getId(), the value the HQL groups on as
				// milestone.Id, so every lookup uses getId() rather than getMilestoneId().
				milestoneIds[i] = rows[i].getId();
			}
			// Returns one row per milestone and task status, with the task count, limited to the
			// default organization.
			String hql =
				"select milestone.Id, status, count(*) from " +
				TmTask.class.getName() +
				" where milestone.Id in (:mids) and orgId = :orgid group by " +
				"milestone.Id, status";
			Query q = VPServerDesignPersistentManager.instance().getSession().createQuery(hql);
			q.setParameterList("mids", milestoneIds);
			q.setInteger("orgid", InstanceConfig.getDefaultOrganizationId());
			List<?> res = q.list();
			Map<Integer, Integer> milestoneTaskCount = new HashMap<Integer, Integer>();
			Map<Integer, Integer> milestoneClosedTaskCount = new HashMap<Integer, Integer>();
			for (int i=0, len=res.size(); i<len; i++) {
				Object[] o = (Object[]) res.get(i);
				int milestoneId = ((Number) o[0]).intValue();
				short status = ((Number) o[1]).shortValue();
				int cnt = ((Number) o[2]).intValue();
				// Counts accumulate across a milestone's status rows. For example, rows (m, 1, 3)
				// and (m, 4, 2) give a total of 5 and a closed count of 2.
				int finalCnt = cnt;
				if (milestoneTaskCount.containsKey(milestoneId)) {
					finalCnt += milestoneTaskCount.get(milestoneId);
				}
				milestoneTaskCount.put(milestoneId, finalCnt);
				if (status == 4) {
					// Status 4 appears at most once per milestone in the grouped result, so a
					// plain put is enough.
					milestoneClosedTaskCount.put(milestoneId, cnt);
				}
			}
			for (int i=0; i<rows.length; i++) {
				// Find out the task count and closed task count:
				int taskCount = 0;
				if (milestoneTaskCount.containsKey(rows[i].getId())) {
					taskCount = milestoneTaskCount.get(rows[i].getId());
				}
				// Health is 1 with no tasks, 2 when every task has status 4 and the milestone
				// status is not read-only, and 0 otherwise. For example, 5 of 5 closed in a
				// writable milestone gives 2, while 3 of 5 closed gives 0.
				if (taskCount == 0) {
					dtos[i].setHealth((short) 1);
				} else {
					int closedTaskCount = 0;
					if (milestoneClosedTaskCount.containsKey(rows[i].getId())) {
						closedTaskCount = milestoneClosedTaskCount.get(rows[i].getId());
					}
					if (taskCount == closedTaskCount && !readOnly.contains(rows[i].getStatus())) {
						dtos[i].setHealth((short) 2);
					} else {
						dtos[i].setHealth((short) 0);
					}
				}
			}
		}
		
		// These are assignments, not maxima, so the hash can go down, and it becomes 0 when no
		// milestone is listed.
		if (clientHash != null) {
			ServerRefreshHash hash = loadServerHash();
			hash.setMilestonesHash(latest);
			clientHash.setMilestonesHash(latest);
			hash.setMilestonesReload(false);
			hash.setShowClosedMilestones(showClosedMilestones);
		}
		return new RequestResult<MilestoneLookupDTO[]>(clientHash, dtos);
	}

	/**
	 * Sets the content of every type 17 story that carries this project's ID to name. It then
	 * calls deleteMilestone(false) through a MilestoneTaskPool for each of the project's
	 * milestones, flags every member's hashes for a projects reload and notifies the project
	 * change. On cloud or embedded instances it also subtracts the project's disk usage value.
	 */
	public void updateProjectStories(String name) throws Exception {
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			TmStoryCriteria criteria = new TmStoryCriteria();
			criteria.type.eq((short) 17);
			criteria.projectId.eq(projectId);
			TmStory[] rows = criteria.listTmStory();
			for (TmStory story : rows) {
				story.setContent(name);
				TmStoryDAO.save(story);
			}
			
			t.commit();
			
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException e2) {
					ErrorLogger.logError(e2);
				}
			}
			// A failure in the story update is logged but not rethrown, so the steps below run
			// anyway.
			ErrorLogger.logError(e);
		}
		
		TmMilestoneCriteria milestoneCriteria = new TmMilestoneCriteria();
		milestoneCriteria.twProjectId.eq(projectId);
		milestoneCriteria.setProjection(Projections.property("milestoneId"));
		List<?> milestoneIds = milestoneCriteria.list();
		// The milestone query includes every milestone of the project, closed ones too.
		for (Object milestoneId : milestoneIds) {
			MilestoneTaskPool pool = new MilestoneTaskPool(((Integer)milestoneId).intValue(), clientHash);
			pool.deleteMilestone(false);
		}

		refreshMemberHashes();
		
		ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
		if (InstanceConfig.isCloudOrEmbedded()) {
			TWProject project = TWProjectDAO.loadByProjectId(projectId);
			InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(project, -project.getIxrevanDiskUsage(), 't', false);
		}
	}

	/**
	 * Marks projectsReload on every server hash of every member who is not inactive, as queryUsers
	 * lists them.
	 */
	void refreshMemberHashes() throws Exception {
		List<VPUserInfo> users = (List<VPUserInfo>) queryUsers(true, null, null);
		for (VPUserInfo user : users.toArray(new VPUserInfo[users.size()])) {
			ServerRefreshHash[] hashes = RefreshController.getInstance().getHashesByUser(user.getUserInfoId());
			for (ServerRefreshHash hash : hashes) {
				hash.setProjectsReload(true);
			}
		}
	}
	
	/**
	 * Excludes inactive users and updates the members hash through listMembers.
	 */
	MemberLookupDTO[] getMembers() throws PersistentException {
		return listMembers(false);
	}
	
	/**
	 * Converts the project's members into lookup DTOs, in name order, tracking the newest user
	 * modifiedAt.
	 */
	MemberLookupDTO[] listMembers(boolean includeInactive) throws PersistentException {

		long latest = 0L;
		List<VPUserInfo> users = listUsers(true, null, null, includeInactive);
		MemberLookupDTO[] members = new MemberLookupDTO[users.size()];
		int index = 0;
		for (VPUserInfo user : users.toArray(new VPUserInfo[users.size()])) {
			MemberLookupDTO member = MemberTaskService.toMemberLookupDTO(user);
			latest = Math.max(latest, user.getModifiedAt());
			
			members[index++] = member;
		}
		
		// The members hash is set only when the server hash is viewing this same project, so
		// listing another project's members leaves the current view's hash alone.
		if (projectId == loadServerHash().getProjectId()) {
			clientHash.setMembersHash(latest);
			loadServerHash().setMembersHash(latest);
			loadServerHash().setMembersReload(false);
		}
		
		return members;
	}
	
	public TWStakeholderGroup[] getStakeholderGroups() throws PersistentException {
		TWStakeholderGroupCriteria criteria = new TWStakeholderGroupCriteria();
		criteria.createProjectCriteria().projectId.eq(projectId);
		TWStakeholderGroup[] groups = criteria.listTWStakeholderGroup();
		return groups;
	}
	
	/**
	 * Keeps only stakeholders whose user info is active and whose user has TwActive set.
	 */
	public VPUserInfo[] getGroupMembers(TWStakeholderGroup group) {
		List<VPUserInfo> members = new ArrayList<VPUserInfo> ();
		for (TWStakeholder stakeholder : group.stakeholders.toArray()) {
			VPUser user = stakeholder.getProjectUser().getvPUser();
			if (user.getInfo().getActive() && user.getTwActive()) {
				members.add(user.getInfo());
			}
		}
		return members.toArray(new VPUserInfo[members.size()]);
	}
	
	/**
	 * Never includes inactive users. The list holds VPUserInfo objects because the criteria
	 * projects onto info.
	 */
	public List queryUsers(boolean members, String searchEmail, String searchName) throws PersistentException {
		return listUsers(members, searchEmail, searchName, false);
	}
	
	public List listUsers(boolean members, String searchEmail, String searchName, boolean includeInactive) throws PersistentException {
		return buildUserCriteria(projectId, members, null, searchEmail, searchName, true, includeInactive).list();
	}
	
	/**
	 * Binds the detached criteria to the current Hibernate session so it can run.
	 */
	static VPUserCriteria buildUserCriteria(Integer projectId, boolean members, Integer userInfoId, String searchEmail, String searchName, boolean sortByName, boolean includeInactive) throws PersistentException {
		VPUserDetachedCriteria criteria = buildUserDetachedCriteria(projectId, members, userInfoId, searchEmail, searchName, sortByName, includeInactive);
		return new VPUserCriteria(criteria.getExecutableCriteria(VPServerDesignPersistentManager.instance().getSession().getHibernateSession()));
	}
	
	/**
	 * Selects users through four ID subqueries: a direct project link, a group linked to the
	 * project, a permission on one of the project's folders, and a group with such a permission.
	 * members chooses between any of these (members) and none of them (non-members). Only users
	 * that are not system users and whose info is active are returned, projected to their
	 * VPUserInfo.
	 */
	static VPUserDetachedCriteria buildUserDetachedCriteria(Integer projectId, boolean members, Integer userInfoId, String searchEmail, String searchName, boolean sortByName, boolean includeInactive) throws PersistentException {
		VPUserDetachedCriteria userProjects = new VPUserDetachedCriteria();
		userProjects.setProjection(Projections.id());
		// With projectId set, the link subqueries target that project. With only userInfoId, they
		// target that user's projects that are not deleted. With neither, they are unrestricted.
		if (projectId != null) {
			userProjects.createVPUser_TWProjectCriteria().createTWProjectCriteria().projectId.eq(projectId);
		} else if (userInfoId != null) {
			TWProjectDetachedCriteria criteria = MemberTaskService.projectsDetachedCriteria(userInfoId.intValue());
			criteria.Deleted.eq(false);
			criteria.setProjection(Projections.property("projectId"));
			userProjects.createVPUser_TWProjectCriteria().createTWProjectCriteria().add(Subqueries.propertyIn("projectId", criteria.getDetachedCriteria()));
		}
		
		VPUserDetachedCriteria userGroups = new VPUserDetachedCriteria();
		userGroups.setProjection(Projections.id());
		if (projectId != null) {
			userGroups.createGroupsCriteria().createVPUserGroup_TWProjectCriteria().createTWProjectCriteria().projectId.eq(projectId);
		} else if (userInfoId != null) {
			TWProjectDetachedCriteria criteria = MemberTaskService.projectsDetachedCriteria(userInfoId.intValue());
			criteria.Deleted.eq(false);
			criteria.setProjection(Projections.property("projectId"));
			userGroups.createGroupsCriteria().createVPUserGroup_TWProjectCriteria().createTWProjectCriteria().add(Subqueries.propertyIn("projectId", criteria.getDetachedCriteria()));
		}
		
		VPUserDetachedCriteria userInFolders = new VPUserDetachedCriteria();
		userInFolders.setProjection(Projections.id());
		VPUserDetachedCriteria userInGroupFolders = new VPUserDetachedCriteria();
		userInGroupFolders.setProjection(Projections.id());
		// Without a project, or when the project's folder has no ancestor IDs, the folder
		// subqueries are reduced to users with a null TwId.
		if (projectId == null) {
			userInFolders.TwId.isNull();
			userInGroupFolders.TwId.isNull();
		} else {
			TWProjectCriteria criteria = new TWProjectCriteria();
			criteria.projectId.eq(projectId);
			criteria.setProjection(Projections.property("projectFolder.Id"));
			final Number number = (Number) criteria.uniqueResult();
			// A project without a folder passes null to collectFolderAncestorIds.
			final int[] folderIds = LookupHelper.collectFolderAncestorIds(number == null ? null : Integer.valueOf(number.intValue()));
			if (folderIds.length == 0) {
				userInFolders.TwId.isNull();
				userInGroupFolders.TwId.isNull();
			} else {
				// Users and groups with permissions on the project's folders:
				for (int i = 0; i < 2; i++) {
					// 0 for Users, 1 for Groups:
					final TWPermissionDetachedCriteria propCriteria = new TWPermissionDetachedCriteria();
					// Only folder-level permissions count: those with no project and no branch ID.
					// Users are matched by userTwId, groups by groupTwId.
					propCriteria.folderId.in(folderIds);
					propCriteria.projectTwId.isNull();
					propCriteria.branchTwId.isNull();
					if (i == 0) {
						propCriteria.setProjection(Projections.property("userTwId"));
						propCriteria.userTwId.isNotNull();
						propCriteria.groupTwId.isNull();
						userInFolders.TwId.in(propCriteria);
					} else {
						propCriteria.setProjection(Projections.property("groupTwId"));
						propCriteria.groupTwId.isNotNull();
						propCriteria.userTwId.isNull();
						userInGroupFolders.createGroupsCriteria().TwId.in(propCriteria);
					}
				}
			}
		}

		VPUserDetachedCriteria criteriaGroupUsers = new VPUserDetachedCriteria();
		// includeInactive only lifts the TwActive condition. The user info must still be active.
		if (!includeInactive) {
			criteriaGroupUsers.TwActive.eq(true);
		}
		criteriaGroupUsers.SystemUser.eq(false);
		VPUserInfoDetachedCriteria infoCriteria = new VPUserInfoDetachedCriteria(criteriaGroupUsers.createCriteria("info", "info"));
		infoCriteria.active.eq(true);
		if (sortByName) {
			infoCriteria.name.order(true);
		}
		// userInfoId is an exact filter only when a project is also given. Without a project it
		// selects whose projects to consider. The email and name searches apply only when there is
		// no exact filter.
		if (projectId != null && userInfoId != null) {
			infoCriteria.userInfoId.eq(userInfoId);
		} else {
			// Both searches are case-insensitive substring matches because the value is wrapped in
			// % on both sides.
			if (searchEmail != null) {
				infoCriteria.email.ilike("%" + searchEmail + "%");
			}
			if (searchName != null) {
				infoCriteria.name.ilike("%" + searchName + "%");
			}
		}
		
		// Group users, User, Folder, Group Folder:
		if (members) {
			// Members match any of the criteria:
			criteriaGroupUsers.add(Restrictions.disjunction()
					.add(Subqueries.propertyIn("Id", userProjects.getDetachedCriteria()))
					.add(Subqueries.propertyIn("Id", userGroups.getDetachedCriteria()))
					.add(Subqueries.propertyIn("Id", userInFolders.getDetachedCriteria()))
					.add(Subqueries.propertyIn("Id", userInGroupFolders.getDetachedCriteria())));
		} else {
			// Non-members match none of the criteria:
			criteriaGroupUsers.add(Restrictions.conjunction()
					.add(Subqueries.propertyNotIn("Id", userProjects.getDetachedCriteria()))
					.add(Subqueries.propertyNotIn("Id", userGroups.getDetachedCriteria()))
					.add(Subqueries.propertyNotIn("Id", userInFolders.getDetachedCriteria()))
					.add(Subqueries.propertyNotIn("Id", userInGroupFolders.getDetachedCriteria())));
			// Non-members must still belong to at least one group or have at least one project
			// link.
			criteriaGroupUsers.add(Restrictions.disjunction()
					.add(Restrictions.isNotEmpty("ORM_Groups"))
					.add(Restrictions.isNotEmpty("ORM_vPUser_TWProject")));
		}

		// Remove Open-API user:
		String[] postfixs = TeamworkServerConfig.getOpenApiUsers();
		// Users whose email exactly matches one of the configured Open-API entries are excluded.
		if (postfixs != null && postfixs.length > 0) {
			infoCriteria.add(Restrictions.not(Restrictions.in("email", postfixs)));
		}

		criteriaGroupUsers.setProjection(Projections.property("info"));
		return criteriaGroupUsers;
	}
	
	/**
	 * Lists non-members of this project who match the optional email and name substrings. Null
	 * filters return all of them.
	 */
	public RequestResult<MemberLookupDTO[]> searchMembers(String email, String name) throws PersistentException {
		List<VPUserInfo> users = queryUsers(false, email, name);
		MemberLookupDTO[] members = new MemberLookupDTO[users.size()];
		for (int i=0; i<members.length; i++) {
			members[i] = MemberTaskService.toMemberLookupDTO(users.get(i));
		}
		return new RequestResult<MemberLookupDTO[]>(clientHash, members);
	}

	private VPUserInfo findMemberInfo(int userInfoId) throws PersistentException {
		// Finds the user only if they are currently an active member of this project, whichever of
		// the four membership routes applies.
		VPUserInfo info = (VPUserInfo) buildUserCriteria(projectId, true, userInfoId, null, null, true, false).uniqueResult();
		return info;
	}
	
	/**
	 * Links each listed user who is not yet a member directly to the project, one transaction per
	 * user. A failure for one user is logged and rolled back, and the loop continues. The result
	 * is true when the newest modifiedAt among added users is positive.
	 */
	public RequestResult<Boolean> addMembers(int[] userInfoIds) throws PersistentException {
		long latest = 0L;
		
		for (int i=0; i<userInfoIds.length; i++) {
			VPUserInfo member = findMemberInfo(userInfoIds[i]);
			if (member == null) {
				VPUserCriteria criteria = new VPUserCriteria();
				criteria.TwActive.eq(true);
				VPUserInfoCriteria info = criteria.createInfoCriteria();
				// The candidate must have TwActive set, active info, and an email other than
				// Admin.
				info.email.ne("Admin");
				info.userInfoId.eq(userInfoIds[i]);
				info.active.eq(true);

				VPUser user = criteria.uniqueVPUser();
				if (user != null) {
					PersistentTransaction t = null;
					try {
						t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
						VPUser_TWProject rel = VPUser_TWProjectDAO.createVPUser_TWProject();
						rel.settWProject(TWProjectDAO.loadByProjectId(projectId));
						rel.setvPUser(user);
						VPUser_TWProjectDAO.save(rel);
						
						t.commit();
						
						// Only users actually added contribute to latest.
						latest = Math.max(latest, user.getInfo().getModifiedAt());

					} catch (Exception e) {
						ErrorLogger.logWarning(e);
						if (t != null) {
							try {
								t.rollback();
							} catch (PersistentException e2) {
								ErrorLogger.logError(e2);
							}
						}
					}
				}
			}
		}

		if (latest > 0) {
			// Raises, never lowers, the members hash, then passes the new value on through
			// updateMembersHash.
			if (latest > loadServerHash().getMembersHash()) {
				loadServerHash().setMembersHash(latest);
				clientHash.setMembersHash(latest);
			}
			RefreshController.getInstance().updateMembersHash(projectId, latest, clientHash.getClientId());
		}
		
		return new RequestResult<Boolean>(clientHash, latest > 0);
	}
	
	/**
	 * Removes a member's direct project link and a group-to-project link of a group containing the
	 * user, in one transaction. Removing the group link takes that group's link off the project.
	 * Membership through folder permissions is not touched, so a user who is a member only that
	 * way yields false.
	 */
	public RequestResult<Boolean> removeMember(int userInfoId) throws Exception {
		VPUserInfo info = findMemberInfo(userInfoId);
		if (info != null) {
			PersistentTransaction t = null;
			VPUserInfo memberInfo = info;
			try {
				// Remove all records in related table:
				t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				
				VPUser_TWProjectCriteria pCriteria = new VPUser_TWProjectCriteria();
				pCriteria.tWProjectId.eq(projectId);
				
				VPUserCriteria uCriteria = pCriteria.createVPUserCriteria();
				VPUserInfoCriteria cCriteria = uCriteria.createInfoCriteria();
				cCriteria.userInfoId.eq(userInfoId);
				
				// A failure here rolls back both deletions, and the catch block restores info so
				// the result is false.
				VPUser_TWProject proj = pCriteria.uniqueVPUser_TWProject();
				if (proj != null) {
					// Attempt to lock the record:
					VPServerDesignPersistentManager.instance().getSession().lock(proj, LockMode.PESSIMISTIC_WRITE);

					TWProject theProj = proj.gettWProject();
					VPUser theUser = proj.getvPUser();
					// Both ends of the link are cleared and saved before deleting it, so neither
					// side keeps a reference to the deleted record.
					proj.settWProject(null);
					proj.setvPUser(null);
					VPUser_TWProjectDAO.delete(proj);
					TWProjectDAO.save(theProj);
					VPUserDAO.save(theUser);
					
					info = null;
				}

				VPUserGroup_TWProjectCriteria gCriteria = new VPUserGroup_TWProjectCriteria();
				gCriteria.tWProjectId.eq(projectId);
				gCriteria.createVPUserGroupCriteria().createUsersCriteria().createInfoCriteria().userInfoId.eq(userInfoId);
				
				VPUserGroup_TWProject group = gCriteria.uniqueVPUserGroup_TWProject();
				if (group != null) {
					// Attempt to lock the record:
					VPServerDesignPersistentManager.instance().getSession().lock(group, LockMode.PESSIMISTIC_WRITE);

					TWProject theProj2 = group.gettWProject();
					VPUserGroup theGroup = group.getvPUserGroup();
					group.settWProject(null);
					group.setvPUserGroup(null);
					VPUserGroup_TWProjectDAO.delete(group);
					TWProjectDAO.save(theProj2);
					VPUserGroupDAO.save(theGroup);
					
					info = null;
				}
				
				t.commit();
				
			} catch (Exception e) {
				ErrorLogger.logWarning(e);
				info = memberInfo;
				if (t != null) {
					try {
						t.rollback();
					} catch (PersistentException e2) {
						ErrorLogger.logError(e2);
					}
				}
			}
			
			// After a removal, the members hash is recomputed as the newest modifiedAt among the
			// remaining members and set on both sides, even when that lowers it.
			if (info == null) {
				long latest = 0L;
				List<VPUserInfo> projectMembers = buildUserCriteria(projectId, true, null, null, null, true, false).list();
				for (VPUserInfo member : projectMembers) {
					latest = Math.max(latest, member.getModifiedAt());
				}
	
				loadServerHash().setMembersHash(latest);
				clientHash.setMembersHash(latest);
				loadServerHash().setMembersReload(false);
				
				RefreshController.getInstance().updateMembersHash(projectId, latest, clientHash.getClientId());
			}
		}

		return new RequestResult<Boolean>(clientHash, Boolean.valueOf(info == null));
	}
	
	/**
	 * names and emails are not used, and the result is always FALSE whatever addMembers achieved.
	 */
	public RequestResult<Boolean> addMembersByIds(String[] names, String[] emails, int[] userInfoIds) throws PersistentException {
		addMembers(userInfoIds);
		return new RequestResult<Boolean>(clientHash, Boolean.FALSE);
	}
	
	/**
	 * Returns -1 after rolling back when the project is missing or any listed user has no direct
	 * project link; membership through groups or folders does not count. Returns 0 after
	 * committing the new group with one stakeholder per user.
	 */
	public int createStakeholderGroup(String groupName, int[] userInfoIds) throws PersistentException {
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

			TWProject project = TWProjectDAO.loadByProjectId(projectId);
			if (project == null) {
				ErrorLogger.logMessage("Create Stakeholder Group: Project #" + projectId + " not found.");
				t.rollback();
				return -1;
			}
			TWStakeholderGroup group = TWStakeholderGroupDAO.createTWStakeholderGroup();
			group.setName(groupName);
			group.setProject(project);
			group.setGroupId(OrganizationIdSequencer.getCurrent().nextGroupId());
			// Stakeholders are only added to the group's collection, and the group is saved once
			// after the loop.
			for (int i=0; i<userInfoIds.length; i++) {
				VPUser_TWProjectCriteria pCriteria = new VPUser_TWProjectCriteria();
				pCriteria.createVPUserCriteria().createInfoCriteria().userInfoId.eq(userInfoIds[i]);
				pCriteria.tWProjectId.eq(project.getId());
				VPUser_TWProject projectUser = pCriteria.uniqueVPUser_TWProject();
				
				if (projectUser == null) {
					ErrorLogger.logMessage("Create Stakeholder Group: UserInfo #" + userInfoIds[i] + " not found in project.");
					t.rollback();
					return -1;
				}
				TWStakeholder stakeholder = TWStakeholderDAO.createTWStakeholder();
				stakeholder.setProjectUser(projectUser);
				group.stakeholders.add(stakeholder);
			}
			TWStakeholderGroupDAO.save(group);
			
			t.commit();
			return 0;
		} catch (PersistentException e) {
			if (t != null) {
				t.rollback();
			}
			throw e;
		}
	}
	
	/**
	 * Lists the task dependencies in the project.
	 * @return	the dependencies with the client refresh hash.
	 * @throws PersistentException exception
	 */
	public RequestResult<TaskDependencyDTO[]> listTaskDependencies()
			throws PersistentException {
		// Join both tasks of each dependency:
		TmDependOnTaskCriteria dependCriteria = new TmDependOnTaskCriteria();
		// Joins both tasks of each dependency. With a real project ID, both tasks must belong to
		// milestones of that project, so dependencies crossing projects are left out.
		TmTaskCriteria preTaskCriteria = new TmTaskCriteria(dependCriteria.createCriteria(
			"dependsFrom", "dependsFrom"));
		if (projectId != -1) {
			preTaskCriteria.createMilestoneCriteria().twProjectId.eq(projectId);
		}
		TmTaskCriteria postTaskCriteria = new TmTaskCriteria(dependCriteria.createCriteria(
			"task", "task"));
		if (projectId != -1) {
			postTaskCriteria.createMilestoneCriteria().twProjectId.eq(projectId);
		}

		dependCriteria.setProjection(Projections.projectionList()
			// TmDependOnTask.Id;
			.add(Projections.property("Id"))
			// TmDependOnTask.dependsFrom task ID;
			.add(Projections.property("dependsFrom.taskId"))
			// TmDependOnTask.task ID;
			.add(Projections.property("task.taskId"))
			// TmDependOnTask.type;
			.add(Projections.property("type")));

		List<?> rows = dependCriteria.list();
		TaskDependencyDTO[] dependencies = new TaskDependencyDTO[rows.size()];
		for (int i=0; i<dependencies.length; i++) {
			Object[] row = (Object[]) rows.get(i);
			TaskDependencyDTO dependency = new TaskDependencyDTO();
			dependency.setId(((Number) row[0]).intValue());
			// The dependsFrom task's ID is stored as the successor and the dependent task's ID as
			// the predecessor.
			dependency.setSuccessorId(((Number) row[1]).intValue());
			dependency.setPredecessorId(((Number) row[2]).intValue());
			dependency.setType(((Number) row[3]).shortValue());
			dependencies[i] =  dependency;
		}

		return new RequestResult<TaskDependencyDTO[]>(clientHash, dependencies);
	}
}
