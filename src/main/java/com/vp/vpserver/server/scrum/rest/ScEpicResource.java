/*
 * Serves REST endpoints under /epic that read an epic card's detail, edit its name and
 * description, and manage two lists attached to it: use case statements and user stories. Most
 * writes open a transaction on the shared persistent manager session and commit before any change
 * notification goes to other clients through ScClientController; on PersistentException they roll
 * back and rethrow. Both lists keep their order with sparse integer indexes spaced by 100. The two
 * allocate methods split a gap or shift later items when new items go in front of an existing one.
 * Editing a statement whose role, objective and value are all filled creates or renames its linked
 * user story. The static create and reorder helpers run inside a transaction the caller owns.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.ScCard;
import com.vp.vpserver.server.model.ScCardCriteria;
import com.vp.vpserver.server.model.ScCardDAO;
import com.vp.vpserver.server.model.ScRelease;
import com.vp.vpserver.server.model.ScReleaseCriteria;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementCriteria;
import com.vp.vpserver.server.model.UxUseCaseStatementDAO;
import com.vp.vpserver.server.model.UxUseCaseStatementDetachedCriteria;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStoryDetachedCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.scrum.rest.model.ScClientInfo;
import com.vp.vpserver.server.uexceler.rest.UpdateDelegate;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;
import com.vp.vpserver.shared.scrum.ScCardDTO;
import com.vp.vpserver.shared.scrum.ScEpicDetailDTO;
import com.vp.vpserver.shared.scrum.ScReleaseDTO;
import com.vp.vpserver.shared.scrum.ScUseCaseStatementDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryDTO;
import com.vp.vpserver.shared.scrum.ScUserStoryFilterOptionDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.diskusage.OrganizationIdSequencer;
import app.events.ProjectSessionRegistry;
import app.diagram.render.CardStatusUpdater;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import common.util.NumberUtil;

@Path("/epic")
public class ScEpicResource extends ScResource {
    
    /**
     * Builds the epic detail without a transaction. It loads the type-3 card, works out where the
     * card sits under its parent, and lists its use case statements in list-index order. A missing
     * id, or a card of another type, ends in NotFoundException from loadEpic.
     */
    @GET
    @Path("/{epicId}/detail")
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized(viewer = true)
    public ScEpicDetailDTO getEpicDetail(@PathParam("epicId") int epicId) throws PersistentException {
        ScCard epic = loadEpic(epicId);
        ScEpicDetailDTO result = new ScEpicDetailDTO();
        result.setId(epic.getCardId());
        result.setName(epic.getName());
        result.setDescription(epic.getDescription());
        // A parent of type 1 is reported as the activity itself. Any other parent is reported as
        // the user task, and the parent's own parent as the activity. With no parent, all four
        // fields stay unset.
        ScCard sequence = epic.getParent();
        if (sequence != null) {
            if (sequence.getCardType() == 1) {
                result.setActivity(sequence.getName());
                result.setActivityId(sequence.getCardId());
            } else {
                result.setUserTask(sequence.getName());
                result.setUserTaskId(sequence.getCardId());
                result.setActivity(sequence.getParent().getName());
                result.setActivityId(sequence.getParent().getCardId());
            }
        }
        // Only the release name is copied; no release id is set on the DTO.
        ScRelease release = epic.getRelease();
        if (release != null) {
            result.setRelease(release.getName());
        }
        
        ArrayList<ScUseCaseStatementDTO> statements = new ArrayList<ScUseCaseStatementDTO>();
        // Statements are matched by card id alone and sorted ascending by uexcelerListIndex, the
        // index that the create and allocate methods maintain.
        UxUseCaseStatementCriteria cri = new UxUseCaseStatementCriteria();
        cri.cardId.eq(epicId);
        cri.uexcelerListIndex.order(true);
        for (UxUseCaseStatement statement : cri.listUxUseCaseStatement()) {
            statements.add(toDto(statement));
        }
        result.setUserStoryList(statements);
        // Records on the caller's client info that this epic's detail is open; this is only
        // reached once every lookup above has succeeded.
        getClientInfo().setShowingEpicDetail(epicId);
        return result;
    }
    
    /**
     * Finds a card by id only if it is also of type 3. An existing card of another type is treated
     * like a missing one and raises NotFoundException. The endpoints, the static helpers and the
     * notifiers all use this lookup.
     */
    static ScCard loadEpic(int epicId) throws PersistentException {
        ScCardCriteria cri = new ScCardCriteria();
        cri.cardId.eq(epicId);
        cri.cardType.eq((short) 3);
        ScCard card = cri.uniqueScCard();
        if (card == null) {
            throw new NotFoundException("Epic #" + epicId + " not found.");
        }
        return card;
    }
    
    /**
     * Same lookup as loadEpic but accepts card type 3 or 2, so stories can be reordered into
     * either kind of card.
     */
    private static ScCard loadEpicOrUserTask(int epicOrUserTaskId) throws PersistentException {
        ScCardCriteria cri = new ScCardCriteria();
        cri.cardId.eq(epicOrUserTaskId);
        cri.cardType.in(new short[] { 3, 2 });
        ScCard card = cri.uniqueScCard();
        if (card == null) {
            throw new NotFoundException("Epic/User Task #" + epicOrUserTaskId + " not found.");
        }
        return card;
    }

    /**
     * Overwrites the description and modification time inside a transaction. The project-modified
     * signal and the client broadcast come only after commit, so other clients never hear of a
     * change that was rolled back.
     */
    @PUT
    @Path("/{epicId}/description")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateEpicDescription(@PathParam("epicId") final int epicId, String description) throws PersistentException {
        PersistentTransaction t = null;
        try {
            final PersistentManager pm = VPServerDesignPersistentManager.instance();
            t = pm.getSession().beginTransaction();
            ScCard c = loadEpic(epicId);
            c.setDescription(description);
            c.setModifiedAt(System.currentTimeMillis());
            ScCardDAO.save(c);
            t.commit();
            // The project id for the notifications comes from the caller's client info, not from
            // the epic row.
            final int projectId = getClientInfo().getProjectId();
            ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
            ScClientController.instance().epicDescriptionUpdated(projectId, epicId, description, _clientId);
        } catch (PersistentException pe) {
            if (t != null) {
                t.rollback();
            }
            throw pe;
        }
    }
    
    /**
     * Renames through ScStoryMapResource.updateCardName and picks the card type from the project's
     * story map structure. Modes 1 and 2 pass type 2, and every other mode passes type 3. For
     * example, in mode 1 the rename is applied as type 2 even though the route names an epic.
     */
    @PUT
    @Path("/{epicId}/name")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void renameEpic(@PathParam("epicId") int epicId, String name) throws PersistentException {
        TWProject twProject = TWProjectDAO.loadByProjectId(getClientInfo().getProjectId());
        int cardType = 3;
        short mode = StoryMapStructureHelper.getStoryMapStructure(twProject);
        ScStoryMapResource res;
        switch (mode) {
        case 1:
        case 2:
            cardType = 2;
            break;
        }
        (res = new ScStoryMapResource(this)).updateCardName(epicId, name, (short) cardType);
    }
    
    /**
     * Appends a new use case statement to the epic's list and returns its generated id; the
     * project comes from the caller's client info.
     */
    @POST
    @Path("/{epicId}/userstorylist")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public int createUseCaseStatement(@PathParam("epicId") int epicId, ScUseCaseStatementDTO spec) throws PersistentException {
        return createUseCaseStatementImpl(getClientInfo().getProjectId(), epicId, spec);
    }
    
    /**
     * Copies the DTO's three fields onto the statement through UseCaseStatementUpdateDelegate.
     * Returns true only when the edit left all three fields filled on a statement with no linked
     * story, so that a user story was created.
     */
    @PUT
    @Path("/{epicId}/userstorylist/{useCaseStatementId}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public boolean updateUseCaseStatement(@PathParam("epicId") int epicId, @PathParam("useCaseStatementId") int useCaseStatementId, final ScUseCaseStatementDTO spec) throws PersistentException {
        UpdateDelegate<UxUseCaseStatement> delegate = new UseCaseStatementUpdateDelegate(this, spec);
        return updateUseCaseStatementImpl(epicId, useCaseStatementId, delegate);
    }
    
    /**
     * Maps a statement to its DTO, taking role, objective and value from actor, function and
     * business value. It runs one extra query for the linked user story; when none exists, the
     * backlog field keeps the DTO's default.
     */
    protected ScUseCaseStatementDTO toDto(UxUseCaseStatement u) throws PersistentException {
        ScUseCaseStatementDTO result = new ScUseCaseStatementDTO();
        result.setId(u.getUseCaseStatementId());
        result.setRole(u.getActor());
        result.setBusinessObjective(u.getFunction());
        result.setBusinessValue(u.getBusinessValue());
        UxUserStoryCriteria cri = new UxUserStoryCriteria();
        cri.useCaseStatementId.eq(u.getUseCaseStatementId());
        UxUserStory us = cri.uniqueUxUserStory();
        if (us != null) {
            result.setBacklog(us.getBacklog());
        }
        return result;
    }

    /**
     * Moves a statement in front of the statement whose id is in the request body. When that id is
     * null, or names no statement in this epic and project, the statement moves to the end. The
     * boolean result of the shared update path is discarded here.
     */
    @PUT
    @Path("/{epicId}/userstorylist/{useCaseStatementId}/order")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void reorderUseCaseStatement(@PathParam("epicId") int epicId, @PathParam("useCaseStatementId") final int useCaseStatementId, final Integer beforeUseCaseStatementId) throws PersistentException {
        UpdateDelegate<UxUseCaseStatement> delegate = new UseCaseStatementReorderDelegate(this, beforeUseCaseStatementId);
        updateUseCaseStatementImpl(epicId, useCaseStatementId, delegate);
    }
    
    /**
     * Deletes a statement of this epic; a statement that belongs to a different epic is reported
     * as not found.
     */
    @DELETE
    @Path("/{epicId}/userstorylist/{useCaseStatementId}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void deleteUseCaseStatement(@PathParam("epicId") int epicId, @PathParam("useCaseStatementId") int useCaseStatementId) throws PersistentException {
        PersistentTransaction t = null;
        try {
            final PersistentManager pm = VPServerDesignPersistentManager.instance();
            t = pm.getSession().beginTransaction();
            
            UxUseCaseStatementCriteria cri = new UxUseCaseStatementCriteria();
            cri.cardId.eq(epicId);
            cri.useCaseStatementId.eq(useCaseStatementId);
            final UxUseCaseStatement model = cri.uniqueUxUseCaseStatement();
            if (model == null) {
                throw new NotFoundException("User story list #" + useCaseStatementId + " not found.");
            }
            // The notifier is built inside the transaction but run only after commit, so clients
            // hear of the story deletion only once it is stored.
            Runnable notifier = null;
            UxUserStoryCriteria ucri = new UxUserStoryCriteria();
            ucri.useCaseStatementId.eq(model.getUseCaseStatementId());
            UxUserStory us = ucri.uniqueUxUserStory();
            // A linked story is not removed. It is flagged deleted, marked 'd' for sync and
            // detached from the statement by clearing its statement id.
            if (us != null) {
                us.setSyncWithVPP('d');
                us.setDeleted(true);
                us.setUseCaseStatementId(null);
                final int userStoryId = us.getUserStoryId();
                notifier = new UserStoryDeletedNotifier(this, userStoryId);
            }

            UxUseCaseStatementDAO.delete(model);
            // In cloud or embedded mode, the project's tracked disk usage drops by the same
            // rounded amount that createUseCaseStatementImpl adds, so the two stay in balance.
            if (InstanceConfig.isCloudOrEmbedded()) {
                long delta = -(SizeFormatter.roundSize(4096L));
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), model.getTwProjectId(), delta, true);
            }
            t.commit();
            if (notifier != null) {
                notifier.run();
            }
            // The card and statement ids are read from the deleted model object, which still holds
            // them in memory.
            ScClientController.instance().useCaseStatementDeleted(getClientInfo().getProjectId(), model.getCardId(), model.getUseCaseStatementId(), _clientId);
        } catch (PersistentException pe) {
            if (t != null) {
                t.rollback();
            }
            throw pe;
        }
    }
    
    // Returns the first list index to use and the step between consecutive indexes.
    final int[] allocateUseCaseListIndex(String twProjectId, int epicId, Integer afterUseCaseStatementId, int increasingStep) throws PersistentException {
        // The default step and the fallback start are both 100. The returned start is the index
        // for the first of increasingStep new items, and each later item adds step.
        int step;
        int previous = step = 100;
        UxUseCaseStatementCriteria cri = new UxUseCaseStatementCriteria();
        cri.twProjectId.eq(twProjectId);
        cri.cardId.eq(epicId);
        cri.setProjection(Projections.max("uexcelerListIndex"));
        // afterUseCaseStatementId names the statement the new items go in front of. The query
        // takes that statement's index and the one just below it, highest first, limited to two
        // rows within the same project and epic.
        if (afterUseCaseStatementId != null) {
            UxUseCaseStatementDetachedCriteria ucri = new UxUseCaseStatementDetachedCriteria();
            ucri.cardId.eq(epicId);
            ucri.useCaseStatementId.eq(afterUseCaseStatementId.intValue());
            ucri.setProjection(Projections.property("uexcelerListIndex"));
            cri.uexcelerListIndex.le(ucri);
            cri.uexcelerListIndex.order(false);
            cri.setProjection(Projections.property("uexcelerListIndex"));
            cri.setMaxResults(2);
            List<?> fromTo = cri.list();
            // No row means the referenced statement is not in this epic and project, so the code
            // falls through to appending at the end.
            if (fromTo.size() == 0) {
                afterUseCaseStatementId = null;
            } else {
                int next;
                // With one row, the referenced statement is first in the list and the gap is
                // measured from zero. For example, a first statement at 100 gives previous 0 and
                // next 100.
                if (fromTo.size() == 1) {
                    previous = 0;
                    next = ((Number) fromTo.get(0)).intValue();
                } else {
                    previous = ((Number) fromTo.get(1)).intValue();
                    next = ((Number) fromTo.get(0)).intValue();
                }
                // If the gap can hold the new items with room on both sides, they are spread
                // evenly inside it. Example: previous 100, next 200 and increasingStep 1 give step
                // 100/2 = 50 and a start of 150.
                if (next - previous >= 1 + increasingStep) {
                    step = (next - previous) / (1 + increasingStep);
                    previous = previous + step;
                } else {
                    previous = previous + step;
                    UxUseCaseStatementCriteria icri = new UxUseCaseStatementCriteria();
                    icri.twProjectId.eq(twProjectId);
                    icri.cardId.eq(epicId);
                    icri.uexcelerListIndex.ge(next);
                    for (UxUseCaseStatement model : icri.listUxUseCaseStatement()) {
                        model.setUexcelerListIndex(model.getUexcelerListIndex() + step * increasingStep);
                        UxUseCaseStatementDAO.save(model);
                    }
                }
            }
        }
        // Appending starts one step past the current maximum, so a max of 300 gives 400. With an
        // empty list the max is not a Number, and the start stays 100.
        if (afterUseCaseStatementId == null) {
            UxUseCaseStatementCriteria ecri = new UxUseCaseStatementCriteria();
            ecri.twProjectId.eq(twProjectId);
            ecri.cardId.eq(epicId);
            ecri.setProjection(Projections.max("uexcelerListIndex"));
            Object max = ecri.uniqueResult();
            if (max instanceof Number) {
                previous = ((Number) max).intValue() + step;
            }
        }
        return new int[] { previous, step };
    }

    /**
     * Shared update path for a statement of the given epic. The delegate edits it inside a
     * transaction, the statement is saved, and a linked story may be created or renamed. After
     * commit the story notifier runs first and the delegate's postCommit broadcast follows.
     */
    private boolean updateUseCaseStatementImpl(int epicId, int useCaseStatementId, UpdateDelegate<UxUseCaseStatement> delegate) throws PersistentException {
        boolean wasNew = false;
        PersistentTransaction t = null;
        try {
            final PersistentManager pm = VPServerDesignPersistentManager.instance();
            t = pm.getSession().beginTransaction();
            
            UxUseCaseStatementCriteria cri = new UxUseCaseStatementCriteria();
            cri.cardId.eq(epicId);
            cri.useCaseStatementId.eq(useCaseStatementId);
            final UxUseCaseStatement model = cri.uniqueUxUseCaseStatement();
            if (model == null) {
                throw new NotFoundException("User story list #" + useCaseStatementId + " not found.");
            }

            delegate.perform(model);
            UxUseCaseStatementDAO.save(model);
            Runnable notifier = null;
            // A linked story is created or renamed only when actor, function and business value
            // are all non-null and non-empty; a partly filled statement leaves any story
            // untouched.
            if (!(model.getActor() == null || model.getActor().length() <= 0 || model.getFunction() == null || model.getFunction().length() <= 0 || model.getBusinessValue() == null || model.getBusinessValue().length() <= 0)) {
                String summary = Character.toUpperCase(model.getFunction().charAt(0)) + model.getFunction().substring(1);
                String description = "As a " + model.getActor() + ", I want to " + model.getFunction() + " so that " + model.getBusinessValue() + ".";
                UxUserStoryCriteria ucri = new UxUserStoryCriteria();
                ucri.useCaseStatementId.eq(model.getUseCaseStatementId());
                UxUserStory us = ucri.uniqueUxUserStory();
                int projectId = getClientInfo().getProjectId();
                // With no story linked yet, one is created under the statement's own card with
                // freshly generated ids, and wasNew reports this to the caller.
                if (us == null) {
                    final int epicId2 = model.getCardId();
                    ScUserStoryDTO spec = createUserStoryImpl(projectId, epicId2, summary, description, model.getUseCaseStatementId(), null, IdGenerator.generate(), IdGenerator.generate(), getClientInfo().getUserInfoId());
                    notifier = new EpicUserStoryCreatedNotifier(this, projectId, epicId2, spec);
                    wasNew = true;
                } else if (!us.getName().equals(summary)) {
                    us.setName(summary);
                    UxUserStoryDAO.save(us);
                    ScUserStoryDTO summary2 = ScUserStoryResource.toDto(us);
                    notifier = new UserStoryUpdatedNotifier(this, projectId, summary2);
                }
            }
            t.commit();
            if (notifier != null) {
                notifier.run();
            }
            // postCommit runs after the story notifier, so clients receive the story change before
            // the statement broadcast.
            delegate.postCommit(model);
        } catch (PersistentException pe) {
            if (t != null) {
                t.rollback();
            }
            throw pe;
        }
        return wasNew;
    }
    
    /**
     * Creates a statement at the end of the epic's list within its own transaction. The list index
     * is the maximum within the project and epic plus 100, or 100 for an empty list; existing
     * indexes 100 and 250 give 350. In cloud or embedded mode disk usage grows by the rounded
     * size, and the creation is broadcast after commit.
     */
    private int createUseCaseStatementImpl(int projectId, int epicId, ScUseCaseStatementDTO spec) throws PersistentException {
        PersistentTransaction t = null;
        try {
            final PersistentManager pm = VPServerDesignPersistentManager.instance();
            t = pm.getSession().beginTransaction();
            
            TWProject twProject = TWProjectDAO.loadByProjectId(projectId);
            // A project id from client info that matches no project is reported as HTTP 500 rather
            // than 404.
            if (twProject == null) {
                throw new InternalServerErrorException("Project not found.");
            }
            UxUseCaseStatementCriteria cri = new UxUseCaseStatementCriteria();
            cri.twProjectId.eq(twProject.getTwId());
            cri.cardId.eq(epicId);
            cri.setProjection(Projections.max("uexcelerListIndex"));
            int indexOnPage = 100;
            Object max = cri.uniqueResult();
            if (max instanceof Number) {
                indexOnPage = ((Number) max).intValue() + 100;
            }
            UxUseCaseStatement model = UxUseCaseStatementDAO.createUxUseCaseStatement();
            model.setActor(spec.getRole());
            model.setFunction(spec.getBusinessObjective());
            model.setBusinessValue(spec.getBusinessValue());
            model.setCardId(epicId);
            model.setModifiedAt(System.currentTimeMillis());
            // Statement ids come from the organization-wide sequencer, not from a
            // database-generated key.
            model.setUseCaseStatementId(OrganizationIdSequencer.getCurrent().nextUseCaseStatementId());
            model.setTwProjectId(twProject.getTwId());
            model.setUexcelerListIndex(indexOnPage);
            UxUseCaseStatementDAO.save(model);
            if (InstanceConfig.isCloudOrEmbedded()) {
                long delta = SizeFormatter.roundSize(4096L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), twProject.getTwId(), delta, true);
            }
            t.commit();
            ScClientController.instance().useCaseStatementCreated(getClientInfo().getProjectId(), model.getCardId(), toDto(model), _clientId);
            return model.getUseCaseStatementId();
        } catch (PersistentException pe) {
            if (t != null) {
                t.rollback();
            }
            throw pe;
        }
    }

    /**
     * Sets backlog placement on the story linked to the given statement by delegating to
     * ScUserStoryResource with the same client id. A statement with no linked story gives
     * BadRequestException. epicId plays no part in the lookup.
     */
    @PUT
    @Path("/{epicId}/userstorylist/{useCaseStatementId}/backlog")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void addUserStoryToBacklog(@PathParam("epicId") int epicId, @PathParam("useCaseStatementId") int useCaseStatementId, boolean backlog) throws PersistentException {
        UxUserStoryCriteria ucri = new UxUserStoryCriteria();
        ucri.useCaseStatementId.eq(useCaseStatementId);
        ucri.setProjection(Projections.property("userStoryId"));
        Object oUserStoryId = ucri.uniqueResult();
        if (oUserStoryId == null) {
            throw new BadRequestException("User story not found.");
        }
        ScUserStoryResource scar = new ScUserStoryResource();
        scar.setClientId(_clientId);
        scar.setBacklogPlacement(((Number) oUserStoryId).intValue(), backlog);
    }
    
    /**
     * Creates a story under the epic from a summary alone. Description, statement and release are
     * left null, and two freshly generated ids fill the tw and baggage ids.
     */
    @POST
    @Path("/{epicId}/userstory")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public ScUserStoryDTO createUserStory(@PathParam("epicId") final int epicId, String summary) throws PersistentException {
        PersistentTransaction t = null;
        try {
            final PersistentManager pm = VPServerDesignPersistentManager.instance();
            t = pm.getSession().beginTransaction();
            
            final int projectId = getClientInfo().getProjectId();
            ScUserStoryDTO result = createUserStoryImpl(projectId, epicId, summary, null, null, null, IdGenerator.generate(), IdGenerator.generate(), getClientInfo().getUserInfoId());
            // Notifications follow the commit. The push of the refreshed epic card has its own try
            // block, so a failure there is only logged and the stored story is still returned.
            t.commit();
            ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
            ScClientController.instance().epicUserStoryCreated(projectId, epicId, result, _clientId);
            try {
                ScCard epic = loadEpic(epicId);
                ScClientController.instance().storyMapCardUpdated(projectId, (short) 3, ScStoryMapResource.toDto(epic), _clientId);
            } catch (PersistentException pe) {
                ErrorLogger.logError(pe);
            }
            return result;
        } catch (PersistentException pe) {
            if (t != null) {
                t.rollback();
            }
            throw pe;
        }
    }
    
    /**
     * REST entry that reorders without a release, so every story it moves has its release cleared.
     */
    @PUT
    @Path("/{epicId}/userstory/reorder")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void reorderUserStory(@PathParam("epicId") final int epicId, final int[] orderedIds, @QueryParam("beforeId") final Integer beforeId) throws PersistentException {
        reorderUserStory(epicId, orderedIds, null, beforeId);
    }
    
    /**
     * Moves the listed stories, in the given order, into the epic or user task and places them in
     * front of beforeId, or at the end when beforeId is null. A null or empty list is rejected
     * before any transaction starts.
     */
    public void reorderUserStory(final int epicId, final int[] orderedIds, Integer releaseId, final Integer beforeId) throws PersistentException {
        if (orderedIds == null || orderedIds.length == 0) {
            throw new BadRequestException("Missing user stories.");
        }
        PersistentTransaction t = null;
        try {
            final PersistentManager pm = VPServerDesignPersistentManager.instance();
            t = pm.getSession().beginTransaction();
            final ScClientInfo clientInfo = getClientInfo();
            Set<ScCard> cardsToUpdate = reorderUserStoryImpl(orderedIds, getClientInfo().getProjectId(), epicId, releaseId, beforeId, clientInfo.getUserInfoId());
            final int projectId = clientInfo.getProjectId();
            TWProject twProject = TWProjectDAO.loadByProjectId(projectId);
            // Affected card statuses are refreshed and clients are told of the reorder only when
            // the project's story map structure is not mode 1. In mode 1 the change is stored and
            // only the project-modified signal is sent.
            boolean storyMapPersistable = StoryMapStructureHelper.getStoryMapStructure(twProject) == 1;
            Set<ScCardDTO> dtos = new HashSet<ScCardDTO>();
            if (!storyMapPersistable && !cardsToUpdate.isEmpty()) {
                for (ScCard card : cardsToUpdate) {
                    // Only cards whose status refreshStatus reports as changed are collected for a
                    // card-update broadcast.
                    if (CardStatusUpdater.refreshStatus(card)) {
                        dtos.add(ScStoryMapResource.toDto(card));
                    }
                }
            }
            t.commit();
            ProjectSessionRegistry.getInstance().notifyProjectModified(projectId);
            if (!storyMapPersistable) {
                ScClientController.instance().epicUserStoryReordered(clientInfo.getProjectId(), orderedIds, epicId, beforeId, _clientId);
                if (!dtos.isEmpty()) {
                    for (ScCardDTO dto : dtos) {
                        ScClientController.instance().storyMapCardUpdated(clientInfo.getProjectId(), (short) 3, dto, _clientId);
                    }
                }
            }
        } catch (PersistentException pe) {
            if (t != null) {
                t.rollback();
            }
            throw pe;
        }
    }
    
    /**
     * Lists the filter choices for the current project. Type-1 cards and releases are sorted by
     * their list index. Type-2 cards are sorted first by their parent's list index and then by
     * their own, so they come out grouped in parent order.
     */
    @GET
    @Path("/filter-option")
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized(viewer = true)
    public ScUserStoryFilterOptionDTO getUserStoryFilterOption() throws PersistentException {
        ScUserStoryFilterOptionDTO spec = new ScUserStoryFilterOptionDTO();
        final int projectId = getClientInfo().getProjectId();
        ScCardCriteria sc = new ScCardCriteria();
        sc.cardType.eq((short) 1);
        sc.projectId.eq(projectId);
        sc.listIndex.order(true);
        ScCard[] activities = sc.listScCard();
        ScCardDTO[] dtoActivities = new ScCardDTO[activities.length];
        for (int j = 0; j < activities.length; ++j) {
            ScCard activity = activities[j];
            ScCardDTO dto = new ScCardDTO();
            dto.setId(activity.getCardId());
            dto.setName(activity.getName());
            dtoActivities[j] = dto;
        }
        spec.setActivities(dtoActivities);
        ScCardCriteria cri = new ScCardCriteria();
        cri.cardType.eq((short) 2);
        cri.projectId.eq(projectId);
        cri.createParentCriteria().listIndex.order(true);
        cri.listIndex.order(true);
        ScCard[] sequences = cri.listScCard();
        ScCardDTO[] dtoSequences = new ScCardDTO[sequences.length];
        for (int j = 0; j < sequences.length; ++j) {
            ScCard sequence = sequences[j];
            ScCardDTO dto = new ScCardDTO();
            dto.setId(sequence.getCardId());
            dto.setName(sequence.getName());
            dtoSequences[j] = dto;
        }
        spec.setUserTasks(dtoSequences);
        ScReleaseCriteria ri = new ScReleaseCriteria();
        ri.projectId.eq(projectId);
        ri.listIndex.order(true);
        ScRelease[] releases = ri.listScRelease();
        ScReleaseDTO[] dtoReleases = new ScReleaseDTO[releases.length];
        for (int j = 0; j < releases.length; ++j) {
            ScRelease release = releases[j];
            dtoReleases[j] = new ScReleaseDTO();
            dtoReleases[j].setId(release.getReleaseId());
            dtoReleases[j].setName(release.getName());
        }
        spec.setReleases(dtoReleases);
        return spec;
    }
    
    /**
     * Runs inside the caller's transaction and returns the cards whose set of stories changed, so
     * the caller can refresh their status.
     */
    public static Set<ScCard> reorderUserStoryImpl(int[] orderedIds, int projectId, int epicId, Integer releaseId, Integer beforeId, int userInfoId) throws PersistentException {
        Set<ScCard> cardsChanged = new HashSet<ScCard>();
        ScCard epic;
        epic = loadEpicOrUserTask(epicId);
        UxUserStoryCriteria cri = new UxUserStoryCriteria();
        // Ids with no matching story are skipped below. The allocation count is the number of
        // stories found, not the number of ids sent.
        cri.userStoryId.in(orderedIds);
        UxUserStory[] models = cri.listUxUserStory();
        Map<Integer, UxUserStory> ids = new HashMap<Integer, UxUserStory>();
        for (UxUserStory u : models) {
            ids.put(u.getUserStoryId(), u);
        }
        ScRelease release = null;
        // The release is looked up within the project. An unknown release id, like a null one,
        // leaves release null, and every moved story's release is cleared.
        if (releaseId != null) {
            ScReleaseCriteria rcri = new ScReleaseCriteria();
            rcri.releaseId.eq(releaseId);
            rcri.projectId.eq(projectId);
            release = rcri.uniqueScRelease();
        }
        // Example: three stories appended to a list whose max index is 500 get 600, 700 and 800.
        int[] indexOnPage = allocateUserStoryListIndex(epicId, beforeId, models.length);
        int index = indexOnPage[0];
        int step = indexOnPage[1];
        long currentMillis = System.currentTimeMillis();
        for (int id : orderedIds) {
            UxUserStory u = ids.get(id);
            if (u != null) {
                ScCard before = u.getEpic();
                // A story coming from another card is relinked, logged and stripped of its
                // milestone, and both the old and the new card are recorded as changed.
                if (before != epic) {
                    u.setEpic(epic);
                    UxLogHelper.epicChanged(u, userInfoId, before == null ? null : before.getCardId(), epic.getCardId());
                    u.setMilestoneId(null);
                    cardsChanged.add(before);
                    cardsChanged.add(epic);
                }
                u.setUseCaseListIndex(index);
                u.setRelease(release);
                u.setModifiedAt(currentMillis);
                // index advances only for stories that were found, so the moved stories take
                // consecutive slots one step apart.
                index += step;
                UxUserStoryDAO.save(u);
            }
        }
        return cardsChanged;
    }
    
    // Returns the first list index to use and the step between consecutive indexes.
    static int[] allocateUserStoryListIndex(int epicId, Integer beforeId, int count) throws PersistentException {
        // Works like allocateUseCaseListIndex, but for stories: it is scoped by epic card, counts
        // only stories not flagged deleted, and beforeId names the story the new items go in front
        // of. Example: neighbours at 100 and 400 with count 2 give step 300/3 = 100 and start 200,
        // so the items take 200 and 300.
        int step;
        int previous = step = 100;
        UxUserStoryCriteria cri = new UxUserStoryCriteria();
        cri.createEpicCriteria().cardId.eq(epicId);
        cri.deleted.eq(false);
        if (beforeId != null) {
            UxUserStoryDetachedCriteria ucri = new UxUserStoryDetachedCriteria();
            ucri.createEpicCriteria().cardId.eq(epicId);
            ucri.userStoryId.eq(beforeId.intValue());
            ucri.setProjection(Projections.property("useCaseListIndex"));
            cri.useCaseListIndex.le(ucri);
            cri.useCaseListIndex.order(false);
            cri.setProjection(Projections.property("useCaseListIndex"));
            cri.setMaxResults(2);
            List<?> fromTo = cri.list();
            // A beforeId that is unknown, or outside this epic, falls back to appending after the
            // current maximum.
            if (fromTo.size() == 0) {
                beforeId = null;
            } else {
                int next;
                if (fromTo.size() == 1) {
                    previous = 0;
                    next = ((Number) fromTo.get(0)).intValue();
                } else {
                    previous = ((Number) fromTo.get(1)).intValue();
                    next = ((Number) fromTo.get(0)).intValue();
                }
                if (next - previous >= 1 + count) {
                    step = (next - previous) / (1 + count);
                    previous = previous + step;
                } else {
                    previous = previous + step;
                    UxUserStoryCriteria icri = new UxUserStoryCriteria();
                    icri.createEpicCriteria().cardId.eq(epicId);
                    icri.deleted.eq(false);
                    icri.useCaseListIndex.ge(next);
                    for (UxUserStory u : icri.listUxUserStory()) {
                        u.setUseCaseListIndex(u.getUseCaseListIndex() + step * count);
                        UxUserStoryDAO.save(u);
                    }
                }
            }
        }
        if (beforeId == null) {
            UxUserStoryCriteria ecri = new UxUserStoryCriteria();
            ecri.createEpicCriteria().cardId.eq(epicId);
            ecri.deleted.eq(false);
            ecri.setProjection(Projections.max("useCaseListIndex"));
            Object max = ecri.uniqueResult();
            if (max instanceof Number) {
                previous = ((Number) max).intValue() + step;
            }
        }
        return new int[] { previous, step };
    }
    
    /**
     * Creates and saves a story within the caller's transaction, adds the rounded disk usage in
     * cloud or embedded mode, and returns the story's DTO. twId and bagId are stored as given.
     */
    public static ScUserStoryDTO createUserStoryImpl(int projectId, Integer epicId, String summary, String description, 
            Integer useCaseStatementId, Integer releaseId, String twId, String bagId, int userInfoId) throws PersistentException {
        long now = System.currentTimeMillis();
        TWProject twProject = TWProjectDAO.loadByProjectId(projectId);
        if (twProject == null) {
            throw new InternalServerErrorException("Project not found.");
        }
        UxUserStory model = createUserStoryWithoutTx(epicId, summary, description, useCaseStatementId, releaseId, twId, bagId, userInfoId, now, twProject);
        if (InstanceConfig.isCloudOrEmbedded()) {
            long delta = SizeFormatter.roundSize(4096L);
            InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), twProject.getTwId(), delta, true);
        }
        return ScUserStoryResource.toDto(model);
    }

    public static UxUserStory createUserStoryWithoutTx(Integer epicId, String summary, String description,
            Integer useCaseStatementId, Integer releaseId, String twId, String bagId, int userInfoId, long now, TWProject twProject)
            throws PersistentException {
        // A non-null epicId must name a type-3 card, or NotFoundException is thrown before
        // anything is written.
        ScCard epic = epicId == null ? null : loadEpic(epicId);
        UxUserStoryCriteria cri = new UxUserStoryCriteria();
        // The new story's index follows the maximum among non-deleted stories of the same epic
        // within the project. When epicId is null, it follows the maximum among stories with no
        // epic.
        if (epicId == null) {
            cri.epicId.isNull();
        } else {
            cri.createEpicCriteria().cardId.eq(epicId);
        }
        cri.deleted.eq(false);
        cri.twProjectId.eq(twProject.getTwId());
        cri.setProjection(Projections.max("useCaseListIndex"));
        int indexOnPage = 100;
        Object max = cri.uniqueResult();
        if (max instanceof Number) {
            indexOnPage = ((Number) max).intValue() + 100;
        }
        // The display user id comes from the project's own counter: a counter of 41 yields a user
        // id formatted from 42, and 42 is saved back to the project.
        String userId = NumberUtil.format(twProject.getLastUserStoryUserIdValue() + 1L);
        twProject.setLastUserStoryUserIdValue(twProject.getLastUserStoryUserIdValue() + 1L);
        TWProjectDAO.save(twProject);
        
        UxUserStory model = UxUserStoryDAO.createUxUserStory();
        model.setEpic(epic);
        model.setName(summary);
        model.setDescription(description);
        model.setUserId(userId);
        // The numeric story id is separate from the display user id and comes from the
        // organization-wide sequencer.
        model.setUserStoryId(OrganizationIdSequencer.getCurrent().nextUserStoryId());
        model.setBaggageId(bagId);
        model.setVpId(twId);
        model.setModelId(twId);
        model.setTwProjectId(twProject.getTwId());
        model.setUseCaseListIndex(indexOnPage);
        // A new story takes the project's status with the lowest projectListIndex.
        model.setStatus(getDefaultStatus(twProject.getTwId()));
        model.setUseCaseStatementId(useCaseStatementId);
        // A release id is matched within the project; with no match the release is set to null.
        if (releaseId != null) {
            ScReleaseCriteria rcri = new ScReleaseCriteria();
            rcri.releaseId.eq(releaseId);
            rcri.projectId.eq(twProject.getProjectId());
            model.setRelease(rcri.uniqueScRelease());
        }
        model.setModifiedAt(now);
        // Exactly one creation log entry is written, chosen in this order of priority: from a
        // statement, then in an epic, then general.
        if (useCaseStatementId != null) {
            UxLogHelper.createUserStoryFromUseCaseStatement(model, userInfoId, useCaseStatementId);
        } else if (epicId != null) {
            UxLogHelper.createUserStoryInEpic(model, userInfoId, epicId);
        } else {
            UxLogHelper.createGeneralUserStory(model, userInfoId);
        }
        if (!UxUserStoryDAO.save(model)) {
            throw new InternalServerErrorException("Save UxUserStory failed.");
        }
        // An epic whose status is 2 is set to status 1 when it gains a story; other statuses are
        // left alone.
        if (epic != null && epic.getStatus() == 2) {
            epic.setStatus(1);
            epic.setModifiedAt(System.currentTimeMillis());
            ScCardDAO.save(epic);
        }
        return model;
    }
    
    /**
     * Returns the statusId of the project's status with the lowest projectListIndex, reading only
     * one row.
     */
    public static short getDefaultStatus(String twProjectId) throws PersistentException {
        UxUserStoryStatusCriteria cri = new UxUserStoryStatusCriteria();
        cri.twProjectId.eq(twProjectId);
        cri.projectListIndex.order(true);
        cri.setProjection(Projections.property("statusId"));
        cri.setMaxResults(1);
        Number value = (Number) cri.uniqueResult();
        return value.shortValue();
    }

    /**
     * Update callback that copies role, business objective and business value from the DTO onto a use
     * case statement, then broadcasts the updated statement once the change is committed.
     */
    static class UseCaseStatementUpdateDelegate implements UpdateDelegate<UxUseCaseStatement> {
        /**
         * Kept so that postCommit can reach the caller's client info, client id and toDto after
         * the transaction ends.
         */
        final ScEpicResource resource;
        final ScUseCaseStatementDTO dto;

        UseCaseStatementUpdateDelegate(ScEpicResource scEpicResource, ScUseCaseStatementDTO scUseCaseStatementDTO) {
            this.resource = scEpicResource;
            this.dto = scUseCaseStatementDTO;
        }

        @Override // com.vp.vpserver.server.uexceler.rest.UpdateDelegate
        public boolean perform(UxUseCaseStatement useCaseStatement) throws PersistentException {
            useCaseStatement.setActor(this.dto.getRole());
            useCaseStatement.setFunction(this.dto.getBusinessObjective());
            useCaseStatement.setBusinessValue(this.dto.getBusinessValue());
            // Always returns true, so the update is never refused.
            return true;
        }

        @Override // com.vp.vpserver.server.uexceler.rest.UpdateDelegate
        public void postCommit(UxUseCaseStatement useCaseStatement) throws PersistentException {
            // The DTO is rebuilt after commit, so its backlog flag reflects a story created or
            // renamed in the same request.
            ScClientController.instance().useCaseStatementUpdated(this.resource.getClientInfo().getProjectId(), useCaseStatement.getCardId(), this.resource.toDto(useCaseStatement), this.resource._clientId);
        }
    }

    /**
     * Update callback that moves a use case statement to the given position and broadcasts the reorder
     * once the change is committed.
     */
    static class UseCaseStatementReorderDelegate implements UpdateDelegate<UxUseCaseStatement> {
        final ScEpicResource resource;
        /**
         * Holds the id of the statement to move in front of, or null to move to the end; the
         * reorder broadcast sends this same value.
         */
        final Integer index;

        UseCaseStatementReorderDelegate(ScEpicResource scEpicResource, Integer num) {
            this.resource = scEpicResource;
            this.index = num;
        }

        @Override // com.vp.vpserver.server.uexceler.rest.UpdateDelegate
        public boolean perform(UxUseCaseStatement statement) throws PersistentException {
            // Exactly one list index is requested at the target position, and the first value returned
            // is stored.
            statement.setUexcelerListIndex(this.resource.allocateUseCaseListIndex(statement.getTwProjectId(), statement.getCardId(), this.index, 1)[0]);
            return true;
        }

        @Override // com.vp.vpserver.server.uexceler.rest.UpdateDelegate
        public void postCommit(UxUseCaseStatement statement) throws PersistentException {
            ScClientController.instance().useCaseStatementReordered(this.resource.getClientInfo().getProjectId(), statement.getCardId(), statement.getUseCaseStatementId(), this.index, this.resource._clientId);
        }
    }

    /**
     * Deferred task that broadcasts the deletion of the given story to clients in the current project.
     */
    static class UserStoryDeletedNotifier implements Runnable {
        final ScEpicResource resource;
        final int storyId;

        UserStoryDeletedNotifier(ScEpicResource scEpicResource, int storyId) {
            this.resource = scEpicResource;
            this.storyId = storyId;
        }

        @Override // java.lang.Runnable
        public void run() {
            // Runs after commit and reads the project id from client info at that time.
            ScClientController.instance().userStoryDeleted(this.resource.getClientInfo().getProjectId(), this.storyId, this.resource._clientId);
        }
    }

    /**
     * Deferred task for a story created under an epic. It announces the project change and the new
     * story, then pushes the refreshed epic card.
     */
    static class EpicUserStoryCreatedNotifier implements Runnable {
        final ScEpicResource resource;
        final ScUserStoryDTO dto;
        final int epicId;
        /**
         * Holds the project id passed in by updateUseCaseStatementImpl, which serves both the
         * project-modified signal and the broadcasts.
         */
        final int twProjectId;

        EpicUserStoryCreatedNotifier(ScEpicResource scEpicResource, int twProjectId, int epicId, ScUserStoryDTO scUserStoryDTO) {
            this.resource = scEpicResource;
            this.twProjectId = twProjectId;
            this.epicId = epicId;
            this.dto = scUserStoryDTO;
        }

        @Override // java.lang.Runnable
        public void run() {
            ProjectSessionRegistry.getInstance().notifyProjectModified(this.twProjectId);
            ScClientController.instance().epicUserStoryCreated(this.twProjectId, this.epicId, this.dto, this.resource._clientId);
            // The story map update is done last and any failure in it is only logged, so the
            // notifications before it have already been sent.
            try {
                ScClientController.instance().storyMapCardUpdated(this.twProjectId, (short) 3, ScStoryMapResource.toDto(ScEpicResource.loadEpic(this.epicId)), this.resource._clientId);
            } catch (PersistentException ex) {
                ErrorLogger.log(ex);
            }
        }
    }

    /**
     * Deferred task that broadcasts the DTO of an updated story to clients, except the client that
     * made the change.
     */
    static class UserStoryUpdatedNotifier implements Runnable {
        final ScEpicResource resource;
        final ScUserStoryDTO dto;
        final int projectId;

        UserStoryUpdatedNotifier(ScEpicResource scEpicResource, int projectId, ScUserStoryDTO scUserStoryDTO) {
            this.resource = scEpicResource;
            this.projectId = projectId;
            this.dto = scUserStoryDTO;
        }

        @Override // java.lang.Runnable
        public void run() {
            ScClientController.instance().userStoryUpdated(this.projectId, this.dto, this.resource._clientId);
        }
    }
}
