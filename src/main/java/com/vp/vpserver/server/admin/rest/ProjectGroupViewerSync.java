/*
 * Supplies SyncCallback operations over a project's publisher group viewers, keyed by user group
 * id. equals matches a viewer whose user group id equals the given id, and remove deletes and
 * dissociates a viewer. add loads the group for a new id, builds a viewer around it and appends it
 * to project.publisherGroupViewers.
 */
package com.vp.vpserver.server.admin.rest;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublisherGroupViewer;
import com.vp.vpserver.server.model.TWPublisherGroupViewerDAO;
import com.vp.vpserver.server.model.VPUserGroupDAO;

import org.orm.PersistentException;

import app.org.SyncCallback;

/**
 * Same reconciliation as BranchGroupViewerSync, but the viewers are attached to the project
 * instead of a branch.
 */
class ProjectGroupViewerSync
implements SyncCallback<TWPublisherGroupViewer, Integer> {
    final TWProject project;
    final ProjectResource resource;

    ProjectGroupViewerSync(ProjectResource projectResource, TWProject tWProject) {
        this.resource = projectResource;
        this.project = tWProject;
    }

    @Override
    public void remove(TWPublisherGroupViewer viewer) throws PersistentException {
        TWPublisherGroupViewerDAO.deleteAndDissociate(viewer);
    }

    @Override
    public void add(Integer id) throws PersistentException {
        TWPublisherGroupViewer viewer = TWPublisherGroupViewerDAO.createTWPublisherGroupViewer();
        viewer.setUserGroup(VPUserGroupDAO.loadVPUserGroupByORMID(id));
        this.update(viewer, id);
        this.project.publisherGroupViewers.add(viewer);
    }

    /**
     * Empty body, so viewers already matched by equals are left unchanged and add's call to it has
     * no effect.
     */
    @Override
    public void update(TWPublisherGroupViewer bean, Integer t) {
    }

    @Override
    public boolean equals(TWPublisherGroupViewer viewer, Integer id) {
        return viewer.getUserGroup().getId() == id;
    }
}
