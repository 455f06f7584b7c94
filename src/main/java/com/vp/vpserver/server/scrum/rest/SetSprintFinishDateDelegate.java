/*
 * Writes a new finish date, in the long form given at construction, to a sprint. postCommit then
 * broadcasts the sprint's DTO through ScClientController.sprintUpdated.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxSprint;

import org.orm.PersistentException;

class SetSprintFinishDateDelegate implements ScUpdateDelegate<UxSprint> {
    final long finishDate;
    final ScSprintResource sprintResource;

    SetSprintFinishDateDelegate(ScSprintResource resource, long d){
		super();
		this.sprintResource = resource;
        this.finishDate = d;
	}

	@Override
	public void perform(UxSprint object) throws PersistentException {
		object.setFinishDate(finishDate);
	}

    @Override
    public void postCommit(UxSprint object) {
        // The project id comes from the sprint resource's client info, not from the sprint itself.
        ScClientController.instance().sprintUpdated(
				sprintResource.getClientInfo().getProjectId(), ScSprintResource.toDto(object),
                sprintResource._clientId);
    }
}
