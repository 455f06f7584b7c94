/*
 * Keeps a project's direct user assignments in step with AdProjectMemberDTO entries; add skips
 * group entries and equals never matches them. The save parameters in par, not the project's own
 * flags, decide which notifications run. remove passes the row to memberStore.addUserAssignment,
 * notifies the user and deletes the row. add looks up the user, registers the new row and its
 * commit flag in the directory, applies permissions through update, drops any publisher viewer
 * entry for the same user, then notifies.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.shared.admin.AdProjectMemberDTO;
import com.vp.vpserver.shared.admin.AdaSaveProjectParametersDTO;

import org.orm.PersistentException;

import app.org.MemberUtils;
import app.org.SyncCallback;
import app.pelviria.SelriTiaRefreshController;
import app.task.MemberTaskService;
import app.teamwork.ProjectMemberDirectory;
import app.teamwork.ProjectMemberPermissions;

class ProjectUserMemberSync
implements SyncCallback<VPUser_TWProject, AdProjectMemberDTO> {
    final ProjectMemberDirectory memberStore;
    final AdaSaveProjectParametersDTO par;
    final ProjectResource resource;

    ProjectUserMemberSync(ProjectResource projectResource, ProjectMemberDirectory projectMemberDirectory, AdaSaveProjectParametersDTO adaSaveProjectParametersDTO) {
        this.resource = projectResource;
        this.memberStore = projectMemberDirectory;
        this.par = adaSaveProjectParametersDTO;
    }

    @Override
    public void remove(VPUser_TWProject owner) throws PersistentException {
        int mid = owner.getvPUser().getInfo().getUserInfoId();
        // pid is 0 without a project, which skips the task reload and projectMemberChanged but not
        // the other notifications.
        int pid = owner.gettWProject() != null ? owner.gettWProject().getProjectId() : 0;
        this.memberStore.addUserAssignment(owner);
        if ((this.par.isIxrevan() || this.par.isQuery()) && pid > 0) {
            MemberTaskService mts = new MemberTaskService(mid, null);
            mts.markProjectsReload(new Integer[]{pid});
        }
        if (this.par.isSelriTia()) {
            SelriTiaRefreshController.getInstance().notifyProjectChanged(mid);
        }
        // The scrum updates and MemberUtils.deleteStakeholders are gated by isUeXceler as well.
        if (this.par.isUeXceler()) {
            com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(mid, false, owner.gettWProject() != null ? owner.gettWProject().getTwId() : null);
            ScClientController.instance().projectsUpdated(mid);
            if (pid > 0) {
                ScClientController.instance().projectMemberChanged(pid);
            }
            // Runs while the row is still associated, before deleteAndDissociate below.
            MemberUtils.deleteStakeholders(owner);
        }
        VPUser_TWProjectDAO.deleteAndDissociate(owner);
    }

    @Override
    public void add(AdProjectMemberDTO owner) throws PersistentException {
        // Groups are handled by ProjectGroupMemberSync; returning here keeps a group id from
        // being looked up as a user.
        if (owner.isGroup()) {
            return;
        }
        VPUser_TWProject newOwner = VPUser_TWProjectDAO.createVPUser_TWProject();
        VPUser u = MemberResource.findUserById(owner.getId());
        newOwner.setvPUser(u);
        // Stamps the user's info with the current time in epoch milliseconds.
        u.getInfo().setModifiedAt(System.currentTimeMillis());
        this.memberStore.getUserAssignments().add(newOwner);
        // The flag is keyed by getvPUser().getId(), whereas the notifications below use
        // getInfo().getUserInfoId().
        this.memberStore.setMemberFlag(newOwner.getvPUser().getId(), owner.getCommit());
        this.update(newOwner, owner);
        // A user who becomes a member loses any publisher viewer entry: each viewer is compared
        // with the new member by reference, and each match is deleted and dissociated.
        TWPublisherViewer[] twPublisherViewers = this.memberStore.getPublishers().toArray();
        int n = twPublisherViewers.length;
        for (int i = 0; i < n; ++i) {
            TWPublisherViewer viewer = twPublisherViewers[i];
            if (viewer.getUser() != newOwner.getvPUser()) continue;
            TWPublisherViewerDAO.deleteAndDissociate(viewer);
        }
        int pid = newOwner.gettWProject() != null ? newOwner.gettWProject().getProjectId() : 0;
        if ((this.par.isIxrevan() || this.par.isQuery()) && pid > 0) {
            MemberTaskService mts = new MemberTaskService(newOwner.getvPUser().getInfo().getUserInfoId(), null);
            mts.markProjectsReload(new Integer[]{pid});
        }
        if (this.par.isSelriTia()) {
            SelriTiaRefreshController.getInstance().notifyProjectChanged(newOwner.getvPUser().getInfo().getUserInfoId());
        }
        if (this.par.isUeXceler()) {
            // true reports the user as joining, where remove passes false.
            com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(newOwner.getvPUser().getInfo().getUserInfoId(), true, newOwner.gettWProject() != null ? newOwner.gettWProject().getTwId() : null);
            ScClientController.instance().projectsUpdated(newOwner.getvPUser().getInfo().getUserInfoId());
            if (pid > 0) {
                ScClientController.instance().projectMemberChanged(pid);
            }
        }
    }

    @Override
    public void update(VPUser_TWProject bean, AdProjectMemberDTO dto) {
        ProjectMemberPermissions.applyUserPermissions(bean, dto);
        // addMember receives the VPUser id and the DTO after the permissions are applied.
        this.memberStore.addMember(bean.getvPUser().getId(), dto);
    }

    @Override
    public boolean equals(VPUser_TWProject bean, AdProjectMemberDTO dto) {
        // Matches on the user info id rather than the VPUser id used for setMemberFlag; a group
        // DTO never matches, e.g. group 7 against user info 7.
        return !dto.isGroup() && bean.getvPUser().getInfo().getUserInfoId() == dto.getId();
    }
}
