/*
 * Serves the REST endpoints under /confirmations that rename, confirm or unconfirm, delete and
 * reorder the confirmations of user stories, and add steps to a confirmation. Most write paths
 * follow the same sequence: open a transaction on the shared persistent-manager session, load rows
 * through generated criteria, check permission with UserStoryResource.checkAllowModify, save
 * through the DAOs, mark the project modified, write a UxLogHelper entry and commit. Only after
 * the commit do they update RefreshController and notify story followers. A PersistentException
 * rolls the transaction back and is rethrown. Ordering uses integer list indexes spaced 100 apart,
 * so an item can be placed at the midpoint between two neighbours; when no gap is left, the
 * affected indexes are renumbered.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxConfirmationStepDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria;
import com.vp.vpserver.server.model.UxUserStoryConfirmationDAO;
import com.vp.vpserver.server.model.UxUserStoryConfirmationDetachedCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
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
import app.file.RefreshController;
import app.profile.Settings;

import story.notify.FollowerListener;
import story.notify.StoryChangeLog;

import util.size.SizeFormatter;

/**
 * getRefreshHash and projectModified are not declared here and come through UxResource.
 */
@Path("/confirmations")
public class ConfirmationResource extends UxResource {
	
	/**
	 * The JSON body is the new name. The row is read with a PESSIMISTIC_WRITE lock inside the
	 * transaction, so a concurrent rename of the same confirmation waits until this commit.
	 */
	@PUT
	@Path("/{confirmationId}/name")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void updateName(@PathParam("confirmationId") int confirmationId, String newName)
	throws PersistentException {
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			UxUserStoryConfirmationCriteria criteria = new UxUserStoryConfirmationCriteria();
			criteria.confirmationId.eq(confirmationId);
			criteria.setFetchMode("userStory", FetchMode.SELECT);
			criteria.setLockMode(LockMode.PESSIMISTIC_WRITE);
			UxUserStoryConfirmation confirmation = criteria.uniqueUxUserStoryConfirmation();
			if (confirmation == null) {
				// NotFoundException is not a PersistentException, so the catch below would not
				// roll back; the rollback is done here before throwing.
				t.rollback();
				throw new NotFoundException("UxUserStoryConfirmation #"+confirmationId);
			}
			
			UserStoryResource.checkAllowModify(confirmation.getUserStory(), t, true, false);
			
			// The previous name is kept so the log entry can record both the old and the new
			// value.
			String oldName = confirmation.getName();
			confirmation.setName(newName);
			confirmation.setModifiedAt(System.currentTimeMillis());
			if (!UxUserStoryConfirmationDAO.save(confirmation))
				throw new InternalServerErrorException("Save UxUserStoryConfirmation #"+confirmationId+" failed.");
			projectModified(confirmation.getUserStory().getTwProjectId());
			UxLogHelper.confirmationUpdated(confirmation.getUserStory(), getRefreshHash().getLevel(), newName, oldName);
			t.commit();
			
			Settings refreshHash = getRefreshHash();
			// When confirmationVersion is at most the stats close count, the close count is
			// overwritten with the new modification timestamp; for example, version 5 and close
			// count 7 gives a close count equal to modifiedAt.
			if (refreshHash.getConfirmationVersion() <= refreshHash.getStats().getCloseCount())
				refreshHash.getStats().setCloseCount(confirmation.getModifiedAt());
			
			// Runs after the commit, so the project and story refresh is keyed to a timestamp that
			// is already stored.
			RefreshController.getInstance().applyTypeHandlerEnd(confirmation.getUserStory().getTwProjectId(), confirmation.getUserStory().getUserStoryId(), confirmation.getModifiedAt());
			notifyStoryFollowers(confirmation.getUserStory());
		} catch (PersistentException e) {
			if (t != null)
				t.rollback();
			throw e;
		}
	}
	
	/**
	 * Reading, the 304 check and the permission check all happen before the transaction opens;
	 * only the write, project marking and log run inside it.
	 */
	@PUT
	@Path("{confirmationId}/confirm")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void confirm(@PathParam("confirmationId") int confirmationId, boolean confirm)
	throws PersistentException {
		UxUserStoryConfirmationCriteria criteria = new UxUserStoryConfirmationCriteria();
		criteria.confirmationId.eq(confirmationId);
		UxUserStoryConfirmation confirmation = criteria.uniqueUxUserStoryConfirmation();
		if (confirmation == null)
			throw new NotFoundException("UxUserStoryConfirmation #"+confirmationId);
		
		// Sending the value the confirmation already has is answered with 304 Not Modified, and
		// nothing is written or logged.
		if (confirmation.getConfirmed() == confirm)
			throw new WebApplicationException(Status.NOT_MODIFIED);
		
		UserStoryResource.checkAllowModify(confirmation.getUserStory(), null, true, false);
		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			confirmation.setConfirmed(confirm); 
			confirmation.setModifiedAt(System.currentTimeMillis());
			if (!UxUserStoryConfirmationDAO.save(confirmation))
				throw new InternalServerErrorException("Save UxUserStoryConfirmation failed.");
			projectModified(confirmation.getUserStory().getTwProjectId());
			
			// Fetched once and reused for the log level and for the close-count update after the
			// commit.
			Settings refreshHash = getRefreshHash();
			
			if (confirm)
				UxLogHelper.confirmConfirmation(confirmation.getUserStory(), refreshHash.getLevel(), confirmation.getName());
			else
				UxLogHelper.unconfirmConfirmation(confirmation.getUserStory(), refreshHash.getLevel(), confirmation.getName());
			
			t.commit();
			
			if (refreshHash.getConfirmationVersion() <= refreshHash.getStats().getCloseCount())
				refreshHash.getStats().setCloseCount(confirmation.getModifiedAt());
			RefreshController.getInstance().applyTypeHandlerEnd(confirmation.getUserStory().getTwProjectId(), confirmation.getUserStory().getUserStoryId(), confirmation.getModifiedAt());
			// Passing true fires onAllConfirmed only when no unconfirmed confirmation is left on
			// the story; passing false removes confirmed messages.
			notifyConfirmationFollowers(confirmation.getUserStory(), confirm);
		} catch (PersistentException e) {
			if (t != null)
				t.rollback();
			throw e;
		}
	}
	
	/**
	 * The JSON body is an array of confirmation ids; the ids may belong to more than one story.
	 */
	@POST
	@Path("/delete")
	@Authorized
	public void deleteConfirmations(int[] confirmationIds) throws PersistentException {
		deleteConfirmationsByIds(confirmationIds);
	}
	
	@DELETE
	@Path("/{confirmationId}")
	@Authorized
	public void deleteConfirmation(@PathParam("confirmationId") int confirmationId) throws PersistentException {
		// The single id is wrapped in a one-element array so both routes share the same checks and
		// disk-usage adjustment.
		deleteConfirmationsByIds(new int[] { confirmationId });
	}
	
	/**
	 * Ids that match no row are ignored; only a request where no id matches gets a 404.
	 */
	private void deleteConfirmationsByIds(int[] ids)
	throws PersistentException {
		UxUserStoryConfirmationCriteria criteria = new UxUserStoryConfirmationCriteria();
		criteria.confirmationId.in(ids);
		UxUserStoryConfirmation[] confirmations = criteria.listUxUserStoryConfirmation();
		if (confirmations.length == 0)
			throw new NotFoundException("UxUserStoryConfirmation");

		PersistentTransaction t = null;
		try {
			t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			// The first loaded confirmation's story is the one used for logging, project marking,
			// disk usage and refresh, including for confirmations that belong to other stories.
			UxUserStory userStory = confirmations[0].getUserStory();
			UserStoryResource.checkAllowModify(userStory, t, true, false);
			// Permission on every other story touched by the selection is checked as well.
			checkAllowModifyOtherStories(confirmations, userStory, t);
			
			for (UxUserStoryConfirmation confirmation : confirmations) {
				// Steps are deleted before their confirmation, iterating an array taken from the
				// step collection rather than the collection itself.
				for (UxConfirmationStep step : confirmation.steps.toArray())
					UxConfirmationStepDAO.delete(step);
				if (!UxUserStoryConfirmationDAO.delete(confirmation))
					throw new InternalServerErrorException("Delete UxUserStoryConfirmation #"+confirmation.getConfirmationId()+" failed.");
				UxLogHelper.confirmationDeleted(userStory, getRefreshHash().getLevel(), confirmation.getName());
			}
			projectModified(userStory.getTwProjectId());
			
			//Adjust disk usage
			if (InstanceConfig.isCloudOrEmbedded()) {
				// The usage is reduced by the estimate for 2048 bytes per deleted confirmation;
				// three deletions pass 6144 to estimateBytes and the negated result is
				// accumulated.
				long diskUsage = -SizeFormatter.estimateBytes(2048L*confirmations.length);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), userStory.getTwProjectId(), diskUsage, true);
			}
			
			t.commit();
			
			RefreshController.getInstance().applyTypeHandlerReset(userStory.getTwProjectId(), userStory.getUserStoryId(), getRefreshHash().getName());
			notifyStoryFollowers(userStory);
			// After the deletions, if every remaining confirmation is confirmed, including when
			// none remain, followers get onAllConfirmed.
			notifyConfirmationFollowers(userStory, true);
		} catch (PersistentException e) {
			if (t != null)
				t.rollback();
			throw e;
		}
	}
	
	/**
	 * Moves each selected confirmation moveDiff positions within the story of the first id:
	 * negative values move up and positive values move down. The id array must be non-empty
	 * because its first element is read unchecked.
	 */
	@PUT
	@Path("/reorder")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void reorderConfirmations(int[] confirmationIds, 
			@QueryParam("moveDiff") int moveDiff)
			throws PersistentException {
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			UxUserStoryConfirmation confirmation = null;
			UxUserStoryConfirmationCriteria confirmationCriteria = new UxUserStoryConfirmationCriteria();
			confirmationCriteria.confirmationId.eq(confirmationIds[0]);
			confirmation = confirmationCriteria.uniqueUxUserStoryConfirmation();
			if (confirmation == null) {
				transaction.rollback();
				throw new NotFoundException("UxUserStoryConfirmation #"+confirmationIds[0]);
			}
			
			UxUserStory userStory = confirmation.getUserStory();
			UserStoryResource.checkAllowModify(userStory, transaction, true, false);
			
			confirmationCriteria = new UxUserStoryConfirmationCriteria();
			// All confirmations of the story are locked for writing, so concurrent reorders of the
			// same story are serialized.
			confirmationCriteria.userStoryId.eq(userStory.getId());
			confirmationCriteria.setFetchMode("userStory", FetchMode.SELECT);
			confirmationCriteria.setLockMode(LockMode.PESSIMISTIC_WRITE);
			final UxUserStoryConfirmation[] confirmations = confirmationCriteria.listUxUserStoryConfirmation();
			Arrays.sort(confirmations, new Comparator<UxUserStoryConfirmation>() {
				@Override
				public int compare(UxUserStoryConfirmation o1, UxUserStoryConfirmation o2) {
					return o1.getUserStoryListIndex() - o2.getUserStoryListIndex();
				}
			});
			
			final boolean descending = moveDiff < 0;
			
			List<Integer> selectedIdsCopy = new ArrayList<Integer>();
			for (int confirmationId : confirmationIds)
				selectedIdsCopy.add(confirmationId);
			// Selected ids are processed starting with the one nearest the direction of travel.
			// For example, with items at positions 1 and 3 and moveDiff +1, the item at 3 moves to
			// 4 before the item at 1 moves to 2.
			Collections.sort(selectedIdsCopy, new Comparator<Integer>() {
				@Override
				public int compare(Integer id1, Integer id2) {
					int diff = indexOfConfirmation(id1) - indexOfConfirmation(id2);
					if (!descending)
						diff = diff*-1;
					return diff;
				}
				private int indexOfConfirmation(Integer id) {
					for (int i=0; i<confirmations.length; i++)
						if (confirmations[i].getConfirmationId() == id.intValue())
							return i;
					// An id missing from the story sorts as if it were at position 0; the move
					// loop below then finds no match for it and skips it.
					return 0;
				}
			});
			
			for (int confirmationId : selectedIdsCopy) {
				for (int i=0; i<confirmations.length; i++) {
					UxUserStoryConfirmation confirmationToMove = confirmations[i];
					
					if (confirmationToMove.getConfirmationId() == confirmationId) {
						// The target position is clamped to the array; with 5 items, i=1 and
						// moveDiff -3 gives -2, which becomes 0.
						int newIdx = i + moveDiff;
						
						if (newIdx < 0)
							newIdx = 0;
						else if (newIdx > confirmations.length-1)
							newIdx = confirmations.length-1;
	
						int lower, upper;
						// Moving up targets the slot between newIdx-1 and newIdx, using 0 as the
						// lower bound at the top. Moving down targets the slot between newIdx and
						// newIdx+1, using 200 past the last index at the bottom.
						if (descending) { //step -1 to move up
							lower = newIdx == 0 ? 0 : confirmations[newIdx-1].getUserStoryListIndex();
							upper = confirmations[newIdx].getUserStoryListIndex();
						} else {
							lower = confirmations[newIdx].getUserStoryListIndex();
							upper = newIdx == confirmations.length-1 ? confirmations[newIdx].getUserStoryListIndex() + 200 : confirmations[newIdx+1].getUserStoryListIndex();
						}
							
						//update ordering
						if (upper - lower > 1) {
							// When a gap exists, the midpoint is used: lower 100 and upper 200
							// give 150; moving to the end after 300 gives lower 300, upper 500 and
							// index 400.
							confirmationToMove.setUserStoryListIndex((upper - lower)/2 + lower);
							UxUserStoryConfirmationDAO.save(confirmationToMove);
						} else { //no gap left, shift the indexes in between
							// With no gap, the indexes in the range rotate. For [100,101,102]
							// moving item 2 up to 0, item 0 gets 101, item 1 gets 102 and item 2
							// gets 100.
							if (descending) {
								int index = confirmations[newIdx].getUserStoryListIndex();
								for (int j=newIdx; j<i; j++) {
									confirmations[j].setUserStoryListIndex(confirmations[j+1].getUserStoryListIndex());
									UxUserStoryConfirmationDAO.save(confirmations[j]);
								}
								confirmations[i].setUserStoryListIndex(index);
								UxUserStoryConfirmationDAO.save(confirmations[i]);
							} else {
								// Moving down is the mirror case. For [100,101,102] moving item 0
								// to 2, item 2 gets 101, item 1 gets 100 and item 0 gets 102.
								int index = confirmations[newIdx].getUserStoryListIndex();
								for (int j=newIdx; j>i; j--) {
									confirmations[j].setUserStoryListIndex(confirmations[j-1].getUserStoryListIndex());
									UxUserStoryConfirmationDAO.save(confirmations[j]);
								}
								confirmations[i].setUserStoryListIndex(index);
								UxUserStoryConfirmationDAO.save(confirmations[i]);
							}
						}
						
						// Re-sorting makes the next selected id's position and neighbour lookups
						// use the order that was just written.
						Arrays.sort(confirmations, new Comparator<UxUserStoryConfirmation>() {
							@Override
							public int compare(UxUserStoryConfirmation o1, UxUserStoryConfirmation o2) {
								return o1.getUserStoryListIndex() - o2.getUserStoryListIndex();
							}
						});
						
						UxLogHelper.confirmationReordered(confirmationToMove.getUserStory(), getRefreshHash().getLevel(), confirmationToMove.getName());
						// Each selected id is matched at most once.
						break;
					}
				}
			}
			
			projectModified(userStory.getTwProjectId());
			transaction.commit();
			
			RefreshController.getInstance().applyTypeHandlerReset(userStory.getTwProjectId(), userStory.getUserStoryId(), getRefreshHash().getName());
			notifyStoryFollowers(userStory);
		} catch (PersistentException e) {
			if (transaction != null)
				transaction.rollback();
			throw e;
		}
	}
	
	/**
	 * Places the selected confirmations just before beforeConfirmationId. Permission is checked on
	 * the first id's story and on the story of every other selected confirmation.
	 */
	@PUT
	@Path("/reorder/before/{beforeConfirmationId}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void reorderConfirmationsBefore(int[] confirmationIds, 
			@PathParam("beforeConfirmationId") int beforeId)
			throws PersistentException {
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			UxUserStoryConfirmation confirmation = null;
			UxUserStoryConfirmationCriteria confirmationCriteria = new UxUserStoryConfirmationCriteria();
			confirmationCriteria.confirmationId.eq(confirmationIds[0]);
			confirmation = confirmationCriteria.uniqueUxUserStoryConfirmation();
			if (confirmation == null) {
				transaction.rollback();
				throw new NotFoundException("UxUserStoryConfirmation #"+confirmationIds[0]);
			}
			
			UxUserStory userStory = confirmation.getUserStory();
			UserStoryResource.checkAllowModify(userStory, transaction, true, false);
			
			UxUserStoryConfirmationCriteria selectedCriteria = new UxUserStoryConfirmationCriteria();
			selectedCriteria.confirmationId.in(confirmationIds);
			checkAllowModifyOtherStories(selectedCriteria.listUxUserStoryConfirmation(), userStory, transaction);
			
			moveConfirmationsBefore(confirmationIds, beforeId);
			
			projectModified(userStory.getTwProjectId());
			transaction.commit();
			
			RefreshController.getInstance().applyTypeHandlerReset(userStory.getTwProjectId(), userStory.getUserStoryId(), getRefreshHash().getName());
			notifyStoryFollowers(userStory);
		} catch (PersistentException e) {
			if (transaction != null)
				transaction.rollback();
			throw e;
		}
	}
	
	@POST
	@Path("/{confirmationId}/steps")
	@Authorized
	public int addConfirmationStep(@PathParam("confirmationId") int confirmationId, 
			@QueryParam("step") final String step, 
			@QueryParam("expectedResult") final String expectedResult, 
			@QueryParam("beforeId") Integer beforeId) 
			throws PersistentException {
		// At least one of step and expectedResult must be given; the other may be null.
		if (step == null && expectedResult == null)
			throw new BadRequestException("No step or expected result.");
		
		// The updater is handed to ConfirmationStepResource.updateConfirmationStep2, and the new
		// step id is read back from it afterwards.
		class AddStepUpdater implements ConfirmationStepResource.StepUpdater {
			/**
			 * Stays 0 unless updateStep runs; it receives the sequenced id of the new step.
			 */
			public int _stepId;
			/**
			 * True when the confirmation had no steps before this addition; it selects between the
			 * added and updated log entries.
			 */
			private boolean isNewStep;
			final Integer beforeId;
			
			AddStepUpdater(Integer beforeId) {
				this.beforeId = beforeId;
			}
			
			public void updateStep(UxUserStoryConfirmation confirmation)
					throws PersistentException {
				isNewStep = confirmation.steps.size() == 0;
				
				// The code treats the last element as having the highest confirmationListIndex.
				UxConfirmationStep[] steps = confirmation.steps.toArray("confirmationListIndex");
				// Defaults to appending after the last step when beforeId is not among the steps.
				int listIndex = steps.length == 0 ? 100 : steps[steps.length-1].getConfirmationListIndex()+100;
				if (beforeId != null) {
					for (int j=0; j<steps.length; j++) {
						if (steps[j].getStepId() == beforeId) {
							// Inserting before the first step uses 0 as the left boundary.
							int leftBoundary = 0;
							if (j>0) //not first
								leftBoundary = steps[j-1].getConfirmationListIndex();
							int rightBoundary = steps[j].getConfirmationListIndex();
							
							if (rightBoundary-leftBoundary > 1) {
								// For example, boundaries 100 and 200 give 150; inserting before a
								// first step at 100 gives 50.
								listIndex = leftBoundary + (rightBoundary-leftBoundary)/2;
							} else {
								// With no gap, the new step takes left+100 and every step from the
								// anchor onward is raised by 200. For left 100 and right 101, the
								// new step gets 200 and the anchor 301, so the order is kept.
								listIndex = leftBoundary + 100;
								for (int k=j; k<steps.length; k++) {
									steps[k].setConfirmationListIndex(steps[k].getConfirmationListIndex()+200);
								}
							}
							break;
						}
					}
				} else { //add after last step
					// Without beforeId the step goes after the last one; this is the same value as
					// the default above.
					listIndex = steps.length == 0 ? 100 : steps[steps.length-1].getConfirmationListIndex()+100;
				}
				
				UxConfirmationStep newStep = new UxConfirmationStep();
				// The id comes from the current organization's sequencer and is stored in _stepId
				// for the caller.
				newStep.setStepId(_stepId = OrganizationIdSequencer.getCurrent().nextStepId());
				newStep.setStep(step);
				newStep.setExpectedResult(expectedResult);
				newStep.setConfirmationListIndex(listIndex);
				confirmation.steps.add(newStep);
			}
			
			public void createLog(UxUserStoryConfirmation confirmation)
					throws PersistentException {
				if (isNewStep)
					UxLogHelper.confirmationStepAdded(confirmation.getUserStory(), getRefreshHash().getLevel(), confirmation);
				else
					UxLogHelper.confirmationStepUpdated(confirmation.getUserStory(), getRefreshHash().getLevel(), confirmation);
			}
		}
		
		AddStepUpdater updater = new AddStepUpdater(beforeId);
		// Locking, saving and the call order of updateStep and createLog are handled by
		// updateConfirmationStep2; only the updater and the refresh settings are passed in.
		ConfirmationStepResource.updateConfirmationStep2(confirmationId, null, updater, getRefreshHash());
		return updater._stepId;
	}
	
	/**
	 * Selected confirmations are loaded in ascending index order, and that relative order is kept.
	 * An empty result is answered with 304. The story id comes from the first loaded row.
	 */
	void moveConfirmationsBefore(int[] confirmationIds, Integer beforeId) throws PersistentException {
		UxUserStoryConfirmationCriteria criteria = new UxUserStoryConfirmationCriteria();
		criteria.confirmationId.in(confirmationIds);
		criteria.userStoryListIndex.order(true);
		UxUserStoryConfirmation[] confirmations = criteria.listUxUserStoryConfirmation();
		if (confirmations.length == 0)
			throw new WebApplicationException(Status.NOT_MODIFIED);
		
		int id = confirmations[0].getUserStory().getId();
		
		if (beforeId != null) {
			// Subquery that yields the list index of beforeId within that story.
			UxUserStoryConfirmationDetachedCriteria lowerDetached = new UxUserStoryConfirmationDetachedCriteria();
			lowerDetached.userStoryId.eq(id);
			lowerDetached.confirmationId.eq(beforeId);
			lowerDetached.setProjection(Projections.property("userStoryListIndex"));
			

			UxUserStoryConfirmationCriteria higherCriteria = new UxUserStoryConfirmationCriteria();
			higherCriteria.userStoryId.eq(id);
			higherCriteria.setProjection(Projections.property("userStoryListIndex"));
			// The two highest indexes at or below beforeId's index, in descending order. The first
			// is beforeId's own index (held in lower), and the second is its upper neighbour (held
			// in higher), which stays 0 when beforeId is first.
			higherCriteria.userStoryListIndex.le(lowerDetached);
			higherCriteria.userStoryListIndex.order(false);
			higherCriteria.setMaxResults(2);
			List<?> list = higherCriteria.list();
			int higher = 0;
			int lower = 0;
			
			// No row means beforeId's index could not be found in this story, and a 500 is
			// returned.
			if (list.size() == 0)
				throw new InternalServerErrorException();
			else if (list.size() == 1)
				lower = ((Number)list.get(0)).intValue();
			else if (list.size() == 2) {
				lower = ((Number)list.get(0)).intValue();
				higher = ((Number)list.get(1)).intValue();
			}

			// If the gap holds the whole selection, the items are spread evenly inside it. With
			// higher 100, lower 200 and three items, the step is 100/4=25, giving 125, 150 and
			// 175.
			if ( (lower - higher - 1) >= confirmations.length) {
				int step = (lower - higher) / (confirmations.length+1);
				assignListIndexes(confirmations, higher+step, step);
			} else {
				// Otherwise the whole story is renumbered 100, 200, and so on, with the selection
				// inserted where beforeId is met. For example, A B C D with D moved before B
				// becomes A D B C at 100 to 400.
				criteria = new UxUserStoryConfirmationCriteria();
				criteria.userStoryListIndex.order(true);
				criteria.userStoryId.eq(id);
				UxUserStoryConfirmation[] ordered = criteria.listUxUserStoryConfirmation();
				
				List<UxUserStoryConfirmation> newOrdered = new ArrayList<UxUserStoryConfirmation>();
				for (UxUserStoryConfirmation confir : ordered) {
					if (confir.getConfirmationId() == beforeId)
						for (UxUserStoryConfirmation c : confirmations)
							newOrdered.add(c);
					if (!newOrdered.contains(confir))
						newOrdered.add(confir);
				}
				assignListIndexes(newOrdered.toArray(new UxUserStoryConfirmation[newOrdered.size()]), 100, 100);
			}
		} else {
			// Without beforeId the selection is appended after the current maximum; a maximum of
			// 700 and three items give 800, 900 and 1000. A null maximum starts at 100.
			UxUserStoryConfirmationCriteria maxCriteria = new UxUserStoryConfirmationCriteria();
			maxCriteria.userStoryId.eq(id);
			maxCriteria.setProjection(Projections.max("userStoryListIndex"));
			Object max = maxCriteria.uniqueResult();
			int listIndex = 100;
			
			if (max instanceof Number)
				listIndex = ((Number)max).intValue()+100;
			
			assignListIndexes(confirmations, listIndex, 100);
		}
	}
	
	/**
	 * Stories are compared by getId. Every confirmation on another story triggers a check, so a
	 * story is checked once per such confirmation.
	 */
	private static void checkAllowModifyOtherStories(UxUserStoryConfirmation[] confirmations, UxUserStory checkedStory, PersistentTransaction t)
	throws PersistentException {
		for (UxUserStoryConfirmation confirmation : confirmations) {
			UxUserStory story = confirmation.getUserStory();
			if (story.getId() != checkedStory.getId())
				UserStoryResource.checkAllowModify(story, t, true, false);
		}
	}
	
	/**
	 * Writes offset, offset+step, and so on in array order, so the caller decides the order.
	 */
	private void assignListIndexes(UxUserStoryConfirmation[] confirmations, int offset, int step) throws PersistentException {
		int listIndex = offset;
		for (UxUserStoryConfirmation confir : confirmations) {
			// All rows are reloaded and write-locked before any index is written, so the new
			// values are applied to current database state.
			VPServerDesignPersistentManager.instance().getSession().refresh(confir, LockMode.PESSIMISTIC_WRITE);
		}
		for (UxUserStoryConfirmation confirmation : confirmations) {
			confirmation.setUserStoryListIndex(listIndex);
			UxUserStoryConfirmationDAO.save(confirmation);
			listIndex = listIndex + step;
		}
	}
	
	private void notifyConfirmationFollowers(UxUserStory userStory, final boolean confirmed)
	throws PersistentException {
		if (confirmed) {
			UxUserStoryConfirmationCriteria criteria = new UxUserStoryConfirmationCriteria();
			criteria.userStoryId.eq(userStory.getId());
			criteria.confirmed.eq(false);
			criteria.setProjection(Projections.rowCount());
			
			// The row count covers the story's unconfirmed confirmations; zero means all are
			// confirmed.
			if (((Number)criteria.uniqueResult()).intValue() == 0) {				
				UserStoryResource.notifyFollower(userStory, getRefreshHash(), new FollowerListener() {
					public void notifyFollower(StoryChangeLog changeLog) {
						changeLog.onAllConfirmed();
					}
				});
			}
		} else {
			UserStoryResource.notifyFollower(userStory, getRefreshHash(), new FollowerListener() {
				public void notifyFollower(StoryChangeLog changeLog) {
					changeLog.removeConfirmedMessages();
				}
			});
		}
	}
	
	/**
	 * Sends a generic confirmation-updated change to the story's followers; it is used after
	 * renames, deletes and reorders.
	 */
	private void notifyStoryFollowers(UxUserStory userStory) {
		UserStoryResource.notifyFollower(userStory, getRefreshHash(), new FollowerListener() {
			public void notifyFollower(StoryChangeLog changeLog) {
				changeLog.onConfirmationUpdated();
			}
		});
	}
}
