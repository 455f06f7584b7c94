/*
 * Static data-access helpers for PmColumn records, all scoped to the organization id returned by
 * InstanceConfig.getDefaultOrganizationId(). Overloads without a session get the current session
 * from VPServerDesignPersistentManager and hand off to the overload that takes one. Lookups by id
 * return null for any row whose orgId differs, and every HQL query puts an orgId restriction ahead
 * of the caller's condition. The single-result and array forms reuse the list query, and the
 * criteria-based lookups hand off to PmColumnCriteria. Every caught exception is printed and
 * rethrown wrapped in a PersistentException, so callers see only that type.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class PmColumnDAO {
	/**
	 * Uses the session's load path rather than get; the org check in the session overload decides
	 * whether the caller sees the record.
	 */
	public static PmColumn loadPmColumnByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmColumnDAO.loadPmColumnByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the session's get path, so an id with no row comes back as null instead of a proxy.
	 */
	public static PmColumn getPmColumnByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmColumnDAO.getPmColumnByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	/**
	 * Same as the plain load overload, but passes a lock mode through to the fetch.
	 */
	public static PmColumn loadPmColumnByORMID(int id, LockMode lock) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmColumnDAO.loadPmColumnByORMID(session, id, lock);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmColumn getPmColumnByORMID(int id, LockMode lock) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmColumnDAO.getPmColumnByORMID(session, id, lock);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The orgId check after the load means a record that exists under another organization is
	 * returned as null. Callers cannot tell that case apart from a filtered-out record.
	 */
	public static PmColumn loadPmColumnByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmColumn pmColumn = (PmColumn) session.load(PmColumn.class, Integer.valueOf(id));
			// Example: with a default organization id of 7, a row with orgId 3 is turned into
			// null, and a row with orgId 7 is returned unchanged.
			if(pmColumn!=null && pmColumn.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
				pmColumn = null;
			return pmColumn;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * A missing id gives null from get, and that null passes straight through the org check.
	 */
	public static PmColumn getPmColumnByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmColumn pmColumn = (PmColumn) session.get(PmColumn.class, Integer.valueOf(id));
			if(pmColumn!=null && pmColumn.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
				pmColumn = null;
			return pmColumn;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is applied by the load itself; the organization check runs only after the row
	 * has been fetched.
	 */
	public static PmColumn loadPmColumnByORMID(PersistentSession session, int id, LockMode lock) throws PersistentException {
		try {
			PmColumn pmColumn = (PmColumn) session.load(PmColumn.class, Integer.valueOf(id), lock);
			if(pmColumn!=null && pmColumn.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
				pmColumn = null;
			return pmColumn;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is applied by the get itself; the organization check runs only after the
	 * fetch, so a missing row and a row from another organization both give null.
	 */
	public static PmColumn getPmColumnByORMID(PersistentSession session, int id, LockMode lock) throws PersistentException {
		try {
			PmColumn pmColumn = (PmColumn) session.get(PmColumn.class, Integer.valueOf(id), lock);
			if(pmColumn!=null && pmColumn.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
				pmColumn = null;
			return pmColumn;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the raw untyped List from the session overload; elements are PmColumn instances.
	 */
	public static List queryPmColumn(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmColumnDAO.queryPmColumn(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryPmColumn(String condition, String orderBy, LockMode lock) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmColumnDAO.queryPmColumn(session, condition, orderBy, lock);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Typed-array form of the query, using the current session.
	 */
	public static PmColumn[] listPmColumnByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmColumnDAO.listPmColumnByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmColumn[] listPmColumnByQuery(String condition, String orderBy, LockMode lock) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmColumnDAO.listPmColumnByQuery(session, condition, orderBy, lock);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The condition and orderBy strings are pasted into the HQL verbatim, so they must use the
	 * alias PmColumn. Example: with a default organization id of 7, condition "PmColumn.name =
	 * 'A'" and orderBy "PmColumn.id" give "From com.vp.vpserver.server.model.PmColumn as PmColumn
	 * Where PmColumn.orgId = 7 And PmColumn.name = 'A' Order By PmColumn.id". A null condition or
	 * orderBy leaves that clause out.
	 */
	public static List queryPmColumn(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmColumn as PmColumn");
		sb.append(" Where PmColumn.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	
	public static List queryPmColumn(PersistentSession session, String condition, String orderBy, LockMode lock) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmColumn as PmColumn");
		sb.append(" Where PmColumn.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is keyed by the alias "PmColumn", which must match the alias in the From
			// clause built above.
			query.setLockMode("PmColumn", lock);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the query result into a PmColumn array; no matches give a zero-length array, never
	 * null.
	 */
	public static PmColumn[] listPmColumnByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = PmColumnDAO.queryPmColumn(session, condition, orderBy);
			PmColumn[] listArray = new PmColumn[list.size()];
			list.toArray(listArray);
			return listArray;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmColumn[] listPmColumnByQuery(PersistentSession session, String condition, String orderBy, LockMode lock) throws PersistentException {
		try {
			List list = PmColumnDAO.queryPmColumn(session, condition, orderBy, lock);
			PmColumn[] listArray = new PmColumn[list.size()];
			list.toArray(listArray);
			return listArray;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmColumn loadPmColumnByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmColumnDAO.loadPmColumnByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmColumn loadPmColumnByQuery(String condition, String orderBy, LockMode lock) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmColumnDAO.loadPmColumnByQuery(session, condition, orderBy, lock);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches the full result list and keeps only its first element, so orderBy decides which
	 * record wins; no matches give null.
	 */
	public static PmColumn loadPmColumnByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		PmColumn[] pmColumns = PmColumnDAO.listPmColumnByQuery(session, condition, orderBy);
		if (pmColumns != null && pmColumns.length > 0)
			return pmColumns[0];
		else
			return null;
	}
	
	public static PmColumn loadPmColumnByQuery(PersistentSession session, String condition, String orderBy, LockMode lock) throws PersistentException {
		PmColumn[] pmColumns = PmColumnDAO.listPmColumnByQuery(session, condition, orderBy, lock);
		if (pmColumns != null && pmColumns.length > 0)
			return pmColumns[0];
		else
			return null;
	}
	
	public static java.util.Iterator iteratePmColumnByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmColumnDAO.iteratePmColumnByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iteratePmColumnByQuery(String condition, String orderBy, LockMode lock) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmColumnDAO.iteratePmColumnByQuery(session, condition, orderBy, lock);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Query.iterate in Hibernate fetches the matching ids first and loads each entity as the
	 * iterator reaches it. The session must therefore stay open until iteration ends.
	 */
	public static java.util.Iterator iteratePmColumnByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmColumn as PmColumn");
		sb.append(" Where PmColumn.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	
	public static java.util.Iterator iteratePmColumnByQuery(PersistentSession session, String condition, String orderBy, LockMode lock) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmColumn as PmColumn");
		sb.append(" Where PmColumn.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias-keyed lock as in the list query, applied before the iterator is created.
			query.setLockMode("PmColumn", lock);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; nothing is stored until save is called.
	 */
	public static PmColumn createPmColumn() {
		return new PmColumn();
	}
	
	/**
	 * Returns true only on success; any failure throws instead of returning false.
	 */
	public static boolean save(PmColumn pmColumn) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(pmColumn);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(PmColumn pmColumn) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(pmColumn);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the instance's state from the database through the current session, overwriting
	 * unsaved changes made to it in memory.
	 */
	public static boolean refresh(PmColumn pmColumn) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(pmColumn);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the instance from the current session, so later changes to it are not tracked by
	 * that session.
	 */
	public static boolean evict(PmColumn pmColumn) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(pmColumn);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the whole criteria result and returns its first element, or null when it is empty.
	 */
	public static PmColumn loadPmColumnByCriteria(PmColumnCriteria pmColumnCriteria) {
		PmColumn[] pmColumns = listPmColumnByCriteria(pmColumnCriteria);
		if(pmColumns == null || pmColumns.length == 0) {
			return null;
		}
		return pmColumns[0];
	}
	
	/**
	 * A null criteria argument throws a NullPointerException here.
	 */
	public static PmColumn[] listPmColumnByCriteria(PmColumnCriteria pmColumnCriteria) {
		return pmColumnCriteria.listPmColumn();
	}
}
