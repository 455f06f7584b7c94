/*
 * Holds one persisted user group: its identity and descriptive fields, the organization it belongs
 * to, a long row of boolean permission flags with fixed defaults, and four association sets. Each
 * association set is a private HashSet exposed through a public collection wrapper. The wrappers
 * receive the shared adapter, which resolves an integer key back to the current backing set
 * through this_getSet. Private ORM_ getters and setters and the PROP_ name constants give the set
 * properties the names the criteria class also uses when it builds sub-queries. New instances
 * start in the instance's default organization.
 */
package com.vp.vpserver.server.model;

import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class VPUserGroup {
	/**
	 * Runs after all field initializers, so the orgId default of 1 below is always replaced by the
	 * configured default organization id; setOrgId can still change it afterwards.
	 */
	public VPUserGroup() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	// Maps a collection key to the set that backs it.
	final Set this_getSet(int role) {
		// Each key equals the value that the matching collection field passes as its third
		// constructor argument, so a key and its wrapper must be changed together. The set is read
		// from the current field on every call, so a set swapped in by a private ORM_ setter is
		// what the wrapper gets next.
		if (role == 253980003) {
			return ORM_users;
		}
		if (role == -1021656468) {
			return ORM_vPUserGroup_TWProject;
		}
		if (role == -1943938407) {
			return ORM_publisherGroupViewers;
		}
		if (role == -622766396) {
			return ORM_watchProjects;
		}
		// Any other key yields null rather than an exception.
		return null;
	}

	/**
	 * Declared above the four collection fields because field initializers run in textual order;
	 * if it moved below them, each wrapper would be built with a null adapter. The anonymous class
	 * only forwards to this_getSet, so the key mapping lives in one place.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int role) {
			return this_getSet(role);
		}
	};

	/**
	 * Stays 0 on a new group until setId assigns it; setId is private, so outside this class the
	 * id can only be read.
	 */
	private int Id;
	private java.lang.String TwId;
	private java.lang.String Name;
	private java.lang.String Description;
	private boolean Active;
	private boolean Deleted;
	/**
	 * Boxed and left uninitialised, so getLdap returns null until either setLdap overload is
	 * called, unlike the primitive flags, which can never be null.
	 */
	private java.lang.Boolean ldap;
	/**
	 * This initial 1 is overwritten by the constructor.
	 */
	private int orgId = 1;
	private boolean createTWProject = false;
	private boolean updateTWProject = false;
	private boolean deleteTWProject = false;
	private boolean createUser = false;
	private boolean updateUser = false;
	private boolean manageGroup = false;
	private boolean AllowAccessLockedContent = false;
	/**
	 * From here through ChangeDocTemplate, and again for manageTaskTag, permissions default to
	 * true; every other permission flag in this class starts false, so a freshly built group
	 * already grants these.
	 */
	private boolean ManageRefProject = true;
	private boolean ChangeProjectOptions = true;
	private boolean ConfigProjectStereotype = true;
	private boolean ConfigDefaultTaggedValues = true;
	private boolean ConfigRequirements = true;
	private boolean ProjectManagementLookups = true;
	private boolean BusinessRuleKeywords = true;
	private boolean ConfigViewpoints = true;
	private boolean TwCreateTag = true;
	private boolean TwCreateBranch = true;
	private boolean TwMergeBranch = true;
	private boolean TwDeleteBranch = true;
	private boolean ConfigDesignPattern = true;
	private boolean ChangeDocTemplate = true;
	private boolean configUxStatus = false;
	private boolean manageTaskPoolStatus = false;
	private boolean manageJITWorkItems = false;
	private boolean autoMirrorModel = false;
	private boolean customProcessCanvas = false;
	private boolean manageTaskTag = true;
	/**
	 * Boxed and null until set, unlike orgId.
	 */
	private Integer userGroupId;
	private boolean ManageProcessBlueprint = false;
	private boolean managePlugins = false;
	private boolean manageTemplateProjects = false;
	private boolean defaultForNewUser = false;
	/**
	 * Starts at 0; being a short, its setter takes a short, so an int value needs an explicit cast
	 * at the call site.
	 */
	private short defaultNewProjectPermission = 0;
	private boolean manageProjectPublish = false;
	private boolean createGroup = false;
	private boolean updateGroup = false;
	private boolean manageFolder = false;

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	/**
	 * Returns the same value as getId.
	 */
	public int getORMID() {
		return getId();
	}

	public void setTwId(java.lang.String value) {
		this.TwId = value;
	}

	public java.lang.String getTwId() {
		return TwId;
	}

	public void setName(java.lang.String value) {
		this.Name = value;
	}

	public java.lang.String getName() {
		return Name;
	}

	public void setDescription(java.lang.String value) {
		this.Description = value;
	}

	public java.lang.String getDescription() {
		return Description;
	}

	public void setActive(boolean value) {
		this.Active = value;
	}

	public boolean getActive() {
		return Active;
	}

	public void setDeleted(boolean value) {
		this.Deleted = value;
	}

	public boolean getDeleted() {
		return Deleted;
	}

	/**
	 * Boxes the primitive and delegates to the Boolean overload, so both paths store through one
	 * setter; passing a null Boolean to that overload sets the field back to null.
	 */
	public void setLdap(boolean value) {
		setLdap(java.lang.Boolean.valueOf(value));
	}

	public void setLdap(java.lang.Boolean value) {
		this.ldap = value;
	}

	public java.lang.Boolean getLdap() {
		return ldap;
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setCreateTWProject(boolean value) {
		this.createTWProject = value;
	}

	public boolean getCreateTWProject() {
		return createTWProject;
	}

	public void setUpdateTWProject(boolean value) {
		this.updateTWProject = value;
	}

	public boolean getUpdateTWProject() {
		return updateTWProject;
	}

	public void setDeleteTWProject(boolean value) {
		this.deleteTWProject = value;
	}

	public boolean getDeleteTWProject() {
		return deleteTWProject;
	}

	public void setCreateUser(boolean value) {
		this.createUser = value;
	}

	public boolean getCreateUser() {
		return createUser;
	}

	public void setUpdateUser(boolean value) {
		this.updateUser = value;
	}

	public boolean getUpdateUser() {
		return updateUser;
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

	public void setManageGroup(boolean value) {
		this.manageGroup = value;
	}

	public boolean getManageGroup() {
		return manageGroup;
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

	public void setConfigViewpoints(boolean value) {
		this.ConfigViewpoints = value;
	}

	public boolean getConfigViewpoints() {
		return ConfigViewpoints;
	}

	public void setTwCreateTag(boolean value) {
		this.TwCreateTag = value;
	}

	public boolean getTwCreateTag() {
		return TwCreateTag;
	}

	public void setTwCreateBranch(boolean value) {
		this.TwCreateBranch = value;
	}

	public boolean getTwCreateBranch() {
		return TwCreateBranch;
	}

	public void setTwMergeBranch(boolean value) {
		this.TwMergeBranch = value;
	}

	public boolean getTwMergeBranch() {
		return TwMergeBranch;
	}

	public void setTwDeleteBranch(boolean value) {
		this.TwDeleteBranch = value;
	}

	public boolean getTwDeleteBranch() {
		return TwDeleteBranch;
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

	public void setConfigUxStatus(boolean value) {
		this.configUxStatus = value;
	}

	public boolean getConfigUxStatus() {
		return configUxStatus;
	}

	public void setManageTaskPoolStatus(boolean value) {
		this.manageTaskPoolStatus = value;
	}

	public boolean getManageTaskPoolStatus() {
		return manageTaskPoolStatus;
	}

	public void setManageJITWorkItems(boolean value) {
		this.manageJITWorkItems = value;
	}

	public boolean getManageJITWorkItems() {
		return manageJITWorkItems;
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

	/**
	 * Same pattern as setLdap: boxes and delegates, while the Integer overload also accepts null.
	 */
	public void setUserGroupId(int value) {
		setUserGroupId(java.lang.Integer.valueOf(value));
	}

	public void setUserGroupId(java.lang.Integer value) {
		this.userGroupId = value;
	}

	public java.lang.Integer getUserGroupId() {
		return userGroupId;
	}

	public void setManageProcessBlueprint(boolean value) {
		this.ManageProcessBlueprint = value;
	}

	public boolean getManageProcessBlueprint() {
		return ManageProcessBlueprint;
	}

	public void setDefaultForNewUser(boolean value) {
		this.defaultForNewUser = value;
	}

	public boolean getDefaultForNewUser() {
		return defaultForNewUser;
	}

	public void setDefaultNewProjectPermission(short value) {
		this.defaultNewProjectPermission = value;
	}

	public short getDefaultNewProjectPermission() {
		return defaultNewProjectPermission;
	}

	public void setManageProjectPublish(boolean value) {
		this.manageProjectPublish = value;
	}

	public boolean getManageProjectPublish() {
		return manageProjectPublish;
	}

	public void setManageFolder(boolean value) {
		this.manageFolder = value;
	}

	public boolean getManageFolder() {
		return manageFolder;
	}

	/**
	 * Private accessor pair for the users backing set; their ORM_Users spelling, not the field
	 * name ORM_users, matches PROP_USERS and the path the criteria class uses. Replacing the set
	 * here changes what this_getSet returns for the users key.
	 */
	private void setORM_Users(java.util.Set value) {
		this.ORM_users = value;
	}

	private java.util.Set getORM_Users() {
		return ORM_users;
	}

	/**
	 * Starts empty, so a new group has no members until the users wrapper or setORM_Users fills
	 * it.
	 */
	private java.util.Set ORM_users = new java.util.HashSet();

	/**
	 * The third argument is the key that this_getSet resolves to ORM_users; the fourth and fifth
	 * are fixed values consumed by the wrapper.
	 */
	public final VPUserSetCollection users = new VPUserSetCollection(this, _ormAdapter, 253980003, -848779858, 2);

	/**
	 * Same private accessor pattern for the second set, here spelled like the field itself,
	 * matching PROP_V_PUSER_GROUP__TWPROJECT.
	 */
	private void setORM_vPUserGroup_TWProject(java.util.Set value) {
		this.ORM_vPUserGroup_TWProject = value;
	}

	private java.util.Set getORM_vPUserGroup_TWProject() {
		return ORM_vPUserGroup_TWProject;
	}

	private java.util.Set ORM_vPUserGroup_TWProject = new java.util.HashSet();

	/**
	 * Key -1021656468 must match the second branch of this_getSet.
	 */
	public final VPUserGroup_TWProjectSetCollection vPUserGroup_TWProject = new VPUserGroup_TWProjectSetCollection(this, _ormAdapter, -1021656468, 2064541100, 1);

	/**
	 * Capitalised ORM_PublisherGroupViewers accessors match PROP_PUBLISHER_GROUP_VIEWERS although
	 * the field starts lowercase.
	 */
	private void setORM_PublisherGroupViewers(java.util.Set value) {
		this.ORM_publisherGroupViewers = value;
	}

	private java.util.Set getORM_PublisherGroupViewers() {
		return ORM_publisherGroupViewers;
	}

	private java.util.Set ORM_publisherGroupViewers = new java.util.HashSet();

	/**
	 * Key -1943938407 must match the third branch of this_getSet.
	 */
	public final TWPublisherGroupViewerSetCollection publisherGroupViewers = new TWPublisherGroupViewerSetCollection(this, _ormAdapter, -1943938407, -1827410195, 1);

	/**
	 * Capitalised ORM_WatchProjects accessors match PROP_WATCH_PROJECTS, again differing from the
	 * field's spelling.
	 */
	private void setORM_WatchProjects(java.util.Set value) {
		this.ORM_watchProjects = value;
	}

	private java.util.Set getORM_WatchProjects() {
		return ORM_watchProjects;
	}

	private java.util.Set ORM_watchProjects = new java.util.HashSet();

	/**
	 * Key -622766396 must match the last branch of this_getSet.
	 */
	public final TWProjectWatcherSetCollection watchProjects = new TWProjectWatcherSetCollection(this, _ormAdapter, -622766396, -1007052229, 1);

	@Override
	public String toString() {
		// Renders only the numeric id, so an unsaved group prints as 0 and two groups with equal
		// ids print identically whatever their names.
		return String.valueOf(getId());
	}

	/**
	 * Property names as strings, spelled exactly like the fields, case included;
	 * VPUserGroupCriteria builds its expressions from the same spellings, so renaming a field
	 * means updating both.
	 */
	public static final String PROP_ID = "Id";

	public static final String PROP_TW_ID = "TwId";

	public static final String PROP_NAME = "Name";

	public static final String PROP_DESCRIPTION = "Description";

	public static final String PROP_ACTIVE = "Active";

	public static final String PROP_DELETED = "Deleted";

	public static final String PROP_LDAP = "ldap";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_CREATE_TWPROJECT = "createTWProject";

	public static final String PROP_UPDATE_TWPROJECT = "updateTWProject";

	public static final String PROP_DELETE_TWPROJECT = "deleteTWProject";

	public static final String PROP_CREATE_USER = "createUser";

	public static final String PROP_UPDATE_USER = "updateUser";

	public static final String PROP_MANAGE_GROUP = "manageGroup";

	public static final String PROP_ALLOW_ACCESS_LOCKED_CONTENT = "AllowAccessLockedContent";

	public static final String PROP_MANAGE_REF_PROJECT = "ManageRefProject";

	public static final String PROP_CHANGE_PROJECT_OPTIONS = "ChangeProjectOptions";

	public static final String PROP_CONFIG_PROJECT_STEREOTYPE = "ConfigProjectStereotype";

	public static final String PROP_CONFIG_DEFAULT_TAGGED_VALUES = "ConfigDefaultTaggedValues";

	public static final String PROP_CONFIG_REQUIREMENTS = "ConfigRequirements";

	public static final String PROP_PROJECT_MANAGEMENT_LOOKUPS = "ProjectManagementLookups";

	public static final String PROP_BUSINESS_RULE_KEYWORDS = "BusinessRuleKeywords";

	public static final String PROP_CONFIG_VIEWPOINTS = "ConfigViewpoints";

	public static final String PROP_TW_CREATE_TAG = "TwCreateTag";

	public static final String PROP_TW_CREATE_BRANCH = "TwCreateBranch";

	public static final String PROP_TW_MERGE_BRANCH = "TwMergeBranch";

	public static final String PROP_TW_DELETE_BRANCH = "TwDeleteBranch";

	public static final String PROP_CONFIG_DESIGN_PATTERN = "ConfigDesignPattern";

	public static final String PROP_CHANGE_DOC_TEMPLATE = "ChangeDocTemplate";

	public static final String PROP_CONFIG_UX_STATUS = "configUxStatus";

	public static final String PROP_MANAGE_TASK_POOL_STATUS = "manageTaskPoolStatus";

	public static final String PROP_MANAGE_JITWORK_ITEMS = "manageJITWorkItems";

	public static final String PROP_AUTO_MIRROR_MODEL = "autoMirrorModel";

	public static final String PROP_CUSTOM_PROCESS_CANVAS = "customProcessCanvas";

	public static final String PROP_MANAGE_TASK_TAG = "manageTaskTag";

	public static final String PROP_USER_GROUP_ID = "userGroupId";

	public static final String PROP_MANAGE_PROCESS_BLUEPRINT = "ManageProcessBlueprint";

	public static final String PROP_MANAGE_PLUGINS = "managePlugins";

	public static final String PROP_MANAGE_TEMPLATE_PROJECTS = "manageTemplateProjects";

	public static final String PROP_DEFAULT_FOR_NEW_USER = "defaultForNewUser";

	public static final String PROP_DEFAULT_NEW_PROJECT_PERMISSION = "defaultNewProjectPermission";

	public static final String PROP_MANAGE_PROJECT_PUBLISH = "manageProjectPublish";

	public static final String PROP_CREATE_GROUP = "createGroup";

	public static final String PROP_UPDATE_GROUP = "updateGroup";

	public static final String PROP_MANAGE_FOLDER = "manageFolder";

	/**
	 * The set constants name the accessor-derived ORM_ properties, not the public wrapper fields
	 * such as users.
	 */
	public static final String PROP_USERS = "ORM_Users";

	public static final String PROP_V_PUSER_GROUP__TWPROJECT = "ORM_vPUserGroup_TWProject";

	public static final String PROP_PUBLISHER_GROUP_VIEWERS = "ORM_PublisherGroupViewers";

	public static final String PROP_WATCH_PROJECTS = "ORM_WatchProjects";
}
