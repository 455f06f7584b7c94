/*
 * Holds one persisted user account: a password, many independent boolean permission flags, licence
 * strings with their expiry values, single links to an LDAP setting and a role, and seven sets of
 * related records. Each set is kept twice: as a raw Set field that this_getSet hands out by
 * integer key, and as a public final wrapper built over the same key and a shared adapter created
 * from this user. this_setOwner lets the other side of a many-to-one link write ldapSetting or
 * vPRole directly, while setLdapSetting and setvPRole only move this user between the owners' user
 * collections. Field declaration order matters, because the adapter and the raw sets must exist
 * before the wrappers are built during instance initialization.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

/**
 * User account of an organization: role, permissions, licences and the groups, projects and
 * diagrams it belongs to.
 */
public class VPUser {
	/**
	 * By the time this body runs, every instance initializer has run, including the adapter and
	 * all seven collection wrappers further down, and then orgId is replaced with the configured
	 * organization.
	 */
	public VPUser() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Declared ahead of the wrapper fields near the end of the class because instance initializers
	 * run in textual order; if it were declared below them, each wrapper would be handed null.
	 */
	ORMAdapter _ormAdapter = new VPUserClosure(this);

	/**
	 * Maps a key to the raw backing set of one relation; each key equals the third constructor
	 * argument of the matching wrapper field, for example 1130953782 for vPUser_TWProject and the
	 * ORM_vPUser_TWProject set. Any other key falls through the switch to null, so callers must
	 * pass one of the seven keys.
	 */
	final Set this_getSet(int key) {
		switch (key) {
		case 1130953782:
			return ORM_vPUser_TWProject;

		case -848779858:
			return ORM_groups;

		case 779114079:
			return ORM_publisherViewers;

		case -1070231504:
			return ORM_updates;

		case 1489756447:
			return ORM_watchedDiagram;

		case 659230031:
			return ORM_watchProjects;

		case -1932901766:
			return ORM_queryBaseMembers;

		}
		return null;
	}

	/**
	 * Writes the single-valued link named by the key straight into the field without touching any
	 * owner's user collection, unlike setLdapSetting and setvPRole; an unknown key changes
	 * nothing, and an owner of the wrong type for its key throws ClassCastException.
	 */
	final void this_setOwner(Object owner, int key) {
		switch (key) {
		case 1712422159:
			this.ldapSetting = (TWLDAPSetting) owner;
			break;
		case -451612150:
			this.vPRole = (VPRole) owner;
			break;
		}
	}

	/**
	 * Primary key, 0 on a new user; only the private setId writes it.
	 */
	private int Id;

	private String Password;

	/**
	 * This primitive flag and the other boolean fields below default to false, so a new user
	 * starts with every such permission and option off until a setter turns it on.
	 */
	private boolean SystemUser;

	private boolean AdminSystem;

	private boolean AdminRole;

	private boolean CreateUser;

	private boolean UpdateUser;

	private boolean DeleteUser;

	private boolean AccessTeamwork;

	private boolean TwActive;

	private String TwId;

	/**
	 * Unlike the neighbouring flags this is a Boolean object, as is LdapAuthentication below, so
	 * it stays null until set and any caller that unboxes it must handle null.
	 */
	private Boolean DefaultAuthentication;

	private Boolean LdapAuthentication;

	private boolean CreateTWProject;

	private boolean UpdateTWProject;

	private boolean DeleteTWProject;

	private boolean AccessElaborview;

	private boolean EvActive;

	private boolean EvProjectOwner;

	private boolean EvReviewer;

	private boolean EvProjectOwnerEmailNotify;

	private boolean EvReviewerEmailNotify;

	/**
	 * The field keeps its is prefix, so the accessor pair reads setIsVPTSPassword and
	 * getIsVPTSPassword and the constant is PROP_IS_VPTS_PASSWORD.
	 */
	private boolean isVPTSPassword;

	private String LdapDN;

	private boolean AllowAccessLockedContent;

	private boolean ManageRefProject;

	private boolean ChangeProjectOptions;

	private boolean ConfigProjectStereotype;

	private boolean ConfigDefaultTaggedValues;

	private boolean ConfigRequirements;

	private boolean ProjectManagementLookups;

	private boolean BusinessRuleKeywords;

	private boolean twCreateTag;

	private boolean twCreateBranch;

	private boolean twMergeBranch;

	private boolean twDeleteBranch;

	private boolean PmViewer;

