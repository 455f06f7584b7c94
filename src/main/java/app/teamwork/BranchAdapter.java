/*
 * Adapts a single TWBranch to the ProjectMemberDirectory interface so that branch and project
 * records can be handled through one type. The collection getters hand back the branch's own user,
 * user group and publisher sets. isLocked writes the branch through TWBranchDAO,
 * setOutdatedPriority forwards to the server context's branch disk usage tally, and getMemberCount
 * reads the owning project's id. The remaining setters and member operations leave the branch
 * unchanged, and getWatchers returns null.
 */
package app.teamwork;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProjectWatcher;
import com.vp.vpserver.server.model.TWProjectWatcherSetCollection;
import com.vp.vpserver.server.model.TWPublisherViewerSetCollection;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectSetCollection;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectSetCollection;
import com.vp.vpserver.shared.admin.AdProjectMemberDTO;

import org.orm.PersistentException;

import app.org.InstanceConfig;

public class BranchAdapter implements ProjectMemberDirectory {

    /**
     * The wrapped branch, fixed by the constructor; every working method reads it, so a null
     * branch fails on the first such call.
     */
    private TWBranch branch;

    public BranchAdapter(TWBranch branch) {
        this.branch = branch;
    }

    @Override
    public void setDisplayName(String displayName) {

    }

    @Override
    public void setDescription(String description) {

    }

    @Override
    public VPUser_TWProjectSetCollection getUserAssignments() {
        // Returns the branch's field itself, so additions or removals made by a caller act on the
        // branch's own association set.
        return this.branch.vPUser_TWProjects;
    }

    @Override
    public VPUserGroup_TWProjectSetCollection getUserGroupAssignments() {
        return this.branch.vPUserGroup_TWProjects;
    }

    @Override
    public boolean isLocked() throws PersistentException {
        // Despite the name, this saves the branch through TWBranchDAO.save and returns that call's
        // boolean result; a failed write surfaces as PersistentException.
        return TWBranchDAO.save(this.branch);
    }

    @Override
    public void addUserAssignment(VPUser_TWProject assignment) {
    }

    @Override
    public void addUserGroupAssignment(VPUserGroup_TWProject assignment) {
    }

    @Override
    public void setOutdatedPriority(long priority) {
        // Passes the branch, the priority, the character 'p' and true to the server context's
        // accumulateBranchDiskUsage, so the InstanceConfig singleton must already hold a server
        // context.
        InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(this.branch, priority, 'p', true);
    }

    @Override
    public void setSkipRefresh(boolean enabled) {
    }

    @Override
    public void setMemberFlag(int userId, boolean updateProject) {

    }

    @Override
    public void clearMemberFlag(int groupId, boolean updateProject) {

    }

    @Override
    public void addMember(int userId, AdProjectMemberDTO member) {

    }

    @Override
    public void removeMember(int groupId, AdProjectMemberDTO member) {

    }

    @Override
    public void setReadOnly(boolean enabled) {

    }

    @Override
    public void setArchived(boolean enabled) {

    }

    // Returns the id of the project that owns this branch.
    @Override
    public int getMemberCount() {
        // Reads through gettWProject, so a branch whose project reference is null throws here.
        return this.branch.gettWProject().getId();
    }

    @Override
    public void setMemberRole(int memberId, short value) throws PersistentException {

    }

    @Override
    public TWPublisherViewerSetCollection getPublishers() {
        return this.branch.publisherViewers;
    }

    @Override
    public TWProjectWatcherSetCollection getWatchers() {
        // Branches expose no watcher set, so callers that iterate the result must check for null
        // first.
        return null;
    }

    @Override
    public void addWatcher(TWProjectWatcher watcher) throws PersistentException {

    }
}
