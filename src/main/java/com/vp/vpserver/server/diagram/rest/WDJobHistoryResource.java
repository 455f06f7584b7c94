/*
 * Exposes REST endpoints under /job-history to create, read, page, count, change the status of and
 * delete job history rows, and pushes change events to in-process listeners. Each write runs in
 * its own persistent transaction, and only after commit are listeners told "add", "change" or
 * "delete" with the row id. Listeners live in a static map shared across requests, keyed by
 * context id plus an optional user id; the key with a null user id is looked up for every event,
 * whoever submitted the job. Status values travel as shorts and are mapped through the nested
 * Status enum, whose stage timestamps decide which updates are applied.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.model.JobHistory;
import com.vp.vpserver.server.model.JobHistoryCriteria;
import com.vp.vpserver.server.model.JobHistoryDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.shared.webdiagram.WDJobHistoryDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.diskusage.OrganizationIdSequencer;

import v.AppLog.ErrorLogger;

@Path("/job-history")
public class WDJobHistoryResource extends WDResource {

    /**
     * Shared by all instances and threads; notifyListeners reads it without locking, while the two
     * static mutators below lock the class so a key's list is created once and dropped only when
     * empty.
     */
    private static ConcurrentMap<ListenerKey, Vector<JobHistoryListener>> listenersByKey = new ConcurrentHashMap<ListenerKey, Vector<JobHistoryListener>>();

    /**
     * Registers a listener for one context and user; pass a null userId to hear about every
     * submitter's jobs. The lookup-then-put below is not atomic on its own, which is why this
     * method and removeJobHistoryListener are synchronized. The same listener added twice is
     * called twice.
     */
    public static synchronized void addJobHistoryListener(int contextId, Integer userId, JobHistoryListener listener) {
        ListenerKey listenerKey = new ListenerKey(contextId, userId);
        Vector<JobHistoryListener> listeners = listenersByKey.get(listenerKey);
        if (listeners == null) {
            listeners = new Vector<JobHistoryListener>();
            listenersByKey.put(listenerKey, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Removes one occurrence of the listener and, when the list becomes empty, drops the key so
     * the map does not keep empty lists. A key that was never registered is ignored.
     */
    public static synchronized void removeJobHistoryListener(int contextId, Integer userId, JobHistoryListener listener) {
        ListenerKey listenerKey = new ListenerKey(contextId, userId);
        Vector<JobHistoryListener> listeners = listenersByKey.get(listenerKey);
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            listenersByKey.remove(listenerKey);
        }
    }

    // Notifies listeners registered for all users and those registered for the job's submitter
    private static void notifyListeners(Integer jobCreatorId, String eventType, int jobId) {
        try {
            int contextId = InstanceConfig.getDefaultOrganizationId();
            // The context is always the default organization id, so a listener registered under
            // any other context id is never reached from here.
            ListenerKey[] listenerKeys = new ListenerKey[] { new ListenerKey(contextId, null), new ListenerKey(contextId, jobCreatorId) };
            for (ListenerKey listenerKey : listenerKeys) {
                Vector<JobHistoryListener> listeners = listenersByKey.get(listenerKey);
                if (listeners == null) {
                    continue;
                }
                // Iterating a snapshot array lets a listener add or remove listeners during its
                // call without a ConcurrentModificationException from the Vector.
                for (JobHistoryListener listener : listeners.toArray(new JobHistoryListener[0])) {
                    if (listener == null) {
                        continue;
                    }
                    // Each listener's failure is logged and ignored, so one failing listener
                    // neither stops the others nor fails a request whose change is already
                    // committed.
                    try {
                        listener.call(eventType, jobId);
                    } catch (Exception e) {
                        ErrorLogger.logIgnored(e);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logIgnored(e);
        }
    }

    /**
     * Copies all eight persisted fields into the transfer object; toEntity is its inverse, and
     * both must change together when a field is added.
     */
    private static WDJobHistoryDTO toDto(JobHistory jobHistory) {
        WDJobHistoryDTO jobHistoryData = new WDJobHistoryDTO();
        jobHistoryData.setId(jobHistory.getHistoryId());
        jobHistoryData.setType(jobHistory.getType());
        jobHistoryData.setStatus(jobHistory.getStatus());
        jobHistoryData.setSubmitAt(jobHistory.getSubmitAt());
        jobHistoryData.setSubmitBy(jobHistory.getSubmitBy());
        jobHistoryData.setStartAt(jobHistory.getStartAt());
        jobHistoryData.setCompleteAt(jobHistory.getCompleteAt());
        jobHistoryData.setData(jobHistory.getData());
        return jobHistoryData;
    }

    /**
     * Builds a new entity through the DAO and copies the id too, so saveJobHistory must set the id
     * on the DTO before calling this.
     */
    private static JobHistory toEntity(WDJobHistoryDTO dto) {
        JobHistory jobHistory = JobHistoryDAO.createJobHistory();
        jobHistory.setHistoryId(dto.getId());
        jobHistory.setType(dto.getType());
        jobHistory.setStatus(dto.getStatus());
        jobHistory.setSubmitAt(dto.getSubmitAt());
        jobHistory.setSubmitBy(dto.getSubmitBy());
        jobHistory.setStartAt(dto.getStartAt());
        jobHistory.setCompleteAt(dto.getCompleteAt());
        jobHistory.setData(dto.getData());
        return jobHistory;
    }

    /**
     * Builds a query that selects only the eight listed columns and has Hibernate's aliasToBean
     * fill a new JobHistory per row by matching each alias to a property, so every alias must
     * equal a JobHistory property name. Used by the single and paged reads; update and delete
     * build a plain JobHistoryCriteria and save or delete the rows it returns.
     */
    private static JobHistoryCriteria createCriteria() throws PersistentException {
        JobHistoryCriteria criteria = new JobHistoryCriteria();
        criteria.setProjection(Projections.projectionList().add(Projections.property("historyId"), "historyId")
                .add(Projections.property("type"), "type")
                .add(Projections.property("status"), "status")
                .add(Projections.property("submitAt"), "submitAt")
                .add(Projections.property("submitBy"), "submitBy")
                .add(Projections.property("startAt"), "startAt")
                .add(Projections.property("completeAt"), "completeAt")
                .add(Projections.property("data"), "data")
        );
        criteria.setResultTransformer(Transformers.aliasToBean(JobHistory.class));
        return criteria;
    }

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.TEXT_PLAIN)
    public int createJobHistory(WDJobHistoryDTO jobHistoryData) throws PersistentException {
        // Callers may be a user or the render server; the new id is returned as plain text.
        validateUserOrRenderServer();
        return saveJobHistory(jobHistoryData).getHistoryId();
    }

    private JobHistory saveJobHistory(WDJobHistoryDTO dto) throws PersistentException {
        // Any id sent by the client is replaced with the next value from the organization
        // sequencer before the entity is built.
        dto.setId(OrganizationIdSequencer.getCurrent().nextHistoryId());
        PersistentTransaction transaction = null;
        try {
            transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            JobHistory jobHistory = toEntity(dto);
            JobHistoryDAO.save(jobHistory);

            transaction.commit();

            // Reached only after a successful commit; a failed save rolls back, rethrows and
            // notifies no one.
            notifyListeners(jobHistory.getSubmitBy(), "add", jobHistory.getHistoryId());
            return jobHistory;
        } catch (PersistentException e) {
            ErrorLogger.logError(e);
            if (transaction != null) {
                transaction.rollback();
            }
            throw e;
        }
    }

    /**
     * The body is a JSON filter such as {"id":{"in":[3,8]}}; status is the target short code and
     * time the event time in milliseconds, with null or 0 meaning the server clock.
     */
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    public void updateJobHistoryStatus(String criteria, @QueryParam("status") Short status, @QueryParam("time") Long time) throws PersistentException {
        validateUserOrRenderServer();
        updateStatuses(criteria, status, time);
    }

    /**
     * Moves matched rows to a new status and stamps that stage's time field, but only when the
     * row's current stage time is not later than the update time, so a late-arriving request
     * cannot move a job back. Returns only the rows actually changed, which are then announced as
     * "change".
     */
    private List<JobHistory> updateStatuses(String criteria, Short value, Long currentTime) throws PersistentException {
        PersistentTransaction transaction = null;
        try {
            transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            JobHistoryCriteria linCriteria = new JobHistoryCriteria();

            JsonParser parser = new JsonParser();
            // getAsJsonObject throws on a body that is not a JSON object; that and the
            // BadRequestException below are runtime exceptions, caught at the end so the
            // transaction is rolled back.
            JsonObject filter = parser.parse(criteria).getAsJsonObject();
            if (filter != null && filter.has("id")) {
                JsonObject label = filter.get("id").getAsJsonObject();
                if (label.has("in")) {
                    JsonArray array = label.get("in").getAsJsonArray();
                    int[] data = new int[array.size()];
                    for (int i = 0; i < data.length; ++i) {
                        data[i] = array.get(i).getAsInt();
                    }
                    linCriteria.historyId.in(data);
                }
            }

            // Checked inside the transaction: a missing status or an unknown code such as 9 ends
            // the request with a bad request after rollback.
            Status statusToUpdate = value == null ? null : Status.fromValue(value);
            if (statusToUpdate == null) {
                throw new BadRequestException("invalid status " + value);
            }

            long now;
            // A time of 0 is treated like no time, so the epoch itself can never be used as the
            // update time.
            if (currentTime != null && currentTime != 0) {
                now = currentTime.longValue();
            } else {
                now = System.currentTimeMillis();
            }

            List<JobHistory> result = new ArrayList<JobHistory>();
            for (JobHistory history : linCriteria.listJobHistory()) {
                long itemTime;

                // Each row is compared using the time of its current stage: submitAt for Pending,
                // startAt for Processing, completeAt for Completed or Failed. A stored code that
                // maps to no status uses now, which passes the check below.
                Status curStatus = Status.fromValue(history.getStatus());
                if (Status.Pending == curStatus) {
                    itemTime = history.getSubmitAt();
                } else if (Status.Processing == curStatus) {
                    itemTime = history.getStartAt();
                } else if (Status.Completed == curStatus) {
                    itemTime = history.getCompleteAt();
                } else if (Status.Failed == curStatus) {
                    itemTime = history.getCompleteAt();
                } else {
                    itemTime = now;
                }

                // Skip entries whose current state is newer than the requested update
                if (itemTime > now) {
                    // Example: a row completed at 1000 and an update timed 900 is skipped and left
                    // unchanged; an update timed 1000 or later is applied, since equal times pass.
                    continue;
                }

                // Only the new stage's time field is set to now; the other stage times keep their
                // earlier values.
                history.setStatus(statusToUpdate.getValue());
                if (Status.Pending == statusToUpdate) {
                    history.setSubmitAt(now);
                } else if (Status.Processing == statusToUpdate) {
                    history.setStartAt(now);
                } else if (Status.Completed == statusToUpdate) {
                    history.setCompleteAt(now);
                } else if (Status.Failed == statusToUpdate) {
                    history.setCompleteAt(now);
                } else {
                    continue;
                }

                JobHistoryDAO.save(history);
                result.add(history);
            }
            // Listeners are notified only after commit, one "change" event per updated row in
            // query order.
            transaction.commit();

            for (JobHistory updatedItem : result) {
                notifyListeners(updatedItem.getSubmitBy(), "change", updatedItem.getHistoryId());
            }
            return result;
        } catch (PersistentException e) {
            ErrorLogger.logError(e);
            if (transaction != null) {
                transaction.rollback();
            }
            throw e;
        } catch (RuntimeException e) {
            if (transaction != null) {
                transaction.rollback();
            }
            throw e;
        }
    }

    /**
     * Any validated user may read a single row by id; an id with no row gives a not-found response
     * from findJobHistory.
     */
    @GET
    @Path("{historyId}")
    @Produces(MediaType.APPLICATION_JSON)
    public WDJobHistoryDTO getJobHistory(@PathParam("historyId") int historyId) throws PersistentException {
        validateAndGetUserInfoId();
        return toDto(findJobHistory(historyId));
    }

    private JobHistory findJobHistory(int id) throws PersistentException {
        JobHistoryCriteria criteria = createCriteria();
        criteria.historyId.eq(id);
        JobHistory existingJobHistory = criteria.uniqueJobHistory();
        if (existingJobHistory == null) {
            throw new NotFoundException();
        }
        return existingJobHistory;
    }

    /**
     * from and limit become the query's first result and max results; leaving either out removes
     * that bound, so a request with neither returns every row, ordered on submitAt.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public WDJobHistoryDTO[] listJobHistories(@QueryParam("from") Integer offset, @QueryParam("limit") Integer limit) throws PersistentException {
        validateAndGetUserInfoId();
        List<WDJobHistoryDTO> list = new ArrayList<WDJobHistoryDTO>();
        for (JobHistory jobHistory : queryJobHistories(offset, limit)) {
            list.add(toDto(jobHistory));
        }
        return list.toArray(new WDJobHistoryDTO[list.size()]);
    }

    private JobHistory[] queryJobHistories(Integer from, Integer limit) throws PersistentException {
        JobHistoryCriteria criteria = createCriteria();
        if (from != null) {
            criteria.setFirstResult(from);
        }
        if (limit != null) {
            criteria.setMaxResults(limit);
        }
        criteria.submitAt.order(false);
        return criteria.listJobHistory();
    }

    @GET
    @Path("/count")
    public int getJobHistoryCount(@QueryParam("status") List<String> statusNames) throws PersistentException {
        validateAndGetUserInfoId();
        return countByStatus(statusNames);
    }

    /**
     * Status names are matched case-insensitively and unknown names are dropped, so
     * ["completed","bogus"] becomes the single code 2. The count is the length of the fully loaded
     * row list, not a database count query.
     */
    private int countByStatus(List<String> statusNames) throws PersistentException {
        List<Short> statusList = new ArrayList<Short>();
        if (statusNames != null) {
            for (String statusName : statusNames) {
                Status status = Status.fromName(statusName);
                if (status != null) {
                    statusList.add(status.getValue());
                }
            }
        }

        JobHistoryCriteria criterial = new JobHistoryCriteria();
        criterial.status.in(statusList.toArray(new Short[statusList.size()]));
        return criterial.listJobHistory().length;
    }

    /**
     * The body is a JSON filter object on id and/or status; deleteJobHistories decides how missing
     * parts are defaulted.
     */
    @DELETE
    @Consumes(MediaType.APPLICATION_JSON)
    public void deleteJobHistory(String criteria) throws PersistentException {
        validateAndGetUserInfoId();
        deleteJobHistories(criteria);
    }

    /**
     * Deletes rows matching an id list and/or a finished status, then announces each as "delete"
     * after commit.
     */
    private List<JobHistory> deleteJobHistories(String criteriaString) throws PersistentException {
        PersistentTransaction transaction = null;
        try {
            transaction = VPServerDesignPersistentManager.instance().getSession().beginTransaction();

            JobHistoryCriteria criteria = new JobHistoryCriteria();

            JsonParser parser = new JsonParser();
            JsonObject filter = parser.parse(criteriaString).getAsJsonObject();
            if (filter != null) {
                List<Object> idList = new ArrayList<Object>();

                if (filter.has("id")) {
                    JsonObject idFilter = filter.get("id").getAsJsonObject();
                    if (idFilter.has("in")) {
                        JsonArray array = idFilter.get("in").getAsJsonArray();
                        int size = array.size();
                        for (int i = 0; i < size; ++i) {
                            int data = array.get(i).getAsInt();
                            idList.add(data);
                        }
                    }
                }

                List<Object> statuses = new ArrayList<Object>();

                // Only finished jobs may be deleted by status
                if (filter.has("status")) {
                    JsonObject statusFilter = filter.get("status").getAsJsonObject();
                    if (statusFilter.has("eq")) {
                        // Pending (0) or Processing (1) in eq is ignored rather than rejected,
                        // leaving the status part of the filter empty.
                        Status status = Status.fromValue(statusFilter.get("eq").getAsShort());
                        if (status != null && (Status.Completed == status || Status.Failed == status)) {
                            statuses.add(status.getValue());
                        }
                    }
                }

                // With neither an id list nor an accepted status, deletion falls back to Completed
                // rows. Examples: {"status":{"eq":1}} deletes all Completed rows;
                // {"id":{"in":[4,5]}} deletes rows 4 and 5 whatever their status; adding
                // "status":{"eq":3} to that also requires them to be Failed.
                if (statuses.isEmpty() && idList.isEmpty()) {
                    statuses.add(Status.Completed.getValue());
                }

                // The restrictions are ANDed, so when both are present a row must be in the id
                // list and have a listed status.
                Conjunction conjunction = Restrictions.conjunction();

                if (!idList.isEmpty()) {
                    conjunction.add(Restrictions.in("historyId", idList));
                }

                if (!statuses.isEmpty()) {
                    conjunction.add(Restrictions.in("status", statuses));
                }

                criteria.add(conjunction);
            }

            // Each row is deleted individually through the DAO inside the one transaction, so a
            // failure part-way rolls back the whole batch.
            JobHistory[] histories = criteria.listJobHistory();
            List<JobHistory> result = new ArrayList<JobHistory>();
            for (JobHistory history : histories) {
                JobHistoryDAO.delete(history);
                result.add(history);
            }
            transaction.commit();

            for (JobHistory deletedItem : result) {
                notifyListeners(deletedItem.getSubmitBy(), "delete", deletedItem.getHistoryId());
            }
            return result;
        } catch (PersistentException e) {
            ErrorLogger.logError(e);
            if (transaction != null) {
                transaction.rollback();
            }
            throw e;
        } catch (RuntimeException e) {
            if (transaction != null) {
                transaction.rollback();
            }
            throw e;
        }
    }

    /**
     * Receives the event name ("add", "change" or "delete") and the affected history id; it runs
     * on the thread of the request that made the change, after commit.
     */
    @FunctionalInterface
    public interface JobHistoryListener {
        void call(String eventType, int jobHistoryId);
    }

    /**
     * Map key of context id and optional user id. Equality compares hashes of the text
     * "contextId_userId", so (5, null) hashes the text "5_null"; equals and hashCode must stay in
     * step for map lookups to work.
     */
    static class ListenerKey {
        private final int contextId;
        private final Integer userId;

        public ListenerKey(int contextId, Integer userId) {
            this.contextId = contextId;
            this.userId = userId;
        }

        @Override
        public int hashCode() {
            return (contextId + "_" + userId).hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof ListenerKey && hashCode() == obj.hashCode();
        }
    }

    /**
     * Status names and the short codes held in the status column; codes 0 to 3 are persisted, so
     * they must not be renumbered.
     */
    enum Status {

        Pending("Pending", (short) 0),
        Processing("Processing", (short) 1),
        Completed("Completed", (short) 2),
        Failed("Failed", (short) 3);

        private final String name;
        private final short value;

        Status(String name, short value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public short getValue() {
            return value;
        }

        /**
         * Case-insensitive match; null or an unknown name returns null, which callers treat as no
         * match.
         */
        public static Status fromName(String name) {
            if (Status.Pending.getName().equalsIgnoreCase(name)) {
                return Status.Pending;
            }
            if (Status.Processing.getName().equalsIgnoreCase(name)) {
                return Status.Processing;
            }
            if (Status.Completed.getName().equalsIgnoreCase(name)) {
                return Status.Completed;
            }
            if (Status.Failed.getName().equalsIgnoreCase(name)) {
                return Status.Failed;
            }
            return null;
        }

        /**
         * Returns null for codes outside 0 to 3; each caller here handles that null before using
         * the result.
         */
        public static Status fromValue(short value) {
            if (Status.Pending.getValue() == value) {
                return Status.Pending;
            }
            if (Status.Processing.getValue() == value) {
                return Status.Processing;
            }
            if (Status.Completed.getValue() == value) {
                return Status.Completed;
            }
            if (Status.Failed.getValue() == value) {
                return Status.Failed;
            }
            return null;
        }
    }

}
