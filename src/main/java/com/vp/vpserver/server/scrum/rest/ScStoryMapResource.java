/*
 * Serves the story map REST endpoints under /storymap. It reads the whole map; creates, renames,
 * reorders, converts and deletes cards and releases; links backlog activities to model elements;
 * and stores a per-project PNG image. Each write opens a transaction on the shared persistence
 * session and rolls it back on PersistentException. After commit it notifies
 * ProjectSessionRegistry and usually broadcasts through ScClientController. Siblings are ordered
 * by sparse listIndex values spaced 100 apart, which are computed inside the same transaction as
 * the insert. Depending on the project's story map structure, type-3 card operations are
 * redirected to user story handling in ScUserStoryResource or ScEpicResource.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScCardDAO;
import com.vp.vpserver.server.model.ScCardDetachedCriteria;
import com.vp.vpserver.server.model.ScModelElement;
import com.vp.vpserver.server.model.ScModelElementDAO;
import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScReleaseCriteria;
import com.vp.vpserver.server.model.ScReleaseDAO;
import com.vp.vpserver.server.model.ScReleaseDetachedCriteria;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo.Showing;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;
import com.vp.vpserver.shared.scrum.ScCardDTO;
import com.vp.vpserver.shared.scrum.ScEpicDTO;
import com.vp.vpserver.shared.scrum.ScReleaseDTO;
import com.vp.vpserver.shared.scrum.ScStoryMapDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.ReadWriteLockPool;
import app.org.InstanceConfig;
import app.org.ProjectLoader;
import app.diskusage.InstanceManager;
import app.diskusage.OrganizationIdSequencer;
import app.events.ProjectSessionRegistry;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.task.ProjectAccess;
import app.task.ProjectPermission;
import app.task.ProjectRef;

import core.paths.ProjectPaths;
import util.size.SizeFormatter;
import v.AppLog.IdGenerator;
import core.archive.ArchiveElement;
import core.archive.DependencyIndex;
import common.util.NumberUtil;

/**
 * Card types used throughout: 1 is an activity, 2 a user task and 3 an epic, as the error messages
 * below spell out. Structure 1 means user stories are exposed in the map.
 */
@Path("/storymap")
public class ScStoryMapResource extends ScResource {
	/**
	 * No-argument constructor, which JAX-RS needs in order to instantiate a root resource class
	 * per request.
	 */
	public ScStoryMapResource() {
	}
	
	/**
	 * Lets another resource hand over its client id, so this instance reads the same ScClientInfo
	 * and broadcasts as the same client.
	 */
	public ScStoryMapResource(ScResource resource) {
		setClientId(resource._clientId);
	}
	
