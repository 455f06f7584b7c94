/*
 * Reconciles a project's publisher group viewers, the target TWPublisherGroupViewer rows, against
 * user group ids given as Integer sources through the SyncCallback protocol. Each generic callback
 * casts its arguments and passes them to a typed method. Matching compares the viewer's group id
 * with the source id. An add creates a viewer bound to the loaded group and appends it to the
 * project's publisherGroupViewers, and a remove deletes and dissociates the viewer.
 */
package app.teamwork;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublisherGroupViewer;
import com.vp.vpserver.server.model.TWPublisherGroupViewerDAO;
import com.vp.vpserver.server.model.VPUserGroupDAO;

import org.orm.PersistentException;

import app.org.SyncCallback;

class ProjectPublisherGroupViewerSync implements SyncCallback {

    final TWProject project;
    final TeamworkServerImpl owner;

    ProjectPublisherGroupViewerSync(TeamworkServerImpl owner, TWProject project) {
        super();
        this.owner = owner;
        this.project = project;
    }

    @Override
    public void update(Object target, Object source) {
        // initViewer is empty, so an update leaves a matched viewer unchanged.
        initViewer((TWPublisherGroupViewer)target, (Integer)source);
    }

    @Override
    public boolean equals(Object target, Object source) {
        return matchesGroup((TWPublisherGroupViewer)target, (Integer)source);
    }

    @Override
    public void add(Object source) throws PersistentException {
        addViewer((Integer)source);
    }

    @Override
    public void remove(Object target) throws PersistentException {
        removeViewer((TWPublisherGroupViewer)target);
    }

    public void removeViewer(TWPublisherGroupViewer viewer) throws PersistentException {
        TWPublisherGroupViewerDAO.deleteAndDissociate(viewer);
    }

    public void addViewer(Integer userGroupId) throws PersistentException {
        TWPublisherGroupViewer viewer = TWPublisherGroupViewerDAO.createTWPublisherGroupViewer();
        // The group is loaded by its id, and the viewer is set up before it is added to the
        // project collection.
        viewer.setUserGroup(VPUserGroupDAO.loadVPUserGroupByORMID(userGroupId.intValue()));
        initViewer(viewer, userGroupId);
        project.publisherGroupViewers.add(viewer);
    }

    public void initViewer(TWPublisherGroupViewer viewer, Integer userGroupId) {}

    public boolean matchesGroup(TWPublisherGroupViewer viewer, Integer userGroupId) {
        // The ids are compared as ints, so the viewer needs a user group.
        return viewer.getUserGroup().getId() == userGroupId.intValue();
    }

}
