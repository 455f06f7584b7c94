/*
 * Adapts a TWProject to the ProjectMemberDirectory interface and fans membership changes out
 * across the project's branches. The user and group methods walk an array taken from the tWBranch
 * set. They create assignments in each branch not flagged deleted, apply member permissions by
 * matching id, or delete the first assignment that refers to the same user or group object. The
 * flag setters write project options directly and log through AppLog.ErrorLogger when an option is
 * turned off. isLocked saves the project, so changes made through the other methods are written by
 * calling it afterwards.
 */
package app.teamwork;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWProjectWatcher;
import com.vp.vpserver.server.model.TWProjectWatcherSetCollection;
import com.vp.vpserver.server.model.TWPublisherViewerSetCollection;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectSetCollection;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.model.VPUser_TWProjectSetCollection;
import com.vp.vpserver.shared.admin.AdProjectMemberDTO;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.org.MemberUtils;
import v.AppLog;

public class ProjectAdapter implements ProjectMemberDirectory {

    /**
     * The wrapped project, fixed by the constructor; every method except the empty ones reads it.
     */
    private TWProject project;

    public ProjectAdapter(TWProject project) {
        this.project = project;
    }

    @Override
    public void setDisplayName(String displayName) {
        this.project.setDisplayName(displayName);
    }

    @Override
    public void setDescription(String description) {
        this.project.setDescription(description);
    }

    @Override
    public VPUser_TWProjectSetCollection getUserAssignments() {
        return this.project.vPUser_TWProject;
    }

    @Override
    public VPUserGroup_TWProjectSetCollection getUserGroupAssignments() {
        return this.project.vPUserGroup_TWProject;
    }

    @Override
    public boolean isLocked() throws PersistentException {
        // Despite the name, this saves the project through TWProjectDAO.save and returns that
        // call's boolean result.
        return TWProjectDAO.save(this.project);
    }

    // Deletes the first assignment of the same user in every branch of the project.
    @Override
    public void addUserAssignment(VPUser_TWProject assignment) throws PersistentException {
        // Only the user is taken from the argument; the passed assignment itself is not added to
        // any collection here.
        VPUser user = assignment.getvPUser();
        // The loops run over arrays rather than the live sets, so deleting entries does not
        // disturb the iteration.
        TWBranch[] branches = this.project.tWBranch.toArray();
        int branchCount = branches.length;

        for (int i = 0; i < branchCount; ++i) {
            TWBranch branch = branches[i];
            VPUser_TWProject[] assignments = branch.vPUser_TWProjects.toArray();
            VPUser_TWProject[] candidates = assignments;
            int assignmentCount = assignments.length;

            for (int j = 0; j < assignmentCount; ++j) {
                VPUser_TWProject candidate = candidates[j];
                // Matching is by reference, so only an assignment holding the very same VPUser
                // instance counts; the break leaves any second match in that branch in place.
                if (candidate.getvPUser() == user) {
                    // The assignment's stakeholder records are removed before the assignment
                    // itself is deleted and unlinked.
                    MemberUtils.deleteStakeholders(candidate);
                    VPUser_TWProjectDAO.deleteAndDissociate(candidate);
                    break;
                }
            }
        }

    }

    // Deletes the first assignment of the same user group in every branch of the project.
    @Override
    public void addUserGroupAssignment(VPUserGroup_TWProject assignment) throws PersistentException {
        VPUserGroup group = assignment.getvPUserGroup();
        TWBranch[] branches = this.project.tWBranch.toArray();
        int branchCount = branches.length;

        for (int i = 0; i < branchCount; ++i) {
            TWBranch branch = branches[i];
            VPUserGroup_TWProject[] assignments = branch.vPUserGroup_TWProjects.toArray();
            VPUserGroup_TWProject[] candidates = assignments;
            int assignmentCount = assignments.length;

            for (int j = 0; j < assignmentCount; ++j) {
                VPUserGroup_TWProject candidate = candidates[j];
                // Also matches by reference. Unlike the user case, no stakeholder cleanup runs
                // before the delete.
                if (candidate.getvPUserGroup() == group) {
                    VPUserGroup_TWProjectDAO.deleteAndDissociate(candidate);
                    break;
                }
            }
        }

    }

    public TWProject getProject() {
        return this.project;
    }

    @Override
    public void setOutdatedPriority(long priority) {
        // Passes the project, the priority, 'p' and true to the server context's project disk
        // usage tally, mirroring the branch adapter.
        InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(this.project, priority, 'p', true);
    }

    @Override
    public void setSkipRefresh(boolean enabled) {
        // Both values are stored, but only turning the Ixrevan flag off is logged, with the
        // project and org ids.
        this.project.setIxrevan(enabled);
        if (!enabled) {
            AppLog.ErrorLogger.d("Disabled Ixrevan on project #" + this.project.getProjectId() + ", Org #" + this.project.getOrgId());
        }

    }

