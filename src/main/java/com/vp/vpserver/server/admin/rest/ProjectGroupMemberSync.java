/*
 * Keeps a project's user group assignments in step with AdProjectMemberDTO entries; add skips user
 * entries and equals never matches them. remove and add both record the change in the shared
 * ProjectMemberDirectory. They then notify each member of the group, choosing the notifications
 * from the flags of the assigned branch or project: a task reload for getIxrevan or getQuery, a
 * SelriTia refresh for the publisher flag, an uexceler memberProjectChanged, and scrum
 * projectsUpdated per user plus one projectMemberChanged for the project. remove gathers the
 * member ids first and deletes the assignment last; add creates the row and applies the DTO's
 * permissions through update before notifying.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDAO;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.shared.admin.AdProjectMemberDTO;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.org.SyncCallback;
import app.pelviria.SelriTiaRefreshController;
import app.task.MemberTaskService;
import app.teamwork.ProjectMemberDirectory;
import app.teamwork.ProjectMemberPermissions;

class ProjectGroupMemberSync
implements SyncCallback<VPUserGroup_TWProject, AdProjectMemberDTO> {
    final ProjectMemberDirectory memberStore;
    final ProjectResource resource;

    ProjectGroupMemberSync(ProjectResource projectResource, ProjectMemberDirectory projectMemberDirectory) {
        this.resource = projectResource;
        this.memberStore = projectMemberDirectory;
    }

    @Override
    public void remove(VPUserGroup_TWProject owner) throws PersistentException {
        // pid is 0 when the assignment has no project; then no member ids are gathered, every
        // per-user loop below runs zero times, and projectMemberChanged is skipped.
        int pid = owner.gettWProject() != null ? owner.gettWProject().getProjectId() : 0;
        List<Integer> users = new ArrayList<>();
        if (pid > 0) {
            // Member ids are gathered here, before the assignment is deleted at the end of the
            // method.
            VPUser[] vPUserArray = owner.getvPUserGroup().users.toArray();
            int n = vPUserArray.length;
            for (int i = 0; i < n; ++i) {
                VPUser u = vPUserArray[i];
                users.add(u.getInfo().getUserInfoId());
            }
        }
        this.memberStore.addUserGroupAssignment(owner);
        if (owner.gettWProject() != null && (owner.gettWProject().getIxrevan() || owner.gettWProject().getQuery())) {
            for (int mid : users) {
                MemberTaskService mts = new MemberTaskService(mid, null);
                mts.markProjectsReload(new Integer[]{pid});
            }
        }
        // The publisher flag is read from the branch when the assignment has one, otherwise from
        // the project; the same variable is reused below for the uexceler and scrum flags, which
        // come from the branch's project instead.
        boolean bPublisher = owner.gettWBranch() != null ? owner.gettWBranch().getPublisher() : owner.gettWProject().getPublisher();
        if (bPublisher) {
            for (int mid : users) {
                SelriTiaRefreshController.getInstance().notifyProjectChanged(mid);
            }
        }
        bPublisher = owner.gettWBranch() != null ? owner.gettWBranch().gettWProject().getUeXceler() : owner.gettWProject().getUeXceler();
        if (bPublisher) {
            for (int id : users) {
                // false reports the members as leaving; twId is null when the assignment has no
                // project.
                com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(id, false, owner.gettWProject() != null ? owner.gettWProject().getTwId() : null);
            }
        }
        bPublisher = owner.gettWBranch() != null ? owner.gettWBranch().gettWProject().getScrum() : owner.gettWProject().getScrum();
        if (bPublisher) {
            for (int id : users) {
                ScClientController.instance().projectsUpdated(id);
            }
            if (pid > 0) {
                // Sent once for the project, after the per-user scrum updates.
                ScClientController.instance().projectMemberChanged(pid);
            }
        }
        VPUserGroup_TWProjectDAO.deleteAndDissociate(owner);
    }

    @Override
    public void add(AdProjectMemberDTO owner) throws PersistentException {
        // Only group entries belong here; users are handled by ProjectUserMemberSync.
        if (!owner.isGroup()) {
            return;
        }
        VPUserGroup_TWProject newOwner = VPUserGroup_TWProjectDAO.createVPUserGroup_TWProject();
        newOwner.setvPUserGroup(VPUserGroupDAO.loadVPUserGroupByORMID(owner.getId()));
        this.memberStore.getUserGroupAssignments().add(newOwner);
        // Clears the flag for the group id with the DTO's commit value, where the user variant
        // sets it.
        this.memberStore.clearMemberFlag(owner.getId(), owner.getCommit());
        this.update(newOwner, owner);
        // Nothing in this method sets the project directly; pid is read after the row has joined
        // the directory's assignments and update has run.
        int pid = newOwner.gettWProject() != null ? newOwner.gettWProject().getProjectId() : 0;
        // pid > 0 is tested first, so the project's flags are only read when a project is present.
        if (pid > 0 && (newOwner.gettWProject().getIxrevan() || newOwner.gettWProject().getQuery())) {
            VPUser[] vPUserArray = newOwner.getvPUserGroup().users.toArray();
            int n = vPUserArray.length;
            for (int i = 0; i < n; ++i) {
                VPUser mid;
                mid = vPUserArray[i];
                MemberTaskService mts = new MemberTaskService(mid.getInfo().getUserInfoId(), null);
                mts.markProjectsReload(new Integer[]{pid});
            }
        }
        boolean bPublisher = newOwner.gettWBranch() != null ? newOwner.gettWBranch().getPublisher() : newOwner.gettWProject().getPublisher();
        if (bPublisher) {
            VPUser[] vPUserArray = newOwner.getvPUserGroup().users.toArray();
            int n = vPUserArray.length;
            for (int i = 0; i < n; ++i) {
                VPUser mid;
                mid = vPUserArray[i];
                SelriTiaRefreshController.getInstance().notifyProjectChanged(mid.getInfo().getUserInfoId());
            }
        }
        bPublisher = newOwner.gettWBranch() != null ? newOwner.gettWBranch().gettWProject().getUeXceler() : newOwner.gettWProject().getUeXceler();
        if (bPublisher) {
            VPUser[] vPUserArray = newOwner.getvPUserGroup().users.toArray();
            int n = vPUserArray.length;
            for (int i = 0; i < n; ++i) {
                VPUser mid;
                mid = vPUserArray[i];
                // true reports the group's members as joining, mirroring the false passed on
                // removal.
                com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(mid.getInfo().getUserInfoId(), true, newOwner.gettWProject() != null ? newOwner.gettWProject().getTwId() : null);
            }
        }
        bPublisher = newOwner.gettWBranch() != null ? newOwner.gettWBranch().gettWProject().getScrum() : newOwner.gettWProject().getScrum();
        if (bPublisher) {
            VPUser[] vPUserArray = newOwner.getvPUserGroup().users.toArray();
            int n = vPUserArray.length;
            for (int i = 0; i < n; ++i) {
                VPUser mid;
                mid = vPUserArray[i];
                ScClientController.instance().projectsUpdated(mid.getInfo().getUserInfoId());
            }
            if (pid > 0) {
                ScClientController.instance().projectMemberChanged(pid);
            }
        }
    }

    @Override
    public void update(VPUserGroup_TWProject bean, AdProjectMemberDTO dto) {
        // Permissions are copied from the DTO first; removeMember then receives the group id, not
        // a user id.
        ProjectMemberPermissions.applyUserGroupPermissions(bean, dto);
        this.memberStore.removeMember(bean.getvPUserGroup().getId(), dto);
    }

    @Override
    public boolean equals(VPUserGroup_TWProject bean, AdProjectMemberDTO dto) {
        // isGroup is checked first, so a user DTO never matches a group row even when the ids
        // coincide, e.g. user 7 against group 7.
        return dto.isGroup() && bean.getvPUserGroup().getId() == dto.getId();
    }
}
