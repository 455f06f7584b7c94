/*
 * Soft-deletes a user story: perform checks that it may be modified, marks it deleted and sets its
 * sync flag, and postCommit broadcasts the deletion to other clients. When the story's epic is
 * card type 3 with status 1, its status is recomputed, and epicMapChanged records whether
 * postCommit must also broadcast the updated epic card.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.UxUserStory;

import org.orm.PersistentException;

import app.diagram.render.CardStatusUpdater;

final class DeleteStoryDelegate implements ScUpdateDelegate<UxUserStory> {

    final int projectId;
    final String clientId;
    private boolean epicMapChanged;

    DeleteStoryDelegate(int inProjectId, String inClientId) {
        projectId = inProjectId;
        clientId = inClientId;
        epicMapChanged = false;
    }

    @Override
    public void perform(UxUserStory bean) throws PersistentException {
        ScUserStoryResource.checkAllowModify(bean, false, false);

        // save to VPP
        bean.setSyncWithVPP('d');
        // The story is marked deleted rather than detached, and postCommit still reads its id and
        // epic from the same bean.
        bean.setDeleted(true);

        ScCard epic = bean.getEpic();
        if (epic != null && epic.getCardType() == 3) {
            // regenerate the epic card's status
            if (epic.getStatus() == 1) {
                boolean didChange = CardStatusUpdater.refreshStatus(epic);
                if (didChange) {
                    epicMapChanged = true;
                }
            }
        }
    }

    @Override
    public void postCommit(UxUserStory bean) {
        ScClientController.instance().userStoryDeleted(projectId, bean.getUserStoryId(), clientId);

        if (epicMapChanged) {
            ScClientController.instance().storyMapCardUpdated(projectId, (short) 3,
                                                              ScStoryMapResource.toDto(bean.getEpic()), clientId);

        }
    }

}
