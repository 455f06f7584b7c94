/*
 * Captures which project, user-and-group and project-configuration actions a named user may
 * perform, as boolean flags plus the ids of folders linked to the user. The constructor builds a
 * scope list, fetches one PermissionSet for the user from ProjectAccess, reads every flag from it
 * and fetches the folder ids. After that the object is plain data that setters can overwrite
 * without writing anything back. A persistence failure is logged rather than thrown, leaving every
 * flag not yet read at false.
 */
package app.checkin;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.task.PermissionSet;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import v.AppLog.ErrorLogger;

/**
 * Project and user administration permissions of a user, read once on construction.
 */
public class ProjectPermissions {
    /**
     * These three are in both scope lists, so they are always read from a set that was asked for
     * them.
     */
    private boolean createTwProject;
    private boolean updateTwProject;
    private boolean deleteTwProject;
    /**
     * True when the folder id list is non-empty. Only the constructor sets it, since neither this
     * field nor projectIds has a setter.
     */
    private boolean projectIdsPresent;
    /**
     * Null when the lookup fails before the ids are stored.
     */
    private int[] projectIds;
    /**
     * User and group flags, also present in both scope lists.
     */
    private boolean createUser;
    private boolean updateUser;
    private boolean createGroup;
    private boolean updateGroup;
    /**
     * This flag and all below it are in the scope list only when usedByCfc is true. With the short
     * list they are still read from the returned set, and their value then depends on how
     * PermissionSet answers for scopes it was not asked for.
     */
    private boolean allowAccessLockedContent;
    private boolean manageRefProject;
    private boolean changeProjectOptions;
    private boolean configProjectStereotype;
    private boolean configDefaultTaggedValues;
    private boolean configRequirements;
    private boolean projectManagementLookups;
    private boolean businessRuleKeywords;
    private boolean configViewpoints;
    private boolean configDesignPattern;
    private boolean changeDocTemplate;
    private boolean manageProjectPublish;
    private boolean autoMirrorModel;
    private boolean configUxStatus;
    private boolean customProcessCanvas;
    /**
     * Tag and branch flags, read last in the constructor, so any earlier persistence failure
     * leaves them false.
     */
    private boolean twCreateTag, twCreateBranch, twMergeBranch, twDeleteBranch;

    /**
     * usedByCfc selects the scope list sent to ProjectAccess: either all 26 permissions or only
     * the seven project, user and group ones.
     */
    public ProjectPermissions(String userName, boolean usedByCfc) {
        try {
            final ProjectPermission[] scopes;
            if (usedByCfc) {
                // full permission set
                scopes = ProjectAccess.scopesOf(ProjectPermission.createTwProject, ProjectPermission.updateTwProject,
                        ProjectPermission.deleteTwProject, ProjectPermission.createUser, ProjectPermission.updateUser,
                        ProjectPermission.createGroup, ProjectPermission.updateGroup,
                        ProjectPermission.allowAccessLockedContent, ProjectPermission.manageRefProject,
                        ProjectPermission.changeProjectOptions, ProjectPermission.configProjectStereotype,
                        ProjectPermission.configDefaultTaggedValues, ProjectPermission.configRequirements,
                        ProjectPermission.projectManagementLookups, ProjectPermission.businessRuleKeywords,
                        ProjectPermission.configViewpoints, ProjectPermission.configUxStatus,
                        ProjectPermission.configDesignPattern, ProjectPermission.changeDocTemplate,
                        ProjectPermission.manageProjectPublish, ProjectPermission.autoMirrorModel,
                        ProjectPermission.customProcessCanvas, ProjectPermission.twCreateTag,
                        ProjectPermission.twCreateBranch, ProjectPermission.twMergeBranch,
                        ProjectPermission.twDeleteBranch);
            } else {
                // project, user and group permissions only
                scopes = ProjectAccess.scopesOf(ProjectPermission.createTwProject, ProjectPermission.updateTwProject,
                        ProjectPermission.deleteTwProject, ProjectPermission.createUser, ProjectPermission.updateUser,
                        ProjectPermission.createGroup, ProjectPermission.updateGroup);
            }

            // One lookup by the user's name returns the set that every flag read below queries, so
            // all flags reflect the same moment.
            PermissionSet permissionSet = ProjectAccess.getAccessForTwIdOnly(scopes, userName);
            createTwProject = permissionSet.isAllowed(ProjectPermission.createTwProject);
            updateTwProject = permissionSet.isAllowed(ProjectPermission.updateTwProject);
            deleteTwProject = permissionSet.isAllowed(ProjectPermission.deleteTwProject);
            // The folder ids are fetched between the project flags and the user flags. A
            // PersistentException here keeps the three project flags but leaves every later flag
            // false and projectIds null.
            int[] ids = ProjectAccess.getFolderIdsForTwId(userName);
            projectIdsPresent = ids.length > 0;
            this.projectIds = ids;
            createUser = permissionSet.isAllowed(ProjectPermission.createUser);
            updateUser = permissionSet.isAllowed(ProjectPermission.updateUser);
            createGroup = permissionSet.isAllowed(ProjectPermission.createGroup);
            updateGroup = permissionSet.isAllowed(ProjectPermission.updateGroup);
            allowAccessLockedContent = permissionSet.isAllowed(ProjectPermission.allowAccessLockedContent);
            manageRefProject = permissionSet.isAllowed(ProjectPermission.manageRefProject);
            changeProjectOptions = permissionSet.isAllowed(ProjectPermission.changeProjectOptions);
            configProjectStereotype = permissionSet.isAllowed(ProjectPermission.configProjectStereotype);
            configDefaultTaggedValues = permissionSet.isAllowed(ProjectPermission.configDefaultTaggedValues);
            configRequirements = permissionSet.isAllowed(ProjectPermission.configRequirements);
            projectManagementLookups = permissionSet.isAllowed(ProjectPermission.projectManagementLookups);
            businessRuleKeywords = permissionSet.isAllowed(ProjectPermission.businessRuleKeywords);
            configViewpoints = permissionSet.isAllowed(ProjectPermission.configViewpoints);
            configUxStatus = permissionSet.isAllowed(ProjectPermission.configUxStatus);
            configDesignPattern = permissionSet.isAllowed(ProjectPermission.configDesignPattern);
            changeDocTemplate = permissionSet.isAllowed(ProjectPermission.changeDocTemplate);
            manageProjectPublish = permissionSet.isAllowed(ProjectPermission.manageProjectPublish);
            autoMirrorModel = permissionSet.isAllowed(ProjectPermission.autoMirrorModel);
            customProcessCanvas = permissionSet.isAllowed(ProjectPermission.customProcessCanvas);
            twCreateTag = permissionSet.isAllowed(ProjectPermission.twCreateTag);
            twCreateBranch = permissionSet.isAllowed(ProjectPermission.twCreateBranch);
            twMergeBranch = permissionSet.isAllowed(ProjectPermission.twMergeBranch);
            twDeleteBranch = permissionSet.isAllowed(ProjectPermission.twDeleteBranch);
        } catch (PersistentException e) {
            ErrorLogger.logError(e);
        }
        // instance type 2 always gets the custom process canvas
        if (!this.customProcessCanvas && InstanceConfig.getInstance().getType() == 2) {
            // Applied after the try block, so it holds even when the lookup failed; a later
            // setCustomProcessCanvas(false) can still clear it.
            this.customProcessCanvas = true;
        }
    }

