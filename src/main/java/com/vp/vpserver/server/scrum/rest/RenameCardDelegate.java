/*
 * Sets a card's name to the given string, stored as is. postCommit broadcasts the card's
 * ScStoryMapResource DTO with its project id, its card type and the resource's _clientId.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScCard;

class RenameCardDelegate implements ScUpdateDelegate<ScCard> {
    final String name;
    final ScStoryMapResource storyMapResource;

    RenameCardDelegate(ScStoryMapResource resource, String newName){
		super();
		this.storyMapResource = resource;
        this.name = newName;
	}

	@Override
	public void perform(ScCard object) {
		object.setName(name);
	}

    @Override
    public void postCommit(ScCard object) {
        ScClientController.instance().storyMapCardUpdated(object.getProjectId(),
                object.getCardType(),
                ScStoryMapResource.toDto(object),
                storyMapResource._clientId);
    }
}
