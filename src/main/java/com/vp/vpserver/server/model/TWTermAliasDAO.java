/*
 * Loads, queries, saves and deletes TWTermAlias rows, keeping lookups and queries to the
 * instance's default organization. Each method without a session argument takes the current
 * session from VPServerDesignPersistentManager and delegates to the overload that takes one. Id
 * lookups check the alias's orgId after fetching it, while HQL queries put the org filter into the
 * Where clause ahead of any caller condition. Failures are printed and rethrown wrapped in
 * PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWTermAliasDAO {
	/**
	 * Like the other session-less overloads, this gets the manager's current session and
	 * delegates. An exception from the inner call, even one already wrapped, is printed again and
	 * wrapped once more.
	 */
	public static TWTermAlias loadTWTermAliasByORMID(int ormid) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWTermAliasByORMID(session, ormid);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias getTWTermAliasByORMID(int ormid) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWTermAliasByORMID(session, ormid);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias loadTWTermAliasByORMID(int ormid, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWTermAliasByORMID(session, ormid, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias getTWTermAliasByORMID(int ormid, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWTermAliasByORMID(session, ormid, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias loadTWTermAliasByORMID(PersistentSession session, int ormid) throws PersistentException {
		try {
			// The org check below makes an alias of another organization come back as null, the
			// same as a missing one. For example, with default org 1, an alias whose orgId is 2
			// returns null.
			TWTermAlias obj = (TWTermAlias) session.load(TWTermAlias.class, Integer.valueOf(ormid));
			
			// verify if the object belongs to the same organization
			if ( obj == null || obj.getOrgId() == InstanceConfig.getDefaultOrganizationId() ) {
				return obj;
			}
			return null;
			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias getTWTermAliasByORMID(PersistentSession session, int ormid) throws PersistentException {
		try {
			// Same org check as the load variant, but through get, which under Hibernate's rules
			// returns null for an id that does not exist.
			TWTermAlias obj = (TWTermAlias) session.get(TWTermAlias.class, Integer.valueOf(ormid));
			// verify if the object belongs to the same organization
			if ( obj == null || obj.getOrgId() == InstanceConfig.getDefaultOrganizationId() ) {
				return obj;
			}
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias loadTWTermAliasByORMID(PersistentSession session, int ormid, LockMode lockMode) throws PersistentException {
		try {
			TWTermAlias obj = (TWTermAlias) session.load(TWTermAlias.class, Integer.valueOf(ormid), lockMode);
			// verify if the object belongs to the same organization
			if ( obj == null || obj.getOrgId() == InstanceConfig.getDefaultOrganizationId() ) {
				return obj;
			}
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias getTWTermAliasByORMID(PersistentSession session, int ormid, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode is handed to the session with the id, so the row is requested under
			// that lock before the org check can turn the result into null.
			TWTermAlias obj = (TWTermAlias) session.get(TWTermAlias.class, Integer.valueOf(ormid), lockMode);
			// verify if the object belongs to the same organization
			if ( obj == null || obj.getOrgId() == InstanceConfig.getDefaultOrganizationId() ) {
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
	 * See the session overload for how condition and orderBy are assembled.
	 */
	public static List queryTWTermAlias(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWTermAlias(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWTermAlias(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWTermAlias(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias[] listTWTermAliasByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWTermAliasByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias[] listTWTermAliasByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWTermAliasByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWTermAlias(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The HQL alias is TWTermAlias, so condition and orderBy can qualify fields with it. With
		// default org 1, condition TWTermAlias.alias = 'x' and orderBy TWTermAlias.Id, the query
		// becomes From com.vp.vpserver.server.model.TWTermAlias as TWTermAlias Where
		// TWTermAlias.orgId = 1 And TWTermAlias.alias = 'x' Order By TWTermAlias.Id.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWTermAlias as TWTermAlias");
		sb.append(" Where TWTermAlias.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		// A null condition or orderBy leaves out its clause, while the org filter is always
		// present.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}

		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			Query query = session.createQuery(sb.toString());
			// list runs the query at once and returns every matching alias.
			List list = query.list();
			return list;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWTermAlias(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWTermAlias as TWTermAlias");
		sb.append(" Where TWTermAlias.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}

		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			Query query = session.createQuery(sb.toString());
			// The first argument must match the alias declared in the From clause above.
			query.setLockMode("TWTermAlias", lockMode);
			List list = query.list();
			return list;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same query as queryTWTermAlias, returned as a typed array; no match gives an empty array.
	 */
	public static TWTermAlias[] listTWTermAliasByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTWTermAlias(session, condition, orderBy);
			return (TWTermAlias[]) list.toArray(new TWTermAlias[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias[] listTWTermAliasByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTWTermAlias(session, condition, orderBy, lockMode);
			return (TWTermAlias[]) list.toArray(new TWTermAlias[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias loadTWTermAliasByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWTermAliasByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias loadTWTermAliasByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWTermAliasByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias loadTWTermAliasByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Fetches the whole list and keeps only the first element, so orderBy decides which alias
		// is returned; no match gives null.
		TWTermAlias[] twTermAliass = listTWTermAliasByQuery(session, condition, orderBy);
		if (twTermAliass != null && twTermAliass.length > 0)
			return twTermAliass[0];
		else
			return null;
	}

	public static TWTermAlias loadTWTermAliasByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWTermAlias[] twTermAliass = listTWTermAliasByQuery(session, condition, orderBy, lockMode);
		if (twTermAliass != null && twTermAliass.length > 0)
			return twTermAliass[0];
		else
			return null;
	}

	public static Iterator iterateTWTermAliasByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWTermAliasByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateTWTermAliasByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWTermAliasByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateTWTermAliasByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWTermAlias as TWTermAlias");
		sb.append(" Where TWTermAlias.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}

		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			Query query = session.createQuery(sb.toString());
			// Unlike list, Hibernate's iterate fetches the matching ids first and then loads each
			// alias as the iterator advances, so the session must stay open while it is consumed.
			Iterator iterator = query.iterate();
			return iterator;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateTWTermAliasByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWTermAlias as TWTermAlias");
		sb.append(" Where TWTermAlias.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}

		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TWTermAlias", lockMode);
			Iterator iterator = query.iterate();
			return iterator;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias createTWTermAlias() {
		// Only builds the object with the default org id; nothing is stored until save is called.
		return new TWTermAlias();
	}

	/**
	 * Returns true on success; any failure throws, so false is never returned.
	 */
	public static boolean save(TWTermAlias twTermAlias) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twTermAlias);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Deletes through the shared manager rather than a given session; like save, it either returns
	 * true or throws.
	 */
	public static boolean delete(TWTermAlias twTermAlias) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twTermAlias);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	
	public static boolean deleteAndDissociate(TWTermAlias twTermAlias) throws PersistentException {
		try {
			// The alias is first removed from its term's aliases collection, so the term in memory
			// no longer lists it. Only then does delete remove the row through the manager.
			if (twTermAlias.getTerm() != null) {
				twTermAlias.getTerm().aliases.remove(twTermAlias);
			}
			
			return delete(twTermAlias);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean deleteAndDissociate(TWTermAlias twTermAlias, PersistentSession session) throws PersistentException {
		try {
			if (twTermAlias.getTerm() != null) {
				twTermAlias.getTerm().aliases.remove(twTermAlias);
			}

			// Errors from session.delete are swallowed and reported as false, while errors raised
			// before it, such as during the collection removal, are printed and thrown wrapped.
			try {
				session.delete(twTermAlias);
				return true;
			}
			catch (Exception e) {
			}

			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean refresh(TWTermAlias twTermAlias) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Rereads the alias's state from the database into the same object, overwriting any
			// unsaved changes to it.
			session.refresh(twTermAlias);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean evict(TWTermAlias twTermAlias) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Detaches the alias from the current session, so later changes to it are no longer
			// tracked there.
			session.evict(twTermAlias);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWTermAlias loadTWTermAliasByCriteria(TWTermAliasCriteria twTermAliasCriteria) {
		// The criteria already carries the org filter; this returns the first result, or null when
		// there are none.
		TWTermAlias[] twTermAliass = listTWTermAliasByCriteria(twTermAliasCriteria);
		if (twTermAliass == null || twTermAliass.length == 0) {
			return null;
		}
		return twTermAliass[0];
	}

	public static TWTermAlias[] listTWTermAliasByCriteria(TWTermAliasCriteria twTermAliasCriteria) {
		// This has no try/catch, so errors from the criteria reach the caller unwrapped.
		return twTermAliasCriteria.listTWTermAlias();
	}
}
