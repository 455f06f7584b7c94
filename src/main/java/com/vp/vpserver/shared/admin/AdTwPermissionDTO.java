/*
 * Describes one member's permission entry on a folder: the folder and its parent, who the member
 * is (a member name, a user info id, a group id, and arrays of names and emails), and two sets of
 * flags. There are twenty-one permission flags and nineteen locked_ flags, one for each permission
 * except allowPostTaskComment and updateProject. AdSaveFolderParametersDTO carries a list of these
 * entries. Every accessor reads or writes one field directly, so no flag is derived from another,
 * and setting a locked_ flag leaves its partner unchanged here.
 */
package com.vp.vpserver.shared.admin;

public class AdTwPermissionDTO implements java.io.Serializable {
	/**
	 * folderId and parentFolderId are ints, so an unset value reads as 0. The folder names beside
	 * them are stored separately and are not looked up from the ids.
	 */
	private int folderId;
	/**
	 * A single member name held next to the memberNames array; the class does not relate the two.
	 */
	private String memberName;
	private int parentFolderId;
	private String parentFolderName;
	private String folderName;
	/**
	 * userInfoId and groupId are both present and both default to 0; nothing here requires exactly
	 * one of them to be set.
	 */
	private int userInfoId;
	private int groupId;
	/**
	 * memberNames and memberEmails are separate arrays with no length check, so index i of one
	 * matches index i of the other only if the caller keeps them in step.
	 */
	private String[] memberNames;
	private String[] memberEmails;
	/**
	 * The permission flags start here. Each defaults to false, so a freshly built entry has every
	 * flag off until its setter is called.
	 */
	private boolean allowAccessLockedContent;
	private boolean changeProjectOptions;
	private boolean manageReferenceProject;
	private boolean configProjectStereotype;
	private boolean configDefaultTaggedValues;
	private boolean configRequirements;
	private boolean configViewpoints;
	private boolean projectManagementLookups;
	private boolean businessRuleKeywords;
	private boolean configDesignPattern;
	private boolean changeDocTemplate;
	/**
	 * The four tw-prefixed flags are independent of one another, so for example twMergeBranch can
	 * be true while twCreateBranch is false.
	 */
	private boolean twCreateTag;
	private boolean twCreateBranch;
	private boolean twMergeBranch;
	private boolean twDeleteBranch;
	private boolean approver;
	private boolean autoMirrorModel;
	private boolean customProcessCanvas;
	/**
	 * allowPostTaskComment has no locked_ counterpart, so it is one of the two flags outside the
	 * pairing.
	 */
	private boolean allowPostTaskComment;
	private boolean manageProjectPublish;
	/**
	 * updateProject is the other flag with no locked_ counterpart.
	 */
	private boolean updateProject;
	/**
	 * The locked_ flags start here and follow the same order as the permission flags above,
	 * leaving out allowPostTaskComment and updateProject. Each one also defaults to false.
	 */
	private boolean locked_allowAccessLockedContent;
	private boolean locked_changeProjectOptions;
	private boolean locked_manageReferenceProject;
	private boolean locked_configProjectStereotype;
	private boolean locked_configDefaultTaggedValues;
	private boolean locked_configRequirements;
	private boolean locked_configViewpoints;
	private boolean locked_projectManagementLookups;
	private boolean locked_businessRuleKeywords;
	private boolean locked_configDesignPattern;
	private boolean locked_changeDocTemplate;
	private boolean locked_twCreateTag;
	private boolean locked_twCreateBranch;
	private boolean locked_twMergeBranch;
	private boolean locked_twDeleteBranch;
	private boolean locked_approver;
	private boolean locked_autoMirrorModel;
	private boolean locked_customProcessCanvas;
	private boolean locked_manageProjectPublish;

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public int getParentFolderId() {
		return parentFolderId;
	}

	public void setParentFolderId(int parentFolderId) {
		this.parentFolderId = parentFolderId;
	}

	public String getParentFolderName() {
		return parentFolderName;
	}

