package app.task;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import com.vp.vpserver.client.model.task.AbstractLogDTO;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.Constants;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.RepeativeSettingDTO;
import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.client.model.task.TaskAttachmentDTO;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.TaskLookupDTO;
import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.client.model.task.TaskPreviewDTO;
import com.vp.vpserver.client.model.task.TaskStageDTO;
import com.vp.vpserver.client.model.task.TaskStageDetailDTO;
import com.vp.vpserver.client.model.task.TWFileDTO;
import com.vp.vpserver.client.model.task.result.AddTaskTagResult;
import com.vp.vpserver.client.model.task.result.ChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.ChangeRoleResult;
import com.vp.vpserver.client.model.task.result.ChangeStageOrderResult;
import com.vp.vpserver.client.model.task.result.CreateStageResult;
import com.vp.vpserver.client.model.task.result.MassChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.MassChangeDurationResult;
import com.vp.vpserver.client.model.task.result.ChangeTaskPoolResult;
import com.vp.vpserver.client.model.task.result.ChangeTaskPoolWithSubtasksResult;
import com.vp.vpserver.client.model.task.result.PostCommentResult;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileInfoCriteria;
import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmDependOnTask;
import com.vp.vpserver.server.model.TmDependOnTaskDAO;
import com.vp.vpserver.server.model.TmFollower;
import com.vp.vpserver.server.model.TmDependOnTaskCriteria;
import com.vp.vpserver.server.model.TmFollowerDAO;
import com.vp.vpserver.server.model.TmMessage;
import com.vp.vpserver.server.model.TmMessageCriteria;
import com.vp.vpserver.server.model.TmMessageDAO;
import com.vp.vpserver.server.model.TmRepeativeSettingDAO;
import com.vp.vpserver.server.model.TmTaskDraftCommentDAO;
import com.vp.vpserver.server.model.TmTaskRoleDAO;
import com.vp.vpserver.server.model.TmTaskTagDAO;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmRepeativeSetting;
import com.vp.vpserver.server.model.TmRepeativeSettingCriteria;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryCriteria;
import com.vp.vpserver.server.model.TmStoryDAO;
import com.vp.vpserver.server.model.TmStoryTag;
import com.vp.vpserver.server.model.TmTag;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskDraftComment;
import com.vp.vpserver.server.model.TmTaskDraftCommentCriteria;
import com.vp.vpserver.server.model.TmTaskRole;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageCriteria;
import com.vp.vpserver.server.model.TmTaskStageDAO;
import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.shared.ixrevan.TmTaskRoleDTO;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTask;

import org.hibernate.LockMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.diskusage.OrganizationIdSequencer;

import app.org.InstanceConfig;
import util.size.SizeFormatter;
import v.AppLog.IdGenerator;

/**
 * The task manager's per-task service. The field changes (FieldUpdate and AttachmentUpdate) read
 * the task id and the caller's refresh hash from it.
 */
public class TaskService {

	final int taskId;
	final ClientRefreshHash clientHash;
	private ServerRefreshHash serverHash;

	public TaskService(int taskId, ClientRefreshHash clientHash) {
		this.taskId = taskId;
		this.clientHash = clientHash;
	}

	public TaskService(int taskId, ClientRefreshHash clientHash, ServerRefreshHash serverHash) {
		this(taskId, clientHash);
		this.serverHash = serverHash;
	}

	ServerRefreshHash getServerHash() {
		if (serverHash == null && clientHash != null)
			serverHash = RefreshController.getInstance().findHash(clientHash.getClientId());
		return serverHash;
	}

	TmTask loadTask() throws PersistentException, TaskManagementException {
		TmTask task = TmTaskDAO.loadByTaskId(taskId);
		if (task == null)
			throw new TaskManagementException("Task #" + taskId + " not found", (short) 2);
		return task;
	}

	/** The stage the task is at now; changes of subject, assignee and due date go to it. */
	public int getActiveStageId() throws PersistentException, TaskManagementException {
		return loadTask().getActiveStage().getStageId();
	}

	/** The task's page in the web client, as the notification mails link it (UserNotifier). */
	public static String buildTaskLink(int taskId) {
		return InstanceConfig.getServerBaseUrl() + "ixrevan.jsp#task=" + taskId;
	}

	public static TaskDTO toTaskDTO(TmTask task) {
		TaskDTO dto = new TaskDTO();
		fillTaskDTO(task, dto);
		return dto;
	}

	/**
	 * Copies the task's row and its active stage (subject, due date, effort) into the DTO, with
	 * its tags, task pool and the status of its active role.
	 */
	public static void fillTaskDTO(TmTask task, TaskDTO dto) {
		TmTaskStage stage = task.getActiveStage();
		dto.setId(task.getTaskId());
		dto.setAssignTo(task.getAssignee() == null ? null : Integer.valueOf(task.getAssignee().getUserInfoId()));
		dto.setVerifyBy(task.getVerifyBy());
		dto.setStatus(task.getStatus());
		dto.setRepeativeType(task.getRepeativeType());
		dto.setParentTaskId(task.getParentTaskId());
		dto.setStartDate(task.getStart());
		dto.setCompletePercent(task.getCompletePercent());
		if (stage != null) {
			dto.setSubject(stage.getSubject());
			dto.setDueDate(stage.getDueDate());
			dto.setEffort(stage.getEffort());
		}
		TmTaskTag[] tags = task.tags.toArray();
		int[] tagIds = new int[tags.length];
		for (int i = 0; i < tags.length; i++)
			tagIds[i] = tags[i].getTagId();
		dto.setTags(tagIds);
		TmMilestone milestone = task.getMilestone();
		if (milestone != null) {
			dto.setProjectId(milestone.getTwProjectId());
			dto.setMilestoneId(milestone.getMilestoneId());
			dto.setMilestoneName(milestone.getName());
		}
		dto.setRoleType(task.getActiveRoleType());
		if (task.getActiveRoleType() != null) {
			for (TmTaskRole role : task.roles.toArray()) {
				if (role.getRoleType() == task.getActiveRoleType().shortValue()) {
					dto.setRoleStatus(role.getStatus());
					break;
				}
			}
		}
	}

	/**
	 * Records a story of the given type by the user: on the task the hash's client is showing, or
	 * on no task when there is no hash (e.g. a session that ended). Without a time it is logged
	 * now. The caller runs the transaction.
	 */
	public static void addStory(ServerRefreshHash hash, short type, int userInfoId, Long logAt) throws PersistentException {
		TmStory story = TmStoryDAO.createTmStory();
		story.setType(type);
		story.setLogAt(logAt != null ? logAt.longValue() : System.currentTimeMillis());
		story.setLogBy(userInfoId);
		story.setUserInfoId(userInfoId);
		if (hash != null && hash.getShowingTask() != null) {
			TmTask task = TmTaskDAO.loadByTaskId(hash.getShowingTask().getTaskId());
			if (task != null)
				story.setTask(task);
		}
		TmStoryDAO.save(story);
	}

	/**
	 * The client closed the task: the time is recorded (story 1002, as when a client goes away),
	 * it shows no task any more and reloads one it opens afresh.
	 */
	public ClientRefreshHash resetRefreshHashes() throws PersistentException {
		ServerRefreshHash hash = getServerHash();
		if (hash != null && hash.getShowingTask() != null) {
			PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			try {
				addStory(hash, (short) 1002, hash.getUserInfoId(), null);
				t.commit();
			} catch (PersistentException | RuntimeException e) {
				t.rollback();
				throw e;
			} finally {
				hash.setShowingTask(null);
			}
		}
		clientHash.setTaskHash(0L);
		clientHash.setTaskLogsHash(0L);
		clientHash.setSubTasksHash(0L);
		clientHash.setTaskAttachmentsHash(0L);
		return clientHash;
	}

	/** The client folded the task's sub-tasks away; they are no longer refreshed. */
	public ClientRefreshHash hideSubTasks() {
		ShowingTask showing = showingThisTask();
		if (showing != null)
			showing.setShowSubTasks(false);
		clientHash.setSubTasksHash(0L);
		return clientHash;
	}

	/** The client folded the task's attachments away; they are no longer refreshed. */
	public ClientRefreshHash hideAttachments() {
		ShowingTask showing = showingThisTask();
		if (showing != null)
			showing.setShowAttachments(false);
		clientHash.setTaskAttachmentsHash(0L);
		return clientHash;
	}

	private ShowingTask showingThisTask() {
		ServerRefreshHash hash = getServerHash();
		if (hash == null || hash.getShowingTask() == null || hash.getShowingTask().getTaskId() != taskId)
			return null;
		return hash.getShowingTask();
	}

	/** The task's sub-tasks in task pool order; the client is then shown them and kept up to date. */
	public RequestResult<TaskDTO[]> getSubTasks() throws PersistentException {
		TmTaskCriteria criteria = subTasksCriteria();
		criteria.milestoneListIndex.order(true);
		TmTask[] tasks = criteria.listTmTask();
		TaskDTO[] dtos = new TaskDTO[tasks.length];
		for (int i = 0; i < tasks.length; i++)
			dtos[i] = toTaskDTO(tasks[i]);
		ShowingTask showing = showingThisTask();
		if (showing != null) {
			showing.setShowSubTasks(true);
			clientHash.setSubTasksHash(getServerHash().getSubTasksHash());
		}
		return new RequestResult<TaskDTO[]>(clientHash, dtos);
	}

	public Integer countSubTasks() throws PersistentException {
		return count(subTasksCriteria());
	}

	public Integer countClosedSubTasks() throws PersistentException {
		TmTaskCriteria criteria = subTasksCriteria();
		criteria.status.eq(Constants.TASK_STATUS_CLOSED);
		return count(criteria);
	}

	/** Sub-tasks assigned to the member of the client. */
	public Integer countMyAssignedSubTasks() throws PersistentException {
		TmTaskCriteria criteria = subTasksCriteria();
		criteria.assigneeId.eq(clientHash.getUserInfoId());
		return count(criteria);
	}

	private TmTaskCriteria subTasksCriteria() throws PersistentException {
		TmTaskCriteria criteria = new TmTaskCriteria();
		criteria.parentTaskId.eq(taskId);
		return criteria;
	}

