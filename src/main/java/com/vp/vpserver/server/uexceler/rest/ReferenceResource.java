/*
 * REST endpoints under /references that edit, delete and reorder the references attached to a user
 * story. Each endpoint opens a transaction on the shared persistent session and passes the user
 * story owning the reference to UserStoryResource.checkAllowModify before anything is changed. It
 * then stamps the story or the reference with the current time, calls projectModified and commits.
 * RefreshController calls and follower notifications run only after the commit. A
 * PersistentException at any point rolls the open transaction back and is rethrown.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxReference;
import com.vp.vpserver.server.model.UxReferenceCriteria;
import com.vp.vpserver.server.model.UxReferenceDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.shared.uexceler.UxReferenceDTO;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response.Status;

import org.hibernate.LockMode;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.file.RefreshController;
import story.notify.FollowerListener;
import story.notify.StoryChangeLog;
import app.profile.Settings;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import common.util.IntArrays;

@Path("/references")
public class ReferenceResource extends UxResource {
	/**
	 * Filled by JAX-RS from the path for the update request and read by applyUpdate and its
	 * notification callback; deleteReference declares its own parameter of the same name instead.
	 */
	@PathParam("referenceId")
	int referenceId;

	@PUT
	@Path("{referenceId}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void update(final UxReferenceDTO dto) throws PersistentException {
		// The length is checked before any transaction starts, so an over-long name is rejected
		// without touching the database.
		checkTextLength(dto.getName(), 255);

		applyUpdate(new DefaultUpdateDelegate<UxReference>() {
			@Override
			public boolean perform(UxReference ref) throws PersistentException {
				boolean changed = false;
				// Each of the four fields is copied only when IntArrays.isEqual reports a
				// difference. Returning false makes applyUpdate roll back and answer 304 Not
				// Modified, so a request that repeats the stored values writes nothing.
				if (!IntArrays.isEqual(ref.getName(), dto.getName())) {
					ref.setName(dto.getName());
					changed = true;
				}
				if (!IntArrays.isEqual(ref.getPath(), dto.getPath())) {
					ref.setPath(dto.getPath());
					changed = true;
				}
				if (!IntArrays.isEqual(ref.getContentType(), dto.getContentType())) {
					ref.setContentType(dto.getContentType());
					changed = true;
				}
				if (!IntArrays.isEqual(ref.getDescription(), dto.getDescription())) {
					ref.setDescription(dto.getDescription());
					changed = true;
				}
				return changed;
			}
		});
	}

	/**
	 * Runs a delegate against the locked reference inside one transaction, in this order:
	 * permission check on the owning story, row lock, delegate, timestamp, save, commit. The
	 * refresh timeout, postCommit and the follower notice follow only a successful commit, so none
	 * of them announces a change that was rolled back.
	 */
	private void applyUpdate(UpdateDelegate<UxReference> delegate) throws PersistentException {
		PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		PersistentTransaction transaction = null;

		try {
			transaction = session.beginTransaction();

			UxUserStoryCriteria storyCriteria = new UxUserStoryCriteria();
			storyCriteria.createReferencesCriteria().referenceId.eq(referenceId);

			UxUserStory uxUserStory = storyCriteria.uniqueUxUserStory();
			UserStoryResource.checkAllowModify(uxUserStory, transaction, false, false);

			UxReferenceCriteria criteria = new UxReferenceCriteria();
			criteria.referenceId.eq(referenceId);
			// The pessimistic write lock stops two concurrent updates of the same reference from
			// both reading the old values before either one saves.
			criteria.setLockMode(LockMode.PESSIMISTIC_WRITE);
			UxReference reference = criteria.uniqueUxReference();
			if (reference == null) {
				transaction.rollback();
				throw new NotFoundException("UxReference #" + referenceId);
			}

			if (!delegate.perform(reference)) {
				transaction.rollback();
				throw new WebApplicationException(Status.NOT_MODIFIED);
			}
			// This timestamp is later handed to the refresh controller and may become the stats
			// read count, so it is set before the save and the commit.
			reference.setModifiedAt(System.currentTimeMillis());
			if (!UxReferenceDAO.save(reference)) {
				transaction.rollback();
				throw new InternalServerErrorException("Save UxReference #" + referenceId + " failed.");
			}
			projectModified(uxUserStory.getTwProjectId());
			transaction.commit();

			if (uxUserStory != null) {
				Settings settings = getRefreshHash();
				// Raises the read count to the new modification time only when the reference
				// version does not exceed it. For example, version 5 with read count 7 sets the
				// count to the modified time, while version 9 with count 7 leaves it unchanged.
				if (settings.getReferenceVersion() <= settings.getStats().getReadCount()) {
					settings.getStats().setReadCount(reference.getModifiedAt());
				}
				RefreshController.getInstance().applyTypeHandlerTimeout(uxUserStory.getTwProjectId(), uxUserStory.getUserStoryId(), reference.getModifiedAt());
			}

			delegate.postCommit(reference);

			UserStoryResource.notifyFollower(uxUserStory, getRefreshHash(), new FollowerListener() {
				@Override
				public void notifyFollower(StoryChangeLog changeLog) {
					changeLog.onReferenceUpdated(referenceId, reference.getName());
				}
			});
		} catch (PersistentException e) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw e;
		}
	}

	/**
	 * Deletes a reference, logs the deletion with a display name and adjusts disk usage on cloud
	 * or embedded instances. The refresh state for the story is cleared only after the commit. The
	 * display name and type are read before the delete, so the log entry and the follower notice
	 * carry the values the reference had.
	 */
	@DELETE
	@Path("{referenceId}")
	@Authorized
	public void deleteReference(@PathParam("referenceId") int referenceId) throws PersistentException {
		PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		PersistentTransaction transaction = null;

		try {
			transaction = session.beginTransaction();

			UxUserStoryCriteria storyCriteria = new UxUserStoryCriteria();
			storyCriteria.createReferencesCriteria().referenceId.eq(referenceId);

			UxUserStory uxUserStory = storyCriteria.uniqueUxUserStory();
			UserStoryResource.checkAllowModify(uxUserStory, transaction, false, false);

			UxReferenceCriteria criteria = new UxReferenceCriteria();
			criteria.referenceId.eq(referenceId);

			UxReference reference = criteria.uniqueUxReference();
			if (reference == null)
				throw new NotFoundException("UxReference #" + referenceId);

			String name;
			// For reference types 1, 2 and 3 the path is the display name, with the name as
			// fallback when the path is null; every other type uses the name.
			if (reference.getRefType() == 1 || reference.getRefType() == 2 || reference.getRefType() == 3) {
				if (reference.getPath() != null) {
					name = reference.getPath();
				} else {
					name = reference.getName();
				}
			} else {
				name = reference.getName();
			}
			short refType = reference.getRefType();
			if (!UxReferenceDAO.delete(reference)) {
				transaction.rollback();
				ErrorLogger.error("Delete UxReference #" + referenceId + " failed.");
				throw new InternalServerErrorException("Delete UxReference #" + referenceId + " failed.");
			}

			// The story timestamp and the project's modified mark are written in the same
			// transaction as the delete, so they commit or roll back together with it.
			uxUserStory.setModifiedAt(System.currentTimeMillis());
			UxUserStoryDAO.save(uxUserStory);
			projectModified(uxUserStory.getTwProjectId());
			UxLogHelper.referenceDeleted(uxUserStory, getRefreshHash().getLevel(), reference.getReferenceId(), name, refType);

			if (InstanceConfig.isCloudOrEmbedded()) {
				// A fixed amount, the negation of SizeFormatter.toBytes(2048L), is accumulated
				// against the project, which lowers its recorded trunk disk usage.
				long size = -SizeFormatter.toBytes(2048L);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), uxUserStory.getTwProjectId(), size, true);
			}


			transaction.commit();

			RefreshController.getInstance().applyTypeHandlerClear(uxUserStory.getTwProjectId(), uxUserStory.getUserStoryId(), getRefreshHash().getName());

			UserStoryResource.notifyFollower(uxUserStory, getRefreshHash(), new FollowerListener() {
				@Override
				public void notifyFollower(StoryChangeLog changeLog) {
					changeLog.onReferenceRemoved(referenceId, name);
				}
			});
		} catch (PersistentException e) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw e;
		}
	}

	/**
	 * Swaps a reference with its neighbour in listIndex order. The reference id comes from the
	 * JSON request body, and moveUp selects the direction. Only the two listIndex values are
	 * exchanged, so indices 100 and 200 become 200 and 100 and no other reference moves. At either
	 * end of the list nothing is swapped, yet the story timestamp is still updated and the
	 * transaction still commits.
	 */
	@PUT
	@Path("/reorder")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void moveReference(int referenceId, @QueryParam("moveUp") boolean isUp) throws PersistentException {
		PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		PersistentTransaction transaction = null;

		try {
			transaction = session.beginTransaction();

			UxReferenceCriteria criteria = new UxReferenceCriteria();
			criteria.referenceId.eq(referenceId);

			UxReference reference = criteria.uniqueUxReference();
			if (reference == null) {
				transaction.rollback();
				throw new NotFoundException("UxReference #" + referenceId);
			}

			UxUserStoryCriteria storyCriteria = new UxUserStoryCriteria();
			storyCriteria.createReferencesCriteria().referenceId.eq(referenceId);

			UxUserStory uxUserStory = storyCriteria.uniqueUxUserStory();
			UserStoryResource.checkAllowModify(uxUserStory, transaction, false, false);

			// Sorting by listIndex makes array position match list order, so positions i - 1 and i
			// + 1 hold the neighbours.
			UxReference[] references = uxUserStory.references.toArray("listIndex");
			for (int i = 0; i < references.length; i++) {
				if (references[i] != reference)
					continue;

				if (isUp && i > 0) {
					int listIndex = reference.getListIndex();
					reference.setListIndex(references[i - 1].getListIndex());
					references[i - 1].setListIndex(listIndex);

					if (!UxReferenceDAO.save(reference) || !UxReferenceDAO.save(references[i - 1])) {
						transaction.rollback();
						throw new InternalServerErrorException("Save UxReference failed.");
					}
				} else if (!isUp && i < references.length - 1) {
					int listIndex = reference.getListIndex();
					reference.setListIndex(references[i + 1].getListIndex());
					references[i + 1].setListIndex(listIndex);

					if (!UxReferenceDAO.save(reference) || !UxReferenceDAO.save(references[i + 1])) {
						transaction.rollback();
						throw new InternalServerErrorException("Save UxReference failed.");
					}
				}
				break;
			}

			uxUserStory.setModifiedAt(System.currentTimeMillis());
			UxUserStoryDAO.save(uxUserStory);
			projectModified(uxUserStory.getTwProjectId());
			transaction.commit();

			RefreshController.getInstance().applyTypeHandlerClear(uxUserStory.getTwProjectId(), uxUserStory.getUserStoryId(), getRefreshHash().getName());
		} catch (PersistentException e) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw e;
		}
	}

	/**
	 * Moves a reference so that it sits directly before beforeReferenceId. When there is a gap
	 * between the target and its predecessor, the moved reference takes the midpoint and only one
	 * row is written. Otherwise every reference is renumbered in steps of 100.
	 */
	@PUT
	@Path("/reorder/before/{beforeReferenceId}")
	@Consumes(MediaType.APPLICATION_JSON)
	@Authorized
	public void moveReferenceBefore(int referenceId, @PathParam("beforeReferenceId") int beforeReferenceId) throws PersistentException {
		PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		PersistentTransaction transaction = null;

		try {
			transaction = session.beginTransaction();

			UxReferenceCriteria criteria = new UxReferenceCriteria();
			criteria.referenceId.eq(referenceId);

			UxReference reference = criteria.uniqueUxReference();
			if (reference == null) {
				transaction.rollback();
				throw new NotFoundException("UxReference #" + referenceId);
			}

			UxUserStoryCriteria storyCriteria = new UxUserStoryCriteria();
			storyCriteria.createReferencesCriteria().referenceId.eq(referenceId);

			UxUserStory uxUserStory = storyCriteria.uniqueUxUserStory();
			UserStoryResource.checkAllowModify(uxUserStory, transaction, false, false);

			UxReference[] references = uxUserStory.references.toArray("listIndex");
			// Look for a free list index right before the target reference
			Integer newListIndex = null;
			for (int i = 0; i < references.length; i++) {
				if (references[i].getReferenceId() == beforeReferenceId) {
					if (i > 0) {
						// Midpoint example: a predecessor at 100 and a target at 200 give 100 +
						// 100 / 2 = 150. A predecessor at 100 and a target at 101 leave no free
						// integer between them, so newListIndex stays null.
						if (references[i].getListIndex() - references[i - 1].getListIndex() > 1) {
							newListIndex = references[i - 1].getListIndex() + (references[i].getListIndex() - references[i - 1].getListIndex()) / 2;
						}
					} else {
						// For the first element, half its index is used, so 100 gives 50; an index
						// of 1 or less leaves no room below it.
						if (references[i].getListIndex() > 1) {
							newListIndex = references[i].getListIndex() / 2;
						}
					}
				}
			}

			if (newListIndex != null) {
				for (UxReference uxReference : references) {
					if (uxReference.getReferenceId() == referenceId) {
						uxReference.setListIndex(newListIndex);
						UxReferenceDAO.save(uxReference);
						break;
					}
				}
			} else {
				// Re-order
				int sequenceIndex = 100;
				for (UxReference ref : references) {
					if (ref.getReferenceId() == beforeReferenceId) {
						for (UxReference uxReference : references) {
							if (uxReference.getReferenceId() == referenceId) {
								uxReference.setListIndex(sequenceIndex);
								UxReferenceDAO.save(uxReference);
								sequenceIndex += 100;
							}
						}
					}
					if (ref.getReferenceId() != referenceId) {
						ref.setListIndex(sequenceIndex);
						UxReferenceDAO.save(ref);
						sequenceIndex += 100;
					}
				}
			}

			// The story timestamp is saved in the same transaction as the new indices, and the
			// refresh clear runs only after the commit.
			uxUserStory.setModifiedAt(System.currentTimeMillis());
			UxUserStoryDAO.save(uxUserStory);
			projectModified(uxUserStory.getTwProjectId());
			transaction.commit();

			RefreshController.getInstance().applyTypeHandlerClear(uxUserStory.getTwProjectId(), uxUserStory.getUserStoryId(), getRefreshHash().getName());
		} catch (PersistentException e) {
			if (transaction != null) {
				transaction.rollback();
			}
			throw e;
		}
	}
}
