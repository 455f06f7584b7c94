/*
 * Holds one permission entry: the user or user group it is for, the project, branch and folder it
 * is scoped to, an organization id, and a set of yes/no rights such as creating or merging
 * branches, managing members or acting as a reviewer. Instances are plain objects with a getter
 * and setter per property. The PROP_ constants give the property names as strings, and these are
 * the same names TWPermissionCriteria binds its query expressions to. A new instance takes its
 * organization from InstanceConfig.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TWPermission {
	/**
	 * Field initializers run before this body, so orgId is briefly 1 and is then replaced by
	 * InstanceConfig's default organization id. That value is the one a new permission carries
	 * unless setOrgId is called later.
	 */
	public TWPermission() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Has no public setter and stays 0 until assigned through the private setId. getId, getORMID
	 * and toString all read this value.
	 */
	private int Id;
	
	private int orgId = 1;

	/**
	 * The tw id of the user (if its a single user)
	 */
	private String userTwId;

	/**
	 * The tw id of the group (if its a user group)
	 */
	private String groupTwId;

	/**
	 * The tw id of the project
	 */
	private String projectTwId;

	/**
	 * The tw id of the branch
	 */
	private String branchTwId;

	/**
	 * The id of the folder
	 */
	private Integer folderId;

	/**
	 * Some rights fields start with a capital letter (ManageReferenceProject,
	 * ConfigProjectStereotype and others). Their PROP_ constants and the matching criteria names
	 * keep that exact case.
	 */
	private boolean managerRole = false;
	private boolean allowAccessLockedContent = false;
	private boolean changeProjectOptions = false;
	private boolean ManageReferenceProject = false;
	private boolean ConfigProjectStereotype = false;
	private boolean ConfigDefaultTaggedValues = false;
	private boolean ConfigRequirements = false;
	private boolean ConfigViewpoints = false;
	private boolean ProjectManagementLookups = false;
	private boolean BusinessRuleKeywords = false;
	private boolean ConfigDesignPattern = false;
	private boolean ChangeDocTemplate = false;
	private boolean configUxStatus = false;
	private boolean manageTaskPoolStatus = false;
	private boolean twCreateTag = false;
	private boolean twCreateBranch = false;
	private boolean twMergeBranch = false;
	private boolean twDeleteBranch = false;
	private boolean manageMember = false;
	private boolean autoMirrorModel = false;
	private boolean customProcessCanvas = false;
	/**
	 * The only right that defaults to true. A new permission allows posting task comments unless
	 * setAllowPostTaskComment(false) is called, while every other right starts off.
	 */
	private boolean allowPostTaskComment = true;
	private boolean manageProjectPublish = false;
	private boolean updateProject = false;
	private boolean isReviewer = false;

	/**
	 * Each constant equals its field name letter for letter, including "Id" and the capitalised
	 * rights, and TWPermissionCriteria uses the same strings. Renaming a field means changing its
	 * constant and the criteria string together, or the names no longer match the property.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_USER_TW_ID = "userTwId";
	public static final String PROP_GROUP_TW_ID = "groupTwId";
	public static final String PROP_PROJECT_TW_ID = "projectTwId";
	public static final String PROP_BRANCH_TW_ID = "branchTwId";
	public static final String PROP_FOLDER_ID = "folderId";
	public static final String PROP_MANAGER_ROLE = "managerRole";
	public static final String PROP_ALLOW_ACCESS_LOCKED_CONTENT = "allowAccessLockedContent";
	public static final String PROP_CHANGE_PROJECT_OPTIONS = "changeProjectOptions";
	public static final String PROP_MANAGE_REFERENCE_PROJECT = "ManageReferenceProject";
	public static final String PROP_CONFIG_PROJECT_STEREOTYPE = "ConfigProjectStereotype";
	public static final String PROP_CONFIG_DEFAULT_TAGGED_VALUES = "ConfigDefaultTaggedValues";
	public static final String PROP_CONFIG_REQUIREMENTS = "ConfigRequirements";
	public static final String PROP_CONFIG_VIEWPOINTS = "ConfigViewpoints";
	public static final String PROP_PROJECT_MANAGEMENT_LOOKUPS = "ProjectManagementLookups";
	public static final String PROP_BUSINESS_RULE_KEYWORDS = "BusinessRuleKeywords";
	public static final String PROP_CONFIG_DESIGN_PATTERN = "ConfigDesignPattern";
	public static final String PROP_CHANGE_DOC_TEMPLATE = "ChangeDocTemplate";
	public static final String PROP_CONFIG_UX_STATUS = "configUxStatus";
	public static final String PROP_MANAGE_TASK_POOL_STATUS = "manageTaskPoolStatus";
	public static final String PROP_TW_CREATE_TAG = "twCreateTag";
	public static final String PROP_TW_CREATE_BRANCH = "twCreateBranch";
	public static final String PROP_TW_MERGE_BRANCH = "twMergeBranch";
	public static final String PROP_TW_DELETE_BRANCH = "twDeleteBranch";
	public static final String PROP_MANAGE_MEMBER = "manageMember";
	public static final String PROP_AUTO_MIRROR_MODEL = "autoMirrorModel";
	public static final String PROP_CUSTOM_PROCESS_CANVAS = "customProcessCanvas";
	public static final String PROP_ALLOW_POST_TASK_COMMENT = "allowPostTaskComment";
	public static final String PROP_MANAGE_PROJECT_PUBLISH = "manageProjectPublish";
	public static final String PROP_UPDATE_PROJECT = "updateProject";
	public static final String PROP_IS_REVIEWER = "isReviewer";

	/**
	 * Private, so code outside this class cannot change the id through a setter.
	 */
	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}

	/**
	 * Sets the orgId attribute for the object.
	 */
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	/**
	 * Gets the orgId attribute for the object.
	 */
	public int getOrgId() {
		return this.orgId;
	}

	/**
	 * Setting a user tw id leaves groupTwId untouched, and the group setter likewise leaves this
	 * field alone. An entry can therefore carry both if a caller sets both.
	 */
	public void setUserTwId(String value) {
		this.userTwId = value;
	}

	public String getUserTwId() {
		return userTwId;
	}

	public void setGroupTwId(String value) {
		this.groupTwId = value;
	}

	public String getGroupTwId() {
		return groupTwId;
	}

	public void setProjectTwId(String value) {
		this.projectTwId = value;
	}

	public String getProjectTwId() {
		return projectTwId;
	}

	public void setBranchTwId(String value) {
		this.branchTwId = value;
	}

	public String getBranchTwId() {
		return branchTwId;
	}

	/**
	 * Boxes the int and delegates to the Integer overload, so both paths store the value the same
	 * way. Only the Integer overload can store null, which getFolderId then returns.
	 */
	public void setFolderId(int value) {
		setFolderId(Integer.valueOf(value));
	}

	public void setFolderId(Integer value) {
		this.folderId = value;
	}

	public Integer getFolderId() {
		return folderId;
	}

	public void setManagerRole(boolean value) {
		this.managerRole = value;
	}

	public boolean getManagerRole() {
		return managerRole;
	}

	public void setAllowAccessLockedContent(boolean value) {
		this.allowAccessLockedContent = value;
	}

	public boolean getAllowAccessLockedContent() {
		return allowAccessLockedContent;
	}

	public void setChangeProjectOptions(boolean value) {
		this.changeProjectOptions = value;
	}

	public boolean getChangeProjectOptions() {
		return changeProjectOptions;
	}

	public void setManageReferenceProject(boolean value) {
		this.ManageReferenceProject = value;
	}

	public boolean getManageReferenceProject() {
		return ManageReferenceProject;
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

	public void setConfigViewpoints(boolean value) {
		this.ConfigViewpoints = value;
	}

	public boolean getConfigViewpoints() {
		return ConfigViewpoints;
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

	public void setManageMember(boolean value) {
		this.manageMember = value;
	}

	public boolean getManageMember() {
		return manageMember;
	}

	public void setAutoMirrorModel(boolean value) {
		this.autoMirrorModel = value;
	}

	public boolean getAutoMirrorModel() {
		return this.autoMirrorModel;
	}

	public void setCustomProcessCanvas(boolean value) {
		this.customProcessCanvas = value;
	}

	public boolean getCustomProcessCanvas() {
		return this.customProcessCanvas;
	}

	public void setAllowPostTaskComment(boolean value) {
		this.allowPostTaskComment = value;
	}

	public boolean getAllowPostTaskComment() {
		return this.allowPostTaskComment;
	}

	public void setManageProjectPublish(boolean value) {
		this.manageProjectPublish = value;
	}

	public boolean getManageProjectPublish() {
		return this.manageProjectPublish;
	}

	public void setUpdateProject(boolean value) {
		this.updateProject = value;
	}

	public boolean getUpdateProject() {
		return this.updateProject;
	}

	/**
	 * The property is named isReviewer (see PROP_IS_REVIEWER), which is why the accessors are
	 * getIsReviewer and setIsReviewer.
	 */
	public void setIsReviewer(boolean value) {
		this.isReviewer = value;
	}

	public boolean getIsReviewer() {
		return this.isReviewer;
	}

	/**
	 * Returns only the numeric id. Two unsaved permissions therefore both print as "0", and the
	 * text says nothing about the user, group or rights.
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}

}