	private static Integer count(TmTaskCriteria criteria) {
		criteria.setProjection(Projections.rowCount());
		return Integer.valueOf(((Number) criteria.uniqueResult()).intValue());
	}

	/** Days before the due date the task reminds its assignee; null for no reminder. */
	public RequestResult<Boolean> updateRemindBefore(Integer days) throws PersistentException, TaskManagementException {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			TmTask task = loadTask();
			task.setRemindBefore(days);
			TmTaskDAO.save(task);
			t.commit();
		} catch (PersistentException | RuntimeException e) {
			t.rollback();
			throw e;
		}
		RefreshController.getInstance().notifyTaskChange(taskId, clientHash.getClientId());
		return new RequestResult<Boolean>(clientHash, Boolean.TRUE);
	}

	/** A new sub-task of this task in its task pool, placed after the task's other sub-tasks. */
	public RequestResult<TaskDTO> addSubTask(String subject, Long dueDate) throws Exception {
		TmTask task = loadTask();
		RequestResult<TaskDetailDTO> created = new MilestoneTaskPool(task.getMilestone().getMilestoneId(), clientHash)
				.createTaskFull(subject, null, null, null, null, dueDate, null, Integer.valueOf(taskId), null, IdGenerator.newId(), IdGenerator.newId());
		return new RequestResult<TaskDTO>(created.getRefreshHash(), created.getValue().getBasicInfo());
	}

	/**
	 * Applies one change to the task in its own transaction, with the task row locked. When the
	 * change is needed, the task is marked modified and, when the change (or the caller) names a
	 * story type, a story records it with the given content. Clients showing the task then reload
	 * it and fetch the new log.
	 */
	Object applyChange(Short storyType, FieldUpdate update, boolean notifyOtherViews, String content) throws Exception {
		return applyChange(storyType, update, notifyOtherViews, content, null, null, null, false, null);
	}

	/**
	 * As above; the story also goes to the given recipients' inboxes (not to the excluded members)
	 * and, when the assignee changed, to the old and the new assignee.
	 */
	@SuppressWarnings("rawtypes")
	Object applyChange(Short storyType, FieldUpdate update, boolean notifyOtherViews, String content, Integer oldAssignee,
			Integer[] recipients, Integer[] excluded, boolean assigneeChanged, Integer newAssignee) throws Exception {
		List<Integer> to = new ArrayList<Integer>();
		if (recipients != null)
			to.addAll(Arrays.asList(recipients));
		if (assigneeChanged) {
			to.add(oldAssignee);
			to.add(newAssignee);
		}
		Object result = null;
		boolean changed = false;
		boolean logged = false;
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			TmTask task = TmTaskDAO.loadByTaskId(taskId, LockMode.PESSIMISTIC_WRITE);
			if (task == null)
				throw new TaskManagementException("Task #" + taskId + " not found", (short) 2);
			if (update.needsUpdate(task)) {
				result = update.apply(task);
				long modifiedAt = System.currentTimeMillis();
				task.setModifiedAt(modifiedAt);
				task.setModifiedBy(clientHash.getUserInfoId());
				TmTaskDAO.save(task);
				Short type = storyType != null ? storyType : update.getType();
				if (type != null) {
					TmStory story = TmStoryDAO.createTmStory();
					story.setType(type.shortValue());
					story.setLogAt(modifiedAt);
					story.setLogBy(clientHash.getUserInfoId());
					story.setContent(content);
					story.setTask(task);
					update.applyToStory(story);
					TmStoryDAO.save(story);
					new MemberTaskService(clientHash.getUserInfoId(), clientHash).notifyStoryFollowers(story,
							to.toArray(new Integer[to.size()]), excluded);
					logged = true;
				}
				changed = true;
			}
			t.commit();
		} catch (Exception e) {
			t.rollback();
			throw e;
		}
		if (changed && notifyOtherViews) {
			RefreshController.getInstance().notifyTaskChange(taskId, clientHash.getClientId());
			RefreshController.getInstance().notifyScheduleChange(taskId, true, null, null, null, clientHash.getClientId(), false, null);
		}
		if (logged)
			RefreshController.getInstance().notifyCategoryChange(taskId);
		return result;
	}

	/**
	 * Sets or clears who verifies the task. A task waiting for verification goes to the new
	 * verifier's list at once. Answers the new logs.
	 */
	public RequestResult<LogDTO[]> changeVerifyBy(Integer verifyBy) throws Exception {
		boolean pending = loadTask().getStatus() == Constants.TASK_STATUS_COMPLETE_PENDING;
		int listIndex = verifyBy != null && pending ? MemberTaskService.nextTaskListIndex(verifyBy) : 0;
		applyChange(Short.valueOf(Constants.STORY_TYPE_CHANGE_VERIFY_BY), new VerifyByUpdate(this, verifyBy, pending, listIndex), true, null);
		return new RequestResult<LogDTO[]>(clientHash, fetchNewLogs());
	}

	/** Gives the task exactly the given tags, logging the added and the removed ones. Answers the new logs. */
	public RequestResult<LogDTO[]> updateTags(int[] tagIds) throws Exception {
		Set<Integer> wanted = new HashSet<Integer>();
		if (tagIds != null)
			for (int tagId : tagIds)
				wanted.add(Integer.valueOf(tagId));
		Set<Integer> removed = new HashSet<Integer>();
		for (TmTaskTag tag : loadTask().tags.toArray())
			if (!wanted.remove(Integer.valueOf(tag.getTagId())))
				removed.add(Integer.valueOf(tag.getTagId()));
		if (!wanted.isEmpty())
			applyChange(Short.valueOf(Constants.STORY_TYPE_ADD_TAGS), new AddTags(this, wanted), true, null);
		if (!removed.isEmpty())
			applyChange(Short.valueOf(Constants.STORY_TYPE_REMOVE_TAGS), new RemoveTags(this, removed), true, null);
		return new RequestResult<LogDTO[]>(clientHash, fetchNewLogs());
	}

	/** Takes the tag off the task (the tag is being deleted), logging it. */
	public void removeTags(int tagId) throws Exception {
		applyChange(Short.valueOf(Constants.STORY_TYPE_REMOVE_TAGS), new RemoveTag(this, tagId), false, null);
	}

	/** Sets or clears when work on the task starts. Answers the new logs. */
	public RequestResult<LogDTO[]> changeStartDate(Long start) throws Exception {
		applyChange(Short.valueOf(Constants.STORY_TYPE_CHANGE_START_DATE), new StartDateUpdate(this, start), true, null);
		return new RequestResult<LogDTO[]>(clientHash, fetchNewLogs());
	}

	/** The member starts or stops following the task. */
	public ClientRefreshHash refreshHashForUser(boolean follow, int userInfoId) throws Exception {
		applyChange(null, new FollowerChange(this, userInfoId, follow), true, null);
		return clientHash;
	}

	/**
	 * Moves the task, with its sub-tasks, to the end of a task pool of the given project. Answers
	 * the new logs, the moved sub-tasks and their order, and who commented last.
	 */
	public RequestResult<ChangeTaskPoolResult> changeTaskPool(int projectId, int milestoneId) throws Exception {
		ChangeTaskPoolWithSubtasksResult moved = new ProjectTaskService(projectId, clientHash)
				.changeTaskPool(new int[] { taskId }, milestoneId, null).getValue();
		ChangeTaskPoolResult result = new ChangeTaskPoolResult();
		result.setLogs(fetchNewLogs());
		result.setSubTasks(moved.getSubTasks());
		result.setOrder(moved.getOrder());
		result.setLastReplyMember(lastReplyMember());
		return new RequestResult<ChangeTaskPoolResult>(clientHash, result);
	}

	private Integer lastReplyMember() throws PersistentException {
		TmStoryCriteria lastComment = logsCriteria();
		lastComment.type.eq(Constants.STORY_TYPE_COMMENT);
		lastComment.Id.order(false);
		lastComment.setMaxResults(1);
		TmStory last = lastComment.uniqueTmStory();
		return last == null ? null : Integer.valueOf(last.getLogBy());
	}

	/** Sets or clears the due date of the given stage; answers the new logs. */
	public RequestResult<LogDTO[]> changeDueDate(int stageId, Long dueDate) throws Exception {
		return new TaskStageService(stageId, taskId, clientHash).deleteAttachment(dueDate);
	}

	/**
	 * Makes the task repeat (type 0: not at all) on the given weekday, day and month; answers the
	 * setting now stored, null when the task does not repeat.
	 */
	public RequestResult<RepeativeSettingDTO> changeRepeatSetting(int type, int weekday, int day, int month) throws Exception {
		applyChange(null, new RepeatSettingChange(this, (short) type, (short) weekday, (short) day, (short) month), true, null);
		RepeativeSettingDTO dto = null;
		if (type != 0) {
			dto = new RepeativeSettingDTO();
			dto.setWeekday((short) weekday);
			dto.setDay((short) day);
			dto.setMonth((short) month);
		}
		return new RequestResult<RepeativeSettingDTO>(clientHash, dto);
	}

	/**
	 * What a task list shows of the task on hover: its latest comment with who posted it and
	 * when, or its description when nobody has commented.
	 */
	public RequestResult<TaskPreviewDTO> getTaskPreview() throws PersistentException, TaskManagementException {
		TmTask task = loadTask();
		TaskPreviewDTO dto = new TaskPreviewDTO();
		dto.setMilestone(toMilestoneLookupDTO(task.getMilestone()));
		dto.setProjectId(task.getMilestone().getTwProjectId());
		TmStoryCriteria lastComment = logsCriteria();
		lastComment.type.eq(Constants.STORY_TYPE_COMMENT);
		lastComment.Id.order(false);
		lastComment.setMaxResults(1);
		TmStory comment = lastComment.uniqueTmStory();
		if (comment != null) {
			dto.setPreviewType(Constants.TASK_PREVIEW_TYPE_COMMENT);
			dto.setContent(comment.getContent());
			dto.setCommentPostedBy(MemberTaskService.loadMember(comment.getLogBy()));
			dto.setCommentPostedAt(comment.getLogAt());
		} else {
			dto.setPreviewType(Constants.TASK_PREVIEW_TYPE_DESC);
			dto.setContent(task.getActiveStage().getDescription());
		}
		return new RequestResult<TaskPreviewDTO>(clientHash, dto);
	}

	/** The task's stages in order; the client then shows the given one and is kept up to date. */
	public RequestResult<TaskStageDTO[]> listStages(Integer showStageId) throws PersistentException {
		TmTaskStageCriteria criteria = new TmTaskStageCriteria();
		criteria.createTaskCriteria().taskId.eq(taskId);
		criteria.taskListIndex.order(true);
		TmTaskStage[] stages = criteria.listTmTaskStage();
		TaskStageDTO[] dtos = new TaskStageDTO[stages.length];
		for (int i = 0; i < stages.length; i++)
			dtos[i] = TaskStageService.toTaskStageDTO(stages[i]);
		ShowingTask showing = showingThisTask();
		if (showing != null) {
			showing.setShowStageId(showStageId);
			clientHash.setStagesHash(getServerHash().getStagesHash());
		}
		return new RequestResult<TaskStageDTO[]>(clientHash, dtos);
	}

	/**
	 * Deletes the task with its sub-tasks: their logs and the inbox messages about them, stages,
	 * roles, tags, followers, repeat setting, dependencies and draft comments. Attachments stay
	 * stored, marked deleted. Clients showing the tasks drop them; task pool, project, tag and
	 * member task lists refresh. With alertCloud the freed space goes back to the project's disk
	 * usage (cloud). Answers the ids of the deleted tasks.
	 */
	public RequestResult<Integer[]> deleteTasks(boolean alertCloud) throws Exception {
		List<Integer> deleted = new ArrayList<Integer>();
		Set<Integer> members = new HashSet<Integer>();
		Map<Integer, Short> tags = new HashMap<Integer, Short>();
		int milestoneId;
		int projectId;
		Integer parentTaskId;
		long freed;
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			TmTask task = TmTaskDAO.loadByTaskId(taskId, LockMode.PESSIMISTIC_WRITE);
			if (task == null)
				throw new TaskManagementException("Task #" + taskId + " not found", (short) 2);
			milestoneId = task.getMilestone().getMilestoneId();
			projectId = task.getMilestone().getTwProjectId();
			parentTaskId = task.getParentTaskId();
			if (getServerHash() != null)
				PermissionChecks.requireUpdateTask(getServerHash(), projectId);
			freed = deleteTask(task, deleted, members, tags);
			t.commit();
		} catch (Exception e) {
			t.rollback();
			throw e;
		}
		String callerId = clientHash != null ? clientHash.getClientId() : null;
		RefreshController controller = RefreshController.getInstance();
		for (Integer id : deleted) {
			for (ServerRefreshHash hash : controller.getHashesByTask(id.intValue())) {
				hash.setShowingTask(null);
				hash.setTaskHash(0);
			}
		}
		controller.markMilestoneTasksReload(projectId, milestoneId, callerId, true);
		controller.notifyMilestoneChange(milestoneId, callerId, taskId);
		if (parentTaskId != null) {
			controller.markSubTasksReload(parentTaskId.intValue(), callerId);
			for (ServerRefreshHash hash : controller.getHashesByTask(parentTaskId.intValue()))
				hash.getShowingTask().setSubTasksCountChanged(true);
		}
		for (Map.Entry<Integer, Short> tag : tags.entrySet())
			controller.notifyShortObjChange(tag.getKey().intValue(), tag.getValue(), callerId);
		for (Integer member : members) {
			controller.notifyArrayChange(member.intValue(), projectId, null, true, callerId);
			new MemberTaskService(member.intValue(), null).notifyNewTaskCountChanged();
		}
		if (alertCloud && InstanceConfig.isCloudOrEmbedded())
			InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(
					InstanceConfig.getDefaultOrganizationId(), projectId, SizeFormatter.convert(-freed), 't', false);
		return new RequestResult<Integer[]>(clientHash, deleted.toArray(new Integer[deleted.size()]));
	}

	/** Deletes one task, its sub-tasks first; answers the bytes freed (as the changes count them). */
	private static long deleteTask(TmTask task, List<Integer> deleted, Set<Integer> members, Map<Integer, Short> tags)
			throws PersistentException {
		long freed = 4096;
		TmTaskCriteria children = new TmTaskCriteria();
		children.parentTaskId.eq(task.getTaskId());
		for (TmTask child : children.listTmTask())
			freed += deleteTask(child, deleted, members, tags);
		deleted.add(Integer.valueOf(task.getTaskId()));
		if (task.getAssignee() != null)
			members.add(Integer.valueOf(task.getAssignee().getUserInfoId()));
		if (task.getVerifyBy() != null)
			members.add(task.getVerifyBy());
		for (TmTaskTag tag : task.tags.toArray()) {
			tags.put(Integer.valueOf(tag.getTagId()), Short.valueOf(task.getStatus()));
			task.tags.remove(tag);
			TmTaskTagDAO.delete(tag);
			freed += 1024;
		}
		for (TmFollower follower : task.followers.toArray()) {
			task.followers.remove(follower);
			TmFollowerDAO.delete(follower);
			freed += 1024;
		}
		for (TmAttachment attachment : task.attachments.toArray()) {
			attachment.setDeleted(true);
			task.attachments.remove(attachment);
		}
		TmMessageCriteria messages = new TmMessageCriteria();
		messages.createTaskCriteria().taskId.eq(task.getTaskId());
		for (TmMessage message : messages.listTmMessage())
			TmMessageDAO.delete(message);
		TmStoryCriteria stories = new TmStoryCriteria();
		stories.createTaskCriteria().taskId.eq(task.getTaskId());
		for (TmStory story : stories.listTmStory()) {
			TmStoryDAO.delete(story);
			freed += 3072;
		}
		TmTaskDraftCommentCriteria drafts = new TmTaskDraftCommentCriteria();
		drafts.taskId.eq(task.getTaskId());
		for (TmTaskDraftComment draft : drafts.listTmTaskDraftComment())
			TmTaskDraftCommentDAO.delete(draft);
		TmRepeativeSettingCriteria repeat = new TmRepeativeSettingCriteria();
		repeat.createTaskCriteria().taskId.eq(task.getTaskId());
		for (TmRepeativeSetting setting : repeat.listTmRepeativeSetting())
			TmRepeativeSettingDAO.delete(setting);
		TmDependOnTaskCriteria dependencies = new TmDependOnTaskCriteria();
		dependencies.add(Restrictions.or(Restrictions.eq("task", task), Restrictions.eq("dependsFrom", task)));
		for (TmDependOnTask dependency : dependencies.listTmDependOnTask())
			TmDependOnTaskDAO.delete(dependency);
		task.setActiveStage(null);
		for (TmTaskRole role : task.roles.toArray())
			TmTaskRoleDAO.delete(role);
		for (TmTaskStage stage : task.stages.toArray())
			TmTaskStageDAO.delete(stage);
		TmTaskDAO.delete(task);
		return freed;
	}

	/**
	 * Attaches files to a stage of the task (the active one when none is given): uploaded files
	 * (name, type and upload path side by side), optionally placed on a diagram or linking a team
	 * server file. The stage's text is left as it is, with the team server files it links.
	 * Answers the new logs.
	 */
	public RequestResult<LogDTO[]> addAttachments(Integer stageId, String[] fileNames, String[] mimeTypes, String[] filePaths,
			String projectId, String diagramId, String stateId, Integer boundX, Integer boundY, Integer boundWidth,
			Integer boundHeight, String twFileId) throws Exception {
		int stage = stageId != null ? stageId.intValue() : getActiveStageId();
		TaskStageService stageService = new TaskStageService(stage, taskId, clientHash);
		TmTaskStage current = stageService.loadCurrentStage();
		if (current == null)
			throw new TaskManagementException("Stage #" + stage + " not found", (short) 2);
		AttachmentUpdate attachments = new AttachmentUpdate(this, filePaths, fileNames, mimeTypes,
				diagramId == null ? null : new String[] { diagramId }, projectId, new String[] { stateId },
				new Integer[] { boundX }, new Integer[] { boundY }, new Integer[] { boundWidth }, new Integer[] { boundHeight },
				twFileId == null ? null : new String[] { twFileId }, null, null, null, null);
		attachments.validate();
		RequestResult<LogDTO[]> result = stageService.updateDescription(current.getDescription(), attachments);
		RefreshController.getInstance().notifyTaskChange(taskId, clientHash.getClientId());
		return result;
	}

	/**
	 * Posts a comment on the task, with attachments as {@link #applyRequest} takes them (they go to
	 * the task and its active stage). With changeStatus the task takes the given status, and the
	 * member given becomes the active stage's assignee (open statuses) or the verifier (completed
	 * ones). The comment goes to the followers' inboxes. Answers the task's status, the new logs
	 * and who commented last.
	 */
	public RequestResult<PostCommentResult> postComment(HttpServletRequest request, ServletContext servletContext, int stageId,
			String comment, String[] fileNames, String[] mimeTypes, String[] filePaths, String projectId, String[] diagramIds,
			String[] stateIds, Integer[] boundXs, Integer[] boundYs, Integer[] boundWidths, Integer[] boundHeights,
			String[] twFileIds, int[] bucketFileIds, Short status, Integer assignee, boolean changeStatus, boolean notifyOtherViews,
			Short roleStatus) throws Exception {
		final AttachmentUpdate attachments = new AttachmentUpdate(this, filePaths, fileNames, mimeTypes, diagramIds, projectId,
				stateIds, boundXs, boundYs, boundWidths, boundHeights, twFileIds, bucketFileIds, null, request, servletContext);
		attachments.validate();
		final Short newStatus = changeStatus ? status : null;
		final Integer newAssignee = assignee;
		final int stage = stageId;
		final Short[] oldStatus = new Short[1];
		try {
			applyChange(Short.valueOf(Constants.STORY_TYPE_COMMENT), new FieldUpdate<Void>() {
				public boolean needsUpdate(TmTask task) {
					return true;
				}

				public Short getType() {
					return null;
				}

				public Void apply(TmTask task) throws PersistentException {
					oldStatus[0] = Short.valueOf(task.getStatus());
					TmTaskStage active = task.getActiveStage();
					if (attachments.hasAttachments())
						attachments.applyAttachments(task, active, System.currentTimeMillis());
					if (newStatus != null && newStatus.shortValue() != task.getStatus()) {
						task.setStatus(newStatus.shortValue());
						short s = newStatus.shortValue();
						if (newAssignee != null && (s == Constants.TASK_STATUS_ASSIGN_PENDING || s == Constants.TASK_STATUS_ASSIGNED)) {
							active.setAssignTo(VPUserInfoDAO.loadByUserInfoId(newAssignee.intValue()));
							task.setAssignee(active.getAssignTo());
						} else if (newAssignee != null && (s == Constants.TASK_STATUS_COMPLETE_PENDING || s == Constants.TASK_STATUS_COMPLETED)) {
							task.setVerifyBy(newAssignee);
						}
					}
					return null;
				}

				public void applyToStory(TmStory story) {
					story.setStageId(Integer.valueOf(stage));
					for (TmAttachment attachment : attachments.getAttachments() == null ? new ArrayList<TmAttachment>() : attachments.getAttachments())
						story.attachments.add(attachment);
				}

				public Integer[] getStageIds() {
					return new Integer[] { Integer.valueOf(stage) };
				}
			}, true, comment);
		} catch (Exception e) {
			attachments.deleteTempFiles();
			throw e;
		} finally {
			attachments.deleteUploadedFiles();
		}
		attachments.deleteBucketFiles();
		TmTask task = loadTask();
		if (oldStatus[0] != null && oldStatus[0].shortValue() != task.getStatus()) {
			RefreshController.getInstance().notifyScheduleChange(taskId, true, newAssignee, null, null,
					clientHash.getClientId(), false, oldStatus[0]);
			for (TmTaskTag tag : task.tags.toArray())
				RefreshController.getInstance().notifyShortSync(tag.getTagId(),
						new app.refresh.Callback<Short>(oldStatus[0], Short.valueOf(task.getStatus())), clientHash.getClientId());
		}
		PostCommentResult result = new PostCommentResult();
		result.setStatus(task.getStatus());
		result.setLogs(fetchNewLogs());
		result.setLastReplyMember(lastReplyMember());
		return new RequestResult<PostCommentResult>(clientHash, result);
	}

	/**
	 * After a change of the task, made at modifiedAt (it was last modified at oldModifiedAt): the
	 * caller's list hashes, computed before the change, move up to modifiedAt where the caller was
	 * up to date, so it does not reload its own change, and so does its task hash when it shows
	 * the task. The change then goes to the other clients (the caller too with notifyCaller)
	 * through the task change refresh: memberId's list reloads, the ranges are the task's active
	 * and due range before and after, oldStatus its status before; the lists of the given tags
	 * (the task's tags when none are given) refresh. The action names the change in the debug log.
	 */
	public void updateRefreshHashes(long oldModifiedAt, Long milestoneTasksHash, Long memberTasksHash, Long projectTasksHash,
			Long tagTasksHash, long modifiedAt, Integer memberId, boolean taskChanged, String action,
			app.refresh.Callback<Long> activeRange, app.refresh.Callback<Long> newRange, Short oldStatus, boolean milestoneChanged,
			Integer[] tagIds, boolean notifyCaller) throws PersistentException {
		v.AppLog.ErrorLogger.debug("task #" + taskId + " " + action);
		ServerRefreshHash hash = getServerHash();
		if (clientHash != null && hash != null) {
			if (milestoneTasksHash != null && milestoneTasksHash.longValue() <= clientHash.getMilestoneTasksHash()) {
				clientHash.setMilestoneTasksHash(modifiedAt);
				hash.setMilestoneTasksHash(modifiedAt);
			}
			if (memberTasksHash != null && memberTasksHash.longValue() <= clientHash.getMyTasksHash()) {
				clientHash.setMyTasksHash(modifiedAt);
				hash.setMyTasksHash(modifiedAt);
			}
			if (projectTasksHash != null && projectTasksHash.longValue() <= clientHash.getProjectTasksHash()) {
				clientHash.setProjectTasksHash(modifiedAt);
				hash.setProjectTasksHash(modifiedAt);
			}
			if (tagTasksHash != null && tagTasksHash.longValue() <= clientHash.getTagTasksHash()) {
				clientHash.setTagTasksHash(modifiedAt);
				hash.setTagTasksHash(modifiedAt);
			}
			if (showingThisTask() != null && oldModifiedAt <= clientHash.getTaskHash()) {
				clientHash.setTaskHash(modifiedAt);
				hash.setTaskHash(modifiedAt);
			}
		}
		String callerId = clientHash == null || notifyCaller ? null : clientHash.getClientId();
		RefreshController.getInstance().notifyScheduleChange(taskId, taskChanged, memberId, activeRange, newRange, callerId,
				milestoneChanged, oldStatus);
		if (tagIds == null) {
			TmTask task = TmTaskDAO.loadByTaskId(taskId);
			List<Integer> ids = new ArrayList<Integer>();
			if (task != null)
				for (TmTaskTag tag : task.tags.toArray())
					ids.add(Integer.valueOf(tag.getTagId()));
			tagIds = ids.toArray(new Integer[ids.size()]);
		}
		for (Integer tagId : tagIds)
			RefreshController.getInstance().notifyShortSync(tagId.intValue(), null, callerId);
	}

	/** Makes the task's role of the given type the active one (its assignee works on the task now), logging it. */
	public void setActiveRoleType(short roleType) throws Exception {
		applyChange(Short.valueOf(Constants.STORY_TYPE_CHANGE_ROLE), new ActiveRoleChange(this, roleType), true, null);
	}

	/** The project (TWProject.projectId) the task's task pool belongs to; -1 for an unknown task. */
	public static int getStageIndex(int taskId) throws PersistentException {
		TmTask task = TmTaskDAO.loadByTaskId(taskId);
		return task == null ? -1 : task.getMilestone().getTwProjectId();
	}

	/** Takes an attachment off the task (it stays stored, marked deleted) and logs it. Answers the new logs. */
	public RequestResult<LogDTO[]> removeAttachment(int attachmentId) throws Exception {
		applyChange(Short.valueOf(Constants.STORY_TYPE_REMOVE_ATTACHMENT), new AttachmentRemoval(attachmentId), true, null);
		return new RequestResult<LogDTO[]>(clientHash, fetchNewLogs());
	}

	/** Marks one of the task's attachments deleted; the story names it among its removed attachments. */
	private static class AttachmentRemoval implements FieldUpdate<Void> {
		private final int attachmentId;
		private TmAttachment removed;

		AttachmentRemoval(int attachmentId) {
			this.attachmentId = attachmentId;
		}

		public boolean needsUpdate(TmTask task) {
			for (TmAttachment attachment : task.attachments.toArray())
				if (attachment.getId() == attachmentId && !attachment.getDeleted())
					return true;
			return false;
		}

		public Short getType() {
			return null;
		}

		public Void apply(TmTask task) throws PersistentException {
			for (TmAttachment attachment : task.attachments.toArray()) {
				if (attachment.getId() == attachmentId) {
					attachment.setDeleted(true);
					attachment.setModifiedAt(System.currentTimeMillis());
					removed = attachment;
				}
			}
			return null;
		}

		public void applyToStory(TmStory story) {
			if (removed != null)
				story.removedAttachments.add(removed);
		}

		public Integer[] getStageIds() {
			return null;
		}
	}

	/** Tags the task with the tag of that name, creating the tag when there is none. Answers the tag and the new logs. */
	public RequestResult<AddTaskTagResult> addTag(String name) throws Exception {
		AddTaskTagResult result = new AddTaskTagResult();
		result.setNewTag((TagLookupDTO) applyChange(Short.valueOf(Constants.STORY_TYPE_ADD_TAGS), new TagByName(this, name), true, null));
		result.setLogs(fetchNewLogs());
		return new RequestResult<AddTaskTagResult>(clientHash, result);
	}

	/** Moves the given sub-tasks of this task before another task in the task pool list. */
	public RequestResult<Boolean> validateTags(int[] taskIds, Integer beforeTaskId) throws Exception {
		return new MilestoneTaskPool(loadTask().getMilestone().getMilestoneId(), clientHash).assignUserStories(taskIds, beforeTaskId, false);
	}

	/**
	 * The task comes to depend on another (its predecessor) in the given way; clients showing the
	 * dependencies of its task pool or project reload them. Answers the new dependency's id.
	 */
	public Integer addDependency(int predecessorTaskId, short type) throws PersistentException, TaskManagementException {
		TmTask predecessor = TmTaskDAO.loadByTaskId(predecessorTaskId);
		if (predecessor == null)
			throw new TaskManagementException("Task #" + predecessorTaskId + " not found", (short) 2);
		TmTask task;
		TmDependOnTask dependency;
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			task = loadTask();
			dependency = TmDependOnTaskDAO.createTmDependOnTask();
			dependency.setDependsFrom(task);
			dependency.setTask(predecessor);
			dependency.setType(type);
			TmDependOnTaskDAO.save(dependency);
			t.commit();
		} catch (PersistentException | TaskManagementException | RuntimeException e) {
			t.rollback();
			throw e;
		}
		RefreshController.getInstance().markMilestoneDependencyReload(task.getMilestone().getMilestoneId(), clientHash.getClientId());
		RefreshController.getInstance().markProjectDependencyReload(task.getMilestone().getTwProjectId(), clientHash.getClientId());
		return Integer.valueOf(dependency.getId());
	}

	/** Drops one of the task's dependencies; clients showing them reload them. */
	public void removeDependency(int dependencyId) throws PersistentException {
		TmDependOnTask dependency = TmDependOnTaskDAO.loadTmDependOnTaskByORMID(dependencyId);
		if (dependency == null)
			return;
		int milestoneId = dependency.getDependsFrom().getMilestone().getMilestoneId();
		int projectId = dependency.getDependsFrom().getMilestone().getTwProjectId();
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			TmDependOnTaskDAO.deleteAndDissociate(dependency);
			t.commit();
		} catch (PersistentException | RuntimeException e) {
			t.rollback();
			throw e;
		}
		RefreshController.getInstance().markMilestoneDependencyReload(milestoneId, clientHash.getClientId());
		RefreshController.getInstance().markProjectDependencyReload(projectId, clientHash.getClientId());
	}

	/** Renames the given stage of the task; answers the new logs. */
	public RequestResult<LogDTO[]> changeSubject(int stageId, String subject, boolean notifyOtherViews) throws Exception {
		return new TaskStageService(stageId, taskId, clientHash).updateSubject(subject);
	}

	/**
	 * Hands the given stage to another member (null: nobody); answers the new logs and who
	 * commented last. The active stage takes the task with it while the task is open: the old
	 * reminder is dropped and an assigned task goes to the end of the new member's list.
	 */
	public RequestResult<ChangeAssigneeResult> changeAssignee(int stageId, Integer userInfoId) throws Exception {
		ChangeAssigneeResult result = new ChangeAssigneeResult();
		TmTask task = loadTask();
		if (task.getActiveStage().getStageId() == stageId) {
			boolean scheduled = userInfoId != null && task.getStatus() == Constants.TASK_STATUS_ASSIGNED;
			Integer oldAssignee = task.getAssignee() == null ? null : Integer.valueOf(task.getAssignee().getUserInfoId());
			applyChange(Short.valueOf(Constants.STORY_TYPE_CHANGE_ASSIGNEE), new AssignStage(this, userInfoId,
					task.getStatus() <= Constants.TASK_STATUS_ASSIGNED, scheduled, scheduled ? MemberTaskService.nextTaskListIndex(userInfoId) : 0),
					true, null, oldAssignee, null, null, true, userInfoId);
			result.setLogs(fetchNewLogs());
		} else
			result.setLogs(new TaskStageService(stageId, taskId, clientHash).updateAssignee(userInfoId).getValue());
		result.setLastReplyMember(lastReplyMember());
		return new RequestResult<ChangeAssigneeResult>(clientHash, result);
	}

	/**
	 * Sets the description of the given stage and attaches what comes with it: uploaded files
	 * (paths, names, MIME types), diagram shapes of a project (diagram and state ids with their
	 * bounds), team server files, bucket files, and team server files linked in the text itself.
	 * Answers the new logs.
	 */
	public RequestResult<LogDTO[]> applyRequest(HttpServletRequest request, ServletContext servletContext, int stageId,
			String description, String[] filePaths, String[] fileNames, String[] mimeTypes, String projectId,
			String[] diagramIds, String[] stateIds, Integer[] boundXs, Integer[] boundYs, Integer[] boundWidths,
			Integer[] boundHeights, String[] twFileIds, int[] bucketFileIds) throws Exception {
		AttachmentUpdate attachments = new AttachmentUpdate(this, filePaths, fileNames, mimeTypes, diagramIds, projectId, stateIds,
				boundXs, boundYs, boundWidths, boundHeights, twFileIds, bucketFileIds, description, request, servletContext);
		return new TaskStageService(stageId, taskId, clientHash).updateDescription(description, attachments);
	}

	/** The newest user-visible logs a task detail brings along; earlier ones are fetched on demand. */
	static final int DETAIL_LOG_COUNT = 20;

	/**
	 * The task with its active stage, counts, latest logs, followers, parent, repeat setting and
	 * project; the client is then shown this task and kept up to date on it.
	 */
	public RequestResult<TaskDetailDTO> getTaskDetail() throws Exception {
		TmTask task = loadTask();
		TmTaskStage stage = task.getActiveStage();
		TaskDetailDTO dto = new TaskDetailDTO();
		dto.setBasicInfo(toTaskDTO(task));
		dto.setDescription(stage.getDescription());
		dto.setStageId(stage.getStageId());
		dto.setMultiStage(task.stages.size() > 1);
		dto.setMilestone(toMilestoneLookupDTO(task.getMilestone()));
		dto.setSubmitBy(task.getCreatedBy());
		dto.setCreatedAt(task.getCreatedAt());
		dto.setScheduleType(task.getMyTaskScheduleType());
		dto.setRemindBefore(task.getRemindBefore());
		dto.setLastRoleType(task.getLastRoleType());
		int attachments = 0;
		for (TmAttachment attachment : task.attachments.toArray())
			if (!attachment.getDeleted())
				attachments++;
		dto.setAttachmentsCount(attachments);
		dto.setSubTasksCount(countSubTasks().intValue());
		dto.setSubTasksMyAssignedCount(countMyAssignedSubTasks().intValue());
		dto.setSubTasksClosedCount(countClosedSubTasks().intValue());
		dto.setDependsOnTasksCount(task.dependOnTasks.size());
		TmTaskRole[] roles = task.roles.toArray();
		short[] roleTypes = new short[roles.length];
		for (int i = 0; i < roles.length; i++)
			roleTypes[i] = roles[i].getRoleType();
		dto.setRoleTypes(roleTypes);
		TmFollower[] followers = task.followers.toArray();
		int[] followerIds = new int[followers.length];
		for (int i = 0; i < followers.length; i++)
			followerIds[i] = followers[i].getUserInfoId();
		dto.setFollowers(followerIds);
		if (task.getParentTaskId() != null) {
			TmTask parent = TmTaskDAO.loadByTaskId(task.getParentTaskId().intValue());
			if (parent != null) {
				TaskLookupDTO lookup = new TaskLookupDTO();
				lookup.setId(parent.getTaskId());
				lookup.setName(parent.getActiveStage().getSubject());
				dto.setParent(lookup);
			}
		}
		TmRepeativeSettingCriteria repeat = new TmRepeativeSettingCriteria();
		repeat.createTaskCriteria().taskId.eq(taskId);
		repeat.setMaxResults(1);
		TmRepeativeSetting setting = repeat.uniqueTmRepeativeSetting();
		if (setting != null) {
			RepeativeSettingDTO settingDTO = new RepeativeSettingDTO();
			settingDTO.setWeekday(setting.getWeekday());
			settingDTO.setDay(setting.getDay());
			settingDTO.setMonth(setting.getMonth());
			dto.setRepeativeSetting(settingDTO);
		}
		TmTaskDraftCommentCriteria draft = new TmTaskDraftCommentCriteria();
		draft.taskId.eq(taskId);
		draft.userInfoId.eq(clientHash.getUserInfoId());
		draft.setMaxResults(1);
		TmTaskDraftComment comment = draft.uniqueTmTaskDraftComment();
		if (comment != null) {
			dto.setAutoSavedComment(comment.getContent());
			dto.setLastReadStoryId(comment.getLastReadStoryId());
		}

		TmStoryCriteria count = logsCriteria();
		count.setProjection(Projections.rowCount());
		dto.setLogsCount(((Number) count.uniqueResult()).intValue());
		TmStoryCriteria latest = logsCriteria();
		latest.Id.order(false);
		latest.setMaxResults(DETAIL_LOG_COUNT);
		TmStory[] stories = latest.listTmStory();
		LogDTO[] logs = new LogDTO[stories.length];
		for (int i = 0; i < stories.length; i++)
			logs[stories.length - 1 - i] = toLogDTO(stories[i]);
		dto.setLogs(logs);
		dto.setLastReplyMember(lastReplyMember());
		dto.setProject(new ProjectTaskService(task.getMilestone().getTwProjectId(), clientHash).getTaskProject(Integer.valueOf(taskId)).getValue());

		ServerRefreshHash hash = getServerHash();
		if (hash != null) {
			ShowingTask showing = new ShowingTask();
			showing.setTaskId(taskId);
			showing.setMilestoneId(task.getMilestone().getMilestoneId());
			showing.setShowLatestLog(true);
			if (stories.length > 0)
				showing.setShowLogsFrom(Integer.valueOf(stories[stories.length - 1].getId()));
			hash.setShowingTask(showing);
			clientHash.setTaskHash(hash.getTaskHash());
			clientHash.setTaskLogsHash(Math.max(hash.getTaskLogsHash(), stories.length > 0 ? stories[0].getLogAt() : 0L));
			dto.setShowingLatestLog(true);
		}
		return new RequestResult<TaskDetailDTO>(clientHash, dto);
	}

	/**
	 * The task's logs written after the client's logs hash (a log time), oldest first; the hash
	 * then moves up to the newest of them.
	 */
	public LogDTO[] fetchNewLogs() throws PersistentException {
		TmStoryCriteria criteria = logsCriteria();
		criteria.logAt.gt(clientHash.getTaskLogsHash());
		criteria.Id.order(true);
		TmStory[] stories = criteria.listTmStory();
		LogDTO[] logs = new LogDTO[stories.length];
		for (int i = 0; i < stories.length; i++) {
			logs[i] = toLogDTO(stories[i]);
			clientHash.setTaskLogsHash(Math.max(clientHash.getTaskLogsHash(), stories[i].getLogAt()));
		}
		return logs;
	}

	/**
	 * The page of logs before the oldest one the client shows, oldest first; the client then
	 * shows from the first of them.
	 */
	public RequestResult<LogDTO[]> getEarlierLogs() throws PersistentException {
		ShowingTask showing = showingThisTask();
		TmStoryCriteria criteria = logsCriteria();
		if (showing != null && showing.getShowLogsFrom() != null)
			criteria.Id.lt(showing.getShowLogsFrom().intValue());
		criteria.Id.order(false);
		criteria.setMaxResults(DETAIL_LOG_COUNT);
		TmStory[] stories = criteria.listTmStory();
		LogDTO[] logs = new LogDTO[stories.length];
		for (int i = 0; i < stories.length; i++)
			logs[stories.length - 1 - i] = toLogDTO(stories[i]);
		if (showing != null && stories.length > 0)
			showing.setShowLogsFrom(Integer.valueOf(stories[stories.length - 1].getId()));
		return new RequestResult<LogDTO[]>(clientHash, logs);
	}

	/** The task's stories a user reads as its log (the virtual types from 1000 up are left out). */
	private TmStoryCriteria logsCriteria() throws PersistentException {
		TmStoryCriteria criteria = new TmStoryCriteria();
		criteria.createTaskCriteria().taskId.eq(taskId);
		criteria.type.lt((short) 1000);
		return criteria;
	}

	public LogDTO toLogDTO(TmStory story) throws PersistentException {
		LogDTO dto = new LogDTO();
		ServerRefreshHash hash = getServerHash();
		fillLogDTO(story, dto, hash != null ? hash.getClientType() : (short) 0, clientHash.getUserInfoId());
		dto.setLogBy(story.getLogBy());
		dto.setChangeUserInfo(story.getUserInfoId());
		return dto;
	}

	/**
	 * Copies what a story logs (type, content, due date, tags, attachments, where it happened)
	 * into a task log or an inbox message log.
	 */
	static void fillLogDTO(TmStory story, AbstractLogDTO dto, short clientType, int userInfoId) throws PersistentException {
		dto.setId(story.getId());
		dto.setLogAt(story.getLogAt());
		dto.setType(story.getType());
		dto.setContent(story.getContent());
		dto.setChangeDueDate(story.getDueDate());
		dto.setProjectId(story.getProjectId());
		dto.setMilestoneId(story.getMilestoneId());
		TmTask task = story.getTask();
		if (task != null)
			dto.setTaskId(Integer.valueOf(task.getTaskId()));
		dto.setStageId(story.getStageId());
		TmStoryTag[] tags = story.tags.toArray();
		if (tags.length > 0) {
			Integer[] tagIds = new Integer[tags.length];
			for (int i = 0; i < tags.length; i++)
				tagIds[i] = Integer.valueOf(tags[i].getTagId());
			dto.setChangeTags(tagIds);
		}
		TmAttachment[] attachments = story.attachments.toArray();
		if (attachments.length > 0) {
			TaskAttachmentDTO[] dtos = new TaskAttachmentDTO[attachments.length];
			for (int i = 0; i < attachments.length; i++)
				dtos[i] = toAttachmentDTO(attachments[i], task != null && task.attachments.contains(attachments[i]),
						clientType, userInfoId, story.getLogAt());
			dto.setAttachments(dtos);
		}
	}

	/** The task's attachments that are not deleted; the client is then shown them and kept up to date. */
	public RequestResult<TaskAttachmentDTO[]> getAttachments() throws PersistentException, TaskManagementException {
		TmTask task = loadTask();
		ServerRefreshHash hash = getServerHash();
		List<TaskAttachmentDTO> dtos = new ArrayList<TaskAttachmentDTO>();
		for (TmAttachment attachment : task.attachments.toArray()) {
			if (!attachment.getDeleted())
				dtos.add(toAttachmentDTO(attachment, true, hash != null ? hash.getClientType() : (short) 0,
						clientHash.getUserInfoId(), attachment.getModifiedAt()));
		}
		ShowingTask showing = showingThisTask();
		if (showing != null) {
			showing.setShowAttachments(true);
			clientHash.setTaskAttachmentsHash(hash.getTaskAttachmentsHash());
		}
		return new RequestResult<TaskAttachmentDTO[]>(clientHash, dtos.toArray(new TaskAttachmentDTO[dtos.size()]));
	}

	/**
	 * An attachment as the client lists it, uploaded at the given time. A linked team server file
	 * carries the state of that file: a file, a folder, deleted or not found.
	 */
	public static TaskAttachmentDTO toAttachmentDTO(TmAttachment attachment, boolean taskAttachment, short clientType,
			int userInfoId, long uploadAt) throws PersistentException {
		TaskAttachmentDTO dto = new TaskAttachmentDTO();
		dto.setId(attachment.getId());
		dto.setName(attachment.getName());
		dto.setType(Constants.util.toAttachmentType(attachment.getMimeType()));
		dto.setDeleted(attachment.getDeleted() || !taskAttachment);
		dto.setSelritiaProjectId(attachment.getProjectId());
		dto.setDiagramId(attachment.getDiagramId());
		dto.setStateId(attachment.getStateId());
		dto.setBoundX(attachment.getBoundX());
		dto.setBoundY(attachment.getBoundY());
		dto.setBoundWidth(attachment.getBoundWidth());
		dto.setBoundHeight(attachment.getBoundHeight());
		dto.setSize(attachment.getSize());
		dto.setUploadAt(uploadAt);
		if (attachment.getTwFileId() != null) {
			dto.setTwFileLink(true);
			dto.setTwFileId(attachment.getTwFileId());
			dto.setTwProjectId(attachment.getProjectId());
			TWFileInfoCriteria criteria = new TWFileInfoCriteria();
			criteria.TwId.eq(attachment.getTwFileId());
			criteria.setMaxResults(1);
			TWFileInfo file = criteria.uniqueTWFileInfo();
			if (file == null)
				dto.setTwFileStatus(TaskAttachmentDTO.TW_FILE_STATUS_NOT_FOUND);
			else if (file.getDeleted() != null && file.getDeleted().booleanValue())
				dto.setTwFileStatus(TaskAttachmentDTO.TW_FILE_STATUS_DELETED);
			else
				dto.setTwFileStatus(file.getDirectory() ? TaskAttachmentDTO.TW_FILE_STATUS_FOLDER : TaskAttachmentDTO.TW_FILE_STATUS_FILE);
		}
		return dto;
	}

	/** A new task with its first stage, which is its active stage; the caller fills and saves it. */
	public static TmTask createDefaultTask() {
		TmTask task = TmTaskDAO.createTmTask();
		TmTaskStage stage = TmTaskStageDAO.createTmTaskStage();
		stage.setStageId(OrganizationIdSequencer.getCurrent().nextStageId());
		stage.setCompleted(false);
		stage.setModifiedAt(System.currentTimeMillis());
		stage.setTaskListIndex(0);
		task.stages.add(stage);
		task.setActiveStage(stage);
		return task;
	}

	/**
	 * The task pool list index a new sub-task of the parent is placed before: the first task after
	 * the parent and its sub-tasks, or null when they end the list (the sub-task is then added at
	 * the end).
	 */
	public static Integer findNextListIndex(TmTask parent) throws PersistentException {
		int milestoneId = parent.getMilestone().getMilestoneId();
		TmTaskCriteria children = new TmTaskCriteria();
		children.createMilestoneCriteria().milestoneId.eq(milestoneId);
		children.parentTaskId.eq(parent.getTaskId());
		children.setProjection(Projections.max("milestoneListIndex"));
		Number lastChild = (Number) children.uniqueResult();
		int last = parent.getMilestoneListIndex() == null ? 0 : parent.getMilestoneListIndex().intValue();
		if (lastChild != null)
			last = Math.max(last, lastChild.intValue());
		TmTaskCriteria next = new TmTaskCriteria();
		next.createMilestoneCriteria().milestoneId.eq(milestoneId);
		next.milestoneListIndex.gt(last);
		next.setProjection(Projections.min("milestoneListIndex"));
		Number nextIndex = (Number) next.uniqueResult();
		return nextIndex == null ? null : Integer.valueOf(nextIndex.intValue());
	}

	public static TagLookupDTO toTagLookupDTO(TmTag tag) {
		TagLookupDTO dto = new TagLookupDTO();
		dto.setId(tag.getTagId());
		dto.setName(tag.getName());
		dto.setColor(tag.getColor());
		dto.setFgColor(tag.getFgColor());
		return dto;
	}

	public static MilestoneLookupDTO toMilestoneLookupDTO(TmMilestone milestone) {
		MilestoneLookupDTO dto = new MilestoneLookupDTO();
		dto.setId(milestone.getMilestoneId());
		dto.setName(milestone.getName());
		dto.setDefault(milestone.getDefaultMilestone());
		dto.setDefaultTaskWorkingDays(milestone.getDefaultTaskWorkingDays());
		dto.setDefaultTaskDueDate(milestone.getDefaultTaskDueDate());
		dto.setStatus(milestone.getStatus());
		dto.setHealth((short) 1);
		dto.setType(milestone.getType());
		return dto;
	}

	/**
	 * The first millisecond of the day of the given time, in the server's time zone.
	 */
	public static long startOfDay(long time) {
		return startOfDay(time, TimeZone.getDefault());
	}

	/**
	 * The first millisecond of the day of the given time, in the given time zone.
	 */
	public static long startOfDay(long time, TimeZone timeZone) {
		Calendar calendar = Calendar.getInstance(timeZone);
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * The last millisecond of the day of the given time, in the server's time zone.
	 */
	public static long endOfDay(long time) {
		return endOfDay(time, TimeZone.getDefault());
	}

	/**
	 * The last millisecond of the day of the given time, in the given time zone.
	 */
	public static long endOfDay(long time, TimeZone timeZone) {
		Calendar calendar = Calendar.getInstance(timeZone);
		calendar.setTimeInMillis(startOfDay(time, timeZone));
		calendar.add(Calendar.DATE, 1);
		return calendar.getTimeInMillis() - 1;
	}

	/**
	 * Where a task attachment's content is kept: the organisation's repository folder,
	 * Task/Attachments/&lt;file path&gt;. The folder is created when missing.
	 */
	public static File getAttachmentFile(String filePath) {
		File repoDir = new File(InstanceConfig.getOrganization().getRepositoryFolder(), "Task/Attachments/");
		File file = new File(repoDir, filePath);
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * Gives a new attachment of the task its own file path, &lt;task id&gt;/&lt;unique name&gt;.
	 */
	public static void assignAttachmentPath(TmTask task, TmAttachment attachment) {
		attachment.setFilePath(task.getTaskId() + "/" + UUID.randomUUID().toString().replace('-', '_'));
	}

	/**
	 * Makes the task's role of the given type the active one, logging it; the member of that role
	 * now works on the task. Answers the new logs and that member.
	 */
	public RequestResult<ChangeRoleResult> changeRole(short roleType) throws Exception {
		Integer assignee = (Integer) applyChange(Short.valueOf(Constants.STORY_TYPE_CHANGE_ROLE), new ActiveRoleChange(this, roleType), true, null);
		return new RequestResult<ChangeRoleResult>(clientHash, new ChangeRoleResult(fetchNewLogs(), assignee));
	}

	/** Sets the status text of the task's active role (empty: none), logging it. Answers the new logs. */
	public RequestResult<LogDTO[]> changeRoleStatus(String status) throws Exception {
		applyChange(Short.valueOf(Constants.STORY_TYPE_CHANGE_ROLE_STATUS), new RoleStatusChange(this, status), true, null);
		return new RequestResult<LogDTO[]>(clientHash, fetchNewLogs());
	}

	/** Sets how far the task is done, in percent, logging it. Answers the new logs. */
	public RequestResult<LogDTO[]> changeCompletePercent(int percent) throws Exception {
		applyChange(Short.valueOf(Constants.STORY_TYPE_CHANGE_COMPLETE_PERCENT), new TaskPercentUpdate(this, percent), true, null);
		return new RequestResult<LogDTO[]>(clientHash, fetchNewLogs());
	}

	/** Sets or clears the effort of the task's active stage, logging it. Answers the new logs. */
	public RequestResult<LogDTO[]> changeEffort(Integer effort) throws Exception {
		applyChange(Short.valueOf(Constants.STORY_TYPE_CHANGE_EFFORT), new EffortChange(this, effort), true, null);
		return new RequestResult<LogDTO[]>(clientHash, fetchNewLogs());
	}

	/**
	 * Moves the task in time: its start date and the due date of its active stage, each logged when
	 * it changes. Answers the new logs.
	 */
	public RequestResult<LogDTO[]> changeDates(Long start, Long dueDate) throws Exception {
		applyChange(Short.valueOf(Constants.STORY_TYPE_CHANGE_START_DATE), new StartDateUpdate(this, start), true, null);
		applyChange(Short.valueOf(Constants.STORY_TYPE_CHANGE_DUE_DATE), new DueDateUpdate(this, dueDate), true, null);
		return new RequestResult<LogDTO[]>(clientHash, fetchNewLogs());
	}

	/** Takes a tag off the task, logging it. Answers the new logs. */
	public RequestResult<LogDTO[]> removeTag(int tagId) throws Exception {
		applyChange(Short.valueOf(Constants.STORY_TYPE_REMOVE_TAGS), new RemoveTag(this, tagId), true, null);
		return new RequestResult<LogDTO[]>(clientHash, fetchNewLogs());
	}

	/**
	 * The task leaves its parent and becomes a task of its own in the task pool, logged with the
	 * parent's subject. Clients showing the parent's sub-tasks reload them. Answers the new logs.
	 */
	public RequestResult<LogDTO[]> detachParent() throws Exception {
		Integer parentTaskId = (Integer) applyChange(Short.valueOf(Constants.STORY_TYPE_DETACH_PARENT), new ParentTaskChange(this), true, null);
		if (parentTaskId != null) {
			RefreshController controller = RefreshController.getInstance();
			controller.markSubTasksReload(parentTaskId.intValue(), clientHash.getClientId());
			for (ServerRefreshHash hash : controller.getHashesByTask(parentTaskId.intValue()))
				hash.getShowingTask().setSubTasksCountChanged(true);
		}
		return new RequestResult<LogDTO[]>(clientHash, fetchNewLogs());
	}

	/**
	 * Attaches files of the member's bucket (screenshots sent to the server) to a stage of the task,
	 * the active one when none is given; they leave the bucket. Answers the new logs.
	 */
	public RequestResult<LogDTO[]> addBucketFiles(Integer stageId, int[] bucketFileIds) throws Exception {
		int stage = stageId != null ? stageId.intValue() : getActiveStageId();
		TaskStageService stageService = new TaskStageService(stage, taskId, clientHash);
		TmTaskStage current = stageService.loadCurrentStage();
		if (current == null)
			throw new TaskManagementException("Stage #" + stage + " not found", (short) 2);
		AttachmentUpdate attachments = new AttachmentUpdate(this, null, null, null, null, null, null, null, null, null, null, null,
				bucketFileIds, null, null, null);
		RequestResult<LogDTO[]> result = stageService.updateDescription(current.getDescription(), attachments);
		RefreshController.getInstance().notifyTaskChange(taskId, clientHash.getClientId());
		return result;
	}

	/**
	 * The member's comment being written on the task, kept until it is posted; an empty one is
	 * dropped unless it keeps the member's last read log.
	 */
	public ClientRefreshHash saveDraft(String content) throws PersistentException {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			TmTaskDraftComment draft = findDraft();
			if (draft == null && content != null && content.length() > 0) {
				draft = TmTaskDraftCommentDAO.createTmTaskDraftComment();
				draft.setTaskId(taskId);
				draft.setUserInfoId(clientHash.getUserInfoId());
			}
			if (draft != null) {
				if ((content == null || content.length() == 0) && draft.getLastReadStoryId() == null) {
					TmTaskDraftCommentDAO.delete(draft);
				} else {
					draft.setContent(content);
					draft.setSavedAt(System.currentTimeMillis());
					TmTaskDraftCommentDAO.save(draft);
				}
			}
			t.commit();
		} catch (PersistentException | RuntimeException e) {
			t.rollback();
			throw e;
		}
		return clientHash;
	}

	private TmTaskDraftComment findDraft() throws PersistentException {
		TmTaskDraftCommentCriteria criteria = new TmTaskDraftCommentCriteria();
		criteria.taskId.eq(taskId);
		criteria.userInfoId.eq(clientHash.getUserInfoId());
		criteria.setMaxResults(1);
		return criteria.uniqueTmTaskDraftComment();
	}

	/**
	 * The task's logs the client has not seen yet (written after its logs hash), oldest first; the
	 * newest of them becomes the member's last read log of the task.
	 */
	public RequestResult<LogDTO[]> getUnreadLogs() throws PersistentException {
		LogDTO[] logs = fetchNewLogs();
		if (logs.length > 0) {
			PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			try {
				TmTaskDraftComment draft = findDraft();
				if (draft == null) {
					draft = TmTaskDraftCommentDAO.createTmTaskDraftComment();
					draft.setTaskId(taskId);
					draft.setUserInfoId(clientHash.getUserInfoId());
					draft.setSavedAt(System.currentTimeMillis());
				}
				draft.setLastReadStoryId(Integer.valueOf(logs[logs.length - 1].getId()));
				TmTaskDraftCommentDAO.save(draft);
				t.commit();
			} catch (PersistentException | RuntimeException e) {
				t.rollback();
				throw e;
			}
		}
		return new RequestResult<LogDTO[]>(clientHash, logs);
	}

	/** The client folded the task's stages away; it shows no stage and the stages are no longer refreshed. */
	public ClientRefreshHash clearShowingStage() {
		ShowingTask showing = showingThisTask();
		if (showing != null)
			showing.setShowStageId(null);
		clientHash.setStagesHash(0L);
		clientHash.setStageHash(0L);
		return clientHash;
	}

	/**
	 * A copy of the task in its task pool, due at the given date: its subject, description, tags,
	 * assignee, start, verifier, parent and roles. Answers the copy's detail; the client then shows
	 * the copy.
	 */
	public RequestResult<TaskDetailDTO> duplicateTask(Long dueDate) throws Exception {
		TmTask task = loadTask();
		TmTaskStage stage = task.getActiveStage();
		TmTaskTag[] tags = task.tags.toArray();
		int[] tagIds = new int[tags.length];
		for (int i = 0; i < tags.length; i++)
			tagIds[i] = tags[i].getTagId();
		TmTaskRole[] roles = task.roles.toArray();
		TmTaskRoleDTO[] roleDTOs = new TmTaskRoleDTO[roles.length];
		for (int i = 0; i < roles.length; i++) {
			roleDTOs[i] = new TmTaskRoleDTO();
			roleDTOs[i].setRole(roles[i].getRoleType());
			roleDTOs[i].setUserInfoId(roles[i].getAssignTo().getUserInfoId());
		}
		Integer assignee = task.getAssignee() == null ? null : Integer.valueOf(task.getAssignee().getUserInfoId());
		TaskDetailDTO created = new MilestoneTaskPool(task.getMilestone().getMilestoneId(), clientHash).createTaskFull(stage.getSubject(),
				null, tagIds, assignee, task.getStart(), dueDate, task.getVerifyBy(), task.getParentTaskId(), roleDTOs,
				IdGenerator.newId(), IdGenerator.newId()).getValue();
		TaskService copy = new TaskService(created.getBasicInfo().getId(), clientHash, getServerHash());
		if (stage.getDescription() != null)
			copy.applyChange(null, new DescriptionUpdate(copy, stage.getDescription()), true, null);
		return copy.getTaskDetail();
	}

	/**
	 * The files of a team server project (or branch) in a folder, the top ones when no folder is
	 * given; deleted ones are left out. Folders first, then by name.
	 */
	public RequestResult<TWFileDTO[]> getTaskFiles(String projectTwId, String folderTwId) throws PersistentException {
		TWFileInfoCriteria criteria = new TWFileInfoCriteria();
		criteria.createAlias("tWProject", "p", org.hibernate.sql.JoinType.LEFT_OUTER_JOIN);
		criteria.createAlias("tWBranch", "b", org.hibernate.sql.JoinType.LEFT_OUTER_JOIN);
		criteria.add(Restrictions.or(Restrictions.eq("p.TwId", projectTwId), Restrictions.eq("b.TwId", projectTwId)));
		criteria.add(Restrictions.or(Restrictions.isNull("Deleted"), Restrictions.eq("Deleted", false)));
		if (folderTwId == null || folderTwId.length() == 0)
			criteria.currentParentId.isNull();
		else
			criteria.createCurrentParentCriteria().TwId.eq(folderTwId);
		criteria.Directory.order(false);
		criteria.CurrentName.order(true);
		TWFileInfo[] files = criteria.listTWFileInfo();
		TWFileDTO[] dtos = new TWFileDTO[files.length];
		for (int i = 0; i < files.length; i++) {
			dtos[i] = new TWFileDTO();
			dtos[i].setName(files[i].getCurrentName());
			dtos[i].setTwId(files[i].getTwId());
			dtos[i].setFolder(files[i].getDirectory());
			dtos[i].setSize(files[i].getCurrentSize());
			dtos[i].setType(files[i].getDirectory() ? Constants.util.toAttachmentType(null)
					: Constants.util.toAttachmentType(URLConnection.guessContentTypeFromName(files[i].getCurrentName())));
		}
		return new RequestResult<TWFileDTO[]>(clientHash, dtos);
	}

	/**
	 * Adds a stage to the task at the given place in its stage list (later stages move down), with
	 * its subject, description, assignee, due date and attachments as {@link #applyRequest} takes
	 * them. A completed task reopens at the new stage. Logged with the stage's subject. Answers the
	 * new stage's detail (the client then shows it) and the new logs.
	 */
	public RequestResult<CreateStageResult> addStage(HttpServletRequest request, ServletContext servletContext, String subject,
			String description, Integer assigneeId, Long dueDate, final int position, String[] filePaths, String[] fileNames,
			String[] mimeTypes, String projectId, String[] diagramIds, String[] stateIds, Integer[] boundXs, Integer[] boundYs,
			Integer[] boundWidths, Integer[] boundHeights, String[] twFileIds, int[] bucketFileIds) throws Exception {
		final AttachmentUpdate attachments = new AttachmentUpdate(this, filePaths, fileNames, mimeTypes, diagramIds, projectId,
				stateIds, boundXs, boundYs, boundWidths, boundHeights, twFileIds, bucketFileIds, description, request, servletContext);
		attachments.validate();
		final NewStage newStage = new NewStage(this, assigneeId, dueDate, subject, description, position, false);
		TmTask before = loadTask();
		Integer oldAssignee = before.getAssignee() == null ? null : Integer.valueOf(before.getAssignee().getUserInfoId());
		boolean reopens = before.getStatus() == Constants.TASK_STATUS_COMPLETE_PENDING || before.getStatus() == Constants.TASK_STATUS_COMPLETED;
		try {
			applyChange(Short.valueOf(Constants.STORY_TYPE_ADD_STAGE), new FieldUpdate<Void>() {
				public boolean needsUpdate(TmTask task) {
					return true;
				}

				public Short getType() {
					return null;
				}

				public Void apply(TmTask task) throws PersistentException {
					for (TmTaskStage stage : task.stages.toArray()) {
						if (stage.getTaskListIndex() != null && stage.getTaskListIndex().intValue() >= position) {
							stage.setTaskListIndex(stage.getTaskListIndex().intValue() + 1);
							TmTaskStageDAO.save(stage);
						}
					}
					newStage.apply(task);
					if (!task.stages.contains(newStage.getStage()))
						task.stages.add(newStage.getStage());
					attachments.applyAttachments(task, newStage.getStage(), newStage.modifiedAt);
					return null;
				}

				public void applyToStory(TmStory story) {
					newStage.applyToStory(story);
					if (attachments.getAttachments() != null)
						for (TmAttachment attachment : attachments.getAttachments())
							story.attachments.add(attachment);
				}

				public Integer[] getStageIds() {
					return null;
				}
			}, true, null, oldAssignee, null, null, reopens, assigneeId);
		} catch (Exception e) {
			attachments.deleteTempFiles();
			throw e;
		} finally {
			attachments.deleteUploadedFiles();
		}
		attachments.deleteBucketFiles();
		for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByTask(taskId)) {
			if (clientHash.getClientId() == null || !clientHash.getClientId().equals(hash.getClientId()))
				hash.setStagesReload(true);
		}
		int newStageId = newStage.getStage().getStageId();
		TaskStageService stageService = new TaskStageService(newStageId, taskId, clientHash, getServerHash());
		CreateStageResult result = new CreateStageResult();
		result.setStageDetail(getServerHash() != null ? stageService.loadStageDetail().getValue()
				: stageService.buildStageDetail(stageService.loadCurrentStage()));
		result.setLogs(fetchNewLogs());
		return new RequestResult<CreateStageResult>(clientHash, result);
	}

	/**
	 * Moves a stage of the task to the given place in its stage list (to the end when none is
	 * given), logging it. While the task is open, the first stage not completed is then its active
	 * stage, whose assignee the task follows. Answers the new active stage's detail when it
	 * changed.
	 */
	public RequestResult<ChangeStageOrderResult> reorderStage(final int stageId, final Integer orderNum) throws Exception {
		Integer newActiveStageId = (Integer) applyChange(Short.valueOf(Constants.STORY_TYPE_REORDER_STAGE), new FieldUpdate<Integer>() {
			private List<TmTaskStage> ordered(TmTask task) {
				List<TmTaskStage> stages = new ArrayList<TmTaskStage>(Arrays.asList(task.stages.toArray()));
				Collections.sort(stages, new Comparator<TmTaskStage>() {
					public int compare(TmTaskStage a, TmTaskStage b) {
						int x = a.getTaskListIndex() == null ? 0 : a.getTaskListIndex().intValue();
						int y = b.getTaskListIndex() == null ? 0 : b.getTaskListIndex().intValue();
						return x < y ? -1 : x == y ? 0 : 1;
					}
				});
				return stages;
			}

			private int indexOf(List<TmTaskStage> stages) {
				for (int i = 0; i < stages.size(); i++)
					if (stages.get(i).getStageId() == stageId)
						return i;
				return -1;
			}

			private int target(List<TmTaskStage> stages) {
				int last = stages.size() - 1;
				return orderNum == null ? last : Math.max(0, Math.min(last, orderNum.intValue()));
			}

			public boolean needsUpdate(TmTask task) {
				List<TmTaskStage> stages = ordered(task);
				int index = indexOf(stages);
				return index >= 0 && index != target(stages);
			}

			public Short getType() {
				return null;
			}

			public Integer apply(TmTask task) throws PersistentException {
				List<TmTaskStage> stages = ordered(task);
				int to = target(stages);
				stages.add(to, stages.remove(indexOf(stages)));
				for (int i = 0; i < stages.size(); i++) {
					stages.get(i).setTaskListIndex(i);
					TmTaskStageDAO.save(stages.get(i));
				}
				TmTaskStage active = task.getActiveStage();
				if (active == null || active.getCompleted())
					return null;
				for (TmTaskStage stage : stages) {
					if (!stage.getCompleted()) {
						if (stage == active)
							return null;
						task.setActiveStage(stage);
						if (task.getStatus() == Constants.TASK_STATUS_ASSIGN_PENDING || task.getStatus() == Constants.TASK_STATUS_ASSIGNED)
							task.setAssignee(stage.getAssignTo());
						return Integer.valueOf(stage.getStageId());
					}
				}
				return null;
			}

			public void applyToStory(TmStory story) {
				story.setStageId(Integer.valueOf(stageId));
			}

			public Integer[] getStageIds() {
				return null;
			}
		}, true, null);
		for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByTask(taskId)) {
			if (clientHash.getClientId() == null || !clientHash.getClientId().equals(hash.getClientId()))
				hash.setStagesReload(true);
		}
		ChangeStageOrderResult result = new ChangeStageOrderResult();
		if (newActiveStageId != null) {
			TaskStageService stageService = new TaskStageService(newActiveStageId.intValue(), taskId, clientHash, getServerHash());
			TaskStageDetailDTO detail = stageService.buildStageDetail(stageService.loadCurrentStage());
			result.setNewActiveStageDetail(detail);
		}
		return new RequestResult<ChangeStageOrderResult>(clientHash, result);
	}

	/**
	 * Posts a comment on the active stage (see {@link #postComment}) with uploaded files (names,
	 * MIME types, upload paths) and linked team server files of a project, optionally giving the
	 * task a new status and member.
	 */
	public RequestResult<PostCommentResult> addComment(HttpServletRequest request, ServletContext servletContext, int stageId,
			String comment, String[] fileNames, String[] mimeTypes, String[] filePaths, String[] twFileIds, Short status,
			Integer assignee, boolean changeStatus, boolean notifyOtherViews) throws Exception {
		return postComment(request, servletContext, stageId, comment, fileNames, mimeTypes, filePaths, null, null, null, null, null,
				null, null, twFileIds, null, status, assignee, changeStatus, notifyOtherViews, null);
	}

	/** Runs one change on each of the tasks; answers those it could change (a refusal is logged). */
	private interface TaskChange {
		void apply(TaskService service) throws Exception;
	}

	private int[] changeEach(int[] taskIds, TaskChange change) {
		List<Integer> done = new ArrayList<Integer>();
		for (int id : taskIds) {
			try {
				change.apply(new TaskService(id, clientHash, getServerHash()));
				done.add(Integer.valueOf(id));
			} catch (Exception e) {
				v.AppLog.ErrorLogger.logException(e);
			}
		}
		int[] ids = new int[done.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = done.get(i).intValue();
		return ids;
	}

	private RequestResult<MassChangeAssigneeResult> massResult(int[] done) {
		MassChangeAssigneeResult result = new MassChangeAssigneeResult();
		result.setSuccessTaskIds(done);
		return new RequestResult<MassChangeAssigneeResult>(clientHash, result);
	}

	/** Sets (or clears) the start date of each of the tasks. */
	public RequestResult<MassChangeAssigneeResult> massChangeStartDate(int[] taskIds, final Long start) {
		return massResult(changeEach(taskIds, new TaskChange() {
			public void apply(TaskService service) throws Exception {
				service.changeStartDate(start);
			}
		}));
	}

	/** Sets (or clears) the due date of each of the tasks' active stages. */
	public RequestResult<MassChangeAssigneeResult> massChangeDueDate(int[] taskIds, final Long dueDate) {
		return massResult(changeEach(taskIds, new TaskChange() {
			public void apply(TaskService service) throws Exception {
				service.changeDueDate(service.getActiveStageId(), dueDate);
			}
		}));
	}

	/** Tags each of the tasks with the tag. */
	public RequestResult<MassChangeAssigneeResult> massAddTag(int[] taskIds, final int tagId) {
		return massResult(changeEach(taskIds, new TaskChange() {
			public void apply(TaskService service) throws Exception {
				service.applyChange(Short.valueOf(Constants.STORY_TYPE_ADD_TAGS),
						new AddTags(service, new HashSet<Integer>(Arrays.asList(Integer.valueOf(tagId)))), true, null);
			}
		}));
	}

	/**
	 * Gives each of the tasks a duration in working days: its active stage is due that many working
	 * days from its start (today when it has none), the start day counting as the first. Answers
	 * the tasks changed and their new due dates.
	 */
	public RequestResult<MassChangeDurationResult> massChangeDuration(int[] taskIds, final int days) {
		final Map<Integer, Long> dueDates = new HashMap<Integer, Long>();
		int[] done = changeEach(taskIds, new TaskChange() {
			public void apply(TaskService service) throws Exception {
				TmTask task = service.loadTask();
				long start = task.getStart() != null ? task.getStart().longValue() : System.currentTimeMillis();
				long due = HolidayUtil.addDays(HolidayUtil.startOfDay(start), Math.max(0, days - 1));
				service.changeDueDate(task.getActiveStage().getStageId(), Long.valueOf(due));
				dueDates.put(Integer.valueOf(service.taskId), Long.valueOf(due));
			}
		});
		long[] due = new long[done.length];
		for (int i = 0; i < done.length; i++)
			due[i] = dueDates.get(Integer.valueOf(done[i])).longValue();
		MassChangeDurationResult result = new MassChangeDurationResult();
		result.setSuccessTaskIds(done);
		result.setDueDates(due);
		return new RequestResult<MassChangeDurationResult>(clientHash, result);
	}
}
