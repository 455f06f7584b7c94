/*
 * Static data-access helpers for PmRowStakeholder rows, all limited to the default organization
 * from InstanceConfig. Each overload without a session takes the current one from
 * VPServerDesignPersistentManager and delegates to the overload that takes a session. Exceptions
 * are printed and rethrown wrapped in PersistentException. ID lookups call Hibernate load or get
 * and then hide rows of other organizations by returning null. Query methods build an HQL string
 * whose Where clause always starts with the orgId filter, and the list, single-row and iterator
 * helpers are built on them; the criteria helpers delegate to PmRowStakeholderCriteria.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class PmRowStakeholderDAO {
	/**
	 * Delegates to the session overload. Any exception, including a PersistentException already
	 * thrown by the delegate, is printed and wrapped in a new PersistentException.
	 */
	public static PmRowStakeholder loadPmRowStakeholderByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmRowStakeholderByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Uses Hibernate get rather than load, so a missing id comes back as null instead of as a
	 * proxy that fails when it is used.
	 */
	public static PmRowStakeholder getPmRowStakeholderByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmRowStakeholderByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	public static PmRowStakeholder loadPmRowStakeholderByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmRowStakeholderByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	public static PmRowStakeholder getPmRowStakeholderByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmRowStakeholderByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate load can return an uninitialized proxy. Reading orgId on it loads the row, so a
	 * missing id shows up here as an exception (wrapped below) rather than as null.
	 */
	public static PmRowStakeholder loadPmRowStakeholderByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmRowStakeholder obj = (PmRowStakeholder) session.load(PmRowStakeholder.class, new Integer(id));
			
			// A null object passes straight through. A row from another organization also yields
			// null, so callers cannot tell "absent" from "belongs to another organization".
			// Example: if the default organization is 1, a row with orgId 3 returns null.
			if (obj == null || obj.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return obj;
			}
			
			return null;
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same organization check as the load variant, but with get a missing id simply returns null.
	 */
	public static PmRowStakeholder getPmRowStakeholderByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmRowStakeholder obj = (PmRowStakeholder) session.get(PmRowStakeholder.class, new Integer(id));
			
			if (obj == null || obj.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return obj;
			}
			
			return null;
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is applied while loading, before the organization check runs, so the row is
	 * locked even when null is returned.
	 */
	public static PmRowStakeholder loadPmRowStakeholderByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmRowStakeholder obj = (PmRowStakeholder) session.load(PmRowStakeholder.class, new Integer(id), lockMode);
			
			if (obj == null || obj.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return obj;
			} 
			
			return null;
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Like the load-with-lock variant, the lock is taken when the row is read, whether or not the
	 * organization check then hides it.
	 */
	public static PmRowStakeholder getPmRowStakeholderByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmRowStakeholder obj = (PmRowStakeholder) session.get(PmRowStakeholder.class, new Integer(id), lockMode);
			
			if (obj == null || obj.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return obj;
			}
			
			return null;
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	/**
	 * No-session form of the HQL query; the session comes from the manager.
	 */
	public static List queryPmRowStakeholder(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmRowStakeholder(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	public static List queryPmRowStakeholder(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmRowStakeholder(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	public static PmRowStakeholder[] listPmRowStakeholderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmRowStakeholderByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	public static PmRowStakeholder[] listPmRowStakeholderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmRowStakeholderByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The condition is appended raw after " And ", so it must be HQL that uses the alias
	 * PmRowStakeholder. With default organization 1, condition "PmRowStakeholder.stakeholder.id =
	 * 5" and orderBy "PmRowStakeholder.id", the query becomes "... Where PmRowStakeholder.orgId =
	 * 1 And PmRowStakeholder.stakeholder.id = 5 Order By PmRowStakeholder.id". A condition that
	 * contains Or should be put in parentheses, because And binds tighter.
	 */
	public static List queryPmRowStakeholder(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmRowStakeholder as PmRowStakeholder");
		sb.append(" Where PmRowStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		// A null condition leaves only the organization filter. A null orderBy leaves the row
		// order to the database.
		if (condition != null) 
			sb.append(" And ").append(condition);
		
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
	
	/**
	 * Builds the same HQL as the overload without a lock mode, then applies the lock.
	 */
	public static List queryPmRowStakeholder(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmRowStakeholder as PmRowStakeholder");
		sb.append(" Where PmRowStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) 
			sb.append(" And ").append(condition);
		
		if (orderBy != null) 
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is keyed by alias, so this string must match the alias in the From clause
			// above.
			query.setLockMode("PmRowStakeholder", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Turns the query result into a typed array; no matches gives a zero-length array, not null.
	 */
	public static PmRowStakeholder[] listPmRowStakeholderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryPmRowStakeholder(session, condition, orderBy);
			return (PmRowStakeholder[]) list.toArray(new PmRowStakeholder[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	public static PmRowStakeholder[] listPmRowStakeholderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryPmRowStakeholder(session, condition, orderBy, lockMode);
			return (PmRowStakeholder[]) list.toArray(new PmRowStakeholder[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	public static PmRowStakeholder loadPmRowStakeholderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmRowStakeholderByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	public static PmRowStakeholder loadPmRowStakeholderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmRowStakeholderByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches the whole result and returns its first element, or null when nothing matches. Pass
	 * orderBy to control which row counts as first.
	 */
	public static PmRowStakeholder loadPmRowStakeholderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		PmRowStakeholder[] pmRowStakeholders = listPmRowStakeholderByQuery(session, condition, orderBy);
		
		if (pmRowStakeholders != null && pmRowStakeholders.length > 0) {
			return pmRowStakeholders[0];
		}
		
		return null;
	}
	
	/**
	 * Lock-mode version: every matching row is fetched under the lock, not just the one returned.
	 */
	public static PmRowStakeholder loadPmRowStakeholderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		PmRowStakeholder[] pmRowStakeholders = listPmRowStakeholderByQuery(session, condition, orderBy, lockMode);
		
		if (pmRowStakeholders != null && pmRowStakeholders.length > 0) {
			return pmRowStakeholders[0];
		}
		
		return null;
	}
	
	public static Iterator iteratePmRowStakeholderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmRowStakeholderByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iteratePmRowStakeholderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmRowStakeholderByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate's iterate loads each entity as it is reached, so the session must stay open while
	 * the Iterator is in use.
	 */
	public static Iterator iteratePmRowStakeholderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmRowStakeholder as PmRowStakeholder");
		sb.append(" Where PmRowStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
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
	
	/**
	 * Same HQL as the other iterate overload, with the lock applied through the alias.
	 */
	public static Iterator iteratePmRowStakeholderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmRowStakeholder as PmRowStakeholder");
		sb.append(" Where PmRowStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) 
			sb.append(" And ").append(condition);
		
		if (orderBy != null) 
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("PmRowStakeholder", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; nothing reaches the database until save is called.
	 */
	public static PmRowStakeholder createPmRowStakeholder() {
		return new com.vp.vpserver.server.model.PmRowStakeholder();
	}
	
	/**
	 * Returns true on success and never false; a failure throws instead.
	 */
	public static boolean save(PmRowStakeholder pmRowStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(pmRowStakeholder);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(PmRowStakeholder pmRowStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(pmRowStakeholder);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the object's state from the database into the current session's instance, which
	 * overwrites unsaved changes.
	 */
	public static boolean refresh(PmRowStakeholder pmRowStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(pmRowStakeholder);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so later changes to it are not flushed
	 * automatically.
	 */
	public static boolean evict(PmRowStakeholder pmRowStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(pmRowStakeholder);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace(); 
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria result, or null if it is empty. Unlike the HQL
	 * helpers, exceptions here are not wrapped in PersistentException.
	 */
	public static PmRowStakeholder loadPmRowStakeholderByCriteria(PmRowStakeholderCriteria pmRowStakeholderCriteria) {
		PmRowStakeholder[] pmRowStakeholders = listPmRowStakeholderByCriteria(pmRowStakeholderCriteria);
		
		if(pmRowStakeholders != null && pmRowStakeholders.length != 0) {
			return pmRowStakeholders[0];
		} 
		
		return null;
	}
	
	public static PmRowStakeholder[] listPmRowStakeholderByCriteria(PmRowStakeholderCriteria pmRowStakeholderCriteria) {
		return pmRowStakeholderCriteria.listPmRowStakeholder();
	}
}
