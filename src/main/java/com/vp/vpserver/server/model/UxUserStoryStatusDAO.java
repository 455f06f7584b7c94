/*
 * Static data-access helpers for UxUserStoryStatus rows, with every read limited to the
 * organization returned by InstanceConfig.getDefaultOrganizationId(). Most operations come in
 * pairs: the overload without a session fetches the shared session from
 * VPServerDesignPersistentManager and delegates to the overload that takes one, which makes the
 * actual Hibernate call. Id lookups filter after fetching, by turning a result from another
 * organization into null, while the HQL queries put the organization test in the Where clause.
 * Query, list and load-by-query methods build on one another, and the criteria methods hand off to
 * UxUserStoryStatusCriteria. Failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxUserStoryStatusDAO {
	/**
	 * Session-less overloads like this one catch everything, including the PersistentException
	 * thrown by the delegate, so a failure reaches the caller wrapped twice, with the original
	 * exception two causes deep.
	 */
	public static UxUserStoryStatus loadUxUserStoryStatusByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryStatusByORMID(session, id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryStatus getUxUserStoryStatusByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryStatusByORMID(session, id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryStatus loadUxUserStoryStatusByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryStatusByORMID(session, id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryStatus getUxUserStoryStatusByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryStatusByORMID(session, id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate's load may return a proxy without querying the database, and the getOrgId call
	 * below forces it to initialize, so an id with no row ends in a wrapped exception here rather
	 * than a null result.
	 */
	public static UxUserStoryStatus loadUxUserStoryStatusByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxUserStoryStatus xUxUserStoryStatus = (UxUserStoryStatus) session.load(UxUserStoryStatus.class, new Integer(id));
			// A row from another organization is reported as null, just like an id with no row;
			// for example, if the default organization id is 3 and the row's orgId is 5, the
			// caller gets null.
			if (xUxUserStoryStatus != null && xUxUserStoryStatus.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				xUxUserStoryStatus = null;
			}
			return xUxUserStoryStatus;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate's get returns null when no row has this id, so the outcomes are the entity, null
	 * for a missing or foreign-organization row, or a wrapped exception.
	 */
	public static UxUserStoryStatus getUxUserStoryStatusByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxUserStoryStatus xUxUserStoryStatus = (UxUserStoryStatus) session.get(UxUserStoryStatus.class, new Integer(id));
			if (xUxUserStoryStatus != null && xUxUserStoryStatus.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				xUxUserStoryStatus = null;
			}
			return xUxUserStoryStatus;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The organization filter is the same as in the plain load; the lock mode only changes how
	 * Hibernate reads the row, not which rows are accepted.
	 */
	public static UxUserStoryStatus loadUxUserStoryStatusByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxUserStoryStatus xUxUserStoryStatus = (UxUserStoryStatus) session.load(UxUserStoryStatus.class, new Integer(id), lockMode);
			if (xUxUserStoryStatus != null && xUxUserStoryStatus.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				xUxUserStoryStatus = null;
			}
			return xUxUserStoryStatus;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryStatus getUxUserStoryStatusByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxUserStoryStatus xUxUserStoryStatus = (UxUserStoryStatus) session.get(UxUserStoryStatus.class, new Integer(id), lockMode);
			if (xUxUserStoryStatus != null && xUxUserStoryStatus.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				xUxUserStoryStatus = null;
			}
			return xUxUserStoryStatus;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a raw List of UxUserStoryStatus entities; condition and orderBy are HQL fragments,
	 * and either may be null to leave out that clause.
	 */
	public static List queryUxUserStoryStatus(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryStatus(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxUserStoryStatus(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryStatus(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryStatus[] listUxUserStoryStatusByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryStatusByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryStatus[] listUxUserStoryStatusByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryStatusByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxUserStoryStatus(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Properties in condition and orderBy must be named through the alias UxUserStoryStatus,
		// and the locking overload passes this same alias to setLockMode.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryStatus as UxUserStoryStatus");
		// The organization test is always present, so any condition is joined with And; with
		// condition "UxUserStoryStatus.name = 'Done'", orderBy "projectListIndex" and a default
		// organization id of 3, the HQL ends "Where UxUserStoryStatus.orgId = 3 And
		// UxUserStoryStatus.name = 'Done' Order By projectListIndex".
		sb.append(" Where UxUserStoryStatus.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		// The string is built outside the try, so only failures in parsing or running the query
		// are printed and wrapped here.
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxUserStoryStatus(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryStatus as UxUserStoryStatus");
		sb.append(" Where UxUserStoryStatus.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// This alias must match the one declared in the From clause above; renaming it in only
			// one of the two places breaks the lock request.
			query.setLockMode("UxUserStoryStatus", lockMode);
			return query.list();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Converts the query result to a typed array; an empty result gives a zero-length array, and a
	 * null return cannot happen.
	 */
	public static UxUserStoryStatus[] listUxUserStoryStatusByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List uxUserStoryStatuss = queryUxUserStoryStatus(session, condition, orderBy);
			return (UxUserStoryStatus[]) uxUserStoryStatuss.toArray(new UxUserStoryStatus[uxUserStoryStatuss.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryStatus[] listUxUserStoryStatusByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List uxUserStoryStatuss = queryUxUserStoryStatus(session, condition, orderBy, lockMode);
			return (UxUserStoryStatus[]) uxUserStoryStatuss.toArray(new UxUserStoryStatus[uxUserStoryStatuss.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryStatus loadUxUserStoryStatusByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryStatusByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryStatus loadUxUserStoryStatusByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryStatusByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element in the query's order, or null when nothing matches; several
	 * matches are not an error, so without an orderBy the database decides which row comes first.
	 */
	public static UxUserStoryStatus loadUxUserStoryStatusByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxUserStoryStatus[] uxUserStoryStatuss = listUxUserStoryStatusByQuery(session, condition, orderBy);
		if (uxUserStoryStatuss != null && uxUserStoryStatuss.length > 0)
			return uxUserStoryStatuss[0];
		else
			return null;
	}
	
	public static UxUserStoryStatus loadUxUserStoryStatusByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxUserStoryStatus[] uxUserStoryStatuss = listUxUserStoryStatusByQuery(session, condition, orderBy, lockMode);
		if (uxUserStoryStatuss != null && uxUserStoryStatuss.length > 0)
			return uxUserStoryStatuss[0];
		else
			return null;
	}
	
	/**
	 * Hibernate's iterate fetches identifiers first and loads each entity as the iterator reaches
	 * it, so the iterator has to be consumed while the session is still open.
	 */
	public static java.util.Iterator iterateUxUserStoryStatusByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryStatusByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUserStoryStatusByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryStatusByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUserStoryStatusByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryStatus as UxUserStoryStatus");
		sb.append(" Where UxUserStoryStatus.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUserStoryStatusByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryStatus as UxUserStoryStatus");
		sb.append(" Where UxUserStoryStatus.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UxUserStoryStatus", lockMode);
			return query.iterate();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; no session is involved here.
	 */
	public static UxUserStoryStatus createUxUserStoryStatus() {
		return new UxUserStoryStatus();
	}
	
	/**
	 * Returns true whenever it returns at all, because any failure is thrown as
	 * PersistentException; the same holds for delete, refresh and evict.
	 */
	public static boolean save(UxUserStoryStatus xUxUserStoryStatus) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(xUxUserStoryStatus);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(UxUserStoryStatus xUxUserStoryStatus) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(xUxUserStoryStatus);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Rereads the entity's state from the database into the given object, overwriting in-memory
	 * changes to it.
	 */
	public static boolean refresh(UxUserStoryStatus xUxUserStoryStatus) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(xUxUserStoryStatus);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the shared session, so changes made to it afterwards are no longer
	 * tracked by that session.
	 */
	public static boolean evict(UxUserStoryStatus xUxUserStoryStatus) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(xUxUserStoryStatus);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when there is none; unlike the
	 * other lookups, this method and listUxUserStoryStatusByCriteria have no try block, so
	 * exceptions propagate unwrapped and a null criteria argument fails with NullPointerException.
	 */
	public static UxUserStoryStatus loadUxUserStoryStatusByCriteria(UxUserStoryStatusCriteria uxUserStoryStatusCriteria) {
		UxUserStoryStatus[] uxUserStoryStatuss = listUxUserStoryStatusByCriteria(uxUserStoryStatusCriteria);
		if(uxUserStoryStatuss == null || uxUserStoryStatuss.length == 0) {
			return null;
		}
		return uxUserStoryStatuss[0];
	}
	
	public static UxUserStoryStatus[] listUxUserStoryStatusByCriteria(UxUserStoryStatusCriteria uxUserStoryStatusCriteria) {
		return uxUserStoryStatusCriteria.listUxUserStoryStatus();
	}
	
}