    // Adds a new user assignment to every branch that is not deleted.
    @Override
    public void setMemberFlag(int userId, boolean updateProject) throws PersistentException {
        // There is no check for an existing assignment, so repeated calls add duplicates. Example:
        // with three branches, one deleted, each call adds two assignments, and the user is loaded
        // once per branch.
        TWBranch[] branches = this.project.tWBranch.toArray();
        int branchCount = branches.length;

        for (int i = 0; i < branchCount; ++i) {
            TWBranch branch = branches[i];
            if (!branch.getDelete()) {
                VPUser_TWProject assignment = VPUser_TWProjectDAO.createVPUser_TWProject();
                assignment.setvPUser(VPUserDAO.loadVPUserByORMID(userId));
                assignment.setUpdateProject(updateProject);
                branch.vPUser_TWProjects.add(assignment);
            }
        }

    }

    // Adds a new user group assignment to every branch that is not deleted.
    @Override
    public void clearMemberFlag(int groupId, boolean updateProject) throws PersistentException {
        // Works the same way for groups: no duplicate check, deleted branches are skipped, and the
        // group is loaded once per kept branch.
        TWBranch[] branches = this.project.tWBranch.toArray();
        int branchCount = branches.length;

        for (int i = 0; i < branchCount; ++i) {
            TWBranch branch = branches[i];
            if (!branch.getDelete()) {
                VPUserGroup_TWProject assignment = VPUserGroup_TWProjectDAO.createVPUserGroup_TWProject();
                assignment.setvPUserGroup(VPUserGroupDAO.loadVPUserGroupByORMID(groupId));
                assignment.setUpdateProject(updateProject);
                branch.vPUserGroup_TWProjects.add(assignment);
            }
        }

    }

    @Override
    public void addMember(int userId, AdProjectMemberDTO member) {
        // Applies the DTO's permissions to every assignment in each non-deleted branch whose user
        // id equals userId. Unlike addUserAssignment, it compares ids rather than object
        // references and does not stop at the first match.
        TWBranch[] branches = this.project.tWBranch.toArray();
        int branchCount = branches.length;

        for (int i = 0; i < branchCount; ++i) {
            TWBranch branch = branches[i];
            if (!branch.getDelete()) {
                VPUser_TWProject[] assignments = branch.vPUser_TWProjects.toArray();
                VPUser_TWProject[] candidates = assignments;
                int assignmentCount = assignments.length;

                for (int j = 0; j < assignmentCount; ++j) {
                    VPUser_TWProject candidate = candidates[j];
                    if (candidate.getvPUser().getId() == userId) {
                        ProjectMemberPermissions.applyUserPermissions(candidate, member);
                    }
                }
            }
        }

    }

    @Override
    public void removeMember(int groupId, AdProjectMemberDTO member) {
        // This is the group counterpart of addMember: each matching group assignment in each kept
        // branch gets the DTO's group permissions.
        TWBranch[] branches = this.project.tWBranch.toArray();
        int branchCount = branches.length;

        for (int i = 0; i < branchCount; ++i) {
            TWBranch branch = branches[i];
            if (!branch.getDelete()) {
                VPUserGroup_TWProject[] assignments = branch.vPUserGroup_TWProjects.toArray();
                VPUserGroup_TWProject[] candidates = assignments;
                int assignmentCount = assignments.length;

                for (int j = 0; j < assignmentCount; ++j) {
                    VPUserGroup_TWProject candidate = candidates[j];
                    if (candidate.getvPUserGroup().getId() == groupId) {
                        ProjectMemberPermissions.applyUserGroupPermissions(candidate, member);
                    }
                }
            }
        }

    }

    // Enabling turns on Scrum unless UeXceler or Scrum is already on; disabling turns off UeXceler first, else Scrum.
    @Override
    public void setReadOnly(boolean enabled) {
        // Example: with UeXceler on and Scrum off, enabling changes nothing. With both on,
        // disabling clears only UeXceler, and a second call is needed to clear Scrum.
        if (enabled) {
            if (!this.project.getUeXceler() && !this.project.getScrum()) {
                this.project.setScrum(true);
            }
        } else {
            // The log line is written on every disable, before the code checks which flag it will
            // actually clear.
            AppLog.ErrorLogger.d("Disabled UeXceler on project #" + this.project.getProjectId() + ", Org " + this.project.getOrgId());
            if (this.project.getUeXceler()) {
                this.project.setUeXceler(false);
            } else {
                this.project.setScrum(false);
                // Turning Scrum off also resets the user story map structure to -1.
                this.project.setUserStoryMapStructure((short) -1);
            }
        }

    }

    @Override
    public void setArchived(boolean enabled) {
        // Both values are stored, but only turning the Query flag off is logged.
        this.project.setQuery(enabled);
        if (!enabled) {
            AppLog.ErrorLogger.d("Disabled Query on project #" + this.project.getProjectId() + ", Org #" + this.project.getOrgId());
        }

    }

    // Returns the id of the project.
    @Override
    public int getMemberCount() {
        return this.project.getId();
    }

    @Override
    public TWPublisherViewerSetCollection getPublishers() {
        return this.project.publisherViewers;
    }

    @Override
    public TWProjectWatcherSetCollection getWatchers() {
        // Unlike the branch adapter, this returns the project's own watcher set, never a fixed
        // null.
        return this.project.projectWatchers;
    }

    @Override
    public void addWatcher(TWProjectWatcher watcher) throws PersistentException {

    }

    @Override
    public void setMemberRole(int memberId, short value) throws PersistentException {

    }
}
