package app.task;

import java.io.File;
import java.util.ArrayList;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.TmBucketFileDAO;
import com.vp.vpserver.server.model.TmBucketFileCriteria;
import com.vp.vpserver.client.model.task.TaskAttachmentDTO;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.org.LoginServlet;
import app.org.InstanceConfig;
import app.project.ProjectNames;
import app.security.OrganizationSettings;
import app.security.PasswordRules;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.client.model.task.AssignedTaskDTO;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.Constants;
import com.vp.vpserver.client.model.task.FavoriteLookupDTO;
import com.vp.vpserver.client.model.task.InboxDTO;
import com.vp.vpserver.client.model.task.InboxMessageDTO;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.MemberTasksDTO;
import com.vp.vpserver.client.model.task.MessageLogDTO;
import com.vp.vpserver.client.model.task.MilestoneStatusLookupDTO;
import com.vp.vpserver.client.model.task.ProjectLookupDTO;
import com.vp.vpserver.client.model.task.ProjectPermissionDTO;
import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.model.task.WorkingSettingDTO;
import com.vp.vpserver.client.model.task.result.FetchResult;
import com.vp.vpserver.client.model.task.result.LoginResult;
import com.vp.vpserver.client.model.task.result.MassChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectDetachedCriteria;
import com.vp.vpserver.server.model.TmBucketFile;
import com.vp.vpserver.server.model.TmFavorite;
import com.vp.vpserver.server.model.TmFavoriteCriteria;
import com.vp.vpserver.server.model.TmFavoriteDAO;
import com.vp.vpserver.server.model.TmFollower;
import com.vp.vpserver.server.model.TmMessage;
import com.vp.vpserver.server.model.TmMessageCriteria;
import com.vp.vpserver.server.model.TmMessageDAO;
import com.vp.vpserver.server.model.TmMessageStory;
import com.vp.vpserver.server.model.TmMessageStoryCriteria;
import com.vp.vpserver.server.model.TmMessageStoryDAO;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneCriteria;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmMilestoneStatus;
import com.vp.vpserver.server.model.TmMilestoneStatusCriteria;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryDAO;
import com.vp.vpserver.server.model.TmTag;
import com.vp.vpserver.server.model.TmTagCriteria;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.TmWorkingSetting;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingInbox;
import com.vp.vpserver.server.tasks.model.ShowingMemberTasks;

import v.AppLog.ErrorLogger;

/**
 * The task manager's per-member service.
 */
public class MemberTaskService {

	private int userInfoId;
	private ClientRefreshHash clientHash;
	private ServerRefreshHash serverHash;

	public MemberTaskService(int userInfoId, ClientRefreshHash clientHash) {
		this.userInfoId = userInfoId;
		this.clientHash = clientHash;
	}

	public MemberTaskService(int userInfoId, ClientRefreshHash clientHash, ServerRefreshHash serverHash) {
		this(userInfoId, clientHash);
		this.serverHash = serverHash;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	/** Whether the member gets task notifications: its enableTaskNotify permission, as NotifyScheduler checks it. */
	public RequestResult<Boolean> isTaskNotifyEnabled() throws PersistentException {
		return new RequestResult<Boolean>(clientHash, ProjectAccess.isAllowedForProject(ProjectPermission.enableTaskNotify, userInfoId));
	}

	/** Saves the member's profile form (see LoginServlet.updateProfile); a refusal comes back as its message. */
	public void updateProfile(HttpServletRequest request, HttpServletResponse response, String name, String existingPassword,
			String newPassword, String uploadFileId, String email, String clientInfo) throws TaskManagementException, AuthorizationException {
		String message = LoginServlet.updateProfile(request, response, userInfoId, name, email, existingPassword, newPassword,
				uploadFileId, clientInfo);
		if (message != null) {
			throw new TaskManagementException(message);
		}
	}

	/** SelriTia's profile form (SelriTiaWebControllerImpl.updateProfile): as updateProfile, a refusal comes back as its message. */
	public SelriTiaRequestResult<Boolean> updateMemberSelriTia(SelriTiaClientRefreshHash refreshHash, HttpServletRequest request,
			HttpServletResponse response, String name, String email, String existingPassword, String newPassword) throws TaskManagementException {
		String message = LoginServlet.updateProfile(request, response, userInfoId, name, email, existingPassword, newPassword, null, null);
		if (message != null) {
			throw new TaskManagementException(message);
		}
		return new SelriTiaRequestResult<Boolean>(refreshHash, Boolean.TRUE);
	}

	public static MemberLookupDTO toMemberLookupDTO(VPUserInfo user) {
		MemberLookupDTO dto = new MemberLookupDTO();
		dto.setId(user.getUserInfoId());
		dto.setName(user.getName());
		dto.setEmail(user.getEmail());
		dto.setModifiedAt(user.getModifiedAt());
		return dto;
	}

	/**
	 * Puts the story into the inboxes of the followers of its task and of the given recipients,
	 * leaving out its author and the excluded members. Answers the bytes the inbox entries take.
	 */
	public long notifyStoryFollowers(TmStory story, Integer[] recipients, Integer[] excluded) throws PersistentException {
		TmTask task = story.getTask();
		Set<Integer> to = new LinkedHashSet<Integer>();
		if (recipients != null)
			for (Integer recipient : recipients)
				if (recipient != null)
					to.add(recipient);
		for (TmFollower follower : task.followers.toArray())
			to.add(Integer.valueOf(follower.getUserInfoId()));
		to.remove(Integer.valueOf(story.getLogBy()));
		if (excluded != null)
			to.removeAll(Arrays.asList(excluded));
		long bytes = 0L;
		for (Integer memberId : to)
			bytes += deliver(memberId.intValue(), task, story);
		return bytes;
	}

	/** Puts the story into this member's inbox (e.g. a reminder of the task). Answers the bytes it takes. */
	public long notifyStoryTask(TmTask task, TmStory story) throws PersistentException {
		return deliver(userInfoId, task, story);
	}

	/**
	 * The member's inbox keeps one message per task: the story joins it and the message turns
	 * unread. Open clients of the member reload the inbox and its unread count.
	 */
	private static long deliver(int memberId, TmTask task, TmStory story) throws PersistentException {
		TmMessageCriteria criteria = new TmMessageCriteria();
		criteria.sendToUserInfoId.eq(memberId);
		criteria.createTaskCriteria().taskId.eq(task.getTaskId());
		criteria.setMaxResults(1);
		TmMessage message = criteria.uniqueTmMessage();
		long bytes = 1024L;
		if (message == null) {
			message = TmMessageDAO.createTmMessage();
			message.setSendToUserInfoId(memberId);
			message.setTask(task);
			message.setType(story.getType());
			bytes += 1024L;
		}
		message.setSendFromUserInfoId(story.getLogBy());
		message.setRead(false);
		message.setModifiedAt(story.getLogAt());
		TmMessageStory entry = TmMessageStoryDAO.createTmMessageStory();
		entry.setStoryId(story.getId());
		message.stories.add(entry);
		TmMessageDAO.save(message);
		for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByUser(memberId)) {
			hash.setInboxReload(true);
			hash.setInboxUnreadMessageCountChanged(true);
		}
		return bytes;
	}

