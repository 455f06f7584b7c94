/*
 * Static data-access helpers for TWPermission records. They limit their id lookups and HQL queries
 * to the default organization that InstanceConfig returns. The lookup and query overloads without
 * a session argument get the current session from VPServerDesignPersistentManager and delegate to
 * the overload that takes a session, which does the work. Id lookups filter after fetching, so a
 * record that belongs to another organization comes back as null. The query, list, load-by-query
 * and iterate methods all build the same HQL string, with an orgId clause placed ahead of the
 * caller's condition. Any failure is printed and rethrown wrapped in a PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWPermissionDAO {
	/**
	 * The catch block also catches the PersistentException that the inner overload already threw,
	 * so one failure is printed twice and reaches the caller nested one level deeper.
	 */
	public static TWPermission loadTWPermissionByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPermissionByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses session.get, so a missing row gives null from the session call; the organization check
	 * in the inner overload still applies to any row that is found.
	 */
	public static TWPermission getTWPermissionByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPermissionByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same as the id-only form, but passes lockMode through to the overload that takes a session.
	 */
	public static TWPermission loadTWPermissionByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPermissionByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPermission getTWPermissionByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPermissionByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Fetches the record with session.load and returns it only when its orgId equals the default
	 * organization id. For example, with a default of 1, a row with orgId 2 is returned as null,
	 * as if it were absent.
	 */
	public static TWPermission loadTWPermissionByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWPermission twPermission = (TWPermission) session.load(TWPermission.class, Integer.valueOf(id));
			// A null result passes straight through. A record from another organization is hidden
			// by returning null rather than by throwing.
			if (twPermission == null || twPermission.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return twPermission;
			} else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same organization check as the load variant, but the fetch uses session.get.
	 */
	public static TWPermission getTWPermissionByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWPermission twPermission = (TWPermission) session.get(TWPermission.class, Integer.valueOf(id));
			if (twPermission == null || twPermission.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return twPermission;
			} else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The lock mode is applied by the session call itself, so the lock is requested before the
	 * organization check runs.
	 */
	public static TWPermission loadTWPermissionByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWPermission twPermission = (TWPermission) session.load(TWPermission.class, Integer.valueOf(id), lockMode);
			if (twPermission == null || twPermission.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return twPermission;
			} else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPermission getTWPermissionByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWPermission twPermission = (TWPermission) session.get(TWPermission.class, Integer.valueOf(id), lockMode);
			if (twPermission == null || twPermission.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return twPermission;
			} else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses the current session; the overload that takes a session shows how condition and orderBy
	 * are combined.
	 */
	public static List queryTWPermission(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPermission(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWPermission(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPermission(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Array form of queryTWPermission on the current session, with the same organization scoping.
	 */
	public static TWPermission[] listTWPermissionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPermissionByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPermission[] listTWPermissionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPermissionByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the HQL as "From ... as TWPermission Where TWPermission.orgId = default [And
	 * condition] [Order By orderBy]". For example, with a default id of 1, the condition
	 * "TWPermission.managerRole = true" and the orderBy "TWPermission.Id", the query ends "Where
	 * TWPermission.orgId = 1 And TWPermission.managerRole = true Order By TWPermission.Id". A null
	 * condition or null orderBy drops that clause.
	 */
	public static List queryTWPermission(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPermission as TWPermission");
		sb.append(" Where TWPermission.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition text is appended as it is, without brackets, and it must name properties
		// through the alias TWPermission. HQL's And binds tighter than Or, so a caller must put
		// parentheses around a condition that uses Or to keep it inside the organization clause.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWPermission(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPermission as TWPermission");
		sb.append(" Where TWPermission.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// This alias must match the "as TWPermission" alias in the From clause, or the lock
			// will not apply to these rows.
			query.setLockMode("TWPermission", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Runs queryTWPermission and copies the result into a TWPermission array; no matches give a
	 * zero-length array.
	 */
	public static TWPermission[] listTWPermissionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List twPermissionList = queryTWPermission(session, condition, orderBy);
			return (TWPermission[]) twPermissionList.toArray(new TWPermission[twPermissionList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPermission[] listTWPermissionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List twPermissionList = queryTWPermission(session, condition, orderBy, lockMode);
			return (TWPermission[]) twPermissionList.toArray(new TWPermission[twPermissionList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPermission loadTWPermissionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPermissionByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPermission loadTWPermissionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPermissionByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first element of the full result, or null when nothing matches. The whole list
	 * is still fetched, and orderBy decides which record comes first. There is no try block here,
	 * so exceptions from the list call pass through without being wrapped again.
	 */
	public static TWPermission loadTWPermissionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWPermission[] twPermissions = listTWPermissionByQuery(session, condition, orderBy);
		if (twPermissions != null && twPermissions.length > 0) {
			return twPermissions[0];
		}
		else {
			return null;
		}
	}

	/**
	 * Lock-mode form of the method above; the lock covers every row in the list, not only the one
	 * returned.
	 */
	public static TWPermission loadTWPermissionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWPermission[] twPermissions = listTWPermissionByQuery(session, condition, orderBy, lockMode);
		if (twPermissions != null && twPermissions.length > 0) {
			return twPermissions[0];
		}
		else {
			return null;
		}
	}

	public static java.util.Iterator iterateTWPermissionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPermissionByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateTWPermissionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPermissionByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same HQL as queryTWPermission but returns the result of Hibernate's
	 * Query.iterate. That iterator fetches identifiers first and loads each entity as it advances,
	 * so the session must stay open while the caller iterates.
	 */
	public static java.util.Iterator iterateTWPermissionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPermission as TWPermission");
		sb.append(" Where TWPermission.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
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
	 * Same as the method above, with the lock set on the TWPermission alias before iteration
	 * starts.
	 */
	public static java.util.Iterator iterateTWPermissionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPermission as TWPermission");
		sb.append(" Where TWPermission.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TWPermission", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Only constructs the object; nothing is stored until save is called with it.
	 */
	public static TWPermission createTWPermission() {
		return new TWPermission();
	}

	/**
	 * Delegates to the manager's saveObject. It returns true on success and never returns false,
	 * because every failure is thrown instead.
	 */
	public static boolean save(TWPermission twPermission) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twPermission);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Delegates to the manager's deleteObject; like save, it reports failure only by throwing.
	 */
	public static boolean delete(TWPermission twPermission) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twPermission);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Re-reads the object's state from the database through the manager's current session,
	 * replacing in-memory values that were not saved.
	 */
	public static boolean refresh(TWPermission twPermission) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(twPermission);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the object from the current session, so that session stops tracking later changes
	 * to it.
	 */
	public static boolean evict(TWPermission twPermission) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(twPermission);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first record that the criteria lists, or null for an empty or null result. The
	 * criteria must not be null, and its own list call decides any organization filtering.
	 */
	public static TWPermission loadTWPermissionByCriteria(TWPermissionCriteria twPermissionCriteria) {
		TWPermission[] twPermissions = listTWPermissionByCriteria(twPermissionCriteria);
		if (twPermissions == null || twPermissions.length == 0) {
			return null;
		}
		return twPermissions[0];
	}
	
	public static TWPermission[] listTWPermissionByCriteria(TWPermissionCriteria twPermissionCriteria) {
		return twPermissionCriteria.listTWPermission();
	}
}
