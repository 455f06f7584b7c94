/*
 * Runnable that broadcasts the deletion of story storyId to clients of the resource's current
 * project, passing the resource's _clientId.
 */
package com.vp.vpserver.server.scrum.rest;

class ScEpicResourceClosure3 implements Runnable {
    final ScEpicResource resource;
    final int storyId;

    ScEpicResourceClosure3(ScEpicResource scEpicResource, int i) {
        this.resource = scEpicResource;
        this.storyId = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        ScClientController.instance().userStoryDeleted(this.resource.getClientInfo().getProjectId(), this.storyId, this.resource._clientId);
    }
}