    public boolean isCreateTwProject() {
        return createTwProject;
    }

    public void setCreateTwProject(boolean createTwProject) {
        // Setters only change this object; none of them reaches ProjectAccess or the stored
        // permissions.
        this.createTwProject = createTwProject;
    }

    public boolean isUpdateTwProject() {
        return updateTwProject;
    }

    public void setUpdateTwProject(boolean updateTwProject) {
        this.updateTwProject = updateTwProject;
    }

    public boolean isDeleteTwProject() {
        return deleteTwProject;
    }

    public void setDeleteTwProject(boolean deleteTwProject) {
        this.deleteTwProject = deleteTwProject;
    }

    /**
     * False both for an empty folder list and when the lookup failed.
     */
    public boolean isProjectIdsPresent() {
        return projectIdsPresent;
    }

    public void setCreateUser(boolean createUser) {
        this.createUser = createUser;
    }

    /**
     * Returns the stored array itself, so changes made by a caller are seen by this object; null
     * after a failed lookup.
     */
    public int[] getProjectIds() {
        return projectIds;
    }

    public boolean isCreateUser() {
        return createUser;
    }

    public void setUpdateUser(boolean updateUser) {
        this.updateUser = updateUser;
    }

    public boolean isUpdateUser() {
        return updateUser;
    }

    public void setCreateGroup(boolean createGroup) {
        this.createGroup = createGroup;
    }

    public boolean isCreateGroup() {
        return createGroup;
    }

    public void setUpdateGroup(boolean updateGroup) {
        this.updateGroup = updateGroup;
    }

    public boolean isUpdateGroup() {
        return updateGroup;
    }

    public void setAllowAccessLockedContent(boolean allowAccessLockedContent) {
        this.allowAccessLockedContent = allowAccessLockedContent;
    }

    public boolean isAllowAccessLockedContent() {
        return allowAccessLockedContent;
    }

    public void setManageRefProject(boolean manageRefProject) {
        this.manageRefProject = manageRefProject;
    }

    public boolean isManageRefProject() {
        return manageRefProject;
    }

    public boolean isChangeProjectOptions() {
        return changeProjectOptions;
    }

    public void setChangeProjectOptions(boolean changeProjectOptions) {
        this.changeProjectOptions = changeProjectOptions;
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

    public boolean isConfigUxStatus() {
    	return configUxStatus;
    }

    public void setConfigUxStatus(boolean configUxStatus) {
    	this.configUxStatus = configUxStatus;
    }

    /**
     * On instances of type 2 this is true after construction, whatever the stored permission says.
     */
    public boolean isCustomProcessCanvas() {
        return customProcessCanvas;
    }

    public void setCustomProcessCanvas(boolean customProcessCanvas) {
        this.customProcessCanvas = customProcessCanvas;
    }

    public boolean isConfigViewpoints() {
        return configViewpoints;
    }

    public void setConfigViewpoints(boolean configViewpoints) {
        this.configViewpoints = configViewpoints;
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

    /**
     * @param manageProjectPublish true if project publishing may be managed, otherwise false.
     */

    public void setManageProjectPublish(boolean manageProjectPublish) {
        this.manageProjectPublish = manageProjectPublish;
    }

    public boolean isManageProjectPublish() {
        return manageProjectPublish;
    }

    public boolean isAutoMirrorModel() {
        return autoMirrorModel;
    }

    public void setAutoMirrorModel(boolean autoMirrorModel) {
        this.autoMirrorModel = autoMirrorModel;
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
}
