/*
 * Serves one task pool (a milestone, identified by milestoneId) for one client: it loads the pool
 * and its tasks in pages, creates tasks, renames, changes status, closes, deletes, and handles
 * favorites and dependencies. Most writes follow the same pattern. They open a transaction on the
 * shared persistent session, commit, and only then adjust two sets of refresh timestamps. One is
 * the client's ClientRefreshHash, which goes back inside each result. The other is the server-side
 * ServerRefreshHash, found lazily by client id, which also holds the ShowingMilestone view state:
 * sort, tag filter, closed visibility and rows read. The usual rule is that a hash moves to the
 * new timestamp only when the client already held the previous value, and RefreshController then
 * informs other clients. Task order inside the pool uses milestoneListIndex values spaced by 100,
 * with midpoint insertion and a full renumbering when midpoints collide.
 */
package app.task;

import com.vdurmont.emoji.EmojiParser;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.FavoriteLookupDTO;
import com.vp.vpserver.client.model.task.MilestoneDTO;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.TaskDependencyDTO;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.client.model.task.UserStoryDTO;
import com.vp.vpserver.client.model.task.result.FetchResult;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.server.model.TmDependOnTaskCriteria;
import com.vp.vpserver.server.model.TmFavorite;
import com.vp.vpserver.server.model.TmFavoriteCriteria;
import com.vp.vpserver.server.model.TmFavoriteDAO;
import com.vp.vpserver.server.model.TmFollower;
import com.vp.vpserver.server.model.TmFollowerDAO;
import com.vp.vpserver.server.model.TmMessage;
import com.vp.vpserver.server.model.TmMessageCriteria;
import com.vp.vpserver.server.model.TmMessageDAO;
import com.vp.vpserver.server.model.TmMessageStory;
import com.vp.vpserver.server.model.TmMessageStoryDAO;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmMilestoneStatus;
import com.vp.vpserver.server.model.TmMilestoneStatusCriteria;
import com.vp.vpserver.server.model.TmMilestoneStatusDetachedCriteria;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryCriteria;
import com.vp.vpserver.server.model.TmStoryDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskRole;
import com.vp.vpserver.server.model.TmTaskRoleDAO;
import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingMemberTasks;
import com.vp.vpserver.server.tasks.model.ShowingMilestone;
import com.vp.vpserver.server.tasks.model.ShowingTask;
import com.vp.vpserver.server.uexceler.rest.UserStoryResource;
import com.vp.vpserver.shared.ixrevan.TmTaskRoleDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.diskusage.OrganizationIdSequencer;
import app.events.ProjectSessionRegistry;
import app.org.InstanceConfig;
import app.profile.Settings;
import app.refresh.Callback;
import app.refresh.TaskHashCache;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

import org.hibernate.LockMode;
import org.hibernate.NullPrecedence;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

/**
 * An instance holds only the pool id and the two refresh hashes; everything else is read from the
 * database on each call, so several instances may serve the same pool.
 */
public class MilestoneTaskPool {

	/**
	 * Page size for task lists and the smallest showRows value showMilestone passes on;
	 * loadMoreTasks grows showRows by this amount per call.
	 */
	private static final int pageSize = 100;
	
	private int milestoneId;
	/**
	 * Client-side copy of the refresh timestamps; it is returned inside the results, so changes
	 * made here reach the client. deleteMilestone and getServerHash tolerate null here; the other
	 * methods dereference it directly.
	 */
	private ClientRefreshHash clientHash;
	/**
	 * Server-side counterpart holding the ShowingMilestone view state; stays null until
	 * getServerHash resolves it or the three-argument constructor supplies it.
	 */
	private ServerRefreshHash serverHash;
	
	/**
	 * Leaves serverHash null, so the first getServerHash call looks it up by the client's id.
	 */
	public MilestoneTaskPool(int milestoneId, ClientRefreshHash clientHash) {
		this.milestoneId = milestoneId;
		this.clientHash = clientHash;
	}
	
	/**
	 * Used when the caller already holds the server hash, which skips the RefreshController
	 * lookup.
	 */
	public MilestoneTaskPool(int milestoneId, ClientRefreshHash clientHash, ServerRefreshHash serverHash) {
		this.milestoneId = milestoneId;
		this.clientHash = clientHash;
		this.serverHash = serverHash;
	}
	
	/**
	 * Returns null when there is no client hash. Otherwise it stores the RefreshController result
	 * in the field, so the lookup runs once per instance unless it came back null.
	 */
	private ServerRefreshHash getServerHash() {
		if (clientHash == null)
			return null;
		if (serverHash == null)
			serverHash = RefreshController.getInstance().findHash(clientHash.getClientId());
		return serverHash;
	}
	
