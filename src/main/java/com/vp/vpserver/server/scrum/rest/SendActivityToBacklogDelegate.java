/*
 * Resets a card's status to 0 once the card is of type 1 and has no child cards. postCommit then
 * broadcasts the updated card DTO.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScCard;

import javax.ws.rs.BadRequestException;

import org.orm.PersistentException;

class SendActivityToBacklogDelegate implements ScUpdateDelegate<ScCard> {
    final ScStoryMapResource storyMapResource;

    SendActivityToBacklogDelegate(ScStoryMapResource resource){
		super();
		this.storyMapResource = resource;
	}

	@Override
	public void perform(ScCard object) throws PersistentException {
        // Each rejected case throws BadRequestException, which JAX-RS turns into an HTTP 400
        // response, before the status is touched.
        if (object.getCardType() != 1) {
            throw new BadRequestException("Cannot send to backlog.");
        }

        if (!object.childCards.isEmpty()) {
            throw new BadRequestException("Cannot send non-empty Activity to backlog.");
        }

        object.setStatus(0);
	}

    @Override
    public void postCommit(ScCard object) {
        ScClientController.instance().storyMapCardUpdated(object.getProjectId(),
                object.getCardType(),
                ScStoryMapResource.toDto(object),
                storyMapResource._clientId);
    }
}
