package app.task;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.project.ProjectNames;
import app.security.OrganizationSettings;
import app.security.PasswordRules;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.client.model.task.FavoriteLookupDTO;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.ProjectLookupDTO;
import com.vp.vpserver.client.model.task.ProjectPermissionDTO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDetachedCriteria;
import com.vp.vpserver.server.model.TmBucketFile;
import com.vp.vpserver.server.model.TmFavorite;
import com.vp.vpserver.server.model.TmFavoriteCriteria;
import com.vp.vpserver.server.model.TmMilestone;
import com.vp.vpserver.server.model.TmMilestoneDAO;
import com.vp.vpserver.server.model.TmMessage;
import com.vp.vpserver.server.model.TmMessageCriteria;
import com.vp.vpserver.server.model.TmMessageDAO;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;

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

	public static MemberLookupDTO toMemberLookupDTO(VPUserInfo user) {
		MemberLookupDTO dto = new MemberLookupDTO();
		dto.setId(user.getUserInfoId());
		dto.setName(user.getName());
		dto.setEmail(user.getEmail());
		dto.setModifiedAt(user.getModifiedAt());
		return dto;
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
}
