/*
 * Describes a role by name, description and code plus a three-state value for each permission:
 * null means the role says nothing, and true or false is an explicit choice. The is* readers and
 * the two get* readers turn null into false, while the has* methods report whether any value was
 * given, so callers can tell an explicit deny from an unspecified one. Permissions are set by
 * setter or by display label through setPermission, and groups is filled by
 * PermissionGroup.setRoles.
 */
package app.ldap.sync;

/**
 * <p>Model of permission role.</p>
 *
 */
public class PermissionRole {

	private String name;

	private String description;

	private String code;

	/**
	 * Boxed Booleans that start null; each boolean setter autoboxes its argument, so once set, the
	 * flag cannot return to null through that setter.
	 */
	private Boolean allowAll;			// Allow all
	private Boolean createUser;			// Create user
	private Boolean updateUser;			// Update user
	private Boolean createGroup;		// Create group
	private Boolean updateGroup;		// Update group
	private Boolean createProject;		// Create project
	private Boolean updateProject;		// Update project
	private Boolean deleteProject;		// Delete project
	private Boolean accessLockedContent;// Access locked content
	private Boolean manageReferenceProject;	// Manage reference project

	private Boolean changeProjectOptions;		// Change project options
	private Boolean configProjectStereotype;	// Config project stereotype
	private Boolean configDefaultTaggedValues;	// Config default tagged values
	private Boolean configRequirements;			// Config requirements
	private Boolean configProjectManagementLookups;	// Config project management lookups
	private Boolean configViewpoints;			// Config viewpoints
	private Boolean configBusinessRuleKeywords;	// Config business rule keywords
	/**
	 * configUeXcelerStatus and manageTaskPoolStatus have setters taking Boolean, which accept null
	 * and can reset the value to unspecified.
	 */
	private Boolean configUeXcelerStatus;		// Config UeXceler status
	private Boolean manageTaskPoolStatus;		// Manage task pool status

	private Boolean createTag;          // Create tag
	private Boolean createBranch;       // Create branch
	private Boolean mergeBranch;        // Merge branch
	private Boolean deleteBranch;       // Delete branch

	/**
	 * Filled from the group side: PermissionGroup.setRoles replaces it with a copy that has the
	 * calling group appended.
	 */
	private PermissionGroup[] groups;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isAllowAll() {
		// An unset value reads false instead of throwing on unboxing.
		return allowAll != null && allowAll;
	}

	/**
	 * Stores an explicit value, so hasAllowAll becomes true even when value is false.
	 */
	public void setAllowAll(boolean value) {
		this.allowAll = value;
	}

	public boolean isCreateUser() {
	    return createUser != null && createUser;
	}

	public void setCreateUser(boolean value) {
		this.createUser = value;
	}

	public boolean isUpdateUser() {
	    return updateUser != null && updateUser;
	}

	public void setUpdateUser(boolean value) {
		this.updateUser = value;
	}

	public boolean isCreateGroup() {
	    return createGroup != null && createGroup;
	}

	public void setCreateGroup(boolean value) {
		this.createGroup = value;
	}

	public boolean isUpdateGroup() {
	    return updateGroup != null && updateGroup;
	}

	public void setUpdateGroup(boolean value) {
		this.updateGroup = value;
	}

	public boolean isCreateProject() {
	    return createProject != null && createProject;
	}

	public void setCreateProject(boolean value) {
		this.createProject = value;
	}

	public boolean isUpdateProject() {
	    return updateProject != null && updateProject;
	}

	public void setUpdateProject(boolean value) {
		this.updateProject = value;
	}

	public boolean isDeleteProject() {
	    return deleteProject != null && deleteProject;
	}

	public void setDeleteProject(boolean value) {
		this.deleteProject = value;
	}

	public boolean isAccessLockedContent() {
	    return accessLockedContent != null && accessLockedContent;
	}

	public void setAccessLockedContent(boolean value) {
		this.accessLockedContent = value;
	}

	public boolean isManageReferenceProject() {
	    return manageReferenceProject != null && manageReferenceProject;
	}

	public void setManageReferenceProject(boolean value) {
		this.manageReferenceProject = value;
	}

