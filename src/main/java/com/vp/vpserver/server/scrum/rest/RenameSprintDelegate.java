/*
 * Renames a sprint, then in postCommit reports it through ScClientController.sprintUpdated with a
 * DTO from ScSprintResource.toDto.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxSprint;

import org.orm.PersistentException;

class RenameSprintDelegate implements ScUpdateDelegate<UxSprint> {
    final String name;
    final ScSprintResource sprintResource;

    RenameSprintDelegate(ScSprintResource resource, String newName){
		super();
		this.sprintResource = resource;
        this.name = newName;
	}

	@Override
	public void perform(UxSprint object) throws PersistentException {
		object.setName(name);
	}

    @Override
    public void postCommit(UxSprint object) {
        // The project id comes from the sprint resource's client info, not from the sprint object
        // itself.
        ScClientController.instance().sprintUpdated(
				sprintResource.getClientInfo().getProjectId(), ScSprintResource.toDto(object),
                sprintResource._clientId);
    }
}
