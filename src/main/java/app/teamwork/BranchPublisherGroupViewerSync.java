/*
 * Reconciles a branch's publisher group viewers, the target TWPublisherGroupViewer rows, against
 * user group ids given as Integer sources through the SyncCallback protocol. Each generic callback
 * casts its arguments and passes them to a typed method. Matching compares the viewer's group id
 * with the source id. An add creates a viewer bound to the loaded group and appends it to the
 * branch's publisherGroupViewers, and a remove deletes and dissociates the viewer.
 */
package app.teamwork;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWPublisherGroupViewer;
import com.vp.vpserver.server.model.TWPublisherGroupViewerDAO;
import com.vp.vpserver.server.model.VPUserGroupDAO;

import org.orm.PersistentException;

import app.org.SyncCallback;

class BranchPublisherGroupViewerSync implements SyncCallback {

    final TWBranch branch;
    final TeamworkServerImpl owner;

    BranchPublisherGroupViewerSync(TeamworkServerImpl owner, TWBranch branch) {
        super();
        this.owner = owner;
        this.branch = branch;
    }

    @Override
    public void update(Object target, Object source) {
        // initViewer has an empty body, so an update leaves a matched viewer as it is.
        this.initViewer((TWPublisherGroupViewer)target, (Integer)source);
    }

    @Override
    public boolean equals(Object target, Object source) {
        return this.matchesGroup((TWPublisherGroupViewer)target, (Integer)source);
    }

    @Override
    public void add(Object source) throws PersistentException {
        this.addViewer((Integer)source);
    }

    @Override
    public void remove(Object target) throws PersistentException {
        this.removeViewer((TWPublisherGroupViewer)target);
    }

    public void removeViewer(TWPublisherGroupViewer viewer) throws PersistentException {
        TWPublisherGroupViewerDAO.deleteAndDissociate(viewer);
    }

    public void addViewer(Integer userGroupId) throws PersistentException {
        TWPublisherGroupViewer viewer = TWPublisherGroupViewerDAO.createTWPublisherGroupViewer();
        // The group is loaded by its id before initViewer runs, and the viewer joins the branch
        // collection only after that.
        viewer.setUserGroup(VPUserGroupDAO.loadVPUserGroupByORMID(userGroupId.intValue()));
        initViewer(viewer, userGroupId);
        branch.publisherGroupViewers.add(viewer);
    }

    public void initViewer(TWPublisherGroupViewer viewer, Integer userGroupId) {}

    public boolean matchesGroup(TWPublisherGroupViewer viewer, Integer userGroupId) {
        // The ids are compared as primitive ints, so the viewer must already carry a user group.
        return viewer.getUserGroup().getId() == userGroupId.intValue();
    }

}
