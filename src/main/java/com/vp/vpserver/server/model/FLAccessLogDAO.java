/*
 * Static data-access helpers for FLAccessLog rows, working through a Hibernate-backed
 * PersistentSession and limiting every ID lookup and HQL query to the organization returned by
 * InstanceConfig.getDefaultOrganizationId(). Each overload without a session argument fetches the
 * current session from VPServerDesignPersistentManager and delegates to its session-taking twin.
 * Callers that pass a session explicitly can share it across several calls. The list, single-row
 * and iterator queries all build the same HQL string, with the organization filter first and the
 * caller's condition and ordering appended. Most methods print a failure and rethrow it wrapped in
 * PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class FLAccessLogDAO {
	/**
	 * Gets the shared session and delegates. A PersistentException thrown by the delegate is
	 * itself caught here and wrapped a second time in a new PersistentException.
	 */
	public static FLAccessLog loadFLAccessLogByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadFLAccessLogByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same delegation as the load overload, but the delegate reads through session.get instead of
	 * session.load.
	 */
	public static FLAccessLog getFLAccessLogByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getFLAccessLogByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLAccessLog loadFLAccessLogByORMID(int id, LockMode load_method) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadFLAccessLogByORMID(session, id, load_method);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLAccessLog getFLAccessLogByORMID(int id, LockMode load_method) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getFLAccessLogByORMID(session, id, load_method);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLAccessLog loadFLAccessLogByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			FLAccessLog flAccessLog = (FLAccessLog) session.load(com.vp.vpserver.server.model.FLAccessLog.class, Integer.valueOf(id));
                        // Returns the entity only when it belongs to the default organization. A
                        // row owned by another organization comes back as null, just like an
                        // absent row, so callers cannot tell the two apart.
                        if(flAccessLog == null || flAccessLog.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
                            return flAccessLog;
                        }
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLAccessLog getFLAccessLogByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// session.get yields null for an unknown id, and the null branch below passes that
			// straight through to the caller.
			FLAccessLog flAccessLog = (FLAccessLog) session.get(com.vp.vpserver.server.model.FLAccessLog.class, Integer.valueOf(id));
			if(flAccessLog == null || flAccessLog.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
                            return flAccessLog;
                        }
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static FLAccessLog loadFLAccessLogByORMID(PersistentSession session, int id, LockMode load_method) throws PersistentException {
		try {
			// Same organization rule as the two-argument load; load_method is handed to the
			// session unchanged.
			FLAccessLog flAccessLog = (FLAccessLog) session.load(com.vp.vpserver.server.model.FLAccessLog.class, Integer.valueOf(id),load_method);
			if(flAccessLog == null || flAccessLog.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
                            return flAccessLog;
                        }
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static FLAccessLog getFLAccessLogByORMID(PersistentSession session, int id, LockMode load_method) throws PersistentException {
		try {
			FLAccessLog flAccessLog = (FLAccessLog) session.get(com.vp.vpserver.server.model.FLAccessLog.class, Integer.valueOf(id), load_method);
			if(flAccessLog == null || flAccessLog.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
                            return flAccessLog;
                        }
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the raw, untyped List of FLAccessLog entities produced by the session-taking
	 * overload below.
	 */
	public static List queryFLAccessLog(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryFLAccessLog(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryFLAccessLog(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryFLAccessLog(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of queryFLAccessLog; the session-taking overload sets the rules for the result.
	 */
	public static FLAccessLog[] listFLAccessLogByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listFLAccessLogByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLAccessLog[] listFLAccessLogByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listFLAccessLogByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryFLAccessLog(PersistentSession session, String condition, String orderBy) throws PersistentException {
        // Builds HQL that always restricts to the default organization before any caller filter.
        // Example: condition "FLAccessLog.id > 5" and orderBy "FLAccessLog.id" give From ... as
        // FLAccessLog Where FLAccessLog.orgId = N And FLAccessLog.id > 5 Order By FLAccessLog.id.
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.FLAccessLog as FLAccessLog");
                sb.append(" Where FLAccessLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// condition is spliced in as raw HQL after And, so it must refer to the alias FLAccessLog.
		// And binds tighter than Or, so a condition containing Or needs its own parentheses to
		// stay inside the organization filter. A null condition is skipped.
		if (condition != null)
			sb.append(" And ").append(condition);
		// orderBy is likewise raw HQL; null leaves the result order to the database.
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
                
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryFLAccessLog(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.FLAccessLog as FLAccessLog");
                sb.append(" Where FLAccessLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
                
		try {
			Query query = session.createQuery(sb.toString());
			// The alias passed here must match the "FLAccessLog" alias declared in the From clause
			// above, because the lock mode is keyed by alias.
			query.setLockMode("FLAccessLog", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLAccessLog[] listFLAccessLogByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			// The raw List is assigned to a typed List without a check. An empty result becomes a
			// zero-length array rather than null.
			List<FLAccessLog> list = queryFLAccessLog(session, condition, orderBy);
			return list.toArray(new FLAccessLog[list.size()]);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLAccessLog[] listFLAccessLogByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List<FLAccessLog> list = queryFLAccessLog(session, condition, orderBy, lockMode);
			return list.toArray(new FLAccessLog[list.size()]);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLAccessLog loadFLAccessLogByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadFLAccessLogByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLAccessLog loadFLAccessLogByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadFLAccessLogByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLAccessLog loadFLAccessLogByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Fetches the whole matching list and keeps only its first element, so orderBy decides
		// which row is returned, and no match returns null. Example: three rows ordered by
		// FLAccessLog.id desc return the one with the highest id.
		FLAccessLog[] flAccessLogs = listFLAccessLogByQuery(session, condition, orderBy);
		if (flAccessLogs != null && flAccessLogs.length > 0)
			return flAccessLogs[0];
		else
			return null;
	}
	
	public static FLAccessLog loadFLAccessLogByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		FLAccessLog[] flAccessLogs = listFLAccessLogByQuery(session, condition, orderBy, lockMode);
		if (flAccessLogs != null && flAccessLogs.length > 0)
			return flAccessLogs[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateFLAccessLogByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateFLAccessLogByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateFLAccessLogByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateFLAccessLogByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as queryFLAccessLog, but Query.iterate returns an iterator that reads
	 * entities through the session as it advances. The session must therefore stay open until
	 * iteration ends.
	 */
	public static java.util.Iterator iterateFLAccessLogByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.FLAccessLog as FLAccessLog");
        sb.append(" Where FLAccessLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
                
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.Iterator iterateFLAccessLogByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.FLAccessLog as FLAccessLog");
        sb.append(" Where FLAccessLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
                
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("FLAccessLog", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Returns a new, unsaved entity, and nothing here sets its orgId. Unless the caller sets it to
	 * the default organization, the ID lookups and queries in this class will not return the row
	 * once saved.
	 */
	public static FLAccessLog createFLAccessLog() {
		return new com.vp.vpserver.server.model.FLAccessLog();
	}
	
	/**
	 * Persistence goes through the manager rather than a passed-in session. The result is true on
	 * success and never false, since any failure throws.
	 */
	public static boolean save(FLAccessLog flAccessLog) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(flAccessLog);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(FLAccessLog flAccessLog) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(flAccessLog);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the entity's state from the database into the given instance, replacing in-memory
	 * changes that have not been flushed.
	 */
	public static boolean refresh(FLAccessLog flAccessLog) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(flAccessLog);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the instance from the current session, so that session no longer tracks or flushes
	 * later changes to it.
	 */
	public static boolean evict(FLAccessLog flAccessLog) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(flAccessLog);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first entry of the criteria result, or null when the result is null or empty.
	 * Unlike the HQL methods, this path adds no orgId restriction itself and neither catches nor
	 * wraps exceptions.
	 */
	public static FLAccessLog loadFLAccessLogByCriteria(FLAccessLogCriteria flAccessLogCriteria) {
		FLAccessLog[] flAccessLogs = listFLAccessLogByCriteria(flAccessLogCriteria);
		if(flAccessLogs == null || flAccessLogs.length == 0) {
			return null;
		}
		return flAccessLogs[0];
	}
	
	/**
	 * A null criteria argument raises NullPointerException directly.
	 */
	public static FLAccessLog[] listFLAccessLogByCriteria(FLAccessLogCriteria flAccessLogCriteria) {
		return flAccessLogCriteria.listFLAccessLog();
	}
}