	/**
	 * Only code that runs during field initialization sees this literal, such as the wrapper
	 * constructors that are handed this; the constructor body then overwrites it.
	 */
	private int orgId = 1;

	private String inviteCode;

	private java.sql.Timestamp AcceptInviteAt;

	/**
	 * This Integer and the other Integer and Long fields below treat null as a separate no-value
	 * state; each has a primitive setter overload that boxes its argument and therefore can never
	 * store null.
	 */
	private Integer InvitedByVPUserId;

	private boolean managerRole;

	private boolean ConfigViewpoints;

	private boolean ConfigDesignPattern;

	private boolean ChangeDocTemplate;

	private Long ldapPasswordTimeout;

	private Integer ldapServerId;

	private String androidDeviceToken;

	private boolean configUxStatus;

	/**
	 * Kept as a String, unlike the Long licence expiry fields, so whatever text is set is stored
	 * with no parsing.
	 */
	private String clientEvalExpiryDate;

	private boolean manageTaskPoolStatus;

	private boolean enableTaskNotify;

	private Long lastLoginAt;

	private Integer saml2IdPId;

	private boolean myTaskShowRole;

	/**
	 * Each product licence below is its own independent string; setting one leaves the other
	 * licences and both expiry values unchanged.
	 */
	private String license;

	private boolean manageJITWorkItems;

	private String onlineLicense;

	private boolean autoMirrorModel;

	private boolean customProcessCanvas;

	private boolean manageTaskTag;

	private String formsLicense;

	private String tabularLicense;

	private boolean ManageProcessBlueprint;

	private String infoartLicense;

	private String matrixPassword;

	private String matrixUserId;

	private boolean managePlugins;

	private boolean manageTemplateProjects;

	private boolean manageProjectPublish;

	private boolean createGroup;

	private boolean updateGroup;

	private boolean manageFolder;

	private boolean enableOTP;

	private Long licenseExpiryDate;

	private Long onlineLicenseExpiryDate;

	private String queryBaseLicense;

	/**
	 * Plain reference with an ordinary assigning setter, unlike ldapSetting and vPRole, whose
	 * public setters work through the owner's collection instead.
	 */
	private VPUserInfo info;

	/**
	 * Written only by setORM_LdapSetting and this_setOwner; setLdapSetting does not assign it.
	 */
	private TWLDAPSetting ldapSetting;

	/**
	 * Written only by setORM_vPRole and this_setOwner; setvPRole does not assign it.
	 */
	private VPRole vPRole;

	/**
	 * The seven raw sets start empty and non-null; the private setORM_ setters can replace any of
	 * them, and this_getSet then returns the replacement for that key.
	 */
	private Set ORM_vPUser_TWProject = new HashSet();

	private Set ORM_groups = new HashSet();

	private Set ORM_publisherViewers = new HashSet();

	private Set ORM_updates = new HashSet();

	private Set ORM_watchedDiagram = new HashSet();

	private Set ORM_watchProjects = new HashSet();

	private Set ORM_queryBaseMembers = new HashSet();

	/**
	 * Property names as text, each equal to the name of the field it refers to, from PROP_ID down
	 * to PROP_V_P_ROLE.
	 */
	public static final String PROP_ID = "Id";

	public static final String PROP_PASSWORD = "Password";

	public static final String PROP_SYSTEM_USER = "SystemUser";

	public static final String PROP_ADMIN_SYSTEM = "AdminSystem";

	public static final String PROP_ADMIN_ROLE = "AdminRole";

	public static final String PROP_CREATE_USER = "CreateUser";

	public static final String PROP_UPDATE_USER = "UpdateUser";

	public static final String PROP_DELETE_USER = "DeleteUser";

	public static final String PROP_ACCESS_TEAMWORK = "AccessTeamwork";

	public static final String PROP_TW_ACTIVE = "TwActive";

	public static final String PROP_TW_ID = "TwId";

	public static final String PROP_DEFAULT_AUTHENTICATION = "DefaultAuthentication";

	public static final String PROP_LDAP_AUTHENTICATION = "LdapAuthentication";

	public static final String PROP_CREATE_TW_PROJECT = "CreateTWProject";

	public static final String PROP_UPDATE_TW_PROJECT = "UpdateTWProject";

	public static final String PROP_DELETE_TW_PROJECT = "DeleteTWProject";

	public static final String PROP_ACCESS_ELABORVIEW = "AccessElaborview";

	public static final String PROP_EV_ACTIVE = "EvActive";

