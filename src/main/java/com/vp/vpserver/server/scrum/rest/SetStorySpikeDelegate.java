/*
 * Sets or clears a user story's spike flag and, after commit, broadcasts the updated story to
 * other clients under the caller's project and client id. Clearing the flag also drops the linked
 * spike task id, while setting it leaves that id as it was.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStory;

import org.orm.PersistentException;

class SetStorySpikeDelegate implements ScUpdateDelegate<UxUserStory> {

    final boolean spike;
    final ScUserStoryResource owner;

    SetStorySpikeDelegate(ScUserStoryResource resource, boolean spike) {
        owner = resource;
        this.spike = spike;
    }

    @Override
    public void perform(UxUserStory bean) throws PersistentException {
        bean.setSpike(spike);
        if (!spike) {
            // clear spike task for normal story
            bean.setSpikeTaskId(null);
        }
    }

    @Override
    public void postCommit(UxUserStory bean) {
        ScClientController.instance().userStoryUpdated(owner.getClientInfo().getProjectId(),
                                                       ScUserStoryResource.toDto(bean), owner._clientId);
    }

}
