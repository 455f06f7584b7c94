/*
 * Mutable holder for a named permission group: a set of on/off permission flags plus the roles
 * linked to it. Each flag can be set through its own setter, or through setPermission using a
 * display name. setRoles also links the group back into every role it is given, so the
 * role-to-group side must be updated through this setter for the two sides to stay in step.
 */
package app.ldap.sync;

/**
 * <p>Model of permission group.</p>
 *
 */
public class PermissionGroup {

	/**
	 * No check is made, so null or duplicate names are kept as given.
	 */
	private String name;

	/**
	 * All flags start false until a setter or setPermission turns them on.
	 */
	private boolean createUser;			// Create user
	private boolean updateUser;			// Update user
	private boolean createGroup;		// Create group
	private boolean updateGroup;		// Update group
	private boolean createProject;		// Create project
	private boolean updateProject;		// Update project
	private boolean deleteProject;		// Delete project
	private boolean accessLockedContent;// Access locked content
	private boolean manageReferenceProject;	// Manage reference project

	private boolean changeProjectOptions;		// Change project options
	private boolean configProjectStereotype;	// Config project stereotype
	private boolean configDefaultTaggedValues;	// Config default tagged values
	private boolean configRequirements;			// Config requirements
	private boolean configProjectManagementLookups;	// Config project management lookups
	private boolean configViewpoints;			// Config viewpoints
	private boolean configBusinessRuleKeywords;	// Config business rule keywords
	private boolean configUeXcelerStatus;		// Config UeXceler status
	private boolean manageTaskPoolStatus;		// Manage Task Pool Status

	private boolean createTag;          // Create tag
	private boolean createBranch;       // Create branch
	private boolean mergeBranch;        // Merge branch
	private boolean deleteBranch;       // Delete branch

	/**
	 * Holds the array reference passed to setRoles, not a copy.
	 */
	private PermissionRole[] roles;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCreateUser() {
		return createUser;
	}

	public void setCreateUser(boolean value) {
		this.createUser = value;
	}

	public boolean isUpdateUser() {
		return updateUser;
	}

	public void setUpdateUser(boolean value) {
		this.updateUser = value;
	}

	public boolean isCreateGroup() {
		return createGroup;
	}

	public void setCreateGroup(boolean value) {
		this.createGroup = value;
	}

	public boolean isUpdateGroup() {
		return updateGroup;
	}

	public void setUpdateGroup(boolean value) {
		this.updateGroup = value;
	}

	public boolean isCreateProject() {
		return createProject;
	}

	public void setCreateProject(boolean value) {
		this.createProject = value;
	}

	public boolean isUpdateProject() {
		return updateProject;
	}

	public void setUpdateProject(boolean value) {
		this.updateProject = value;
	}

	public boolean isDeleteProject() {
		return deleteProject;
	}

	public void setDeleteProject(boolean value) {
		this.deleteProject = value;
	}

	public boolean isAccessLockedContent() {
		return accessLockedContent;
	}

	public void setAccessLockedContent(boolean value) {
		this.accessLockedContent = value;
	}

	public boolean isManageReferenceProject() {
		return manageReferenceProject;
	}

	public void setManageReferenceProject(boolean value) {
		this.manageReferenceProject = value;
	}

	public boolean isChangeProjectOptions() {
		return changeProjectOptions;
	}

	public void setChangeProjectOptions(boolean value) {
		this.changeProjectOptions = value;
	}

	public boolean isConfigProjectStereotype() {
		return configProjectStereotype;
	}

	public void setConfigProjectStereotype(boolean value) {
		this.configProjectStereotype = value;
	}

	public boolean isConfigDefaultTaggedValues() {
		return configDefaultTaggedValues;
	}

	public void setConfigDefaultTaggedValues(boolean value) {
		this.configDefaultTaggedValues = value;
	}

	public boolean isConfigRequirements() {
		return configRequirements;
	}

	public void setConfigRequirements(boolean value) {
		this.configRequirements = value;
	}

	public boolean isConfigProjectManagementLookups() {
		return configProjectManagementLookups;
	}

	public void setConfigProjectManagementLookups(boolean value) {
		this.configProjectManagementLookups = value;
	}

	public boolean isConfigViewpoints() {
		return configViewpoints;
	}

	public void setConfigViewpoints(boolean value) {
		this.configViewpoints = value;
	}

	public boolean isConfigBusinessRuleKeywords() {
		return configBusinessRuleKeywords;
	}

	public void setConfigBusinessRuleKeywords(boolean value) {
		this.configBusinessRuleKeywords = value;
	}

	public boolean isConfigUeXcelerStatus() {
		return configUeXcelerStatus;
	}

	public void setConfigUeXcelerStatus(boolean value) {
		this.configUeXcelerStatus = value;
	}

	public boolean isManageTaskPoolStatus() {
		return manageTaskPoolStatus;
	}

	public void setManageTaskPoolStatus(boolean value) {
		this.manageTaskPoolStatus = value;
	}

	public boolean isCreateTag() {
		return createTag;
	}

	public void setCreateTag(boolean value) {
		this.createTag = value;
	}

	public boolean isCreateBranch() {
		return createBranch;
	}

	public void setCreateBranch(boolean createBranch) {
		this.createBranch = createBranch;
	}

	public boolean isMergeBranch() {
		return mergeBranch;
	}

	public void setMergeBranch(boolean mergeBranch) {
		this.mergeBranch = mergeBranch;
	}

	public boolean isDeleteBranch() {
		return deleteBranch;
	}

	public void setDeleteBranch(boolean deleteBranch) {
		this.deleteBranch = deleteBranch;
	}

	/**
	 * Returns the stored array itself, so the caller's changes to its elements are seen by this
	 * group.
	 */
	public PermissionRole[] getRoles() {
		return roles;
	}

	/**
	 * Passing null clears the roles and leaves every role untouched. A null element inside the
	 * array throws NullPointerException when its groups are read.
	 */
	public void setRoles(PermissionRole[] roles) {
		this.roles = roles;

		if (this.roles != null) {
			for (PermissionRole role : roles) {
				// There is no check for this group already being in the list. Calling setRoles
				// twice with the same role adds this group a second time.
				PermissionGroup[] groups = role.getGroups();
				if (groups != null && groups.length != 0) {
					// The array is grown by one: a role holding 2 groups gets a new array of
					// length 3, with the old two copied into slots 0 and 1 and this group in slot
					// 2.
					int l = groups.length + 1;
					PermissionGroup[] newG = new PermissionGroup[l];
					System.arraycopy(groups, 0, newG, 0, groups.length);
					newG[l - 1] = this;
					role.setGroups(newG);
				} else {
					// A null or empty group list is replaced by an array holding only this group.
					role.setGroups(new PermissionGroup[] {
						this
					});
				}
			}
		}
	}

	/**
	 * Names must match exactly; an unknown name changes nothing.
	 */
	public void setPermission(String name, boolean value) {
		// A null name matches nothing, because each literal's equals returns false for null. At
		// most one flag changes per call.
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
			// The key here uses a lower-case "status", so "Manage Task Pool Status" with a capital
			// S is ignored.
			this.manageTaskPoolStatus = value;
		} else if ("Create Tag".equals(name)) {
		    // The four tag and branch keys capitalise their second word ("Create Tag", "Merge
		    // Branch"), unlike the earlier keys such as "Create user".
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
