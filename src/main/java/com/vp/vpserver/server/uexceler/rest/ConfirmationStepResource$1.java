package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxConfirmationStepDAO;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;

import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;

/**
 * Deletes one step from its confirmation. Throws NotFoundException when the loaded confirmation
 * has no step with this id.
 */
class ConfirmationStepResource$1 implements ConfirmationStepResource$StepUpdater {
	
	final int stepId;
    final ConfirmationStepResource resource;

    ConfirmationStepResource$1(ConfirmationStepResource resource, int stepId) {
    	this.resource = resource;
    	this.stepId = stepId;
    }
    
	@Override
	public void updateStep(UxUserStoryConfirmation confirmation)
			throws PersistentException {
		// Iterating over an array copy lets the step be removed from the collection without
		// disturbing the loop.
		for (UxConfirmationStep step : confirmation.steps.toArray()) {
			if (step.getStepId() == stepId) {
				// The step is detached from the collection before deletion, so saving the
				// confirmation does not re-save the deleted step.
				confirmation.steps.remove(step);
				UxConfirmationStepDAO.delete(step);
				return;
			}
		}
		throw new NotFoundException("UxConfirmationStep #" + stepId);
	}

	@Override
	public void createLog(UxUserStoryConfirmation confirmation)
			throws PersistentException {
		UxLogHelper.confirmationStepUpdated(
				confirmation.getUserStory(), resource.getRefreshHash().getLevel(), confirmation);
	}
}