	/**
	 * The logs gathered in one of the member's inbox messages, oldest first, with who wrote them;
	 * the message stays expanded in the member's inbox.
	 */
	public RequestResult<MessageLogDTO[]> getMessageLogs(int messageId) throws PersistentException {
		TmMessageStoryCriteria criteria = new TmMessageStoryCriteria();
		criteria.messageId.eq(messageId);
		criteria.createMessageCriteria().sendToUserInfoId.eq(userInfoId);
		criteria.storyId.order(true);
		TmMessageStory[] entries = criteria.listTmMessageStory();
		ServerRefreshHash hash = loadServerHash();
		List<MessageLogDTO> logs = new ArrayList<MessageLogDTO>();
		for (TmMessageStory entry : entries) {
			TmStory story = TmStoryDAO.getTmStoryByORMID(entry.getStoryId());
			if (story == null)
				continue;
			MessageLogDTO log = new MessageLogDTO();
			TaskService.fillLogDTO(story, log, hash != null ? hash.getClientType() : (short) 0, userInfoId);
			log.setLogBy(loadMember(story.getLogBy()));
			if (story.getUserInfoId() != null)
				log.setChangeUserInfo(loadMember(story.getUserInfoId().intValue()));
			logs.add(log);
		}
		if (hash != null && hash.getShowingInbox() != null)
			hash.getShowingInbox().addExpandedMessageId(messageId);
		return new RequestResult<MessageLogDTO[]>(clientHash, logs.toArray(new MessageLogDTO[logs.size()]));
	}

	/**
	 * Signs the member into the task manager from a client of the given type: a new refresh hash
	 * for the client, the member, the lookups (favourites, projects, tags, task pool statuses), the
	 * project to open (the given one, else the first of the member's projects that uses the task
	 * manager) with its details, the unread inbox and new task counts, and the member's rights.
	 */
	public static LoginResult login(int userInfoId, Integer projectId, TimeZone timeZone, short clientType) throws PersistentException {
		ServerRefreshHash serverHash = RefreshController.getInstance().createHash(userInfoId, timeZone);
		serverHash.setClientType(clientType);
		ClientRefreshHash clientHash = new ClientRefreshHash();
		clientHash.setClientId(serverHash.getClientId());
		clientHash.setUserInfoId(userInfoId);

		LoginResult result = new LoginResult();
		result.setCurrentUser(loadMember(userInfoId));
		result.setFavorites(listFavorites(userInfoId, serverHash));
		ProjectLookupDTO[] projects = listProjects(userInfoId, serverHash);
		result.setProjects(projects);

		long tagsHash = 0L;
		TmTagCriteria tagCriteria = new TmTagCriteria();
		tagCriteria.name.order(true);
		TmTag[] tags = tagCriteria.listTmTag();
		TagLookupDTO[] tagLookups = new TagLookupDTO[tags.length];
		for (int i = 0; i < tags.length; i++) {
			tagLookups[i] = TaskService.toTagLookupDTO(tags[i]);
			tagsHash = Math.max(tagsHash, tags[i].getModifiedAt());
		}
		result.setTags(tagLookups);
		clientHash.setTagsHash(tagsHash);
		serverHash.setTagsHash(tagsHash);

		long statusesHash = 0L;
		TmMilestoneStatusCriteria statusCriteria = new TmMilestoneStatusCriteria();
		statusCriteria.organizationListIndex.order(true);
		TmMilestoneStatus[] statuses = statusCriteria.listTmMilestoneStatus();
		MilestoneStatusLookupDTO[] statusLookups = new MilestoneStatusLookupDTO[statuses.length];
		for (int i = 0; i < statuses.length; i++) {
			statusLookups[i] = TaskManagementService.toLookupDTO(statuses[i]);
			statusesHash = Math.max(statusesHash, statuses[i].getModifiedAt());
		}
		result.setMilestoneStatuses(statusLookups);
		clientHash.setMilestoneStatusesHash(statusesHash);
		serverHash.setMilestoneStatusesHash(statusesHash);

		Integer openProject = projectId;
		if (openProject == null) {
			for (ProjectLookupDTO project : projects) {
				TWProject row = TWProjectDAO.loadByProjectId(project.getId());
				if (row != null && row.getIxrevan()) {
					openProject = Integer.valueOf(project.getId());
					break;
				}
			}
		}
		if (openProject != null) {
			TWProject row = TWProjectDAO.loadByProjectId(openProject.intValue());
			if (row != null && row.getIxrevan())
				result.setProject(new ProjectTaskService(openProject.intValue(), clientHash, serverHash).getProjectDetail().getValue());
		}

		result.setInboxUnreadMessageCount(countUnreadMessages(userInfoId));
		result.setMyNewTaskCount(countMyNewTasks(userInfoId));
		result.setOrganization(InstanceConfig.getOrganization().getName());
		result.setCloud(InstanceConfig.isCloudOrEmbedded());
		result.setManageTaskTag(ProjectAccess.isAllowedForProject(ProjectPermission.manageTaskTag, userInfoId));
		result.setManageTaskPoolStatus(ProjectAccess.isAllowedForProject(ProjectPermission.manageTaskPoolStatus, userInfoId));
		result.setHasManageProject(ProjectAccess.hasProjectPermissionForFolder(userInfoId));
		result.setHasAdmin(ProjectAccess.isAllowedForProject(ProjectPermission.adminSystem, userInfoId));
		TmWorkingSetting setting = HolidayUtil.getWorkingSetting();
		if (setting != null) {
			WorkingSettingDTO working = new WorkingSettingDTO();
			working.setSunday(setting.getSunday());
			working.setMonday(setting.getMonday());
			working.setTuesday(setting.getTuesday());
			working.setWednesday(setting.getWednesday());
			working.setThursday(setting.getThursday());
			working.setFriday(setting.getFriday());
			working.setSaturday(setting.getSaturday());
			result.setWorkingSetting(working);
		}
		result.setRefreshHash(clientHash);
		return result;
	}

