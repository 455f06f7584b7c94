/*
 * Renames a release with the given string unchanged. postCommit then sends the release's project
 * id and its ScStoryMapResource DTO to ScClientController.storyMapReleaseUpdated, together with
 * the resource's _clientId.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScRelease;

import org.orm.PersistentException;

class RenameReleaseDelegate implements ScUpdateDelegate<ScRelease> {
    final String name;
    final ScStoryMapResource storyMapResource;

    RenameReleaseDelegate(ScStoryMapResource resource, String newName){
		super();
		this.storyMapResource = resource;
        this.name = newName;
	}

	@Override
	public void perform(ScRelease object) throws PersistentException {
		object.setName(name);
	}

    @Override
    public void postCommit(ScRelease object) {
        ScClientController.instance().storyMapReleaseUpdated(object.getProjectId(), ScStoryMapResource.toDto(object),
                storyMapResource._clientId);
    }
}
