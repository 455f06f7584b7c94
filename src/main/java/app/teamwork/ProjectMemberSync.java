/*
 * Reconciles a user's stored project memberships with a list of TSUserProject entries through the
 * SyncCallback hooks. Entries are matched by project id. A matched pair only copies the commit
 * setting, and a new entry creates a membership and registers it. A stale membership is
 * dissociated only when the user lists that project for dissociation. Dissociations are collected
 * in twIdMap, and each addition is appended both to the user's membership set and to the projects
 * list passed in.
 */
package app.teamwork;

import com.vp.vpserver.client.model.teamworkserver.TSUser;
import com.vp.vpserver.client.model.teamworkserver.TSUserProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;

import java.util.HashMap;
import java.util.List;

import org.orm.PersistentException;

import app.org.SyncCallback;
import app.org.InstanceConfig;
import app.task.MemberTaskService;
import app.pelviria.SelriTiaRefreshController;
import util.size.SizeFormatter;

class ProjectMemberSync implements SyncCallback {

  final TSUser user;
  /**
   * recordDissociation fills this map from member tw id to project tw id. Because it is a map, a
   * second dissociation for the same member replaces the earlier project.
   */
  final HashMap twIdMap;
  final VPUser vpUser;
  final List projects;
  final TeamworkServerImpl owner;
  
  ProjectMemberSync(TeamworkServerImpl owner, TSUser user, HashMap twIdMap, VPUser vpUser,
      List projects) {
    this.owner = owner;
    this.user = user;
    this.twIdMap = twIdMap;
    this.vpUser = vpUser;
    this.projects = projects;
  }

  /**
   * A membership with no matching entry in user.dissociationProjects is kept, so a null or empty
   * dissociation list leaves every existing membership in place.
   */
  public void recordDissociation(VPUser_TWProject obj) throws PersistentException {
    boolean needAllProjects = false;
    if (user.dissociationProjects != null) {
      for (TSUserProject t : user.dissociationProjects) {
        if (t.getId() == obj.gettWProject().getId()) {
          needAllProjects = true;
          break;
        }
      }
    }
    if (!needAllProjects) {
      return;
    }
    String memberTwId = obj.getvPUser().getTwId();
    String projectTwId = obj.gettWProject().getTwId();
    TeamworkServerImpl.dissociateUserProject(obj);
    twIdMap.put(memberTwId, projectTwId);
  }

  public void addProject(TSUserProject obj) throws PersistentException {
    VPUser_TWProject vpUserProject = VPUser_TWProjectDAO.createVPUser_TWProject();
    vpUserProject.settWProject(TWProjectDAO.loadTWProjectByORMID(obj.getId()));
    updateProject(vpUserProject, obj);
    vpUser.vPUser_TWProject.add(vpUserProject);
    projects.add(vpUserProject);
    // Each project flag triggers its own notification independently, so a project with several
    // flags set notifies several services for the same user.
    if (vpUserProject.gettWProject().getIxrevan()
        || vpUserProject.gettWProject().getQuery()) {
      MemberTaskService mts = new MemberTaskService(vpUserProject.getvPUser().getInfo()
          .getUserInfoId(), null);
      Integer[] projectIds = new Integer[] { Integer.valueOf(vpUserProject.gettWProject()
          .getProjectId()) };
      mts.markProjectsReload(projectIds);
    }
    if (vpUserProject.gettWProject().getPublisher()) {
      SelriTiaRefreshController.getInstance().notifyProjectChanged(
          vpUserProject.getvPUser().getInfo().getUserInfoId());
    }
    if (vpUserProject.gettWProject().getUeXceler()) {
      ProjectResource.memberProjectChanged(vpUserProject.getvPUser().getInfo().getUserInfoId(), true,
          vpUserProject.gettWProject().getTwId());
    }
    // Disk usage is accumulated only in cloud or embedded mode; in other modes adding a member
    // records no usage.
    if (InstanceConfig.isCloudOrEmbedded()) {
      long projectSize = SizeFormatter.convert(512L);
      InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(
          vpUserProject.gettWProject(), projectSize, 'p', true);
    }
  }

  public void updateProject(VPUser_TWProject vpUserProject, TSUserProject obj) {
    vpUserProject.setUpdateProject(obj.getCommit());
  }

  public boolean isSameProject(VPUser_TWProject vpUserProject, TSUserProject obj) {
    return vpUserProject.gettWProject().getId() == obj.getId();
  }

  // implementation of SyncCallback interface
  
  @Override
  public void update(Object vpUserProject, Object obj) {
    updateProject((VPUser_TWProject)vpUserProject, (TSUserProject) obj);
  }

  @Override
  public boolean equals(Object vpUserProject, Object obj) {
    return isSameProject((VPUser_TWProject)vpUserProject, (TSUserProject) obj);
  }

  @Override
  public void add(Object obj) throws PersistentException {
    addProject((TSUserProject) obj);
  }

  @Override
  public void remove(Object obj) throws PersistentException {
    recordDissociation((VPUser_TWProject)obj);
  }
}
