/*
 * REST endpoints that delete a confirmation step or change its text or its expected result. Each
 * endpoint wraps its change in a StepUpdater and hands it to updateConfirmationStep2. That method
 * finds the owning confirmation from the step id and locks it inside a transaction. It then checks
 * modify permission, applies the updater, stamps and saves the confirmation, has the updater write
 * a log entry, and commits. After the commit it updates refresh state and notifies the story's
 * followers, and a PersistentException or runtime exception rolls the transaction back and is
 * rethrown.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConfirmationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.MediaType;

import org.hibernate.FetchMode;
import org.hibernate.LockMode;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.file.RefreshController;
import app.profile.Settings;
import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxConfirmationStepDAO;
import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

@Path("/confirmationsteps")
public class ConfirmationStepResource extends UxResource {

	/**
	 * Always passes a null confirmationId, so the confirmation is resolved from the step id, and
	 * uses this resource's refresh hash.
	 */
	private void applyStepUpdate(final int stepId, final ConfirmationStepResource.StepUpdater updater)
			throws PersistentException {
		updateConfirmationStep2(null, stepId, updater, getRefreshHash());
	}

	/**
	 * Update an UxUserStoryConfirmation. Fill the `stepId`+`updater` if caller
	 * have stepId. Other wise specify `confirmationId`+`updater`.
	 * 
	 * @param confirmationId
	 *            the confirmation id to update
	 * @param stepId
	 *            the confirmation step id to update
	 * @param updater
	 *            the updater to perform update action. Note that, the updater
	 *            will be invoked within a transaction.
	 * @param refreshHash
	 *            the refreshHash.
	 * @throws PersistentException
	 *             if the database access fails.
	 */
	static void updateConfirmationStep2(Integer confirmationId, Integer stepId,
			ConfirmationStepResource.StepUpdater updater, Settings refreshHash)
			throws PersistentException {
		PersistentTransaction transaction = null;
		try {

			transaction = VPServerDesignPersistentManager.instance()
					.getSession().beginTransaction();
			// With only a step id, a projection query fetches just the owning confirmationId; for
			// example, step 42 stored under confirmation 7 yields 7, and no match gives a 404.
			if (confirmationId == null) {
				UxUserStoryConfirmationCriteria criteria = new UxUserStoryConfirmationCriteria();
				criteria.createStepsCriteria().stepId.eq(stepId);
				criteria.setProjection(Projections.property("confirmationId"));
				Number foundConfirmationId = (Number) criteria.uniqueResult();
				if (foundConfirmationId == null) {
					throw new NotFoundException("UxUserStoryConfirmation with step #"
						+ stepId);
				}
				// The projection returns a Number, so it is narrowed to int before the second
				// query.
				confirmationId = foundConfirmationId.intValue();
			}

			UxUserStoryConfirmationCriteria criteria = new UxUserStoryConfirmationCriteria();
			criteria.confirmationId.eq(confirmationId);
			// FetchMode.SELECT loads the user story with its own select, and PESSIMISTIC_WRITE
			// locks the confirmation row so concurrent edits to steps of the same confirmation
			// wait until this transaction commits or rolls back.
			criteria.setFetchMode("userStory", FetchMode.SELECT);
			criteria.setLockMode(LockMode.PESSIMISTIC_WRITE);
			UxUserStoryConfirmation confirmation = criteria
					.uniqueUxUserStoryConfirmation();
			if (confirmation == null) {
				if (confirmationId != null) {
					throw new NotFoundException("UxUserStoryConfirmation #"
							+ confirmationId);
				}
				throw new NotFoundException("UxUserStoryConfirmation with step #"
					+ stepId);
			}

			// The permission check runs before the updater, so a refused request changes nothing.
			UserStoryResource.checkAllowModify(confirmation.getUserStory(),
					transaction, true, false);

			// The updater throws NotFoundException if the step is not among this confirmation's
			// steps, which rolls back through the catch below.
			updater.updateStep(confirmation);

			// This one timestamp, in milliseconds, is reused after the commit for the refresh
			// statistics and the RefreshController call.
			confirmation.setModifiedAt(System.currentTimeMillis());
			if (!UxUserStoryConfirmationDAO.save(confirmation)) {
				throw new InternalServerErrorException(
						"Save UxUserStoryConfirmation #"
								+ confirmation.getConfirmationId() + " failed.");
			}

			// Marking the project modified and writing the log both happen before the commit, so
			// they share the transaction with the step change.
			projectModified(confirmation.getUserStory().getTwProjectId());
			updater.createLog(confirmation);

			transaction.commit();

			// If the settings' confirmation version is not greater than the stats close count, the
			// close count is set to the new modifiedAt; for example, version 5 with close count 9
			// sets close count to the modification time.
			if (refreshHash.getConfirmationVersion() <= refreshHash.getStats()
					.getCloseCount()) {
				refreshHash.getStats().setCloseCount(confirmation.getModifiedAt());
            }
			// Reports the project id, user story id and modification time once the change is
			// committed.
			RefreshController.getInstance().applyTypeHandlerEnd(confirmation.getUserStory().getTwProjectId(),
					confirmation.getUserStory().getUserStoryId(), confirmation.getModifiedAt());

			notifyStoryFollowers(confirmation.getUserStory(), refreshHash);

		} catch (PersistentException | RuntimeException e) {
			// The transaction is still null only when beginTransaction itself threw.
			if (transaction != null) {
				transaction.rollback();
			}

			throw e;
		}
	}

	@DELETE
	@Path("/{stepId}")
	@Authorized
	public void deleteConfirmationStep(@PathParam("stepId") final int stepId)
			throws PersistentException {
		// Each endpoint only picks the matching updater; locking, saving and notification are
		// shared.
		applyStepUpdate(stepId, new ConfirmationStepResource.DeleteStep(this, stepId));
	}

	@PUT
	@Path("/{stepId}/step")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void updateConfirmationStep(
			@PathParam("stepId") final int stepId, final String stepText)
			throws PersistentException {
		applyStepUpdate(stepId, new ConfirmationStepResource.ChangeStepText(this, stepId, stepText));
	}

	@PUT
	@Path("/{stepId}/expected-result")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void updateConfirmationStepExpectedResult(
			@PathParam("stepId") final int stepId, final String expectedResult)
			throws PersistentException {
		applyStepUpdate(stepId, new ConfirmationStepResource.ChangeStepExpectedResult(this, stepId, expectedResult));
	}

	/**
	 * Follower notification uses a listener whose only action is to signal that a confirmation was
	 * updated.
	 */
	private static void notifyStoryFollowers(
			UxUserStory userStory, Settings refreshHash) {
			UserStoryResource
				.notifyFollower(
						userStory,
						refreshHash,
						new ConfirmationStepResource.ConfirmationUpdateListener());
	}

	/**
	 * updateStep runs inside the locked transaction before the confirmation is saved, and
	 * createLog runs after the save but before the commit; both may throw to force a rollback.
	 */
	public interface StepUpdater {
		void updateStep(UxUserStoryConfirmation confirmation)
				throws PersistentException;

		void createLog(UxUserStoryConfirmation confirmation)
				throws PersistentException;
	}

	static class ChangeStepText implements ConfirmationStepResource.StepUpdater {
	
		final int stepId;
		final String stepText;
	    final ConfirmationStepResource resource;

	    ChangeStepText(ConfirmationStepResource resource, int stepId, String stepText) {
	        this.resource = resource;
	        this.stepId = stepId;
	    	this.stepText = stepText;
	    }
	
		@Override
		public void updateStep(UxUserStoryConfirmation confirmation)
				throws PersistentException {
			// Steps are matched by id; the first match gets the new text and the method returns,
			// and no match means a 404.
			for (UxConfirmationStep step : confirmation.steps.toArray()) {
				if (step.getStepId() == stepId) {
					step.setStep(stepText);
					return;
				}
			}
			throw new NotFoundException("UxConfirmationStep #" + stepId);
		}

		@Override
		public void createLog(UxUserStoryConfirmation confirmation)
				throws PersistentException {
			// The log entry is written against the story, using the refresh hash level of the
			// resource that created this updater.
			UxLogHelper.confirmationStepUpdated(
					confirmation.getUserStory(), resource.getRefreshHash().getLevel(), confirmation);
		}
	}

	static class DeleteStep implements ConfirmationStepResource.StepUpdater {
	
		final int stepId;
	    final ConfirmationStepResource resource;

	    DeleteStep(ConfirmationStepResource resource, int stepId) {
	    	this.resource = resource;
	    	this.stepId = stepId;
	    }
    
		@Override
		public void updateStep(UxUserStoryConfirmation confirmation)
				throws PersistentException {
			// Iterating over an array copy keeps the removal from the live steps collection from
			// disturbing the loop.
			for (UxConfirmationStep step : confirmation.steps.toArray()) {
				if (step.getStepId() == stepId) {
					// The step is detached from the confirmation's collection and its row deleted
					// in the same transaction.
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
			// Deletion is logged through the same confirmationStepUpdated call as text edits.
			UxLogHelper.confirmationStepUpdated(
					confirmation.getUserStory(), resource.getRefreshHash().getLevel(), confirmation);
		}
	}

	/**
	 * Stateless listener passed to UserStoryResource.notifyFollower for each change log it
	 * handles.
	 */
	final static class ConfirmationUpdateListener implements FollowerListener {

	    @Override
	    public void notifyFollower(StoryChangeLog changeLog) {
	        changeLog.onConfirmationUpdated();
	    }
	}

	static class ChangeStepExpectedResult implements ConfirmationStepResource.StepUpdater {
	
		final int stepId;
		final String expectedResult;
	    final ConfirmationStepResource resource;
    
	    ChangeStepExpectedResult(ConfirmationStepResource resource, int stepId, String expectedResult) {
	    	this.resource = resource;
	    	this.stepId = stepId;
	    	this.expectedResult = expectedResult;
	    }
	
		@Override
		public void updateStep(UxUserStoryConfirmation confirmation)
				throws PersistentException {
			// Same lookup as ChangeStepText, but only the expected result is replaced.
			for (UxConfirmationStep step : confirmation.steps.toArray()) {
				if (step.getStepId() == stepId) {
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
}
