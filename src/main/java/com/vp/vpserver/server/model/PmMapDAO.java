/*
 * Static data-access helpers for PmMap: lookup by identifier, lookup by an HQL condition, lookup
 * by criteria, plus save, delete, refresh and evict. Most lookups come in pairs. The session-less
 * form gets the current session from the shared VPServerDesignPersistentManager and delegates to
 * the form that takes a session, and either form can also take a LockMode. Every read path is
 * scoped to the default organization: id lookups discard rows of another organization, HQL queries
 * always start with an orgId clause, and criteria carry the filter set up by PmMapCriteria.
 * Failures are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class PmMapDAO {
	/**
	 * Any exception, including a PersistentException already thrown by the delegate, is printed
	 * and wrapped in a new PersistentException. The original error therefore sits one level deeper
	 * for each wrapper it passes through.
	 */
	public static PmMap loadPmMapByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmMapByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Differs from the matching load method only in calling session.get instead of session.load.
	 * The organization check is identical.
	 */
	public static PmMap getPmMapByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmMapByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmMap loadPmMapByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmMapByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmMap getPmMapByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmMapByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * A row stored under another organization is returned as null, the same as a missing row. With
	 * a default organization of 1, a map stored with orgId 2 yields null.
	 */
	public static PmMap loadPmMapByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmMap pmMap = (PmMap) session.load(PmMap.class, new Integer(id));
			if (pmMap != null)
				if (pmMap.getOrgId() != InstanceConfig.getDefaultOrganizationId())
					return null;
			return pmMap;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmMap getPmMapByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmMap pmMap = (PmMap) session.get(PmMap.class, new Integer(id));
			if (pmMap != null)
				if (pmMap.getOrgId() != InstanceConfig.getDefaultOrganizationId())
					return null;
			return pmMap;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The organization check runs only after the session call has returned with the given lock
	 * mode applied.
	 */
	public static PmMap loadPmMapByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmMap pmMap = (PmMap) session.load(PmMap.class, new Integer(id), lockMode);
			if (pmMap != null)
				if (pmMap.getOrgId() != InstanceConfig.getDefaultOrganizationId())
					return null;
			return pmMap;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmMap getPmMapByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmMap pmMap = (PmMap) session.get(PmMap.class, new Integer(id), lockMode);
			if (pmMap != null)
				if (pmMap.getOrgId() != InstanceConfig.getDefaultOrganizationId())
					return null;
			return pmMap;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * condition and orderBy are raw HQL fragments inserted into the query text. Pass null to omit
	 * either clause.
	 */
	public static List queryPmMap(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmMap(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryPmMap(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmMap(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmMap[] listPmMapByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmMapByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmMap[] listPmMapByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmMapByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The text is built as the fixed From and orgId clause, then And plus condition, then Order By
	 * plus orderBy. With organization 1, condition PmMap.projectId = 5 and orderBy PmMap.name, it
	 * becomes From com.vp.vpserver.server.model.PmMap as PmMap Where PmMap.orgId = 1 And
	 * PmMap.projectId = 5 Order By PmMap.name.
	 */
	public static List queryPmMap(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmMap as PmMap");
		sb.append(" Where ").append("PmMap.orgId = " + InstanceConfig.getDefaultOrganizationId());
		// Conditions must refer to the entity through the alias PmMap. Because And binds tighter
		// than Or in HQL, a condition containing Or must be wrapped in parentheses to keep all of
		// it under the orgId filter.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryPmMap(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmMap as PmMap");
		sb.append(" Where ").append("PmMap.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias named here must match the alias declared in the From clause above.
			query.setLockMode("PmMap", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a zero-length array when no row matches. A PersistentException from queryPmMap is
	 * wrapped once more here.
	 */
	public static PmMap[] listPmMapByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryPmMap(session,condition,orderBy);
			return (PmMap[])list.toArray(new PmMap[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmMap[] listPmMapByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryPmMap(session,condition,orderBy, lockMode);
			return (PmMap[])list.toArray(new PmMap[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmMap loadPmMapByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmMapByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmMap loadPmMapByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmMapByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row in query order, or null when none match. Uniqueness is not checked, so
	 * orderBy decides which row is returned when several match.
	 */
	public static PmMap loadPmMapByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		PmMap[] pmMaps = listPmMapByQuery(session, condition, orderBy);
		if (pmMaps != null && pmMaps.length > 0)
			return pmMaps[0];
		else
			return null;
	}
	
	public static PmMap loadPmMapByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		PmMap[] pmMaps = listPmMapByQuery(session, condition, orderBy, lockMode);
		if (pmMaps != null && pmMaps.length > 0)
			return pmMaps[0];
		else
			return null;
	}
	
	public static Iterator iteratePmMapByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmMapByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iteratePmMapByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmMapByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns Hibernate's iterate result, which loads entities as the iterator advances, so it
	 * must be consumed while the session is still open.
	 */
	public static Iterator iteratePmMapByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmMap as PmMap");
		sb.append(" Where ").append("PmMap.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iteratePmMapByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmMap as PmMap");
		sb.append(" Where ").append("PmMap.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("PmMap", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; nothing is stored until save is called.
	 */
	public static PmMap createPmMap() {
		return new PmMap();
	}
	
	/**
	 * Returns true on success and throws otherwise, so false is never returned. The same holds for
	 * delete, refresh and evict.
	 */
	public static boolean save(PmMap pmMap) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(pmMap);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(PmMap pmMap) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(pmMap);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the state of pmMap from the database through the current session.
	 */
	public static boolean refresh(PmMap pmMap) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(pmMap);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes pmMap from the current session, using the same session that the session-less lookups
	 * use.
	 */
	public static boolean evict(PmMap pmMap) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(pmMap);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's list, or null when the list is empty. The
	 * organization filter comes from the criteria's constructor, not from this method.
	 */
	public static PmMap loadPmMapByCriteria(PmMapCriteria pmMapCriteria) {
		PmMap[] pmMaps = listPmMapByCriteria(pmMapCriteria);
		if (pmMaps == null || pmMaps.length == 0) {
			return null;
		}
		return pmMaps[0];
	}
	
	/**
	 * Runs the criteria on the session it was built with.
	 */
	public static PmMap[] listPmMapByCriteria(PmMapCriteria pmMapCriteria) {
		return pmMapCriteria.listPmMap();
	}
}
