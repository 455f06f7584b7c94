/*
 * Supplies the SyncCallback operations for a branch's publisher group viewers, keyed by user group
 * id. equals pairs a viewer with an id when its user group's id matches. remove deletes and
 * dissociates a viewer. add loads the group for a new id, wraps it in a fresh viewer and appends
 * that viewer to branch.publisherGroupViewers.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWPublisherGroupViewer;
import com.vp.vpserver.server.model.TWPublisherGroupViewerDAO;
import com.vp.vpserver.server.model.VPUserGroupDAO;

import org.orm.PersistentException;

import app.org.SyncCallback;

class BranchGroupViewerSync
implements SyncCallback<TWPublisherGroupViewer, Integer> {
    final TWBranch branch;
    final ProjectResource resource;

    BranchGroupViewerSync(ProjectResource projectResource, TWBranch tWBranch) {
        this.resource = projectResource;
        this.branch = tWBranch;
    }

    @Override
    public void remove(TWPublisherGroupViewer viewer) throws PersistentException {
        TWPublisherGroupViewerDAO.deleteAndDissociate(viewer);
    }

    @Override
    public void add(Integer id) throws PersistentException {
        TWPublisherGroupViewer viewer = TWPublisherGroupViewerDAO.createTWPublisherGroupViewer();
        viewer.setUserGroup(VPUserGroupDAO.loadVPUserGroupByORMID(id));
        // update has an empty body, so the viewer joins the branch carrying only its user group.
        this.update(viewer, id);
        this.branch.publisherGroupViewers.add(viewer);
    }

    @Override
    public void update(TWPublisherGroupViewer bean, Integer t) {
    }

    @Override
    public boolean equals(TWPublisherGroupViewer viewer, Integer id) {
        return viewer.getUserGroup().getId() == id;
    }
}
