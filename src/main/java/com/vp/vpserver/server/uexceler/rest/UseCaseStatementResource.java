/*
 * Serves the /ucstatements REST endpoints that change a project's use case statements: reordering,
 * moving by one place, editing actor, function and business value, deleting, turning a statement
 * into a use case, and building a DTO with linked user stories. Order is kept in
 * uexcelerListIndex, which full renumbering and appending set in steps of 100 so later moves can
 * often fit into a gap. Each write opens a transaction on the session from
 * VPServerDesignPersistentManager, locks the rows it changes with PESSIMISTIC_WRITE, calls
 * projectModified before commit, and then tells RefreshController. Single-field edits pass a
 * delegate to updateUseCaseStatementImpl, which reports 304 when the delegate changed nothing.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseCriteria;
import com.vp.vpserver.server.model.UxUseCaseDAO;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementCriteria;
import com.vp.vpserver.server.model.UxUseCaseStatementDAO;
import com.vp.vpserver.server.model.UxUseCaseStatementDetachedCriteria;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.shared.uexceler.UxUseCaseDetailDTO;
import com.vp.vpserver.shared.uexceler.UxUseCaseStatementDTO;
import com.vp.vpserver.shared.uexceler.UxUserStoryBasicDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.hibernate.LockMode;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.file.RefreshController;
import app.file.SyncWorker;
import app.file.UxUseCaseService;
import app.profile.Settings;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;

@Path("/ucstatements")
public class UseCaseStatementResource extends UxResource {

    public UseCaseStatementResource()
    {}

    /**
     * _clientId is inherited from UxResource and is later passed to
     * RefreshController.markOthersFlagged with the project id.
     */
    public UseCaseStatementResource(String clientId)
    {
        _clientId = clientId;
    }

    /**
     * Injected from the {useCaseStatementId} path segment for the per-statement PUT endpoints and
     * read by updateUseCaseStatementImpl; deleteUseCaseStatement takes its own parameter of the
     * same name instead.
     */
    @PathParam("useCaseStatementId")
    private int useCaseStatementId;

    /**
     * reorder 只提供簡單的服務，傳入的 UC step id 不作進一步檢查。
     */
    @SuppressWarnings("unused")
    @PUT @Path("/reorder")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void reorderUseCaseStatement(Collection<Integer> beingMovedUseCaseStatementIds, @QueryParam("beforeUcsId") final Integer targetUcStepId)
        throws PersistentException
    {
        UxUseCaseStatementCriteria criteria;
        // Loads the steps to move in ascending list order, so they keep their relative order
        // wherever they land.
        criteria = new UxUseCaseStatementCriteria();
        criteria.uexcelerListIndex.order(true);
        criteria.useCaseStatementId.in(beingMovedUseCaseStatementIds.toArray(new Integer[beingMovedUseCaseStatementIds.size()]));
        UxUseCaseStatement[] beingMovedSteps = criteria.listUxUseCaseStatement();
        // None of the given ids matched a statement, so there is nothing to move and 304 is
        // returned.
        if (beingMovedSteps.length == 0) {
            throw new WebApplicationException(Response.Status.NOT_MODIFIED);
        }
        // The project is taken from the first moved step, and every later query is limited to that
        // project.
        String projectId = beingMovedSteps[0].getTwProjectId();
        if (targetUcStepId != null) {
            // Subquery that yields the list index of the target step, so the steps are placed just
            // before it.
            UxUseCaseStatementDetachedCriteria beforeStepCriteria = new UxUseCaseStatementDetachedCriteria();
            beforeStepCriteria.useCaseStatementId.eq(targetUcStepId);
            beforeStepCriteria.setProjection(Projections.property("uexcelerListIndex"));

            criteria = new UxUseCaseStatementCriteria();
            criteria.twProjectId.eq(projectId);
            {
                // Descending order with le(target index) and at most 2 results gives the target's
                // own index first and then the next lower index in the project, if one exists.
                criteria.uexcelerListIndex.order(false);
                criteria.uexcelerListIndex.le(beforeStepCriteria);
            }
            criteria.setProjection(Projections.property("uexcelerListIndex"));
            criteria.setMaxResults(2);
            List<?> indexes = criteria.list();

            int end = 0;
            int start = 0;
            if (indexes.size() == 0) {
                // should not happen
                throw new InternalServerErrorException();
            }
            else if (indexes.size() == 1) {
                // The target is the lowest in the project, so end stays 0 and the free range runs
                // from 0 up to the target.
                start = ((Number)indexes.get(0)).intValue();
            }
            else
            {
                assert(indexes.size() == 2);
                start = ((Number)indexes.get(0)).intValue();
                end = ((Number)indexes.get(1)).intValue();
            }

            // Checks whether the open range between end and start has enough free integers.
            // Example: end 300, start 500, three steps: 199 >= 3, gap = 200 / 4 = 50, so the steps
            // get 350, 400 and 450, all below the target.
            if (start - end - 1 >= beingMovedSteps.length) {
                int gap = (start - end) / (beingMovedSteps.length + 1);
                reindexStatements(beingMovedSteps, end + gap, gap);
            } else {
                // Not enough room between the two indexes, so the whole project is renumbered from
                // 100 in steps of 100.
                criteria = new UxUseCaseStatementCriteria();
                criteria.uexcelerListIndex.order(true);
                criteria.twProjectId.eq(projectId);
                UxUseCaseStatement[] statements = criteria.listUxUseCaseStatement();
                List<UxUseCaseStatement> merged = new ArrayList<UxUseCaseStatement>();
                for (UxUseCaseStatement statement : statements) {
                    // The moved steps are inserted as a block right before the target step; the
                    // contains check below then skips statements already placed in merged.
                    if (statement.getUseCaseStatementId() == targetUcStepId) {
                        for (UxUseCaseStatement p : beingMovedSteps) {
                            merged.add(p);
                        }
                    }
                    if (!merged.contains(statement)) {
                        merged.add(statement);
                    }
                }
                reindexStatements(
                    merged.toArray(new UxUseCaseStatement[merged.size()]), 100, 100
                );
            }
        } else {
            // No target was given, so the steps are appended after the highest index in the
            // project.
            criteria = new UxUseCaseStatementCriteria();
            criteria.twProjectId.eq(projectId);
            criteria.setProjection(Projections.max("uexcelerListIndex"));
            Object max = criteria.uniqueResult();

            int start = 100;
            // max is not a Number when the query returns null, and start then stays at 100.
            if (max instanceof Number) {
                start = ((Number)max).intValue() + 100;
            }
            reindexStatements(beingMovedSteps, start, 100);
        }

        // Runs after the transaction in reindexStatements has committed.
        RefreshController.getInstance().markOthersFlagged(projectId, _clientId);
    }

    /**
     * Gives steps the indexes start, start + gap, start + 2*gap and so on in array order, in one
     * transaction. Example: start 100, gap 100, three steps gives 100, 200, 300. Callers have to
     * pass the steps in the order they should end up in.
     */
    private void reindexStatements(UxUseCaseStatement[] steps, int start, int gap)
        throws PersistentException
    {
        PersistentTransaction t = null;
        try {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            int i = start;

            for (UxUseCaseStatement step : steps) {
                // Refreshing with PESSIMISTIC_WRITE reloads each row and locks it before any index
                // is written, so the new indexes apply to current database state.
                VPServerDesignPersistentManager.instance().getSession().refresh(step, LockMode.PESSIMISTIC_WRITE);
            }

            for (UxUseCaseStatement step : steps) {
                step.setUexcelerListIndex(i);
                UxUseCaseStatementDAO.save(step);
                i += gap;
            }

            // With an empty array nothing is saved, and projectModified is not called.
            if (steps.length > 0) {
                projectModified(steps[0].getTwProjectId());
            }

            t.commit();
        } catch (PersistentException e) {
            if (t != null) {
                t.rollback();
            }
            throw e;
        }
    }

    /**
     * Swaps each selected statement with its neighbour one place up or down in the project's list
     * order, in one transaction.
     */
    @PUT @Path("/move")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void moveUseCaseStatement(int[] useCaseStatementIds, @QueryParam("moveUp") boolean up)
        throws PersistentException
    {
        if (useCaseStatementIds == null || useCaseStatementIds.length == 0) {
            throw new WebApplicationException(Response.Status.NOT_MODIFIED);
        }

        UxUseCaseStatementCriteria criteria;
        criteria = new UxUseCaseStatementCriteria();
        // The first id alone decides the project; an unknown first id ends with 404.
        criteria.useCaseStatementId.eq(useCaseStatementIds[0]);
        criteria.setProjection(Projections.property("twProjectId"));
        String projectId = (String)criteria.uniqueResult();
        if (projectId == null) {
            throw new NotFoundException("#" + useCaseStatementIds[0]);
        }

        PersistentTransaction t = null;
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            t = session.beginTransaction();
            criteria = new UxUseCaseStatementCriteria();
            criteria.uexcelerListIndex.order(true);
            criteria.twProjectId.eq(projectId);
            UxUseCaseStatement[] statements = criteria.listUxUseCaseStatement();
            List<Integer> toBeMoved = new ArrayList<Integer>();

            // Fetch the order (index) of the statements.
            for (int i = 0; i < statements.length; i++) {
                UxUseCaseStatement statement = statements[i];
                for (int useCaseStatementId : useCaseStatementIds) {
                    if (statement.getUseCaseStatementId() == useCaseStatementId) {
                        toBeMoved.add(i);
                        break;
                    }
                }

                if (toBeMoved.size() == useCaseStatementIds.length) {
                    break;
                }
            }

            // Sorting lets the boundary checks look only at the first or last position.
            Collections.sort(toBeMoved);

            // Determine that all the statements can be moved as expected
            int step = 0;
            if (up) {
                if (toBeMoved.get(0) <= 0) {
                    // the first statement is at the first position - cannot move up
                    throw new WebApplicationException(Response.Status.NOT_MODIFIED);
                }
                step = -1;
            } else {
                if (toBeMoved.get(toBeMoved.size() - 1) >= statements.length - 1) {
                    // the last statement is at the last position - cannot move down
                    throw new WebApplicationException(Response.Status.NOT_MODIFIED);
                }
                step = 1;
                // Moving down works from the bottom so a statement does not swap with one that was
                // just moved into its place. Example: positions [2,3] become [3,2]: 3 swaps with
                // 4, then 2 swaps with 3.
                Collections.reverse(toBeMoved);
            }

            // Holds each moved position and its neighbour; the set avoids locking the same row
            // twice when selected statements are adjacent.
            Set<Integer> toBeRefreshed = new HashSet<Integer>();
            for (Integer index : toBeMoved) {
                toBeRefreshed.add(index);
                toBeRefreshed.add(index + step);
            }

            for (Integer index : toBeRefreshed) {
                session.refresh(statements[index], LockMode.PESSIMISTIC_WRITE);
            }

            // Re-index these statements
            for (Integer index : toBeMoved) {
                // Swaps the two stored indexes and saves both rows, then swaps the array entries
                // so later swaps see the new order. Example: moving up positions [1,2]: 1 swaps
                // with 0, then 2 swaps with 1, leaving the pair at 0 and 1.
                int t1 = statements[index + step].getUexcelerListIndex();
                statements[index + step].setUexcelerListIndex(statements[index].getUexcelerListIndex());
                statements[index].setUexcelerListIndex(t1);
                UxUseCaseStatementDAO.save(statements[index]);
                UxUseCaseStatementDAO.save(statements[index + step]);
                UxUseCaseStatement tmp = statements[index];
                statements[index] = statements[index + step];
                statements[index + step] = tmp;
            }

            projectModified(projectId);
            t.commit();
            // The refresh notice goes out only after a successful commit.
            RefreshController.getInstance().markOthersFlagged(projectId, _clientId);
        } catch (PersistentException e) {
            if (t != null) {
                t.rollback();
            }
            throw e;
        }
    }

    @PUT @Consumes(MediaType.APPLICATION_JSON) @Path("{useCaseStatementId}/actor")
    @Authorized
    public void updateActor(final String actor) throws PersistentException
    {
        // Rejects input that is too long before any transaction opens.
        checkTextLength(actor, 255);

        updateUseCaseStatementImpl(new DefaultUpdateDelegate<UxUseCaseStatement>() {
            @Override
            public boolean perform(UxUseCaseStatement ucstatement) throws PersistentException {
                // Returning false makes updateUseCaseStatementImpl roll back and answer 304 when
                // the actor is unchanged.
                if (!actor.equals(ucstatement.getActor())) {
                    ucstatement.setActor(actor);
                    return true;
                }
                return false;
            }
    	});
    }

    /**
     * Returns true only when a linked use case was renamed as well.
     */
    @PUT @Consumes(MediaType.APPLICATION_JSON) @Produces(MediaType.APPLICATION_JSON) @Path("{useCaseStatementId}/function")
    @Authorized
    public boolean updateFunction(final String function, @QueryParam("renameUseCase") boolean renameUseCaseRequested_)
        throws PersistentException
    {
        // Local holder class, because the anonymous delegate can only read effectively final
        // locals and ret.value must be set from inside it.
        class MutableBoolean { boolean value; }

        checkTextLength(function, 255);

        final boolean renameUseCaseRequested = renameUseCaseRequested_;

        MutableBoolean ret = new MutableBoolean();

        updateUseCaseStatementImpl(new DefaultUpdateDelegate<UxUseCaseStatement>() {
            @Override
            public boolean perform(UxUseCaseStatement ucstatement) throws PersistentException {
                String oldFunction = ucstatement.getFunction();
                if (!function.equals(oldFunction)) {
                    ucstatement.setFunction(function);
                    if (renameUseCaseRequested) {
                        if (ucstatement.getUseCaseId() != null) {
                            UxUseCaseCriteria crit = new UxUseCaseCriteria();
                            crit.deleted.eq(false);
                            crit.useCaseId.eq(ucstatement.getUseCaseId());
                            crit.twProjectId.eq(ucstatement.getTwProjectId());
                            crit.setLockMode(LockMode.PESSIMISTIC_WRITE);
                            // The linked use case is loaded only if it is not deleted and belongs
                            // to the statement's project, and its row is locked for the rename.
                            UxUseCase uuc = crit.uniqueUxUseCase();

                            // The use case is renamed only while its name still equals the
                            // statement's old function, so a use case that was renamed on its own
                            // keeps its name.
                            if (uuc != null && oldFunction.equals(uuc.getName())) {
                                uuc.setName(function);
                                uuc.setModifiedAt(System.currentTimeMillis());
                                UxUseCaseDAO.save(uuc);

                                RefreshController.getInstance().applyGroupUpdate(uuc.getTwProjectId(),
                                    uuc.getUseCaseId(), true, uuc.getModifiedAt(), null);

                                // Sync is scheduled for the branch id when the use case has one,
                                // otherwise for the project id.
                                SyncWorker.scheduleSync(InstanceConfig.getDefaultOrganizationId(),
                                    uuc.getTwBranchId() == null ? uuc.getTwProjectId() : uuc.getTwBranchId());

                                ret.value = true;
                            }
                        }
                    }

                    // The statement itself counts as changed even when no use case was renamed.
                    return true;
                }
                return false;
            }
    	});

        return ret.value;
    }

    @PUT @Consumes(MediaType.APPLICATION_JSON) @Path("{useCaseStatementId}/business-value")
    @Authorized
    public void updateBusinessValue(final String businessValue) throws PersistentException
    {
        checkTextLength(businessValue, 255);

        updateUseCaseStatementImpl(new DefaultUpdateDelegate<UxUseCaseStatement>() {
            @Override
            public boolean perform(UxUseCaseStatement ucstatement) throws PersistentException {
                // Same change check as updateActor: an equal value leads to 304.
                if (!businessValue.equals(ucstatement.getBusinessValue())) {
                    ucstatement.setBusinessValue(businessValue);
                    return true;
                }
                return false;
            }
    	});
    }

    /**
     * 檢查 use case statement 存在與否，保存 use case statement，並更新 refresh hash。
     */
    public void updateUseCaseStatementImpl(UpdateDelegate<UxUseCaseStatement> delegate)
        throws PersistentException
    {
        // Loads the statement named by the injected useCaseStatementId with a write lock, lets the
        // delegate change it, and saves it only when the delegate returns true. A missing
        // statement gives 404, no change gives 304, and a failed save gives 500.
        PersistentTransaction transaction = null;
        try {
            transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            UxUseCaseStatement us = UxUseCaseStatementDAO.loadByUseCaseStatementId(
                useCaseStatementId,
                LockMode.PESSIMISTIC_WRITE);

            if (us == null) {
                transaction.rollback();
                throw new NotFoundException("#" + useCaseStatementId);
            }

            if (delegate.perform(us)) {
                // The modified time is set before saving so the refresh timestamps below use the
                // same value.
                us.setModifiedAt(System.currentTimeMillis());
                if (!UxUseCaseStatementDAO.save(us)) {
                    transaction.rollback();
                    ErrorLogger.error("Save use case statement " + useCaseStatementId + " failed.");
                    throw new InternalServerErrorException("Delete UxUseCaseStatement #" + useCaseStatementId + " failed.");
                }
                projectModified(us.getTwProjectId());
                transaction.commit();
            } else {
                transaction.rollback();
                throw new WebApplicationException(Response.Status.NOT_MODIFIED);
            }

            // Runs after commit; the hash stats are updated only when the hash's use case
            // statement timestamp is not above the stats' error count.
            Settings refreshHash = getRefreshHash();
            if (refreshHash.getUseCaseStatementTimestamp() <= refreshHash.getStats().getErrorCount()) {
                // Keep the refresh hash in step with this modification.
                refreshHash.getStats().setErrorCount(us.getModifiedAt());
            }

            // RefreshController gets the project and the statement's new modified time.
            RefreshController.getInstance().updateTimeout(us.getTwProjectId(), us.getModifiedAt());
        } catch (PersistentException e) {
            if (transaction != null) {
                transaction.rollback();
            }
            throw e;
        }
    }

    @DELETE @Path("/{useCaseStatementId}") @Authorized
    public void deleteUseCaseStatement(@PathParam("useCaseStatementId") int useCaseStatementId) throws PersistentException
    {
        // Loaded before the transaction so an unknown id gives 404 without opening a transaction.
        UxUseCaseStatement s = UxUseCaseStatementDAO.loadByUseCaseStatementId(useCaseStatementId);
        if (s == null) {
            throw new NotFoundException("UxUseCaseStatement #" + useCaseStatementId);
        }

        PersistentTransaction transaction = null;
        try {
            transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            if (!UxUseCaseStatementDAO.delete(s)) {
                ErrorLogger.error("Delete use case statement " + useCaseStatementId + " failed.");
                throw new InternalServerErrorException("Delete UxUseCaseStatement #" + useCaseStatementId + " failed.");
            }
            projectModified(s.getTwProjectId());

            // Only in cloud or embedded instances is the project's trunk disk usage lowered, by a
            // negative delta built with SizeFormatter.toStorageSize.
            if (InstanceConfig.isCloudOrEmbedded()) {
                long delta = -SizeFormatter.toStorageSize(4096L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(
                    InstanceConfig.getDefaultOrganizationId(),
                    s.getTwProjectId(),
                    delta, true);
            }

            // The deleted statement's fields are read from the loaded object and passed to
            // UxLogHelper before commit.
            UxLogHelper.useCaseStatementDeleted(
                s.getTwProjectId(),
                useCaseStatementId,
                s.getActor(),
                s.getFunction(),
                s.getBusinessValue());
            transaction.commit();
        } catch (PersistentException e) {
            if (transaction != null) {
                transaction.rollback();
            }
            throw e;
        }

        // Runs after the try block, so it happens only when no exception was thrown.
        RefreshController.getInstance().markOthersFlagged(s.getTwProjectId(), _clientId);
    }

    /**
     * Creates a use case from the use case statement and links them.
     */
    @POST @Path("/transit-to-use-case") @Consumes(MediaType.APPLICATION_JSON) @Produces(MediaType.APPLICATION_JSON) @Authorized
    public UxUseCaseDetailDTO transitUseCaseStatementToUseCase(
        int useCaseStatementId, @QueryParam("name") String name, @QueryParam("modelId") String modelId)
            throws PersistentException
    {
        UxUseCaseStatement s = UxUseCaseStatementDAO.loadByUseCaseStatementId(useCaseStatementId);
        if (s == null) {
            throw new NotFoundException("#" + useCaseStatementId);
        }

        // 若已經轉過了而且沒有刪除則擲出 exception
        if (s.getUseCaseId() != null) {
            UxUseCase uuc = UxUseCaseDAO.loadByUseCaseId(s.getUseCaseId());
            if (uuc != null && !uuc.getDeleted()) {
                throw new BadRequestException("Already transited");
            }
        }

        PersistentTransaction t = null;
        try {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            Settings refreshHash = getRefreshHash();
            // The refresh hash is passed to saveUseCase only when its track name equals the
            // statement's project id.
            boolean sameProject = refreshHash.getTrack() != null &&
                refreshHash.getTrack().getName().equals(s.getTwProjectId());

            UxUseCaseService sav = new UxUseCaseService(s.getTwProjectId());
            // The use case takes its name from the name query parameter, or from the statement's
            // function when the parameter is absent; track label and level come from the refresh
            // hash.
            UxUseCaseDetailDTO dto = sav.saveUseCase(name == null ? s.getFunction() : name, null,
                modelId,
                refreshHash.getTrack() == null ? null : refreshHash.getTrack().getLabel(),
                refreshHash.getLevel(),
                false,
                sameProject ? refreshHash : null);

            if (dto == null) {
                t.rollback();
                ErrorLogger.error("Transit use case statement " + useCaseStatementId + " failed.");
                throw new InternalServerErrorException("Create UxUseCase failed.");
            }

            // The link is stored in the same transaction as the new use case, so a failed save
            // rolls back both.
            s.setUseCaseId(dto.getUseCaseId());
            s.setModifiedAt(System.currentTimeMillis());
            if (!UxUseCaseStatementDAO.save(s)) {
                t.rollback();
                ErrorLogger.error("Transit use case statement " + useCaseStatementId + " failed.");
                throw new InternalServerErrorException("Save UxUseCaseStatement #" + useCaseStatementId + " failed.");
            }

            projectModified(s.getTwProjectId());
            t.commit();

            // The hash stats are updated only for the same project as in saveUseCase, and only
            // when the hash's use case statement timestamp is not above the stats' error count.
            if (sameProject && refreshHash.getUseCaseStatementTimestamp() <= refreshHash.getStats().getErrorCount()) {
                refreshHash.getStats().setErrorCount(s.getModifiedAt());
            }

            RefreshController.getInstance().updateTimeout(s.getTwProjectId(), s.getModifiedAt());

            return dto;
        } catch (PersistentException ex) {
            if (t != null) {
                // A failing rollback is logged and swallowed so the original exception is the one
                // rethrown.
                try {
                    t.rollback();
                } catch (PersistentException e) {
                    ErrorLogger.logException(e);
                }
            }
            throw ex;
        }
    }

    /**
     * Copies the statement fields into a DTO. The use case id is set only when that use case still
     * exists and is not deleted, and the DTO gets basic entries for the statement's non-deleted
     * user stories in the same project.
     */
    static UxUseCaseStatementDTO toDTO(UxUseCaseStatement us) throws PersistentException
    {
        UxUseCaseStatementDTO u = new UxUseCaseStatementDTO();
        u.setModelId(us.getModelId());
        u.setActor(us.getActor());
        u.setBusinessValue(us.getBusinessValue());
        u.setFunction(us.getFunction());

        if (us.getUseCaseId() != null) {
            UxUseCase ucase = UxUseCaseDAO.loadByUseCaseId(us.getUseCaseId());
            if (ucase != null && !ucase.getDeleted()) {
                u.setUseCaseId(us.getUseCaseId());
            }
        }

        u.setUseCaseStatementId(us.getUseCaseStatementId());

        UxUserStoryCriteria crit = UserStoryResource.createNonDeletedUserStoryCriteria();
        crit.useCaseStatementId.eq(us.getUseCaseStatementId());
        crit.twProjectId.eq(us.getTwProjectId());
        crit.userStoryId.order(true);

        // ordered by id
        UxUserStory[] stories = crit.listUxUserStory();
        // With no stories setUserStories is never called, so the DTO keeps its default value
        // instead of an empty array.
        if (stories.length > 0) {
            UxUserStoryBasicDTO[] dtos = new UxUserStoryBasicDTO[stories.length];
            for (int i = 0; i < dtos.length; ++i) {
                dtos[i] = new UxUserStoryBasicDTO();
                dtos[i].setName(stories[i].getName());
                dtos[i].setModelId(stories[i].getModelId());
                dtos[i].setUserStoryId(stories[i].getUserStoryId());
            }
            u.setUserStories(dtos);
        }

        return u;
    }
}
