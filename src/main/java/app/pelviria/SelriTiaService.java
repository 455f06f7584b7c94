/*
 * Serves the requests of one connected client: login, session checks, the inbox of publisher
 * notifications, notification detail, instant replies, attachment access and opening diagram
 * shares. Each instance pairs the client's refresh hash with a server-side hash that is looked up
 * lazily through the refresh controller. Most instance methods take the user id from one of these
 * hashes, then write inbox, replies, member and project values back into both, so that client and
 * server agree on what the client has already seen. Static helpers build the member and project
 * lists sent at login, and the criteria that limit projects and branches to those the user may
 * access. updateAndroidDeviceToken is the one method here that begins and commits a transaction
 * itself.
 */
package app.pelviria;

import com.vp.vpserver.client.model.selritia.AttachmentDTO;
import com.vp.vpserver.client.model.selritia.AuthorLookupDTO;
import com.vp.vpserver.client.model.selritia.CompositeDetailDTO;
import com.vp.vpserver.client.model.selritia.DiagramDetailDTO;
import com.vp.vpserver.client.model.selritia.DocumentationDTO;
import com.vp.vpserver.client.model.selritia.NotificationDTO;
import com.vp.vpserver.client.model.selritia.NotificationDetailDTO;
import com.vp.vpserver.client.model.selritia.OpenShareDTO;
import com.vp.vpserver.client.model.selritia.PostInstantReplyResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SelriTiaDashboardDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaLoginResult;
import com.vp.vpserver.client.model.selritia.SelriTiaProjectDTO;
import com.vp.vpserver.client.model.selritia.PostReplyResult;
import com.vp.vpserver.client.model.selritia.ProcedureDTO;
import com.vp.vpserver.client.model.selritia.ProcedureStepDTO;
import com.vp.vpserver.client.model.selritia.ReferenceDTO;
import com.vp.vpserver.client.model.selritia.ShapeDetailDTO;
import com.vp.vpserver.client.model.selritia.TaggedValueDTO;
import com.vp.vpserver.client.model.selritia.TopicContentDTO;
import com.vp.vpserver.client.model.selritia.TopicReplyDTO;
import com.vp.vpserver.client.model.selritia.foe.FOEExtensionDTO;
import com.vp.vpserver.client.model.selritia.foe.FOEStepDTO;
import com.vp.vpserver.client.model.selritia.foe.FlowOfEventDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.server.model.PmDiagramShare;
import com.vp.vpserver.server.model.PmDiagramShareCriteria;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWBranchDetachedCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectDetachedCriteria;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicSelection;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaTopic;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.HtmlEscaper;
import app.org.InstanceConfig;
import app.org.LoginServlet;
import app.diskusage.InstanceManager;
import app.teamwork.SamlLoginHandler;
import app.task.MemberTaskService;
import app.task.PermissionException;
import app.task.ProjectAccess;
import app.project.ProjectNames;
import v.AppLog;

/**
 * not thread safe!
 *
 */
public class SelriTiaService {
	/**
	 * Page size for inbox paging. getDashboard and pollInbox compare result lengths against it to
	 * decide whether an older page may exist.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Client-side mirror of the refresh state. It carries the client id used to find the server
	 * hash and the user info id that many queries filter on. Methods write updated hash values
	 * into it before returning it inside each SelriTiaRequestResult.
	 */
	private SelriTiaClientRefreshHash clientHash;
	/**
	 * Server-side refresh state for this client. It stays null until the second constructor
	 * supplies it or getServerHash resolves it, and it is cached after the first successful
	 * lookup.
	 */
	private SelriTiaServerRefreshHash serverHash;
	
	/**
	 * Leaves the server hash unset, so getServerHash looks it up by client id on first use.
	 */
	public SelriTiaService(SelriTiaClientRefreshHash clientHash) {
		this.clientHash = clientHash;
	}
	
	/**
	 * Supplies an already known server hash, which skips the lookup in getServerHash.
	 */
	public SelriTiaService(SelriTiaClientRefreshHash clientHash, SelriTiaServerRefreshHash serverHash) {
		this.clientHash = clientHash;
		this.serverHash = serverHash;
	}

	/**
	 * Returns null when there is no client hash, or when the refresh controller knows no hash for
	 * the client id. A null lookup is not cached, so the next call tries again. Most methods other
	 * than isSessionValid and goOffline use the result without a null check and therefore need a
	 * live session.
	 */
	private SelriTiaServerRefreshHash getServerHash() {
		if (clientHash == null) {
			return null;
		}
		if (serverHash == null) {
			serverHash = SelriTiaRefreshController.getInstance().findHash(clientHash.getClientId());
		}
		return serverHash;
	}

	/**
	 * Marks the member list of every active client for reload.
	 */
	public static void markAllMembersReload() {
		// Passing null as the excluded client id makes markMembersReload flag every active hash.
		markMembersReload(null);
	}

	/**
	 * Marks the member list of every active client for reload, except the given client.
	 * 
	 * @param exceptClientId client to skip, or null to mark all clients
	 */
	public static void markMembersReload(String exceptClientId) {
		for(SelriTiaServerRefreshHash info : SelriTiaRefreshController.getInstance().getActiveHashes()) {
			// Only the flag is set; a client whose id equals exceptClientId keeps whatever flag it
			// already had.
			if (exceptClientId == null || !info.getClientId().equals(exceptClientId)) {
				info.setMembersReload(true);
			}
		}
	}
	