	public static final String PROP_EV_PROJECT_OWNER = "EvProjectOwner";

	public static final String PROP_EV_REVIEWER = "EvReviewer";

	public static final String PROP_EV_PROJECT_OWNER_EMAIL_NOTIFY = "EvProjectOwnerEmailNotify";

	public static final String PROP_EV_REVIEWER_EMAIL_NOTIFY = "EvReviewerEmailNotify";

	public static final String PROP_IS_VPTS_PASSWORD = "isVPTSPassword";

	public static final String PROP_LDAP_DN = "LdapDN";

	public static final String PROP_ALLOW_ACCESS_LOCKED_CONTENT = "AllowAccessLockedContent";

	public static final String PROP_MANAGE_REF_PROJECT = "ManageRefProject";

	public static final String PROP_CHANGE_PROJECT_OPTIONS = "ChangeProjectOptions";

	public static final String PROP_CONFIG_PROJECT_STEREOTYPE = "ConfigProjectStereotype";

	public static final String PROP_CONFIG_DEFAULT_TAGGED_VALUES = "ConfigDefaultTaggedValues";

	public static final String PROP_CONFIG_REQUIREMENTS = "ConfigRequirements";

	public static final String PROP_PROJECT_MANAGEMENT_LOOKUPS = "ProjectManagementLookups";

	public static final String PROP_BUSINESS_RULE_KEYWORDS = "BusinessRuleKeywords";

	public static final String PROP_TW_CREATE_TAG = "twCreateTag";

	public static final String PROP_TW_CREATE_BRANCH = "twCreateBranch";

	public static final String PROP_TW_MERGE_BRANCH = "twMergeBranch";

	public static final String PROP_TW_DELETE_BRANCH = "twDeleteBranch";

	public static final String PROP_PM_VIEWER = "PmViewer";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_INVITE_CODE = "inviteCode";

	public static final String PROP_ACCEPT_INVITE_AT = "AcceptInviteAt";

	public static final String PROP_INVITED_BY_VP_USER_ID = "InvitedByVPUserId";

	public static final String PROP_MANAGER_ROLE = "managerRole";

	public static final String PROP_CONFIG_VIEWPOINTS = "ConfigViewpoints";

	public static final String PROP_CONFIG_DESIGN_PATTERN = "ConfigDesignPattern";

	public static final String PROP_CHANGE_DOC_TEMPLATE = "ChangeDocTemplate";

	public static final String PROP_LDAP_PASSWORD_TIMEOUT = "ldapPasswordTimeout";

	public static final String PROP_LDAP_SERVER_ID = "ldapServerId";

	public static final String PROP_ANDROID_DEVICE_TOKEN = "androidDeviceToken";

	public static final String PROP_CONFIG_UX_STATUS = "configUxStatus";

	public static final String PROP_CLIENT_EVAL_EXPIRY_DATE = "clientEvalExpiryDate";

	public static final String PROP_MANAGE_TASK_POOL_STATUS = "manageTaskPoolStatus";

	public static final String PROP_ENABLE_TASK_NOTIFY = "enableTaskNotify";

	public static final String PROP_LAST_LOGIN_AT = "lastLoginAt";

	public static final String PROP_SAML2_ID_P_ID = "saml2IdPId";

	public static final String PROP_MY_TASK_SHOW_ROLE = "myTaskShowRole";

	public static final String PROP_LICENSE = "license";

	public static final String PROP_MANAGE_JIT_WORK_ITEMS = "manageJITWorkItems";

	public static final String PROP_ONLINE_LICENSE = "onlineLicense";

	public static final String PROP_AUTO_MIRROR_MODEL = "autoMirrorModel";

	public static final String PROP_CUSTOM_PROCESS_CANVAS = "customProcessCanvas";

	public static final String PROP_MANAGE_TASK_TAG = "manageTaskTag";

	public static final String PROP_FORMS_LICENSE = "formsLicense";

	public static final String PROP_TABULAR_LICENSE = "tabularLicense";

	public static final String PROP_MANAGE_PROCESS_BLUEPRINT = "ManageProcessBlueprint";

	public static final String PROP_INFOART_LICENSE = "infoartLicense";

	public static final String PROP_MATRIX_PASSWORD = "matrixPassword";

	public static final String PROP_MATRIX_USER_ID = "matrixUserId";

	public static final String PROP_MANAGE_PLUGINS = "managePlugins";

	public static final String PROP_MANAGE_TEMPLATE_PROJECTS = "manageTemplateProjects";

