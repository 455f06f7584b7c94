/*
 * StepUpdater that removes the step with the given id from a confirmation's step collection and
 * deletes it through UxConfirmationStepDAO. createLog then records the change as a step update on
 * the confirmation's user story.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxConfirmationStepDAO;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;

import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;

class DeleteStepUpdater implements ScConfirmationResource.StepUpdater
{
    final int stepId;
    final ScConfirmationResource resource;

    DeleteStepUpdater(ScConfirmationResource resource, int stepId)
    {
        this.resource = resource;
        this.stepId = stepId;
    }

    public void updateStep(UxUserStoryConfirmation confirmation) throws PersistentException
    {
        // Walks an array taken from the collection, so removing the matched step from
        // confirmation.steps does not disturb the loop.
        UxConfirmationStep steps[] = confirmation.steps.toArray();
        int i = steps.length;

        for (int j = 0; j < i; j++)
        {
            UxConfirmationStep confirmationStep = steps[j];

            if (confirmationStep.getStepId() == stepId)
            {
                // The step is removed from the confirmation's collection before it is deleted, and
                // the method returns at the first step whose id matches.
                confirmation.steps.remove(confirmationStep);
                UxConfirmationStepDAO.delete(confirmationStep);
                return;
            }
        }

        // When no step has the id, a JAX-RS NotFoundException is thrown with the message
        // "UxConfirmationStep #" followed by the id, and nothing is removed or deleted.
        throw new NotFoundException((new StringBuilder()).append("UxConfirmationStep #").append(stepId).toString());
    }

    public void createLog(UxUserStoryConfirmation confirmation) throws PersistentException
    {
        // The update log is recorded against the confirmation's user story and attributed to the
        // current client's user info id.
        UxLogHelper.confirmationStepUpdated(confirmation.getUserStory(), resource.getClientInfo().getUserInfoId(), confirmation);
    }
}
