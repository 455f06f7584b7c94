/*
 * Runnable that announces a newly created epic user story. It marks the project modified in
 * ProjectSessionRegistry and broadcasts epicUserStoryCreated with the DTO. It then reloads the
 * epic by storyId and broadcasts its story map card.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.shared.scrum.ScUserStoryDTO;

import org.orm.PersistentException;

import app.events.ProjectSessionRegistry;

import v.AppLog.ErrorLogger;

class ScEpicResourceClosure4 implements Runnable {
    final ScEpicResource resource;
    final ScUserStoryDTO dto;
    final int storyId;
    final int twProjectId;

    /**
     * The arguments after the resource are twProjectId, storyId and the DTO, in that order.
     */
    ScEpicResourceClosure4(ScEpicResource scEpicResource, int i, int i2, ScUserStoryDTO scUserStoryDTO) {
        this.resource = scEpicResource;
        this.twProjectId = i;
        this.storyId = i2;
        this.dto = scUserStoryDTO;
    }

    @Override // java.lang.Runnable
    public void run() {
        ProjectSessionRegistry.getInstance().notifyProjectModified(this.twProjectId);
        ScClientController.instance().epicUserStoryCreated(this.twProjectId, this.storyId, this.dto, this.resource._clientId);
        // A load failure is only logged, so the two notifications already sent still stand.
        try {
            ScClientController.instance().storyMapCardUpdated(this.twProjectId, (short) 3, ScStoryMapResource.toDto(ScEpicResource.loadEpic(this.storyId)), this.resource._clientId);
        } catch (PersistentException ex) {
            ErrorLogger.log(ex);
        }
    }
}
