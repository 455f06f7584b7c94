/*
 * Client-side snapshot of server and session state: installation and shutdown flags, login and
 * role flags, organization identity with its QueryBaseLicense, feature and permission booleans,
 * cloud details and a nested PublicationInfo. Almost every setter compares the new value with the
 * current one through isEqual, returns early when they are equal, and otherwise stores it and
 * calls modified(). setMemberId and setEmail are the exceptions and assign without either step.
 * setCloudInfo also uses getUIDataState() to track whether cloud info has been loaded, and keeps
 * the value it replaced after loading in dissociationCloudInfo.
 */
package com.vp.vpserver.client.model.install;

import com.vp.vpserver.client.model.AbstractWebDevModel;

/**
 * Boolean getters use the get prefix, except isCloudInfoLoaded, isUsingLdap and isSupportDesktop,
 * so callers must match each name as written.
 */
public class ServerInfo extends AbstractWebDevModel {

	private boolean installed;

	private boolean shuttingDown;

	private boolean loggedIn;

	/**
	 * Kept separate from adminRole: each has its own setter and notification, and this class never
	 * derives one from the other.
	 */
	private boolean adminLogin;

	private boolean adminRole;

	/**
	 * Unlike most neighbouring fields, changes here never call modified(); see setMemberId.
	 */
	private int memberId;

	private String organizationName;

	private int organizationId;

	/**
	 * Held by reference. Replacing it through setOrganizationQueryBaseLicense can trigger
	 * modified(), but editing the held object's fields does not, because QueryBaseLicense setters
	 * never call modified().
	 */
	private QueryBaseLicense organizationQueryBaseLicense;

	private boolean organizationDeletePending;

	/**
	 * setUsername notifies on change while setEmail does not, so code reacting to modified() sees
	 * username edits but not email edits.
	 */
	private String username;

	private String email;

	private boolean twConfigured;

	private boolean flConfigured;

	private boolean upConfigured;

	private boolean teamworkLicenseValid;

	private boolean twCreateUser;

	private boolean twUpdateUser;

	private boolean twCreateGroup;

	private boolean twUpdateGroup;

	private boolean twCreateProject;

	private boolean twUpdateProject;

	private boolean twDeleteProject;

	private boolean twReadAndCommitProjectInFolder;

	private boolean manageJITWorkItems;

	private boolean managePlugins;

	private boolean manageTemplateProjects;

	private boolean canAutoUpgrade;

	private boolean supportTWPublish;

	private boolean supportTWConfigClientPermission;

	private boolean initializationFailure;

	private boolean showAdminResetProjectNote;

	private boolean pmViewer;

	/**
	 * Environment flags from here through publicationInstance are stored as given. This class does
	 * not check that, for example, cloud and embedded are exclusive.
	 */
	private boolean is64bit;

	private boolean cloud;

	private boolean vponline;

	private boolean embedded;

	private boolean publicationInstance;

	/**
	 * The only field with an initializer: it starts true, so a new instance reports true until
	 * setMailServerConfigurated(false) is called.
	 */
	private boolean mailServerConfigurated = true;

	private boolean systemUser;

	private boolean managerRole;

	private boolean loginedByCloud;

	private boolean supportIxrevan;

	private boolean supportUeXceler;

	private boolean supportQuery;

	/**
	 * Public, like the two fields below, so code outside the class can read or write it directly,
	 * bypassing setCloudInfo with its loaded tracking and its modified() call.
	 */
	public CloudInfo cloudInfo;

	/**
	 * Filled by setCloudInfo with the cloudInfo being replaced, once loading has been recorded.
	 * While it is non-null, that method leaves it unchanged.
	 */
	public CloudInfo dissociationCloudInfo;

	/**
	 * Set to true by setCloudInfo when getUIDataState() returns 1; nothing in this class resets it
	 * to false.
	 */
	public boolean cloudInfoLoaded;

	private String singleSignOnName;

	private boolean usingLdap;

	private boolean supportDesktop;

	/**
	 * Nested model whose own setters call its own modified(); only replacing the reference here
	 * calls this object's modified().
	 */
	private PublicationInfo publicationInfo;