	public static final String PROP_MANAGE_PROJECT_PUBLISH = "manageProjectPublish";

	public static final String PROP_CREATE_GROUP = "createGroup";

	public static final String PROP_UPDATE_GROUP = "updateGroup";

	public static final String PROP_MANAGE_FOLDER = "manageFolder";

	public static final String PROP_ENABLE_OTP = "enableOTP";

	public static final String PROP_LICENSE_EXPIRY_DATE = "licenseExpiryDate";

	public static final String PROP_ONLINE_LICENSE_EXPIRY_DATE = "onlineLicenseExpiryDate";

	public static final String PROP_QUERY_BASE_LICENSE = "queryBaseLicense";

	public static final String PROP_INFO = "info";

	public static final String PROP_LDAP_SETTING = "ldapSetting";

	public static final String PROP_V_P_ROLE = "vPRole";

	/**
	 * The collection constants name the private accessor pair, such as getORM_Groups for
	 * PROP_GROUPS, not the raw field, whose name continues in lower case after ORM_;
	 * PROP_V_P_USER_TW_PROJECT is the one case where field and accessor agree.
	 */
	public static final String PROP_V_P_USER_TW_PROJECT = "ORM_vPUser_TWProject";

	public static final String PROP_GROUPS = "ORM_Groups";

	public static final String PROP_PUBLISHER_VIEWERS = "ORM_PublisherViewers";

	public static final String PROP_UPDATES = "ORM_Updates";

	public static final String PROP_WATCHED_DIAGRAM = "ORM_WatchedDiagram";

	public static final String PROP_WATCH_PROJECTS = "ORM_WatchProjects";

	public static final String PROP_QUERY_BASE_MEMBERS = "ORM_QueryBaseMembers";

	/**
	 * Private, so no other class can assign the key through Java code.
	 */
	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	/**
	 * Returns the same value as getId under a second name.
	 */
	public int getORMID() {
		return getId();
	}

	public void setPassword(String value) {
		this.Password = value;
	}

	public String getPassword() {
		return Password;
	}

	public void setSystemUser(boolean value) {
		this.SystemUser = value;
	}

	public boolean getSystemUser() {
		return SystemUser;
	}

	public void setAdminSystem(boolean value) {
		this.AdminSystem = value;
	}

	public boolean getAdminSystem() {
		return AdminSystem;
	}

	public void setAdminRole(boolean value) {
		this.AdminRole = value;
	}

	public boolean getAdminRole() {
		return AdminRole;
	}

	public void setCreateUser(boolean value) {
		this.CreateUser = value;
	}

	public boolean getCreateUser() {
		return CreateUser;
	}

	public void setUpdateUser(boolean value) {
		this.UpdateUser = value;
	}

	public boolean getUpdateUser() {
		return UpdateUser;
	}

	public void setDeleteUser(boolean value) {
		this.DeleteUser = value;
	}

	public boolean getDeleteUser() {
		return DeleteUser;
	}

	public void setAccessTeamwork(boolean value) {
		this.AccessTeamwork = value;
	}

	public boolean getAccessTeamwork() {
		return AccessTeamwork;
	}

	public void setTwActive(boolean value) {
		this.TwActive = value;
	}

	public boolean getTwActive() {
		return TwActive;
	}

	public void setTwId(String value) {
		this.TwId = value;
	}

	public String getTwId() {
		return TwId;
	}

	/**
	 * Boxes the value and delegates to the Boolean overload, so both overloads write the same
	 * field; only the Boolean form can set null.
	 */
	public void setDefaultAuthentication(boolean value) {
		setDefaultAuthentication(Boolean.valueOf(value));
	}

	public void setDefaultAuthentication(Boolean value) {
		this.DefaultAuthentication = value;
	}

	public Boolean getDefaultAuthentication() {
		return DefaultAuthentication;
	}

	/**
	 * Same boxing and delegation as setDefaultAuthentication(boolean).
	 */
	public void setLdapAuthentication(boolean value) {
		setLdapAuthentication(Boolean.valueOf(value));
	}

	public void setLdapAuthentication(Boolean value) {
		this.LdapAuthentication = value;
	}

	public Boolean getLdapAuthentication() {
		return LdapAuthentication;
	}

	public void setCreateTWProject(boolean value) {
		this.CreateTWProject = value;
	}

	public boolean getCreateTWProject() {
		return CreateTWProject;
	}

	public void setUpdateTWProject(boolean value) {
		this.UpdateTWProject = value;
	}