	/**
	 * A new task for the member in the project's default task pool (its first one when none is
	 * marked default), with the tag (0: none) and due date, put on the member's list under the
	 * given schedule.
	 */
	public RequestResult<AssignedTaskDTO> createTask(String subject, int projectId, int scheduleType, int tagId, Long dueDate) throws Exception {
		TmMilestoneCriteria criteria = new TmMilestoneCriteria();
		criteria.twProjectId.eq(projectId);
		criteria.defaultMilestone.order(false);
		criteria.milestoneId.order(true);
		criteria.setMaxResults(1);
		TmMilestone milestone = criteria.uniqueTmMilestone();
		if (milestone == null)
			throw new TaskManagementException("Project #" + projectId + " has no task pool", (short) 2);
		TaskDetailDTO created = new MilestoneTaskPool(milestone.getMilestoneId(), clientHash)
				.createTask(subject, null, tagId > 0 ? new int[] { tagId } : null, Integer.valueOf(userInfoId), dueDate).getValue();
		int taskId = created.getBasicInfo().getId();
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		TmTask task;
		try {
			task = TmTaskDAO.loadByTaskId(taskId);
			task.setMyTaskScheduleType((short) scheduleType);
			TmTaskDAO.save(task);
			t.commit();
		} catch (PersistentException | RuntimeException e) {
			t.rollback();
			throw e;
		}
		AssignedTaskDTO dto = new AssignedTaskDTO();
		TaskService.fillTaskDTO(task, dto);
		dto.setScheduleType(task.getMyTaskScheduleType());
		dto.setRemindMe(task.getRemindBefore() != null);
		dto.setUnread(task.getUnread());
		return new RequestResult<AssignedTaskDTO>(clientHash, dto);
	}

