/*
 * Provides static lookup, query and persistence helpers for TWMergeRequest records, with id
 * lookups and HQL queries scoped to the organization returned by
 * InstanceConfig.getDefaultOrganizationId(). Each overload without a session argument takes the
 * current session from VPServerDesignPersistentManager and forwards to the matching overload that
 * takes one, so the session-taking methods hold the real logic. The query methods build one HQL
 * string, made of the entity alias, the organization filter, an optional condition and an optional
 * ordering. The list, first-match and iterate variants differ only in how they consume that
 * query's result. Failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWMergeRequestDAO {
    /**
     * Uses the manager's current session. Any exception from the session overload is printed again
     * and wrapped in a new PersistentException, including a PersistentException that overload
     * already threw, so callers can see nested causes.
     */
    public static TWMergeRequest loadTWMergeRequestByORMID(int twmergerequestid) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return loadTWMergeRequestByORMID(session, twmergerequestid);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Differs from the load-based lookup only in delegating to the session overload that uses
     * session.get.
     */
    public static TWMergeRequest getTWMergeRequestByORMID(int twmergerequestid) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return getTWMergeRequestByORMID(session, twmergerequestid);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * The lock mode is passed through unchanged to the session overload, which applies it when
     * fetching the row.
     */
    public static TWMergeRequest loadTWMergeRequestByORMID(int twmergerequestid, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return loadTWMergeRequestByORMID(session, twmergerequestid, lockMode);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Get-based counterpart of the locked load lookup; the lock mode reaches session.get
     * unchanged.
     */
    public static TWMergeRequest getTWMergeRequestByORMID(int twmergerequestid, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return getTWMergeRequestByORMID(session, twmergerequestid, lockMode);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Loads by id through session.load, then hides records owned by another organization. For
     * example, if the default organization id is 1 and the stored orgId is 4, the caller gets
     * null, the same answer as for a missing row.
     */
    public static TWMergeRequest loadTWMergeRequestByORMID(PersistentSession session, int twmergerequestid) throws PersistentException {
        try {
        	TWMergeRequest twMergeRequest = (TWMergeRequest) session.load(com.vp.vpserver.server.model.TWMergeRequest.class, Integer.valueOf(twmergerequestid));
        	// Guard so that a null result is passed back before getOrgId would dereference it.
        	if(twMergeRequest == null) return twMergeRequest;
        	// With Hibernate's load, which can hand back an uninitialised proxy, this read is what
        	// fetches the row, so a missing id surfaces here as an exception that is wrapped
        	// below.
        	if(twMergeRequest.getOrgId() != InstanceConfig.getDefaultOrganizationId()) return null;
            return twMergeRequest;
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * session.get returns null for an unknown id. Together with the organization check, a null
     * result therefore means the record is either absent or belongs to another organization.
     */
    public static TWMergeRequest getTWMergeRequestByORMID(PersistentSession session, int twmergerequestid) throws PersistentException {
        try {
        	TWMergeRequest twMergeRequest = (TWMergeRequest) session.get(com.vp.vpserver.server.model.TWMergeRequest.class, Integer.valueOf(twmergerequestid));
        	if(twMergeRequest == null) return twMergeRequest;
        	if(twMergeRequest.getOrgId() != InstanceConfig.getDefaultOrganizationId()) return null;
            return twMergeRequest;
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * The lock is requested as part of the fetch, before the organization check decides whether
     * the record is returned.
     */
    public static TWMergeRequest loadTWMergeRequestByORMID(PersistentSession session, int twmergerequestid, LockMode lockMode) throws PersistentException {
        try {
        	TWMergeRequest twMergeRequest = (TWMergeRequest) session.load(com.vp.vpserver.server.model.TWMergeRequest.class, Integer.valueOf(twmergerequestid), lockMode);
        	if(twMergeRequest == null) return twMergeRequest;
        	if(twMergeRequest.getOrgId() != InstanceConfig.getDefaultOrganizationId()) return null;
            return twMergeRequest;
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Locked get variant; its null and organization handling match the unlocked session overload.
     */
    public static TWMergeRequest getTWMergeRequestByORMID(PersistentSession session, int twmergerequestid, LockMode lockMode) throws PersistentException {
        try {
        	TWMergeRequest twMergeRequest = (TWMergeRequest) session.get(com.vp.vpserver.server.model.TWMergeRequest.class, Integer.valueOf(twmergerequestid), lockMode);
        	if(twMergeRequest == null) return twMergeRequest;
        	if(twMergeRequest.getOrgId() != InstanceConfig.getDefaultOrganizationId()) return null;
            return twMergeRequest;
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * condition and orderBy may each be null to leave out the And or Order By clause.
     */
    public static List queryTWMergeRequest(String condition, String orderBy) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return queryTWMergeRequest(session, condition, orderBy);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    public static List queryTWMergeRequest(String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return queryTWMergeRequest(session, condition, orderBy, lockMode);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Array form of queryTWMergeRequest, run in the manager's current session.
     */
    public static TWMergeRequest[] listTWMergeRequestByQuery(String condition, String orderBy) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return listTWMergeRequestByQuery(session, condition, orderBy);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    public static TWMergeRequest[] listTWMergeRequestByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return listTWMergeRequestByQuery(session, condition, orderBy, lockMode);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Builds the HQL text in a fixed order: the entity with alias TWMergeRequest, the mandatory
     * organization filter, an optional And condition, then an optional Order By. For example, with
     * default organization 2, condition "TWMergeRequest.requestStatus = 0" and orderBy
     * "TWMergeRequest.requestAt desc", the text becomes From
     * com.vp.vpserver.server.model.TWMergeRequest as TWMergeRequest Where TWMergeRequest.orgId = 2
     * And TWMergeRequest.requestStatus = 0 Order By TWMergeRequest.requestAt desc.
     */
    public static List queryTWMergeRequest(PersistentSession session, String condition, String orderBy) throws PersistentException {
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWMergeRequest as TWMergeRequest");
        sb.append(" Where TWMergeRequest.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
        // condition is inserted as raw HQL, so it must refer to properties through the
        // TWMergeRequest alias. Because And binds tighter than Or, a condition with a top-level Or
        // needs its own parentheses to stay inside the organization filter.
        if(condition != null)
            sb.append(" And ").append(condition);
        if(orderBy != null)
            sb.append(" Order By ").append(orderBy);
        try {
            Query query = session.createQuery(sb.toString());
            // list reads every matching row at once; no match yields an empty list.
            return query.list();
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Builds the same HQL text as the overload without a lock mode.
     */
    public static List queryTWMergeRequest(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWMergeRequest as TWMergeRequest");
        sb.append(" Where TWMergeRequest.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
        if(condition != null)
            sb.append(" And ").append(condition);
        if(orderBy != null)
            sb.append(" Order By ").append(orderBy);
        try {
            Query query = session.createQuery(sb.toString());
            // The alias string must match the "as TWMergeRequest" in the query text, or the lock
            // mode is attached to an alias the query does not declare.
            query.setLockMode("TWMergeRequest", lockMode);
            return query.list();
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Converts the query list into a typed array sized to the list, so an empty result gives a
     * zero-length array rather than null.
     */
    public static TWMergeRequest[] listTWMergeRequestByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
        try {
            List list = queryTWMergeRequest(session, condition, orderBy);
            return (TWMergeRequest[]) list.toArray(new TWMergeRequest[list.size()]);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    public static TWMergeRequest[] listTWMergeRequestByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            List list = queryTWMergeRequest(session, condition, orderBy, lockMode);
            return (TWMergeRequest[]) list.toArray(new TWMergeRequest[list.size()]);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    public static TWMergeRequest loadTWMergeRequestByQuery(String condition, String orderBy) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return loadTWMergeRequestByQuery(session, condition, orderBy);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    public static TWMergeRequest loadTWMergeRequestByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return loadTWMergeRequestByQuery(session, condition, orderBy, lockMode);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Runs the full list query and returns its first element, or null when nothing matches. All
     * matching rows are still fetched, and orderBy decides which record comes first when several
     * match.
     */
    public static TWMergeRequest loadTWMergeRequestByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
        TWMergeRequest[] twmergerequests = listTWMergeRequestByQuery(session, condition, orderBy);
        if(twmergerequests != null && twmergerequests.length > 0)
            return twmergerequests[0];
        else
            return null;
    }
    
    /**
     * Locked variant; the lock mode applies to every row that the list query reads, not only to
     * the one returned.
     */
    public static TWMergeRequest loadTWMergeRequestByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        TWMergeRequest[] twmergerequests = listTWMergeRequestByQuery(session, condition, orderBy, lockMode);
        if(twmergerequests != null && twmergerequests.length > 0)
            return twmergerequests[0];
        else
            return null;
    }
    
    /**
     * The returned iterator is backed by the manager's current session and is meant to be consumed
     * while that session stays open.
     */
    public static java.util.Iterator iterateTWMergeRequestByQuery(String condition, String orderBy) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return iterateTWMergeRequestByQuery(session, condition, orderBy);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    public static java.util.Iterator iterateTWMergeRequestByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return iterateTWMergeRequestByQuery(session, condition, orderBy, lockMode);
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Uses the same HQL as queryTWMergeRequest, but Hibernate's iterate fetches identifiers first
     * and loads each entity as the iterator advances.
     */
    public static java.util.Iterator iterateTWMergeRequestByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWMergeRequest as TWMergeRequest");
        sb.append(" Where TWMergeRequest.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
        if(condition != null)
            sb.append(" And ").append(condition);
        if(orderBy != null)
            sb.append(" Order By ").append(orderBy);
        try {
            Query query = session.createQuery(sb.toString());
            return query.iterate();
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    public static java.util.Iterator iterateTWMergeRequestByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWMergeRequest as TWMergeRequest");
        sb.append(" Where TWMergeRequest.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
        if(condition != null)
            sb.append(" And ").append(condition);
        if(orderBy != null)
            sb.append(" Order By ").append(orderBy);
        try {
            Query query = session.createQuery(sb.toString());
            query.setLockMode("TWMergeRequest", lockMode);
            return query.iterate();
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Only instantiates the object; nothing is persisted until save is called with the result.
     */
    public static TWMergeRequest createTWMergeRequest() {
        return new com.vp.vpserver.server.model.TWMergeRequest();
    }
    
    /**
     * Delegates to the manager's saveObject. It returns true on success and throws rather than
     * returning false on failure.
     */
    public static boolean save(TWMergeRequest twmergerequest) throws PersistentException {
        try {
            VPServerDesignPersistentManager.instance().saveObject(twmergerequest);
            return true;
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Delegates to the manager's deleteObject; like save, failure throws instead of returning
     * false.
     */
    public static boolean delete(TWMergeRequest twmergerequest) throws PersistentException {
        try {
            VPServerDesignPersistentManager.instance().deleteObject(twmergerequest);
            return true;
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Re-reads the entity's state from the database through the current session, overwriting
     * in-memory changes that have not been saved.
     */
    public static boolean refresh(TWMergeRequest twmergerequest) throws PersistentException {
        try {
            VPServerDesignPersistentManager.instance().getSession().refresh(twmergerequest);
            return true;
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Detaches the entity from the current session, so later changes to it are not tracked or
     * flushed by that session.
     */
    public static boolean evict(TWMergeRequest twmergerequest) throws PersistentException {
        try {
            VPServerDesignPersistentManager.instance().getSession().evict(twmergerequest);
            return true;
        }catch(Exception ex) {
        	ex.printStackTrace();
        	throw new PersistentException(ex);
        }
    }
    
    /**
     * Returns the first entry of the criteria's list, or null when that list is null or empty.
     * Unlike the query methods, this method does no exception wrapping.
     */
    public static TWMergeRequest loadTWMergeRequestByCriteria(TWMergeRequestCriteria twmergerequestCriteria) {
        TWMergeRequest[] twmergerequests = listTWMergeRequestByCriteria(twmergerequestCriteria);
        if(twmergerequests == null || twmergerequests.length == 0) {
            return null;
        }
        return twmergerequests[0];
    }
    
    /**
     * Plain delegation to the criteria object; a null argument throws NullPointerException.
     */
    public static TWMergeRequest[] listTWMergeRequestByCriteria(TWMergeRequestCriteria twmergerequestCriteria) {
        return twmergerequestCriteria.listTWMergeRequest();
    }
    
}