	public boolean getInstalled() {
		return installed;
	}

	/**
	 * Same pattern as the setters that follow: an unchanged value returns before modified(), so
	 * calling setInstalled(true) twice notifies at most once.
	 */
	public void setInstalled(final boolean installed) {
		if (isEqual(this.installed, installed)) {
			return;
		}
		this.installed = installed;
		modified();
	}

	public boolean getShuttingDown() {
		return shuttingDown;
	}

	public void setShuttingDown(final boolean shuttingDown) {
		if (isEqual(this.shuttingDown, shuttingDown)) {
			return;
		}
		this.shuttingDown = shuttingDown;
		modified();
	}

	public boolean getLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(final boolean loggedIn) {
		if (isEqual(this.loggedIn, loggedIn)) {
			return;
		}
		this.loggedIn = loggedIn;
		modified();
	}

	public boolean getAdminLogin() {
		return adminLogin;
	}

	public void setAdminLogin(final boolean adminLogin) {
		if (isEqual(this.adminLogin, adminLogin)) {
			return;
		}
		this.adminLogin = adminLogin;
		modified();
	}

	public boolean getAdminRole() {
		return adminRole;
	}

	public void setAdminRole(final boolean adminRole) {
		if (isEqual(this.adminRole, adminRole)) {
			return;
		}
		this.adminRole = adminRole;
		modified();
	}

	/**
	 * Name and id are set independently, and each change calls modified() on its own, so updating
	 * both to new values calls modified() twice.
	 */
	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(final String organizationName) {
		if (isEqual(this.organizationName, organizationName)) {
			return;
		}
		this.organizationName = organizationName;
		modified();
	}

	public int getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(final int organizationId) {
		if (isEqual(this.organizationId, organizationId)) {
			return;
		}
		this.organizationId = organizationId;
		modified();
	}

	/**
	 * Returns the held object, which is null until setOrganizationQueryBaseLicense assigns one,
	 * because the field has no initializer.
	 */
	public QueryBaseLicense getOrganizationQueryBaseLicense() {
		return organizationQueryBaseLicense;
	}

	public void setOrganizationQueryBaseLicense(final QueryBaseLicense organizationQueryBaseLicense) {
		if (isEqual(this.organizationQueryBaseLicense, organizationQueryBaseLicense)) {
			return;
		}
		this.organizationQueryBaseLicense = organizationQueryBaseLicense;
		modified();
	}

	public boolean getOrganizationDeletePending() {
		return organizationDeletePending;
	}

	public void setOrganizationDeletePending(final boolean organizationDeletePending) {
		if (isEqual(this.organizationDeletePending, organizationDeletePending)) {
			return;
		}
		this.organizationDeletePending = organizationDeletePending;
		modified();
	}

	public int getMemberId() {
		return memberId;
	}

