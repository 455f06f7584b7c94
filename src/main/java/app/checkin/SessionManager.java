/*
 * Keeps the server's list of logged-in user sessions in a Vector, merging in sessions loaded from
 * a file cache and handing callers an array snapshot. getActiveSessions is the hub: lookups call
 * it, and it pulls cached sessions, drops stale ones and rebuilds the snapshot only when something
 * may have changed. addSession and removeSession change the Vector and clear the snapshot so the
 * next read rebuilds it. createSession builds a session from a logged-in user, fills in its flags
 * and permissions, then registers and logs it. persist writes the current snapshot back to the
 * cache.
 */
package app.checkin;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import app.org.AppConfig;
import app.org.InstanceConfig;
import app.teamwork.FileCache;

/** 
 * Keeps the active user sessions, backed by a file cache.
 *
 */
public class SessionManager {

	/**
	 * Writes to the logger named "access", which createSession uses for login lines.
	 */
	private static Log log = LogFactory.getLog("access");
	/**
	 * Tells whether an active session has the same session id
	 */
	public boolean containsSession(app.servercomm.UserSession value) {
		// Anything not a UserSession, null included, fails the instanceof test and yields false
		// without scanning.
		boolean rc = false;
		if (value instanceof UserSession) {
			UserSession myValue = (UserSession)value;
			UserSession[] allSessions = getActiveSessions();
			if (allSessions != null) {
				String sessId = myValue.getSessionId();
				int sessionCount = allSessions.length;
				// The loop stops at the first session whose id is equal, so rc ends true on any
				// match.
				for (int i=0; !rc && i<sessionCount; i++) {
					UserSession currSession = allSessions[i];
					rc = (sessId.equals(currSession.getSessionId()));
				}
			}
		}
		return rc;
	}

	/**
	 * Updates the last access time of the active session with the same session id
	 */
	public boolean touchSession(app.servercomm.UserSession value) {
		boolean rc = false;
		if (value instanceof UserSession) {
			UserSession myValue = (UserSession)value;
			UserSession[] allSessions = getActiveSessions();
			if (allSessions != null) {
				String sessId = myValue.getSessionId();
				int sessionCount = allSessions.length;
				// Only the first session with an equal id is touched; the loop ends once rc turns
				// true.
				for (int i=0; !rc && i<sessionCount; i++) {
					UserSession currSession = allSessions[i];
					rc = (sessId.equals(currSession.getSessionId()));
					if (rc) {
						allSessions[i].touch();
					}
				}
			}
		}
		if (!rc && value instanceof UserSession) {
			UserSession untrusted = (UserSession)value;
		}
		return rc;
	}

