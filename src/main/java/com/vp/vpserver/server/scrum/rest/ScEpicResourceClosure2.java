/*
 * Update callback that repositions a use case statement. perform asks the resource to allocate a
 * list index at position index within the statement's project and card, and stores it on the
 * statement. postCommit broadcasts the reorder with that same requested index.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.uexceler.rest.UpdateDelegate;

import org.orm.PersistentException;

class ScEpicResourceClosure2 implements UpdateDelegate<UxUseCaseStatement> {
    final ScEpicResource resource;
    final Integer index;

    ScEpicResourceClosure2(ScEpicResource scEpicResource, Integer num) {
        this.resource = scEpicResource;
        this.index = num;
    }

    @Override // com.vp.vpserver.server.uexceler.rest.UpdateDelegate
    public boolean perform(UxUseCaseStatement statement) throws PersistentException {
        // The count argument 1 requests a single index, so only element 0 is used.
        statement.setUexcelerListIndex(this.resource.allocateUseCaseListIndex(statement.getTwProjectId(), statement.getCardId(), this.index, 1)[0]);
        return true;
    }

    @Override // com.vp.vpserver.server.uexceler.rest.UpdateDelegate
    public void postCommit(UxUseCaseStatement statement) throws PersistentException {
        ScClientController.instance().useCaseStatementReordered(this.resource.getClientInfo().getProjectId(), statement.getCardId(), statement.getUseCaseStatementId(), this.index, this.resource._clientId);
    }
}