	/**
	 * Assigns without isEqual or modified(), so a member id change alone is not reported through
	 * modified().
	 */
	public void setMemberId(final int memberId) {
		this.memberId = memberId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(final String username) {
		if (isEqual(this.username, username)) {
			return;
		}
		this.username = username;
		modified();
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	/**
	 * The tw, fl and up configuration flags each follow the check, store and notify pattern, and
	 * none depends on another in this class.
	 */
	public boolean getTwConfigured() {
		return twConfigured;
	}

	public void setTwConfigured(final boolean twConfigured) {
		if (isEqual(this.twConfigured, twConfigured)) {
			return;
		}
		this.twConfigured = twConfigured;
		modified();
	}

	public boolean getFlConfigured() {
		return flConfigured;
	}

	public void setFlConfigured(final boolean flConfigured) {
		if (isEqual(this.flConfigured, flConfigured)) {
			return;
		}
		this.flConfigured = flConfigured;
		modified();
	}

	public boolean getUpConfigured() {
		return upConfigured;
	}

	public void setUpConfigured(final boolean upConfigured) {
		if (isEqual(this.upConfigured, upConfigured)) {
			return;
		}
		this.upConfigured = upConfigured;
		modified();
	}

	public boolean getTeamworkLicenseValid() {
		return teamworkLicenseValid;
	}

	public void setTeamworkLicenseValid(final boolean teamworkLicenseValid) {
		if (isEqual(this.teamworkLicenseValid, teamworkLicenseValid)) {
			return;
		}
		this.teamworkLicenseValid = teamworkLicenseValid;
		modified();
	}

	/**
	 * Permission flags from here through setTwReadAndCommitProjectInFolder are independent
	 * booleans. This class enforces no relation among them, so twUpdateProject can be true while
	 * twCreateProject is false.
	 */
	public boolean getTwCreateUser() {
		return twCreateUser;
	}

	public void setTwCreateUser(final boolean twCreateUser) {
		if (isEqual(this.twCreateUser, twCreateUser)) {
			return;
		}
		this.twCreateUser = twCreateUser;
		modified();
	}

	public boolean getTwUpdateUser() {
		return twUpdateUser;
	}

	public void setTwUpdateUser(final boolean twUpdateUser) {
		if (isEqual(this.twUpdateUser, twUpdateUser)) {
			return;
		}
		this.twUpdateUser = twUpdateUser;
		modified();
	}

	public boolean getTwCreateGroup() {
		return twCreateGroup;
	}

	public void setTwCreateGroup(final boolean twCreateGroup) {
		if (isEqual(this.twCreateGroup, twCreateGroup)) {
			return;
		}
		this.twCreateGroup = twCreateGroup;
		modified();
	}

	public boolean getTwUpdateGroup() {
		return twUpdateGroup;
	}

	public void setTwUpdateGroup(final boolean twUpdateGroup) {
		if (isEqual(this.twUpdateGroup, twUpdateGroup)) {
			return;
		}
		this.twUpdateGroup = twUpdateGroup;
		modified();
	}

	public boolean getTwCreateProject() {
		return twCreateProject;
	}

	public void setTwCreateProject(final boolean twCreateProject) {
		if (isEqual(this.twCreateProject, twCreateProject)) {
			return;
		}
		this.twCreateProject = twCreateProject;
		modified();
	}

	public boolean getTwUpdateProject() {
		return twUpdateProject;
	}

	public void setTwUpdateProject(final boolean twUpdateProject) {
		if (isEqual(this.twUpdateProject, twUpdateProject)) {
			return;
		}
		this.twUpdateProject = twUpdateProject;
		modified();
	}

	public boolean getTwDeleteProject() {
		return twDeleteProject;
	}

	public void setTwDeleteProject(final boolean twDeleteProject) {
		if (isEqual(this.twDeleteProject, twDeleteProject)) {
			return;
		}
		this.twDeleteProject = twDeleteProject;
		modified();
	}

	public boolean getTwReadAndCommitProjectInFolder() {
		return twReadAndCommitProjectInFolder;
	}

	public void setTwReadAndCommitProjectInFolder(final boolean twReadAndCommitProjectInFolder) {
		if (isEqual(this.twReadAndCommitProjectInFolder, twReadAndCommitProjectInFolder)) {
			return;
		}
		this.twReadAndCommitProjectInFolder = twReadAndCommitProjectInFolder;
		modified();
	}

	public boolean getManageJITWorkItems() {
		return manageJITWorkItems;
	}

	public void setManageJITWorkItems(final boolean manageJITWorkItems) {
		if (isEqual(this.manageJITWorkItems, manageJITWorkItems)) {
			return;
		}
		this.manageJITWorkItems = manageJITWorkItems;
		modified();
	}

	public boolean getManagePlugins() {
		return managePlugins;
	}

	public void setManagePlugins(final boolean managePlugins) {
		if (isEqual(this.managePlugins, managePlugins)) {
			return;
		}
		this.managePlugins = managePlugins;
		modified();
	}

	public boolean getManageTemplateProjects() {
		return manageTemplateProjects;
	}

	public void setManageTemplateProjects(final boolean manageTemplateProjects) {
		if (isEqual(this.manageTemplateProjects, manageTemplateProjects)) {
			return;
		}
		this.manageTemplateProjects = manageTemplateProjects;
		modified();
	}

	public boolean getCanAutoUpgrade() {
		return canAutoUpgrade;
	}

	public void setCanAutoUpgrade(final boolean canAutoUpgrade) {
		if (isEqual(this.canAutoUpgrade, canAutoUpgrade)) {
			return;
		}
		this.canAutoUpgrade = canAutoUpgrade;
		modified();
	}

	public boolean getSupportTWPublish() {
		return supportTWPublish;
	}

	public void setSupportTWPublish(final boolean supportTWPublish) {
		if (isEqual(this.supportTWPublish, supportTWPublish)) {
			return;
		}
		this.supportTWPublish = supportTWPublish;
		modified();
	}

	public boolean getSupportTWConfigClientPermission() {
		return supportTWConfigClientPermission;
	}

	public void setSupportTWConfigClientPermission(final boolean supportTWConfigClientPermission) {
		if (isEqual(this.supportTWConfigClientPermission, supportTWConfigClientPermission)) {
			return;
		}
		this.supportTWConfigClientPermission = supportTWConfigClientPermission;
		modified();
	}

	public boolean getInitializationFailure() {
		return initializationFailure;
	}

	public void setInitializationFailure(final boolean initializationFailure) {
		if (isEqual(this.initializationFailure, initializationFailure)) {
			return;
		}
		this.initializationFailure = initializationFailure;
		modified();
	}

	public boolean getShowAdminResetProjectNote() {
		return showAdminResetProjectNote;
	}

	public void setShowAdminResetProjectNote(final boolean showAdminResetProjectNote) {
		if (isEqual(this.showAdminResetProjectNote, showAdminResetProjectNote)) {
			return;
		}
		this.showAdminResetProjectNote = showAdminResetProjectNote;
		modified();
	}

	public boolean getPmViewer() {
		return pmViewer;
	}

	public void setPmViewer(final boolean pmViewer) {
		if (isEqual(this.pmViewer, pmViewer)) {
			return;
		}
		this.pmViewer = pmViewer;
		modified();
	}

	public boolean getIs64bit() {
		return is64bit;
	}

	public void setIs64bit(final boolean is64bit) {
		if (isEqual(this.is64bit, is64bit)) {
			return;
		}
		this.is64bit = is64bit;
		modified();
	}

	public boolean getCloud() {
		return cloud;
	}

	public void setCloud(final boolean cloud) {
		if (isEqual(this.cloud, cloud)) {
			return;
		}
		this.cloud = cloud;
		modified();
	}

	public boolean getVponline() {
		return vponline;
	}

	public void setVponline(final boolean vponline) {
		if (isEqual(this.vponline, vponline)) {
			return;
		}
		this.vponline = vponline;
		modified();
	}

	public boolean getEmbedded() {
		return embedded;
	}

	public void setEmbedded(final boolean embedded) {
		if (isEqual(this.embedded, embedded)) {
			return;
		}
		this.embedded = embedded;
		modified();
	}

	public boolean getPublicationInstance() {
		return publicationInstance;
	}

	public void setPublicationInstance(final boolean publicationInstance) {
		if (isEqual(this.publicationInstance, publicationInstance)) {
			return;
		}
		this.publicationInstance = publicationInstance;
		modified();
	}

	public boolean getMailServerConfigurated() {
		return mailServerConfigurated;
	}

	/**
	 * Because the field starts true, a first call with true returns early, and only a call with
	 * false reaches modified().
	 */
	public void setMailServerConfigurated(final boolean mailServerConfigurated) {
		if (isEqual(this.mailServerConfigurated, mailServerConfigurated)) {
			return;
		}
		this.mailServerConfigurated = mailServerConfigurated;
		modified();
	}

	public boolean getSystemUser() {
		return systemUser;
	}

	public void setSystemUser(final boolean systemUser) {
		if (isEqual(this.systemUser, systemUser)) {
			return;
		}
		this.systemUser = systemUser;
		modified();
	}

	public boolean getManagerRole() {
		return managerRole;
	}

	public void setManagerRole(final boolean managerRole) {
		if (isEqual(this.managerRole, managerRole)) {
			return;
		}
		this.managerRole = managerRole;
		modified();
	}

	public boolean getLoginedByCloud() {
		return loginedByCloud;
	}

	public void setLoginedByCloud(final boolean loginedByCloud) {
		if (isEqual(this.loginedByCloud, loginedByCloud)) {
			return;
		}
		this.loginedByCloud = loginedByCloud;
		modified();
	}

	public boolean getSupportIxrevan() {
		return supportIxrevan;
	}

	public void setSupportIxrevan(final boolean supportIxrevan) {
		if (isEqual(this.supportIxrevan, supportIxrevan)) {
			return;
		}
		this.supportIxrevan = supportIxrevan;
		modified();
	}

	public boolean getSupportUeXceler() {
		return supportUeXceler;
	}

	public void setSupportUeXceler(final boolean supportUeXceler) {
		if (isEqual(this.supportUeXceler, supportUeXceler)) {
			return;
		}
		this.supportUeXceler = supportUeXceler;
		modified();
	}

	public boolean getSupportQuery() {
		return supportQuery;
	}

	public void setSupportQuery(final boolean supportQuery) {
		if (isEqual(this.supportQuery, supportQuery)) {
			return;
		}
		this.supportQuery = supportQuery;
		modified();
	}

	/**
	 * Reads the flag set by setCloudInfo. It stays false until setCloudInfo runs while
	 * getUIDataState() equals 1 with a value different from the current one, since an equal value
	 * returns before the flag is touched.
	 */
	public boolean isCloudInfoLoaded() {
		return cloudInfoLoaded;
	}

	/**
	 * May be null until first set; because the field is public, it may also have been assigned
	 * directly.
	 */
	public CloudInfo getCloudInfo() {
		return cloudInfo;
	}

	/**
	 * Besides the usual equality guard and modified() call, this setter records loading and
	 * preserves the earlier value, using getUIDataState() to decide which of the two applies.
	 */
	public void setCloudInfo(final CloudInfo value) {
		if (isEqual(this.cloudInfo, value)) {
			return;
		}
		// A call made while getUIDataState() returns 1 marks cloud info as loaded. The check below
		// requires a state other than 1, so that same call never fills dissociationCloudInfo.
		if (getUIDataState() == 1) {
			cloudInfoLoaded = true;
		}
		// Trace: call A in state 1 sets loaded and stores X. Call B in another state with Y copies
		// X into dissociationCloudInfo, then stores Y. Call C with Z leaves dissociationCloudInfo
		// at X, since it is no longer null. Calls made before any state-1 call never save the old
		// value.
		if (cloudInfoLoaded && dissociationCloudInfo == null && getUIDataState() != 1) {
			dissociationCloudInfo = cloudInfo;
		}
		// Assigned after the copy above so that dissociationCloudInfo receives the previous value,
		// not the new one.
		this.cloudInfo = value;
		modified();
	}

	public String getSingleSignOnName() {
		return singleSignOnName;
	}

	public void setSingleSignOnName(final String singleSignOnName) {
		if (isEqual(this.singleSignOnName, singleSignOnName)) {
			return;
		}
		this.singleSignOnName = singleSignOnName;
		modified();
	}

	public boolean isUsingLdap() {
		return usingLdap;
	}

	public void setUsingLdap(final boolean usingLdap) {
		if (isEqual(this.usingLdap, usingLdap)) {
			return;
		}
		this.usingLdap = usingLdap;
		modified();
	}

	public boolean isSupportDesktop() {
		return supportDesktop;
	}

	public void setSupportDesktop(final boolean supportDesktop) {
		if (isEqual(this.supportDesktop, supportDesktop)) {
			return;
		}
		this.supportDesktop = supportDesktop;
		modified();
	}

	/**
	 * Returns the held instance itself, so setters called on it notify only through
	 * PublicationInfo's own modified(), not through this object's.
	 */
	public PublicationInfo getPublicationInfo() {
		return publicationInfo;
	}

	public void setPublicationInfo(PublicationInfo publicationInfo) {
		if (isEqual(this.publicationInfo, publicationInfo)) {
			return;
		}
		this.publicationInfo = publicationInfo;
		modified();
	}

}