	public boolean isChangeProjectOptions() {
	    return changeProjectOptions != null && changeProjectOptions;
	}

	public void setChangeProjectOptions(boolean value) {
		this.changeProjectOptions = value;
	}

	public boolean isConfigProjectStereotype() {
	    return configProjectStereotype != null && configProjectStereotype;
	}

	public void setConfigProjectStereotype(boolean value) {
		this.configProjectStereotype = value;
	}

	public boolean isConfigDefaultTaggedValues() {
	    return configDefaultTaggedValues != null && configDefaultTaggedValues;
	}

	public void setConfigDefaultTaggedValues(boolean value) {
		this.configDefaultTaggedValues = value;
	}

	public boolean isConfigRequirements() {
	    return configRequirements != null && configRequirements;
	}

	public void setConfigRequirements(boolean value) {
		this.configRequirements = value;
	}

	public boolean isConfigProjectManagementLookups() {
	    return configProjectManagementLookups != null && configProjectManagementLookups;
	}

	public void setConfigProjectManagementLookups(boolean value) {
		this.configProjectManagementLookups = value;
	}

	public boolean isConfigViewpoints() {
	    return configViewpoints != null && configViewpoints;
	}

	public void setConfigViewpoints(boolean value) {
		this.configViewpoints = value;
	}

	public void setConfigBusinessRuleKeywords(boolean value) {
		this.configBusinessRuleKeywords = value;
	}

	/**
	 * Declared Boolean but never returns null: the boolean expression is boxed, so an unset value
	 * gives Boolean.FALSE.
	 */
	public Boolean getConfigUeXcelerStatus() {
	    return configUeXcelerStatus != null && configUeXcelerStatus;
	}

	/**
	 * Passing null here makes hasConfigUeXcelerStatus return false again.
	 */
	public void setConfigUeXcelerStatus(Boolean configUeXcelerStatus) {
		this.configUeXcelerStatus = configUeXcelerStatus;
	}

	/**
	 * Like getConfigUeXcelerStatus, an unset value gives Boolean.FALSE rather than null.
	 */
	public Boolean getManageTaskPoolStatus() {
	    return manageTaskPoolStatus != null && manageTaskPoolStatus;
	}

	/**
	 * Passing null here makes hasManageTaskPoolStatus return false again.
	 */
	public void setManageTaskPoolStatus(Boolean manageTaskPoolStatus) {
		this.manageTaskPoolStatus = manageTaskPoolStatus;
	}

	public boolean isConfigBusinessRuleKeywords() {
	    return configBusinessRuleKeywords != null && configBusinessRuleKeywords;
	}

	public boolean isCreateTag() {
	    return createTag != null && createTag;
	}

	public void setCreateTag(boolean value) {
		this.createTag = value;
	}

	public boolean isCreateBranch() {
		return createBranch != null && createBranch;
	}

	public void setCreateBranch(boolean createBranch) {
		this.createBranch = createBranch;
	}

	public boolean isMergeBranch() {
		return mergeBranch != null && mergeBranch;
	}

	public void setMergeBranch(boolean mergeBranch) {
		this.mergeBranch = mergeBranch;
	}

	public boolean isDeleteBranch() {
		return deleteBranch != null && deleteBranch;
	}

	public void setDeleteBranch(boolean deleteBranch) {
		this.deleteBranch = deleteBranch;
	}

	/**
	 * The has* methods test only for null: true means some value, even false, was set. Example for
	 * createUser: after setPermission("Create user", false), hasCreateUser() is true while
	 * isCreateUser() is false.
	 */
	public boolean hasAllowAll() {
		return allowAll != null;
	}

	public boolean hasCreateUser() {
		return createUser != null;
	}

	public boolean hasUpdateUser() {
		return updateUser != null;
	}

	public boolean hasCreateGroup() {
		return createGroup != null;
	}

	public boolean hasUpdateGroup() {
		return updateGroup != null;
	}

	public boolean hasCreateProject() {
		return createProject != null;
	}

	public boolean hasUpdateProject() {
		return updateProject != null;
	}

	public boolean hasDeleteProject() {
		return deleteProject != null;
	}