	public boolean getUpdateTWProject() {
		return UpdateTWProject;
	}

	public void setDeleteTWProject(boolean value) {
		this.DeleteTWProject = value;
	}

	public boolean getDeleteTWProject() {
		return DeleteTWProject;
	}

	public void setAccessElaborview(boolean value) {
		this.AccessElaborview = value;
	}

	public boolean getAccessElaborview() {
		return AccessElaborview;
	}

	public void setEvActive(boolean value) {
		this.EvActive = value;
	}

	public boolean getEvActive() {
		return EvActive;
	}

	public void setEvProjectOwner(boolean value) {
		this.EvProjectOwner = value;
	}

	public boolean getEvProjectOwner() {
		return EvProjectOwner;
	}

	public void setEvReviewer(boolean value) {
		this.EvReviewer = value;
	}

	public boolean getEvReviewer() {
		return EvReviewer;
	}

	public void setEvProjectOwnerEmailNotify(boolean value) {
		this.EvProjectOwnerEmailNotify = value;
	}

	public boolean getEvProjectOwnerEmailNotify() {
		return EvProjectOwnerEmailNotify;
	}

	public void setEvReviewerEmailNotify(boolean value) {
		this.EvReviewerEmailNotify = value;
	}

	public boolean getEvReviewerEmailNotify() {
		return EvReviewerEmailNotify;
	}

	public void setIsVPTSPassword(boolean value) {
		this.isVPTSPassword = value;
	}

	public boolean getIsVPTSPassword() {
		return isVPTSPassword;
	}

	public void setLdapDN(String value) {
		this.LdapDN = value;
	}

	public String getLdapDN() {
		return LdapDN;
	}

	public void setAllowAccessLockedContent(boolean value) {
		this.AllowAccessLockedContent = value;
	}

	public boolean getAllowAccessLockedContent() {
		return AllowAccessLockedContent;
	}

	public void setManageRefProject(boolean value) {
		this.ManageRefProject = value;
	}

	public boolean getManageRefProject() {
		return ManageRefProject;
	}

	public void setChangeProjectOptions(boolean value) {
		this.ChangeProjectOptions = value;
	}

	public boolean getChangeProjectOptions() {
		return ChangeProjectOptions;
	}

	public void setConfigProjectStereotype(boolean value) {
		this.ConfigProjectStereotype = value;
	}

	public boolean getConfigProjectStereotype() {
		return ConfigProjectStereotype;
	}

	public void setConfigDefaultTaggedValues(boolean value) {
		this.ConfigDefaultTaggedValues = value;
	}

	public boolean getConfigDefaultTaggedValues() {
		return ConfigDefaultTaggedValues;
	}

	public void setConfigRequirements(boolean value) {
		this.ConfigRequirements = value;
	}

	public boolean getConfigRequirements() {
		return ConfigRequirements;
	}

	public void setProjectManagementLookups(boolean value) {
		this.ProjectManagementLookups = value;
	}

	public boolean getProjectManagementLookups() {
		return ProjectManagementLookups;
	}

	public void setBusinessRuleKeywords(boolean value) {
		this.BusinessRuleKeywords = value;
	}

	public boolean getBusinessRuleKeywords() {
		return BusinessRuleKeywords;
	}

	public void setTwCreateTag(boolean value) {
		this.twCreateTag = value;
	}

	public boolean getTwCreateTag() {
		return twCreateTag;
	}

	public void setTwCreateBranch(boolean value) {
		this.twCreateBranch = value;
	}

	public boolean getTwCreateBranch() {
		return twCreateBranch;
	}

	public void setTwMergeBranch(boolean value) {
		this.twMergeBranch = value;
	}

	public boolean getTwMergeBranch() {
		return twMergeBranch;
	}

	public void setTwDeleteBranch(boolean value) {
		this.twDeleteBranch = value;
	}

	public boolean getTwDeleteBranch() {
		return twDeleteBranch;
	}

	public void setPmViewer(boolean value) {
		this.PmViewer = value;
	}