	/**
	 * Hands each of the tasks' active stages to the member (null: nobody); answers the tasks that
	 * changed hands, a task that cannot be changed is logged and left as it was.
	 */
	public RequestResult<MassChangeAssigneeResult> massChangeAssignee(int[] taskIds, Integer assignee, boolean notify) throws Exception {
		List<Integer> done = new ArrayList<Integer>();
		for (int taskId : taskIds) {
			try {
				TaskService service = new TaskService(taskId, clientHash);
				service.changeAssignee(service.getActiveStageId(), assignee);
				done.add(Integer.valueOf(taskId));
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		int[] ids = new int[done.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = done.get(i).intValue();
		MassChangeAssigneeResult result = new MassChangeAssigneeResult();
		result.setSuccessTaskIds(ids);
		return new RequestResult<MassChangeAssigneeResult>(clientHash, result);
	}

	/**
	 * Puts the tasks on the member's list under the schedule, before the given task (at the end
	 * when null), in the order given.
	 */
	public RequestResult<Boolean> scheduleTasks(int[] taskIds, int scheduleType, Integer beforeTaskId) throws PersistentException {
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			int index;
			int step = 100;
			TmTask before = beforeTaskId == null ? null : TmTaskDAO.loadByTaskId(beforeTaskId.intValue());
			if (before != null && before.getMyTaskListIndex() != null) {
				ShowingMemberTasks list = new ShowingMemberTasks();
				list.setMemberId(userInfoId);
				TmTaskCriteria previous = memberTasksCriteria(list);
				previous.myTaskListIndex.lt(before.getMyTaskListIndex().intValue());
				previous.setProjection(Projections.max("myTaskListIndex"));
				Number low = (Number) previous.uniqueResult();
				int from = low == null ? 0 : low.intValue();
				step = Math.max(1, (before.getMyTaskListIndex().intValue() - from) / (taskIds.length + 1));
				index = from + step;
			} else {
				index = nextTaskListIndex(userInfoId);
			}
			for (int taskId : taskIds) {
				TmTask task = TmTaskDAO.loadByTaskId(taskId);
				if (task == null)
					continue;
				task.setMyTaskScheduleType((short) scheduleType);
				task.setMyTaskListIndex(index);
				TmTaskDAO.save(task);
				index += step;
			}
			t.commit();
		} catch (PersistentException | RuntimeException e) {
			t.rollback();
			throw e;
		}
		for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByMemberTasks(userInfoId))
			hash.setMyTasksReload(true);
		return new RequestResult<Boolean>(clientHash, Boolean.TRUE);
	}

	/** A file the member uploaded and has not attached yet. */
	public File getUploadedFile(String uploadId) {
		return getUploadFile(userInfoId, uploadId);
	}

	/** Deletes one of the member's favourites; the member's clients reload their favourites. */
	public void removeFavorite(int favoriteId) throws PersistentException {
		TmFavoriteCriteria criteria = new TmFavoriteCriteria();
		criteria.favoriteId.eq(favoriteId);
		criteria.userInfoId.eq(userInfoId);
		TmFavorite favorite = criteria.uniqueTmFavorite();
		if (favorite == null)
			return;
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			TmFavoriteDAO.delete(favorite);
			t.commit();
		} catch (PersistentException | RuntimeException e) {
			t.rollback();
			throw e;
		}
		for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByUser(userInfoId))
			hash.setFavoritesReload(true);
	}

	/**
	 * The hash of a member task list: when a task in it last changed. A given task that changed
	 * counts too, so a task leaving the list also moves the hash.
	 */
	public static long getTasksModifiedHash(ShowingMemberTasks showing, Integer taskId, int userInfoId) throws PersistentException {
		ShowingMemberTasks list = showing;
		if (list == null) {
			list = new ShowingMemberTasks();
			list.setMemberId(userInfoId);
		}
		TmTaskCriteria criteria = memberTasksCriteria(list);
		criteria.setProjection(Projections.max("modifiedAt"));
		Number newest = (Number) criteria.uniqueResult();
		long hash = newest == null ? 0L : newest.longValue();
		if (taskId != null) {
			TmTask task = TmTaskDAO.loadByTaskId(taskId.intValue());
			if (task != null)
				hash = Math.max(hash, task.getModifiedAt());
		}
		return hash;
	}

	/**
	 * The member's inbox, newest first: the unread messages, a page at a time (all messages once
	 * the member asked for the read ones too). The client is then shown the inbox and kept up to
	 * date on it.
	 */
	public RequestResult<InboxDTO> getInbox() throws PersistentException {
		ShowingInbox showing = new ShowingInbox();
		showing.setShowMessagesFrom(Integer.valueOf(PAGE_SIZE));
		ServerRefreshHash hash = loadServerHash();
		if (hash != null) {
			hash.setShowingInbox(showing);
			clientHash.setInboxHash(hash.getInboxHash());
		}
		InboxDTO inbox = new InboxDTO();
		inbox.setMessages(loadInboxMessages(showing, 0, Integer.valueOf(PAGE_SIZE)));
		inbox.setShowMessagesFrom(showing.getShowMessagesFrom());
		TmMessageCriteria read = new TmMessageCriteria();
		read.sendToUserInfoId.eq(userInfoId);
		read.read.eq(true);
		read.setProjection(Projections.rowCount());
		inbox.setHasOldReadMessages(((Number) read.uniqueResult()).intValue() > 0);
		return new RequestResult<InboxDTO>(clientHash, inbox);
	}

	/** The next page of the shown inbox, from the given row. */
	public RequestResult<InboxMessageDTO[]> getInboxMessages(int fromRow) throws PersistentException {
		ShowingInbox showing = showingInbox();
		if (showing.getShowMessagesFrom() != null)
			showing.setShowMessagesFrom(Integer.valueOf(Math.max(showing.getShowMessagesFrom().intValue(), fromRow + PAGE_SIZE)));
		return new RequestResult<InboxMessageDTO[]>(clientHash, loadInboxMessages(showing, fromRow, Integer.valueOf(PAGE_SIZE)));
	}

	/** The whole inbox, read messages included; the shown inbox keeps them from now on. */
	public RequestResult<InboxMessageDTO[]> getAllInboxMessages() throws PersistentException {
		ShowingInbox showing = showingInbox();
		showing.setShowOldReadMessages(true);
		showing.setShowMessagesFrom(null);
		return new RequestResult<InboxMessageDTO[]>(clientHash, loadInboxMessages(showing, 0, null));
	}

	/** The read messages as well (the native client's "show old read messages"). */
	public RequestResult<InboxMessageDTO[]> getInboxMessages() throws PersistentException {
		return getAllInboxMessages();
	}

	/** The shown inbox again, as far as the client has paged it. */
	public InboxMessageDTO[] listInboxMessages() throws PersistentException {
		ShowingInbox showing = showingInbox();
		return loadInboxMessages(showing, 0, showing.getShowMessagesFrom());
	}

	private ShowingInbox showingInbox() {
		ServerRefreshHash hash = loadServerHash();
		ShowingInbox showing = hash == null ? null : hash.getShowingInbox();
		if (showing == null) {
			showing = new ShowingInbox();
			showing.setShowMessagesFrom(Integer.valueOf(PAGE_SIZE));
			if (hash != null)
				hash.setShowingInbox(showing);
		}
		return showing;
	}

	/**
	 * Messages of the inbox, newest first, each with its task, the number of its logs, its
	 * newest log (all of them for an expanded message), whether the member follows the task and
	 * whether it is a reminder.
	 */
	private InboxMessageDTO[] loadInboxMessages(ShowingInbox showing, int fromRow, Integer rows) throws PersistentException {
		TmMessageCriteria criteria = new TmMessageCriteria();
		criteria.sendToUserInfoId.eq(userInfoId);
		if (!showing.isShowOldReadMessages())
			criteria.read.eq(false);
		criteria.modifiedAt.order(false);
		criteria.Id.order(false);
		criteria.setFirstResult(fromRow);
		if (rows != null)
			criteria.setMaxResults(rows.intValue());
		TmMessage[] messages = criteria.listTmMessage();
		ServerRefreshHash hash = loadServerHash();
		short clientType = hash != null ? hash.getClientType() : (short) 0;
		InboxMessageDTO[] dtos = new InboxMessageDTO[messages.length];
		for (int i = 0; i < messages.length; i++) {
			TmMessage message = messages[i];
			TmTask task = message.getTask();
			InboxMessageDTO dto = new InboxMessageDTO();
			dto.setMessageId(message.getId());
			dto.setUnread(!message.getRead());
			dto.setRemind(message.getType() == Constants.STORY_TYPE_ONLY_INBOX_REMIND_ME
					|| message.getType() == Constants.STORY_TYPE_ONLY_INBOX_REMIND_ME_SCHEDULED);
			TmMessageStory[] entries = message.stories.toArray();
			dto.setTotalLogCount(entries.length);
			if (task != null) {
				dto.setTaskId(task.getTaskId());
				dto.setTaskSubject(task.getActiveStage().getSubject());
				TmTaskTag[] tags = task.tags.toArray();
				int[] tagIds = new int[tags.length];
				for (int j = 0; j < tags.length; j++)
					tagIds[j] = tags[j].getTagId();
				dto.setTags(tagIds);
				for (TmFollower follower : task.followers.toArray())
					if (follower.getUserInfoId() == userInfoId)
						dto.setFollow(true);
			}
			List<TmMessageStory> shown = new ArrayList<TmMessageStory>(Arrays.asList(entries));
			Collections.sort(shown, new Comparator<TmMessageStory>() {
				public int compare(TmMessageStory a, TmMessageStory b) {
					return Integer.compare(a.getStoryId(), b.getStoryId());
				}
			});
			if (!showing.isExpandedMessage(message.getId()) && shown.size() > 1)
				shown = shown.subList(shown.size() - 1, shown.size());
			List<MessageLogDTO> logs = new ArrayList<MessageLogDTO>();
			for (TmMessageStory entry : shown) {
				TmStory story = TmStoryDAO.getTmStoryByORMID(entry.getStoryId());
				if (story == null)
					continue;
				MessageLogDTO log = new MessageLogDTO();
				TaskService.fillLogDTO(story, log, clientType, userInfoId);
				log.setLogBy(loadMember(story.getLogBy()));
				if (story.getUserInfoId() != null)
					log.setChangeUserInfo(loadMember(story.getUserInfoId().intValue()));
				logs.add(log);
			}
			dto.setLogs(logs.toArray(new MessageLogDTO[logs.size()]));
			dtos[i] = dto;
		}
		return dtos;
	}

	/** Puts the task of one of the member's inbox messages on the member's list under the schedule. */
	public RequestResult<Boolean> scheduleMessageTask(int messageId, int scheduleType) throws PersistentException {
		TmMessageCriteria criteria = new TmMessageCriteria();
		criteria.Id.eq(messageId);
		criteria.sendToUserInfoId.eq(userInfoId);
		TmMessage message = criteria.uniqueTmMessage();
		if (message == null || message.getTask() == null)
			return new RequestResult<Boolean>(clientHash, Boolean.FALSE);
		return scheduleTasks(new int[] { message.getTask().getTaskId() }, scheduleType, null);
	}

	/** Rows of the member task list sent at a time. */
	private static final int PAGE_SIZE = 100;

	/**
	 * The member's task list: open tasks assigned to the member and tasks waiting for the
	 * member's verification, due within the period (either end may be open), in the given order.
	 * The client is then shown this list, its first page, and is kept up to date on it.
	 */
	public RequestResult<MemberTasksDTO> listMemberTasks(short sortBy, Integer filterTag, Long periodFrom, Long periodTo, int viewerId)
			throws PersistentException {
		ShowingMemberTasks showing = new ShowingMemberTasks();
		showing.setMemberId(userInfoId);
		showing.setSortBy(sortBy);
		showing.setFilterTag(filterTag);
		showing.setPeriodFrom(periodFrom);
		showing.setPeriodTo(periodTo);
		showing.setShowRows(Integer.valueOf(PAGE_SIZE));
		ServerRefreshHash hash = loadServerHash();
		if (hash != null) {
			hash.setShowingMemberTasks(showing);
			clientHash.setMyTasksHash(hash.getMyTasksHash());
		}
		MemberTasksDTO dto = new MemberTasksDTO();
		dto.setMember(loadMember(userInfoId));
		dto.setAssignedTasks(loadMemberTasks(showing, 0, PAGE_SIZE));
		dto.setShownAssignedTaskRows(showing.getShowRows());
		dto.setTotalTasks(countMemberTasks(showing));
		return new RequestResult<MemberTasksDTO>(clientHash, dto);
	}

	/**
	 * The next page of the shown member task list; when the list changed since the client read
	 * it, the whole list up to the new page comes again, marked reloaded.
	 */
	public RequestResult<FetchResult<AssignedTaskDTO>> loadMoreMemberTasks(int fromRow) throws PersistentException {
		FetchResult<AssignedTaskDTO> fetch = new FetchResult<AssignedTaskDTO>();
		ServerRefreshHash hash = loadServerHash();
		ShowingMemberTasks showing = hash == null ? null : hash.getShowingMemberTasks();
		if (showing == null || showing.getShowRows() == null) {
			fetch.setRows(new AssignedTaskDTO[0]);
		} else {
			showing.setShowRows(Integer.valueOf(showing.getShowRows().intValue() + PAGE_SIZE));
			if (hash.isMyTasksReload() || hash.getMyTasksHash() > clientHash.getMyTasksHash()) {
				fetch.setReloaded(true);
				fetch.setRows(loadMemberTasks(showing, 0, showing.getShowRows()));
				clientHash.setMyTasksHash(hash.getMyTasksHash());
			} else {
				fetch.setRows(loadMemberTasks(showing, fromRow, Integer.valueOf(PAGE_SIZE)));
			}
		}
		return new RequestResult<FetchResult<AssignedTaskDTO>>(clientHash, fetch);
	}

	/** The shown member task list again in another order or with another tag filter, all of it. */
	public RequestResult<AssignedTaskDTO[]> listMemberTasksOfSchedule(short sortBy, Integer filterTag) throws PersistentException {
		ServerRefreshHash hash = loadServerHash();
		ShowingMemberTasks showing = hash == null ? null : hash.getShowingMemberTasks();
		if (showing == null) {
			showing = new ShowingMemberTasks();
			showing.setMemberId(userInfoId);
			if (hash != null)
				hash.setShowingMemberTasks(showing);
		}
		showing.setSortBy(sortBy);
		showing.setFilterTag(filterTag);
		showing.setShowRows(null);
		return new RequestResult<AssignedTaskDTO[]>(clientHash, loadMemberTasks(showing, 0, null));
	}

	/** Rows of the shown member task list (all of them when rows is null). */
	public RequestResult<AssignedTaskDTO[]> listAssignedTasks(int fromRow, Integer rows) throws PersistentException {
		ServerRefreshHash hash = loadServerHash();
		ShowingMemberTasks showing = hash == null ? null : hash.getShowingMemberTasks();
		if (showing == null)
			return new RequestResult<AssignedTaskDTO[]>(clientHash, new AssignedTaskDTO[0]);
		return new RequestResult<AssignedTaskDTO[]>(clientHash, loadMemberTasks(showing, fromRow, rows));
	}

	/** How many tasks the shown member task list holds. */
	public int countMemberTasks() throws PersistentException {
		ServerRefreshHash hash = loadServerHash();
		ShowingMemberTasks showing = hash == null ? null : hash.getShowingMemberTasks();
		if (showing == null) {
			showing = new ShowingMemberTasks();
			showing.setMemberId(userInfoId);
		}
		return countMemberTasks(showing);
	}

	private static int countMemberTasks(ShowingMemberTasks showing) throws PersistentException {
		TmTaskCriteria criteria = memberTasksCriteria(showing);
		criteria.setProjection(Projections.rowCount());
		return ((Number) criteria.uniqueResult()).intValue();
	}

	private static AssignedTaskDTO[] loadMemberTasks(ShowingMemberTasks showing, int fromRow, Integer rows) throws PersistentException {
		TmTaskCriteria criteria = memberTasksCriteria(showing);
		switch (showing.getSortBy()) {
		case Constants.SORT_BY_DUE_DATE:
			criteria.addOrder(Order.asc("stage.dueDate"));
			break;
		case Constants.SORT_BY_NAME:
			criteria.addOrder(Order.asc("stage.subject"));
			break;
		case Constants.SORT_BY_MILESTONE:
			criteria.addOrder(Order.asc("milestone.name"));
			break;
		case Constants.SORT_BY_MODIFIED_AT:
			criteria.modifiedAt.order(false);
			break;
		case Constants.SORT_BY_CREATED_AT:
			criteria.createdAt.order(false);
			break;
		case Constants.SORT_BY_ID:
			criteria.taskId.order(true);
			break;
		case Constants.SORT_BY_PROJECT:
			criteria.addOrder(Order.asc("milestone.twProjectId"));
			break;
		case Constants.SORT_BY_VERIFIER:
			criteria.verifyBy.order(true);
			break;
		default:
			criteria.myTaskListIndex.order(true);
		}
		criteria.taskId.order(true);
		criteria.setFirstResult(fromRow);
		if (rows != null)
			criteria.setMaxResults(rows.intValue());
		TmTask[] tasks = criteria.listTmTask();
		AssignedTaskDTO[] dtos = new AssignedTaskDTO[tasks.length];
		for (int i = 0; i < tasks.length; i++) {
			AssignedTaskDTO dto = new AssignedTaskDTO();
			TaskService.fillTaskDTO(tasks[i], dto);
			dto.setScheduleType(tasks[i].getMyTaskScheduleType());
			dto.setRemindMe(tasks[i].getRemindBefore() != null);
			dto.setUnread(tasks[i].getUnread());
			dtos[i] = dto;
		}
		return dtos;
	}

	/**
	 * Open tasks (assign pending or assigned) whose active stage the member holds, and tasks
	 * waiting for the member's verification; within the list's due period and tag.
	 */
	private static TmTaskCriteria memberTasksCriteria(ShowingMemberTasks showing) throws PersistentException {
		int memberId = showing.getMemberId();
		TmTaskCriteria criteria = new TmTaskCriteria();
		criteria.createAlias("activeStage", "stage");
		criteria.createAlias("stage.assignTo", "aliasAssignTo", JoinType.LEFT_OUTER_JOIN);
		criteria.createAlias("milestone", "milestone");
		criteria.add(Restrictions.or(
				Restrictions.and(Restrictions.eq("aliasAssignTo.userInfoId", memberId),
						Restrictions.in("status", new Object[] { Short.valueOf(Constants.TASK_STATUS_ASSIGN_PENDING), Short.valueOf(Constants.TASK_STATUS_ASSIGNED) })),
				Restrictions.and(Restrictions.eq("verifyBy", memberId), Restrictions.eq("status", Constants.TASK_STATUS_COMPLETE_PENDING))));
		if (showing.getPeriodFrom() != null)
			criteria.add(Restrictions.ge("stage.dueDate", showing.getPeriodFrom()));
		if (showing.getPeriodTo() != null)
			criteria.add(Restrictions.le("stage.dueDate", showing.getPeriodTo()));
		if (showing.getFilterTag() != null)
			criteria.createTagsCriteria().tagId.eq(showing.getFilterTag().intValue());
		return criteria;
	}

	public static MemberLookupDTO loadMember(int userInfoId) throws PersistentException {
		VPUserInfo user = VPUserInfoDAO.loadByUserInfoId(userInfoId);
		return user == null ? null : toMemberLookupDTO(user);
	}

	/** The organisation's active members by name. */
	public RequestResult<MemberLookupDTO[]> listMembers() throws PersistentException {
		VPUserInfoCriteria criteria = new VPUserInfoCriteria();
		criteria.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		criteria.active.eq(true);
		criteria.name.order(true);
		VPUserInfo[] users = criteria.listVPUserInfo();
		MemberLookupDTO[] members = new MemberLookupDTO[users.length];
		for (int i = 0; i < users.length; i++)
			members[i] = toMemberLookupDTO(users[i]);
		return new RequestResult<MemberLookupDTO[]>(clientHash, members);
	}

	/** The projects the member takes part in, by display name. */
	public static ProjectLookupDTO[] listProjects(int userInfoId, ServerRefreshHash hash) throws PersistentException {
		TWProjectCriteria criteria = projectsCriteria(userInfoId);
		List<ProjectLookupDTO> projects = new ArrayList<ProjectLookupDTO>();
		for (TWProject project : criteria.listTWProject()) {
			if (project.getDeleted())
				continue;
			ProjectLookupDTO dto = new ProjectLookupDTO();
			dto.setId(project.getProjectId());
			dto.setName(ProjectNames.displayNameOf(project));
			projects.add(dto);
		}
		Collections.sort(projects, new Comparator<ProjectLookupDTO>() {
			public int compare(ProjectLookupDTO a, ProjectLookupDTO b) {
				return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.getName()), String.valueOf(b.getName()));
			}
		});
		return projects.toArray(new ProjectLookupDTO[projects.size()]);
	}

	/**
	 * The member's favourites by name; the hash's favourites hash moves up to the newest of them.
	 */
	public static FavoriteLookupDTO[] listFavorites(int userInfoId, ServerRefreshHash hash) throws PersistentException {
		TmFavoriteCriteria criteria = new TmFavoriteCriteria();
		criteria.userInfoId.eq(userInfoId);
		criteria.name.order(true);
		TmFavorite[] favorites = criteria.listTmFavorite();
		FavoriteLookupDTO[] dtos = new FavoriteLookupDTO[favorites.length];
		long newest = 0L;
		for (int i = 0; i < favorites.length; i++) {
			dtos[i] = toFavoriteLookupDTO(favorites[i]);
			newest = Math.max(newest, favorites[i].getModifiedAt());
		}
		if (hash != null && newest > hash.getFavoritesHash())
			hash.setFavoritesHash(newest);
		return dtos;
	}

	/** A favourite with its task pool's project, when it names a task pool. */
	public static FavoriteLookupDTO toFavoriteLookupDTO(TmFavorite favorite) throws PersistentException {
		FavoriteLookupDTO dto = new FavoriteLookupDTO();
		dto.setId(favorite.getFavoriteId());
		dto.setName(favorite.getName());
		dto.setMilestoneId(favorite.getMilestoneId());
		dto.setTagId(favorite.getTagId());
		if (favorite.getMilestoneId() != null) {
			TmMilestone milestone = TmMilestoneDAO.loadByMilestoneId(favorite.getMilestoneId().intValue());
			if (milestone != null)
				dto.setProjectId(milestone.getTwProjectId());
		}
		return dto;
	}

	private ServerRefreshHash loadServerHash() {
		if (serverHash == null && clientHash != null) {
			serverHash = RefreshController.getInstance().findHash(clientHash.getClientId());
		}
		return serverHash;
	}

	/**
	 * The time zone of the member's client; the server's own zone when the client is not known.
	 */
	public TimeZone getTimeZone() {
		ServerRefreshHash hash = loadServerHash();
		return hash != null ? hash.getTimeZone() : TimeZone.getDefault();
	}

	/**
	 * True when the member takes part in one of the given projects. When that cannot be read, it
	 * is logged and the answer is false.
	 */
	public static boolean containsUserId(int userInfoId, Integer[] projectIds) {
		if (projectIds == null || projectIds.length == 0)
			return false;
		try {
			TWProjectCriteria projectCriteria = projectsCriteria(userInfoId);
			projectCriteria.projectId.in(projectIds);
			projectCriteria.setProjection(Projections.rowCount());
			return ((Number) projectCriteria.uniqueResult()).intValue() > 0;
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	/**
	 * Where a screenshot in the member's bucket is kept: the organisation's repository folder,
	 * Bucket/&lt;member&gt;/&lt;file path&gt;.
	 */
	public File getBucketFile(TmBucketFile bucketFile) {
		return new File(InstanceConfig.getOrganization().getRepositoryFolder(), "Bucket/" + userInfoId + "/" + bucketFile.getFilePath());
	}

	/**
	 * The member's project list changed (added to or removed from the given projects): the
	 * member's open clients reload their projects, and the clients showing one of these projects
	 * reload its members.
	 */
	public void markProjectsReload(Integer[] projectIds) {
		RefreshController controller = RefreshController.getInstance();
		for (ServerRefreshHash hash : controller.getHashesByUser(userInfoId)) {
			hash.setProjectsReload(true);
		}
		if (projectIds != null) {
			for (Integer projectId : projectIds) {
				if (projectId == null)
					continue;
				for (ServerRefreshHash hash : controller.getHashesByProject(projectId.intValue())) {
					hash.setMembersReload(true);
				}
			}
		}
	}

	/**
	 * The member's count of new tasks changed: each of the member's open clients fetches it again.
	 */
	public void notifyNewTaskCountChanged() {
		for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByUser(userInfoId)) {
			hash.setMyNewTaskCountChanged(true);
		}
	}

	/**
	 * The projects the member takes part in, directly, through a group or through a folder entry.
	 */
	public static TWProjectCriteria projectsCriteria(int userInfoId) throws PersistentException {
		return ProjectAccess.projectCriteriaByProjectId(userInfoId);
	}

	public static TWProjectDetachedCriteria projectsDetachedCriteria(int userInfoId) throws PersistentException {
		return ProjectAccess.projectDetachedCriteria(userInfoId);
	}

	/**
	 * The index after the last one in the member's "My Tasks" list: the open tasks assigned to the
	 * member and the tasks waiting for the member's verification. Callers step by 100.
	 */
	public static int nextTaskListIndex(int userInfoId) throws PersistentException {
		TmTaskCriteria taskCriteria = new TmTaskCriteria();
		taskCriteria.createAlias("activeStage", "stage");
		taskCriteria.createAlias("stage.assignTo", "aliasAssignTo", JoinType.LEFT_OUTER_JOIN);
		taskCriteria.add(Restrictions.or(
				Restrictions.and(Restrictions.eq("aliasAssignTo.userInfoId", userInfoId), Restrictions.eq("status", (short) 0)),
				Restrictions.and(Restrictions.eq("verifyBy", userInfoId), Restrictions.eq("status", (short) 2))));
		taskCriteria.setProjection(Projections.max("myTaskListIndex"));
		Number max = (Number) taskCriteria.uniqueResult();
		return (max == null ? 0 : max.intValue()) + 100;
	}

	public static int nextTaskListIndex(Integer userInfoId) throws PersistentException {
		return nextTaskListIndex(userInfoId.intValue());
	}

	/**
	 * Where a member's uploaded file is kept until it is attached: the organisation's
	 * repository folder, Upload/&lt;member&gt;/&lt;upload id&gt;.
	 */
	public static File getUploadFile(int userInfoId, String uploadId) {
		return new File(InstanceConfig.getOrganization().getRepositoryFolder(), "Upload/" + userInfoId + "/" + uploadId);
	}

	/**
	 * Deletes one of the member's uploaded files that was not attached. True when it was deleted.
	 */
	public RequestResult<Boolean> deleteUploadedFile(String uploadId) {
		File file = getUploadFile(userInfoId, uploadId);
		boolean deleted = file.isFile() && file.delete();
		return new RequestResult<Boolean>(clientHash, Boolean.valueOf(deleted));
	}

	/**
	 * Deletes the member's uploaded files of the given ids. True when each one was deleted.
	 */
	public SelriTiaRequestResult<Boolean> deleteUploadedFiles(SelriTiaClientRefreshHash refreshHash, String[] uploadIds) {
		boolean deleted = true;
		if (uploadIds != null) {
			for (String uploadId : uploadIds) {
				File file = getUploadFile(userInfoId, uploadId);
				deleted &= file.isFile() && file.delete();
			}
		}
		return new SelriTiaRequestResult<Boolean>(refreshHash, Boolean.valueOf(deleted));
	}

	/**
	 * Marks every unread inbox message of the member read.
	 */
	public void markAllInboxRead() throws PersistentException {
		TmMessageCriteria messageCriteria = new TmMessageCriteria();
		messageCriteria.sendToUserInfoId.eq(userInfoId);
		messageCriteria.read.eq(false);
		setRead(messageCriteria.listTmMessage(), true);
	}

	/**
	 * Marks the member's inbox messages of the given ids read.
	 */
	public void markMessagesRead(int[] messageIds) throws PersistentException {
		setRead(loadMessages(messageIds), true);
	}

	/**
	 * Marks the member's inbox messages of the given ids unread again.
	 */
	public void markMessagesUnread(int[] messageIds) throws PersistentException {
		setRead(loadMessages(messageIds), false);
	}

	private TmMessage[] loadMessages(int[] messageIds) throws PersistentException {
		if (messageIds == null || messageIds.length == 0)
			return new TmMessage[0];
		TmMessageCriteria messageCriteria = new TmMessageCriteria();
		messageCriteria.sendToUserInfoId.eq(userInfoId);
		messageCriteria.Id.in(messageIds);
		return messageCriteria.listTmMessage();
	}

	/**
	 * Saves the read flag of the messages in one transaction, then has the member's clients
	 * reload the inbox and its unread count.
	 */
	private void setRead(TmMessage[] messages, boolean read) throws PersistentException {
		if (messages.length == 0)
			return;
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			long now = System.currentTimeMillis();
			for (TmMessage message : messages) {
				message.setRead(read);
				message.setModifiedAt(now);
				TmMessageDAO.save(message);
			}
			t.commit();
		} catch (PersistentException e) {
			t.rollback();
			throw e;
		}
		RefreshController.getInstance().notifyFlagChange(userInfoId, true);
		for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByUser(userInfoId)) {
			hash.setInboxUnreadMessageCountChanged(true);
		}
	}

	/**
	 * How many of the member's inbox messages are still unread.
	 */
	public static int countUnreadMessages(int userInfoId) throws PersistentException {
		TmMessageCriteria messageCriteria = new TmMessageCriteria();
		messageCriteria.sendToUserInfoId.eq(userInfoId);
		messageCriteria.read.eq(false);
		messageCriteria.setProjection(Projections.rowCount());
		return ((Number) messageCriteria.uniqueResult()).intValue();
	}

	/**
	 * How many open tasks assigned to the member the member has not opened yet.
	 */
	public static int countMyNewTasks(int userInfoId) throws PersistentException {
		TmTaskCriteria taskCriteria = new TmTaskCriteria();
		taskCriteria.createAlias("activeStage", "stage");
		taskCriteria.createAlias("stage.assignTo", "aliasAssignTo");
		taskCriteria.add(Restrictions.eq("aliasAssignTo.userInfoId", userInfoId));
		taskCriteria.status.eq((short) 0);
		taskCriteria.unread.eq(true);
		taskCriteria.setProjection(Projections.rowCount());
		return ((Number) taskCriteria.uniqueResult()).intValue();
	}

	/**
	 * Checks a new password against the organisation's password rules. Gives the message to show
	 * when the password breaks a rule, or null when it passes (or the rules are off, or cannot be
	 * read: that is logged).
	 */
	public static String checkPasswordComplexity(String password) {
		OrganizationSettings settings;
		try {
			settings = new OrganizationSettings(InstanceConfig.getDefaultOrganizationId(), new String[] {
					PasswordRules.COMPLEXITY_ENABLED_KEY, PasswordRules.CHARACTERS_ENABLED_KEY, PasswordRules.MIN_LENGTH_ENABLED_KEY,
					PasswordRules.MIN_LENGTH_KEY, PasswordRules.DISALLOWED_INITIAL_ENABLED_KEY, PasswordRules.DISALLOWED_INITIAL_KEY });
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			return null;
		}
		if (!settings.getBoolean(PasswordRules.COMPLEXITY_ENABLED_KEY, false))
			return null;
		String pwd = password == null ? "" : password;
		if (settings.getBoolean(PasswordRules.MIN_LENGTH_ENABLED_KEY, false)) {
			int minLength = settings.getInt(PasswordRules.MIN_LENGTH_KEY, 0);
			if (pwd.length() < minLength)
				return "Password must be at least " + minLength + " characters long.";
		}
		if (settings.getBoolean(PasswordRules.CHARACTERS_ENABLED_KEY, false)) {
			boolean letter = false, digit = false;
			for (char c : pwd.toCharArray()) {
				letter |= Character.isLetter(c);
				digit |= Character.isDigit(c);
			}
			if (!letter || !digit)
				return "Password must contain both letters and digits.";
		}
		if (settings.getBoolean(PasswordRules.DISALLOWED_INITIAL_ENABLED_KEY, false)) {
			String disallowed = settings.getValue(PasswordRules.DISALLOWED_INITIAL_KEY);
			if (disallowed != null && pwd.length() > 0 && disallowed.indexOf(pwd.charAt(0)) >= 0)
				return "Password must not start with any of: " + disallowed;
		}
		return null;
	}

	/**
	 * True when the password rules limit a password's age and the user's password was last set
	 * more than that many days ago. A password with no recorded change time has not expired, nor
	 * one whose rules cannot be read (that is logged).
	 */
	public static boolean isPasswordExpired(VPUser user) {
		String lastModifiedKey = PasswordRules.getLastModifiedKey(user);
		OrganizationSettings settings;
		try {
			settings = new OrganizationSettings(InstanceConfig.getDefaultOrganizationId(), new String[] {
					PasswordRules.COMPLEXITY_ENABLED_KEY, PasswordRules.EXPIRY_DAYS_ENABLED_KEY, PasswordRules.EXPIRY_DAYS_KEY, lastModifiedKey });
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			return false;
		}
		if (!settings.getBoolean(PasswordRules.COMPLEXITY_ENABLED_KEY, false)
				|| !settings.getBoolean(PasswordRules.EXPIRY_DAYS_ENABLED_KEY, false))
			return false;
		int days = settings.getInt(PasswordRules.EXPIRY_DAYS_KEY, 0);
		long lastModified = settings.getLong(lastModifiedKey, -1L);
		if (days <= 0 || lastModified < 0)
			return false;
		return System.currentTimeMillis() > lastModified + days * 24L * 3600 * 1000;
	}

	/**
	 * What the member may do in each project taking part in: update it, and post task comments.
	 * Null when the permissions cannot be read.
	 */
	public static Map<Integer, ProjectPermissionDTO> loadProjectPermissions(int userInfoId) {
		try {
			Map<Integer, PermissionSet> access = ProjectAccess.getAccessByProjectId(ProjectAccess.scopesOf(
					ProjectPermission.just_participant, ProjectPermission.updateProject, ProjectPermission.allowPostTaskComment), userInfoId);
			Map<Integer, ProjectPermissionDTO> permissions = new HashMap<Integer, ProjectPermissionDTO>();
			for (Map.Entry<Integer, PermissionSet> entry : access.entrySet()) {
				ProjectPermissionDTO permission = new ProjectPermissionDTO();
				permission.setUpdate(entry.getValue().isAllowed(ProjectPermission.updateProject));
				permission.setPostComment(entry.getValue().isAllowed(ProjectPermission.allowPostTaskComment));
				permissions.put(entry.getKey(), permission);
			}
			return permissions;
		} catch (PersistentException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	/**
	 * The files in the member's bucket (screenshots sent to the server, not attached yet), newest
	 * first; a file whose content is gone is dropped from the bucket.
	 */
	public RequestResult<TaskAttachmentDTO[]> listBucketFiles() throws PersistentException {
		TmBucketFileCriteria criteria = new TmBucketFileCriteria();
		criteria.userInfoId.eq(userInfoId);
		criteria.createDate.order(false);
		List<TaskAttachmentDTO> dtos = new ArrayList<TaskAttachmentDTO>();
		for (TmBucketFile file : criteria.listTmBucketFile()) {
			if (!getBucketFile(file).exists()) {
				PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				try {
					TmBucketFileDAO.delete(file);
					t.commit();
				} catch (PersistentException | RuntimeException e) {
					t.rollback();
					throw e;
				}
				continue;
			}
			TaskAttachmentDTO dto = new TaskAttachmentDTO();
			dto.setId(file.getId());
			dto.setName(file.getName());
			dto.setType(Constants.util.toAttachmentType("image/png"));
			dto.setSize(file.getSize());
			dto.setUploadAt(file.getCreateDate());
			dtos.add(dto);
		}
		return new RequestResult<TaskAttachmentDTO[]>(clientHash, dtos.toArray(new TaskAttachmentDTO[dtos.size()]));
	}

	/** Deletes files of the member's bucket, their content with them; other members' files are left alone. */
	public ClientRefreshHash removeBucketFiles(int[] bucketFileIds) throws PersistentException {
		if (bucketFileIds == null || bucketFileIds.length == 0)
			return clientHash;
		TmBucketFileCriteria criteria = new TmBucketFileCriteria();
		criteria.userInfoId.eq(userInfoId);
		criteria.Id.in(bucketFileIds);
		TmBucketFile[] files = criteria.listTmBucketFile();
		PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		try {
			for (TmBucketFile file : files)
				TmBucketFileDAO.delete(file);
			t.commit();
		} catch (PersistentException | RuntimeException e) {
			t.rollback();
			throw e;
		}
		for (TmBucketFile file : files)
			getBucketFile(file).delete();
		return clientHash;
	}

	/**
	 * The task one of the member's inbox messages is about, in detail (the client then shows it);
	 * the message is marked read.
	 */
	public RequestResult<TaskDetailDTO> getTaskDetail(int messageId) throws Exception {
		TmMessageCriteria criteria = new TmMessageCriteria();
		criteria.Id.eq(messageId);
		criteria.sendToUserInfoId.eq(userInfoId);
		TmMessage message = criteria.uniqueTmMessage();
		if (message == null || message.getTask() == null)
			throw new TaskManagementException("Message #" + messageId + " not found", (short) 2);
		markMessagesRead(new int[] { messageId });
		return new TaskService(message.getTask().getTaskId(), clientHash, serverHash).getTaskDetail();
	}

	/**
	 * The task manager's profile form: the member's name and, when the password is to be changed,
	 * the existing and the new password (typed twice), and whether the member gets task
	 * notifications by e-mail (null: as it is). A refusal comes back as its message.
	 */
	public RequestResult<Boolean> updateProfile(HttpServletRequest request, HttpServletResponse response, String name,
			String existingPassword, String newPassword, String confirmPassword, Boolean taskNotify, boolean changePassword)
			throws TaskManagementException, PersistentException {
		if (changePassword && (newPassword == null || !newPassword.equals(confirmPassword)))
			throw new TaskManagementException("The new password and its confirmation do not match.");
		String message = LoginServlet.updateProfile(request, response, userInfoId, name, null,
				changePassword ? existingPassword : null, changePassword ? newPassword : null, null, null);
		if (message != null)
			throw new TaskManagementException(message);
		if (taskNotify != null) {
			VPUserCriteria criteria = new VPUserCriteria();
			criteria.createInfoCriteria().userInfoId.eq(userInfoId);
			criteria.setMaxResults(1);
			VPUser user = criteria.uniqueVPUser();
			PersistentTransaction t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			try {
				user.setEnableTaskNotify(taskNotify.booleanValue());
				VPUserDAO.save(user);
				t.commit();
			} catch (PersistentException | RuntimeException e) {
				t.rollback();
				throw e;
			}
		}
		return new RequestResult<Boolean>(clientHash, Boolean.TRUE);
	}
}
