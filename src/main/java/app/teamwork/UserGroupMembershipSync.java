/*
 * Reconciles a user group's members, the VPUser targets, against TSUserGroupUser sources through
 * SyncCallback, matching on user id. Adding or removing a user updates userGroup.users and logs
 * the change in the shared ChangeCollector. It then scans every project assigned to the group and
 * sends that one user a single combined notice per service. A removal runs only for users listed
 * in the group's dissociationUsers. Updates change nothing, because initUser is empty.
 */
package app.teamwork;

import com.vp.vpserver.client.model.teamworkserver.TSUserGroup;
import com.vp.vpserver.client.model.teamworkserver.TSUserGroupUser;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.big.ChangeCollector;
import app.org.SyncCallback;
import app.pelviria.SelriTiaRefreshController;
import app.task.MemberTaskService;

class UserGroupMembershipSync implements SyncCallback {

    final TSUserGroup group;
    final VPUserGroup userGroup;
    final ChangeCollector userCache;
    final TeamworkServerImpl owner;

    UserGroupMembershipSync(TeamworkServerImpl owner, TSUserGroup group, VPUserGroup userGroup, ChangeCollector userCache) {
        super();
        this.owner = owner;
        this.group = group;
        this.userGroup = userGroup;
        this.userCache = userCache;
    }

    @Override
    public void update(Object target, Object source) {
        this.initUser((VPUser)target, (TSUserGroupUser)source);
    }

    @Override
    public boolean equals(Object target, Object source) {
        return this.matchesUser((VPUser)target, (TSUserGroupUser)source);
    }

    @Override
    public void add(Object source) throws PersistentException {
        this.addUser((TSUserGroupUser)source);
    }

    @Override
    public void remove(Object target) throws PersistentException {
        this.removeUser((VPUser) target);
    }

    public void removeUser(VPUser user) throws PersistentException {
        // Only users listed for dissociation are removed
        boolean marked = false;
        // A null dissociation list means no user is removed.
        if (group.dissociationUsers != null) {
            for (TSUserGroupUser x : group.dissociationUsers) {
                if (x.getUserId() == user.getId()) {
                    marked = true;
                    break;
                }
            }
        }
        if (!marked)
            return;
        // The user leaves the group and the removal is logged before any notices are sent.
        userGroup.users.remove(user);
        userCache.addRemoval(user);
        List<Integer> projectIds = new ArrayList<>();
        List<String> projectRefIds = new ArrayList<String>();
        boolean publish = false;
        // For example, a group on project A (query) and project B (publisher and ueXceler) gives
        // projectIds [A's id], publish true and projectRefIds [B's twId].
        for (VPUserGroup_TWProject project : userGroup.vPUserGroup_TWProject.toArray()) {
            TWProject x = project.gettWProject();
            // Assignments without a project add nothing.
            if (x != null) {
                if (x.getIxrevan() || x.getQuery())
                    projectIds.add(x.getProjectId());
                // One refresh per user covers any number of publisher projects, so a boolean is
                // enough here.
                if (x.getPublisher())
                    publish = true;
                if (x.getUeXceler())
                    projectRefIds.add(x.getTwId());
            }
        }
        // All project ids go in one reload call instead of one call per project.
        if (!projectIds.isEmpty())
            new MemberTaskService(user.getInfo().getUserInfoId(), null).markProjectsReload(projectIds.toArray(new Integer[projectIds.size()]));
        if (publish)
            SelriTiaRefreshController.getInstance().notifyProjectChanged(user.getInfo().getUserInfoId());
        if (!projectRefIds.isEmpty())
            ProjectResource.memberProjectChanged(user.getInfo().getUserInfoId(), false, projectRefIds.toArray(new String[projectRefIds.size()]));
    }

    public void addUser (TSUserGroupUser groupUser) throws PersistentException {
        // Unlike removal, an add does not check any list: every source that has no match is loaded
        // and added.
        VPUser user = VPUserDAO.loadVPUserByORMID(groupUser.getUserId());
        userGroup.users.add(user);
        userCache.addAddition((Object) user);
        List<Integer> projectIds = new ArrayList<>();
        List<String> projectRefIds = new ArrayList<String>();
        boolean publish = false;
        // The same scan as in removeUser, but the ueXceler notice below passes true.
        for (VPUserGroup_TWProject project : userGroup.vPUserGroup_TWProject.toArray()) {
            TWProject x = project.gettWProject();
            if (x != null) {
                if (x.getIxrevan() || x.getQuery())
                    projectIds.add(x.getProjectId());
                if (x.getPublisher())
                    publish = true;
                if (x.getUeXceler())
                    projectRefIds.add(x.getTwId());
            }
        }
        if (!projectIds.isEmpty())
            new MemberTaskService(user.getInfo().getUserInfoId(), null).markProjectsReload(projectIds.toArray(new Integer[projectIds.size()]));
        if (publish)
            SelriTiaRefreshController.getInstance().notifyProjectChanged(user.getInfo().getUserInfoId());
        if (!projectRefIds.isEmpty())
            ProjectResource.memberProjectChanged(user.getInfo().getUserInfoId(), true, projectRefIds.toArray(new String[projectRefIds.size()]));
    }

    public void initUser(VPUser user, TSUserGroupUser groupUser) {}

    public boolean matchesUser(VPUser user, TSUserGroupUser groupUser) {
        // Only ids are compared; no other fields are checked.
        return user.getId() == groupUser.getUserId();
    }

}
