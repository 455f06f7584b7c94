/*
 * Points a card's sendFrom model element at the given vpId and model type, creating that element
 * when the card has none. postCommit is empty, so no client is notified.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScModelElement;

import org.orm.PersistentException;

class LinkCardModelElementDelegate implements ScUpdateDelegate<ScCard> {
    final String vpId;
    final String modelType;
    final ScStoryMapResource storyMapResource;

    LinkCardModelElementDelegate(ScStoryMapResource resource, String vpId, String type){
		super();
		this.storyMapResource = resource;
        this.vpId = vpId;
        this.modelType = type;
	}

	@Override
	public void perform(ScCard object) throws PersistentException {
        ScModelElement modelElement = object.getSendFrom();
        if (modelElement == null) {
            modelElement = new ScModelElement();
            object.setSendFrom(modelElement);
        }

        // An existing element is reused, so its name is cleared and its revision reset to 0 to
        // keep old values from staying with the new vpId.
        modelElement.setName(null);
        modelElement.setVpId(vpId);
        modelElement.setVppRevision(0);
        modelElement.setModelType(modelType);
	}

    @Override
    public void postCommit(ScCard object) {
    }
}
