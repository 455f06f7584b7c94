/*
 * Adds a new step to a confirmation and gives it a spaced confirmationListIndex, so most inserts
 * leave the other steps' indexes alone. With no afterStepId the step goes 100 past the last index.
 * Otherwise it takes a slot between the matched step and the step just before it, and it shifts
 * later steps up when that gap is too small. The id taken from OrganizationIdSequencer is kept in
 * _stepId. createLog depends on the firstStep flag that updateStep sets, so it must run after
 * updateStep.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;

import org.orm.PersistentException;

import app.diskusage.OrganizationIdSequencer;

class SpacedAddStepUpdater implements ScConfirmationResource.StepUpdater
{
    final Integer afterStepId;
    final String stepText;
    final String expectedResult;
    public int _stepId;
    private boolean firstStep;
    final ScConfirmationResource resource;

    SpacedAddStepUpdater(ScConfirmationResource resource, Integer afterStepId, String stepText, String expectedResult)
    {
        this.resource = resource;
        this.afterStepId = afterStepId;
        this.stepText = stepText;
        this.expectedResult = expectedResult;
    }

    public void updateStep(UxUserStoryConfirmation confirmation) throws PersistentException
    {
        // This must be read before the new step is added; createLog uses it to choose between the
        // "added" and "updated" log.
        firstStep = confirmation.steps.size() == 0;
        // The neighbour lookup below treats this array as ordered by confirmationListIndex.
        UxConfirmationStep safeSteps[] = confirmation.steps.toArray("confirmationListIndex");
        // Stays 0 when afterStepId matches no step, so the new step then gets index 0.
        int confirmationListIndex = 0;

        if (afterStepId != null)
        {

	        for (int i = 0; i < safeSteps.length; i++)
	        {
	            if (safeSteps[i].getStepId() != afterStepId.intValue())
	            {
	                continue;
	            }

	            // When the matched step is first, the previous index is taken as 0; for example, a
	            // matched step at 100 then gives the new step index 50.
	            int prevIndex = 0;

	            if (i > 0)
	            {
	                prevIndex = safeSteps[i - 1].getConfirmationListIndex();
	            }

				int nextIndex = safeSteps[i].getConfirmationListIndex();

	            // Use the gap before the target step if there is room, otherwise shift the following steps
	            if (nextIndex - prevIndex > 1)
	            {
	                // Midpoint of the gap: a previous step at 100 and a matched step at 200 give
	                // the new step index 150.
	                confirmationListIndex += prevIndex + (nextIndex - prevIndex) / 2;
	            }
	            else
	            {
	                // With no room, for example a previous step at 100 and a matched step at 101,
	                // the new step gets 200. The loop below moves the matched step to 301 and
	                // raises every later step by 200 as well.
	                confirmationListIndex += prevIndex + 100;

		            for (int j = i; j < safeSteps.length; j++)
		            {
	                    UxConfirmationStep shiftedStep = safeSteps[j];
	                    int currentIndex = shiftedStep.getConfirmationListIndex();
	                    shiftedStep.setConfirmationListIndex(currentIndex + 200);
		            }
	            }

	            break;
	        }

        }
        else
        {
            if (safeSteps.length == 0)
            {
                confirmationListIndex += 100;
            }
            else
            {
                // Appends after the last step in the array: a last index of 300 gives the new step
                // 400; an empty confirmation gives 100.
                confirmationListIndex = safeSteps[safeSteps.length - 1].getConfirmationListIndex();
                confirmationListIndex += 100;
            }
        }

        UxConfirmationStep newStep = new UxConfirmationStep();
        // The new id is also stored in the public _stepId field, where it can be read once
        // updateStep has run.
        newStep.setStepId(_stepId = OrganizationIdSequencer.getCurrent().nextStepId());
        newStep.setStep(stepText);
        newStep.setExpectedResult(expectedResult);
        newStep.setConfirmationListIndex(confirmationListIndex);
        confirmation.steps.add(newStep);
    }

    public void createLog(UxUserStoryConfirmation confirmation) throws PersistentException
    {
        if (firstStep)
        {
            UxLogHelper.confirmationStepAdded(confirmation.getUserStory(), resource.getClientInfo().getUserInfoId(), confirmation);
        }
        else
        {
            UxLogHelper.confirmationStepUpdated(confirmation.getUserStory(), resource.getClientInfo().getUserInfoId(), confirmation);
        }
    }
}
