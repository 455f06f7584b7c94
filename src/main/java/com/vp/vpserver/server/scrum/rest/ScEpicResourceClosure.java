/*
 * Update callback for a use case statement. perform copies the role, business objective and
 * business value from a ScUseCaseStatementDTO onto the statement's actor, function and business
 * value. postCommit broadcasts the updated statement through ScClientController, reading the
 * project from the resource's client info and building the DTO with resource.toDto.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.uexceler.rest.UpdateDelegate;
import com.vp.vpserver.shared.scrum.ScUseCaseStatementDTO;

import org.orm.PersistentException;

class ScEpicResourceClosure implements UpdateDelegate<UxUseCaseStatement> {
    final ScEpicResource resource;
    final ScUseCaseStatementDTO dto;

    ScEpicResourceClosure(ScEpicResource scEpicResource, ScUseCaseStatementDTO scUseCaseStatementDTO) {
        this.resource = scEpicResource;
        this.dto = scUseCaseStatementDTO;
    }

    @Override // com.vp.vpserver.server.uexceler.rest.UpdateDelegate
    public boolean perform(UxUseCaseStatement useCaseStatement) throws PersistentException {
        useCaseStatement.setActor(this.dto.getRole());
        useCaseStatement.setFunction(this.dto.getBusinessObjective());
        useCaseStatement.setBusinessValue(this.dto.getBusinessValue());
        return true;
    }

    @Override // com.vp.vpserver.server.uexceler.rest.UpdateDelegate
    public void postCommit(UxUseCaseStatement useCaseStatement) throws PersistentException {
        ScClientController.instance().useCaseStatementUpdated(this.resource.getClientInfo().getProjectId(), useCaseStatement.getCardId(), this.resource.toDto(useCaseStatement), this.resource._clientId);
    }
}
