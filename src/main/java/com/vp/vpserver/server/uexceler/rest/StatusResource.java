/*
 * Serves REST endpoints for a project's user story statuses, with every query scoped by the
 * project id taken from the URL. Updates and deletes run inside a persistent transaction that is
 * rolled back on any failure before the exception propagates. Other clients are told to refresh
 * through RefreshController only after commit. Reordering is a two-step exchange: lock passes the
 * project and the caller's level to ChangeTracker, and unlock writes the new order if it differs
 * and then always releases that pair. checkDeleteStatus and deleteStatus run the same count of
 * non-deleted user stories using a status, and a status can be removed only while that count is
 * zero.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatusDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.shared.uexceler.UxStatusDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.hibernate.LockMode;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.file.RefreshController;
import app.file.ChangeTracker;
import app.profile.Settings;

import util.size.SizeFormatter;

@Path("/projects/{twProjectId}/statues")
public class StatusResource extends UxResource {

    /**
     * Bound from the {twProjectId} segment of the class path; every criteria below filters on it,
     * so each lookup stays within the project named in the URL.
     */
    @PathParam("twProjectId")
    private String projectId;

    /**
     * Overwrites every editable field of one status with the DTO's values and stamps the
     * modification time; the row is found by the path's project and status id. Gives 404 if there
     * is no such status and 500 if the save reports failure, rolling back in both cases.
     */
    @PUT
    @Path("/{statusId}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void updateStatus(@PathParam("statusId") short statusId, UxStatusDTO sub) throws PersistentException {
        PersistentTransaction t = null;
        UxUserStoryStatus status;
        try {
            // The transaction is opened before the query so the pessimistic write lock set below
            // holds the row until commit or rollback, and concurrent updates to the same status
            // are applied one after the other.
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            UxUserStoryStatusCriteria c = new UxUserStoryStatusCriteria();
            c.twProjectId.eq(projectId);
            c.statusId.eq(statusId);
            c.setLockMode(LockMode.PESSIMISTIC_WRITE);

            status = c.uniqueUxUserStoryStatus();

            // The rollback is explicit because NotFoundException and InternalServerErrorException
            // are not PersistentExceptions and so bypass the catch below.
            if (status == null) {
                t.rollback();
                throw new NotFoundException("UxUserStoryStatus #" + sub.getStatusId() + " not found.");
            }
            status.setName(sub.getName());
            status.setDescription(sub.getDescription());
            status.setBgColor(sub.getBgColor());
            status.setFgColor(sub.getFgColor());
            status.setAllConfirmationsCompleted(sub.getAllConfirmationCompleted());
            status.setReadOnly(sub.getReadOnly());
            status.setReadOnlyExceptConfirmations(sub.getReadOnlyExceptConfirmation());
            status.setModifiedAt(System.currentTimeMillis());

            if (!UxUserStoryStatusDAO.save(status)) {
                t.rollback();
                throw new InternalServerErrorException("Save UxUserStoryStatus failed.");
            }
            
            // Runs before commit, so a PersistentException thrown here rolls back the status
            // change as well.
            projectModified(projectId);

            t.commit();
        } catch (PersistentException e) {
            if (t != null) {
                t.rollback();
            }
            throw e;
        }
        
        // Reached only after a successful commit, because every failure path above throws, so
        // status is always assigned here. When the settings' session count is not greater than the
        // stats' count, the stats count is set to the status's modification time.
        Settings settings = getRefreshHash();
        if (settings.getSessionCount() <= settings.getStats().getSessionCount()) {
            settings.getStats().setSessionCount(status.getModifiedAt());
        }
        RefreshController.getInstance().setServersLong(status.getTwProjectId(), status.getModifiedAt());
    }
    
    /**
     * Passes this project id and the caller's level to ChangeTracker.putIfChanged and returns its
     * result as JSON; unlock releases the same project and level pair.
     */
    @PUT
    @Path("/lock")
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public Integer lock() {
        return ChangeTracker.getInstance().putIfChanged(projectId, getRefreshHash().getLevel());
    }

    /**
     * Takes the full list of status ids in the wanted display order and rewrites projectListIndex
     * only from the first position that differs from the stored order. The finally block releases
     * the ChangeTracker entry for this project and level on every exit: a null body, an unchanged
     * order or a failed save.
     */
    @PUT
    @Path("/unlock")
    @Consumes(MediaType.APPLICATION_JSON)
    @Authorized
    public void unlock(short statuses[]) throws PersistentException {
        try {
            if (statuses == null) {
                return;
            }
            
            // If input statuses order and DB statuses order are equal, there is no need to store the
            // input statuses to DB, otherwise store the statuses at DB
            UxUserStoryStatusCriteria c = new UxUserStoryStatusCriteria();
            c.twProjectId.eq(projectId);
            c.projectListIndex.order(true);
            c.setProjection(Projections.projectionList()
                .add(Projections.property("statusId"))
                .add(Projections.property("projectListIndex"))
            );
            // Each row is an Object[] of {statusId, projectListIndex}, sorted by index ascending,
            // and is compared position by position with the input.
            List results = c.list();
            
            boolean update = false;
            int offset = 0;
            // lastIndex is the index the first rewritten status receives, and indexes are spaced
            // by 100. Example: stored 3→100, 5→200, 7→300 and input [3,7,5]. Position 0 matches,
            // so lastIndex becomes 200. Position 1 differs, so offset is 1, and 7 gets 200 and 5
            // gets 300 while 3 keeps 100.
            int lastIndex = 100;
            if (results.size() == statuses.length) {
                for (int i = 0; i < statuses.length; i++) {
                    Object[] data = (Object[]) results.get(i);
                    if (((Number) data[0]).shortValue() != statuses[i]) {
                        update = true;
                        offset = i;
                        break;
                    }
                    lastIndex = ((Number) data[1]).intValue() + 100;
                }
            } else {
                update = true;
            }
            
            // If every position matched, update stays false and nothing is written.
            if (update) {
                PersistentTransaction t = null;
                try {
                    t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
                    
                    c = new UxUserStoryStatusCriteria();
                    c.twProjectId.eq(projectId);
                    // Only the suffix from offset onwards is loaded and renumbered; the matching
                    // prefix keeps its stored indexes.
                    short subStatuses[];
                    if (offset == 0) {
                        subStatuses = statuses;
                    } else {
                        subStatuses = new short[statuses.length-offset];
                        System.arraycopy(statuses, offset, subStatuses, 0, subStatuses.length);
                    }
                    c.statusId.in(subStatuses);
                    UxUserStoryStatus list[] = c.listUxUserStoryStatus();
                    
                    // If the input repeats an id, the later put wins and that status gets the
                    // later index.
                    Map<Short, Integer> idxMap = new HashMap();
                    for (short status : subStatuses) {
                        idxMap.put(status, lastIndex);
                        lastIndex += 100;
                    }
                    for (UxUserStoryStatus status : list) {
                        status.setProjectListIndex(idxMap.get(status.getStatusId()));
                        UxUserStoryStatusDAO.save(status);
                    }
                    
                    projectModified(projectId);

                    t.commit();
                } catch (PersistentException e) {
                    if (t != null) {
                        t.rollback();
                    }
                    throw e;
                }

                // Runs only after commit, so other clients are marked stale only once the new
                // order is stored; this request's _clientId is passed along.
                RefreshController.getInstance().markOthersStaleDelegate(projectId, _clientId);
            }
        } finally {
            ChangeTracker.getInstance().release(projectId, getRefreshHash().getLevel());
        }
    }

    /**
     * Returns true when no non-deleted user story of this project uses the status, which is the
     * same usage check deleteStatus applies; it does not check that the status exists.
     */
    @GET
    @Path("/{statusId}")
    @Produces(MediaType.APPLICATION_JSON)
    @Authorized
    public boolean checkDeleteStatus(@PathParam("statusId") short statusId) throws PersistentException {
        UxUserStoryCriteria uc = UserStoryResource.createNonDeletedUserStoryCriteria();
        uc.twProjectId.eq(projectId);
        uc.status.eq(statusId);
        uc.setProjection(Projections.rowCount());
        int userStoryCount = ((Number) uc.uniqueResult()).intValue();
        return userStoryCount == 0;
    }

    @DELETE
    @Path("/{statusId}")
    @Authorized
    public void deleteStatus(@PathParam("statusId") short statusId) throws PersistentException {
        Settings settings = getRefreshHash();
        boolean isDeleteCurrentProject = settings.getTrack() != null && projectId.equals(settings.getTrack().getName());
        
        UxUserStoryStatusCriteria c = new UxUserStoryStatusCriteria();
        c.twProjectId.eq(projectId);
        c.statusId.eq(statusId);
        // The lookup and the usage count run before the transaction opens, so a missing status
        // gives 404 and a status still in use gives 400, with nothing to roll back.
        UxUserStoryStatus s = c.uniqueUxUserStoryStatus();
        if (s == null) {
            throw new NotFoundException("UxUserStoryStatus #" + statusId + " not found.");
        }
        
        UxUserStoryCriteria uc = UserStoryResource.createNonDeletedUserStoryCriteria();
        uc.twProjectId.eq(projectId);
        uc.status.eq(statusId);
        uc.setProjection(Projections.rowCount());
        int userStoryCount = ((Number) uc.uniqueResult()).intValue();
        if (userStoryCount > 0) {
            throw new BadRequestException("Cannot delete status used by user stories.");
        }
        
        PersistentTransaction t = null;
        try {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            
            long byteCount = 0;
            // The name is read before deletion so the log entry can still record it.
            String statusName = s.getName();
            if (!UxUserStoryStatusDAO.delete(s)) {
                t.rollback();
                throw new InternalServerErrorException("Delete UxUserStoryStatus failed.");
            }
            
            UxLogHelper.statusDeleted(projectId, statusId, statusName);
            
            projectModified(projectId);

            // On cloud or embedded instances the project's recorded disk usage is adjusted:
            // byteCount starts at 0 and drops to -4096 for the removed status, and that delta is
            // converted to quota units before being accumulated.
            if (InstanceConfig.isCloudOrEmbedded()) {
                byteCount = byteCount - 4096L;
                long deltaUnits = SizeFormatter.toQuotaUnits(byteCount);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), projectId, deltaUnits, true);
            }

            t.commit();
        } catch (PersistentException e) {
            if (t != null) {
                t.rollback();
            }
            throw e;
        }
        
        // Notifies other clients only after commit, naming the caller by the settings' name.
        RefreshController.getInstance().markOthersStale(projectId, settings.getName());
    }
}
