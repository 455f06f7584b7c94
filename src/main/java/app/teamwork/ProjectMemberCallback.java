/*
 * Adapts the generic SyncCallback operations to reconcile one user group's project assignments
 * against a list of TSUserProject entries. The Object-typed update, equals, add and remove methods
 * cast their arguments and delegate to the typed methods. Entries match by project id. Adding
 * creates and links a new assignment and appends it to the group and to the caller's list.
 * Removing records the project's mapping in the caller's map, registers the assignment with a
 * ProjectAdapter and deletes it. Both directions adjust disk usage on cloud or embedded instances
 * and notify the group's users, depending on the project's flags.
 */
package app.teamwork;

import com.vp.vpserver.client.model.teamworkserver.TSUserProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDAO;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;

import java.util.HashMap;
import java.util.List;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.org.SyncCallback;
import app.pelviria.SelriTiaRefreshController;
import app.task.MemberTaskService;
import util.size.SizeFormatter;

class ProjectMemberCallback implements SyncCallback {
    /**
     * Shared with the caller; removeProject puts the group's TwId mapped to the project's TwId
     * here for each removed assignment.
     */
    final HashMap projectIdMap;
    final VPUserGroup userGroup;
    /**
     * Shared with the caller; addProject appends each new assignment so the caller sees it.
     */
    final List projects;
    final TeamworkServerImpl owner;

    ProjectMemberCallback(TeamworkServerImpl owner, HashMap projectIdMap, VPUserGroup userGroup, List projects) {
        this.owner = owner;
        this.projectIdMap = projectIdMap;
        this.userGroup = userGroup;
        this.projects = projects;
    }

    public void removeProject(VPUserGroup_TWProject groupProject) throws PersistentException {
        int projectId;
        long size;
        if(InstanceConfig.isCloudOrEmbedded() && groupProject.gettWProject() != null) {
            // Adds the same amount on add and subtracts it on remove, so an add followed by a
            // remove of the same project cancels out.
            size = SizeFormatter.toUnits(1024L);
            InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(groupProject.gettWProject(), -size, 'p', true);
        }

        // Stays 0 when no project is linked, and the reload notifications below then skip.
        projectId = 0;
        if(groupProject.gettWProject() != null) {
            projectId = groupProject.gettWProject().getProjectId();
        }

        // Recorded before the assignment is deleted at the end of the method.
        this.projectIdMap.put(groupProject.getvPUserGroup().getTwId(), groupProject.gettWProject().getTwId());
        new ProjectAdapter(groupProject.gettWProject()).addUserGroupAssignment(groupProject);
        // Only a positive project id on a project with the ixrevan or query flag triggers a
        // reload; each user in the group gets that single id marked.
        if(projectId > 0) {
            boolean ixrevan = groupProject.gettWProject().getIxrevan();
            if(ixrevan || groupProject.gettWProject().getQuery()) {
                VPUser[] users = groupProject.getvPUserGroup().users.toArray();
                int count = users.length;

                for(int index = 0; index < count; ++index) {
                    VPUser user = users[index];
                    (new MemberTaskService(user.getInfo().getUserInfoId(), null)).markProjectsReload(new Integer[]{Integer.valueOf(projectId)});
                }
            }
        }

        // For a publisher project, each user in the group gets a change notice.
        if(groupProject.gettWProject().getPublisher()) {
            VPUser[] users = groupProject.getvPUserGroup().users.toArray();
            int count = users.length;

            for(int index = 0; index < count; ++index) {
                VPUser user = users[index];
                SelriTiaRefreshController.getInstance().notifyProjectChanged(user.getInfo().getUserInfoId());
            }
        }

        if(groupProject.gettWProject().getUeXceler()) {
            VPUser[] users = groupProject.getvPUserGroup().users.toArray();
            int count = users.length;

            for(int index = 0; index < count; ++index) {
                VPUser user = users[index];
                // The false argument marks a removal; addProject passes true for the same notice.
                ProjectResource.memberProjectChanged(user.getInfo().getUserInfoId(), false, groupProject.gettWProject() != null?groupProject.gettWProject().getTwId():null);
            }
        }

        // Deletion comes last because the notifications above still read the assignment's group
        // and project.
        VPUserGroup_TWProjectDAO.deleteAndDissociate(groupProject);
    }

    public void addProject(TSUserProject userProject) throws PersistentException {
        long size;
        VPUserGroup_TWProject groupProject = VPUserGroup_TWProjectDAO.createVPUserGroup_TWProject();
        // The project is loaded by the TSUserProject's id, and updateProject then copies its
        // commit value before the assignment is added anywhere.
        groupProject.settWProject(TWProjectDAO.loadTWProjectByORMID(userProject.getId()));
        this.updateProject(groupProject, userProject);
        // The new assignment goes into both the group's own collection and the caller's shared
        // list.
        this.userGroup.vPUserGroup_TWProject.add(groupProject);
        this.projects.add(groupProject);
        if(InstanceConfig.isCloudOrEmbedded() && groupProject.gettWProject() != null) {
            size = SizeFormatter.toUnits(1024L);
            InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(groupProject.gettWProject(), size, 'p', true);
        }

        int projectId = 0;
        if(groupProject.gettWProject() != null) {
            projectId = groupProject.gettWProject().getProjectId();
        }

        if(projectId > 0) {
            boolean ixrevan = groupProject.gettWProject().getIxrevan();
            if(ixrevan || groupProject.gettWProject().getQuery()) {
                VPUser[] users = groupProject.getvPUserGroup().users.toArray();
                int count = users.length;

                for(int index = 0; index < count; ++index) {
                    VPUser user = users[index];
                    (new MemberTaskService(user.getInfo().getUserInfoId(), null)).markProjectsReload(new Integer[]{Integer.valueOf(projectId)});
                }
            }
        }

        if(groupProject.gettWProject().getPublisher()) {
            VPUser[] users = groupProject.getvPUserGroup().users.toArray();
            int count = users.length;

            for(int index = 0; index < count; ++index) {
                VPUser user = users[index];
                SelriTiaRefreshController.getInstance().notifyProjectChanged(user.getInfo().getUserInfoId());
            }
        }

        if(groupProject.gettWProject().getUeXceler()) {
            VPUser[] users = groupProject.getvPUserGroup().users.toArray();
            int count = users.length;

            for(int index = 0; index < count; ++index) {
                VPUser user = users[index];
                ProjectResource.memberProjectChanged(user.getInfo().getUserInfoId(), true, groupProject.gettWProject() != null?groupProject.gettWProject().getTwId():null);
            }
        }

    }

    public void updateProject(VPUserGroup_TWProject groupProject, TSUserProject userProject) {
        // The assignment's update value is taken straight from the incoming entry's commit value.
        groupProject.setUpdateProject(userProject.getCommit());
    }

    public boolean matchesProject(VPUserGroup_TWProject groupProject, TSUserProject userProject) {
        // An assignment matches an incoming entry when its linked project's id equals the entry's
        // id.
        return groupProject.gettWProject().getId() == userProject.getId();
    }

    @Override
    public void update(Object groupProject, Object userProject) {
        this.updateProject((VPUserGroup_TWProject)groupProject, (TSUserProject)userProject);
    }

    @Override
    public boolean equals(Object groupProject, Object userProject) {
        return this.matchesProject((VPUserGroup_TWProject)groupProject, (TSUserProject)userProject);
    }

    @Override
    public void add(Object userProject) throws PersistentException {
        this.addProject((TSUserProject)userProject);
    }

    @Override
    public void remove(Object groupProject) throws PersistentException {
        this.removeProject((VPUserGroup_TWProject)groupProject);
    }
}
