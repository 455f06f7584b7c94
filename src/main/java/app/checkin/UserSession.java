/*
 * Holds the per-login state of one user: a session id fixed at creation, identity fields, boolean
 * rights, commit rights per folder and license objects. SessionManager.createSession fills it
 * through the setters, and SessionManager uses isStale and touch to expire it or keep it alive.
 * Several inherited accessors read and write fields whose names differ from the accessor's, so the
 * field behind each accessor is given at that field or method. Rights are exposed as fixed-order
 * UserRightInfo arrays built fresh on each call.
 */
package app.checkin;

import com.vp.vpserver.server.jsp.UserRightInfo;
import com.vp.vpserver.server.jsp.UserRightInfo.CommitRightInFolder;
import com.vp.vpserver.server.model.VPUser;

import java.util.ArrayList;
import java.util.Collection;

import org.orm.PersistentException;

import app.license2.LicenseLoader;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

/**
 * Contains user information related to the user login
 *
 */

public class UserSession
		extends app.servercomm.UserSession {

	/**
	 * Drawn from IdGenerator when the object is built and never reassigned, so each instance keeps
	 * one id, which getSessionId returns.
	 */
	private  String          sessionToken      =
			IdGenerator.newId();
	/**
	 * Read and written by getClientHost and setClientHost. isStale picks the short timeout when it
	 * equals "web".
	 */
	private  String          clientType;
	/**
	 * Filled only by setLocale and returned by getClientAddress.
	 */
	private  String          serverUrl;
	private  String          origin    = null;
	private  String          viewerId;
	private  String          userTwId;
	private  int             userInfoId;
	/**
	 * Written by setClientAddress and returned by getUserName. The e-mail lookups in
	 * SessionManager compare against it.
	 */
	private  String          email;
	/**
	 * Set by setUserName and returned by getFullName.
	 */
	private  String          userName;
	/**
	 * Backs isSecure and setSecure.
	 */
	private  boolean         enabled = false;
	private  boolean         canCreateUser;
	private  boolean         canUpdateUser;
	private  boolean         canCreateGroup;
	private  boolean         canUpdateGroup;
	private  boolean         canCreateProject;
	private  boolean         canUpdateProject;
	private  boolean         canDeleteProject;
	private  CommitRightInFolder[] commitRights;
	private  boolean         canAccessLockedContent;
	private  boolean         canManageReferenceProject;
	private  boolean         canChangeProjectOptions;
	private  boolean         canConfigProjectStereotype;
	private  boolean         canConfigDefaultTaggedValues;
	private  boolean         canConfigRequirements;
	private  boolean         canConfigProjectManagementLookups;
	private  boolean         canConfigViewpoints;
	private  boolean         canConfigBusinessRuleKeywords;
	private  boolean         canConfigUeXcelerStatus;
	private  boolean         canDesignPattern;
	private  boolean         canChangeDocumentTemplate;
	private  boolean         canManageProjectPublish;
	private  boolean         canConfigAutoMirrorModelElement;
	private  boolean         canUseCustomProcessCanvas;
	private  boolean         canCreateTag;
	private  boolean         canCreateBranch;
	private  boolean         canMergeBranch;
	private  boolean         canDeleteBranch;
	private  boolean         external;
	private  int             orgId;
	/**
	 * Epoch milliseconds of the last touch. It stays 0 after the no-argument constructor until
	 * touch is called, and isStale reports such a session as stale.
	 */
	private  long            lastAccess;
	/**
	 * Backs isReadOnly and setReadOnly.
	 */
	private  boolean         trusted = false;
	private  boolean         expiredFlag = false;
	/**
	 * Backs getSessionTimeout and setSessionTimeout. createSession stores a license edition here.
	 */
	private  int             accessLevel;
	/**
	 * Backs isAdmin and setAdmin.
	 */
	private  boolean         before141;
	/**
	 * multiUser backs isEnabled and setEnabled; maxSessions below backs getRetryCount and
	 * setRetryCount.
	 */
	private  boolean         multiUser;
	private  int             maxSessions;
	/**
	 * locale backs getCompany and setCompany; timeZone below backs getDepartment and
	 * setDepartment.
	 */
	private  String          locale;
	private  String          timeZone;
	/**
	 * Returned as follows: onlineLicense by getPermissions, formsLicense by getProfile,
	 * tabularLicense by getPreferences, infoartLicense by getContext and licenseInfo by
	 * getAuditInfo. setUser is the only writer of these fields.
	 */
	private  License         onlineLicense;
	private  BasicLicense    formsLicense;
	private  PersistedLicense tabularLicense;
	/**
	 * Backs getStatus and setStatus.
	 */
	private  short           permissionLevel;
	private  StandardLicense     infoartLicense;
	private  app.license2.License    licenseInfo;
	/**
	 * Backs isTrusted and setTrusted. It is separate from expiredFlag, which isExpired reads.
	 */
	private  boolean         expired;
/**
 * Leaves lastAccess at 0 and every right false. The session id is still generated by its field
 * initializer.
 */
public UserSession() {
	super();
}
	public void setExternal(boolean b) {
		external = b;
	}

	//Invoked by SessionManager
	public void setViewerId(String role) {
		viewerId = role;
	}

	public void setUserInfoId(int id) {
		userInfoId = id;
	}
/**
 * The role value is stored as both the role and the TwId. touch starts the staleness clock at
 * construction.
 */
public UserSession(String role, int id, boolean external) {
	super();
	viewerId = role;
	userTwId = role;
	userInfoId = id;
	this.external = external;
	touch();
}

	/**
	 * @return String
	 */
	@Override
	public String getSessionId() {
		return sessionToken;
	}

	/**
	 * @return String
	 */
	@Override
	public String getClientHost() {
		return clientType;
	}

	@Override
	public void setClientHost(String type) {
		this.clientType = type;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	@Override
	public void setSecure(boolean secure) {
		enabled = secure;
	}

	/**
	 * @return boolean
	 */
	@Override
	public boolean isSecure() {
		return enabled;
	}

	@Override
	public void setClientAddress(String address) {
		this.email = address;
	}

	/**
	 * @return String
	 */
	@Override
	public String getUserName() {
		return email;
	}

	/**
	 * @return String
	 */
	@Override
	public String getFullName() {
		return userName;
	}

	/**
	 * Sets the user name
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @return String
	 */
	/** The TwId the session was created for (createSession passes the user's TwId). */
	@Override
	public String getUserTwId() {
		return userTwId;
	}

	@Override
	public String getRole() {
		return viewerId;
	}

	/**
	 * Returns the user info id
	 */
	@Override
	public int getAccessLevel() {
		// Returns userInfoId, the id from the constructor or setUserInfoId, not the accessLevel
		// field.
		return userInfoId;
	}

	public boolean getCanCreateUser() {
		return canCreateUser;
	}
	public void setCanCreateUser(boolean value) {
		canCreateUser = value;
	}
	public boolean getCanUpdateUser() {
		return canUpdateUser;
	}
	public void setCanUpdateUser(boolean value) {
		canUpdateUser = value;
	}
	public boolean getCanCreateGroup() {
		return canCreateGroup;
	}
	public void setCanCreateGroup(boolean value) {
		canCreateGroup = value;
	}
	public boolean getCanUpdateGroup() {
		return canUpdateGroup;
	}
	public void setCanUpdateGroup(boolean value) {
		canUpdateGroup = value;
	}
	public boolean getCanCreateProject() {
		return canCreateProject;
	}
	public void setCanCreateProject(boolean value) {
		canCreateProject = value;
	}
	public boolean getCanUpdateProject() {
		return canUpdateProject;
	}
	public void setCanUpdateProject(boolean value) {
		canUpdateProject = value;
	}
	public boolean getCanDeleteProject() {
		return canDeleteProject;
	}
	public void setCanDeleteProject(boolean value) {
		canDeleteProject = value;
	}
	public boolean getCanAccessLockedContent() {
		return canAccessLockedContent;
	}
	public void setCanAccessLockedContent(boolean value) {
		canAccessLockedContent = value;
	}
	public boolean getCanManageReferenceProject() {
		return canManageReferenceProject;
	}
	public void setCanManageReferenceProject(boolean value) {
		canManageReferenceProject = value;
	}
	public boolean getCanChangeProjectOptions() {
		return canChangeProjectOptions;
	}
	public void setCanChangeProjectOptions(boolean value) {
		canChangeProjectOptions = value;
	}
	public boolean getCanConfigProjectStereotype() {
		return canConfigProjectStereotype;
	}
	public void setCanConfigProjectStereotype(boolean value) {
		canConfigProjectStereotype = value;
	}
	public boolean getCanConfigProjectManagementLookups() {
		return canConfigProjectManagementLookups;
	}
	public void setCanConfigProjectManagementLookups(boolean value) {
		canConfigProjectManagementLookups = value;
	}
	public boolean getCanConfigViewpoints() {
		return canConfigViewpoints;
	}
	public void setCanConfigViewpoints(boolean value) {
		canConfigViewpoints = value;
	}
	public boolean getCanConfigDefaultTaggedValues() {
		return canConfigDefaultTaggedValues;
	}
	public void setCanConfigDefaultTaggedValues(boolean value) {
		canConfigDefaultTaggedValues = value;
	}
	public boolean getCanConfigBusinessRuleKeywords() {
		return canConfigBusinessRuleKeywords;
	}
	public void setCanConfigBusinessRuleKeywords(boolean value) {
		canConfigBusinessRuleKeywords = value;
	}
	public boolean getCanConfigUeXcelerStatus() {
		return canConfigUeXcelerStatus;
	}
	public void setCanConfigUeXcelerStatus(boolean value) {
		canConfigUeXcelerStatus = value;
	}
	public boolean getCanConfigRequirements() {
		return canConfigRequirements;
	}
	public void setCanConfigRequirements(boolean value) {
		canConfigRequirements = value;
	}
	public boolean getCanDesignPattern() {
		return canDesignPattern;
	}
	public void setCanDesignPattern(boolean value) {
		canDesignPattern = value;
	}
	public boolean getCanChangeDocumentTemplate() {
		return canChangeDocumentTemplate;
	}
	public void setCanChangeDocumentTemplate(boolean value) {
		canChangeDocumentTemplate = value;
	}
	public void setCanManageProjectPublish(boolean canManageProjectPublish) {
		this.canManageProjectPublish = canManageProjectPublish;
		
	}
	public boolean getCanManageProjectPublish() {
		return canManageProjectPublish;
	}
	
	public boolean getCanConfigAutoMirrorModelElement() {
		return canConfigAutoMirrorModelElement;
	}
	public void setCanConfigAutoMirrorModelElement(boolean value) {
		canConfigAutoMirrorModelElement = value;
	}
	
	public boolean getCanUseCustomProcessCanvas() {
		return canUseCustomProcessCanvas;
	}
	public void setCanUseCustomProcessCanvas(boolean value) {
		canUseCustomProcessCanvas = value;
	}

	public void setCanCreateTag(boolean canCreateTag) {
		this.canCreateTag = canCreateTag;
	}
	public boolean getCanCreateTag() {
		return canCreateTag;
	}

	public void setCanCreateBranch(boolean canCreateBranch) {
		this.canCreateBranch = canCreateBranch;
	}
	public boolean getCanCreateBranch() {
		return canCreateBranch;
	}
	
	public void setCanMergeBranch(boolean canMergeBranch) {
		this.canMergeBranch = canMergeBranch;
	}
	public boolean getCanMergeBranch() {
		return canMergeBranch;
	}
	
	public void setCanDeleteBranch(boolean canDeleteBranch) {
		this.canDeleteBranch = canDeleteBranch;
	}
	public boolean getCanDeleteBranch() {
		return canDeleteBranch;
	}
	
	public boolean getExternal() {
		return external;
	}
	public int getOrgId() {
		return orgId;
	}
	public void setOrgId(int value) {
		orgId = value;
	}
	public long getLastAccess() {
		return lastAccess;
	}
	public void touch() {
		lastAccess = System.currentTimeMillis();
	}
	public boolean isStale() {
		boolean rc = false;
		// A "web" client gets 30 minutes (1,800,000 ms); any other value, null included, gets 7
		// days (604,800,000 ms). Both fit in an int, so the int products do not overflow before
		// widening to long.
		long ttl = "web".equals(getClientHost())?(30 * 60 * 1000):(7 * 24 * 60 * 60 * 1000);
		long now = System.currentTimeMillis();
		long expiry = now - ttl;
		// Stale when the last access is at or before now minus the TTL. Example: a web session
		// touched 31 minutes ago has lastAccess = now − 1,860,000, which is not above now −
		// 1,800,000, so it is stale; at 29 minutes it is still live.
		if (getLastAccess()>expiry) {
			rc = false;
		}
		else {
			rc = true;
		}
		return rc;
	}
	@Override
	public UserRightInfo[] getUserRights() {
		// A new seven-entry array on every call, in a fixed order, so a caller can change it
		// without affecting the session.
		UserRightInfo[] realUserRightRecs = new UserRightInfo[7];
		realUserRightRecs [0] = new UserRightInfo("Create user", canCreateUser);
		realUserRightRecs [1] = new UserRightInfo("Update user", canUpdateUser);
		realUserRightRecs [2] = new UserRightInfo("Create group", canCreateGroup);
		realUserRightRecs [3] = new UserRightInfo("Update group", canUpdateGroup);
		realUserRightRecs [4] = new UserRightInfo("Create project", canCreateProject);
		realUserRightRecs [5] = new UserRightInfo("Update project", canUpdateProject);
		realUserRightRecs [6] = new UserRightInfo("Delete project", canDeleteProject);
		return realUserRightRecs;
	}
	public void setCommitRightsFromIds(int[] folderIds) {
		if (folderIds == null) {
			commitRights = null;
		}
		else {
			// Each id becomes one entry named by its decimal string, in array order; for example
			// {3, 12} gives entries "3" and "12". An empty array gives an empty array, not null.
			Collection commitCol = new ArrayList();
			for (int i=0; i<folderIds.length; i++) {
				commitCol.add(new CommitRightInFolder(String.valueOf(folderIds[i])));
			}
			commitRights = (CommitRightInFolder[])commitCol.toArray(new CommitRightInFolder[commitCol.size()]);
		}
	}
	/**
	 * Stores the caller's array reference as given, so later changes to that array show through
	 * getCommitRights.
	 */
	public void setCommitRights(CommitRightInFolder[] commitRightInFolders) {
		commitRights = commitRightInFolders;
	}
	@Override
	public CommitRightInFolder[] getCommitRights() {
		return commitRights;
	}
	@Override
	public UserRightInfo[] getFolderRights() {
		// The size 19 matches the nineteen assignments below. Adding a right needs both a larger
		// size and a new line; otherwise an ArrayIndexOutOfBoundsException is thrown, or the last
		// slot stays null.
		UserRightInfo[] folderRights = new UserRightInfo[19];
		int i = 0;
		folderRights[i++] = new UserRightInfo("Access locked content", canAccessLockedContent);
		folderRights[i++] = new UserRightInfo("Manage reference project", canManageReferenceProject);
		folderRights[i++] = new UserRightInfo("Change project options", canChangeProjectOptions);
		folderRights[i++] = new UserRightInfo("Config project stereotype", canConfigProjectStereotype);
		folderRights[i++] = new UserRightInfo("Config default tagged values", canConfigDefaultTaggedValues);
		folderRights[i++] = new UserRightInfo("Config requirements", canConfigRequirements);
		folderRights[i++] = new UserRightInfo("Config project management lookups", canConfigProjectManagementLookups);
		folderRights[i++] = new UserRightInfo("Config viewpoints", canConfigViewpoints);
		folderRights[i++] = new UserRightInfo("Config business rule keywords", canConfigBusinessRuleKeywords);
		folderRights[i++] = new UserRightInfo("Config UeXceler status", canConfigUeXcelerStatus);
		folderRights[i++] = new UserRightInfo("Design pattern", canDesignPattern);
		folderRights[i++] = new UserRightInfo("Change document template", canChangeDocumentTemplate);
		folderRights[i++] = new UserRightInfo("Manage Project Publish", canManageProjectPublish);
		folderRights[i++] = new UserRightInfo("Config auto mirror model element", canConfigAutoMirrorModelElement);
		folderRights[i++] = new UserRightInfo("Custom Process Canvas", canUseCustomProcessCanvas);
		folderRights[i++] = new UserRightInfo("Create Tag", canCreateTag);
		folderRights[i++] = new UserRightInfo("Create Branch", canCreateBranch);
		folderRights[i++] = new UserRightInfo("Merge Branch", canMergeBranch);
		folderRights[i++] = new UserRightInfo("Delete Branch", canDeleteBranch);

		return folderRights;
	}

	@Override
	public String getClientAddress() {
		// Returns serverUrl from setLocale, not the address given to setClientAddress.
		return serverUrl;
	}
	
	@Override
	public void setLocale(String value) {
		int prtPos = value.indexOf("://");
		if (prtPos>0) {
			prtPos = value.indexOf('/', prtPos + 3);
			if (prtPos>0) {
				serverUrl = value.substring(0, prtPos);
			}
			else {
				serverUrl = value;
			}
		}
	}
	
	@Override
	public boolean isReadOnly() {
		return trusted;
	}
	
	@Override
	public void setReadOnly(boolean value) {
		trusted = value;
	}
	
	@Override
	public void setSessionTimeout(int value) {
		accessLevel = value;
	}
	
	@Override
	public int getSessionTimeout() {
		return accessLevel;
	}		

	@Override
	public void setExpired(boolean value) {
		expiredFlag = value;
	}
	
	@Override
	public boolean isExpired() {
		return expiredFlag;
	}		

	@Override
	public void setAdmin(boolean value) {
		before141 = value;
	}
	
	@Override
	public boolean isAdmin() {
		return before141;
	}
	
	@Override
	public void setEnabled(boolean value) {
		multiUser = value;
	}
	
	@Override
	public boolean isEnabled() {
		return multiUser;
	}	
	
	@Override
	public void setRetryCount(int value) {
		maxSessions = value;
	}
	
	@Override
	public int getRetryCount() {
		return maxSessions;
	}	

	@Override
	public String getCompany() {
		return locale;
	}
	
	@Override
	public void setCompany(String value) {
		locale = value;
	}
	
	@Override
	public void setDepartment(String value) {
		timeZone = value;
	}
	
	@Override
	public String getDepartment() {
		return timeZone;
	}

	@Override
	public void setUser(VPUser user) {
		// Each of the four loaders gets the user's e-mail together with the matching stored
		// license value.
		onlineLicense = License.loadLicense(user.getInfo().getEmail(),user.getOnlineLicense());
		formsLicense = BasicLicense.load(user.getInfo().getEmail(), user.getFormsLicense());
		tabularLicense = PersistedLicense.loadOrCreate(user.getInfo().getEmail(), user.getTabularLicense());
		infoartLicense = StandardLicense.load(user.getInfo().getEmail(), user.getInfoartLicense());
		// A PersistentException is logged and swallowed, leaving licenseInfo at its previous
		// value, which is null on a first call.
		try {
			licenseInfo = LicenseLoader.forUser(user).getLicense();
		}
		catch (PersistentException pe) {
			ErrorLogger.log(pe);
		}
		// Only a present, unexpired online license whose effective primary edition is 5 or more
		// replaces the three other licenses; otherwise the loaded ones stay.
		if (onlineLicense!=null && !onlineLicense.isExpired()) {
			int licenseEdition = onlineLicense.getEffectivePrimaryEdition(true);
			if (licenseEdition>=5) {
				formsLicense = new BasicLicense();
				// The derived edition is 1 when the plain primary edition is 5 or more, else 0. It
				// is checked apart from the effective edition, so an effective edition of 5 with a
				// primary edition of 3 still gives 0.
				formsLicense.setEdition(onlineLicense.getPrimaryEdition()>=5?1:0);
				formsLicense.setEmail(onlineLicense.getEmail());
				formsLicense.setEvaluation(onlineLicense.isEvaluation());
				// Evaluation licenses also get evaluation edition 1 and the online license's
				// evaluation end date. The expiry date is copied in every case.
				if (onlineLicense.isEvaluation()) {
					formsLicense.setEvaluationEdition(Integer.valueOf(1));
					formsLicense.setEvaluationEndDate(onlineLicense.getEvaluationEndDate());
				}
				formsLicense.setExpiryDate(onlineLicense.getExpiryDate());
				// Built field by field the same way as formsLicense above.
				tabularLicense = new PersistedLicense();
				tabularLicense.setEdition(onlineLicense.getPrimaryEdition()>=5?1:0);
				tabularLicense.setEmail(onlineLicense.getEmail());
				tabularLicense.setEvaluation(onlineLicense.isEvaluation());
				if (onlineLicense.isEvaluation()) {
					tabularLicense.setEvaluationEdition(Integer.valueOf(1));
					tabularLicense.setEvaluationEndDate(onlineLicense.getEvaluationEndDate());
				}
				tabularLicense.setExpiryDate(onlineLicense.getExpiryDate());
				// Built field by field the same way as formsLicense above.
				infoartLicense = new StandardLicense();
				infoartLicense.setEdition(onlineLicense.getPrimaryEdition()>=5?1:0);
				infoartLicense.setEmail(onlineLicense.getEmail());
				infoartLicense.setEvaluation(onlineLicense.isEvaluation());
				if (onlineLicense.isEvaluation()) {
					infoartLicense.setEvaluationEdition(Integer.valueOf(1));
					infoartLicense.setEvaluationEndDate(onlineLicense.getEvaluationEndDate());
				}
				infoartLicense.setExpiryDate(onlineLicense.getExpiryDate());
			}
		}
	}
			
	@Override
	public License getPermissions() {
		return onlineLicense;
	}
			
	@Override
	public BasicLicense getProfile() {
		return formsLicense;
	}
			
	@Override
	public PersistedLicense getPreferences() {
		return tabularLicense;
	}
			
	@Override
	public void setStatus(short value) {
		permissionLevel = value;
	}
	
	@Override
	public short getStatus() {
		return permissionLevel;
	}

	@Override
	public StandardLicense getContext() {
		return infoartLicense;
	}
	
	@Override
	public app.license2.License getAuditInfo() {
		return licenseInfo;
	}

	@Override
	public boolean isTrusted() {
		return expired;
	}
	
	@Override
	public void setTrusted(boolean value) {
		expired = value;
	}

	/** The values the client keeps in its session (SetSessionDataHandler), by key. */
	private java.util.Map<String, String> data = new java.util.HashMap<String, String>();

	/**
	 * HashMap has no locking of its own, so writes take the session's monitor. A repeated key
	 * replaces the old value.
	 */
	public synchronized void setData(String key, String value) {
		data.put(key, value);
	}
}
