/*
 * Stores a new release date on a release. postCommit then broadcasts the release's DTO with its
 * project id and the resource's _clientId.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScRelease;

import org.orm.PersistentException;

class SetReleaseDateDelegate implements ScUpdateDelegate<ScRelease> {
    /**
     * This is a boxed Long, so a null given at construction is written to the release as is.
     */
    final Long releaseDate;
    final ScStoryMapResource storyMapResource;

    SetReleaseDateDelegate(ScStoryMapResource resource, Long newDate){
		super();
		this.storyMapResource = resource;
        this.releaseDate = newDate;
	}

	@Override
	public void perform(ScRelease object) throws PersistentException {
		object.setReleaseDate(releaseDate);
	}

    @Override
    public void postCommit(ScRelease object) {
        ScClientController.instance().storyMapReleaseUpdated(object.getProjectId(), ScStoryMapResource.toDto(object),
                storyMapResource._clientId);
    }
}