	/**
	 * Static, so one pool serves all requests; locks are keyed by project id and must be released
	 * with releaseLock after each acquireLock.
	 */
	private static ReadWriteLockPool<Integer> projectLocks = new ReadWriteLockPool<Integer>(true);

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized(viewer=true)
	public ScStoryMapDTO getStoryMap(@QueryParam("filteredTag") List<Integer> filteredTags) throws PersistentException {
		// The project always comes from the caller's client info, never from a request parameter.
		int projectId = getClientInfo().getProjectId();
		
		PersistentTransaction transaction = null;
		// The read lock is held for the whole build and released in the finally block, so a writer
		// taking the same project's write lock cannot interleave with the read.
		ReadWriteLock lock = projectLocks.acquireLock(projectId);
		lock.readLock().lock();
		
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			// The lock is handed to the builder too, so any lock work it does applies to the same
			// per-project lock held here.
			ScStoryMapDTO dto = new StoryMapDTOBuilder().create(projectId, filteredTags, lock);
			// Only set after the build succeeded; if create throws, the client is not marked as
			// showing the story map.
			getClientInfo().setShowing(Showing.StoryMap);
			
			transaction.commit();
			return dto;
		} catch (PersistentException e1) {
			// transaction stays null when beginTransaction itself threw, so there is nothing to
			// roll back.
			if(transaction != null) {
				transaction.rollback();
			}
			throw e1;
		}
		finally {
			// Unlock happens before releaseLock, the reverse of acquisition, and runs on every
			// exit path including non-persistence exceptions.
			lock.readLock().unlock();
			projectLocks.releaseLock(projectId);
		}
	}
	
	/**
	 * Used when epics are backed by user stories (structures 1 and 2), so a user story can be
	 * broadcast in the epic shape clients expect.
	 */
	public static ScEpicDTO toDto(UxUserStory entity) {
		ScEpicDTO dto = new ScEpicDTO();
		dto.setId(entity.getUserStoryId());
		dto.setName(entity.getName());
		dto.setStatus(entity.getStatus());
		dto.setBacklog(entity.getBacklog());
		return dto;
	}
	
	/**
	 * Brings an element's cached name and model type up to the project's current revision. It
	 * returns without change when project is null, when the stored vppRevision is already at or
	 * above the current one, or when the revision file cannot be obtained. Example: stored
	 * revision 5, current 7 means the revision-7 archive is opened, the element is looked up by
	 * vpId, and vppRevision becomes 7.
	 */
	static void refreshElementFromProject(ScModelElement element, TWProject project) throws PersistentException {
		if (project == null) {
			return;
		}
		MergeSource forProject = ProjectLookup.forProject(project);
		int current = ProjectLookup.currentRevision(forProject);
		if (current <= element.getVppRevision()) {
			return;
		}

		// The second argument is true exactly when the merge source has a branch.
		UserSession session = ProjectLoader.findRevision(forProject.getTwId2(), forProject.getBranch() != null);
		// The single-slot String array is passed as the call requires; its contents are not read
		// afterwards.
		File file = ServerCommFacade.getInstance().getFileCached(session, forProject.getTwId2(), current, new String[1]);
		if (file == null || !file.exists()) {
			return;
		}
		
		// The index is closed in the finally block even when lookup or save throws.
		DependencyIndex index = DependencyIndex.open(file, true, false);
		try {
			ArchiveElement archiveElement = index.getElements().findElement(element.getVpId());
			if (archiveElement != null) {
				String name = archiveElement.getName();
				// A null or empty archive name is stored as "unnamed", so a null name on the
				// element only ever means the element vanished from the model.
				element.setName((name == null || name.length() == 0) ? "unnamed" : name);
				element.setModelType(archiveElement.getModelType());
			}
			else {
				// Missing from the archive: the name is cleared but the model type keeps its
				// previous value.
				element.setName(null);
			}
			// Recorded in both branches, so the next call at the same revision returns early
			// instead of reopening the archive.
			element.setVppRevision(current);
			ScModelElementDAO.save(element);
		}
		finally {
			index.close();
		}
	}
	
	/**
	 * Seeds a new story map with a default activity, user task and epic chain, two releases and
	 * one team. It opens no transaction, so the caller must supply one. Every saved object adds
	 * 1024 to size: six objects give 6144, which is scaled and added to disk usage. The root
	 * activity is returned.
	 */
	public static ScCard initStoryMapImpl(int projectId) throws PersistentException {
		long timestamp = System.currentTimeMillis();
		long size = 0;
		
		ScCard activity = ScCardDAO.createScCard();
		size += 1024;
		activity.setDefaultCard(true);
		// Only the activity gets status 1; the user task and epic keep the entity default.
		activity.setStatus(1);
		activity.setProjectId(projectId);
		activity.setCardId(OrganizationIdSequencer.getCurrent().nextCardId());
		activity.setVpId(IdGenerator.generateId());
		activity.setBaggageId(IdGenerator.generateId());
		activity.setName("General Activity");
		activity.setCardType((short) 1);
		// 100 is the first slot in the 100-step spacing that calculateCardIndex continues from.
		activity.setListIndex(100);
		activity.setModifiedAt(timestamp);
		ScCardDAO.save(activity);

		ScCard userTask = ScCardDAO.createScCard();
		size += 1024;
		userTask.setDefaultCard(true);
		// Links the chain with setParent directly, while createCardImpl links through
		// parent.childCards.add.
		userTask.setParent(activity);
		userTask.setProjectId(projectId);
		userTask.setCardId(OrganizationIdSequencer.getCurrent().nextCardId());
		userTask.setVpId(IdGenerator.generateId());
		userTask.setBaggageId(IdGenerator.generateId());
		userTask.setName("General User Task");
		userTask.setCardType((short) 2);
		userTask.setListIndex(100);
		userTask.setModifiedAt(timestamp);
		ScCardDAO.save(userTask);

		ScCard epic = ScCardDAO.createScCard();
		size += 1024;
		epic.setDefaultCard(true);
		epic.setParent(userTask);
		epic.setProjectId(projectId);
		epic.setCardId(OrganizationIdSequencer.getCurrent().nextCardId());
		epic.setVpId(IdGenerator.generateId());
		epic.setBaggageId(IdGenerator.generateId());
		epic.setName("General Epic");
		epic.setCardType((short) 3);
		epic.setListIndex(100);
		epic.setModifiedAt(timestamp);
		ScCardDAO.save(epic);

		// Produces "Release 1" at listIndex 100 and "Release 2" at 200, matching the append-at-end
		// spacing.
		for(int i = 1; i <= 2; i++) {
			ScRelease release = ScReleaseDAO.createScRelease();
			size += 1024;
			release.setName("Release " + i);
			release.setProjectId(projectId);
			release.setReleaseId(OrganizationIdSequencer.getCurrent().nextReleaseId());
			release.setListIndex(i * 100);
			release.setModifiedAt(timestamp);
			ScReleaseDAO.save(release);
		}

		ScTeam team = ScTeamDAO.createScTeam();
		size += 1024;
		team.setTeamId(OrganizationIdSequencer.getCurrent().nextTeamId());
		team.setName("Default Team");
		team.setProjectId(projectId);
		team.setVpId(IdGenerator.generateId());
		team.setBaggageId(IdGenerator.generateId());
		team.setModifiedAt(System.currentTimeMillis());
		ScTeamDAO.save(team);

		// The size > 0 test holds for any seeding; only the cloud or embedded check decides
		// whether usage is recorded.
		if (size > 0 && InstanceConfig.isCloudOrEmbedded()) {
			long sizeMB = SizeFormatter.scaleSize(size);
			InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(), projectId, sizeMB, 'x', true);
		}
		
		return activity;
	}
	
	/**
	 * For a type-3 card under structure 1 or 2, the id names a user story, so the rename goes
	 * through ScUserStoryResource and is broadcast here as an epic DTO. A null type or any other
	 * structure renames a plain card through RenameCardDelegate.
	 */
	@PUT
    @Path("/card/{cardId}/name")
	@Consumes({MediaType.APPLICATION_JSON})
	@Authorized
	public void updateCardName(@PathParam("cardId") final int cardId, final String cardName, @QueryParam("type") Short cardType) throws PersistentException {
		if (cardType != null && cardType == 3) {
			final int projectId = getClientInfo().getProjectId();
			TWProject project = TWProjectDAO.loadByProjectId(projectId);
			short structure = StoryMapStructureHelper.getStoryMapStructure(project);
			if (structure == 1 || structure == 2) {
				ScUserStoryResource resource = new ScUserStoryResource();
				resource.setClientId(_clientId);
				resource.renameUserStory(cardId, cardName);

				// Reloaded after the rename so the broadcast carries the stored name and status.
				UxUserStory entity = ScUserStoryResource.getUserStoryById(projectId, cardId);
				ScEpicDTO dto = toDto(entity);
				ScClientController.instance().storyMapCardUpdated(projectId, (short) 3, dto, _clientId);
				return;
			}
		}
		
		updateCard(cardId, new RenameCardDelegate(this, cardName));
	}
	
	/**
	 * Under structure 1, an activity is converted by creating a user story with the activity's
	 * name under userTaskId and then deleting the activity. These are two separate transactions,
	 * since both createUserStoryImpl and deleteCard commit on their own. Other structures convert
	 * the card in place through ConvertActivityToEpicDelegate.
	 */
	@PUT
    @Path("/card/activity/{activityId}/to-epic")
	@Consumes({MediaType.APPLICATION_JSON})
	@Authorized
	public void convertActivityToEpic(@PathParam("activityId") int activityId, final Integer beforeId, @QueryParam("userTaskId") final int userTaskId, @QueryParam("releaseId") final Integer releaseId) throws PersistentException {
		TWProject project = TWProjectDAO.loadByProjectId(getClientInfo().getProjectId());
		short structure = StoryMapStructureHelper.getStoryMapStructure(project);
		if (structure == 1) {
			ScCard entity = findCard(activityId);
			if (entity == null || entity.getProjectId() != project.getProjectId()) {
				throw new NotFoundException("Card #" + activityId + " not found.");
			}
			// Checked before any user story is created, so a wrong card type leaves nothing
			// behind.
			if (entity.getCardType() != 1) {
				throw new BadRequestException("Selected is not an activity.");
			}
			createUserStoryImpl(project, userTaskId, entity.getName(), releaseId, beforeId, getClientInfo().getUserInfoId());
			deleteCard(activityId, entity.getCardType());
		}
		else {
			updateCard(activityId, new ConvertActivityToEpicDelegate(this, releaseId, userTaskId, beforeId));
		}
	}
	
	/**
	 * For type-3 cards under structure 1 or 2, ScEpicResource reorders the user story. On this
	 * path parentId is required, because intValue is called on it. All other cases move the card
	 * through ReorderCardDelegate.
	 */
	@PUT
    @Path("/card/{cardId}/order")
	@Consumes({MediaType.APPLICATION_JSON})
	@Authorized
	public void reorderCard(@PathParam("cardId") int cardId, final Integer beforeId, @QueryParam("type") Short cardType, @QueryParam("parentId") Integer parentId, @QueryParam("releaseId") final Integer releaseId) throws PersistentException {
		if (cardType != null && cardType == 3) {
			int projectId = getClientInfo().getProjectId();
			short structure = StoryMapStructureHelper.getStoryMapStructure(TWProjectDAO.loadByProjectId(projectId));
			if (structure == 1 || structure == 2) {
				ScEpicResource resource = new ScEpicResource();
				resource.setClientId(_clientId);
				resource.reorderUserStory(parentId.intValue(), new int[] { cardId }, releaseId, beforeId);
				ScClientController.instance().storyMapCardReordered(projectId, cardId, (short) 3, parentId, releaseId, beforeId, _clientId);
				return;
			}
		}
		
		updateCard(cardId, new ReorderCardDelegate(this, releaseId, parentId, beforeId));
	}
	
	@POST
    @Path("/card/activity")
	@Consumes({MediaType.APPLICATION_FORM_URLENCODED})
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public int createActivity(@FormParam("name") String name,
            @FormParam("beforeId") Integer beforeId) throws PersistentException {
		// Activities are root cards (no parent, no release) with status 1, unlike backlog
		// activities, which are created with status 0.
		return createCard(getClientInfo().getProjectId(), name, (short) 1, 1, null, null, beforeId, null);
	}
	
	@POST
    @Path("/card/usertask")
	@Consumes({MediaType.APPLICATION_FORM_URLENCODED})
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public int createUserTask(@FormParam("activityId") int activityId,
			@FormParam("name") String name, 
            @FormParam("beforeId") Integer beforeId) throws PersistentException {
		// Structure 2 has no user-task level, so a type-3 card is created directly under the
		// activity; otherwise a type-2 user task is created.
		if (StoryMapStructureHelper.getStoryMapStructure(TWProjectDAO.loadByProjectId(getClientInfo().getProjectId())) == 2) {
			return createCard(getClientInfo().getProjectId(), name, (short) 3, 0, activityId, null, beforeId, null);
		}
		else {
			return createCard(getClientInfo().getProjectId(), name, (short) 2, 0, activityId, null, beforeId, null);
		}
	}
	
	/**
	 * Under structure 1 or 2 an epic is a user story, and the returned id is the user story id
	 * rather than a card id. Structure 1 creates the story under user task card userTaskId through
	 * createUserStoryImpl. Structure 2 delegates to ScEpicResource within its own transaction.
	 * Every other structure creates a plain type-3 card.
	 */
	@POST
    @Path("/card/epic")
	@Consumes({MediaType.APPLICATION_FORM_URLENCODED})
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public int createEpic(@FormParam("userTaskId") int userTaskId,
			@FormParam("name") String name, 
			@FormParam("releaseId") Integer releaseId,
            @FormParam("beforeId") Integer beforeId) throws PersistentException {
		final int projectId = getClientInfo().getProjectId();
		TWProject project = TWProjectDAO.loadByProjectId(projectId);
		short structure = StoryMapStructureHelper.getStoryMapStructure(project);
		if (structure == 1 || structure == 2) {
			ScUserStoryDTO dto;
			if (structure == 1) {
				dto = createUserStoryImpl(project, userTaskId, name, releaseId, beforeId, getClientInfo().getUserInfoId());
			}
			else {
				PersistentTransaction transaction = null;
				try {
					transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
					dto = ScEpicResource.createUserStoryImpl(projectId, userTaskId, name, null, null, releaseId, IdGenerator.generateId(), IdGenerator.generateId(), getClientInfo().getUserInfoId());
					transaction.commit();
					// Notification runs only after a successful commit, matching the other write
					// paths.
					ProjectSessionRegistry.getInstance().notifyProjectModified(project.getProjectId());
				} catch (PersistentException e1) {
					if(transaction != null) {
						transaction.rollback();
					}
					throw e1;
				}
			}
			
			ScEpicDTO epicDto = new ScEpicDTO();
			epicDto.setId(dto.getId());
			epicDto.setName(dto.getName());
			// The broadcast always carries status 0, not the status stored on the new story.
			epicDto.setStatus(0);
			ScClientController.instance().storyMapCardCreated(projectId, (short) 3, epicDto, userTaskId, releaseId, beforeId, _clientId);
			return epicDto.getId();
		}
		else {
			return createCard(getClientInfo().getProjectId(), name, (short) 3, 0, userTaskId, releaseId, beforeId, null);
		}
	}
	
	/**
	 * Wraps createUserStoryWithoutTxImpl in its own transaction, records 4096 bytes of usage when
	 * an InstanceManager exists, then commits and notifies the project. It does not broadcast to
	 * ScClientController; callers do that themselves.
	 */
	public static ScUserStoryDTO createUserStoryImpl(TWProject project, Integer parentId, String name, Integer releaseId, Integer beforeId, int clientUserInfoId) throws PersistentException {
		UxUserStory userStory;
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			userStory = createUserStoryWithoutTxImpl(project, parentId, name, IdGenerator.generateId(), IdGenerator.generateId(), releaseId, beforeId, clientUserInfoId);
			if (InstanceManager.getInstance() != null) {
				long sizeMB = SizeFormatter.scaleSize(4096);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), project.getTwId(), sizeMB, true);
			}
			transaction.commit();
			ProjectSessionRegistry.getInstance().notifyProjectModified(project.getProjectId());
		} catch (PersistentException e1) {
			if(transaction != null) {
				transaction.rollback();
			}
			throw e1;
		}
		return ScUserStoryResource.toDto(userStory);
	}

	/**
	 * Needs a transaction held by the caller. parentId must name a type-2 card; null or any other
	 * type gives 400. An unknown releaseId is not an error here: the story is simply saved without
	 * a release. The project counter is incremented and saved in the same transaction, so a
	 * rollback undoes both.
	 */
	public static UxUserStory createUserStoryWithoutTxImpl(TWProject project, Integer parentId, String name, String vpId, String baggageId, Integer releaseId, Integer beforeId, int userInfoId) throws PersistentException {
		final int projectId = project.getProjectId();

		long timestamp = System.currentTimeMillis();
		ScCard userTask = parentId == null ? null : findCard(parentId.intValue());
		if (userTask == null || userTask.getCardType() != 2) {
			throw new BadRequestException("User task not found.");
		}

		// Asks for one slot under the user task, positioned before beforeId, and uses the first
		// allocated index.
		int[] index = ScEpicResource.allocateUserStoryListIndex(userTask.getCardId(), beforeId, 1);
		
		ScRelease release = null;
		if (releaseId != null) {
			ScReleaseCriteria cr = new ScReleaseCriteria();
			cr.releaseId.eq(releaseId);
			cr.projectId.eq(projectId);
			release = cr.uniqueScRelease();
		}
		
		// Example: a stored counter of 41 gives the story user id formatted from 42, and 42 is
		// written back to the project.
		String userId = NumberUtil.format(project.getLastUserStoryUserIdValue() + 1);
		project.setLastUserStoryUserIdValue(project.getLastUserStoryUserIdValue() + 1);
		TWProjectDAO.save(project);

		UxUserStory userStory = UxUserStoryDAO.createUxUserStory();
		userStory.setEpic(userTask);
		userStory.setName(name);
		userStory.setUserId(userId);
		userStory.setUserStoryId(OrganizationIdSequencer.getCurrent().nextUserStoryId());
		userStory.setBaggageId(baggageId);
		userStory.setVpId(vpId);
		// The model id mirrors the vpId passed in.
		userStory.setModelId(userStory.getVpId());
		userStory.setTwProjectId(project.getTwId());
		userStory.setUseCaseListIndex(index[0]);
		userStory.setStatus(ScEpicResource.getDefaultStatus(project.getTwId()));
		userStory.setUseCaseStatementId(null);
		userStory.setRelease(release);
		userStory.setModifiedAt(timestamp);
		
		// The log entry is written before the save, inside the same transaction.
		UxLogHelper.createUserStoryInEpic(userStory, userInfoId, parentId);

		// A false return from save becomes a 500 rather than a PersistentException, so the catch
		// blocks of the callers do not roll back for it.
		if (!UxUserStoryDAO.save(userStory)) {
			throw new InternalServerErrorException("Save UxUserStory failed.");
		}
		
		return userStory;
	}
	
	/**
	 * A type-3 card under structure 1 or 2 is a user story and is deleted through
	 * ScUserStoryResource. Everything else, including requests without a type, goes to
	 * deleteCardImpl.
	 */
	@DELETE
    @Path("/card/{cardId}")
	@Authorized
	public void deleteCard(@PathParam("cardId") final int cardId, @QueryParam("type") Short cardType) throws PersistentException {
		final int projectId = getClientInfo().getProjectId();
		TWProject project = TWProjectDAO.loadByProjectId(projectId);
		
		if (cardType != null && cardType == 3) {
			short structure = StoryMapStructureHelper.getStoryMapStructure(project);
			if (structure == 1 || structure == 2) {
				ScUserStoryResource resource = new ScUserStoryResource();
				resource.setClientId(_clientId);
				resource.deleteUserStory(Arrays.asList(cardId));
				ScClientController.instance().storyMapCardDeleted(projectId, cardId, cardType, _clientId);
				return;
			}
		}
		
		deleteCardImpl(cardId, project, _clientId);
	}
	
	/**
	 * project may be null, which skips the ownership check. A default card first tries to hand its
	 * default role to a sibling. Only if that succeeds, clearing defaultCard, can deletion go on;
	 * otherwise the type-specific 400 is thrown. Children are removed recursively, and disk usage
	 * drops by 1024 per removed card.
	 */
	public static ScCard deleteCardImpl(final int cardId, TWProject project, String clientId) throws PersistentException {
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			final ScCard entity = findCard(cardId);
			if (entity == null || (project != null && entity.getProjectId() != project.getProjectId())) {
				throw new NotFoundException("Card #" + cardId + " not found.");
			}
			boolean defaultCard = entity.getDefaultCard();
			if(defaultCard){
				reassignDefaultCard(entity);
			}
			if (entity.getCardType() == 1 && entity.getDefaultCard()) {
				throw new BadRequestException("Cannot delete default activity.");
			}
			if (entity.getCardType() == 2 && entity.getDefaultCard()) {
				throw new BadRequestException("Cannot delete default user task.");
			}
			if (entity.getCardType() == 3 && entity.getDefaultCard()) {
				throw new BadRequestException("Cannot delete default epic.");
			}
			// Under structure 1, user stories also hang off type-2 cards, so the recursive delete
			// must soft-delete those too.
			int exposed = StoryMapStructureHelper.getStoryMapStructure(project) == 1 ? 1 : 0;
			int deleted = deleteCardRecursive(entity, exposed == 1);
			if (InstanceConfig.isCloudOrEmbedded()) {
				// Example: an activity with two user tasks holding one epic each removes five
				// cards, so 5120 bytes are scaled and subtracted.
				long sizeMB = -SizeFormatter.scaleSize(deleted * 1024L);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(), entity.getProjectId(), sizeMB, 'x', true);
			}
			transaction.commit();
			
			ProjectSessionRegistry.getInstance().notifyProjectModified(entity.getProjectId());
			// When the deleted card had been a default, the broadcast gets null in place of the
			// requesting client id.
			ScClientController.instance().storyMapCardDeleted(entity.getProjectId(), cardId, entity.getCardType(), defaultCard ? null :clientId);
			return entity;
		} catch (PersistentException e1) {
			if(transaction != null) {
				transaction.rollback();
			}
			throw e1;
		}
	}
	
	/**
	 * Picks a replacement of the same type in the same project with a different id. For a root
	 * card the replacement must also be a root; otherwise it must sit under a default parent.
	 * Activities with status 0 are skipped. The lowest listIndex wins. The successor is marked
	 * default, entity is cleared, and the first default child of entity is reassigned in turn, so
	 * the default chain moves down. With no successor, a child card is re-parented under another
	 * default card of its parent's type and stays default.
	 */
	private static void reassignDefaultCard(ScCard entity) throws PersistentException {
		ScCard rs ;
		ScCardCriteria criteria = new ScCardCriteria();
		criteria.cardType.eq(entity.getCardType());
		criteria.projectId.eq(entity.getProjectId());
		criteria.cardId.ne(entity.getCardId());
		if(entity.getParent() == null){
			criteria.parentId.isNull();
		}else{
			criteria.createParentCriteria().defaultCard.eq(true);
		}
		// Activities with status 0 are the backlog activities created by createBacklogActivity, so
		// they never become the default.
		if (entity.getCardType() == 1) {
			criteria.status.ne(0);
		}
		criteria.listIndex.order(true);
		criteria.setMaxResults(1);
		rs = criteria.uniqueScCard();
		if(rs != null)
		{
			rs.setDefaultCard(true);
			ScCardDAO.save(rs);
			entity.setDefaultCard(false);
			ScCardDAO.save(entity);
			
			// Copied to an array before recursion because the recursive call may re-parent the
			// child and change childCards.
			ScCard[] childCards = entity.childCards.toArray();
			if (childCards.length > 0) {
				for(ScCard card :childCards){
					if(card.getDefaultCard()){
						reassignDefaultCard(card);
						// Only one child is reassigned, since each level holds a single default
						// card.
						break;
					}
				}
			}
			
		}else{
			if(entity.getParent()!=null){
				ScCardCriteria criteria2 = new ScCardCriteria();
				criteria2.cardType.eq(entity.getParent().getCardType());
				criteria2.projectId.eq(entity.getProjectId());
				criteria2.cardId.ne(entity.getParent().getCardId());
				criteria2.defaultCard.eq(true);
				criteria2.setMaxResults(1);
				ScCard parentCard = criteria2.uniqueScCard();
				if(parentCard!=null){
					entity.setParent(parentCard);
					// Appends the card at the end of its new parent's siblings in the same
					// release, using no beforeId.
					entity.setListIndex(calculateCardIndex(entity.getProjectId(), entity.getCardType(), parentCard.getCardId(), null, entity.getRelease()));
					ScCardDAO.save(entity);
				}
			}
		}
	}
	
	@POST
    @Path("/release")
	@Consumes({MediaType.APPLICATION_FORM_URLENCODED})
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public int createRelease(@FormParam("name") final String name,
            @FormParam("beforeId") Integer beforeId) throws PersistentException {
		// Fresh vpId and baggageId are generated per request; the returned value is the
		// organization-wide release id.
		return createReleaseImpl(getClientInfo().getProjectId(), name, null, beforeId, IdGenerator.generateId(), IdGenerator.generateId(), _clientId).getReleaseId();
	}
	
	@PUT
    @Path("/release/{releaseId}/name")
	@Consumes({MediaType.APPLICATION_JSON})
	@Authorized
	public void updateReleaseName(@PathParam("releaseId") int releaseId, final String releaseName) throws PersistentException {
		int projectId = getClientInfo().getProjectId();
		updateRelease(projectId, releaseId, new RenameReleaseDelegate(this, releaseName));
	}
	
	@PUT
    @Path("/release/{releaseId}/date")
	@Consumes({MediaType.APPLICATION_JSON})
	@Authorized
	public void updateReleaseDate(@PathParam("releaseId") int releaseId, final Long releaseDate) throws PersistentException {
		int projectId = getClientInfo().getProjectId();
		updateRelease(projectId, releaseId, new SetReleaseDateDelegate(this, releaseDate));
	}
	
	@DELETE
    @Path("/release/{releaseId}")
	@Authorized
	public void deleteRelease(@PathParam("releaseId") int releaseId) throws PersistentException {
		final int projectId = getClientInfo().getProjectId();
		deleteReleaseImpl(projectId, releaseId, _clientId);
	}
	
	/**
	 * Finds the release scoped to projectId, removes it through deleteAndDissociate, and subtracts
	 * 1024 bytes of usage when cloud or embedded. Only after commit does it notify the project and
	 * broadcast the deletion to other clients.
	 */
	public static ScRelease deleteReleaseImpl(final int projectId, final int releaseId, String clientId) throws PersistentException {
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
		    
		    ScRelease entity = findRelease(projectId, releaseId);
			if (entity == null) {
				throw new NotFoundException("Release #" + releaseId + " not found.");
			}
			
		    ScReleaseDAO.deleteAndDissociate(entity);
			if (InstanceConfig.isCloudOrEmbedded()) {
				long sizeMB = -SizeFormatter.scaleSize(1024);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(), entity.getProjectId(), sizeMB, 'x', true);
			}
			
			transaction.commit();
			
			ProjectSessionRegistry.getInstance().notifyProjectModified(entity.getProjectId());
			ScClientController.instance().storyMapReleaseDeleted(entity.getProjectId(), releaseId, clientId);
			return entity;
		} catch (PersistentException e1) {
			if(transaction != null) {
				transaction.rollback();
			}
			throw e1;
		}
	}
	
	/**
	 * Converts a release into the DTO shape used in create broadcasts; the date may be null.
	 */
	public static ScReleaseDTO toDto(ScRelease entity) {
		ScReleaseDTO dto = new ScReleaseDTO();
		dto.setId(entity.getReleaseId());
		dto.setName(entity.getName());
		dto.setDate(entity.getReleaseDate());
		return dto;
	}
	
	/**
	 * The delegate changes the entity before modifiedAt is stamped and saved. Its postCommit runs
	 * after commit and before the project notification, which is the reverse of the order in
	 * updateCard.
	 */
	private void updateRelease(int projectId, int releaseId, ScUpdateDelegate<ScRelease> delegate) throws PersistentException {
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			ScRelease entity = findRelease(projectId, releaseId);
			if (entity == null) {
				throw new NotFoundException("Release #" + releaseId + " not found.");
			}
			delegate.perform(entity);
			entity.setModifiedAt(System.currentTimeMillis());
			ScReleaseDAO.save(entity);
			
			transaction.commit();
			
			delegate.postCommit(entity);
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
		} catch (PersistentException e1) {
			if(transaction != null) {
				transaction.rollback();
			}
			throw e1;
		}
	}
	
	/**
	 * Scoped by project, so a release id from another project is reported as not found.
	 */
	private static ScRelease findRelease(int projectId, int releaseId) throws PersistentException {
		ScReleaseCriteria criteria = new ScReleaseCriteria();
		criteria.releaseId.eq(releaseId);
		criteria.projectId.eq(projectId);
		return criteria.uniqueScRelease();
	}
	
	/**
	 * A blank or whitespace-only name is rejected before any transaction opens. The list index is
	 * computed inside the transaction, so shifted releases and the new one commit or roll back
	 * together. releaseDate may be null.
	 */
	public static ScRelease createReleaseImpl(final int projectId, final String name, final Long releaseDate, Integer beforeId, String vpId, String baggageId, String clientId) throws PersistentException {
	    if (name == null || name.trim().length() == 0)
	     {
	      throw new BadRequestException("Name is empty.");
	     }
	     PersistentTransaction transaction = null;
	     try {
	    	 
	    	 transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

	    	 int listIndex = calculateReleaseIndex(projectId, beforeId);
	    	 
	    	 ScRelease newInstance = ScReleaseDAO.createScRelease();
	    	 newInstance.setProjectId(projectId);
	    	 newInstance.setListIndex(listIndex);
	    	 newInstance.setReleaseId(OrganizationIdSequencer.getCurrent().nextReleaseId());
	    	 newInstance.setVpId(vpId);
	    	 newInstance.setBaggageId(baggageId);
	    	 newInstance.setName(name);
	    	 newInstance.setReleaseDate(releaseDate);
	    	 newInstance.setModifiedAt(System.currentTimeMillis());
	    	 
	    	 ScReleaseDAO.save(newInstance);
	    	 
	    	 if (InstanceConfig.isCloudOrEmbedded()) {
	    			long sizeMB = SizeFormatter.scaleSize(1024);
	    			InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(), projectId, sizeMB, 'x', true);
	    	 }

	    	 transaction.commit();
	    	 
	    	 ProjectSessionRegistry.getInstance().notifyProjectModified(newInstance.getProjectId());
	         ScClientController.instance().storyMapReleaseCreated(newInstance.getProjectId(), toDto(newInstance), beforeId, clientId);
	         
	         return newInstance;
	    } catch (PersistentException e1) {
    		if(transaction != null) {
    			transaction.rollback();
    		}
    		throw e1;
    	}     
	}
	
	/**
	 * Returns the number of cards removed, counting entity itself. Example: an activity with one
	 * user task holding two epics returns 1 + (1 + 1 + 1) = 4. Children are detached and deleted
	 * before their parent. Each epic, and under exposure each user task, has its user stories
	 * soft-deleted and unlinked, plus a log entry.
	 */
	private static int deleteCardRecursive(ScCard entity, boolean userStoriesExposed) throws PersistentException {
		int count = 1;
		
		if (!entity.childCards.isEmpty()) {
			// The loop runs over an array copy because each child is removed from childCards
			// during the loop.
			for (ScCard child : entity.childCards.toArray()) {
				entity.childCards.remove(child);
				count += deleteCardRecursive(child, userStoriesExposed);
			}
		}

		if (entity.getCardType() == 3 || (userStoriesExposed && entity.getCardType() == 2)) {
			UxUserStoryCriteria criteria = new UxUserStoryCriteria();
			criteria.epicId.eq(entity.getORMID());
			for (UxUserStory userStory : criteria.listUxUserStory()) {
				userStory.setDeleted(true);
				userStory.setEpic(null);
				UxUserStoryDAO.save(userStory);
			}			
			// The log entry is written once per card that can own user stories, even when it had
			// none.
			UxLogHelper.epicDeleted(TWProjectDAO.loadByProjectId(entity.getProjectId()).getTwId(), entity.getCardId(), entity.getName());
		}

		ScCardDAO.delete(entity);
		
		// An activity's linked model element is removed together with it; see the backlog linking
		// endpoint.
		if (entity.getCardType() == 1) {
			ScModelElement sendFrom = entity.getSendFrom();
			if (sendFrom != null) {
				ScModelElementDAO.delete(sendFrom);
			}
		}
		
		return count;
	}
	
	/**
	 * Generates fresh vpId and baggageId and broadcasts as this resource's client, returning only
	 * the new card id.
	 */
	private int createCard(int projectId, String name, final short cardType, final int status, Integer parentId, Integer releaseId, Integer beforeId, ScUpdateDelegate<ScCard> delegate) throws PersistentException {
		return createCardImpl(projectId, name, cardType, status, parentId, releaseId, beforeId, IdGenerator.generateId(), IdGenerator.generateId(), delegate, _clientId).getCardId();
	}
	
	/**
	 * Validates before opening a transaction: a blank name is rejected, a user task needs a
	 * parent, and a parentless epic is only allowed with status 3, which is the backlog-epic case.
	 * Parent and release are looked up by id alone, without a project filter. The index is
	 * computed before the new card exists, so the card is not counted among its own siblings.
	 */
	public static ScCard createCardImpl(int projectId, String name, final short cardType, final int status, Integer parentId, Integer releaseId, Integer beforeId, String vpId, String baggageId, ScUpdateDelegate<ScCard> delegate, String clientId) throws PersistentException {
		if (name == null || name.trim().length() == 0) {
			throw new BadRequestException("Name is empty.");
		}
		if(parentId == null) {
			if (cardType == 2) {
				throw new BadRequestException("Cannot create user task without activity.");
			}
			if (cardType == 3 && status != 3) {
				throw new BadRequestException("Cannot create epic without user task.");
			}
		}
		
		final int listIndex;
		PersistentTransaction transaction = null;
		final ScCard entity;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
			
			ScCard parent = null;
			if (parentId != null){
				parent = findCard(parentId);
				if(parent == null){
					throw new BadRequestException("Parent card #"+parentId+" not found.");
				}
			}
			ScRelease release = null;
			if (releaseId != null) {
				ScReleaseCriteria criteria = new ScReleaseCriteria();
				criteria.releaseId.eq(releaseId);
				release = criteria.uniqueScRelease();
				if (release == null) {
					throw new BadRequestException("Release #" + releaseId + " not found.");
				}
			}
			listIndex = calculateCardIndex(projectId, cardType, parentId, beforeId, release);
			entity = ScCardDAO.createScCard();
			entity.setProjectId(projectId);
			entity.setCardId(OrganizationIdSequencer.getCurrent().nextCardId());
			entity.setVpId(vpId);
			entity.setBaggageId(baggageId);
			entity.setName(name);
			entity.setCardType(cardType);
			entity.setStatus(status);
			
			if (parent != null) {
				// The parent link is made through the parent's childCards collection rather than a
				// setter on the child.
				parent.childCards.add(entity);
			}
			if (release != null) {
				entity.setRelease(release);
			}
			entity.setListIndex(listIndex);
			if(delegate != null){
				// Runs after all defaults are set and before the save, so a delegate can override
				// any field, for example linking a model element.
				delegate.perform(entity);
			}
			entity.setModifiedAt(System.currentTimeMillis());
			ScCardDAO.save(entity);
			
			if (InstanceConfig.isCloudOrEmbedded()) {
				long sizeMB = SizeFormatter.scaleSize(1024);
				InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByProjectId(InstanceConfig.getDefaultOrganizationId(), projectId, sizeMB, 'x', true);
			}
			transaction.commit();
			if(delegate != null){
				delegate.postCommit(entity);
			}		
			ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
			ScClientController.instance().storyMapCardCreated(projectId, entity.getCardType(), toDto(entity), parentId, releaseId, beforeId, clientId);
			
		} catch (PersistentException e1) {
			if(transaction != null) {
				transaction.rollback();
			}
			throw e1;
		}
		
		return entity;
	}
	
	public static ScCardDTO toDto(ScCard entity) {
		ScCardDTO dto = new ScCardDTO();
		dto.setId(entity.getCardId());
		dto.setName(entity.getName());
		dto.setStatus(entity.getStatus());
		return dto;
	}
	
	/**
	 * Returns a listIndex among the siblings selected by applyCardFilter. With beforeId it reads
	 * the two highest indexes at or below the before card's index, the before card included.
	 * Example: siblings 100, 200, 300 and before 300 give [300, 200], so 250. Before the first
	 * card, 100, gives [100] with a previous of 0, so 50. If beforeId is not a sibling, the new
	 * card is appended at max + 100.
	 */
	public static int calculateCardIndex(int projectId, short cardType, Integer parentId, Integer beforeId, ScRelease release) throws PersistentException {
		int listIndex = 100;
		long timestamp = System.currentTimeMillis();
		
		ScCardCriteria criteria = new ScCardCriteria();
		applyCardFilter(criteria, projectId, cardType, parentId, release);
		
		if (beforeId != null) {
			ScCardDetachedCriteria criteriaBefore = new ScCardDetachedCriteria();
			criteriaBefore.projectId.eq(projectId);
			criteriaBefore.cardId.eq(beforeId);
			criteriaBefore.setProjection(Projections.property("listIndex"));

			criteria.listIndex.le(criteriaBefore);
			criteria.listIndex.order(false);
			criteria.setProjection(Projections.property("listIndex"));
			criteria.setMaxResults(2);

			@SuppressWarnings("unchecked")
			List<Number> indexes = criteria.list();
			if (indexes.size() == 0) {
				beforeId = null; // fallback to append at end
			}
			else {
				final int previousIndex, nextIndex;
				if (indexes.size() == 1) {
					previousIndex = 0;
					nextIndex = indexes.get(0).intValue();
				}
				else {
					previousIndex = indexes.get(1).intValue();
					nextIndex = indexes.get(0).intValue();
				}
				// A gap of at least 2 guarantees that the integer midpoint falls strictly between
				// the neighbours: 100 and 102 give 101.
				if (nextIndex - previousIndex >= 2) {
					listIndex = (nextIndex + previousIndex) / 2;
				}
				else {
					// not enough space between previous->next, use previous+100 instead
					listIndex = previousIndex + 100;
					
					ScCardCriteria shiftCriteria = new ScCardCriteria();
					applyCardFilter(shiftCriteria, projectId, cardType, parentId, release);
					shiftCriteria.listIndex.ge(nextIndex);
					for (ScCard card : shiftCriteria.listScCard()) {
						card.setListIndex(card.getListIndex() + 200); // shift following cards to make room
						card.setModifiedAt(timestamp);
						ScCardDAO.save(card);
					}
				}
			}
		}
		
		if (beforeId == null) {
			// no next element, append to end
			ScCardCriteria anotherCriteria = new ScCardCriteria();
			applyCardFilter(anotherCriteria, projectId, cardType, parentId, release);

			anotherCriteria.setProjection(Projections.max("listIndex"));
			Object result = anotherCriteria.uniqueResult();
			if (result instanceof Number) {
				listIndex = ((Number) result).intValue() + 100;
			}
			else {
				// No siblings yet, so the first card starts at 100.
				listIndex = 100;
			}
		}
		
		return listIndex;
	}
	
	/**
	 * Siblings are cards of the same project and type with the same parent, or none, and the same
	 * release, or none. Ordering is therefore kept separately per parent and per release column.
	 */
	private static void applyCardFilter(ScCardCriteria criteria, int projectId, short cardType, Integer parentId, ScRelease release) {
		criteria.projectId.eq(projectId);
		criteria.cardType.eq(cardType);

		if (parentId == null) {
			criteria.parentId.isNull();
		}
		else {
			criteria.createParentCriteria().cardId.eq(parentId);
		}

		if (release != null) {
			// Matches on the release entity's getId, not its releaseId.
			criteria.releaseId.eq(release.getId());
		}
		else {
			criteria.releaseId.isNull();
		}
	}
	
	/**
	 * Same midpoint, shift and append scheme as calculateCardIndex, applied to every release of
	 * the project as one list. Example: releases at 100 and 200 with beforeId on the 200 release
	 * give 150; a null beforeId gives 300.
	 */
	private static int calculateReleaseIndex(int projectId, Integer beforeId) throws PersistentException {
		int listIndex = 100;
		
		long timestamp = System.currentTimeMillis();
		
		ScReleaseCriteria criteria = new ScReleaseCriteria();
		criteria.projectId.eq(projectId);
		
		if (beforeId != null) {
			
			ScReleaseDetachedCriteria criteriaBefore = new ScReleaseDetachedCriteria();
			criteriaBefore.projectId.eq(projectId);
			criteriaBefore.releaseId.eq(beforeId);
			criteriaBefore.setProjection(Projections.property("listIndex"));

			criteria.listIndex.le(criteriaBefore);
			criteria.listIndex.order(false);
			criteria.setProjection(Projections.property("listIndex"));
			criteria.setMaxResults(2);

			@SuppressWarnings("unchecked")
			List<Number> indexes = criteria.list();
			if (indexes.size() == 0) {
				beforeId = null; // fallback to append at end
			}
			else {
				final int previousIndex, nextIndex;
				if (indexes.size() == 1) {
					previousIndex = 0;
					nextIndex = indexes.get(0).intValue();
				}
				else {
					previousIndex = indexes.get(1).intValue();
					nextIndex = indexes.get(0).intValue();
				}
				if (nextIndex - previousIndex >= 2) {
					listIndex = (nextIndex + previousIndex) / 2;
				}
				else {
					// not enough space between previous->next, use previous+100 instead
					listIndex = previousIndex + 100;
					
					ScReleaseCriteria shiftCriteria = new ScReleaseCriteria();
					shiftCriteria.projectId.eq(projectId);
					shiftCriteria.listIndex.ge(nextIndex);
					for (ScRelease team : shiftCriteria.listScRelease()) {
						team.setListIndex(team.getListIndex() + 200); // shift following releases to make room
						team.setModifiedAt(timestamp);
						ScReleaseDAO.save(team);
					}
				}
			}
		}
		
		if (beforeId == null) {
			// no next element, append to end
			criteria.setProjection(Projections.max("listIndex"));
			// This reuses the first criteria; when the before release was not found, its
			// restriction remains but only narrows the maximum, and an empty result yields 100.
			Object result = criteria.uniqueResult();
			if (result instanceof Number) {
				listIndex = ((Number) result).intValue() + 100;
			}
			else {
				listIndex = 100;
			}
		}
		
		return listIndex;
	}
	
	/**
	 * The card must belong to the caller's current project, or the request gets 404. The
	 * delegate's change, the modifiedAt stamp and the save share one transaction. The project
	 * notification precedes postCommit.
	 */
	private void updateCard(int cardId, ScUpdateDelegate<ScCard> delegate) throws PersistentException {
		PersistentTransaction transaction = null;
		try {
			transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
	       
			final ScCard entity = findCard(cardId);
			if (entity == null || entity.getProjectId() != getClientInfo().getProjectId()) {
				throw new NotFoundException("Card #" + cardId + " not found.");
			}
			delegate.perform(entity);
			entity.setModifiedAt(System.currentTimeMillis());
			ScCardDAO.save(entity);
			
			transaction.commit();
			
			ProjectSessionRegistry.getInstance().notifyProjectModified(entity.getProjectId());
			delegate.postCommit(entity);
		} catch (PersistentException e1) {
			if(transaction != null) {
				transaction.rollback();
			}
			throw e1;
		}
	}
	
	/**
	 * Looks up by the organization-wide card id alone; callers that need project scoping compare
	 * getProjectId themselves.
	 */
	static ScCard findCard(int cardId) throws PersistentException {
		ScCardCriteria criteria = new ScCardCriteria();
		criteria.cardId.eq(cardId);
		return criteria.uniqueScCard();
	}
	
	@POST
    @Path("/card/activity/backlog")
	@Consumes({MediaType.APPLICATION_FORM_URLENCODED})
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public int createBacklogActivity(final String name) throws PersistentException {
		// The raw request body is used as the name. Backlog activities are root cards with status
		// 0, which reassignDefaultCard never promotes to default.
		return createCard(getClientInfo().getProjectId(), name, (short) 1, 0, null, null, null, null);
	}
	
	@POST
    @Path("/card/epic/backlog")
	@Consumes({MediaType.APPLICATION_FORM_URLENCODED})
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public int createBacklogEpic(final String name) throws PersistentException {
		// Under structure 1, epics are user stories, so a card-based backlog epic is refused.
		if (StoryMapStructureHelper.getStoryMapStructure(TWProjectDAO.loadByProjectId(getClientInfo().getProjectId())) == 1) {
			throw new BadRequestException("User stories exposed in story map, cannot create epic.");
		}
		// Status 3 is what createCardImpl requires to let a type-3 card exist without a parent
		// user task.
		return createCard(getClientInfo().getProjectId(), name, (short) 3, 3, null, null, null, null);
	}
	
	/**
	 * Without backlogActivityId, creates a new backlog activity linked to model element vpId
	 * through LinkCardModelElementDelegate. Otherwise the id must be an activity of this project.
	 * An existing link for vpId on another card is moved onto it; with no existing link the
	 * delegate updates it. Returns the activity id, or -1 when it is not found.
	 */
	@POST
    @Path("/card/backlog")
	@Consumes({MediaType.APPLICATION_FORM_URLENCODED})
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public int createBacklogActivity(
			@FormParam("vpId") final String vpId,
			@FormParam("name") final String name, 
            @FormParam("modelType") final String modelType,
			@FormParam("backlogActivityId") Integer backlogActivityId) throws PersistentException {
		
		final ScClientInfo clientInfo = getClientInfo();
		LinkCardModelElementDelegate delegate = new LinkCardModelElementDelegate(this, vpId, modelType);
		
		if (backlogActivityId == null) {
			return createCard(clientInfo.getProjectId(), name, (short) 1, 0, null, null, null, delegate);
		}
		else {
			ScCardCriteria criteria = new ScCardCriteria();
			criteria.projectId.eq(clientInfo.getProjectId());
			criteria.cardId.eq(backlogActivityId);
			criteria.cardType.eq((short) 1);
			ScCard activity = criteria.uniqueScCard();
			if (activity != null) {
				ScCardCriteria criteria2 = new ScCardCriteria();
				// The search for an existing link matches the linked element's vpId without a
				// project filter.
				criteria2.createSendFromCriteria().vpId.eq(vpId);
				ScCard anotherActivity = criteria2.uniqueScCard();
				if (anotherActivity != null) {
					// move the existing model element link over to this activity
					ScModelElement oldElement = anotherActivity.getSendFrom();
					PersistentTransaction transaction = null;
					try {
						transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
						
						// The old card is unlinked before the element is attached to the new one,
						// and both saves share one transaction.
						anotherActivity.setSendFrom(null);
						anotherActivity.setModifiedAt(System.currentTimeMillis());
						ScCardDAO.save(anotherActivity);
						
						activity.setSendFrom(oldElement);
						activity.setModifiedAt(System.currentTimeMillis());
						ScCardDAO.save(activity);
						
						transaction.commit();
						
						ProjectSessionRegistry.getInstance().notifyProjectModified(activity.getProjectId());
					} catch (PersistentException e1) {
						if(transaction != null) {
							transaction.rollback();
						}
						throw e1;
					}
				}
				else {
					updateCard(backlogActivityId, delegate);
				}
				
				return backlogActivityId;
			}
		}

		return -1;
	}
	
	/**
	 * Returns the requested ids that are not activities of the caller's project. Example: [5, 7,
	 * 9] where only 7 exists returns [5, 9]. An empty input returns an empty list without
	 * querying.
	 */
	@POST
    @Path("/card/validate-backlog")
	@Consumes({MediaType.APPLICATION_JSON})
	@Produces(MediaType.APPLICATION_JSON)
	@Authorized
	public List<Integer> validateBacklogActivities(List<Integer> ids) throws PersistentException {
		List<Integer> deleted = new ArrayList<Integer>();
		if (!ids.isEmpty()) {
			deleted.addAll(ids);
			
			getClientInfo();
			int projectId = getClientInfo().getProjectId();
			ScCardCriteria cr = new ScCardCriteria();
			cr.cardType.eq((short) 1);
			cr.projectId.eq(projectId);
			cr.cardId.in(ids.toArray(new Integer[ids.size()]));
			cr.setProjection(Projections.property("cardId"));
			// Each id found in the query is removed from the copy, leaving only the missing ones.
			for (Number t : (List<Number>) cr.list()) {
				int id = t.intValue();
				deleted.remove(Integer.valueOf(id));
			}
		}
		return deleted;		
	}
	
	@PUT
    @Path("/card/activity/{activityId}/to-backlog")
	@Consumes({MediaType.APPLICATION_JSON})
	@Authorized
	public void sendActivityToBacklog(@PathParam("activityId") int activityId) throws PersistentException {
		TWProjectDAO.loadByProjectId(getClientInfo().getProjectId());
		// All changes to the card are made by SendActivityToBacklogDelegate within updateCard's
		// transaction and project check.
		updateCard(activityId, new SendActivityToBacklogDelegate(this));
	}

	/**
	 * Resolves to storymap/image.png under the project's directory in the organization repository
	 * folder; uploads and downloads share this path.
	 */
	private static File storyMapImageFile(TWProject project) {
		final String directoryPath = ProjectPaths.resolve(project.getProjectDir(), InstanceConfig.getOrganization().getRepositoryFolder(), false);
		final File directory = new File(directoryPath, "storymap");
		return new File(directory, "image.png");
	}
	
	/**
	 * Checks are done by hand because the project comes from the path, not from client info: no
	 * session gives 401, an unknown project 400, and missing update permission 403. The body
	 * overwrites any existing image, and mkdirs creates the storymap folder on first upload.
	 */
	@PUT
	@Path("/{projectId}/image")
	@Consumes({MediaType.APPLICATION_OCTET_STREAM})
	public void updateImage(@Context HttpServletRequest request, @PathParam("projectId") int projectId, byte[] data) throws PersistentException, IOException {
		UserSession userId = ScProjectResource.checkAuthorizedWithoutInit(request);
		if (userId == null) {
			throw new WebApplicationException(Response.Status.UNAUTHORIZED);
		}
		
		TWProject project = TWProjectDAO.loadByProjectId(projectId);
		if (project == null) {
			throw new BadRequestException("Project #" + projectId + " not found.");
		}
		if (!ProjectAccess.isAllowedForProjectId(ProjectPermission.updateProject, userId.getAccessLevel(), ProjectRef.forProjectId(projectId))) {
			throw new ForbiddenException("You have no permission to modify project.");
		}
		File file = storyMapImageFile(project);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			// The stream is closed even when the write fails.
			out.close();
		}
	}
	
	/**
	 * Takes the string project id and reads the image of the merge source's parent project, so a
	 * branch serves its parent's image. Any authenticated session may download it. When no image
	 * exists, the null return makes JAX-RS answer 204 No Content.
	 */
	@GET
	@Path("/{twProjectId}/image")
	@Produces({MediaType.APPLICATION_OCTET_STREAM})
	public File downloadImage(@Context HttpServletRequest request, @PathParam("twProjectId") String twId2) throws PersistentException {
		UserSession userId = ScProjectResource.checkAuthorizedWithoutInit(request);
		if (userId == null) {
			throw new WebApplicationException(Response.Status.UNAUTHORIZED);
		}

		MergeSource source = ProjectLookup.findTarget(twId2, false);
		if (source == null) {
			throw new InternalServerErrorException("Project " + twId2 + " not found.");
		}
		
		File imageFile = storyMapImageFile(source.getParentProject());
		if (!imageFile.exists()) {
			return null;
		}
		return imageFile;
	}
}
