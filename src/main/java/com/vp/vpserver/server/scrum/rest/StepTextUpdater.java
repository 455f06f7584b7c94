/*
 * StepUpdater that replaces the text of the step with the given id in a confirmation. createLog
 * then records the change as a step update on the confirmation's user story.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;

import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;

class StepTextUpdater implements ScConfirmationResource.StepUpdater
{
    final int stepId;
    final String step;
    final ScConfirmationResource resource;

    StepTextUpdater(ScConfirmationResource resource, int stepId, String step)
    {
        this.resource = resource;
        this.stepId = stepId;
        this.step = step;
    }

    public void updateStep(UxUserStoryConfirmation confirmation) throws PersistentException
    {
        // Linear scan over the confirmation's steps; only the first step whose id matches gets the
        // new text, and the method returns right after.
        UxConfirmationStep steps[] = confirmation.steps.toArray();
        int i = steps.length;

        for (int j = 0; j < i; j++)
        {
            UxConfirmationStep confirmationStep = steps[j];

            if (confirmationStep.getStepId() == stepId)
            {
                confirmationStep.setStep(step);
                return;
            }
        }

        // When no step has the id, a JAX-RS NotFoundException is thrown with the message
        // "UxConfirmationStep #" followed by the id, and no step is changed.
        throw new NotFoundException((new StringBuilder()).append("UxConfirmationStep #").append(stepId).toString());
    }

    public void createLog(UxUserStoryConfirmation confirmation) throws PersistentException
    {
        // The update log is recorded against the confirmation's user story and attributed to the
        // current client's user info id.
        UxLogHelper.confirmationStepUpdated(confirmation.getUserStory(), resource.getClientInfo().getUserInfoId(), confirmation);
    }
}
