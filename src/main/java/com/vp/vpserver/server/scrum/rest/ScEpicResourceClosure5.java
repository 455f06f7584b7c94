/*
 * Runnable that broadcasts an update of story storyId, with the given DTO and the resource's
 * _clientId, through ScClientController.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.shared.scrum.ScUserStoryDTO;

class ScEpicResourceClosure5 implements Runnable {
    final ScEpicResource resource;
    final ScUserStoryDTO dto;
    final int storyId;

    /**
     * The int argument is the story id.
     */
    ScEpicResourceClosure5(ScEpicResource scEpicResource, int i, ScUserStoryDTO scUserStoryDTO) {
        this.resource = scEpicResource;
        this.storyId = i;
        this.dto = scUserStoryDTO;
    }

    @Override // java.lang.Runnable
    public void run() {
        ScClientController.instance().userStoryUpdated(this.storyId, this.dto, this.resource._clientId);
    }
}
