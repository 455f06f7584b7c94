/*
 * Keeps a project's watchers in step with AdProjectWatcherDTO entries, where each watcher is
 * either one user or one user group and carries an interest value. Every method branches on that
 * kind. For a user watcher, notifications follow the save parameters in par; for a group watcher,
 * they follow the project's own flags and go to each member of the group. Both remove paths pass
 * the watcher to memberStore.addWatcher, notify and delete it last. Both add paths create the
 * watcher, copy the interest through update, list it in memberStore.getWatchers() and call
 * setMemberRole with the interest before notifying.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.TWProjectWatcher;
import com.vp.vpserver.server.model.TWProjectWatcherDAO;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupDAO;
import com.vp.vpserver.server.scrum.rest.ScClientController;
import com.vp.vpserver.shared.admin.AdProjectWatcherDTO;
import com.vp.vpserver.shared.admin.AdaSaveProjectParametersDTO;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.org.SyncCallback;
import app.pelviria.SelriTiaRefreshController;
import app.task.MemberTaskService;
import app.teamwork.ProjectMemberDirectory;

class ProjectWatcherSync
implements SyncCallback<TWProjectWatcher, AdProjectWatcherDTO> {
    final ProjectMemberDirectory memberStore;
    final AdaSaveProjectParametersDTO par;
    final ProjectResource resource;

    ProjectWatcherSync(ProjectResource projectResource, ProjectMemberDirectory projectMemberDirectory, AdaSaveProjectParametersDTO adaSaveProjectParametersDTO) {
        this.resource = projectResource;
        this.memberStore = projectMemberDirectory;
        this.par = adaSaveProjectParametersDTO;
    }

    @Override
    public void remove(TWProjectWatcher owner) throws PersistentException {
        // A watcher with a user is a single-user watcher; otherwise it is treated as a group
        // watcher.
        if (owner.getUser() != null) {
            int mid = owner.getUser().getInfo().getUserInfoId();
            // pid is 0 without a project, which skips only the task reload and
            // projectMemberChanged.
            int pid = owner.getProject() != null ? owner.getProject().getProjectId() : 0;
            this.memberStore.addWatcher(owner);
            if ((this.par.isIxrevan() || this.par.isQuery()) && pid > 0) {
                MemberTaskService mts = new MemberTaskService(mid, null);
                mts.markProjectsReload(new Integer[]{pid});
            }
            if (this.par.isSelriTia()) {
                SelriTiaRefreshController.getInstance().notifyProjectChanged(mid);
            }
            // Scrum updates are gated by isUeXceler here, as in ProjectUserMemberSync.
            if (this.par.isUeXceler()) {
                com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(mid, false, owner.getProject() != null ? owner.getProject().getTwId() : null);
                ScClientController.instance().projectsUpdated(mid);
                if (pid > 0) {
                    ScClientController.instance().projectMemberChanged(pid);
                }
            }
            // Deleted only after all notifications, which still read the project from the watcher.
            TWProjectWatcherDAO.deleteAndDissociate(owner);
        } else {
            // For a group watcher, member ids are gathered only when the project id is positive,
            // so with pid2 of 0 every per-user loop below runs zero times.
            int pid2 = owner.getProject() != null ? owner.getProject().getProjectId() : 0;
            List<Integer> users = new ArrayList<>();
            if (pid2 > 0) {
                VPUser[] vPUserArray = owner.getUserGroup().users.toArray();
                int n = vPUserArray.length;
                for (int i = 0; i < n; ++i) {
                    VPUser u;
                    u = vPUserArray[i];
                    users.add(u.getInfo().getUserInfoId());
                }
            }
            this.memberStore.addWatcher(owner);
            // These checks use the project's flags rather than par, and the publisher flag
            // triggers the SelriTia refresh.
            if (owner.getProject().getIxrevan() || owner.getProject().getQuery()) {
                for (int mid : users) {
                    MemberTaskService mts = new MemberTaskService(mid, null);
                    mts.markProjectsReload(new Integer[]{pid2});
                }
            }
            if (owner.getProject().getPublisher()) {
                for (int mid : users) {
                    SelriTiaRefreshController.getInstance().notifyProjectChanged(mid);
                }
            }
            if (owner.getProject().getUeXceler()) {
                for (int id : users) {
                    // false reports each member as leaving.
                    com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(id, false, owner.getProject() != null ? owner.getProject().getTwId() : null);
                }
            }
            if (owner.getProject().getScrum()) {
                for (int id : users) {
                    ScClientController.instance().projectsUpdated(id);
                }
                // Sent once for the project after the per-user scrum updates.
                if (pid2 > 0) {
                    ScClientController.instance().projectMemberChanged(pid2);
                }
            }
            TWProjectWatcherDAO.deleteAndDissociate(owner);
        }
    }

    @Override
    public void add(AdProjectWatcherDTO owner) throws PersistentException {
        // Unlike the member syncs, this callback handles both users and groups itself.
        if (owner.isGroup()) {
            TWProjectWatcher newOwner = TWProjectWatcherDAO.createTWProjectWatcher();
            newOwner.setUserGroup(VPUserGroupDAO.loadVPUserGroupByORMID(owner.getId()));
            // update runs before the watcher is listed in the directory, the reverse of the member
            // syncs.
            this.update(newOwner, owner);
            this.memberStore.getWatchers().add(newOwner);
            // For a group, the role is keyed by the DTO's id, which is the group id loaded above.
            this.memberStore.setMemberRole(owner.getId(), owner.getInterest());
            int pid = newOwner.getProject() != null ? newOwner.getProject().getProjectId() : 0;
            // pid > 0 is tested first, so the task reload is skipped when the watcher has no
            // project.
            if (pid > 0 && (newOwner.getProject().getIxrevan() || newOwner.getProject().getQuery())) {
                VPUser[] vPUserArray = newOwner.getUserGroup().users.toArray();
                int n = vPUserArray.length;
                for (int i = 0; i < n; ++i) {
                    VPUser mid;
                    mid = vPUserArray[i];
                    MemberTaskService mts = new MemberTaskService(mid.getInfo().getUserInfoId(), null);
                    mts.markProjectsReload(new Integer[]{pid});
                }
            }
            if (newOwner.getProject().getPublisher()) {
                VPUser[] vPUserArray = newOwner.getUserGroup().users.toArray();
                int n = vPUserArray.length;
                for (int i = 0; i < n; ++i) {
                    VPUser mid;
                    mid = vPUserArray[i];
                    SelriTiaRefreshController.getInstance().notifyProjectChanged(mid.getInfo().getUserInfoId());
                }
            }
            if (newOwner.getProject().getUeXceler()) {
                VPUser[] vPUserArray = newOwner.getUserGroup().users.toArray();
                int n = vPUserArray.length;
                for (int i = 0; i < n; ++i) {
                    VPUser mid;
                    mid = vPUserArray[i];
                    // true reports each group member as joining, where remove passes false.
                    com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(mid.getInfo().getUserInfoId(), true, newOwner.getProject() != null ? newOwner.getProject().getTwId() : null);
                }
            }
            if (newOwner.getProject().getScrum()) {
                VPUser[] vPUserArray = newOwner.getUserGroup().users.toArray();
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
        } else {
            TWProjectWatcher newOwner = TWProjectWatcherDAO.createTWProjectWatcher();
            // The user is looked up by the DTO id, the same value that equals compares with the
            // user info id.
            newOwner.setUser(MemberResource.findUserById(owner.getId()));
            this.update(newOwner, owner);
            this.memberStore.getWatchers().add(newOwner);
            // For a user, the role is keyed by the VPUser id, not the DTO id used for groups.
            this.memberStore.setMemberRole(newOwner.getUser().getId(), owner.getInterest());
            // A user who starts watching loses any publisher viewer entry; each viewer is compared
            // with the new watcher's user by reference.
            TWPublisherViewer[] twPublisherViewers = this.memberStore.getPublishers().toArray();
            int n = twPublisherViewers.length;
            for (int i = 0; i < n; ++i) {
                TWPublisherViewer u;
                u = twPublisherViewers[i];
                if (u.getUser() != newOwner.getUser()) continue;
                TWPublisherViewerDAO.deleteAndDissociate(u);
            }
            int pid = newOwner.getProject() != null ? newOwner.getProject().getProjectId() : 0;
            // From here on, the user path follows par, like ProjectUserMemberSync.add.
            if ((this.par.isIxrevan() || this.par.isQuery()) && pid > 0) {
                MemberTaskService mts = new MemberTaskService(newOwner.getUser().getInfo().getUserInfoId(), null);
                mts.markProjectsReload(new Integer[]{pid});
            }
            if (this.par.isSelriTia()) {
                SelriTiaRefreshController.getInstance().notifyProjectChanged(newOwner.getUser().getInfo().getUserInfoId());
            }
            if (this.par.isUeXceler()) {
                com.vp.vpserver.server.uexceler.rest.ProjectResource.memberProjectChanged(newOwner.getUser().getInfo().getUserInfoId(), true, newOwner.getProject() != null ? newOwner.getProject().getTwId() : null);
                ScClientController.instance().projectsUpdated(newOwner.getUser().getInfo().getUserInfoId());
                if (pid > 0) {
                    ScClientController.instance().projectMemberChanged(pid);
                }
            }
        }
    }

    @Override
    public void update(TWProjectWatcher bean, AdProjectWatcherDTO dto) {
        // Only the interest is copied, so a watcher matched by equals keeps its user or group and
        // takes the DTO's interest.
        bean.setInterest(dto.getInterest());
    }

    @Override
    public boolean equals(TWProjectWatcher bean, AdProjectWatcherDTO dto) {
        // The null checks keep the kinds apart: a group DTO matches only a watcher with a user
        // group, and a user DTO only one with a user, so group DTO 5 against a watcher holding
        // only user info 5 returns false.
        if (dto.isGroup()) {
            VPUserGroup ug = bean.getUserGroup();
            return ug != null && ug.getId() == dto.getId();
        }
        VPUser user = bean.getUser();
        return user != null && user.getInfo().getUserInfoId() == dto.getId();
    }
}