	/**
	 * Gives the device token to the current user and takes it away from every other user holding
	 * it, so afterwards the token sits on at most one user row. Passing null clears the current
	 * user's token. Both steps run in one transaction. Any failure rolls it back and is rethrown
	 * wrapped in DecisionTableException. The in-memory hash changes only after the commit
	 * succeeds, and true is returned on success.
	 */
	public boolean updateAndroidDeviceToken(String androidDeviceToken) throws DecisionTableException {
		SelriTiaServerRefreshHash hash = getServerHash();
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			// remove token from all other users
			if (androidDeviceToken != null) {
				VPUserCriteria criteria = new VPUserCriteria();
				criteria.androidDeviceToken.eq(androidDeviceToken);
				// Excludes the current user, so that user's row is not cleared and saved only to
				// be set again below.
				criteria.createInfoCriteria().userInfoId.ne(hash.getUserInfoId());
				for(VPUser user : criteria.listVPUser()) {
					user.setAndroidDeviceToken(null);
					VPUserDAO.save(user);
				}
			}
			// set device on current user
			VPUser user = SelriTiaDiagramService.loadUserByInfoId(hash.getUserInfoId());
			// Saves only when the stored token differs from the new one. With a null argument the
			// condition is always true, so the user is saved even if the token was already null.
			if (user != null && (androidDeviceToken == null || !androidDeviceToken.equals(user.getAndroidDeviceToken()))) {
				user.setAndroidDeviceToken(androidDeviceToken);
				VPUserDAO.save(user);
			}
			t.commit();
			// Set after commit so the hash never holds a token whose database change was rolled
			// back.
			hash.setAndroidDeviceToken(androidDeviceToken);
		}
		catch(Exception e) {
			// t is null when beginTransaction itself threw, and then there is nothing to roll
			// back.
			if (t != null) {
				try {
					t.rollback();
				} catch(PersistentException e2) {
					// A rollback failure is only logged, so the original exception still reaches
					// the caller.
					AppLog.ErrorLogger.log(e2);
				}
			}
			throw new DecisionTableException(e);
		}
		return true;
	}

	public boolean isSessionValid() {
		// Logs the client id, or "unknown" when no client hash was given, before the check.
		AppLog.ErrorLogger.log("validate session from client: " + (clientHash != null ? clientHash.getClientId() : "unknown"));
		// Valid means the refresh controller still holds a server hash for this client id. After
		// goOffline with logout removes the hash, this returns false.
		return getServerHash() != null;
	}

	/**
	 * Fills the list in two passes and returns the largest info modifiedAt seen, or 0 when there
	 * are no rows. The first pass reads users narrowed by restrictToIdP, the second those narrowed
	 * by restrictToOtherIdP. Both skip the email "Admin". The returned maximum becomes the members
	 * hash at login, so any profile change that raises a modifiedAt changes that hash. Columns are
	 * read by position, so the order of the properties in each projection list must match the cols
	 * indexes below.
	 */
	public static long loadMembers(List<AuthorLookupDTO> list) throws PersistentException {
		long latestModified = 0;
		
		// all registered users
		VPUserCriteria criteria = new VPUserCriteria();
		SamlLoginHandler.restrictToIdP(criteria);
		VPUserInfoCriteria infoCriteria = new VPUserInfoCriteria(criteria.createCriteria("info", "info"));
		// Excludes rows whose email equals "Admin" exactly.
		infoCriteria.email.ne("Admin");
		criteria.setProjection(Projections.projectionList()
				.add(Projections.property("info.userInfoId"))
				.add(Projections.property("info.name"))
				.add(Projections.property("info.email"))
				.add(Projections.property("info.modifiedAt"))
				.add(Projections.property("InvitedByVPUserId"))
				.add(Projections.property("AcceptInviteAt"))
				.add(Projections.property("PmViewer"))
				.add(Projections.property("TwActive"))
				.add(Projections.property("info.active"))
				);
		// With a multi-property projection each row comes back as an Object[] in projection order,
		// which makes this unchecked cast hold.
		for(Object[] cols : (List<Object[]>) criteria.list()) {
			AuthorLookupDTO dto = new AuthorLookupDTO();
			dto.setId((Integer) cols[0]);
			dto.setName((String) cols[1]);
			dto.setEmail((String) cols[2]);
			dto.setModifiedAt((Long) cols[3]);
			Object invitedBy = cols[4];
			Object acceptedAt = cols[5];
			// A user counts as accepted when nobody invited them or when the invitation was
			// accepted. For example, invitedBy null gives true, while invitedBy set with
			// acceptedAt null gives false.
			dto.setAccepted(invitedBy == null || acceptedAt != null);
			dto.setViewer((Boolean) cols[6]);
			// Active only when both TwActive and the info's active flag are true. For example,
			// TwActive true with info.active false gives inactive.
			dto.setActive((Boolean) cols[7] && (Boolean) cols[8]);
			latestModified = Math.max(latestModified, dto.getModifiedAt());
			list.add(dto);
		}

		// all external users (idp other than my own)
		VPUserCriteria criteria2 = new VPUserCriteria();
		SamlLoginHandler.restrictToOtherIdP(criteria2);
		VPUserInfoCriteria infoCriteria2 = new VPUserInfoCriteria(criteria2.createCriteria("info", "info"));
		infoCriteria2.email.ne("Admin");
		// This projection stops after PmViewer, so each row has seven columns and the active flags
		// are not read.
		criteria2.setProjection(Projections.projectionList()
				.add(Projections.property("info.userInfoId"))
				.add(Projections.property("info.name"))
				.add(Projections.property("info.email"))
				.add(Projections.property("info.modifiedAt"))
				.add(Projections.property("InvitedByVPUserId"))
				.add(Projections.property("AcceptInviteAt"))
				.add(Projections.property("PmViewer"))
				);
		for(Object[] cols : (List<Object[]>) criteria2.list()) {
			AuthorLookupDTO dto = new AuthorLookupDTO();
			dto.setId((Integer) cols[0]);
			dto.setName((String) cols[1]);
			dto.setEmail((String) cols[2]);
			dto.setModifiedAt((Long) cols[3]);
			Object invitedBy = cols[4];
			Object acceptedAt = cols[5];
			dto.setAccepted(invitedBy == null || acceptedAt != null);
			dto.setViewer((Boolean) cols[6]);
			// Users from the second query are reported inactive whatever their stored flags.
			dto.setActive(false);
			// Both passes feed the same maximum, so a change to a user from the second query also
			// changes the members hash.
			latestModified = Math.max(latestModified, dto.getModifiedAt());
			list.add(dto);
		}

		return latestModified;
	}

	/**
	 * Builds the login response for the user with this info id: the user as author, the
	 * organization name, capability flags, members, projects and the unread count. It creates a
	 * new server hash and mirrors it into a client hash. It then sets the members and projects
	 * hashes on both sides to the values just loaded and clears their reload flags, so the client
	 * starts in sync. The query also requires an active info row, and its result is used without a
	 * null check, so the caller must pass an active user.
	 */
	public static SelriTiaLoginResult login(int userInfoId, String clientType, TimeZone clientTimezone) throws PersistentException {
		SelriTiaLoginResult result = new SelriTiaLoginResult();

		VPUserCriteria userCriteria = new VPUserCriteria();
		VPUserInfoCriteria userInfoCriteria = userCriteria.createInfoCriteria();
		userInfoCriteria.userInfoId.eq(userInfoId);
		userInfoCriteria.active.eq(true);
		VPUser user = userCriteria.uniqueVPUser();
		AuthorLookupDTO author = toAuthorDTO(user.getInfo());
		author.setViewer(user.getPmViewer());
		String androidDeviceToken = user.getAndroidDeviceToken();
		
		result.setOrganization(InstanceConfig.getOrganization().getName());
		result.setHasIxrevan(LoginServlet.hasTeamworkProject(userInfoId));
		result.setHasUeXceler(LoginServlet.hasUeXcelerProjectOf(user));
		result.setHasQuery(LoginServlet.hasQueryProjectOf(user));
		// True whenever an instance manager exists.
		result.setCloud(InstanceManager.getInstance() != null);
		result.setHasAdmin(LoginServlet.hasProjectManagerRole(user.getId()));
		result.setCurrentUser(author);

		// Only the "android" client type takes part in device tokens. Other client types leave
		// tokens untouched here.
		boolean usesDeviceToken = "android".equals(clientType);
		if (usesDeviceToken && androidDeviceToken != null) {
			// if a user logged in on this user's device before, log that device out
			SelriTiaRefreshController.getInstance().removeHashByDeviceToken(androidDeviceToken);
		}

		// create a hash for authentication with server
		SelriTiaServerRefreshHash serverHash = SelriTiaRefreshController.getInstance().createHash(author.getId(), clientType, clientTimezone);
		if (usesDeviceToken) {
			// The new hash takes the token stored on the user row, so a later logout can clear it
			// through updateAndroidDeviceToken.
			serverHash.setAndroidDeviceToken(androidDeviceToken);
		}

		// mirror server hash to client info
		SelriTiaClientRefreshHash clientHash = new SelriTiaClientRefreshHash();
		clientHash.setUserInfoId(author.getId());
		// The client id ties later requests from this client back to the new server hash through
		// getServerHash.
		clientHash.setClientId(serverHash.getClientId());
		// Copying happens before members and projects are loaded, so those two hashes are set
		// explicitly on both sides afterwards.
		RefreshDataBuilder.copyHashes(serverHash, clientHash);
		result.setRefreshHash(clientHash);

		// load data for client and reset hashes to reflect state of client
		List<AuthorLookupDTO> members = new ArrayList<AuthorLookupDTO>();
		long membersHash = loadMembers(members);
		result.setMembers(members.toArray(new AuthorLookupDTO[members.size()]));
		// Storing the same value on both sides with reload false means the members look unchanged
		// until a modifiedAt rises or markMembersReload flags this hash.
		serverHash.setMembersHash(membersHash);
		serverHash.setMembersReload(false);
		clientHash.setMembersHash(membersHash);

		List<SelriTiaProjectDTO> projects = new ArrayList<SelriTiaProjectDTO>();
		// The returned newest project or branch date becomes the projects hash.
		long projectsHash = loadProjects(clientType, userInfoId, projects);
		result.setProjects(projects.toArray(new SelriTiaProjectDTO[projects.size()]));
		// Counts all unread updates of the user, independent of PAGE_SIZE.
		result.setUnreadNotificationCount(countUnreadUpdates(userInfoId));
		serverHash.setProjectsHash(projectsHash);
		serverHash.setProjectReload(false);
		clientHash.setProjectsHash(projectsHash);

		// Merge requests are not part of the login result; the hash is flagged so they are treated
		// as needing reload.
		serverHash.setMergeRequestReload(true);

		return result;
	}

	/**
	 * Returns false when no server hash exists for this client. With logout it clears the user's
	 * device token and removes the server hash, after which isSessionValid returns false. Without
	 * logout the hash stays and is only marked offline.
	 */
	public boolean goOffline(boolean logout) throws DecisionTableException {
		SelriTiaServerRefreshHash hash = getServerHash();
		if (hash == null) {
			return false;
		}
		AppLog.ErrorLogger.log("offline: client=" + hash.getClientId() + "; logout=" + logout);
		if (logout) {
			// Runs before removeHash because updateAndroidDeviceToken finds the user through the
			// server hash.
			updateAndroidDeviceToken(null);
			SelriTiaRefreshController.getInstance().removeHash(hash.getClientId());
		} else {
			hash.setOffline(true);
		}
		return true;
	}

	/**
	 * Fills the list according to the client type and returns the newest date among the listed
	 * rows, or 0. The "swing" type gets every publisher project and publisher branch the user may
	 * access, without deduplication. Any other type gets the project or branch of each diagram
	 * shared to the user, then the branches from ProjectAccess.branchCriteriaById, each twId
	 * listed once. Rows without a date add nothing to the returned value.
	 */
	static long loadProjects(String clientType, int userInfoId, List<SelriTiaProjectDTO> list) throws PersistentException {
		long latestModified = 0;
		if ("swing".equals(clientType)) {
			// choose all publisher projects/branches that I have access to
			for(TWProject proj : (List<TWProject>) publisherProjectCriteria(userInfoId).list()) {
				SelriTiaProjectDTO dto = new SelriTiaProjectDTO();
				dto.setTwId(proj.getTwId());
				dto.setName(ProjectNames.displayNameOf(proj));
				dto.setBulkShare(proj.getPublisherBulkShare());
				list.add(dto);
				if (proj.getDateTime() != null) {
					latestModified = Math.max(latestModified, proj.getDateTime().getTime());
				}
			}
			for(TWBranch branch : (List<TWBranch>) publisherBranchCriteria(userInfoId).list()) {
				SelriTiaProjectDTO dto = new SelriTiaProjectDTO();
				dto.setTwId(branch.getTwId());
				dto.setName(ProjectNames.displayNameOf(branch.gettWProject()));
				dto.setBranchName(branch.getBranchName());
				// Bulk share is taken from the branch's parent project.
				dto.setBulkShare(branch.gettWProject().getPublisherBulkShare());
				list.add(dto);
				if (branch.getDateTime() != null) {
					latestModified = Math.max(latestModified, branch.getDateTime().getTime());
				}
			}
		}
		else {
			// projects of the diagrams shared to me, plus the branches I have access to

			List<String> ids = new ArrayList<String>();
			TWPublishDiagramCriteria diagramCriteria = new TWPublishDiagramCriteria();
			diagramCriteria.createSharedCriteria().createSharedToCriteria().createUserCriteria().createInfoCriteria().userInfoId.eq(userInfoId);
			for(TWPublishDiagram diagram : (List<TWPublishDiagram>) diagramCriteria.list()) {
				// projectId and projectName are assigned on both paths below. branchName stays
				// null for a diagram that belongs to a plain project.
				String projectId, projectName, branchName = null;
				long dateTime = 0;
				TWProject project = diagram.getProject();
				if (project != null) {
					projectId = project.getTwId();
					projectName = ProjectNames.displayNameOf(project);
					if (project.getDateTime() != null) {
						dateTime = project.getDateTime().getTime();
					}
				}
				else {
					// A diagram without a project is treated as belonging to a branch.
					TWBranch branch = diagram.getBranch();
					projectId = branch.getTwId();
					projectName = ProjectNames.displayNameOf(branch.gettWProject());
					branchName = branch.getBranchName();
					if (branch.getDateTime() != null) {
						dateTime = branch.getDateTime().getTime();
					}
				}
				// A project is listed once even when several shared diagrams come from it. The
				// dedupe uses a List, so each check is linear in the number of entries so far.
				if (ids.contains(projectId)) {
					continue;
				}
				ids.add(projectId);
				SelriTiaProjectDTO dto = new SelriTiaProjectDTO();
				dto.setTwId(projectId);
				dto.setName(projectName);
				dto.setBranchName(branchName);
				list.add(dto);
				latestModified = Math.max(latestModified, dateTime);
			}

			for(TWBranch branch : ProjectAccess.branchCriteriaById(userInfoId).listTWBranch()) {
				// Branches already added through a shared diagram are skipped by twId, so each
				// branch appears once.
				if (ids.contains(branch.getTwId())) {
					continue;
				}
				ids.add(branch.getTwId());
				SelriTiaProjectDTO dto = new SelriTiaProjectDTO();
				dto.setTwId(branch.getTwId());
				dto.setName(ProjectNames.displayNameOf(branch.gettWProject()));
				dto.setBranchName(branch.getBranchName());
				list.add(dto);
				if (branch.getDateTime() != null) {
					latestModified = Math.max(latestModified, branch.getDateTime().getTime());
				}
			}
		}
		return latestModified;
	}
	
	/**
	 * Counts rows, not groupedCount. A grouped update therefore counts as one here, while
	 * getDashboard sums groupedCount.
	 */
	public static int countUnreadUpdates(int userInfoId) throws PersistentException {
		TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
		updateCriteria.createUserCriteria().createInfoCriteria().userInfoId.eq(userInfoId);
		updateCriteria.isRead.eq(false);
		updateCriteria.setProjection(Projections.rowCount());
		// rowCount always yields a number, so no null check is needed, unlike the sums in
		// getDashboard.
		return ((Number) updateCriteria.uniqueResult()).intValue();
	}

	/**
	 * Narrows the projects from ProjectAccess to those whose Publisher flag is true.
	 */
	public static TWProjectCriteria publisherProjectCriteria(int userInfoId) throws PersistentException {
		TWProjectCriteria projectCriteria = ProjectAccess.projectCriteriaByProjectId(userInfoId);
		projectCriteria.Publisher.eq(true);
		return projectCriteria;
	}
	
	/**
	 * Returns publisher branches the user may see, using the same access disjunction as the
	 * detached variant. This form is listed directly.
	 */
	public static TWBranchCriteria publisherBranchCriteria(int userInfoId) throws PersistentException {
		TWBranchCriteria branchCriteria = new TWBranchCriteria();
		branchCriteria.Publisher.eq(true);
		branchCriteria.add(visibleProjectsRestriction(userInfoId));
		return branchCriteria;
	}
	
	/**
	 * Same restriction as publisherBranchCriteria, in detached form for use as a subquery in other
	 * queries.
	 */
	public static TWBranchDetachedCriteria publisherBranchDetachedCriteria(int userInfoId) throws PersistentException {
		TWBranchDetachedCriteria branchCriteria = new TWBranchDetachedCriteria();
		branchCriteria.Publisher.eq(true);
		branchCriteria.add(visibleProjectsRestriction(userInfoId));
		return branchCriteria;
	}
	
	/**
	 * Returns an OR of three subqueries on branch Id, and a branch passes if it matches any one of
	 * them. The first matches branches linked to the user through VPUser_TWProjects. The second
	 * matches branches linked through a user group whose users include this user. The third
	 * matches branches whose project is among the reviewer projects from ProjectAccess.
	 */
	private static Junction visibleProjectsRestriction(int userInfoId) throws PersistentException {
		// user must have access to the branch, so it has a permitted project
		
		TWBranchDetachedCriteria projectAccess = new TWBranchDetachedCriteria();
		projectAccess.createVPUser_TWProjectsCriteria().createVPUserCriteria().createInfoCriteria().userInfoId.eq(userInfoId);
		// Each subquery projects the branch Id so Subqueries.propertyIn can compare it with the
		// outer branch's Id.
		projectAccess.setProjection(Projections.property("Id"));
		
		TWBranchDetachedCriteria groupAccess = new TWBranchDetachedCriteria();
		groupAccess.createVPUserGroup_TWProjectsCriteria().createVPUserGroupCriteria().createUsersCriteria().createInfoCriteria().userInfoId.eq(userInfoId);
		groupAccess.setProjection(Projections.property("Id"));

		TWBranchDetachedCriteria reviewerAccess = new TWBranchDetachedCriteria();
		TWProjectDetachedCriteria reviewerProjects = ProjectAccess.reviewerProjectDetachedCriteria(userInfoId, true);
		// Projecting the project id lets the reviewer projects serve as the value set of the
		// tWProjectId in-restriction.
		reviewerProjects.setProjection(Projections.id());
		reviewerAccess.tWProjectId.in(reviewerProjects);
		reviewerAccess.setProjection(Projections.property("Id"));
		
		return Restrictions.disjunction()
				.add(Subqueries.propertyIn("Id", projectAccess.getDetachedCriteria()))
				.add(Subqueries.propertyIn("Id", groupAccess.getDetachedCriteria()))
				.add(Subqueries.propertyIn("Id", reviewerAccess.getDetachedCriteria()));
	}

	/**
	 * Copies only id, name, email and modifiedAt. Viewer, accepted and active keep their defaults;
	 * login fills viewer in separately.
	 */
	static AuthorLookupDTO toAuthorDTO(VPUserInfo info) {
		AuthorLookupDTO dto = new AuthorLookupDTO();
		dto.setId(info.getUserInfoId());
		dto.setName(info.getName());
		dto.setEmail(info.getEmail());
		dto.setModifiedAt(info.getModifiedAt());
		return dto;
	}

	/**
	 * Client requests current state of inbox
	 */
	public SelriTiaRequestResult<SelriTiaDashboardDTO> getDashboard() throws PersistentException {
		// Set before loading so that pollInbox treats the inbox as shown.
		getServerHash().setShowingInbox(true); // returning this dashboard will show the inbox
		SelriTiaDashboardDTO dashboard = new SelriTiaDashboardDTO();
		// The first showing loads at most PAGE_SIZE newest notifications from the stored show-from
		// date on; a null date means no lower bound. Later showings pass no limit and load
		// everything from that date, which covers the pages the client already scrolled through.
		NotificationDTO[] notifications = loadNotifications(null, getServerHash().getShowMessagesFromDate(), getServerHash().isShowingInboxFirstTime() ? PAGE_SIZE : null);
		dashboard.setNotifications(notifications);
		// Fewer than PAGE_SIZE rows means nothing older remains, so no paging anchor is sent.
		// Otherwise the anchor is the oldest id in the batch; for example, with 20 rows it is the
		// id of the 20th.
		if (notifications.length < PAGE_SIZE) {
			dashboard.setShowNotificationsFrom(null);
		}
		else {
			dashboard.setShowNotificationsFrom(notifications[notifications.length - 1].getId()); // oldest id of this batch
		}

		// account notifications (followed)
		TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
		updateCriteria.isRead.eq(false);
		updateCriteria.type.eq(5);
		updateCriteria.createUserCriteria().createInfoCriteria().userInfoId.eq(clientHash.getUserInfoId());
		updateCriteria.setProjection(Projections.sum("groupedCount"));
		Number followedCount = (Number) updateCriteria.uniqueResult();
		dashboard.setFollowedUpdatesCount(followedCount == null ? 0 : followedCount.intValue());
		
		// account notifications (new topics)
		updateCriteria = new TWPublisherUpdateCriteria();
		updateCriteria.isRead.eq(false);
		updateCriteria.type.eq(1);
		updateCriteria.createUserCriteria().createInfoCriteria().userInfoId.eq(clientHash.getUserInfoId());
		updateCriteria.setProjection(Projections.sum("groupedCount"));
		Number topicsCount = (Number) updateCriteria.uniqueResult();
		dashboard.setTopicsUpdatesCount(topicsCount == null ? 0 : topicsCount.intValue());

		// account notifications (shared)
		updateCriteria = new TWPublisherUpdateCriteria();
		updateCriteria.isRead.eq(false);
		updateCriteria.type.eq(6);
		updateCriteria.createUserCriteria().createInfoCriteria().userInfoId.eq(clientHash.getUserInfoId());
		updateCriteria.setProjection(Projections.sum("groupedCount"));
		Number sharedCount = (Number) updateCriteria.uniqueResult();
		dashboard.setSharedUpdatesCount(sharedCount == null ? 0 : sharedCount.intValue());

		// Cleared after loading so that only the first dashboard is page-limited.
		getServerHash().setShowingInboxFirstTime(false);
		// cancel the pending notification schedule for this user
		PublishScheduler.getInstance().cancelForUser(clientHash.getUserInfoId());
		return new SelriTiaRequestResult<SelriTiaDashboardDTO>(clientHash, dashboard);
	}

	/**
	 * Loads notifications of the current user, newest first.
	 * @param loadOlderThan if not null, only notifications older than this date
	 * @param loadNewerFrom if not null and loadOlderThan is null, only notifications from this date on
	 * @param pageSize maximum number of notifications, or null for all
	 */
	private NotificationDTO[] loadNotifications(Long loadOlderThan, Long loadNewerFrom, Integer pageSize) throws PersistentException {
		// Resolved once into a local that shadows the field, so every update below goes to the
		// same hash.
		SelriTiaServerRefreshHash serverHash = getServerHash();

		TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
		updateCriteria.createUserCriteria().createInfoCriteria().userInfoId.eq(clientHash.getUserInfoId());
		// Newest first, so updates[0] is the newest and the last element is the oldest in the
		// page.
		updateCriteria.updateDate.order(false);
		// loadOlderThan takes precedence: when both bounds are given, loadNewerFrom is ignored.
		if (loadOlderThan != null) {
			// Strictly older, so the notification at the page boundary is not returned twice.
			updateCriteria.updateDate.lt(new Date(loadOlderThan));
		}
		else if (loadNewerFrom != null) {
			updateCriteria.updateDate.ge(new Date(loadNewerFrom));
		}
		if (pageSize != null) {
			updateCriteria.setMaxResults(pageSize);
		}
		TWPublisherUpdate[] updates = updateCriteria.listTWPublisherUpdate();
		NotificationDTO[] notifications = new NotificationDTO[updates.length];
		for(int i = 0; i < notifications.length; i++) {
			notifications[i] = toNotificationDTO(updates[i]);
		}

		// update server hash to mark reading notifications. If fewer than page size is read, there are no older notifications.
		if (pageSize != null) {
			// Only paged loads move the show-from date. For example, a full page of 20 whose
			// oldest update is at time T sets it to T, and getDashboard later loads from T
			// inclusive.
			if (updates.length < pageSize) {
				serverHash.setShowMessagesFromDate(null);
			}
			else {
				serverHash.setShowMessagesFromDate(updates[updates.length - 1].getUpdateDate().getTime());
			}
		}

		// unless loading older notifications, the newest update date becomes the inbox hash
		if (updates.length > 0 && loadOlderThan == null) {
			// The newest update time in this result.
			long hash = updates[0].getUpdateDate().getTime();
			serverHash.setInboxHash(hash);
			clientHash.setInboxHash(hash);
		}

		// client has read inbox sufficiently now
		serverHash.setInboxReload(false);

		return notifications;
	}
	
	/**
	 * Loads the next page of notifications older than the given date.
	 * Returns a null value if the client's inbox is out of date, and an empty array if the inbox is not shown
	 * or has no older notifications.
	 * 
	 * @param from
	 * - return notifications with update date older than the given date
	 */
	public SelriTiaRequestResult<NotificationDTO[]> pollInbox(long from) throws Exception {
		// Has three outcomes. If the inbox is shown and a show-from date exists, an up-to-date
		// client gets the next page older than from, and a client that is behind gets a null value
		// so it reloads. In every other case it returns an empty array. Up to date means no
		// pending inbox reload and a server inbox hash, the newest update time, that is not
		// greater than the client's.
		SelriTiaServerRefreshHash serverHash = getServerHash();
		Long showMessagesFromDate = serverHash.getShowMessagesFromDate();

		if (serverHash.isShowingInbox() && showMessagesFromDate != null) {
			if (!serverHash.isInboxReload() && serverHash.getInboxHash() <= clientHash.getInboxHash()) {
				// client is up to date, so send the next older page
				NotificationDTO[] notifications = loadNotifications(from, null, PAGE_SIZE);
				PublishScheduler.getInstance().cancelForUser(clientHash.getUserInfoId());
				return new SelriTiaRequestResult<NotificationDTO[]>(clientHash, notifications);
			}
			// client is out of date
			return new SelriTiaRequestResult<NotificationDTO[]>(clientHash, null);
		}

		// Also reached once paging has ended and the show-from date is null, for example after a
		// final page of fewer than PAGE_SIZE.
		return new SelriTiaRequestResult<NotificationDTO[]>(clientHash, new NotificationDTO[0]);
	}

	/**
	 * Maps one update row to a DTO. Topic fields come from the topic content when present. Diagram
	 * and project fields come from a separate load of the diagram by id. If that load fails, the
	 * error is logged and the DTO is returned without those fields.
	 */
	private NotificationDTO toNotificationDTO(TWPublisherUpdate update) {
		NotificationDTO dto = new NotificationDTO();
		dto.setId(update.getId());
		dto.setRead(update.getIsRead());
		dto.setOwned(update.getOwned());
		dto.setFollowed(update.getFollowed());
		dto.setType(update.getType());
		VPUser updateBy = update.getUpdateBy();
		// A known user is sent by info id; otherwise only the stored user name is sent.
		if (updateBy != null) {
			dto.setUpdateByUserId(updateBy.getInfo().getUserInfoId());
		}
		else {
			dto.setUpdateByUserName(update.getUpdateByUserName());
		}
		dto.setUpdateDate(update.getUpdateDate().getTime());
		dto.setGroupedCount(update.getGroupedCount());
		dto.setRevision(update.getRevision());
		dto.setCompositeName(update.getCompsiteName());
		dto.setShapeName(update.getShapeName());
		TWPublisherTopicContent topicContent = update.getTopicContent();
		if (topicContent != null) {
			dto.setThumbnailPath("/publish/thumbnail/topic/" + topicContent.getTopicContentId());
			dto.setTopicId(topicContent.getReplyToTopic().getTopicId());
			dto.setTopicContentId(topicContent.getId());
			// The topic title and content are HTML-escaped before sending; a null content stays
			// null.
			dto.setTopic(HtmlEscaper.escape(topicContent.getReplyToTopic().getTitle()));
			dto.setModelId(topicContent.getReplyToTopic().getModelId());
			dto.setTopicContent(topicContent.getContent() == null ? null : HtmlEscaper.escape(topicContent.getContent()));
			// Width and height stay unset when the visible size is null; the diagram thumbnail
			// case below may set them later.
			if (topicContent.getVisibleWidth() != null) {
				dto.setWidth(topicContent.getVisibleWidth());
			}
			if (topicContent.getVisibleHeight() != null) {
				dto.setHeight(topicContent.getVisibleHeight());
			}
			dto.setCompositeId(topicContent.getReplyToTopic().getCompositeId());
			
			// Collects the model ids of the topic's selections in collection order.
			TWPublisherTopicSelection[] selected = topicContent.getReplyToTopic().selections.toArray();
			String[] selectedModelIds = new String[selected.length];
			for(int x = 0; x < selectedModelIds.length; x++) {
				selectedModelIds[x] = selected[x].getModelId();
			}
			dto.setSelectedModelIds(selectedModelIds);
			dto.setActionType(topicContent.getReplyToTopic().getActionType());
		}
		if (update.getDiagramId() != null) {
			try {
				TWPublishDiagram diagram = TWPublishDiagramDAO.loadTWPublishDiagramByORMID(update.getDiagramId());
				if (diagram != null) {
					dto.setDiagramId(diagram.getDiagramId());
					dto.setWireframeStateVpId(diagram.getVpWireframeStateId());
					dto.setDiagramVpId(diagram.getVpId());
					dto.setDiagramName(diagram.getName());
					// A branch diagram reports the parent project's id and name together with the
					// branch's twId. Otherwise the project's own values are used.
					if (diagram.getBranch() != null) {
						dto.setProjectId(diagram.getBranch().gettWProject().getProjectId());
						dto.setProjectName(ProjectNames.displayNameOf(diagram.getBranch().gettWProject()));
						dto.setProjectTwId(diagram.getBranch().getTwId());
					}
					else {
						dto.setProjectId(diagram.getProject().getProjectId());
						dto.setProjectName(ProjectNames.displayNameOf(diagram.getProject()));
						dto.setProjectTwId(diagram.getProject().getTwId());
					}
					// override thumbnail
					if (update.getType() == 6 || (update.getActionType() != null && update.getActionType() == 2)) {
						int k = update.getType() == 6 ? 104 : 108; // h or l
						dto.setThumbnailPath("/publish/thumbnail/" + diagram.getDiagramId() + "?k=" + (char) k);
						Integer width = diagram.getThumbnailWidth();
						dto.setWidth(width != null ? width : 0);
						Integer height = diagram.getThumbnailHeight();
						dto.setHeight(height != null ? height : 0);
					}
				}
			} catch (PersistentException e) {
				AppLog.ErrorLogger.log(e);
			}
		}
		return dto;
	}

	/**
	 * get all notifications related to the current user, from the "show from" date on
	 */
	public NotificationDTO[] getUpdatesSinceLastShow() throws PersistentException {
		// Returns every update of the user from the show-from date on, with no page limit, or all
		// of them when that date is null. Results are newest first, with id as tie-breaker. Unlike
		// loadNotifications, it changes no hash or reload flag.
		List<NotificationDTO> notifications = new ArrayList<NotificationDTO>();
		
		TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
		updateCriteria.createUserCriteria().createInfoCriteria().userInfoId.eq(clientHash.getUserInfoId());
		updateCriteria.updateDate.order(false);
		// The secondary order keeps updates with equal dates in a fixed order.
		updateCriteria.Id.order(false);
		
		// add "from" date
		Long showDate = getServerHash().getShowMessagesFromDate();
		if (showDate != null) {
			updateCriteria.updateDate.ge(new Date(showDate));
		}
		
		TWPublisherUpdate[] twPublisherUpdates = updateCriteria.listTWPublisherUpdate();
			
		for(TWPublisherUpdate update : twPublisherUpdates) {
			notifications.add(toNotificationDTO(update));
		}
			
		// cancel the pending notification schedule for this user
		PublishScheduler.getInstance().cancelForUser(clientHash.getUserInfoId());
		return notifications.toArray(new NotificationDTO[notifications.size()]);
	}

	/**
	 * Replies to the topic behind one of the user's notifications and returns the attachments of
	 * the last reply the topic handler reports. Attachments stay null when the handler reports no
	 * replies. Success is set to true whenever the handler returns without throwing.
	 */
	public SelriTiaRequestResult<PostInstantReplyResult> postInstantReply(int updateId, String text, 
			String[] fileNames, String[] fileTypes, String[] localPaths, String clientId) throws DecisionTableException {
		PostInstantReplyResult result = new PostInstantReplyResult();
		try {
			TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
			updateCriteria.createUserCriteria().createInfoCriteria().userInfoId.eq(getServerHash().getUserInfoId());
			updateCriteria.Id.eq(updateId);
			// Filtering by both user and id makes another user's notification id yield null and
			// the "Notification not found" error.
			TWPublisherUpdate update = updateCriteria.uniqueTWPublisherUpdate();
			if (update == null) {
				throw new DecisionTableException("Notification not found");
			}
			TWPublisherTopicContent topicContent = update.getTopicContent();
			// The reply is posted with the notification's visible position, size and revision.
			PostReplyResult replyResult = new SelriTiaTopicHandler(topicContent.getReplyToTopic().getTopicId(), clientHash)
				.postReply(text, null, fileNames, fileTypes, localPaths, topicContent.getVisibleX(), topicContent.getVisibleY(), topicContent.getVisibleWidth(), topicContent.getVisibleHeight(), update.getRevision(), null, clientId)
				.getValue();
			boolean success = true;
			AttachmentDTO[] attachments = null;
			if (replyResult.getReplyDTOs() != null && replyResult.getReplyDTOs().length > 0) {
				List<AttachmentDTO> thumbnails = new ArrayList<AttachmentDTO>();
				// use the last thing added
				TopicReplyDTO reply = replyResult.getReplyDTOs()[replyResult.getReplyDTOs().length - 1];
				if (reply.getAttachments() != null) {
					for(AttachmentDTO attachment : reply.getAttachments()) {
						thumbnails.add(attachment);
					}
				}
				attachments = thumbnails.toArray(new AttachmentDTO[thumbnails.size()]);
			}
			result.setSuccess(success);
			result.setAttachments(attachments);
		} catch (DecisionTableException e) {
			throw e;
		} catch (Exception e) {
			throw new DecisionTableException(e);
		}
		return new SelriTiaRequestResult<PostInstantReplyResult>(clientHash, result);
	}

	public void hideInbox() {
		// Until getDashboard shows the inbox again, pollInbox returns an empty array.
		getServerHash().setShowingInbox(false);
	}

	/**
	 * Returns text for flow of events steps,
	 * procedure steps, etc. based on update action type.
	 * 
	 * @deprecated use getNotificationDetail
	 */
	@Deprecated
	public SelriTiaRequestResult<String> getUpdateText(int updateId) throws PersistentException, DecisionTableException {
		// Builds plain text for one of the user's notifications according to its action type.
		// Shape updates support 3 (documentation), 4 (reference names), 5 (numbered procedure
		// steps), 6 (numbered flow-of-events steps and extensions) and 11 (tagged value names);
		// diagram-level updates support only 3 and 4. The update is saved as read and the user's
		// clients are notified once details load, before the type is examined. It returns null
		// when the update, action type, diagram id or details are missing, or when no case
		// produces text.
		TWPublisherUpdateCriteria updateCriteria = new TWPublisherUpdateCriteria();
		updateCriteria.createUserCriteria().createInfoCriteria().userInfoId.eq(getServerHash().getUserInfoId());
		updateCriteria.Id.eq(updateId);
		TWPublisherUpdate update = updateCriteria.uniqueTWPublisherUpdate();
		if (update != null) {
			Integer actionType = update.getActionType();
			if (actionType != null && update.getDiagramId() != null) {
				TWPublishDiagramCriteria diagramCriteria = new TWPublishDiagramCriteria();
				diagramCriteria.Id.eq(update.getDiagramId());
				// A missing diagram is reported as "Diagram not found", unlike the other
				// missing-data cases, which fall through to null.
				TWPublishDiagram diagram = diagramCriteria.uniqueTWPublishDiagram();
				
				if (diagram == null) {
					throw new DecisionTableException("Diagram not found");
				}
	
				TWProject project = diagram.getProject();
				TWBranch branch = diagram.getBranch();
				
				// A model id means the update concerns a shape on the diagram; otherwise it
				// concerns the diagram itself.
				if (update.getModelId() != null) {
					ShapeDetailDTO details = PublishExporter.readShapeDetail(getServerHash().getUserInfoId(), project, branch, update.getModelId());
					if (details != null) {
						// flag as read and notify the user's clients
						update.setIsRead(true);
						SelriTiaRefreshController.getInstance().notifyDiagramChanged(getServerHash().getUserInfoId(), false);
						TWPublisherUpdateDAO.save(update);
						// The composite id selects which procedure or flow of events cases 5 and 6
						// render.
						String compositeId = update.getTopicContent().getReplyToTopic().getCompositeId();
						switch(actionType) {
							case 3:
							{
								DocumentationDTO doc = details.getDocumentation();
								if (doc != null) {
									String text = doc.getPlain();
									return new SelriTiaRequestResult<String>(clientHash, text == null ? "" : text.trim());
								}
								else {
									break;
								}
							}
							case 4:
							{
								ReferenceDTO[] refs = details.getReferences();
								StringBuffer text = new StringBuffer();
								for(ReferenceDTO r : refs) {
									text.append(r.getName()).append("\n");
								}
								return new SelriTiaRequestResult<String>(clientHash, text.toString().trim());
							}
							case 5:
							{
								for(ProcedureDTO proc : details.getProcedures()) {
									if (proc.getId().equals(compositeId)) {
										update.setCompsiteName(proc.getName());
										StringBuffer text = new StringBuffer();
										appendProcedureSteps(proc.getSteps(), text, "");
										return new SelriTiaRequestResult<String>(clientHash, text.toString().trim());
									}
								}
								break;
							}
							case 6:
							{
								FlowOfEventDTO[] foes = details.getFlowOfEvents();
								if (foes != null) {
									for(FlowOfEventDTO foe : foes) {
										if (foe.getId().equals(compositeId)) {
											update.setCompsiteName(foe.getName());
											StringBuffer text = new StringBuffer();
											appendFoeSteps(foe.getSteps(), text, "");
											// Top-level extensions are numbered with the "#."
											// prefix, for example "#.a." and "#.b.".
											appendFoeExtensions(foe.getExtensions(), text, "#.");
											return new SelriTiaRequestResult<String>(clientHash, text.toString().trim());
										}
									}
								}
								break;
							}
							case 11:
							{
								StringBuffer text = new StringBuffer();
								TaggedValueDTO[] taggedValues = details.getTaggedValues();
								if (taggedValues != null) {
									for(TaggedValueDTO value : taggedValues) {
										text.append(value.getName()).append("\n");
									}
								}
								return new SelriTiaRequestResult<String>(clientHash, text.toString().trim());
							}
						}
					}
				}
				else {
					DiagramDetailDTO details = PublishExporter.readDiagramDetail(project, branch, update.getDiagramId());
					if (details != null) {
						// flag as read and notify the user's clients
						update.setIsRead(true);
						SelriTiaRefreshController.getInstance().notifyDiagramChanged(getServerHash().getUserInfoId(), false);
						TWPublisherUpdateDAO.save(update);
						
						switch(actionType) {
							case 3:
							{
								DocumentationDTO doc = details.getDocumentation();
								if (doc != null) {
									String text = doc.getPlain();
									return new SelriTiaRequestResult<String>(clientHash, text == null ? "" : text.trim());
								}
								else {
									break;
								}
							}
							case 4:
							{
								ReferenceDTO[] refs = details.getReferences();
								if (refs != null) {
									StringBuffer text = new StringBuffer();
									for(ReferenceDTO r : refs) {
										text.append(r.getName()).append("\n");
									}
									return new SelriTiaRequestResult<String>(clientHash, text.toString().trim());
								}
								else {
									break;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Writes one line per step, made of its number, a space and its name, and recurses into
	 * substeps with the parent number prefixed by a tab. For example, step A with substep B
	 * followed by step C gives "1. A", "\t1.1. B", "2. C". A third level under "\t1.1." reads
	 * "\t\t1.1.1.".
	 */
	private static void appendProcedureSteps(ProcedureStepDTO[] steps, StringBuffer text, String precedingStepNumber) {
		if (steps != null) {
			for(int i = 0; i < steps.length; i++) {
				String number = precedingStepNumber + (i + 1) + ".";
				text.append(number).append(" ");
				text.append(steps[i].getName()).append("\n");
				ProcedureStepDTO[] substeps = steps[i].getSteps();
				if (substeps != null && substeps.length > 0) {
					appendProcedureSteps(substeps, text, "\t" + number);
				}
			}
		}
	}
	
	/**
	 * Numbers steps the same way but uses each step's plain documentation as the text; a null
	 * plain text leaves just the number. After a step and its substeps come that step's
	 * extensions, lettered under its number. For example, step 2 with two extensions is followed
	 * by "2.a." and "2.b.".
	 */
	private static void appendFoeSteps(FOEStepDTO[] steps, StringBuffer text, String precedingStepNumber) {
		if (steps != null) {
			for(int i = 0; i < steps.length; i++) {
				String number = precedingStepNumber + (i + 1) + ".";
				DocumentationDTO doc = steps[i].getDocumentation();
				text.append(number).append(" ");
				String content = doc.getPlain();
				if (content != null) {
					text.append(content);
				}
				text.append("\n");
				FOEStepDTO[] substeps = steps[i].getSteps();
				if (substeps != null && substeps.length > 0) {
					appendFoeSteps(substeps, text, "\t" + number);
				}
				FOEExtensionDTO[] extensions = steps[i].getExtensions();
				if (extensions != null && extensions.length > 0) {
					// Trimming strips the tab indentation, so extensions of nested steps are not
					// indented; for example "\t1.2." leads to "1.2.a.".
					appendFoeExtensions(extensions, text, number.trim());
				}
			}
		}
	}
	
	/**
	 * Letters extensions a, b, c and so on after the prefix, computed as 'a' + i. Steps inside an
	 * extension restart at "\t1." rather than continuing the extension number; for example, under
	 * "2.a." its steps read "\t1.", "\t2.".
	 */
	private static void appendFoeExtensions(FOEExtensionDTO[] extensions, StringBuffer text, String precedingStepNumber) {
		if (extensions != null) {
			for(int i = 0; i < extensions.length; i++) {
				String number = precedingStepNumber + (char)('a' + i) + ".";
				DocumentationDTO doc = extensions[i].getDocumentation();
				text.append(number).append(" ");
				String content = doc.getPlain();
				if (content != null) {
					text.append(content);
				}
				text.append("\n");
				FOEStepDTO[] substeps = extensions[i].getSteps();
				if (substeps != null && substeps.length > 0) {
					appendFoeSteps(substeps, text, "\t");
				}
			}
		}
	}

	/**
	 * @param updateId use 0 to mark all messages read
	 */
	public void markAsRead(int updateId) throws PersistentException {
		// An id of 0 or below marks every update of the user as read. A positive id marks only
		// that update, and only if it belongs to the user. Each row is saved individually, and the
		// user's clients are notified even when nothing matched.
		TWPublisherUpdateCriteria c = new TWPublisherUpdateCriteria();
		c.createUserCriteria().createInfoCriteria().userInfoId.eq(getServerHash().getUserInfoId());
		if (updateId > 0) {
			c.Id.eq(updateId);
		}
		for(TWPublisherUpdate message : c.listTWPublisherUpdate()) {
			message.setIsRead(true);
			TWPublisherUpdateDAO.save(message);
		}
	
		// notify other clients of user about changed data
		SelriTiaRefreshController.getInstance().notifyDiagramChanged(getServerHash().getUserInfoId(), false);
	}

	/**
	 * Returns a null value when the update does not belong to the user. Otherwise it wraps the
	 * notification DTO and, when the update has topic content, adds that topic's contents and
	 * replies from the last read content id on, plus the detail that matches the action type. It
	 * then records the shown topic and replies hash on both hashes and notifies the user's
	 * clients. Every found update is saved as read, with or without topic content.
	 */
	public SelriTiaRequestResult<NotificationDetailDTO> getNotificationDetail(int updateId) throws PersistentException {
		TWPublisherUpdateCriteria c = new TWPublisherUpdateCriteria();
		c.createUserCriteria().createInfoCriteria().userInfoId.eq(getServerHash().getUserInfoId());
		c.Id.eq(updateId);
		TWPublisherUpdate update = c.uniqueTWPublisherUpdate();
		NotificationDetailDTO detail = null;
		if (update != null) {
			detail = new NotificationDetailDTO();
			detail.setNotification(toNotificationDTO(update));
			// if this is there, load the topic content (otherwise, no detail present)
			TWPublisherTopicContent topicContent = update.getTopicContent();
			if (topicContent != null) {
				ShowingSelriTiaTopic showingTopic = new ShowingSelriTiaTopic();
				showingTopic.setTopicId(topicContent.getReplyToTopic().getTopicId());
				
				// load the topic contents and replies from the last read one on
				long latestPostDate = 0;
				List<TopicContentDTO> contents = new ArrayList<TopicContentDTO>();
				List<TopicReplyDTO> threads = new ArrayList<TopicReplyDTO>();
				TWPublisherTopicContentCriteria tcc = new TWPublisherTopicContentCriteria();
				tcc.replyToTopicId.eq(topicContent.getReplyToTopic().getId());
				// Ordered by post date, then mark index, so latestPostDate ends as the date of the
				// last item in this order.
				tcc.postDate.order(true);
				tcc.markIndex.order(true);
				// ge includes the content with the last read id itself.
				tcc.topicContentId.ge(update.getLastReadTopicContentId());
				for(TWPublisherTopicContent item : tcc.listTWPublisherTopicContent()) {
					if (item.getIsReply()) {
						threads.add(SelriTiaTopicHandler.toReplyDTO(item));
					}
					else {
						contents.add(SelriTiaTopicHandler.toTopicContentDTO(item));
					}
					// Overwritten for each item. When the query returns nothing it stays 0, which
					// then becomes the replies hash.
					latestPostDate = item.getPostDate().getTime();
				}
				// The arrays stay null rather than empty when no item of that kind exists.
				if (!contents.isEmpty()) {
					detail.setContents(contents.toArray(new TopicContentDTO[contents.size()]));
				}
				if (!threads.isEmpty()) {
					detail.setReplies(threads.toArray(new TopicReplyDTO[threads.size()]));
				}
				
				// load documentation, flow of events steps, etc. depending on action type
				Integer actionType = update.getActionType();
				if (actionType != null && update.getDiagramId() != null) {
					TWPublishDiagramCriteria diagramCriteria = new TWPublishDiagramCriteria();
					diagramCriteria.Id.eq(update.getDiagramId());
					TWPublishDiagram diagram = diagramCriteria.uniqueTWPublishDiagram();
					
					if (diagram != null) {
						TWProject project = diagram.getProject();
						TWBranch branch = diagram.getBranch();
						
						if (update.getModelId() != null) {
							ShapeDetailDTO details = PublishExporter.readShapeDetail(getServerHash().getUserInfoId(), project, branch, update.getModelId());
							if (details != null) {
								String compositeId = update.getTopicContent().getReplyToTopic().getCompositeId();
								switch(actionType) {
									case 3:
									{
										detail.setDocumentation(details.getDocumentation());
										break;
									}
									case 4:
									{
										detail.setReferences(details.getReferences());
										break;
									}
									case 5:
									{
										// Only the first procedure with a matching id is used. The
										// break leaves just this loop, and the one after the loop
										// leaves the switch.
										for(ProcedureDTO proc : details.getProcedures()) {
											if (proc.getId().equals(compositeId)) {
												detail.setProcedure(proc);
												break;
											}
										}
										break;
									}
									case 6:
									{
										FlowOfEventDTO[] foes = details.getFlowOfEvents();
										if (foes != null) {
											for(FlowOfEventDTO foe : foes) {
												if (foe.getId().equals(compositeId)) {
													detail.setFlowOfEvent(foe);
													break;
												}
											}
										}
										break;
									}
									case 8:
									case 9:
									case 10:
									{
										// Action 8 keeps only composites of type "attribute" and 9
										// only "operation"; 10 leaves the type null and sends all
										// composites unfiltered.
										CompositeDetailDTO[] attrs = details.getCompositeDetails();
										if (attrs != null) {
											String type = null;
											if (actionType.intValue() == 8) {
												type = "attribute";
											}
											else if (actionType.intValue() == 9) {
												type = "operation";
											}
											if (type != null) {
												List<CompositeDetailDTO> usedAttrs = new ArrayList<CompositeDetailDTO>();
												for(CompositeDetailDTO attr : attrs) {
													if (type.equals(attr.getType())) {
														usedAttrs.add(attr);
													}
												}
												attrs = usedAttrs.toArray(new CompositeDetailDTO[usedAttrs.size()]);
											}
										}
										detail.setCompositeDetails(attrs);
										break;
									}
									case 11:
									{
										detail.setTaggedValues(details.getTaggedValues());
										break;
									}
									case 12:
									{
										detail.setRequirements(details.getRequirements());
										break;
									}
								}
							}
						}
						else if (actionType == 3 || actionType == 4) {
							DiagramDetailDTO details = PublishExporter.readDiagramDetail(project, branch, update.getDiagramId());
							if (details != null) {
								switch(actionType) {
									case 3:
									{
										detail.setDocumentation(details.getDocumentation());
										break;
									}
									case 4:
									{
										detail.setReferences(details.getReferences());
										break;
									}
								}
							}
						}
					}
				}
				
				// let client know they've been shown these topic contents
				getServerHash().setShowingTopic(showingTopic);
				// The replies hash is the newest post date sent. It is copied to the client hash
				// so both sides hold the value of what was shown.
				getServerHash().setRepliesHash(latestPostDate);
				clientHash.setRepliesHash(getServerHash().getRepliesHash());
				SelriTiaRefreshController.getInstance().notifyDiagramChanged(getServerHash().getUserInfoId(), false);
			}
	
			// flag update as read
			update.setIsRead(true);
			TWPublisherUpdateDAO.save(update);
		}
		return new SelriTiaRequestResult<NotificationDetailDTO>(clientHash, detail);
	}
	
	/**
	 * Resolves a path under "SelriTia/Attachments/" in the organization repository folder and
	 * creates its parent directories, including any subfolders named in fileName. The file itself
	 * is not created.
	 */
	public static File getAttachmentFile(String fileName) {
		File repoDir = new File(InstanceConfig.getOrganization().getRepositoryFolder(), "SelriTia/Attachments/");
		File file = new File(repoDir, fileName);
		file.getParentFile().mkdirs();
		return file;
	}
	
	/**
	 * Returns normally when access is allowed and throws PermissionException otherwise. For
	 * clientId "swing", the project id of a topic with a reply holding the attachment must be
	 * among the twIds of the user's publisher projects and branches. For any other value, the user
	 * must have a notification whose topic content holds the attachment, or whose topic has a
	 * reply holding it.
	 */
	public static void checkAttachmentAccess(String clientId, int userInfoId, int attachmentId) throws PermissionException, PersistentException {
		if ("swing".equals(clientId)) {
			// load publisher projects/branches that I have access to, and check project on topic of this attachment
			List<String> myProjectIds = new ArrayList<String>();
			TWProjectCriteria projectCriteria = publisherProjectCriteria(userInfoId);
			projectCriteria.setProjection(Projections.property("TwId"));
			myProjectIds.addAll(projectCriteria.list());

			TWBranchCriteria branchCriteria = publisherBranchCriteria(userInfoId);
			branchCriteria.setProjection(Projections.property("TwId"));
			myProjectIds.addAll(branchCriteria.list());

			TWPublisherTopicCriteria topicCriteria = new TWPublisherTopicCriteria();
			topicCriteria.createRepliesCriteria().createAttachmentsCriteria().id.eq(attachmentId);
			// Distinct project ids; uniqueResult expects at most one. A null result means no topic
			// reply holds the attachment, and access is denied.
			topicCriteria.setProjection(Projections.distinct(Projections.property("projectId")));
			String attachmentProjectId = (String) topicCriteria.uniqueResult();

			if (attachmentProjectId == null || !myProjectIds.contains(attachmentProjectId)) {
				throw new PermissionException("You have no permission to access this attachment.");
			}
		}
		else {
			// attachment must be in a TWPublisherTopicContent notification that the user still has
			TWPublisherUpdateCriteria criteria = new TWPublisherUpdateCriteria();
			criteria.createUserCriteria().createInfoCriteria().userInfoId.eq(userInfoId);
			criteria.createTopicContentCriteria().createAttachmentsCriteria().id.eq(attachmentId);
			criteria.setProjection(Projections.rowCount());
			
			// The second, broader query runs only when the direct topic-content check finds
			// nothing.
			if (((Number) criteria.uniqueResult()).intValue() == 0) {
				// alternatively, the attachment may be in a reply of a topic the user has a notification for
				TWPublisherUpdateCriteria criteria2 = new TWPublisherUpdateCriteria();
				criteria2.createUserCriteria().createInfoCriteria().userInfoId.eq(userInfoId);
				criteria2.createTopicContentCriteria().createReplyToTopicCriteria().createRepliesCriteria().createAttachmentsCriteria().id.eq(attachmentId);
				criteria2.setProjection(Projections.rowCount());

				if (((Number) criteria2.uniqueResult()).intValue() == 0) {
					throw new PermissionException("You have no permission to access this attachment.");
				}
			}
		}
	}

	/**
	 * Deletes the named files from the upload area that MemberTaskService resolves for the user
	 * found by client id. Missing names and directories are skipped, and the result of delete is
	 * not checked.
	 */
	public static void deleteAttachments(String clientId, String[] fileNames) {
		// resolve current user
		SelriTiaServerRefreshHash serverHash = SelriTiaRefreshController.getInstance().findHash(clientId);

		for(String fileName : fileNames) {
			File file = MemberTaskService.getUploadFile(serverHash.getUserInfoId(), fileName);
			// The isFile check keeps directories from being deleted.
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * Resolves a share code to its diagram, shares that diagram with the current user on behalf of
	 * the share's original sharer, and returns the diagram id with its project or branch. Returns
	 * a null value when the code is unknown or the current user cannot be loaded. Each successful
	 * call runs shareDiagram again.
	 */
	public SelriTiaRequestResult<OpenShareDTO> openShare(String shareCode) throws PersistentException {
		PmDiagramShareCriteria shareCriteria = new PmDiagramShareCriteria();
		shareCriteria.shareCode.eq(shareCode);
		PmDiagramShare share = shareCriteria.uniquePmDiagramShare();
		if (share == null) {
			return new SelriTiaRequestResult<OpenShareDTO>(clientHash, null);
		}

		VPUserCriteria userCriteria = new VPUserCriteria();
		userCriteria.createInfoCriteria().userInfoId.eq(getServerHash().getUserInfoId());
		VPUser openBy = userCriteria.uniqueVPUser();
		if (openBy == null) {
			return new SelriTiaRequestResult<OpenShareDTO>(clientHash, null);
		}

		// share the diagram with the opening user
		TWPublishDiagram diagram = share.getDiagram();
		SelriTiaDiagramService.shareDiagram(diagram, share.getSharedBy(), new VPUser[]{openBy}, true);

		OpenShareDTO dto = new OpenShareDTO();
		dto.setDiagramId(diagram.getDiagramId());
		
		SelriTiaProjectDTO project = new SelriTiaProjectDTO();
		TWBranch branch = diagram.getBranch();
		TWProject tWProject = diagram.getProject();
		// A branch diagram reports the branch twId with the parent project's name. A project
		// diagram has a null branch name.
		if (branch != null) {
			project.setTwId(branch.getTwId());
			project.setName(ProjectNames.displayNameOf(branch.gettWProject()));
			project.setBranchName(branch.getBranchName());
		}
		else {
			project.setTwId(tWProject.getTwId());
			project.setName(ProjectNames.displayNameOf(tWProject));
			project.setBranchName(null);
		}
		dto.setProject(project);
		
		return new SelriTiaRequestResult<OpenShareDTO>(clientHash, dto);
	}
	
}
