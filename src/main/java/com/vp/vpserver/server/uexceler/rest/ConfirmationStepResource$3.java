package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;

import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;

/**
 * Replaces a step's expected result. Throws NotFoundException when no step with this id exists.
 * The value is stored as given, including null.
 */
class ConfirmationStepResource$3 implements ConfirmationStepResource$StepUpdater {
	
	final int stepId;
	final String expectedResult;
    final ConfirmationStepResource resource;
    
    ConfirmationStepResource$3(ConfirmationStepResource resource, int stepId, String expectedResult) {
    	this.resource = resource;
    	this.stepId = stepId;
    	this.expectedResult = expectedResult;
    }
	
	@Override
	public void updateStep(UxUserStoryConfirmation confirmation)
			throws PersistentException {
		for (UxConfirmationStep step : confirmation.steps.toArray()) {
			if (step.getStepId() == stepId) {
				// Persisted by the caller's save and commit, not here.
				step.setExpectedResult(expectedResult);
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
