/*
 * Reconciles a project's individual user assignments, the VPUser_TWProject targets, against
 * TSProjectUser sources, using only entries that are not groups. Matching compares the user's id
 * with the entry's user id, and an update copies the commit flag. An add creates the assignment,
 * stores it in the shared ProjectMemberDirectory and sets the member flag. It also deletes any
 * publisher viewer held by that same user and notifies the reload, publisher and ueXceler
 * services. A remove runs only for users in dissociationUsers: it records the assignment, sends
 * the notices with false, deletes stakeholders and then the row.
 */
package app.teamwork;

import com.vp.vpserver.client.model.teamworkserver.TSProject;
import com.vp.vpserver.client.model.teamworkserver.TSProjectUser;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerDAO;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;

import org.orm.PersistentException;

import app.org.MemberUtils;
import app.org.SyncCallback;
import app.pelviria.SelriTiaRefreshController;
import app.task.MemberTaskService;

class ProjectUserSync implements SyncCallback {

    final TSProject project;
    final ProjectMemberDirectory memberContext;
    final TeamworkServerImpl owner;

    ProjectUserSync(TeamworkServerImpl owner, TSProject project, ProjectMemberDirectory memberContext) {
        super();
        this.owner = owner;
        this.project = project;
        this.memberContext = memberContext;
    }

    @Override
    public void update(Object target, Object source) {
        this.updateMember((VPUser_TWProject)target, (TSProjectUser)source);
    }

    @Override
    public boolean equals(Object target, Object source) {
        return this.matchesMember((VPUser_TWProject)target, (TSProjectUser)source);
    }

    @Override
    public void add(Object source) throws PersistentException {
        this.addMember((TSProjectUser)source);
    }

    @Override
    public void remove(Object target) throws PersistentException {
        this.removeMember((VPUser_TWProject)target);
    }


    public void removeMember(VPUser_TWProject member) throws PersistentException {
        // Only members listed for dissociation are removed
        boolean marked = false;
        // A null dissociation list means no member is removed.
        if (project.dissociationUsers != null) {
            for (TSProjectUser x : project.dissociationUsers) {
                if (x.getUserId() == member.getvPUser().getId()) {
                    marked = true;
                    break;
                }
            }
        }
        if (!marked)
            return;
        // The user info id is read before the row is deleted, because the notices below need it.
        int userInfoId = member.getvPUser().getInfo().getUserInfoId();
        int projectId = (member.gettWProject() != null ? member.gettWProject().getProjectId() : 0);
        memberContext.addUserAssignment(member);
        // Unlike the group sync, these flags come from the TSProject source, not from the stored
        // project. Reload also needs a positive project id.
        if ((project.getIxrevan() || project.getQuery()) && projectId > 0)
            new MemberTaskService(userInfoId, null).markProjectsReload(new Integer[]{ projectId });
        if (project.getPublisher())
            SelriTiaRefreshController.getInstance().notifyProjectChanged(userInfoId);
        if (project.getUeXceler())
            ProjectResource.memberProjectChanged(userInfoId, false, (member.gettWProject() != null ? member.gettWProject().getTwId() : null));
        // Stakeholder records are deleted before the assignment row itself.
        MemberUtils.deleteStakeholders(member);
        VPUser_TWProjectDAO.deleteAndDissociate(member);
    }

    public void addMember(TSProjectUser projectMember) throws PersistentException {
        // Group entries are left to ProjectUserGroupSync.
        if (projectMember.getGroup())
            return;
        VPUser_TWProject userProject = VPUser_TWProjectDAO.createVPUser_TWProject();
        userProject.setvPUser(VPUserDAO.loadVPUserByORMID(projectMember.getUserId()));
        this.updateMember(userProject, projectMember);
        memberContext.getUserAssignments().add(userProject);
        // This sets the member flag, where adding a group clears it.
        memberContext.setMemberFlag(projectMember.getUserId(), projectMember.getCommit());
        // Viewers are matched by reference (==), so only the same loaded VPUser instance counts. A
        // user who becomes a full member loses any separate publisher viewer entry.
        for (TWPublisherViewer viewer : memberContext.getPublishers().toArray()) {
            if (viewer.getUser() == userProject.getvPUser())
                TWPublisherViewerDAO.deleteAndDissociate(viewer);
        }
        int projectId = (userProject.gettWProject() != null ? userProject.gettWProject().getProjectId() : 0);
        // Reload runs only for ixrevan or query projects that have a positive project id.
        if ((project.getIxrevan() || project.getQuery()) && projectId > 0)
            new MemberTaskService(userProject.getvPUser().getInfo().getUserInfoId(), null).markProjectsReload(new Integer[]{ projectId });
        if (project.getPublisher())
            SelriTiaRefreshController.getInstance().notifyProjectChanged(userProject.getvPUser().getInfo().getUserInfoId());
        if (project.getUeXceler())
            ProjectResource.memberProjectChanged(userProject.getvPUser().getInfo().getUserInfoId(), true, (userProject.gettWProject() != null ? userProject.gettWProject().getTwId() : null));
    }

    public void updateMember(VPUser_TWProject twProjectDAO, TSProjectUser teamProject) {
        twProjectDAO.setUpdateProject(teamProject.getCommit());
    }

    public boolean matchesMember(VPUser_TWProject twProjectDAO, TSProjectUser teamProject) {
        // User entries only, so a group entry whose id equals a user's id never matches.
        return (!teamProject.getGroup() && twProjectDAO.getvPUser().getId() == teamProject.getUserId());
    }


}