	public boolean getPmViewer() {
		return PmViewer;
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setInviteCode(String value) {
		this.inviteCode = value;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setAcceptInviteAt(java.sql.Timestamp value) {
		this.AcceptInviteAt = value;
	}

	public java.sql.Timestamp getAcceptInviteAt() {
		return AcceptInviteAt;
	}

	/**
	 * Integer.valueOf boxes the id and forwards it; passing null to the Integer overload is the
	 * only way to clear it.
	 */
	public void setInvitedByVPUserId(int value) {
		setInvitedByVPUserId(Integer.valueOf(value));
	}

	public void setInvitedByVPUserId(Integer value) {
		this.InvitedByVPUserId = value;
	}

	public Integer getInvitedByVPUserId() {
		return InvitedByVPUserId;
	}

	public void setManagerRole(boolean value) {
		this.managerRole = value;
	}

	public boolean getManagerRole() {
		return managerRole;
	}

	public void setConfigViewpoints(boolean value) {
		this.ConfigViewpoints = value;
	}

	public boolean getConfigViewpoints() {
		return ConfigViewpoints;
	}

	public void setConfigDesignPattern(boolean value) {
		this.ConfigDesignPattern = value;
	}

	public boolean getConfigDesignPattern() {
		return ConfigDesignPattern;
	}

	public void setChangeDocTemplate(boolean value) {
		this.ChangeDocTemplate = value;
	}

	public boolean getChangeDocTemplate() {
		return ChangeDocTemplate;
	}

	/**
	 * Boxes and forwards, so the primitive and object setters share one field; the value is stored
	 * in whatever unit the caller uses.
	 */
	public void setLdapPasswordTimeout(long value) {
		setLdapPasswordTimeout(Long.valueOf(value));
	}

	public void setLdapPasswordTimeout(Long value) {
		this.ldapPasswordTimeout = value;
	}

	public Long getLdapPasswordTimeout() {
		return ldapPasswordTimeout;
	}

	/**
	 * Same boxing pattern; a server id of 0 passed here is stored as 0, not as null.
	 */
	public void setLdapServerId(int value) {
		setLdapServerId(Integer.valueOf(value));
	}

	public void setLdapServerId(Integer value) {
		this.ldapServerId = value;
	}

	public Integer getLdapServerId() {
		return ldapServerId;
	}

	public void setAndroidDeviceToken(String value) {
		this.androidDeviceToken = value;
	}

	public String getAndroidDeviceToken() {
		return androidDeviceToken;
	}

	public void setConfigUxStatus(boolean value) {
		this.configUxStatus = value;
	}

	public boolean getConfigUxStatus() {
		return configUxStatus;
	}

	public void setClientEvalExpiryDate(String value) {
		this.clientEvalExpiryDate = value;
	}

	public String getClientEvalExpiryDate() {
		return clientEvalExpiryDate;
	}

	public void setManageTaskPoolStatus(boolean value) {
		this.manageTaskPoolStatus = value;
	}

	public boolean getManageTaskPoolStatus() {
		return manageTaskPoolStatus;
	}

	public void setEnableTaskNotify(boolean value) {
		this.enableTaskNotify = value;
	}

	public boolean getEnableTaskNotify() {
		return enableTaskNotify;
	}

	/**
	 * Boxes and forwards; the class stores the value as passed and applies no unit or conversion.
	 */
	public void setLastLoginAt(long value) {
		setLastLoginAt(Long.valueOf(value));
	}

	public void setLastLoginAt(Long value) {
		this.lastLoginAt = value;
	}

	public Long getLastLoginAt() {
		return lastLoginAt;
	}

	/**
	 * Boxes and forwards like the other nullable id setters; only the Integer overload can store
	 * null.
	 */
	public void setSaml2IdPId(int value) {
		setSaml2IdPId(Integer.valueOf(value));
	}

	public void setSaml2IdPId(Integer value) {
		this.saml2IdPId = value;
	}

	public Integer getSaml2IdPId() {
		return saml2IdPId;
	}

	public void setMyTaskShowRole(boolean value) {
		this.myTaskShowRole = value;
	}

	public boolean getMyTaskShowRole() {
		return myTaskShowRole;
	}

	public void setLicense(String value) {
		this.license = value;
	}

	public String getLicense() {
		return license;
	}

	public void setManageJITWorkItems(boolean value) {
		this.manageJITWorkItems = value;
	}

	public boolean getManageJITWorkItems() {
		return manageJITWorkItems;
	}

	public void setOnlineLicense(String value) {
		this.onlineLicense = value;
	}

	public String getOnlineLicense() {
		return onlineLicense;
	}

	public void setAutoMirrorModel(boolean value) {
		this.autoMirrorModel = value;
	}

	public boolean getAutoMirrorModel() {
		return autoMirrorModel;
	}

	public void setCustomProcessCanvas(boolean value) {
		this.customProcessCanvas = value;
	}

	public boolean getCustomProcessCanvas() {
		return customProcessCanvas;
	}

	public void setManageTaskTag(boolean value) {
		this.manageTaskTag = value;
	}

	public boolean getManageTaskTag() {
		return manageTaskTag;
	}

	public void setFormsLicense(String value) {
		this.formsLicense = value;
	}

	public String getFormsLicense() {
		return formsLicense;
	}

	public void setTabularLicense(String value) {
		this.tabularLicense = value;
	}

	public String getTabularLicense() {
		return tabularLicense;
	}

	public void setManageProcessBlueprint(boolean value) {
		this.ManageProcessBlueprint = value;
	}

	public boolean getManageProcessBlueprint() {
		return ManageProcessBlueprint;
	}

	public void setInfoartLicense(String value) {
		this.infoartLicense = value;
	}

	public String getInfoartLicense() {
		return infoartLicense;
	}

	public void setMatrixPassword(String value) {
		this.matrixPassword = value;
	}

	public String getMatrixPassword() {
		return matrixPassword;
	}

	public void setMatrixUserId(String value) {
		this.matrixUserId = value;
	}

	public String getMatrixUserId() {
		return matrixUserId;
	}

	public void setManagePlugins(boolean value) {
		this.managePlugins = value;
	}

	public boolean getManagePlugins() {
		return managePlugins;
	}

	public void setManageTemplateProjects(boolean value) {
		this.manageTemplateProjects = value;
	}

	public boolean getManageTemplateProjects() {
		return manageTemplateProjects;
	}

	public void setManageProjectPublish(boolean value) {
		this.manageProjectPublish = value;
	}

	public boolean getManageProjectPublish() {
		return manageProjectPublish;
	}

	public void setCreateGroup(boolean value) {
		this.createGroup = value;
	}

	public boolean getCreateGroup() {
		return createGroup;
	}

	public void setUpdateGroup(boolean value) {
		this.updateGroup = value;
	}

	public boolean getUpdateGroup() {
		return updateGroup;
	}

	public void setManageFolder(boolean value) {
		this.manageFolder = value;
	}

	public boolean getManageFolder() {
		return manageFolder;
	}

	public void setEnableOTP(boolean value) {
		this.enableOTP = value;
	}

	public boolean getEnableOTP() {
		return enableOTP;
	}

	/**
	 * Boxes and forwards to the Long overload; the expiry value is stored with no comparison
	 * against the current time.
	 */
	public void setLicenseExpiryDate(long value) {
		setLicenseExpiryDate(Long.valueOf(value));
	}

	public void setLicenseExpiryDate(Long value) {
		this.licenseExpiryDate = value;
	}

	public Long getLicenseExpiryDate() {
		return licenseExpiryDate;
	}

	/**
	 * Same boxing pattern as setLicenseExpiryDate, kept separate from it.
	 */
	public void setOnlineLicenseExpiryDate(long value) {
		setOnlineLicenseExpiryDate(Long.valueOf(value));
	}

	public void setOnlineLicenseExpiryDate(Long value) {
		this.onlineLicenseExpiryDate = value;
	}

	public Long getOnlineLicenseExpiryDate() {
		return onlineLicenseExpiryDate;
	}

	public void setQueryBaseLicense(String value) {
		this.queryBaseLicense = value;
	}

	public String getQueryBaseLicense() {
		return queryBaseLicense;
	}

	/**
	 * Replaces the reference outright; no collection on the info side is updated here.
	 */
	public void setInfo(VPUserInfo value) {
		this.info = value;
	}

	public VPUserInfo getInfo() {
		return info;
	}

	/**
	 * Moves this user between the old and the new setting's users collections: it leaves the
	 * current owner first, then joins the new one, and with a null value it only leaves the old
	 * one. The ldapSetting field is not written here, so getLdapSetting returns the new setting
	 * only after setORM_LdapSetting or this_setOwner has run.
	 */
	public void setLdapSetting(TWLDAPSetting value) {
		// The field is read before anything else changes, so the old owner is still known when
		// this user is removed from its users.
		if (ldapSetting != null) {
			ldapSetting.users.remove(this);
		}
		if (value != null) {
			value.users.add(this);
		}
	}

	public TWLDAPSetting getLdapSetting() {
		return ldapSetting;
	}

	/**
	 * Assigns the field directly with no collection bookkeeping; this is the write that
	 * setLdapSetting itself leaves out.
	 */
	public void setORM_LdapSetting(TWLDAPSetting value) {
		this.ldapSetting = value;
	}

	private TWLDAPSetting getORM_LdapSetting() {
		return ldapSetting;
	}

	/**
	 * Same scheme as setLdapSetting over the role's vPUser collection: leave the current role's
	 * collection, join the new role's one, and leave the vPRole field to setORM_vPRole or
	 * this_setOwner.
	 */
	public void setvPRole(VPRole value) {
		if (vPRole != null) {
			vPRole.vPUser.remove(this);
		}
		if (value != null) {
			value.vPUser.add(this);
		}
	}

	public VPRole getvPRole() {
		return vPRole;
	}

	/**
	 * Direct field write without touching either role's vPUser collection.
	 */
	public void setORM_vPRole(VPRole value) {
		this.vPRole = value;
	}

	private VPRole getORM_vPRole() {
		return vPRole;
	}

	/**
	 * Replacing the raw set changes what this_getSet returns for key 1130953782; the final wrapper
	 * object stays the same.
	 */
	private void setORM_vPUser_TWProject(Set value) {
		this.ORM_vPUser_TWProject = value;
	}

	private Set getORM_vPUser_TWProject() {
		return ORM_vPUser_TWProject;
	}

	/**
	 * Wrapper over the project links; its third argument, 1130953782, is the key that this_getSet
	 * maps to ORM_vPUser_TWProject, and it receives the adapter built from this user.
	 */
	public final VPUser_TWProjectSetCollection vPUser_TWProject = new VPUser_TWProjectSetCollection(this, _ormAdapter, 1130953782, 1573666344, 1);

	private void setORM_Groups(Set value) {
		this.ORM_groups = value;
	}

	private Set getORM_Groups() {
		return ORM_groups;
	}

	/**
	 * Built with key -848779858, the this_getSet key for ORM_groups; being final, the wrapper
	 * stays fixed even when setORM_Groups swaps the set under it.
	 */
	public final VPUserGroupSetCollection groups = new VPUserGroupSetCollection(this, _ormAdapter, -848779858, 253980003, 2);

	private void setORM_PublisherViewers(Set value) {
		this.ORM_publisherViewers = value;
	}

	private Set getORM_PublisherViewers() {
		return ORM_publisherViewers;
	}

	/**
	 * Uses key 779114079, which this_getSet maps to ORM_publisherViewers.
	 */
	public final TWPublisherViewerSetCollection publisherViewers = new TWPublisherViewerSetCollection(this, _ormAdapter, 779114079, -427098785, 1);

	private void setORM_Updates(Set value) {
		this.ORM_updates = value;
	}

	private Set getORM_Updates() {
		return ORM_updates;
	}

	/**
	 * Uses key -1070231504, which this_getSet maps to ORM_updates.
	 */
	public final TWPublisherUpdateSetCollection updates = new TWPublisherUpdateSetCollection(this, _ormAdapter, -1070231504, -2124902136, 1);

	private void setORM_WatchedDiagram(Set value) {
		this.ORM_watchedDiagram = value;
	}

	private Set getORM_WatchedDiagram() {
		return ORM_watchedDiagram;
	}

	/**
	 * Uses key 1489756447, which this_getSet maps to ORM_watchedDiagram.
	 */
	public final TWPublishDiagramSetCollection watchedDiagram = new TWPublishDiagramSetCollection(this, _ormAdapter, 1489756447, 1001522829, 2);

	private void setORM_WatchProjects(Set value) {
		this.ORM_watchProjects = value;
	}

	private Set getORM_WatchProjects() {
		return ORM_watchProjects;
	}

	/**
	 * Uses key 659230031, which this_getSet maps to ORM_watchProjects.
	 */
	public final TWProjectWatcherSetCollection watchProjects = new TWProjectWatcherSetCollection(this, _ormAdapter, 659230031, -768183644, 1);

	private void setORM_QueryBaseMembers(Set value) {
		this.ORM_queryBaseMembers = value;
	}

	private Set getORM_QueryBaseMembers() {
		return ORM_queryBaseMembers;
	}

	/**
	 * Uses key -1932901766, which this_getSet maps to ORM_queryBaseMembers; it is the last field
	 * initializer to run before the constructor body.
	 */
	public final VPQueryBaseMemberSetCollection queryBaseMembers = new VPQueryBaseMemberSetCollection(this, _ormAdapter, -1932901766, 610804401, 1);

	/**
	 * Prints only the id, so two users that have not been assigned a key both print 0.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
}