	/**
	 * Returns null for a missing milestone row instead of throwing.
	 */
	public String getDescription() throws PersistentException {
		TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId);
		return milestone != null ? milestone.getDescription() : null;
	}

	/**
	 * Builds the full view of the pool and resets the view state. Returns a result with a null
	 * value and the unchanged client hash when the milestone does not exist. The flag is forwarded
	 * to setShowingMilestone; when true, it also keeps the shown task even if the user came from
	 * another pool.
	 */
	public RequestResult<MilestoneDTO> showMilestone(short sortBy, Integer tagId, boolean flag, boolean pagingAll) throws PersistentException {
		TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId);
		if (milestone == null)
			return new RequestResult<MilestoneDTO>(clientHash, null);
		// Zeroing the tasks hash first means the loadTasksPage call below always stores the newest
		// task timestamp in both hashes.
		resetTasksHash();
		MilestoneDTO milestoneDTO = new MilestoneDTO();
		milestoneDTO.setId(milestone.getMilestoneId());
		milestoneDTO.setName(milestone.getName());
		milestoneDTO.setDescription(milestone.getDescription());
		milestoneDTO.setStatus(milestone.getStatus());
		milestoneDTO.setTotalNonClosedTasks(countOpenTasks());
		milestoneDTO.setTotalClosedTasks(countClosedTasks());
		milestoneDTO.setType(milestone.getType());

		milestoneDTO.setUserStories(loadUserStories(milestoneId));

		ServerRefreshHash serverHash = getServerHash();
		// Assumes getServerHash found a server hash. The ShowingMilestone is created on the first
		// view and reused afterwards.
		ShowingMilestone showingMilestone = serverHash.getShowingMilestone();
		if (showingMilestone == null) {
			showingMilestone = new ShowingMilestone();
			serverHash.setShowingMilestone(showingMilestone, flag);
		} else if (showingMilestone.getMilestoneId() != milestoneId && !flag) {
			// user was looking at another milestone.
			serverHash.setShowingTask(null);
		}

		TmMilestoneStatus status = TaskManagementService.findMilestoneStatus(milestone.getStatus());

		showingMilestone.setSortBy(sortBy);
		showingMilestone.setFilterTag(tagId);
		// Closed tasks are shown only when the pool status makes both the task list and the tasks
		// read-only; otherwise loadTasksPage filters out status 4.
		showingMilestone.setShowClosed(status.getTaskListReadOnly() && status.getTasksReadOnly());

		// Both change flags are cleared because the client is about to receive fresh counts.
		showingMilestone.setMilestoneTasksActiveCountChanged(false);
		showingMilestone.setMilestoneTasksClosedCountChanged(false);

		// Set after the comparison above, so the other-milestone check sees the previously shown
		// id.
		showingMilestone.setMilestoneId(milestoneId); // current milestone being seen by user

		// Copied as is, so the client's milestone hash now equals the server's for this pool.
		serverHash.setMilestoneHash(milestone.getModifiedAt());
		clientHash.setMilestoneHash(serverHash.getMilestoneHash());

		// With pagingAll every task comes back in one list and showRows is left untouched.
		// Otherwise the first 100 rows are loaded and loadTasksPage records how far the client has
		// read.
		milestoneDTO.setTasks(loadTasksPage(0, pagingAll ? null : pageSize).getValue());
		Integer showRows = showingMilestone.getShowRows();
		// Any value below one page is reported as null. Example: a first page that returned all
		// 100 rows leaves showRows at 100, which is passed on.
		if (showRows != null && showRows < pageSize)
			showRows = null;
		milestoneDTO.setShownTaskRows(showRows);

		RequestResult<MilestoneDTO> result = new RequestResult<MilestoneDTO>();
		result.setValue(milestoneDTO);
		result.setRefreshHash(clientHash);
		
		NotifyScheduler.getInstance().cancelNotify(clientHash.getUserInfoId());
		
		return result;
	}

	/**
	 * Reads the pool's user stories that pass the UserStoryResource base criteria, through a
	 * three-column projection, so each row is an Object[] of id, model id and name in that order.
	 * An empty result gives an empty array.
	 */
	public static UserStoryDTO[] loadUserStories(int milestoneId) throws PersistentException {
		UxUserStoryCriteria criteria = UserStoryResource.createNonDeletedUserStoryCriteria();
		criteria.milestoneId.eq(milestoneId);
		criteria.setProjection(Projections.projectionList()
				.add(Projections.property("userStoryId"))
				.add(Projections.property("modelId"))
				.add(Projections.property("name")));
		@SuppressWarnings("unchecked")
		List<Object[]> list = criteria.list();
		UserStoryDTO[] stories = new UserStoryDTO[list.size()];
		for (int i = 0; i < stories.length; i++) {
			Object[] row = list.get(i);
			stories[i] = new UserStoryDTO();
			// The projected id arrives as a generic Number, hence intValue rather than a cast to
			// Integer.
			stories[i].setUserStoryId(((Number)row[0]).intValue());
			stories[i].setModelId((String)row[1]);
			stories[i].setName((String)row[2]);
		}
		return stories;
	}

	/**
	 * Counts tasks with status 4, the value closeAllTasks writes. countOpenTasks uses the same
	 * query with the opposite comparison, so together they split the pool's tasks on that value.
	 */
	public int countClosedTasks() throws PersistentException {
		TmTaskCriteria criteria = new TmTaskCriteria();
		criteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
		criteria.status.eq((short) 4);
		criteria.setProjection(Projections.rowCount());
		return ((Number)criteria.uniqueResult()).intValue();
	}

	public int countOpenTasks() throws PersistentException {
		TmTaskCriteria criteria = new TmTaskCriteria();
		criteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
		criteria.status.ne((short) 4);
		criteria.setProjection(Projections.rowCount());
		return ((Number)criteria.uniqueResult()).intValue();
	}

	/**
	 * Re-queries the first page with new sort, tag and closed settings. The milestone's status is
	 * matched against the read-only status set; if the pool is read-only, closed tasks are shown
	 * whatever the caller asked.
	 */
	public RequestResult<TaskDTO[]> listTasks(short sortBy, Integer filterTag, boolean showClosed) throws PersistentException {
		resetTasksHash();
		TmMilestoneCriteria milestoneCriteria = new TmMilestoneCriteria();
		milestoneCriteria.milestoneId.eq(milestoneId);
		milestoneCriteria.status.in(TaskManagementService.readOnlyStatusCriteria());
		milestoneCriteria.setProjection(Projections.rowCount());
		int readOnlyMilestones = ((Number)milestoneCriteria.uniqueResult()).intValue();
		if (readOnlyMilestones > 0) {
			showClosed = true;
		}

		ServerRefreshHash serverHash = getServerHash();
		ShowingMilestone showingMilestone = serverHash.getShowingMilestone();
		// A fresh ShowingMilestone gets the pool id here. An existing one for another pool keeps
		// its old id, while the shown task is cleared.
		if (showingMilestone == null) {
			showingMilestone = new ShowingMilestone();
			showingMilestone.setMilestoneId(milestoneId);
			serverHash.setShowingMilestone(showingMilestone, false);
		} else if (showingMilestone.getMilestoneId() != milestoneId) {
			// user was looking at another milestone.
			serverHash.setShowingTask(null);
		}
		showingMilestone.setSortBy(sortBy);
		showingMilestone.setFilterTag(filterTag);
		showingMilestone.setShowClosed(showClosed);
		
		// Always the first page, which also resets showRows through loadTasksPage.
		return loadTasksPage(0, pageSize);
	}

	/**
	 * Since any real timestamp exceeds 0, the next loadTasksPage stores its newest task time
	 * unconditionally.
	 */
	private void resetTasksHash() {
		getServerHash().setMilestoneTasksHash(0);
	}

	/**
	 * Runs the task query for the current ShowingMilestone settings, then updates the paging and
	 * hash state. Requires that the server hash already has a ShowingMilestone, which
	 * showMilestone and listTasks create. With maxResults null all matching tasks are returned and
	 * showRows is left unchanged.
	 */
	RequestResult<TaskDTO[]> loadTasksPage(int firstResultNo, Integer maxResults) throws PersistentException {
		// Throws before any query when the client may not read this pool.
		PermissionChecks.requireTaskPoolAccess(clientHash, milestoneId);
		ServerRefreshHash serverHash = getServerHash();
		TmTaskCriteria criteria = new TmTaskCriteria();
		TmMilestoneCriteria milestoneCriteria = criteria.createMilestoneCriteria();
		milestoneCriteria.milestoneId.eq(milestoneId);
		
		if (maxResults != null) {
			criteria.setFirstResult(firstResultNo);
			criteria.setMaxResults(maxResults);
		}

		ShowingMilestone showingMilestone = serverHash.getShowingMilestone();
		if (!showingMilestone.isShowClosed()) {
			criteria.status.ne((short) 4);
		}
		// Sort codes: 0 is pool order; 1 is assignee name with unassigned tasks last; 2 is the
		// active stage's due date with undated tasks last; 3 is the active stage's subject. Any
		// other value keeps only the modifiedAt order below.
		switch (showingMilestone.getSortBy()) {
		case 0:
			criteria.milestoneListIndex.order(true);
			break;
		case 1:
			// A left outer join keeps unassigned tasks in the result. Cases 2 and 3 use
			// Hibernate's default inner join, so tasks without an active stage drop out of those
			// lists.
			criteria.createAlias("assignee", "assignee", JoinType.LEFT_OUTER_JOIN);
			criteria.addOrder(org.hibernate.criterion.Order.asc("assignee.name").nulls(NullPrecedence.LAST));
			break;
		case 2:
			criteria.createAlias("activeStage", "stage");
			criteria.addOrder(org.hibernate.criterion.Order.asc("stage.dueDate").nulls(NullPrecedence.LAST));
			break;
		case 3:
			criteria.createAlias("activeStage", "stage");
			criteria.addOrder(org.hibernate.criterion.Order.asc("stage.subject"));
			break;
		default:
			break;
		}
		// Joining the tags restricts the list to tasks carrying the filter tag.
		if (showingMilestone.getFilterTag() != null) {
			criteria.createTagsCriteria().tagId.eq(showingMilestone.getFilterTag());
		}
		// Added after the sort-specific order, so it only breaks ties between equal sort keys,
		// oldest change first.
		criteria.modifiedAt.order(true);

		TmTask[] tasks = criteria.listTmTask();

		long tasksHash = 0;
		TaskDTO[] taskDTOs = new TaskDTO[tasks.length];
		for (int i = 0, j = tasks.length; i < j; i++) {
			TmTask task = tasks[i];
			taskDTOs[i] = TaskService.toTaskDTO(task);
			// The hash is the newest modifiedAt within this page, not across the whole pool.
			tasksHash = Math.max(tasksHash, task.getModifiedAt());
		}
		// showRows marks the end of the rows read so far, and a short page sets it to null.
		// Example: firstResultNo 100 and maxResults 100 with 100 rows returned gives 200; only 40
		// rows returned gives null.
		if (maxResults != null) {
			if (tasks.length < maxResults)
				getServerHash().getShowingMilestone().setShowRows(null);
			else
				getServerHash().getShowingMilestone().setShowRows(firstResultNo + maxResults);
		}
		
		long lastHash = serverHash.getMilestoneTasksHash();
		// Hashes only move forward, so a page of older tasks never lowers what either side holds.
		if (tasksHash > serverHash.getMilestoneTasksHash()) {
			serverHash.setMilestoneTasksHash(tasksHash);
			clientHash.setMilestoneTasksHash(tasksHash);
		}
		
		// The reload request is cleared because the client has just received a fresh list.
		serverHash.setMilestoneTasksReload(false);
		
		System.out.println("<<" + clientHash.getClientId() + ">> " + tasksHash + ", " + lastHash + ", " + clientHash.getMilestoneTasksHash());
		
		return new RequestResult<TaskDTO[]>(clientHash, taskDTOs);
	}

	/**
	 * Fetches the next page for incremental scrolling. When nothing is shown, or the last page was
	 * short (showRows null), an empty row array comes back. Otherwise the read window grows by one
	 * page before querying.
	 */
	public RequestResult<FetchResult<TaskDTO>> loadMoreTasks(int firstResultNo) throws PersistentException {
		FetchResult<TaskDTO> fetchResult = new FetchResult<TaskDTO>();

		ServerRefreshHash serverHash = getServerHash();
		
		ShowingMilestone showingMilestone = serverHash.getShowingMilestone();
		if (showingMilestone == null || showingMilestone.getShowRows() == null) {
			fetchResult.setRows(new TaskDTO[]{});
		} else {
			showingMilestone.setShowRows(showingMilestone.getShowRows() + pageSize);

			// When the server holds newer task changes than the client, or a reload was requested,
			// the rows may have shifted. Everything from row 0 up to the grown window is then
			// fetched and marked reloaded. Example: showRows 100 grows to 200, so rows 0 to 199
			// are fetched.
			if (serverHash.isMilestoneTasksReload() || serverHash.getMilestoneTasksHash() > clientHash.getMilestoneTasksHash()) {
				// hash is greater with last show cursor, reload all records
				fetchResult.setReloaded(true);
				fetchResult.setRows(loadTasksPage(0, showingMilestone.getShowRows()).getValue());
			} else {
				// Normal case: the page starting at the client's offset. loadTasksPage then resets
				// showRows from what it actually returned.
				fetchResult.setRows(loadTasksPage(firstResultNo, pageSize).getValue());
			}
		}
		return new RequestResult<FetchResult<TaskDTO>>(clientHash, fetchResult);
	}

	/**
	 * Shortcut that makes the creator the verifier, leaves start date, parent and roles unset, and
	 * draws fresh vp and baggage ids.
	 */
	public RequestResult<TaskDetailDTO> createTask(String subject, Integer index, int[] tagIds, Integer assignTo, Long dueDate) throws Exception  {
		return createTaskFull(subject, index, tagIds, assignTo, null, dueDate, clientHash.getUserInfoId(), null, null, IdGenerator.newId(), IdGenerator.newId());
	}

	/**
	 * Creates a task in one transaction. After the commit it fixes the list order, updates refresh
	 * hashes, notifies other clients and records disk usage. Throws TaskManagementException if the
	 * pool is missing or its status makes the task list read-only; any failure rolls back and
	 * rethrows. Returns the detail that TaskService builds for the new id.
	 */
	public RequestResult<TaskDetailDTO> createTaskFull(String subject, Integer listIndex, int[] tagIds, Integer assignTo, Long startDate, Long dueDate, Integer verifyBy, Integer parentId, TmTaskRoleDTO[] roles, String vpId, String baggageId) throws Exception {
		boolean reindexNeeded = false;
		int milestoneListIndex = 0;
		TmTask task = null;
		PersistentTransaction t = null;
		// Running size estimate in bytes, scaled by SizeFormatter.scaleBytes at the end. Example:
		// two tags and an assignee give 5120 + 2×1024 + 1024 for the follower + 3072 + 3072 =
		// 14336.
		long costDelta = 5120L;
		long modifiedAt;
		int taskId;
		int twProjectId;
		short taskStatus;
		
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId);
			if (milestone == null) {
				throw new TaskManagementException("Milestone #" + milestoneId + " not found");
			}
			// Checked inside the open transaction, so a refusal only rolls back an empty
			// transaction.
			PermissionChecks.requireCreateTask(getServerHash(), milestone.getTwProjectId());
			
			TmMilestoneStatus status = TaskManagementService.findMilestoneStatus(milestone.getStatus());
			if (status.getTaskListReadOnly()) {
				throw new TaskManagementException("Cannot create task in Task pool with status \"" + status.getName() + "\"");
			}
			
			task = TaskService.createDefaultTask();
			
			if (parentId != null) {
				task.setParentTaskId(parentId);
				// A subtask without an explicit position gets it from its parent through
				// TaskService.findNextListIndex.
				if (listIndex == null) {
					TmTask parent = TmTaskDAO.loadByTaskId(parentId);
					listIndex = TaskService.findNextListIndex(parent);
				}
			}
			// The task id comes from the organization sequencer, not from the database insert.
			task.setTaskId(OrganizationIdSequencer.getCurrent().nextTaskId());
			task.setVpId(vpId);
			task.setBaggageId(baggageId);
			// Emoji in the subject are stored as HTML decimal entities; a null subject stays null.
			task.getActiveStage().setSubject(subject == null ? null : EmojiParser.parseToHtmlDecimal(subject));
			// In a pool whose status is a kick-off status a new task starts at 1, otherwise at 0;
			// applyStatusChange moves existing tasks between the same two values.
			task.setStatus(status.getKickOff() ? (short) 1 : (short) 0);
			task.setMilestone(milestone);
			// Sets milestoneListIndex now. A true result defers a renumbering to rebuildPriorities
			// after the commit.
			reindexNeeded = placeTaskInList(task, listIndex);

			if (tagIds != null) {
				for (int tag : tagIds) {
					TmTaskTag taskTag = new TmTaskTag();
					taskTag.setTagId(tag);
					task.tags.add(taskTag);
	
					costDelta += 1024L;
				}
			}
			if (assignTo != null) {
				// An assignee also gets the task appended to their own list through
				// MemberTaskService.nextTaskListIndex, with schedule type 1.
				task.setMyTaskListIndex(MemberTaskService.nextTaskListIndex(assignTo));
				task.setMyTaskScheduleType((short) 1);
				
				VPUserInfo assignInfo = VPUserInfoDAO.loadByUserInfoId(assignTo);
				task.getActiveStage().setAssignTo(assignInfo);
				task.setAssignee(assignInfo);
			}
			if (startDate != null) {
				task.setStart(startDate);
			}
			if (dueDate != null) {
				task.getActiveStage().setDueDate(dueDate);
			}
			task.setCreatedBy(clientHash.getUserInfoId());
			task.setCreatedAt(modifiedAt = System.currentTimeMillis());
			task.setModifiedAt(task.getCreatedAt());
			
			task.setVerifyBy(verifyBy);
			
			if (roles != null && roles.length > 0) {
				for (TmTaskRoleDTO role : roles) {
					TmTaskRole roleDO = TmTaskRoleDAO.createTmTaskRole();
					roleDO.setRoleType(role.getRole());
					roleDO.setAssignTo(VPUserInfoDAO.loadByUserInfoId(role.getUserInfoId()));
					task.roles.add(roleDO);
				}
				// The first supplied role becomes the active role type.
				task.setActiveRoleType(roles[0].getRole());
			}
			
			// The creator is always added as a follower.
			TmFollower follower = TmFollowerDAO.createTmFollower();
			follower.setUserInfoId(clientHash.getUserInfoId());
			task.followers.add(follower);
			costDelta += 1024L;
						
			// Saved before the stories because each story references the task.
			TmTaskDAO.save(task);

			TmStory story = TmStoryDAO.createTmStory();
			// The creation story is logged by and attributed to the creator. A second story, with
			// the assignee as its user, follows only when assignTo is set.
			story.setType((short) 13);
			story.setLogAt(modifiedAt);
			story.setLogBy(clientHash.getUserInfoId());
			story.setTask(task);
			story.setUserInfoId(task.getCreatedBy());
			TmStoryDAO.save(story);

			costDelta += 3072L;

			if (assignTo != null) {
				story = TmStoryDAO.createTmStory();
				story.setType((short) 4);
				story.setLogAt(modifiedAt);
				story.setLogBy(clientHash.getUserInfoId());
				story.setTask(task);
				story.setUserInfoId(assignTo);
				TmStoryDAO.save(story);
				costDelta += 3072L;
			}
			
			t.commit();

			// Plain values needed after the commit are copied out here, because rebuildPriorities
			// closes the session the task lives in.
			milestoneListIndex = task.getMilestoneListIndex();
			taskId = task.getTaskId();
			twProjectId = milestone.getTwProjectId();
			taskStatus = task.getStatus();
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException ex) {
					ErrorLogger.logError(ex);
				}
			}
			throw e;
		}
		// Must run after the commit: it closes the current session and opens its own transactions
		// for any renumbering.
		rebuildPriorities(taskId, milestoneListIndex, listIndex, reindexNeeded);
		updateTaskHashes(taskId, modifiedAt);

		// Each tag gets a change notice carrying the new task's status.
		if (tagIds != null) {
			for (int tag : tagIds) {
				RefreshController.getInstance().notifyShortObjChange(tag, taskStatus, clientHash.getClientId());
			}
		}
		if (assignTo != null) {
			// The assignee's client is told about the new task; a due date, when given, is sent as
			// a one-element array.
			if (dueDate == null) {
				RefreshController.getInstance().notifyArrayChange(assignTo, twProjectId, null, false, clientHash.getClientId());
			} else {
				Long[] dueDates = new Long[]{dueDate};
				RefreshController.getInstance().notifyArrayChange(assignTo, twProjectId, dueDates, false, clientHash.getClientId());
			}
			new MemberTaskService(assignTo, clientHash).notifyNewTaskCountChanged();
			NotifyScheduler.getInstance().scheduleNotify(taskId, null, (short) 0, clientHash.getUserInfoId(), assignTo);
		}
		
		ProjectSessionRegistry.getInstance().notifyProjectModified(twProjectId);
		
		// Disk usage is accumulated only on cloud or embedded instances.
		if (InstanceConfig.isCloudOrEmbedded()) {
			long sizeDelta = SizeFormatter.scaleBytes(costDelta);
			InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(), twProjectId, sizeDelta, 't', false);
		}

		// The creator's task hash is set to the creation time, so their own detail view counts as
		// current.
		clientHash.setTaskHash(modifiedAt);
		getServerHash().setTaskHash(modifiedAt);

		NotifyScheduler.getInstance().cancelNotify(clientHash.getUserInfoId());
		// A new TaskService reads the committed task back and builds the result, reusing this
		// client's hashes.
		return new TaskService(taskId, clientHash, getServerHash()).getTaskDetail();
	}

	/**
	 * Creates the task, then in a second transaction stores the description and, when given, the
	 * PERT diagram, PERT task and map ids. A failure in the second step rolls back only that step,
	 * so the created task remains. The returned detail carries the description as passed, not the
	 * emoji-encoded stored form.
	 */
	public RequestResult<TaskDetailDTO> createTaskWithPert(String subject, String description, Integer listIndex, int[] tagIds, Integer assignTo, Long startDate, Long dueDate, Integer verifyBy, Integer parentId, TmTaskRoleDTO[] roles, PertTaskInfo pert) throws Exception {
		RequestResult<TaskDetailDTO> detail = createTaskFull(subject, listIndex, tagIds, assignTo, startDate, dueDate, verifyBy, parentId, roles, IdGenerator.newId(), IdGenerator.newId());
		
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TmTask task = TmTaskDAO.loadByTaskId(detail.getValue().getBasicInfo().getId());
			task.getActiveStage().setDescription(description == null ? null : EmojiParser.parseToHtmlDecimal(description));
			if (pert != null) {
				task.setVpPertDiagramId(pert.getPertDiagramId());
				task.setVpPertTaskId(pert.getPertTaskId());
				task.setMapId(pert.getMapId());
			}
			TmTaskDAO.save(task);
			t.commit();
	
			detail.getValue().setDescription(description);
	
			return detail;
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException ex) {
					ErrorLogger.logError(ex);
				}
			}
			throw e;
		}
	}

	/**
	 * Creates a task with the creator as verifier, then stores the description, external id and
	 * sender address in a second transaction. Afterwards, a further notification is scheduled when
	 * the new task has status 1 and an assignee.
	 */
	public RequestResult<TaskDetailDTO> createTaskWithEmail(String subject, String description, String externalId, String fromEmail,
			int[] tagIds, Integer assignTo, Long dueDate) throws Exception {
		RequestResult<TaskDetailDTO> detail = createTask(subject, null, tagIds, assignTo, dueDate);

		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TmTask task = TmTaskDAO.loadByTaskId(detail.getValue().getBasicInfo().getId());
			task.getActiveStage().setDescription(description == null ? null : EmojiParser.parseToHtmlDecimal(description));
			task.setExternalId(externalId);
			task.setFromEmail(fromEmail);
			TmTaskDAO.save(task);
			t.commit();

			detail.getValue().setDescription(description);
			detail.getValue().setExternalId(externalId);
			detail.getValue().setFromEmail(fromEmail);
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException ex) {
					ErrorLogger.logError(ex);
				}
			}
			throw e;
		}

		TaskDetailDTO task = detail.getValue();
		if (task.getBasicInfo().getStatus() == 1 && assignTo != null) {
			NotifyScheduler.getInstance().scheduleNotify(task.getBasicInfo().getId(), null, (short) 0, clientHash.getUserInfoId(), assignTo);
		}

		return detail;
	}

	/**
	 * update task hashes for itself and user itself
	 * 
	 * @param taskModifiedAt
	 */
	void updateTaskHashes(int taskId, long taskModifiedAt) {
		// For each list the client watches, the hash moves to the task's timestamp only when the
		// value TaskHashCache computes for that list and task is not newer than the client's copy.
		// Failures are logged and stop neither the other list nor the final notice.
		ServerRefreshHash serverHash = getServerHash();
		ShowingMilestone shownMilestone = serverHash.getShowingMilestone();
		if (shownMilestone != null) {
			try {
				long newHash = TaskHashCache.computeMilestoneTasksHash(shownMilestone, taskId);
				if (newHash <= clientHash.getMilestoneTasksHash()) {
					// set client hash
					clientHash.setMilestoneTasksHash(taskModifiedAt);
					// set server hash
					serverHash.setMilestoneTasksHash(taskModifiedAt);
				}
			} catch (Exception e) {
				ErrorLogger.logError(e);
			}
		}
		// Same rule for the member task list, keyed by the server hash's user id.
		ShowingMemberTasks showingMyTasks = serverHash.getShowingMemberTasks();
		if (showingMyTasks != null) {
			try {
				long myTasksHash = MemberTaskService.getTasksModifiedHash(showingMyTasks, taskId, serverHash.getUserInfoId());
				if (myTasksHash <= clientHash.getMyTasksHash()) {
					clientHash.setMyTasksHash(taskModifiedAt);
					serverHash.setMyTasksHash(taskModifiedAt);
				}
			} catch (Exception e) {
				ErrorLogger.logError(e);
			}
		}
		// Other clients watching the pool are told about the task whatever happened to the hashes.
		RefreshController.getInstance().notifyMilestoneChange(milestoneId, clientHash.getClientId(), taskId);
	}
	
	/**
	 * Bulk-change variant: finds the pool's newest task timestamp, honouring the closed-task
	 * setting, and copies it to both hashes only if it is not newer than the client's copy.
	 * Requires a ShowingMilestone. A failure is logged and the list notice still goes out.
	 */
	private void updateTaskHashesForTasks(int[] taskIds, long firstModifiedAt, long lastModifiedAt, boolean alertOthers) {
		try {
			TmTaskCriteria criteria = new TmTaskCriteria();
			criteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
			if (!getServerHash().getShowingMilestone().isShowClosed()) {
				criteria.status.ne((short) 4);
			}
			criteria.setProjection(Projections.max("modifiedAt"));
			Number num = (Number)criteria.uniqueResult();
			// An empty pool yields null from max, treated as 0.
			long latestHash = num == null ? 0 : num.longValue();
			if (latestHash <= clientHash.getMilestoneTasksHash()) {
				clientHash.setMilestoneTasksHash(latestHash);
				getServerHash().setMilestoneTasksHash(latestHash);
			}
			
			ShowingTask currentTask = getServerHash().getShowingTask();
			// The shown task's hash moves only when that task is among the changed ids and the
			// client held its pre-change timestamp.
			if (currentTask != null && Arrays.stream(taskIds).anyMatch(id -> id == currentTask.getTaskId()) && firstModifiedAt <= clientHash.getTaskHash()) {
				// firstModifiedAt for non-main tasks
				clientHash.setTaskHash(lastModifiedAt);
				getServerHash().setTaskHash(lastModifiedAt);
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		
		RefreshController.getInstance().notifyListChange(milestoneId, taskIds, clientHash.getClientId(), alertOthers);
	}
	
	/**
	 * Moves the milestone hash from firstModifiedAt, the value before the change, to
	 * lastModifiedAt only when the client already held the earlier value. With alertOthers the
	 * project-wide milestones hash follows the same rule, compared against the newest other pool
	 * in the project. Example: client hash 1000, first 1000, last 2000 moves both sides to 2000; a
	 * client hash of 900 is left at 900.
	 */
	private void updateMilestoneHashes(long firstModifiedAt, long lastModifiedAt, Callback<Short> callback, boolean alertOthers) {
		if (firstModifiedAt <= clientHash.getMilestoneHash()) {
			clientHash.setMilestoneHash(lastModifiedAt);
			getServerHash().setMilestoneHash(lastModifiedAt);
		}
		if (alertOthers) {
			try {
				TmMilestoneCriteria criteria = new TmMilestoneCriteria();
				criteria.milestoneId.ne(milestoneId);
				criteria.twProjectId.eq(getServerHash().getProjectId());
				criteria.setProjection(Projections.max("modifiedAt"));
				Number num = (Number)criteria.uniqueResult();
				long latest = num != null ? num.longValue() : 0;
				if (latest <= clientHash.getMilestonesHash()) {
					clientHash.setMilestonesHash(lastModifiedAt);
					getServerHash().setMilestonesHash(lastModifiedAt);
				}
			} catch (Exception e) {
				ErrorLogger.logError(e);
			}
		}

		RefreshController.getInstance().notifyShortAsync(milestoneId, callback, alertOthers);
	}

	/**
	 * Renames under a pessimistic write lock. An identical name rolls back and returns without
	 * touching any hash. A name already used by another pool in the same project whose status is
	 * not read-only throws TaskManagementException with code 3.
	 */
	public ClientRefreshHash renameMilestone(String name) throws Exception {
		long currentModifiedAt = 0;
		long changedAt = 0;
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId, LockMode.PESSIMISTIC_WRITE);
			if (milestone.getName().equals(name)) {
				t.rollback();
				return clientHash;
			}
			
			PermissionChecks.requireUpdateTaskPool(getServerHash(), milestone.getTwProjectId());
			
			TmMilestoneCriteria existingMs = new TmMilestoneCriteria();
			existingMs.twProjectId.eq(milestone.getTwProjectId());
			existingMs.name.eq(name);
			// Pools in read-only statuses are not counted, so their names may be reused.
			existingMs.status.notIn(TaskManagementService.readOnlyStatusCriteria());
			existingMs.milestoneId.ne(milestone.getMilestoneId());
			existingMs.setProjection(Projections.rowCount());
			if (((Number)existingMs.uniqueResult()).intValue() > 0) {
				throw new TaskManagementException("Task Pool '" + name + "' already exists", (short) 3);
			}

			currentModifiedAt = milestone.getModifiedAt();
			milestone.setName(name);
			milestone.setModifiedAt(changedAt = System.currentTimeMillis());
			TmMilestoneDAO.save(milestone);

			t.commit();
			
			ProjectSessionRegistry.getInstance().notifyProjectModified(milestone.getTwProjectId());
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException ex) {
					ErrorLogger.logError(ex);
				}
			}
			throw e;
		}
		// The pre-rename timestamp lets updateMilestoneHashes tell whether the client was current.
		updateMilestoneHashes(currentModifiedAt, changedAt, null, true);
		return clientHash;
	}

	/**
	 * Unlike renameMilestone there is no equality check, so saving the same text still bumps
	 * modifiedAt. Only this client's milestone hash is considered, since alertOthers is false.
	 */
	public ClientRefreshHash updateDescription(String description) throws Exception {
		long firstModifiedAt = 0, modifiedAt = 0;
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId, LockMode.PESSIMISTIC_WRITE);
			PermissionChecks.requireUpdateTaskPool(getServerHash(), milestone.getTwProjectId());

			firstModifiedAt = milestone.getModifiedAt();
			milestone.setDescription(description);
			milestone.setModifiedAt(modifiedAt = System.currentTimeMillis());
			TmMilestoneDAO.save(milestone);
			t.commit();
			
			ProjectSessionRegistry.getInstance().notifyProjectModified(milestone.getTwProjectId());
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException ex) {
					ErrorLogger.logError(ex);
				}
			}
			throw e;
		}
		
		updateMilestoneHashes(firstModifiedAt, modifiedAt, null, false);
		return clientHash;
	}

	/**
	 * Moves the pool's status 3 tasks to 4, all stamped with one time, and returns how many
	 * changed. Tasks are read before the transaction begins and each is locked as it is written.
	 */
	public RequestResult<Integer> closeAllTasks() throws Exception {
		int[] closedIds = null;
		long firstModifiedAt = 0, changedAt = 0;
		PersistentTransaction t = null;
		try {
			TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId);
			PermissionChecks.requireUpdateTaskPool(getServerHash(), milestone.getTwProjectId());
			// The shown task's old timestamp is recorded so updateTaskHashesForTasks can decide
			// whether to advance the client's task hash.
			ShowingTask currentTask = getServerHash().getShowingTask();
			Integer currentTaskId = currentTask != null ? currentTask.getTaskId() : null;
			
			TmTaskCriteria criteria = new TmTaskCriteria();
			criteria.status.eq((short) 3);
			criteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
			TmTask[] tasks = criteria.listTmTask();
			closedIds = new int[tasks.length];
			// One timestamp for the whole batch, which becomes lastModifiedAt for the hash update.
			changedAt = System.currentTimeMillis();

			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			t = session.beginTransaction();

			for (int i = 0; i < tasks.length; i++) {
				TmTask task = tasks[i];
				if (currentTaskId != null && task.getTaskId() == currentTaskId) {
					firstModifiedAt = task.getModifiedAt();
				}
				session.lock(task, LockMode.PESSIMISTIC_WRITE);
				task.setStatus((short) 4);
				task.setModifiedAt(changedAt);
				TmTaskDAO.save(task);
				closedIds[i] = task.getTaskId(); 
			}
			t.commit();
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException ex) {
					ErrorLogger.logError(ex);
				}
			}
			throw e;
		}
		// An empty batch still passes through here with an empty id array.
		updateTaskHashesForTasks(closedIds, firstModifiedAt, changedAt, true);
		return new RequestResult<Integer>(clientHash, closedIds.length);
	}

	/**
	 * Puts a task into its assignee's own list at index and saves it. A type 11 story, costing
	 * 3072, is added only when the task has stories logged by someone other than its creator;
	 * otherwise the cost is 0. Then, by the task's current status, the assignee (status 0) or the
	 * verifier (status 2) gets a count-changed notice, and an assignee also a scheduled
	 * notification.
	 */
	long moveTaskToIndex(TmTask task, int index, long modifiedAt) throws PersistentException {
		task.setMyTaskScheduleType((short) 1);
		task.setMyTaskListIndex(index);
		TmTaskDAO.save(task);
		long costDelta = 0;		// no cost if task doesn't change
		TmStoryCriteria criteria = new TmStoryCriteria();
		criteria.createTaskCriteria().taskId.eq(task.getTaskId());
		criteria.logBy.ne(task.getCreatedBy());
		criteria.setProjection(Projections.rowCount());
		Number num = (Number)criteria.uniqueResult();
		if (num != null && num.intValue() > 0) {
			TmStory story = TmStoryDAO.createTmStory();
			story.setType((short) 11);
			story.setLogAt(modifiedAt);
			story.setLogBy(clientHash.getUserInfoId());
			story.setTask(task);
			TmStoryDAO.save(story);
			RefreshController.getInstance().notifyCategoryChange(task.getTaskId());
			costDelta += 3072L;
		}
		
		if (task.getStatus() == 0) {
			if (task.getActiveStage().getAssignTo() != null) {
				// notify to update Member's My Tasks list
				new MemberTaskService(task.getActiveStage().getAssignTo().getUserInfoId(), null).notifyNewTaskCountChanged();
				NotifyScheduler.getInstance().scheduleNotify(task.getTaskId(), null, (short) 0, 
						clientHash.getUserInfoId(), task.getActiveStage().getAssignTo().getUserInfoId());
			}
		} else if (task.getStatus() == 2) {
			if (task.getVerifyBy() != null) {
				new MemberTaskService(task.getVerifyBy(), null).notifyNewTaskCountChanged();
			}
		}
		return costDelta;
	}
	
	/**
	 * Same story rule as moveTaskToIndex, with type 10 and no list change.
	 */
	long addTaskStory(TmTask task, long modifiedAt) throws PersistentException  {
		long costDelta = 0;		// no cost if task doesn't change
		TmStoryCriteria criteria = new TmStoryCriteria();
		criteria.createTaskCriteria().taskId.eq(task.getTaskId());
		criteria.logBy.ne(task.getCreatedBy());
		criteria.setProjection(Projections.rowCount());
		Number num = (Number)criteria.uniqueResult();
		if (num != null && num.intValue() > 0) {
			TmStory story = TmStoryDAO.createTmStory();
			story.setType((short) 10);
			story.setLogAt(modifiedAt);
			story.setLogBy(clientHash.getUserInfoId());
			story.setTask(task);
			TmStoryDAO.save(story);
			RefreshController.getInstance().notifyCategoryChange(task.getTaskId());
			costDelta += 3072L;
		}
		return costDelta;
	}
	
	/**
	 * Moves the pool to the next status by organizationListIndex. That status's kick-off flag must
	 * equal kickOff, or TaskManagementException is thrown. With no later status nextStatusId stays
	 * null and is passed on as is. Task and milestone changes share one transaction; hashes and
	 * disk usage follow the commit.
	 */
	public ClientRefreshHash advanceStatus(boolean kickOff) throws Exception {
		Short nextStatusId = null;
		TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId);
		PermissionChecks.requireUpdateTaskPool(getServerHash(), milestone.getTwProjectId());
		
		// Detached subquery giving the current status's position, used as the lower bound for the
		// next one.
		TmMilestoneStatusDetachedCriteria curr = new TmMilestoneStatusDetachedCriteria();
		curr.statusId.eq(milestone.getStatus());
		curr.setProjection(Projections.property("organizationListIndex"));
		TmMilestoneStatusCriteria next = new TmMilestoneStatusCriteria();
		next.organizationListIndex.gt(curr);
		next.organizationListIndex.order(true);
		// Ascending order limited to one row picks the nearest following status.
		next.setMaxResults(1);
		next.setProjection(Projections.projectionList().add(Projections.property("statusId")).add(Projections.property("kickOff")));
		Object nextObject = next.uniqueResult();
		if (nextObject != null) {
			Object[] rowNext = (Object[])nextObject;
			if (((Boolean)rowNext[1]).booleanValue() != kickOff) {
				throw new TaskManagementException("Invalid status");
			}
			nextStatusId = ((Number)rowNext[0]).shortValue();
		}
		
		long modifiedAt = milestone.getModifiedAt();
		long changedAt = System.currentTimeMillis();
		PersistentTransaction t = null;
		long costDelta = 0;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			costDelta = applyStatusChange(kickOff, nextStatusId, changedAt);

			t.commit();
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException ex) {
					ErrorLogger.logError(ex);
				}
			}
			throw e;
		}
		
		updateMilestoneHashes(modifiedAt, changedAt, null, true);

		// Only a positive total is recorded.
		if (costDelta > 0 && InstanceConfig.isCloudOrEmbedded()) {
			long sizeDelta = SizeFormatter.scaleBytes(costDelta);
			InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(), milestone.getTwProjectId(), sizeDelta, 't', false);
		}

		return clientHash;
	}

	/**
	 * Switches the pool's tasks between two state pairs: kick-off moves 0 to 1 and 2 to 3, the
	 * reverse moves 1 to 0 and 3 to 2. It collects the affected users, sets the milestone's status
	 * and time, does per-user or per-task work, then runs two bulk updates. Returns a byte delta
	 * that may be negative. Runs inside the caller's transaction.
	 */
	private long applyStatusChange(boolean kickOff, Short nextStatusId, long changedAt) throws PersistentException {
		long costDelta = 0;
		
		// Distinct assignees of tasks in the first pair's source state: 0 on kick-off, 1
		// otherwise.
		TmTaskCriteria assignedCriteria = new TmTaskCriteria();
		assignedCriteria.createAlias("milestone", "aliasMilestone");
		assignedCriteria.add(Restrictions.eq("aliasMilestone.milestoneId", milestoneId));
		if (kickOff) {
			assignedCriteria.status.eq((short) 0);
		} else {
			assignedCriteria.status.eq((short) 1);
		}
		
		assignedCriteria.createAlias("activeStage", "stage");
		assignedCriteria.createAlias("stage.assignTo", "aliasAssignTo");
		assignedCriteria.setProjection(Projections.distinct(Projections.property("aliasAssignTo.userInfoId")));
		@SuppressWarnings("unchecked")
		List<Number> assigned = assignedCriteria.list();

		// Distinct verifiers of tasks in the second pair's source state; null verifiers are
		// excluded.
		TmTaskCriteria verifyingCriteria = new TmTaskCriteria();
		verifyingCriteria.createAlias("milestone", "aliasMilestone");
		verifyingCriteria.add(Restrictions.eq("aliasMilestone.milestoneId", milestoneId));
		if (kickOff) {
			verifyingCriteria.status.eq((short) 2);
		} else {
			verifyingCriteria.status.eq((short) 3);
		}
		verifyingCriteria.add(Restrictions.isNotNull("verifyBy"));
		verifyingCriteria.setProjection(Projections.distinct(Projections.property("verifyBy")));
		@SuppressWarnings("unchecked")
		List<Number> verifying = verifyingCriteria.list();
		
		// Union of both lists, so a user who is both assignee and verifier is processed once on
		// kick-off.
		Set<Integer> assignSet = new HashSet<Integer>();
		
		for (Number num : assigned) {
			assignSet.add(num.intValue());
		}
		for (Number num : verifying) {
			assignSet.add(num.intValue());
		}
		
		// Locked for write, because its status and time change inside this transaction.
		TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId, LockMode.PESSIMISTIC_WRITE);
		milestone.setStatus(nextStatusId);
		milestone.setModifiedAt(changedAt);
		TmMilestoneDAO.save(milestone);

		int projectId = milestone.getTwProjectId();
		
		// On kick-off, each affected user's pending tasks in this pool are appended to their own
		// list in pool order.
		if (kickOff) {
			for (Number num : assignSet) {
				int userInfoId = num.intValue();
				int index = MemberTaskService.nextTaskListIndex(userInfoId);
				TmTaskCriteria taskCriteria = new TmTaskCriteria();
				taskCriteria.milestoneListIndex.order(true);
				taskCriteria.createAlias("activeStage", "stage");
				taskCriteria.createAlias("stage.assignTo", "aliasAssignTo", JoinType.LEFT_OUTER_JOIN);
				taskCriteria.add(
						Restrictions.or(
								Restrictions.and(
										Restrictions.eq("aliasAssignTo.userInfoId", userInfoId), 
										Restrictions.eq("status", (short) 0)
								), 
								Restrictions.and(
										Restrictions.eq("verifyBy", userInfoId),
										Restrictions.eq("status", (short) 2)
								)
						)
				);
				taskCriteria.createAlias("milestone", "aliasMilestone");
				taskCriteria.add(Restrictions.eq("aliasMilestone.milestoneId", milestoneId));
				TmTask[] tasks = taskCriteria.listTmTask();
				List<Long> taskDueDates = new ArrayList<Long>();
				for (TmTask task : tasks) {
					// Indexes step by 100 from the user's next free index. Example: a next index
					// of 500 gives three tasks 600, 700 and 800.
					index += 100;
					// notify to update Member view
					costDelta += moveTaskToIndex(task, index, changedAt);
					if (task.getStatus() == 0) {
						if (task.getActiveStage().getDueDate() != null) {
							taskDueDates.add(task.getActiveStage().getDueDate());
						}
					}
				}
				// Null rather than an empty array is sent when none of the user's tasks has a due
				// date.
				Long[] dueDates = null;
				if (!taskDueDates.isEmpty()) {
					dueDates = taskDueDates.toArray(new Long[taskDueDates.size()]);
				}
				RefreshController.getInstance().notifyArrayChange(userInfoId, projectId, dueDates, false, clientHash.getClientId()); 
			}
		} else {
			// remove pending response for opened tasks in this milestone
			TmMessageCriteria messageCriteria = new TmMessageCriteria();
			// Unread messages on this pool's tasks that are not at status 4 are deleted with their
			// stories. Each story lowers the delta by 1024 and each message by 2048, and the
			// recipient's client gets a flag notice.
			TmTaskCriteria taskCriteria = messageCriteria.createTaskCriteria();
			taskCriteria.createAlias("milestone", "aliasMilestone");
			taskCriteria.add(Restrictions.eq("aliasMilestone.milestoneId", milestoneId));
			taskCriteria.status.ne((short) 4);
			messageCriteria.read.eq(false);
			TmMessage[] messages = messageCriteria.listTmMessage();
			for (TmMessage msg : messages) {
				TmMessageStory[] stories = msg.stories.toArray();
				for (TmMessageStory story : stories) {
					TmMessageStoryDAO.delete(story);
					costDelta -= 1024L;
				}
				TmMessageDAO.delete(msg);
				costDelta -= 2048L;
				// notify members to update unread mails icon
				RefreshController.getInstance().notifyFlagChange(msg.getSendToUserInfoId(), true);
			}
			
			// add story for opened tasks in this milestone
			taskCriteria = new TmTaskCriteria();
			taskCriteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
			// Tasks at 1 or 3 get a story; those with schedule type 1 and an assignee also send a
			// count-changed notice.
			taskCriteria.status.in(new Short[]{(short) 1, (short) 3});
			TmTask[] tasks = taskCriteria.listTmTask();
			for (TmTask task : tasks) {
				costDelta += addTaskStory(task, changedAt);
				
				// notify to update Member's My Tasks list
				if (task.getMyTaskScheduleType() == 1) {
					if (task.getActiveStage().getAssignTo() != null) {
						new MemberTaskService(task.getActiveStage().getAssignTo().getUserInfoId(), null).notifyNewTaskCountChanged();
					}
				}
			}
			
			// Assignees and verifiers are notified from separate lists, so a user in both gets two
			// notices.
			for (Number num : assigned) {
				int userInfoId = num.intValue();
				RefreshController.getInstance().notifyArrayChange(userInfoId, projectId, null, true, clientHash.getClientId());			
			}
			
			for (Number num : verifying) {
				int userInfoId = num.intValue();
				RefreshController.getInstance().notifyArrayChange(userInfoId, projectId, null, true, clientHash.getClientId());			
			}
		}
		
		// switch the remaining task statuses in bulk
		PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		// HQL bulk update acting directly on the rows. It compares the milestone association with
		// milestone.getId(), the entity id, and limits rows to the default organization. Running
		// it after the loops keeps the per-task checks on the old statuses.
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("update ").append(TmTask.class.getName());
		sbuf.append(" set ").append("status").append(" = :status");
		sbuf.append(" where ").append("orgId").append(" = :orgid");
		sbuf.append(" and ").append("milestone").append(" = :milestoneid");
		sbuf.append(" and ").append("status").append(" = :currstatus");
		Query query = session.createQuery(sbuf.toString());
		query.setInteger("orgid", InstanceConfig.getDefaultOrganizationId());
		query.setInteger("milestoneid", milestone.getId());
		if (kickOff) {
			query.setShort("status", (short) 1);
			query.setShort("currstatus", (short) 0);
		} else {
			query.setShort("status", (short) 0);
			query.setShort("currstatus", (short) 1);
		}
		query.executeUpdate();
		
		// Second pair, 2 and 3, built the same way.
		sbuf = new StringBuffer();
		sbuf.append("update ").append(TmTask.class.getName());
		sbuf.append(" set ").append("status").append(" = :status");
		sbuf.append(" where ").append("orgId").append(" = :orgid");
		sbuf.append(" and ").append("milestone").append(" = :milestoneid");
		sbuf.append(" and ").append("status").append(" = :currstatus");
		query = session.createQuery(sbuf.toString());
		query.setInteger("orgid", InstanceConfig.getDefaultOrganizationId());
		query.setInteger("milestoneid", milestone.getId());
		if (kickOff) {
			query.setShort("status", (short) 3);
			query.setShort("currstatus", (short) 2);
		} else {
			query.setShort("status", (short) 2);
			query.setShort("currstatus", (short) 3);
		}
		query.executeUpdate();
		
		return costDelta;
	}

	/**
	 * Chooses milestoneListIndex for a new task and reports whether the pool must be renumbered.
	 * Without a position the task goes 100 after the current maximum, or at 100 in an empty pool.
	 * With a position it takes the midpoint between listIndex and the nearest lower index.
	 */
	boolean placeTaskInList(TmTask task, Integer listIndex) throws PersistentException {
		int newListIndex = 0;
		boolean reindex = false;
		if (listIndex != null) {
			TmTaskCriteria criteria = new TmTaskCriteria();
			criteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
			criteria.milestoneListIndex.lt(listIndex);
			criteria.milestoneListIndex.order(false);
			criteria.modifiedAt.order(false);
			criteria.setProjection(Projections.property("milestoneListIndex"));
			criteria.setMaxResults(1);
			Number number = (Number)criteria.uniqueResult();
			if (number != null) {
				// Example: listIndex 300 with the nearest lower index 200 gives 250; a nearest
				// lower index of 299 gives 299, a clash.
				newListIndex = (listIndex + number.intValue()) / 2;
			} else {
				// first index
				newListIndex = listIndex / 2;
			}
			// Integer division puts the midpoint on a neighbour when the gap to the lower one is
			// 1, or when listIndex is 0 and nothing lies below it.
			if ((number != null && newListIndex == number.intValue()) || newListIndex == listIndex) {
				// index is not unique, need to rebuild index
				reindex = true;
			}
		} else {
			TmTaskCriteria criteria = new TmTaskCriteria();
			criteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
			// get the last task in this milestone
			criteria.setProjection(Projections.max("milestoneListIndex"));
			Number number = (Number)criteria.uniqueResult();
			if (number != null) {
				// Gap of 100 leaves room for later midpoint inserts.
				newListIndex = number.intValue() + 100;
			} else {
				// first task
				newListIndex = 100;
			}
		}
		task.setMilestoneListIndex(newListIndex);
		return reindex;
	}

	/**
	 * Makes the new task's index unique in the pool and returns its final index. The current
	 * session is closed first, so the checks read through a fresh session. With reindex false, any
	 * other task on the same index still forces a renumbering. Without a requested position the
	 * task moves 100 past the others' maximum, with no renumbering. With one, every task is sorted
	 * by TaskComparator and renumbered. Failures are logged, not thrown.
	 */
	synchronized int rebuildPriorities(int taskId, int newIndex, Integer listIndex, boolean reindex) throws Exception {
		int itemIndex = newIndex;
		VPServerDesignPersistentManager.instance().getSession().close();

		if (!reindex) {
			TmTaskCriteria criteria = new TmTaskCriteria();
			criteria.taskId.ne(taskId);
			criteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
			criteria.milestoneListIndex.eq(newIndex);
			criteria.setProjection(Projections.rowCount());
			reindex = ((Number)criteria.uniqueResult()).intValue() > 0;
		}
		
		if (reindex) {
			ErrorLogger.logDebug("task #" + taskId + ": rebuild priority in milestone #" + milestoneId);
			PersistentTransaction t = null;
			if (listIndex == null) {
				try {
					t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
					TmTaskCriteria criteria = new TmTaskCriteria();
					criteria.taskId.ne(taskId);
					criteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
					criteria.setProjection(Projections.max("milestoneListIndex"));
					Number number = (Number)criteria.uniqueResult();
					// Example: an existing maximum of 700 among the others gives 800; a pool
					// holding only this task gives 100.
					int index = number == null ? 100 : number.intValue() + 100;
					
					TmTask task = TmTaskDAO.loadByTaskId(taskId, LockMode.PESSIMISTIC_WRITE);
					task.setMilestoneListIndex(index);
					TmTaskDAO.save(task);
					t.commit();
				} catch (Exception e) {
					if (t != null) {
						try {
							t.rollback();
						} catch (PersistentException ex) {
							ErrorLogger.logError(ex);
						}
					}
					ErrorLogger.logError(e);
				}
			} else {
				TmTaskCriteria criteria = new TmTaskCriteria();
				criteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
				criteria.milestoneListIndex.order(true);
				criteria.modifiedAt.order(true);
				TmTask[] tasks = criteria.listTmTask();
				// Sorting happens in memory, after the database order by index and modification
				// time.
				Arrays.sort(tasks, new TaskComparator(this, taskId, listIndex));
				
				try {
					t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

					// Example: four tasks get 100, 200, 300 and 400 in sorted order, and itemIndex
					// is whichever of these the new task received.
					int index = 100;
					long modifiedAt = System.currentTimeMillis();
					for (TmTask task : tasks) {
						VPServerDesignPersistentManager.instance().getSession().lock(task, LockMode.PESSIMISTIC_WRITE);
						task.setMilestoneListIndex(index);
						if (task.getTaskId() == taskId) {
							itemIndex = index;
						} else {
							// Other tasks are stamped with the renumbering time, never moved
							// backwards, so timestamp comparisons see them as changed; the new
							// task keeps its creation time.
							if (task.getModifiedAt() < modifiedAt) {
								task.setModifiedAt(modifiedAt);
							}
						}
						TmTaskDAO.save(task);
						index += 100;
					}
					t.commit();
				} catch (Exception e) {
					if (t != null) {
						try {
							t.rollback();
						} catch (PersistentException ex) {
							ErrorLogger.logError(ex);
						}
					}
					ErrorLogger.logError(e);
				}
			}
		}
		
		return itemIndex;
	}

	/**
	 * Checks permission while holding a write lock on the milestone row, then passes the move of
	 * the given user stories into this pool to ProjectTaskService.applyMilestoneChange and returns
	 * its result unchanged.
	 */
	public RequestResult<Boolean> assignUserStories(int[] userStoryIds, Integer listIndex, boolean flag) throws Exception {
		TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId, LockMode.PESSIMISTIC_WRITE);
		PermissionChecks.requireUpdateTask(getServerHash(), milestone.getTwProjectId());
		
		ProjectTaskService task = new ProjectTaskService(milestone.getTwProjectId(), clientHash);
		RequestResult<Boolean> result = task.applyMilestoneChange(userStoryIds, milestoneId, listIndex, flag, null);
		
		return result;
	}

	/**
	 * Deletes the pool with its tasks and favorites. A null clientHash skips the permission check
	 * and all client hash updates, while other clients are still notified. Top-level tasks go
	 * through TaskService.deleteTasks and favorites through each owner's MemberTaskService before
	 * this method opens its own transaction.
	 */
	public ClientRefreshHash deleteMilestone(boolean alertCloud) throws Exception {
		PersistentTransaction t = null;
		Integer projectId = null;
		try {
			TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId, LockMode.PESSIMISTIC_WRITE);
			if (clientHash != null) {
				PermissionChecks.requireDeleteTaskPool(getServerHash(), milestone.getTwProjectId());
			}
			TmTaskCriteria taskCriteria = new TmTaskCriteria();
			taskCriteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
			// Only tasks without a parent are handed to TaskService.
			taskCriteria.parentTaskId.isNull();
			
			TmTask[] tasks = taskCriteria.listTmTask();
			for (TmTask task : tasks) {
				TaskService service = new TaskService(task.getTaskId(), clientHash);
				service.deleteTasks(alertCloud);
			}

			TmFavoriteCriteria favoriteCriteria = new TmFavoriteCriteria();
			favoriteCriteria.milestoneId.eq(milestoneId);
			favoriteCriteria.setProjection(Projections.projectionList().add(Projections.property("favoriteId")).add(Projections.property("userInfoId")));
			@SuppressWarnings("unchecked")
			List<Object[]> rows = favoriteCriteria.list();
			// Row columns are the favorite id, then the owner id, in the projection's order.
			for (Object[] row : rows) {
				MemberTaskService service = new MemberTaskService(((Integer)row[1]).intValue(), clientHash);
				service.removeFavorite(((Integer)row[0]).intValue());
			}
			
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			projectId = milestone.getTwProjectId();
			
			// keep the deleted milestone's name on its stories
			TmStoryCriteria storyCriteria = new TmStoryCriteria();
			storyCriteria.type.eq((short) 16);
			storyCriteria.milestoneId.eq(milestone.getMilestoneId());
			TmStory[] stories = storyCriteria.listTmStory();
			for (TmStory story : stories) {
				if (story.getContent() == null || !story.getContent().equals(milestone.getName())) {
					story.setContent(milestone.getName());
					TmStoryDAO.save(story);
				}
			}
			
			TmMilestoneDAO.delete(milestone);
			
			UserStoryResource.taskPoolDeleted(projectId, milestoneId, milestone.getName());
			
			t.commit();
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException ex) {
					ErrorLogger.logError(ex);
				}
			}
			throw e;
		}

		// If this client was viewing the deleted pool, its view state is cleared and its milestone
		// hash set to 0.
		ServerRefreshHash serverHash = getServerHash();
		if (serverHash != null) {
			ShowingMilestone current = serverHash.getShowingMilestone();
			if (current != null && current.getMilestoneId() == milestoneId) {
				serverHash.setShowingMilestone(null, false);
				serverHash.setMilestoneHash(0);
				clientHash.setMilestoneHash(0);
			}
		}

		if (projectId != null) {
			if (clientHash != null) {
				try {
					TmMilestoneCriteria criteria = new TmMilestoneCriteria();
					criteria.twProjectId.eq(projectId);
					criteria.setProjection(Projections.max("modifiedAt"));
					Number num = (Number)criteria.uniqueResult();
					long latest = num != null ? num.longValue() : 0;
					// The deleted row no longer counts. The project's milestones hash is set to
					// the newest remaining pool time only if the client's copy was not older than
					// that.
					if (latest <= clientHash.getMilestonesHash()) {
						clientHash.setMilestonesHash(latest);
						serverHash.setMilestonesHash(latest);
					}
				} catch (Exception e) {
					ErrorLogger.logError(e);
				}
			}
			RefreshController.getInstance().notifyIdChange(projectId, milestoneId, 
					clientHash != null ? clientHash.getClientId() : null);
			// Removes the same 4096 bytes that createMilestone adds, and only when alertCloud is
			// set.
			if (alertCloud && InstanceConfig.isCloudOrEmbedded()) {
				long sizeDelta = SizeFormatter.scaleBytes(-4096L);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(), projectId, sizeDelta, 't', false);
			}
		}
		
		return clientHash;
	}

	/**
	 * Moves the pool to the next status. If that status requires all tasks closed, any task not at
	 * status 4 makes it throw. Leaving a kick-off status for a non-kick-off one goes through
	 * advanceStatus(false), so task states are reverted too; otherwise only the milestone's status
	 * and time change. With no later status nothing changes and the value is null.
	 */
	public RequestResult<Short> changeStatus() throws TaskManagementException, Exception {
		Short nextStatusId = null;
		TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId);
		PermissionChecks.requireUpdateTaskPool(getServerHash(), milestone.getTwProjectId());
		
		TmMilestoneStatusCriteria currStatus = new TmMilestoneStatusCriteria();
		currStatus.statusId.eq(milestone.getStatus());
		currStatus.setProjection(Projections.property("kickOff"));
		// Assumes the current status row exists; its kick-off flag decides the path taken below.
		boolean kickOff = ((Boolean)currStatus.uniqueResult()).booleanValue();

		TmMilestoneStatusDetachedCriteria curr = new TmMilestoneStatusDetachedCriteria();
		curr.statusId.eq(milestone.getStatus());
		curr.setProjection(Projections.property("organizationListIndex"));
		TmMilestoneStatusCriteria next = new TmMilestoneStatusCriteria();
		next.organizationListIndex.gt(curr);
		next.organizationListIndex.order(true);
		next.setMaxResults(1);
		next.setProjection(Projections.projectionList().add(Projections.property("statusId")).add(Projections.property("allTasksClosed")).add(Projections.property("kickOff")));
		Object nextObject = next.uniqueResult();
		long modifiedAt = milestone.getModifiedAt();
		short originalStatusId = milestone.getStatus();
		if (nextObject != null) {
			Object[] rowNext = (Object[])nextObject;
			if (((Boolean)rowNext[1]).booleanValue()) {
				TmTaskCriteria openTasks = new TmTaskCriteria();
				openTasks.createMilestoneCriteria().milestoneId.eq(milestoneId);
				openTasks.status.ne((short) 4);
				openTasks.setProjection(Projections.rowCount());
				if (((Number)openTasks.uniqueResult()).intValue() > 0) {
					throw new TaskManagementException("There are still opened tasks. Please make sure they are all closed, and then try again.");
				}
			}
			nextStatusId = ((Number)rowNext[0]).shortValue();
			
			if (kickOff && !((Boolean)rowNext[2]).booleanValue()) {
				return new RequestResult<Short>(advanceStatus(false), nextStatusId);
			}
		}
		
		if (nextStatusId != null) {
			PersistentTransaction t = null;
			try {
				t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				PersistentSession ps = VPServerDesignPersistentManager.instance().getSession();
				// Re-reads the row under a write lock, so the save works on current data.
				ps.refresh(milestone, LockMode.PESSIMISTIC_WRITE);
				milestone.setStatus(nextStatusId);
				milestone.setModifiedAt(System.currentTimeMillis());
				TmMilestoneDAO.save(milestone);
				t.commit();

				// The callback carries the old and new status ids with the asynchronous notice.
				updateMilestoneHashes(modifiedAt, milestone.getModifiedAt(), new Callback<Short>(originalStatusId, nextStatusId), true);
			} catch (PersistentException e) {
				if (t != null) {
					t.rollback();
				}
				throw e;
			}
		}
		
		return new RequestResult<Short>(clientHash, nextStatusId);
	}
	
	/**
	 * Saves the default working days and due date, and the new status when statusId differs. A
	 * target status that requires all tasks closed is refused while tasks are open. Task states
	 * are switched only when the old and new statuses differ in kick-off flag. Returns true when
	 * the new status makes tasks read-only; otherwise returns whether the project has any closed
	 * pools.
	 */
	public RequestResult<Boolean> updateMilestone(Integer workingDays, Long dueDate, short statusId, int[] 
			wrongUserStories, String originalServerName) throws TaskManagementException, Exception {
		TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId);
		PermissionChecks.requireUpdateTaskPool(getServerHash(), milestone.getTwProjectId());

		boolean closeTasks = false;
		boolean kickOffAll = false;
		
		if (milestone.getStatus() != statusId) {
			TmMilestoneStatusCriteria status = new TmMilestoneStatusCriteria();
			status.statusId.eq(statusId);
			TmMilestoneStatus mstatus = status.uniqueTmMilestoneStatus();
			if (mstatus.getAllTasksClosed()) {
				TmTaskCriteria openTasks = new TmTaskCriteria();
				openTasks.createMilestoneCriteria().milestoneId.eq(milestoneId);
				openTasks.status.ne((short) 4);
				openTasks.setProjection(Projections.rowCount());
				if (((Number)openTasks.uniqueResult()).intValue() > 0) {
					throw new TaskManagementException("There are still opened tasks. Please make sure they are all closed, and then try again.");
				}
			}
			closeTasks = mstatus.getTaskListReadOnly() && mstatus.getTasksReadOnly(); 
			kickOffAll = mstatus.getKickOff();
		}
		long modifiedAt = milestone.getModifiedAt();
		short currStatus = milestone.getStatus();
		long costDelta = 0;
		TmMilestoneStatusCriteria currStatusCriteria = new TmMilestoneStatusCriteria();
		currStatusCriteria.statusId.eq(currStatus);
		currStatusCriteria.setProjection(Projections.property("kickOff"));
		boolean kickOffNow = ((Boolean)currStatusCriteria.uniqueResult()).booleanValue();

		// remove user stories from this milestone
		if (wrongUserStories != null) {
			// Each removal uses a server entry registered for this user under originalServerName.
			// The finally block unregisters it even if a removal throws, and the removals happen
			// outside the transaction below.
			ServerRefreshHash serverHash = getServerHash();
			Settings settings = app.file.RefreshController.getInstance().addServer(serverHash.getUserInfoId(), originalServerName, serverHash.getTimeZone());

			try {
				for (int storyId : wrongUserStories) {
					UserStoryResource resource = new UserStoryResource(storyId, settings.getName());
					resource.removeUserStoryFromMilestone(milestoneId);
				}
			} finally {
				app.file.RefreshController.getInstance().removeServer(settings.getName());
			}
		}
		
		long changedAt = System.currentTimeMillis();
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			// Example: leaving a kick-off status for a non-kick-off one calls applyStatusChange
			// with false, which moves status 1 tasks to 0 and 3 to 2.
			if (milestone.getStatus() != statusId && kickOffNow != kickOffAll) {
				costDelta = applyStatusChange(kickOffAll, statusId, changedAt);
			}

			PersistentSession ps = VPServerDesignPersistentManager.instance().getSession();
			ps.refresh(milestone, LockMode.PESSIMISTIC_WRITE);
			milestone.setDefaultTaskWorkingDays(workingDays);
			milestone.setDefaultTaskDueDate(dueDate);
			milestone.setModifiedAt(changedAt);
			milestone.setStatus(statusId);
			TmMilestoneDAO.save(milestone);
			t.commit();
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException ex) {
					ErrorLogger.logError(ex);
				}
			}
			throw e;
		}
		
		boolean closedTasks = false;
		if (closeTasks) {
			closedTasks = true;
		} else {
			ProjectTaskService service = new ProjectTaskService(milestone.getTwProjectId(), clientHash, getServerHash());
			closedTasks = service.countClosedMilestones() > 0;
		}
		
		// A callback is sent only when the status actually changed.
		updateMilestoneHashes(modifiedAt, changedAt, statusId == currStatus ? null : new Callback<Short>(currStatus, statusId), true);
		
		if (costDelta > 0 && InstanceConfig.isCloudOrEmbedded()) {
			long sizeDelta = SizeFormatter.scaleBytes(costDelta);
			InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(), milestone.getTwProjectId(), sizeDelta, 't', false);
		}

		return new RequestResult<Boolean>(clientHash, closedTasks);
	}

	/**
	 * Lists dependencies whose both ends lie in this pool, using two joins with the same milestone
	 * restriction. The dependsFrom task becomes successorId and the task column becomes
	 * predecessorId.
	 */
	public RequestResult<TaskDependencyDTO[]> listDependencies() throws PersistentException {
		TmDependOnTaskCriteria depCriteria = new TmDependOnTaskCriteria();
		TmTaskCriteria depFromCriteria = new TmTaskCriteria(depCriteria.createCriteria("dependsFrom", "dependsFrom"));
		depFromCriteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
		TmTaskCriteria taskCriteria = new TmTaskCriteria(depCriteria.createCriteria("task", "task"));
		taskCriteria.createMilestoneCriteria().milestoneId.eq(milestoneId);
		depCriteria.setProjection(Projections.projectionList()
				.add(Projections.property("Id"))
				.add(Projections.property("dependsFrom.taskId"))
				.add(Projections.property("task.taskId"))
				.add(Projections.property("type")));
		@SuppressWarnings("unchecked")
		List<Object[]> list = depCriteria.list();
		TaskDependencyDTO[] deps = new TaskDependencyDTO[list.size()];
		for (int i = 0; i < deps.length; ++i) {
			Object[] row = list.get(i);
			TaskDependencyDTO dep = new TaskDependencyDTO();
			dep.setId(((Number)row[0]).intValue());
			dep.setSuccessorId(((Number)row[1]).intValue());
			dep.setPredecessorId(((Number)row[2]).intValue());
			dep.setType(((Number)row[3]).shortValue());
			deps[i] = dep;
		}
		return new RequestResult<TaskDependencyDTO[]>(clientHash, deps);
	}
	
	/**
	 * Adds a favorite for this user that points at the pool and stores the pool's name. A missing
	 * pool gives a null value and no changes. The favorites hash moves to the new time only if
	 * none of the user's other favorites is newer than the client's copy.
	 */
	public RequestResult<FavoriteLookupDTO> addFavorite() throws Exception {
		TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId);
		FavoriteLookupDTO favorite = null;
		if (milestone != null) {
			long modifiedAt = System.currentTimeMillis();
			PersistentTransaction t = null;
			try {
				t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				TmFavorite fav = TmFavoriteDAO.createTmFavorite();
				fav.setFavoriteId(OrganizationIdSequencer.getCurrent().nextFavoriteId());
				fav.setMilestoneId(milestoneId);
				fav.setName(milestone.getName());
				fav.setModifiedAt(modifiedAt);
				fav.setUserInfoId(clientHash.getUserInfoId());
				TmFavoriteDAO.save(fav);
				t.commit();
				
				favorite = MemberTaskService.toFavoriteLookupDTO(fav);
			} catch (Exception e) {
				if (t != null) {
					try {
						t.rollback();
					} catch (PersistentException ex) {
						ErrorLogger.logError(ex);
					}
				}
				throw e;
			}
			
			TmFavoriteCriteria criteria = new TmFavoriteCriteria();
			criteria.userInfoId.eq(clientHash.getUserInfoId());
			// The new favorite is excluded, so only earlier changes are compared with the client's
			// copy.
			criteria.favoriteId.ne(favorite.getId());
			criteria.setProjection(Projections.max("modifiedAt"));
			Number num = (Number)criteria.uniqueResult();
			long latest = num != null ? num.longValue() : 0;
			if (latest <= clientHash.getFavoritesHash()) {
				clientHash.setFavoritesHash(modifiedAt);
				getServerHash().setFavoritesHash(modifiedAt);
			}
			// The reload flag is cleared because the client receives the new favorite directly.
			getServerHash().setFavoritesReload(false);
			RefreshController.getInstance().notifyLongChange(clientHash.getUserInfoId(), modifiedAt);
		}
		return new RequestResult<FavoriteLookupDTO>(clientHash, favorite);
	}

	/**
	 * Deletes the user's favorite for this pool only when exactly one exists. Zero or several
	 * leave all of them, yet the transaction is still committed and the category notice still
	 * sent.
	 */
	@Deprecated
	public ClientRefreshHash removeFavorite() throws Exception {
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TmFavoriteCriteria criteria = new TmFavoriteCriteria();
			criteria.milestoneId.eq(milestoneId);
			criteria.userInfoId.eq(clientHash.getUserInfoId());
			TmFavorite[] favs = criteria.listTmFavorite();
			if (favs.length == 1) {
				TmFavoriteDAO.delete(favs[0]);
			}
			t.commit();
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException ex) {
					ErrorLogger.logError(ex);
				}
			}
			throw e;
		}
		RefreshController.getInstance().notifyCategoryTag(clientHash.getUserInfoId(), clientHash.getClientId());
		return clientHash;
	}

	/**
	 * Builds a project's default pool with a fixed name and the first kick-off status by
	 * organizationListIndex, then saves it without opening a transaction of its own. At least one
	 * kick-off status row must exist for the status lookup.
	 */
	public static TmMilestone createMilestone(int projectId, int organizationId, long now) throws PersistentException {
		TmMilestone milestone = TmMilestoneDAO.createTmMilestone();
		milestone.setMilestoneId(OrganizationIdSequencer.getCurrent().nextMilestoneId());
		milestone.setVpId(IdGenerator.newId());
		milestone.setBaggageId(IdGenerator.newId());
		milestone.setName("No task pool");
		milestone.setDefaultMilestone(true);
		milestone.setTwProjectId(projectId);
		milestone.setOrgId(organizationId);
		milestone.setModifiedAt(now);
		
		TmMilestoneStatusCriteria kickOffStatusCri = new TmMilestoneStatusCriteria();
		kickOffStatusCri.kickOff.eq(true);
		kickOffStatusCri.organizationListIndex.order(true);
		kickOffStatusCri.setMaxResults(1);
		kickOffStatusCri.setProjection(Projections.property("statusId"));
		
		milestone.setStatus(((Number)kickOffStatusCri.uniqueResult()).shortValue());
		
		TmMilestoneDAO.save(milestone);

		if (InstanceConfig.isCloudOrEmbedded()) {
			// Counts 4096 bytes against the project on cloud or embedded instances;
			// deleteMilestone subtracts the same amount.
			long sizeDelta = SizeFormatter.scaleBytes(4096L);
			InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(organizationId, projectId, sizeDelta, 't', true);
		}
		
		return milestone;
	}
	
	/**
	 * Same date update as updateMilestone, with no status handling. Hashes follow the pre-change
	 * timestamp rule with alertOthers true.
	 */
	@Deprecated
	public ClientRefreshHash updateTaskDates(Integer workingDays, Long dueDate) throws Exception {
		long modifiedAt = 0, changedAt = 0;
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId, LockMode.PESSIMISTIC_WRITE);
			PermissionChecks.requireUpdateTaskPool(getServerHash(), milestone.getTwProjectId());
			modifiedAt = milestone.getModifiedAt();
			milestone.setDefaultTaskWorkingDays(workingDays);
			milestone.setDefaultTaskDueDate(dueDate);
			milestone.setModifiedAt(changedAt = System.currentTimeMillis());
			TmMilestoneDAO.save(milestone);
			t.commit();
		} catch (Exception e) {
			if (t != null) {
				try {
					t.rollback();
				} catch (PersistentException ex) {
					ErrorLogger.logError(ex);
				}
			}
			throw e;
		}
		
		updateMilestoneHashes(modifiedAt, changedAt, null, true);
		return clientHash;
	}

	/**
	 * Commits only when the type actually changes; an equal type rolls back. No hashes are updated
	 * and no notice is sent.
	 */
	public void setMilestoneType(int type) throws PersistentException {
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(milestoneId, LockMode.PESSIMISTIC_WRITE);
			PermissionChecks.requireUpdateTaskPool(getServerHash(), milestone.getTwProjectId());
			if (milestone.getType() != type) {
				milestone.setType(type);
				TmMilestoneDAO.save(milestone);
				t.commit();
			} else {
				t.rollback();
			}
		} catch (PersistentException e) {
			if (t != null) {
				t.rollback();
			}
			throw e;
		}
	}
	
}
