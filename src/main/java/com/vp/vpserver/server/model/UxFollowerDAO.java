/*
 * Static data-access helpers for UxFollower records whose id lookups and HQL queries only return
 * rows of the instance's default organization. Overloads without a session take the current
 * session from VPServerDesignPersistentManager and delegate to the overload that takes a session,
 * so the per-session methods hold the logic. Id lookups fetch the row and return null when its
 * orgId differs from the default organization. Query methods build an HQL string whose Where
 * clause starts with that orgId test, and the list and first-result methods are layered on
 * queryUxFollower. Save, delete, refresh and evict pass the object straight to the manager or its
 * session, and failures are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxFollowerDAO {
	/**
	 * Takes the manager's current session and delegates. Any failure is wrapped in a new
	 * PersistentException, including the PersistentException the inner call already throws, so it
	 * ends up wrapped twice.
	 */
	public static UxFollower loadUxFollowerByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxFollowerByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same delegation as above but with get semantics, so an unknown id yields null instead of an
	 * exception.
	 */
	public static UxFollower getUxFollowerByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxFollowerByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode variant of the load lookup; the session overload applies the lock when the row is
	 * read.
	 */
	public static UxFollower loadUxFollowerByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxFollowerByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode variant of the get lookup, delegating in the same way.
	 */
	public static UxFollower getUxFollowerByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxFollowerByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * session.load may hand back an uninitialised proxy. Reading getOrgId below forces the row to
	 * be fetched, so an unknown id raises an error right here, which is wrapped in
	 * PersistentException.
	 */
	public static UxFollower loadUxFollowerByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			UxFollower uxFollower=  (UxFollower) session.load(com.vp.vpserver.server.model.UxFollower.class, Integer.valueOf(Id));
			// Rows of another organization are hidden. With default organization 1, an entity
			// whose orgId is 2 comes back as null, just as if it did not exist.
			if (uxFollower != null && uxFollower.getOrgId()!= InstanceConfig.getDefaultOrganizationId())
				return null;
			return uxFollower;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxFollower getUxFollowerByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// session.get queries at once and returns null for an unknown id; that null skips the
			// org check and is returned as is.
			UxFollower uxFollower=  (UxFollower) session.get(com.vp.vpserver.server.model.UxFollower.class, Integer.valueOf(Id));
			if (uxFollower != null && uxFollower.getOrgId()!= InstanceConfig.getDefaultOrganizationId())
				return null;
			return uxFollower;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxFollower loadUxFollowerByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// Same as the plain load overload, with lockMode passed to Hibernate for the read.
			UxFollower uxFollower=  (UxFollower) session.load(com.vp.vpserver.server.model.UxFollower.class, Integer.valueOf(Id), lockMode);
			if (uxFollower != null && uxFollower.getOrgId()!= InstanceConfig.getDefaultOrganizationId())
				return null;
			return uxFollower;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxFollower getUxFollowerByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock is taken when get reads the row, before the org check runs, so a row of
			// another organization can be locked and still be reported as null.
			UxFollower uxFollower=  (UxFollower) session.get(com.vp.vpserver.server.model.UxFollower.class, Integer.valueOf(Id), lockMode);
			if (uxFollower != null && uxFollower.getOrgId()!= InstanceConfig.getDefaultOrganizationId())
				return null;
			return uxFollower;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-free entry for HQL queries; condition and orderBy are HQL fragments that are passed
	 * through unchanged.
	 */
	@SuppressWarnings("rawtypes")
	public static List queryUxFollower(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxFollower(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static List queryUxFollower(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxFollower(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-free form of the typed-array query, delegating to the session overload.
	 */
	public static UxFollower[] listUxFollowerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxFollowerByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxFollower[] listUxFollowerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxFollowerByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static List queryUxFollower(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Builds the HQL text, and the alias UxFollower lets callers qualify properties. Example:
		// with default organization 1, condition "UxFollower.userInfoId = 5" and orderBy
		// "UxFollower.Id desc" give From ... as UxFollower Where UxFollower.orgId = 1 And
		// UxFollower.userInfoId = 5 Order By UxFollower.Id desc.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxFollower as UxFollower");
		sb.append(" Where UxFollower.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is joined with And and no parentheses, and And binds tighter than Or. A
		// condition with a top-level Or must therefore carry its own parentheses to keep the orgId
		// test on every row. A null condition skips the clause.
		if (condition != null)
			sb.append(" And ").append(condition);
		// A null orderBy leaves the result order to the database.
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// list() runs the query at once and loads every matching row into memory.
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static List queryUxFollower(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxFollower as UxFollower");
		sb.append(" Where UxFollower.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias name must match the "as UxFollower" alias in the query text, or Hibernate
			// cannot attach the lock to the entity.
			query.setLockMode("UxFollower", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxFollower[] listUxFollowerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			@SuppressWarnings("rawtypes")
			List list = queryUxFollower(session, condition, orderBy);
			// Copies the list into a typed array of exactly list.size() elements; an empty result
			// gives a zero-length array.
			return (UxFollower[]) list.toArray(new UxFollower[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxFollower[] listUxFollowerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			@SuppressWarnings("rawtypes")
			List list = queryUxFollower(session, condition, orderBy, lockMode);
			return (UxFollower[]) list.toArray(new UxFollower[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxFollower loadUxFollowerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxFollowerByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxFollower loadUxFollowerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxFollowerByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxFollower loadUxFollowerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Fetches the whole matching list and keeps only the first entity, so orderBy decides
		// which row is returned when several match. Returns null when none match.
		UxFollower[] uxFollowers = listUxFollowerByQuery(session, condition, orderBy);
		if(uxFollowers != null && uxFollowers.length > 0)
			return uxFollowers[0];
		else
			return null;
	}
	
	public static UxFollower loadUxFollowerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		// Lock-mode form of the first-result lookup; every matching row is fetched under the lock,
		// though only the first is returned.
		UxFollower[] uxFollowers = listUxFollowerByQuery(session, condition, orderBy, lockMode);
		if(uxFollowers != null && uxFollowers.length > 0)
			return uxFollowers[0];
		else
			return null;
	}
	
	/**
	 * Iterator variant; the iterator reads through the session, which has to stay open while the
	 * iterator is consumed.
	 */
	@SuppressWarnings("rawtypes")
	public static Iterator iterateUxFollowerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxFollowerByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static Iterator iterateUxFollowerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxFollowerByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static Iterator iterateUxFollowerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxFollower as UxFollower");
		sb.append(" Where UxFollower.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// iterate() first fetches only the matching ids and then loads each entity as the
			// iterator advances, reusing any already in the session cache.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static Iterator iterateUxFollowerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxFollower as UxFollower");
		sb.append(" Where UxFollower.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The same alias rule as in queryUxFollower applies to the lock here.
			query.setLockMode("UxFollower", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds an unsaved instance; nothing is written until save is called.
	 */
	public static UxFollower createUxFollower() {
		return new com.vp.vpserver.server.model.UxFollower();
	}
	
	/**
	 * Persists through the manager. A successful call returns true, and failures come back as
	 * exceptions, not as false.
	 */
	public static boolean save(UxFollower uxFollower) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxFollower);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(UxFollower uxFollower) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxFollower);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the entity's state from the database into the given object, discarding unsaved
	 * in-memory changes.
	 */
	public static boolean refresh(UxFollower uxFollower) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(uxFollower);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session cache, so that session no longer tracks later
	 * changes to it.
	 */
	public static boolean evict(UxFollower uxFollower) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(uxFollower);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the criteria and keeps the first element, returning null when the result is null or
	 * empty. Unlike the other readers here, exceptions are neither caught nor wrapped.
	 */
	public static UxFollower loadUxFollowerByCriteria(UxFollowerCriteria uxFollowerCriteria) {
		UxFollower[] uxFollowers = listUxFollowerByCriteria(uxFollowerCriteria);
		if(uxFollowers == null || uxFollowers.length == 0) {
			return null;
		}
		return uxFollowers[0];
	}
	
	/**
	 * A null criteria object throws NullPointerException; any filtering is whatever the criteria
	 * object itself applies.
	 */
	public static UxFollower[] listUxFollowerByCriteria(UxFollowerCriteria uxFollowerCriteria) {
		return uxFollowerCriteria.listUxFollower();
	}
	
}
