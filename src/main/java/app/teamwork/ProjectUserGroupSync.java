/*
 * Reconciles a project's group assignments, the VPUserGroup_TWProject targets, against
 * TSProjectUser sources, using only entries flagged as groups. Matching compares the group id with
 * the entry's user id, and an update copies the entry's commit flag into the assignment. An add
 * creates the assignment, stores it in the shared ProjectMemberDirectory and clears that group's
 * member flag. It then tells the task reload, publisher refresh and ueXceler services about every
 * user in the group. A remove sends the same notices with false and then deletes the row, but only
 * for groups listed in the project's dissociationUsers.
 */
package app.teamwork;

import com.vp.vpserver.client.model.teamworkserver.TSProject;
import com.vp.vpserver.client.model.teamworkserver.TSProjectUser;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDAO;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.org.SyncCallback;
import app.pelviria.SelriTiaRefreshController;
import app.task.MemberTaskService;

class ProjectUserGroupSync implements SyncCallback {

    final TSProject project;
    final ProjectMemberDirectory memberContext;
    final TeamworkServerImpl owner;

    ProjectUserGroupSync(TeamworkServerImpl owner, TSProject project, ProjectMemberDirectory memberContext) {
        super();
        this.owner = owner;
        this.project = project;
        this.memberContext = memberContext;
    }

    @Override
    public void update(Object target, Object source) {
        updateGroup((VPUserGroup_TWProject)target, (TSProjectUser)source);
    }

    @Override
    public boolean equals(Object target, Object source) {
        return matchesGroup((VPUserGroup_TWProject) target, (TSProjectUser)source);
    }

    @Override
    public void add(Object source) throws PersistentException {
        addGroup((TSProjectUser)source);
    }

    @Override
    public void remove(Object target) throws PersistentException {
        removeGroup((VPUserGroup_TWProject)target);
    }

    public void removeGroup(VPUserGroup_TWProject group) throws PersistentException {
        // Only groups listed for dissociation are removed
        boolean marked = false;
        // A null dissociation list marks nothing, so no group is removed.
        if (project.dissociationUsers != null) {
            for (TSProjectUser x : project.dissociationUsers) {
                // Group entries hold the group id in their user id field, the same pairing that
                // matchesGroup relies on.
                if (x.getUserId() == group.getvPUserGroup().getId()) {
                    marked = true;
                    break;
                }
            }
        }
        if (!marked)
            return;
        // A row without a project yields 0, which leaves userInfoId empty, so none of the per-user
        // notices below are sent.
        int projectId = (group.gettWProject() != null ? group.gettWProject().getProjectId() : 0);
        List<Integer> userInfoId = new ArrayList<Integer>();
        if (projectId > 0)
            for (VPUser user : group.getvPUserGroup().users.toArray())
                userInfoId.add(user.getInfo().getUserInfoId());
        // The assignment is recorded in the member directory before it is deleted at the end of
        // this method.
        memberContext.addUserGroupAssignment(group);
        if (group.gettWProject() != null && (group.gettWProject().getIxrevan() || group.gettWProject().getQuery())) {
            for (Integer x : userInfoId)
                new MemberTaskService(x, null).markProjectsReload(new Integer[]{ projectId });
        }
        // The branch's publisher flag wins over the project's flag. With no branch, the row must
        // have a project, or this line throws NullPointerException.
        boolean publisher = (group.gettWBranch() != null ? group.gettWBranch().getPublisher() : group.gettWProject().getPublisher());
        if (publisher)
            for (Integer x : userInfoId)
                SelriTiaRefreshController.getInstance().notifyProjectChanged(x);
        // For a branch, the ueXceler flag is read from the branch's own project, not from the
        // row's project.
        boolean ueXceler = (group.gettWBranch() != null ? group.gettWBranch().gettWProject().getUeXceler() : group.gettWProject().getUeXceler());
        if (ueXceler)
            for (Integer x : userInfoId)
                ProjectResource.memberProjectChanged(x, false, (group.gettWProject() != null ? group.gettWProject().getTwId() : null));
        // The row is deleted only after all notices have gone out.
        VPUserGroup_TWProjectDAO.deleteAndDissociate(group);
    }

    public void addGroup(TSProjectUser projectGroup) throws PersistentException {
        // Non-group entries are left to ProjectUserSync.
        if (!projectGroup.getGroup())
            return;
        VPUserGroup_TWProject groupProject = VPUserGroup_TWProjectDAO.createVPUserGroup_TWProject();
        groupProject.setvPUserGroup(VPUserGroupDAO.loadVPUserGroupByORMID(projectGroup.getUserId()));
        // The commit flag is copied onto the new assignment before it joins the directory's list.
        updateGroup(groupProject, projectGroup);
        memberContext.getUserGroupAssignments().add(groupProject);
        memberContext.clearMemberFlag(projectGroup.getUserId(), projectGroup.getCommit());
        // As in removeGroup, a row without a project gives 0 and skips the reload step.
        int projectId = (groupProject.gettWProject() != null ? groupProject.gettWProject().getProjectId() : 0);
        if (projectId > 0 && (groupProject.gettWProject().getIxrevan() || groupProject.gettWProject().getQuery())) {
            for (VPUser user : groupProject.getvPUserGroup().users.toArray())
                new MemberTaskService(user.getInfo().getUserInfoId(), null).markProjectsReload(new Integer[]{ projectId });
        }
        // The same rule as in removeGroup applies: without a branch, a project is required.
        boolean publisher = (groupProject.gettWBranch() != null ? groupProject.gettWBranch().getPublisher() : groupProject.gettWProject().getPublisher());
        if (publisher)
            for (VPUser user : groupProject.getvPUserGroup().users.toArray())
                SelriTiaRefreshController.getInstance().notifyProjectChanged(user.getInfo().getUserInfoId());
        boolean ueXceler = (groupProject.gettWBranch() != null ? groupProject.gettWBranch().gettWProject().getUeXceler() : groupProject.gettWProject().getUeXceler());
        // true marks a user gaining access, where removeGroup passes false.
        if (ueXceler)
            for (VPUser user : groupProject.getvPUserGroup().users.toArray())
                ProjectResource.memberProjectChanged(user.getInfo().getUserInfoId(), true, (groupProject.gettWProject() != null ? groupProject.gettWProject().getTwId() : null));
    }

    public void updateGroup(VPUserGroup_TWProject twProjectDAO, TSProjectUser teamProject) {
        // The commit flag is the only value copied from the source entry to an existing
        // assignment.
        twProjectDAO.setUpdateProject(teamProject.getCommit());
    }

    public boolean matchesGroup(VPUserGroup_TWProject twProjectDAO, TSProjectUser teamProject) {
        // The group check comes first, so a user entry with id 7 does not match group 7, because
        // getGroup() is false for it.
        return (teamProject.getGroup() && twProjectDAO.getvPUserGroup().getId() == teamProject.getUserId());
    }

}