	public boolean hasAccessLockedContent() {
		return accessLockedContent != null;
	}

	public boolean hasManageReferenceProject() {
		return manageReferenceProject != null;
	}

	public boolean hasChangeProjectOptions() {
		return changeProjectOptions != null;
	}

	public boolean hasConfigProjectStereotype() {
		return configProjectStereotype != null;
	}

	public boolean hasConfigDefaultTaggedValues() {
		return configDefaultTaggedValues != null;
	}

	public boolean hasConfigUeXcelerStatus() {
		return configUeXcelerStatus != null;
	}

	public boolean hasManageTaskPoolStatus() {
		return manageTaskPoolStatus != null;
	}

	public boolean hasConfigRequirements() {
		return configRequirements != null;
	}

	public boolean hasConfigProjectManagementLookups() {
		return configProjectManagementLookups != null;
	}

	public boolean hasConfigBusinessRuleKeywords() {
		return configBusinessRuleKeywords != null;
	}

	public boolean hasConfigViewpoints() {
		return configViewpoints != null;
	}

	public boolean hasCreateTag() {
		return createTag != null;
	}

	public boolean hasCreateBranch() {
		return createBranch != null;
	}

	public boolean hasMergeBranch() {
		return mergeBranch != null;
	}

	public boolean hasDeleteBranch() {
		return deleteBranch != null;
	}

	/**
	 * Returns the stored array itself; PermissionGroup.setRoles reads it to build the longer copy.
	 */
	public PermissionGroup[] getGroups() {
		return groups;
	}

	/**
	 * Replaced as a whole; PermissionGroup.setRoles passes a new array on each call rather than
	 * editing this one.
	 */
	public void setGroups(PermissionGroup[] groups) {
		this.groups = groups;
	}

	/**
	 * Sets the Boolean field whose display label equals name exactly and case-sensitively, boxing
	 * value, so even false marks the permission as specified. Unknown labels and null change
	 * nothing. Allow all has no label here and is set only through setAllowAll. Example:
	 * setPermission("Update group", true) sets updateGroup to Boolean.TRUE, after which
	 * hasUpdateGroup and isUpdateGroup both return true.
	 */
	public void setPermission(String name, boolean value) {
		if ("Create user".equals(name)) {
			this.createUser = value;
		} else if ("Update user".equals(name)) {
			this.updateUser = value;
		} else if ("Create group".equals(name)) {
			this.createGroup = value;
		} else if ("Update group".equals(name)) {
			this.updateGroup = value;
		} else if ("Create project".equals(name)) {
			this.createProject = value;
		} else if ("Update project".equals(name)) {
			this.updateProject = value;
		} else if ("Delete project".equals(name)) {
			this.deleteProject = value;
		} else if ("Access locked content".equals(name)) {
			this.accessLockedContent = value;
		} else if ("Manage reference project".equals(name)) {
			this.manageReferenceProject = value;
		} else if ("Change project options".equals(name)) {
			this.changeProjectOptions = value;
		} else if ("Config project stereotype".equals(name)) {
			this.configProjectStereotype = value;
		} else if ("Config default tagged values".equals(name)) {
			this.configDefaultTaggedValues = value;
		} else if ("Config requirements".equals(name)) {
			this.configRequirements = value;
		} else if ("Config project management lookups".equals(name)) {
			this.configProjectManagementLookups = value;
		} else if ("Config viewpoints".equals(name)) {
			this.configViewpoints = value;
		} else if ("Config business rule keywords".equals(name)) {
			this.configBusinessRuleKeywords = value;
		} else if ("Config UeXceler status".equals(name)) {
			this.configUeXcelerStatus = value;
		} else if ("Manage Task Pool status".equals(name)) {
			this.manageTaskPoolStatus = value;
		} else if ("Create Tag".equals(name)) {
		    this.createTag = value;
        } else if ("Create Branch".equals(name)) {
		    this.createBranch = value;
        } else if ("Merge Branch".equals(name)) {
		    this.mergeBranch = value;
        } else if ("Delete Branch".equals(name)) {
		    this.deleteBranch = value;
        }
	}
}
