package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;

import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;

/**
 * Replaces a step's text. Throws NotFoundException when the confirmation holds no step with this
 * id. The text is stored as given, including null.
 */
class ConfirmationStepResource$2 implements ConfirmationStepResource$StepUpdater {
	
	final int stepId;
	final String stepText;
    final ConfirmationStepResource resource;

    ConfirmationStepResource$2(ConfirmationStepResource resource, int stepId, String stepText) {
        this.resource = resource;
        this.stepId = stepId;
    	this.stepText = stepText;
    }
	
	@Override
	public void updateStep(UxUserStoryConfirmation confirmation)
			throws PersistentException {
		for (UxConfirmationStep step : confirmation.steps.toArray()) {
			if (step.getStepId() == stepId) {
				// This only modifies the entity. It is persisted when the caller saves the
				// confirmation and commits.
				step.setStep(stepText);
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