	/**
	 * Returns all active sessions of the given e-mail address
	 */
	public UserSession[] findSessionsByEmail(String emailAddr) {
		// The result is never null: with a null address or no active sessions an empty array is
		// returned.
		List retList = new ArrayList();
		if (emailAddr != null) {
			UserSession[] allSessions = getActiveSessions();
			if (allSessions != null) {
				int sessionCount = allSessions.length;
				for (int i=0; i<sessionCount; i++) {
					UserSession currSession = allSessions[i];
					String currAddr = currSession.getUserName();
					// The address is compared with each session's user name, not its client
					// address, and the match is exact and case-sensitive.
					if (currAddr != null && emailAddr.equals(currAddr)) {
						retList.add(currSession);
					}
				}
			}
		}
		UserSession[] retArray = new UserSession[retList.size()];
		retList.toArray(retArray);
		return retArray;
	}
	/**
	 * Returns the first active session of the given e-mail address and kind
	 */
	public UserSession findSessionByEmail(String emailAddr, boolean external) {
		UserSession rc = null;
		if (emailAddr != null) {
			UserSession[] allSessions = getActiveSessions();
			if (allSessions != null) {
				int sessionCount = allSessions.length;
				// Returns the first session in snapshot order whose user name equals the address
				// and whose external flag equals the argument, or null.
				for (int i=0; rc == null && i<sessionCount; i++) {
					UserSession currSession = allSessions[i];
					String currAddr = currSession.getUserName();
					if (currAddr != null && emailAddr.equals(currAddr) && currSession.getExternal() == external) {
						rc = currSession;
					}
				}
			}
		}
		return rc;
	}
/**
 * Live list of sessions; it is changed only inside synchronized methods and by refreshFromCache.
 */
private Vector<UserSession> sessions = null;
private FileCache<UserSession> sessionCache;
public SessionManager() {
	super();
	sessions = new Vector<UserSession>(5);
	// The cache gets a key mapper built on this manager, so it must be created after sessions
	// exists.
	sessionCache = FileCache.create(UserSession.class, "session", new SessionKeyMapper(this));
}
	public void persist() {
		if (sessionCache!=null) {
			// Stores the current snapshot, which may be null if no session has ever been added.
			sessionCache.store(getActiveSessions());
		}
	}
	/**
	 * Loads the default organization's cached sessions and appends them all; returns true only
	 * when at least one was added, which tells getActiveSessions to rebuild its snapshot.
	 */
	private synchronized boolean refreshFromCache() {
		boolean rc = false; 
		if (sessionCache!=null) {
			int orgId = InstanceConfig.getDefaultOrganizationId();
			List cachedSessions = sessionCache.load(orgId);
			if (cachedSessions!=null && !cachedSessions.isEmpty()) {
				sessions.addAll(cachedSessions);
				rc = true;
			}
		}
		return rc;
	}
	/**
	 * Creates a session for a logged in user.
	 */
	public UserSession createSession(VPUser vpUser, String origin, boolean external) {
		UserSession trustedCppUser = new UserSession(vpUser.getTwId(), vpUser.getInfo().getUserInfoId(), external);
		trustedCppUser.setClientAddress(vpUser.getInfo().getEmail());
		trustedCppUser.setUserName(vpUser.getInfo().getName());
		// Read-only starts from the user's viewer flag, but internal sessions override it to true
		// just below.
		trustedCppUser.setReadOnly(vpUser.getPmViewer());
		if (!external) {
			trustedCppUser.setReadOnly(true);
			final VPOrganization organization = InstanceConfig.getOrganization();
			// Admin is true only when the organization's value is present and verifying it against
			// the organization name returns the exact string "true".
			trustedCppUser.setAdmin(organization.getBefore141()!=null && "true".equals(SignedTokens.verifyText(organization.getName(),organization.getBefore141())));
			LicenseData licData = new LicenseGenerator().decodeLicense(vpUser.getInfo().getEmail(),vpUser.getLicense());
			// The timeout is set to the licence edition, or 0 when the licence cannot be decoded.
			trustedCppUser.setSessionTimeout(licData==null?0:licData.getEdition());
			trustedCppUser.setUser(vpUser);
		}
		final ProjectPermissions permissions =
			new ProjectPermissions(vpUser.getTwId(), AppConfig.projectPermissionsEnabled);
		trustedCppUser.setCanCreateUser(permissions.isCreateUser());
		trustedCppUser.setCanUpdateUser(permissions.isUpdateUser());
		trustedCppUser.setCanCreateGroup(permissions.isCreateGroup());
		trustedCppUser.setCanUpdateGroup(permissions.isUpdateGroup());
		trustedCppUser.setCanCreateProject(permissions.isCreateTwProject());
		trustedCppUser.setCanUpdateProject(permissions.isUpdateTwProject());
		trustedCppUser.setCanDeleteProject(permissions.isDeleteTwProject());
		int[] permittedFolders = permissions.getProjectIds();
		trustedCppUser.setCommitRightsFromIds(permittedFolders);
		// With project permissions turned on, each fine-grained right comes from the user's
		// permissions; otherwise the fixed defaults in the else branch apply to every user.
		if (AppConfig.projectPermissionsEnabled) {
			trustedCppUser.setCanAccessLockedContent(permissions.isAllowAccessLockedContent());
			trustedCppUser.setCanManageReferenceProject(permissions.isManageRefProject());
			trustedCppUser.setCanChangeProjectOptions(permissions.isChangeProjectOptions());
			trustedCppUser.setCanConfigProjectStereotype(permissions.isConfigProjectStereotype());
			trustedCppUser.setCanConfigProjectManagementLookups(permissions.isProjectManagementLookups());
			trustedCppUser.setCanConfigViewpoints(permissions.isConfigViewpoints());
			trustedCppUser.setCanConfigDefaultTaggedValues(permissions.isConfigDefaultTaggedValues());
			trustedCppUser.setCanConfigBusinessRuleKeywords(permissions.isBusinessRuleKeywords());
			trustedCppUser.setCanConfigRequirements(permissions.isConfigRequirements());
			trustedCppUser.setCanDesignPattern(permissions.isConfigDesignPattern());
			trustedCppUser.setCanChangeDocumentTemplate(permissions.isChangeDocTemplate());
			trustedCppUser.setCanManageProjectPublish(permissions.isManageProjectPublish());
			trustedCppUser.setCanConfigAutoMirrorModelElement(permissions.isAutoMirrorModel());
			trustedCppUser.setCanConfigUeXcelerStatus(permissions.isConfigUxStatus());
			trustedCppUser.setCanUseCustomProcessCanvas(permissions.isCustomProcessCanvas());
			trustedCppUser.setCanCreateTag(permissions.isTwCreateTag());
			trustedCppUser.setCanCreateBranch(permissions.isTwCreateBranch());
			trustedCppUser.setCanMergeBranch(permissions.isTwMergeBranch());
			trustedCppUser.setCanDeleteBranch(permissions.isTwDeleteBranch());
		}
		else {
			trustedCppUser.setCanAccessLockedContent(false);
			trustedCppUser.setCanManageReferenceProject(true);
			trustedCppUser.setCanChangeProjectOptions(true);
			trustedCppUser.setCanConfigProjectStereotype(true);
			trustedCppUser.setCanConfigProjectManagementLookups(true);
			trustedCppUser.setCanConfigViewpoints(true);
			trustedCppUser.setCanConfigDefaultTaggedValues(true);
			trustedCppUser.setCanConfigBusinessRuleKeywords(true);
			trustedCppUser.setCanConfigRequirements(true);
			trustedCppUser.setCanDesignPattern(true);
			trustedCppUser.setCanChangeDocumentTemplate(true);
			trustedCppUser.setCanManageProjectPublish(false);
			trustedCppUser.setCanConfigUeXcelerStatus(false);
			trustedCppUser.setCanConfigAutoMirrorModelElement(false);
			trustedCppUser.setCanUseCustomProcessCanvas(false);
			trustedCppUser.setCanCreateTag(true);
			trustedCppUser.setCanCreateBranch(true);
			trustedCppUser.setCanMergeBranch(true);
			trustedCppUser.setCanDeleteBranch(true);
		}
		trustedCppUser.setOrigin(origin);
		trustedCppUser.setOrgId(vpUser.getOrgId());
		// The session joins the live list before its login line is written; the boolean result of
		// addSession is not checked.
		addSession(trustedCppUser);
		// Only a hash of the session id is logged, the id itself grants access
		log.info(origin +" - Login: " + vpUser.getInfo().getEmail() + ", session: " + Integer.toHexString(Objects.hashCode(trustedCppUser.getSessionId())));
		return trustedCppUser;
	}
	/**
	 * Snapshot returned by getActiveSessions; null means it must be rebuilt on the next read.
	 */
	private UserSession[] cachedSessions = null;
	private boolean hasStaleSession() {
		// Runs only when cachedSessions is non-null, since getActiveSessions checks that first and
		// the or-chain stops there.
		for (UserSession session : cachedSessions) {
			if (session.isStale()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Purge stale sessions, add new ones from cache and returns an array of active sessions.
	 * The array should be treated as a snapshot that is good at the time of access
	 * @return
	 */
	public synchronized UserSession[] getActiveSessions() {
		// Rebuilds when the cache added sessions, when there is no snapshot, or when a snapshot
		// entry has gone stale. For example, live sessions A and B with B stale leave A alone in
		// the new snapshot.
		if (refreshFromCache() || cachedSessions==null || hasStaleSession()) {
			// With no live sessions the snapshot is not rebuilt, so the previous array, or null,
			// is returned.
			if (sessions.size()>0) {
				List stale = new ArrayList();
				for (UserSession session : sessions) {
					if (session.isStale()) {
						stale.add(session);
					}
				}
				// Stale sessions are collected first and removed afterwards, so the Vector is not
				// changed while it is being iterated.
				sessions.removeAll(stale);
				cachedSessions = sessions.toArray(new UserSession[sessions.size()]);
			}
		}
		return cachedSessions;
	}
	/**
	 * Adds a new session.
	 * @param newSession
	 */
	public synchronized boolean addSession(UserSession newSession) {
		boolean success = false;
		refreshFromCache();
		// Duplicates are detected with contains, so two sessions that are equal to each other
		// cannot both be added.
		if (newSession!=null && !sessions.contains(newSession)) {
			sessions.add(newSession);
			// Clearing the snapshot makes the next getActiveSessions rebuild it with the new
			// session.
			cachedSessions = null;
			success = true;
		}
		return success;
	}
	/**
	 * Removes a session.
	 */
	public synchronized boolean removeSession(UserSession oldSession) {
		boolean success = false;
		// Refreshing first lets a session that exists only in the file cache be found and removed.
		refreshFromCache();
		if (oldSession!=null && sessions.contains(oldSession)) {
			sessions.remove(oldSession);
			cachedSessions = null;
			success = true;
		}
		return success;
	}
	public UserSession findSessionById(String sessionKey) {
		UserSession rc = null;
		if (sessionKey != null) {
			UserSession[] allSessions = getActiveSessions();
			if (allSessions != null) {
				int sessCount = allSessions.length;
				// Returns the first session whose id equals the key, or null for a null key or no
				// match.
				for (int i=0; rc==null && i<sessCount; i++) {
					UserSession currSess = allSessions[i];
					if (sessionKey.equals(currSess.getSessionId())) {
						rc = currSess;
					}
				}
			}
		}
		return rc;
	}
	
	/**
	 * Tells if there are no sessions
	 * @return
	 */
	public boolean isEmpty() {
		// Reads the live list rather than the snapshot, so stale sessions not yet purged by
		// getActiveSessions still count.
		refreshFromCache();
		return sessions.isEmpty();
	}
	/**
	 * Returns session count
	 * @return
	 */
	public int size() {
		// Like isEmpty, this counts the live list after a cache refresh, including stale sessions
		// not yet purged.
		refreshFromCache();
		return sessions.size();
	}
}
