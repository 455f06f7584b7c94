/*
 * Exposes REST endpoints under /confirmations that rename, confirm or unconfirm, delete and
 * reorder user story confirmations, and add, edit or delete their steps. Each write runs in one
 * transaction. It loads the confirmation, often under a pessimistic write lock, checks modify
 * permission on the owning user story, then saves and logs the change. It then marks the project
 * modified and commits. Only after the commit does it push the story's detail to other clients and
 * notify followers; a persistence error during that push is logged, not rethrown. Order is kept in
 * gapped integer list indexes, and the step edits share one transaction routine that is driven by
 * StepUpdater objects.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxConfirmationStepCriteria;
import com.vp.vpserver.server.model.UxConfirmationStepDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConfirmationDAO;
import com.vp.vpserver.server.model.UxUserStoryConfirmationDetachedCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response.Status;

import org.hibernate.FetchMode;
import org.hibernate.LockMode;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.diskusage.OrganizationIdSequencer;
import app.org.InstanceConfig;
import app.events.ProjectSessionRegistry;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;

@Path("/confirmations")
public class ScConfirmationResource extends ScResource {
	
	/**
	 * Renames one confirmation. The row is read with a pessimistic write lock so concurrent
	 * writers wait until this transaction ends, and the old name is kept so the log can record
	 * both values.
	 */
	@Authorized
	@PUT
	@Path("/{confirmationId}/name")
	@Consumes(MediaType.APPLICATION_JSON)
	public void updateName(
			@PathParam("confirmationId") int confirmationId, 
			String name) 
					throws PersistentException {
		
		PersistentTransaction trans = null;
		try {
			// The transaction begins before the lock query, so the row lock is held until commit
			// or rollback.
			trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			//-- Load confirmation
			UxUserStoryConfirmationCriteria crit = new UxUserStoryConfirmationCriteria();
			crit.confirmationId.eq(confirmationId);
			// Loads the owning user story with a separate select, because the permission check,
			// the log, the project update and the broadcast all use it.
			crit.setFetchMode("userStory", FetchMode.SELECT);
			crit.setLockMode(LockMode.PESSIMISTIC_WRITE);
			
			UxUserStoryConfirmation confirmation = crit.uniqueUxUserStoryConfirmation();
			if (confirmation == null)
				throw new NotFoundException("UxUserStoryConfirmation #" + confirmationId);
			
			//-- Check allowed
			ScUserStoryResource.checkAllowModify(confirmation.getUserStory(), true, false);
			// Captured before setName, otherwise the log would receive the new name twice.
			String oldName = confirmation.getName();
			
			//-- Change name
			confirmation.setName(name);
			confirmation.setModifiedAt(System.currentTimeMillis());
			if (!UxUserStoryConfirmationDAO.save(confirmation))
				throw new InternalServerErrorException(
						"Save UxUserStoryConfirmation #" + confirmationId + " failed.");
			UxLogHelper.confirmationUpdated(
					confirmation.getUserStory(), getClientInfo().getUserInfoId(),
					name, oldName);
			
			projectModified(confirmation.getUserStory().getTwProjectId());
			// Commit comes before the broadcast, so other clients only see data that has been
			// stored.
			trans.commit();
			
			// Runs after the commit; catching the error here keeps the outer handler from trying
			// to roll back a transaction that has already been committed.
			try {
				int projectId = ScUserStoryResource.getProjectId(confirmation.getUserStory());
				ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
				
				// The story is rebuilt as a detail DTO at level 4 and sent to other clients;
				// _clientId is passed along with it.
				ScClientController.instance().userStoryDetailUpdated(
						projectId, 
						ScUserStoryResource.toDetailDto(confirmation.getUserStory(), 4), 
						4, _clientId);
			}
			catch (PersistentException e) {
				ErrorLogger.logError(e);
			}
			
			notifyFollowersOfStoryChange(confirmation.getUserStory());
		}
		catch (PersistentException e) {
			// trans is still null if beginTransaction itself failed, so there is nothing to roll
			// back.
			if (trans != null)
				trans.rollback();
			throw e;
		}
	}
	

	/**
	 * Sets or clears the confirmed flag. Requesting the value the confirmation already has answers
	 * 304 Not Modified without saving, logging or notifying anyone.
	 */
	@Authorized
	@PUT
	@Path("{confirmationId}/confirm")
	@Consumes(MediaType.APPLICATION_JSON)
	public void confirm(
			@PathParam("confirmationId") int confirmationId, 
			boolean confirm) 
					throws PersistentException {
		
		// Unlike the other writes, this load and the permission check run before the transaction
		// begins and take no lock.
		UxUserStoryConfirmationCriteria crit = new UxUserStoryConfirmationCriteria();
		crit.confirmationId.eq(confirmationId);
		
		UxUserStoryConfirmation confirmation = crit.uniqueUxUserStoryConfirmation();
		if (confirmation == null)
			throw new NotFoundException("UxUserStoryConfirmation #" + confirmationId);
		
		// The stored flag is compared with the request body, so for example sending true to an
		// already confirmed row stops here.
		if (confirmation.getConfirmed() == confirm) {
			throw new WebApplicationException(Status.NOT_MODIFIED);
		}
		
		ScUserStoryResource.checkAllowModify(confirmation.getUserStory(), true, false);
		
		PersistentTransaction trans = null;
		try {
			trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			confirmation.setConfirmed(confirm);
			confirmation.setModifiedAt(System.currentTimeMillis());
			if (!UxUserStoryConfirmationDAO.save(confirmation))
				throw new InternalServerErrorException(
						"Save UxUserStoryConfirmation failed.");
			
			ScClientInfo clientInfo = getClientInfo();
			// Picks the confirm or unconfirm log entry from the new value; the confirmation name
			// is written into either entry.
			if (confirm)
				UxLogHelper.confirmConfirmation(
						confirmation.getUserStory(), clientInfo.getUserInfoId(), 
						confirmation.getName());
			else
				UxLogHelper.unconfirmConfirmation(
						confirmation.getUserStory(), clientInfo.getUserInfoId(), 
						confirmation.getName());
			
			projectModified(confirmation.getUserStory().getTwProjectId());
			trans.commit();
			
			try {
				int projectId = ScUserStoryResource.getProjectId(confirmation.getUserStory());
				ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
				
				ScClientController.instance().userStoryDetailUpdated(
						projectId, 
						ScUserStoryResource.toDetailDto(confirmation.getUserStory(), 4), 
						4, _clientId);
			}
			catch (PersistentException e) {
				ErrorLogger.logError(e);
			}
			
			// Runs after the commit, so the unconfirmed count it queries already includes this
			// change.
			notifyFollowersOfConfirmationChange(confirmation.getUserStory(), confirm);
		}
		catch (PersistentException e) {
			if (trans != null)
				trans.rollback();
			throw e;
		}
	}
	

	/**
	 * Deletes several confirmations, whose ids arrive as a JSON array in the POST body, on behalf
	 * of the caller's session.
	 */
	@Authorized
	@POST
	@Path("/delete")
	public void deleteConfirmations(int[] confirmationIds) 
			throws PersistentException {
		
		deleteImpl(confirmationIds, 
				ServerCommFacade.getInstance().findSessionById(
						getClientInfo().getSessionId()), 
				_clientId);
	}
	
	
	/**
	 * Deletes a single confirmation by wrapping its id in a one-element array for deleteImpl.
	 */
	@Authorized
	@DELETE
	@Path("/{confirmationId}")
	public void deleteConfirmation(@PathParam("confirmationId") int confirmationId) 
			throws PersistentException {
		
		UserSession session = ServerCommFacade.getInstance().findSessionById(
				getClientInfo().getSessionId());
		// The session is looked up from the client info because deleteImpl is static and uses it
		// for logging and follower notification.
		deleteImpl(new int[] {confirmationId}, session, _clientId);
	}
	

	/**
	 * @return The deleted confirmations.
	 */
	public static UxUserStoryConfirmation[] deleteImpl(int[] confirmationIds, 
			UserSession session, String clientId) 
					throws PersistentException {

		//-- Load confirmations
		UxUserStoryConfirmationCriteria crit = new UxUserStoryConfirmationCriteria();
		// Ids that match nothing are ignored; only when none match at all does the method answer
		// 404.
		crit.confirmationId.in(confirmationIds);
		UxUserStoryConfirmation[] confirmations = crit.listUxUserStoryConfirmation();
		if (confirmations.length == 0)
			throw new NotFoundException("UxUserStoryConfirmation");
		
		PersistentTransaction trans = null;
		try {
			trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			// The first confirmation's story is used for the log entries, the quota update, the
			// broadcast and the notifications of the whole batch.
			UxUserStory userStory = confirmations[0].getUserStory();
			
			//-- Check allowed
			for (UxUserStoryConfirmation confirmation : confirmations) {
				// Every permission check runs before the first delete, so a rejected check happens
				// before anything is removed.
				ScUserStoryResource.checkAllowModify(confirmation.getUserStory(), true, false);
			}
			
			for (UxUserStoryConfirmation confirmation : confirmations) {
				//-- Delete steps
				UxConfirmationStep[] steps = confirmation.steps.toArray();
				for (UxConfirmationStep step : steps) {
					// Steps are removed before their confirmation so no step row is left pointing
					// at a deleted confirmation.
					UxConfirmationStepDAO.delete(step);
				}
				//-- Delete confirmation
				if (!UxUserStoryConfirmationDAO.delete(confirmation))
					throw new InternalServerErrorException("Delete UxUserStoryConfirmation #" 
							+ confirmation.getConfirmationId() + " failed.");

				// The log entry carries the session's access level and the deleted confirmation's
				// name.
				UxLogHelper.confirmationDeleted(userStory, session.getAccessLevel(), confirmation.getName());
			}

			//-- Adjust Disk Quotas
			if (InstanceConfig.isCloudOrEmbedded()) {
				// every user story confirmation counts 2KB
				long diff = - SizeFormatter.toQuotaSize(2048L * confirmations.length);

				// The negative diff shrinks the project's recorded usage. For example, 3 deletions
				// pass 6144 bytes to toQuotaSize and the result is negated.
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(
						InstanceConfig.getDefaultOrganizationId(), 
						userStory.getTwProjectId(),
						diff, true);
			}
			
			projectModified(userStory.getTwProjectId());
			trans.commit();
			
			try {
				int projectId = ScUserStoryResource.getProjectId(userStory);
				ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
				
				ScClientController.instance().userStoryDetailUpdated(
						projectId, 
						ScUserStoryResource.toDetailDto(userStory, 4), 
								4, clientId);
			}
			catch (PersistentException e) {
				ErrorLogger.logError(e);
			}
			
			notifyFollowersAfterDelete(userStory, session);
			
			// Always true here, so the helper counts the story's unconfirmed confirmations and
			// only notifies followers when none are left.
			boolean confirmed = true;
			notifyFollowersOfRemainingConfirmations(userStory, confirmed, session);
			
			// The returned entities have already been deleted and are only there for the caller to
			// read.
			return confirmations;
		}
		catch (PersistentException e) {
			if (trans != null)
				trans.rollback();
			throw e;
		}
	}
	
	
	/**
	 * Tells the story's followers that its confirmations changed, using the given session instead
	 * of request client info so it works from static code.
	 */
	private static void notifyFollowersAfterDelete(UxUserStory story, 
			UserSession loggedInSession) {
		
		ScUserStoryResource.notifyFollower(story, loggedInSession,
			new FollowerListener() {
				@Override
				public void notifyFollower(StoryChangeLog ev) {
					ev.onConfirmationUpdated();
				}
			});
	}
	

	/**
	 * With confirmed set, it counts the story's unconfirmed rows and sends the all-confirmed
	 * notice only when that count is zero. Otherwise it sends the task-pool notice.
	 */
	private static void notifyFollowersOfRemainingConfirmations(UxUserStory story,
			boolean confirmed, UserSession session) 
					throws PersistentException {	
		
		if (confirmed) {
			UxUserStoryConfirmationCriteria crit = 
					new UxUserStoryConfirmationCriteria();
			crit.userStoryId.eq(story.getId());
			crit.confirmed.eq(false);
			crit.setProjection(Projections.rowCount());
			// The row count projection returns a Number, which is narrowed to int.
			int unconfirmedCount = ((Number)crit.uniqueResult()).intValue();

			if (unconfirmedCount == 0) {
				ScUserStoryResource.notifyFollower(story, session,
					new AllConfirmedListener());
			}
		}
		else {
			ScUserStoryResource.notifyFollower(story, session,
				new TaskPoolUpdatedListener());
		}
	}
	
	
	/**
	 * Moves the given confirmations by moveDiff positions; a negative value moves them up, toward
	 * lower list indexes. Each one gets a list index midway between its new neighbours, or, where
	 * no integer fits between them, trades places with the rows in between.
	 */
	@Authorized
	@PUT
	@Path("/reorder")
	@Consumes(MediaType.APPLICATION_JSON)
	public void reorderConfirmations(int[] confirmationIds, @QueryParam("moveDiff") int moveDiff) 
			throws PersistentException {
		
		PersistentTransaction trans = null;
		try {
			trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			UxUserStory userStory = null;
			
			//-- Load confirmation and check allowed
			{
				UxUserStoryConfirmationCriteria crit = new UxUserStoryConfirmationCriteria();
				// Only the first id is used to find the story and check permission; the other ids
				// are located inside that story's list further down.
				crit.confirmationId.eq(confirmationIds[0]);
				UxUserStoryConfirmation confirmation = crit.uniqueUxUserStoryConfirmation();
				if (confirmation == null)
					throw new NotFoundException("UxUserStoryConfirmation #" + confirmationIds[0]);
				
				userStory = confirmation.getUserStory();
				
				//-- Check allowed
				ScUserStoryResource.checkAllowModify(userStory, true, false);
			}
			

			UxUserStoryConfirmation[] allConfirmations = null;
			{
				//-- Load confirmations
				UxUserStoryConfirmationCriteria crit = new UxUserStoryConfirmationCriteria();
				crit.userStoryId.eq(userStory.getId());
				crit.setFetchMode("userStory", FetchMode.SELECT);
				// Locks every confirmation of the story, because the moves below can rewrite the
				// list index of any of them.
				crit.setLockMode(LockMode.PESSIMISTIC_WRITE);
	
	            allConfirmations = crit.listUxUserStoryConfirmation();
	            
	            //-- Sort by listIndex ASC
	            Arrays.sort(allConfirmations, new ConfirmationListIndexComparator(this));
			}
			

			// A moveDiff of zero counts as a downward move.
			boolean up = (moveDiff < 0);

			List<Integer> movedConfirmationIds = new ArrayList<Integer>();
			for (int id : confirmationIds)
				movedConfirmationIds.add(id);

			// The ids are sorted with a comparator built from the move direction and the current
			// order, so each later move is calculated on the result of the earlier ones.
			Collections.sort(movedConfirmationIds, new ConfirmationPositionComparator(this, up, allConfirmations));

			//-- Move all moved confirmations
			for (Integer id : movedConfirmationIds) {
				int confirmationId = id.intValue();
				
				//-- Find index of the confirmation in all confirmations
				int iAllConfirmations = -1;			
				for (int i = 0; i < allConfirmations.length; i++) {
					UxUserStoryConfirmation confirmation = allConfirmations[i];
					if (confirmation.getConfirmationId() == confirmationId) {
						iAllConfirmations = i;
						break;
					}
				}
				// An id that is not in this story's list is skipped without an error.
				if (iAllConfirmations == -1)
					continue;
				
				UxUserStoryConfirmation movedConfirmation = allConfirmations[iAllConfirmations];
				
				//-- Find target index
				int nTargetIndex = iAllConfirmations + moveDiff;
				// The target is clamped to the list bounds. For example, index 1 with moveDiff -5
				// becomes 0.
				if (nTargetIndex < 0)
					nTargetIndex = 0;
				else if (nTargetIndex > allConfirmations.length - 1) {
					nTargetIndex = allConfirmations.length - 1;
				}
				
				int nLargerListIndexEnd = -1;
				int nSmallerListIndexStart = -1;

				// Moving up, the new index must fall between the row before the target and the
				// target itself; when the target is 0, the lower bound is 0.
				if (up) {
					//-- Calculate start and end region indexes
					if (nTargetIndex == 0) {
						nSmallerListIndexStart = 0;
					}
					else {
						nSmallerListIndexStart = allConfirmations[nTargetIndex - 1].
								getUserStoryListIndex();
					}
					nLargerListIndexEnd = allConfirmations[nTargetIndex].
							getUserStoryListIndex();
				}
				else {
					//-- Calculate start and end region indexes
					nSmallerListIndexStart = allConfirmations[nTargetIndex].
							getUserStoryListIndex();
					// Moving down to the last place, the upper bound is the last index plus 200,
					// which leaves room past the end.
					if (nTargetIndex == allConfirmations.length - 1) {
						nLargerListIndexEnd = allConfirmations[nTargetIndex].
								getUserStoryListIndex() + 200;
					}
					else {
						nLargerListIndexEnd = allConfirmations[nTargetIndex + 1].
								getUserStoryListIndex();
					}
				}
				
				// Midpoint example: moving index 2 up by 1 in 100, 200, 300 gives bounds 100 and
				// 200, so the new index is 150. Bounds that differ by 1 or less leave no integer
				// between them.
				if (nLargerListIndexEnd - nSmallerListIndexStart > 1) {
					//-- Calculate new list index in the region and save
					allConfirmations[iAllConfirmations].setUserStoryListIndex(
							(nLargerListIndexEnd - nSmallerListIndexStart) / 2 + nSmallerListIndexStart);
					allConfirmations[iAllConfirmations].setModifiedAt(System.currentTimeMillis());
					UxUserStoryConfirmationDAO.save(allConfirmations[iAllConfirmations]);
				}
				else {
					//--- Not enough space in the region ---
					
					if (up) {
						//-- Change all existing confirmations to increasing indexes
						UxUserStoryConfirmation[] reorderedConfirmations = allConfirmations;
						
						// Example moving up with no gap: in 100, 101, 102, index 2 moving up by 1
						// has target 1. Row 1 takes 102 and the moved row takes 101, so after
						// sorting they have traded places.
						int lastListIndex = allConfirmations[nTargetIndex].getUserStoryListIndex();
						
						// Each row from the target up to the moved row takes the next row's index,
						// which shifts the index values one place toward the target.
						for (int i = nTargetIndex; i < iAllConfirmations; i++) {
							allConfirmations[i].setUserStoryListIndex(allConfirmations[i + 1].getUserStoryListIndex());
							allConfirmations[i].setModifiedAt(System.currentTimeMillis());
							UxUserStoryConfirmationDAO.save(allConfirmations[i]);
						}

						//-- Assign the last list index to the moved confirmation
						reorderedConfirmations[iAllConfirmations].setUserStoryListIndex(lastListIndex);
						reorderedConfirmations[iAllConfirmations].setModifiedAt(System.currentTimeMillis());
						UxUserStoryConfirmationDAO.save(reorderedConfirmations[iAllConfirmations]);
					}
					else {
						//-- Change all existing confirmations to decreasing indexes
						UxUserStoryConfirmation[] reorderedConfirmations = allConfirmations;
						
						// The mirror of the upward case. In 100, 101, 102, index 0 moving down by
						// 1 gives row 1 the value 100 and the moved row 101.
						int lastListIndex = allConfirmations[nTargetIndex].getUserStoryListIndex();
						for (int i = nTargetIndex; i > iAllConfirmations; i--) {
							allConfirmations[i].setUserStoryListIndex(allConfirmations[i - 1].getUserStoryListIndex());
							allConfirmations[i].setModifiedAt(System.currentTimeMillis());
							UxUserStoryConfirmationDAO.save(allConfirmations[i]);
						}
						
						//-- Assign the last list index to the moved confirmation
						reorderedConfirmations[iAllConfirmations].setUserStoryListIndex(lastListIndex);
						reorderedConfirmations[iAllConfirmations].setModifiedAt(System.currentTimeMillis());
						UxUserStoryConfirmationDAO.save(reorderedConfirmations[iAllConfirmations]);
					}
				}
				
				//-- Re-sort by listIndex
				Arrays.sort(allConfirmations, new ReorderedConfirmationComparator(this));

				UxLogHelper.confirmationReordered(
						movedConfirmation.getUserStory(), 
						getClientInfo().getUserInfoId(), 
						movedConfirmation.getName());
			}
			
			projectModified(userStory.getTwProjectId());
			trans.commit();
			
			try {
				int projectId = ScUserStoryResource.getProjectId(userStory);
				ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
				
				ScClientController.instance().userStoryDetailUpdated(
						projectId,
						ScUserStoryResource.toDetailDto(userStory, 4), 
						4, _clientId);
			}
			catch (PersistentException e) {
				ErrorLogger.logError(e);
			}
			
			notifyFollowersOfStoryChange(userStory);
		}
		catch (PersistentException e) {
			if (trans != null)
				trans.rollback();
			throw e;
		}
	}
	
	
	/**
	 * Puts the given confirmations just before the one with beforeConfirmationId, keeping their
	 * current relative order. The reorderBefore helper does the actual indexing.
	 */
	@Authorized
	@PUT
	@Path("/reorder/before/{beforeConfirmationId}")
	@Consumes(MediaType.APPLICATION_JSON)
	public void reorderConfirmationsBefore(int[] confirmationIds, 
			@PathParam("beforeConfirmationId") int beforeConfirmationId) 
					throws PersistentException {
		
		PersistentTransaction trans = null;
		try {
			trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			UxUserStory userStory = null;
			
			//-- Load confirmation and check allowed
			{
				UxUserStoryConfirmationCriteria crit = new UxUserStoryConfirmationCriteria();
				crit.confirmationId.eq(confirmationIds[0]);
				UxUserStoryConfirmation confirmation = crit.uniqueUxUserStoryConfirmation();
				if (confirmation == null)
					throw new NotFoundException("UxUserStoryConfirmation #" + confirmationIds[0]);
				
				userStory = confirmation.getUserStory();
				
				//-- Check allowed
				ScUserStoryResource.checkAllowModify(userStory, true, false);
			}
			
			// reorderBefore checks the permission again for every moved confirmation, not just the
			// first.
			reorderBefore(confirmationIds, beforeConfirmationId);
			
			projectModified(userStory.getTwProjectId());
			trans.commit();
			
			try {
				int projectId = ScUserStoryResource.getProjectId(userStory);
				ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
				
				ScClientController.instance().userStoryDetailUpdated(
						projectId,
						ScUserStoryResource.toDetailDto(userStory, 4), 
						4, _clientId);
			}
			catch (PersistentException e) {
				ErrorLogger.logError(e);
			}
			
			notifyFollowersOfStoryChange(userStory);
		}
		catch (PersistentException e) {
			if (trans != null)
				trans.rollback();
			throw e;
		}
	}
	
	
	/**
	 * Adds a step to a confirmation and returns its new step id. At least one of the step text and
	 * the expected result must be given, and a beforeId puts the new step in front of that step.
	 */
	@Authorized
	@POST
	@Path("/{confirmationId}/step")
	public int createConfirmationStep(
			@PathParam("confirmationId") int confirmationId, 
			@QueryParam("step") String step, 
			@QueryParam("expectedResult") String expectedResult,
			@QueryParam("beforeId") Integer beforeId) 
					throws PersistentException {
		
		if (step == null && expectedResult == null) {
			throw new BadRequestException("No step or expected result.");
		}
				
		StepUpdater updater = new AddStepUpdater(this, beforeId, step, expectedResult);

		applyStepUpdate(confirmationId, null, updater);
		
		// The id is set by updateStep during applyStepUpdate, so it can only be read after that
		// call returns.
		return ((AddStepUpdater) updater)._stepId;
	}
	
	
	@Authorized
	@DELETE
	@Path("/{confirmationId}/step/{stepId}")
	public void deleteConfirmationStep(
			@PathParam("confirmationId") int confirmationId, 
			@PathParam("stepId") int stepId) 
					throws PersistentException {
		
		// A null confirmation id makes applyStepUpdate find the confirmation from the step id, so
		// the path's confirmationId is not used.
		StepUpdater updater = new DeleteStepUpdater(this, stepId);
		
		applyStepUpdate(null, stepId, updater);
	}
	
	
	@Authorized
	@PUT
	@Path("/{confirmationId}/step/{stepId}/step")
	@Consumes(MediaType.APPLICATION_JSON)
	public void updateConfirmationStep(
			@PathParam("confirmationId") int confirmationId, 
			@PathParam("stepId") int stepId, 
			String step) 
					throws PersistentException {
		
		// As with deletion, the confirmation is resolved from stepId alone.
		StepUpdater updater = new StepTextUpdater(this, stepId, step);
		
		applyStepUpdate(null, stepId, updater);
	}
	
	
	@Authorized
	@PUT
	@Path("/{confirmationId}/step/{stepId}/expected-result")
	@Consumes(MediaType.APPLICATION_JSON)
	public void updateConfirmationStepExpectedResult(
			@PathParam("confirmationId") int confirmationId, 
			@PathParam("stepId") int stepId, 
			String expectedResult) 
					throws PersistentException {
		
		StepUpdater updater = new StepExpectedResultUpdater(this, stepId, expectedResult);
		
		applyStepUpdate(null, stepId, updater);
	}
	
	
	/**
	 * Lets applyStepUpdate run different step edits inside one transaction. updateStep changes the
	 * locked confirmation before it is saved, and createLog runs after the save and before the
	 * commit.
	 */
	interface StepUpdater {
		void updateStep(UxUserStoryConfirmation confirmation) throws PersistentException;
		void createLog(UxUserStoryConfirmation confirmation) throws PersistentException;
	}
	
	
	private static class AddStepUpdater implements StepUpdater {
		
		/**
		 * Kept so createLog can read the request's client info from this static nested class.
		 */
		private ScConfirmationResource _this;
		private Integer _beforeId;
		private String _step;
		private String _expectedResult;
		/**
		 * Filled in by updateStep once the new step has been saved.
		 */
		private int _stepId;
		
		public AddStepUpdater(ScConfirmationResource scConfirmationResource, Integer beforeId, String step, String expectedResult) {
			_this = scConfirmationResource;
			_beforeId = beforeId;
			_step = step;
			_expectedResult = expectedResult;
		}
		
		@Override
		public void updateStep(UxUserStoryConfirmation confirmation) 
				throws PersistentException {
			
			// This snapshot is taken before the new step is added, so its length is the count of
			// existing steps and puts the new step at the end.
			UxConfirmationStep[] steps = confirmation.getSteps();
			UxConfirmationStep confirmationStep = UxConfirmationStepDAO.createUxConfirmationStep();
			// Step ids come from the current organization's sequencer, not from the database.
			confirmationStep.setStepId(OrganizationIdSequencer.getCurrent().nextStepId());
			confirmationStep.setStep(_step);
			confirmationStep.setExpectedResult(_expectedResult);
			confirmationStep.setConfirmationListIndex(steps.length);
			confirmation.steps.add(confirmationStep);
			UxConfirmationStepDAO.save(confirmationStep);
			
			_stepId = confirmationStep.getStepId();
			
			// If beforeId matches no existing step, the new step stays at the end.
			if (_beforeId != null) {
				for (int beforeIndex = 0; beforeIndex < steps.length; beforeIndex++) {
					// Example: with steps at 0, 1 and 2 and beforeId naming the step at position
					// 1, the new step gets 1 and the old steps at positions 1 and 2 become 2 and
					// 3.
					if (steps[beforeIndex].getStepId() == _beforeId) {
						//-- Move new step before the beforeStep
						confirmationStep.setConfirmationListIndex(beforeIndex);
						for (int i = beforeIndex; i < steps.length; i++) {
							steps[i].setConfirmationListIndex(i + 1);
						}
						break;
					}
				}
			}
		}
		
		/**
		 * Logs the added step with the caller's user id.
		 */
		@Override
		public void createLog(UxUserStoryConfirmation confirmation) throws PersistentException {
			ScClientInfo clientInfo = _this.getClientInfo();
			UxLogHelper.confirmationStepAdded(
					confirmation.getUserStory(), 
					clientInfo.getUserInfoId(), 
					confirmation);
		}
	}
	

	
	/**
	 * Gives the listed confirmations new list indexes that place them before beforeId, or after
	 * the story's last confirmation when beforeId is null. They are loaded in ascending list index
	 * so their relative order is kept.
	 */
	void reorderBefore(int[] confirmationIds, Integer beforeId) 
			throws PersistentException {

		//-- Load confirmations
		UxUserStoryConfirmationCriteria crit = new UxUserStoryConfirmationCriteria();
		crit.confirmationId.in(confirmationIds);
		crit.userStoryListIndex.order(true);
		UxUserStoryConfirmation[] confirmations = crit.listUxUserStoryConfirmation();
		// When none of the ids exist, the answer is 304 Not Modified instead of 404.
		if (confirmations.length == 0)
			throw new WebApplicationException(Status.NOT_MODIFIED);
		
		//-- Check allowed
		for (UxUserStoryConfirmation confirmation : confirmations) {
			ScUserStoryResource.checkAllowModify(confirmation.getUserStory(), true, false);
		}

		// The first confirmation's story decides which list the other confirmations are placed
		// into.
		int userStoryId = confirmations[0].getUserStory().getId();
		
		if (beforeId == null) {
			//-- Find largest list index + 100
			UxUserStoryConfirmationCriteria maxCrit = new UxUserStoryConfirmationCriteria();
			maxCrit.userStoryId.eq(userStoryId);
			maxCrit.setProjection(Projections.max("userStoryListIndex"));
			
			Object result = maxCrit.uniqueResult();
			
			// Appending example: with a maximum of 300, three confirmations get 400, 500 and 600;
			// if the max query returns no number, numbering starts at 100.
			int maxListIndex = (result instanceof Number) ?
					((Number) result).intValue() + 100
					: 100;
			
			//-- Put into order in the user story
			assignListIndexes(confirmations, maxListIndex, 100);
		}
		else {
			//-- Find listIndex for the beforeId confirmation
			UxUserStoryConfirmationDetachedCriteria listIndexCrit = 
					new UxUserStoryConfirmationDetachedCriteria();
			listIndexCrit.userStoryId.eq(userStoryId);
			//-- Full criterion to check that the beforeId belongs to the userStoryId
			listIndexCrit.confirmationId.eq(beforeId);
			// This subquery returns beforeId's list index only when beforeId belongs to the same
			// story.
			listIndexCrit.setProjection(Projections.property("userStoryListIndex"));
			
			//-- In the range between <= beforeId listIndex and a confirmation that is < beforeId
			UxUserStoryConfirmationCriteria rangeCrit = new UxUserStoryConfirmationCriteria();
			rangeCrit.userStoryId.eq(userStoryId);
			rangeCrit.setProjection(Projections.property("userStoryListIndex"));
			rangeCrit.userStoryListIndex.le(listIndexCrit);
			
			rangeCrit.userStoryListIndex.order(false);
			// Descending order with a limit of two returns beforeId's own index first, then the
			// nearest smaller index, if one exists.
			rangeCrit.setMaxResults(2);
			
			List resultList = rangeCrit.list();
			int beforeIndex = 0;
			int afterIndex = 0;
			
			// An empty result means beforeId was not found in this story, which surfaces as a 500
			// error.
			if (resultList.size() == 0) {
				throw new InternalServerErrorException();
			}
			else if (resultList.size() == 1) {
				//-- No element with listIndex < beforeId listIndex
				afterIndex = ((Number) resultList.get(0)).intValue();
			}
			else if (resultList.size() == 2) {
				afterIndex = ((Number) resultList.get(0)).intValue();			
				beforeIndex = ((Number) resultList.get(1)).intValue();
			}
			
			// Checks that the open range holds enough free integers. Example: bounds 100 and 400
			// with 2 confirmations give a gap of 300 / 3 = 100, so the confirmations get 200 and
			// 300.
			if (afterIndex - beforeIndex - 1 >= confirmations.length) {
				//-- Assign new indexes between beforeId index and afterIndex
				int nListIndexGap = (afterIndex - beforeIndex) / (confirmations.length + 1);
				assignListIndexes(confirmations, beforeIndex + nListIndexGap, nListIndexGap);
			}
			else {
				//-- Assign gap 100 to every confirmation and re-order them with the dragged confirmation before
				//-- the confirmation with beforeId
				UxUserStoryConfirmationCriteria allCrit = new UxUserStoryConfirmationCriteria();
				allCrit.userStoryListIndex.order(true);
				allCrit.userStoryId.eq(userStoryId);
				// Fallback when the range is too tight: the story's whole list is rebuilt in order
				// and renumbered 100, 200, 300 and so on.
				UxUserStoryConfirmation[] allConfirmations = allCrit.listUxUserStoryConfirmation();
				
				List<UxUserStoryConfirmation> newList = new ArrayList<UxUserStoryConfirmation>();
				
				for (UxUserStoryConfirmation confirmation : allConfirmations) {
					// When the walk reaches beforeId, all moved confirmations are inserted first,
					// and then beforeId itself is added.
					if (confirmation.getConfirmationId() == beforeId.intValue()) {
						for (UxUserStoryConfirmation reorderedConfirmation : confirmations) {
							newList.add(reorderedConfirmation);
						}
					}
					// Skips a confirmation that has already been placed, so a moved one is not
					// added a second time where it used to be.
					if (!newList.contains(confirmation))
						newList.add(confirmation);
				}
				
				assignListIndexes(newList.toArray(new UxUserStoryConfirmation[newList.size()]), 100, 100);
			}
		}
	}
	

	/**
	 * Writes startListIndex, then startListIndex plus gap, and so on, to the confirmations in
	 * array order.
	 */
	private void assignListIndexes(UxUserStoryConfirmation[] confirmations, 
			int startListIndex, int listIndexGap) 
					throws PersistentException {

		int listIndex = startListIndex;
		
		//-- LOCK all the elements first; otherwise the listIndex can get corrupted before the saves
		for (UxUserStoryConfirmation confirmation : confirmations) {
			// refresh reloads each row from the database while taking the lock, so all index
			// values are set only after every row is locked.
			VPServerDesignPersistentManager.instance().getSession().refresh(confirmation, LockMode.PESSIMISTIC_WRITE);
		}
		
		for (UxUserStoryConfirmation confirmation : confirmations) {
			confirmation.setUserStoryListIndex(listIndex);
			confirmation.setModifiedAt(System.currentTimeMillis());
			
			UxUserStoryConfirmationDAO.save(confirmation);
			listIndex += listIndexGap;
		}
	}

	
	// --------------------------------------------------------------------------

	private void applyStepUpdate(Integer confirmationId, Integer stepId, 
			StepUpdater updater) 
			throws PersistentException {
		
		// Shared transaction for every step edit. It resolves the confirmation, locks it, checks
		// permission, applies the updater, saves, logs and commits, then broadcasts and notifies.
		PersistentTransaction trans = null;
		try {
			trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			if (confirmationId == null) {
				//-- Find confirmationId of the selected step
				UxUserStoryConfirmationCriteria crit = new UxUserStoryConfirmationCriteria();
				// Joins through the steps to find the confirmation that owns stepId.
				crit.createStepsCriteria().stepId.eq(stepId);
				
				crit.setProjection(Projections.property("confirmationId"));
				
				Object confirmationIdResult = crit.uniqueResult();
				if (confirmationIdResult == null)
					throw new NotFoundException("UxUserStoryConfirmation with step #" + stepId);
	            
				confirmationId = ((Number) confirmationIdResult).intValue();
			}

			//-- Load confirmation
			UxUserStoryConfirmationCriteria crit = new UxUserStoryConfirmationCriteria();
			crit.confirmationId.eq(confirmationId);
			crit.setFetchMode("userStory", FetchMode.SELECT);
			crit.setLockMode(LockMode.PESSIMISTIC_WRITE);

            UxUserStoryConfirmation confirmation = crit.uniqueUxUserStoryConfirmation();
			if (confirmation == null)
				throw new NotFoundException("UxUserStoryConfirmation #" + confirmationId);
			
			//-- Check allowed
			ScUserStoryResource.checkAllowModify(confirmation.getUserStory(), true, false);

			// The updater runs on the locked confirmation before its timestamp and save, so its
			// changes are stored in this transaction.
			updater.updateStep(confirmation);
			
			confirmation.setModifiedAt(System.currentTimeMillis());
			if (!UxUserStoryConfirmationDAO.save(confirmation))
				throw new InternalServerErrorException("Save UxUserStoryConfirmation #" 
						+ confirmation.getConfirmationId() + " failed.");
			
			projectModified(confirmation.getUserStory().getTwProjectId());
						
			// Logging runs after the save so the log sees the updated steps, and it is still
			// inside the transaction.
			updater.createLog(confirmation);
			
			trans.commit();
			
			try {
				int projectId = ScUserStoryResource.getProjectId(confirmation.getUserStory());
				ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
				
				ScClientController.instance().userStoryDetailUpdated(
						projectId, 
						ScUserStoryResource.toDetailDto(confirmation.getUserStory(), 4), 
						4, _clientId);
			}
			catch (PersistentException e) {
				ErrorLogger.logError(e);
			}
			
			notifyFollowersOfStoryChange(confirmation.getUserStory());
		}
		catch (PersistentException e) {
			if (trans != null)
				trans.rollback();
			throw e;
		}
	}
	
	
	/**
	 * Sends the all-confirmed notice once no unconfirmed confirmation is left in the story, or the
	 * task-pool notice whenever a confirmation is unconfirmed.
	 */
	private void notifyFollowersOfConfirmationChange(UxUserStory story, 
			boolean confirmed) throws PersistentException {
		
		if (confirmed) {
			UxUserStoryConfirmationCriteria crit = 
					new UxUserStoryConfirmationCriteria();
			crit.userStoryId.eq(story.getId());
			crit.confirmed.eq(false);
			crit.setProjection(Projections.rowCount());

			// The count is taken after the commit, so it already includes the confirmation just
			// changed.
			int unconfirmedCount = ((Number)crit.uniqueResult()).intValue();
			if (unconfirmedCount == 0) {
				ScUserStoryResource.notifyFollower(story, getClientInfo(), 
						new ConfirmationChangeAllConfirmedListener(this));
			}
		}
		else {
			ScUserStoryResource.notifyFollower(story, getClientInfo(), 
					new ConfirmationChangeTaskPoolUpdatedListener(this));
		}
	}
		
	
	/**
	 * Tells the story's followers that its confirmations were updated, using the current request's
	 * client info.
	 */
	private void notifyFollowersOfStoryChange(UxUserStory story) {
		ScUserStoryResource.notifyFollower(story, getClientInfo(), 
				new StoryChangeConfirmationUpdatedListener(this));
	}
}