	public void setParentFolderName(String parentFolderName) {
		this.parentFolderName = parentFolderName;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String[] getMemberNames() {
		// Returns the stored array, not a copy, so writes into it change this object; the same
		// holds for getMemberEmails.
		return memberNames;
	}

	public void setMemberNames(String[] memberNames) {
		this.memberNames = memberNames;
	}

	public String[] getMemberEmails() {
		return memberEmails;
	}

	public void setMemberEmails(String[] memberEmails) {
		this.memberEmails = memberEmails;
	}

	public boolean isAllowAccessLockedContent() {
		return allowAccessLockedContent;
	}

	/**
	 * Changes only this flag; locked_allowAccessLockedContent keeps its own value, and the same
	 * holds for every other flag and its locked_ partner.
	 */
	public void setAllowAccessLockedContent(boolean allowAccessLockedContent) {
		this.allowAccessLockedContent = allowAccessLockedContent;
	}

	public boolean isChangeProjectOptions() {
		return changeProjectOptions;
	}

	public void setChangeProjectOptions(boolean changeProjectOptions) {
		this.changeProjectOptions = changeProjectOptions;
	}

	public boolean isManageReferenceProject() {
		return manageReferenceProject;
	}

	public void setManageReferenceProject(boolean manageReferenceProject) {
		this.manageReferenceProject = manageReferenceProject;
	}

	public boolean isConfigProjectStereotype() {
		return configProjectStereotype;
	}

	public void setConfigProjectStereotype(boolean configProjectStereotype) {
		this.configProjectStereotype = configProjectStereotype;
	}

	public boolean isConfigDefaultTaggedValues() {
		return configDefaultTaggedValues;
	}

	public void setConfigDefaultTaggedValues(boolean configDefaultTaggedValues) {
		this.configDefaultTaggedValues = configDefaultTaggedValues;
	}

	public boolean isConfigRequirements() {
		return configRequirements;
	}

	public void setConfigRequirements(boolean configRequirements) {
		this.configRequirements = configRequirements;
	}

	public boolean isConfigViewpoints() {
		return configViewpoints;
	}

	public void setConfigViewpoints(boolean configViewpoints) {
		this.configViewpoints = configViewpoints;
	}

	public boolean isProjectManagementLookups() {
		return projectManagementLookups;
	}

	public void setProjectManagementLookups(boolean projectManagementLookups) {
		this.projectManagementLookups = projectManagementLookups;
	}

	public boolean isBusinessRuleKeywords() {
		return businessRuleKeywords;
	}

	public void setBusinessRuleKeywords(boolean businessRuleKeywords) {
		this.businessRuleKeywords = businessRuleKeywords;
	}

	public boolean isConfigDesignPattern() {
		return configDesignPattern;
	}

	public void setConfigDesignPattern(boolean configDesignPattern) {
		this.configDesignPattern = configDesignPattern;
	}

	public boolean isChangeDocTemplate() {
		return changeDocTemplate;
	}

	public void setChangeDocTemplate(boolean changeDocTemplate) {
		this.changeDocTemplate = changeDocTemplate;
	}

	public boolean isTwCreateTag() {
		return twCreateTag;
	}

	public void setTwCreateTag(boolean twCreateTag) {
		this.twCreateTag = twCreateTag;
	}

	public boolean isTwCreateBranch() {
		return twCreateBranch;
	}

	public void setTwCreateBranch(boolean twCreateBranch) {
		this.twCreateBranch = twCreateBranch;
	}

	public boolean isTwMergeBranch() {
		return twMergeBranch;
	}

	public void setTwMergeBranch(boolean twMergeBranch) {
		this.twMergeBranch = twMergeBranch;
	}

	public boolean isTwDeleteBranch() {
		return twDeleteBranch;
	}

	public void setTwDeleteBranch(boolean twDeleteBranch) {
		this.twDeleteBranch = twDeleteBranch;
	}

	public boolean isApprover() {
		return approver;
	}

	public void setApprover(boolean approver) {
		this.approver = approver;
	}

	public boolean isAutoMirrorModel() {
		return autoMirrorModel;
	}

	public void setAutoMirrorModel(boolean autoMirrorModel) {
		this.autoMirrorModel = autoMirrorModel;
	}

	public boolean isCustomProcessCanvas() {
		return customProcessCanvas;
	}

	public void setCustomProcessCanvas(boolean customProcessCanvas) {
		this.customProcessCanvas = customProcessCanvas;
	}

	public boolean isAllowPostTaskComment() {
		return allowPostTaskComment;
	}

	public void setAllowPostTaskComment(boolean allowPostTaskComment) {
		this.allowPostTaskComment = allowPostTaskComment;
	}

	public boolean isManageProjectPublish() {
		return manageProjectPublish;
	}

	public void setManageProjectPublish(boolean manageProjectPublish) {
		this.manageProjectPublish = manageProjectPublish;
	}

	public boolean isUpdateProject() {
		return updateProject;
	}

	public void setUpdateProject(boolean updateProject) {
		this.updateProject = updateProject;
	}

	/**
	 * The underscore is kept in the accessor names, so introspection reports properties such as
	 * locked_allowAccessLockedContent. A rename of either the field or its accessors changes that
	 * name.
	 */
	public boolean isLocked_allowAccessLockedContent() {
		return locked_allowAccessLockedContent;
	}

	public void setLocked_allowAccessLockedContent(boolean locked_allowAccessLockedContent) {
		this.locked_allowAccessLockedContent = locked_allowAccessLockedContent;
	}

	public boolean isLocked_changeProjectOptions() {
		return locked_changeProjectOptions;
	}

	public void setLocked_changeProjectOptions(boolean locked_changeProjectOptions) {
		this.locked_changeProjectOptions = locked_changeProjectOptions;
	}

	public boolean isLocked_manageReferenceProject() {
		return locked_manageReferenceProject;
	}

	public void setLocked_manageReferenceProject(boolean locked_manageReferenceProject) {
		this.locked_manageReferenceProject = locked_manageReferenceProject;
	}

	public boolean isLocked_configProjectStereotype() {
		return locked_configProjectStereotype;
	}

	public void setLocked_configProjectStereotype(boolean locked_configProjectStereotype) {
		this.locked_configProjectStereotype = locked_configProjectStereotype;
	}

	public boolean isLocked_configDefaultTaggedValues() {
		return locked_configDefaultTaggedValues;
	}

	public void setLocked_configDefaultTaggedValues(boolean locked_configDefaultTaggedValues) {
		this.locked_configDefaultTaggedValues = locked_configDefaultTaggedValues;
	}

	public boolean isLocked_configRequirements() {
		return locked_configRequirements;
	}

	public void setLocked_configRequirements(boolean locked_configRequirements) {
		this.locked_configRequirements = locked_configRequirements;
	}

	public boolean isLocked_configViewpoints() {
		return locked_configViewpoints;
	}

	public void setLocked_configViewpoints(boolean locked_configViewpoints) {
		this.locked_configViewpoints = locked_configViewpoints;
	}

	public boolean isLocked_projectManagementLookups() {
		return locked_projectManagementLookups;
	}

	public void setLocked_projectManagementLookups(boolean locked_projectManagementLookups) {
		this.locked_projectManagementLookups = locked_projectManagementLookups;
	}

	public boolean isLocked_businessRuleKeywords() {
		return locked_businessRuleKeywords;
	}

	public void setLocked_businessRuleKeywords(boolean locked_businessRuleKeywords) {
		this.locked_businessRuleKeywords = locked_businessRuleKeywords;
	}

	public boolean isLocked_configDesignPattern() {
		return locked_configDesignPattern;
	}

	public void setLocked_configDesignPattern(boolean locked_configDesignPattern) {
		this.locked_configDesignPattern = locked_configDesignPattern;
	}

	public boolean isLocked_changeDocTemplate() {
		return locked_changeDocTemplate;
	}

	public void setLocked_changeDocTemplate(boolean locked_changeDocTemplate) {
		this.locked_changeDocTemplate = locked_changeDocTemplate;
	}

	public boolean isLocked_twCreateTag() {
		return locked_twCreateTag;
	}

	public void setLocked_twCreateTag(boolean locked_twCreateTag) {
		this.locked_twCreateTag = locked_twCreateTag;
	}

	public boolean isLocked_twCreateBranch() {
		return locked_twCreateBranch;
	}

	public void setLocked_twCreateBranch(boolean locked_twCreateBranch) {
		this.locked_twCreateBranch = locked_twCreateBranch;
	}

	public boolean isLocked_twMergeBranch() {
		return locked_twMergeBranch;
	}

	public void setLocked_twMergeBranch(boolean locked_twMergeBranch) {
		this.locked_twMergeBranch = locked_twMergeBranch;
	}

	public boolean isLocked_twDeleteBranch() {
		return locked_twDeleteBranch;
	}

	public void setLocked_twDeleteBranch(boolean locked_twDeleteBranch) {
		this.locked_twDeleteBranch = locked_twDeleteBranch;
	}

	public boolean isLocked_approver() {
		return locked_approver;
	}

	public void setLocked_approver(boolean locked_approver) {
		this.locked_approver = locked_approver;
	}

	public boolean isLocked_autoMirrorModel() {
		return locked_autoMirrorModel;
	}

	public void setLocked_autoMirrorModel(boolean locked_autoMirrorModel) {
		this.locked_autoMirrorModel = locked_autoMirrorModel;
	}

	public boolean isLocked_customProcessCanvas() {
		return locked_customProcessCanvas;
	}

	public void setLocked_customProcessCanvas(boolean locked_customProcessCanvas) {
		this.locked_customProcessCanvas = locked_customProcessCanvas;
	}

	public boolean isLocked_manageProjectPublish() {
		return locked_manageProjectPublish;
	}

	public void setLocked_manageProjectPublish(boolean locked_manageProjectPublish) {
		this.locked_manageProjectPublish = locked_manageProjectPublish;
	}
}
