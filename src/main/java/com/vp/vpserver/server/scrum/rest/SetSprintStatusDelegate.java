/*
 * Changes a sprint's status by calling ScSprintResource.setSprintStatusImpl rather than setting
 * the field directly. postCommit then broadcasts the sprint DTO under the project id from the
 * resource's client info, with the resource's _clientId.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxSprint;

import org.orm.PersistentException;

class SetSprintStatusDelegate implements ScUpdateDelegate<UxSprint> {
    final short status;
    final ScSprintResource sprintResource;

    SetSprintStatusDelegate(ScSprintResource resource, short t){
		super();
		this.sprintResource = resource;
        this.status = t;
	}

	@Override
	public void perform(UxSprint object) throws PersistentException {
		ScSprintResource.setSprintStatusImpl(object, status);
	}

    @Override
    public void postCommit(UxSprint object) {
        ScClientController.instance().sprintUpdated(
				sprintResource.getClientInfo().getProjectId(), ScSprintResource.toDto(object),
                sprintResource._clientId);
    }
}
