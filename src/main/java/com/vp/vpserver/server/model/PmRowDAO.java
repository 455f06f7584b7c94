/*
 * Provides static data-access helpers for PmRow records, with every lookup and query limited to
 * the organization id returned by InstanceConfig.getDefaultOrganizationId(). Overloads without a
 * PersistentSession take the current session from the VPServerDesignPersistentManager singleton
 * and delegate to the matching session overload, so the organization rule is applied in the
 * session versions. ID lookups fetch the row and then drop it when its orgId differs. Query
 * methods build an HQL string whose Where clause starts with the orgId test, then append the
 * caller's condition and ordering. Failures are printed and rethrown wrapped in
 * PersistentException, except in the two criteria helpers at the end.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class PmRowDAO {
	/**
	 * Every session-less overload in this class follows this pattern: take the manager's current
	 * session, delegate to the session overload, and print and wrap any exception in a
	 * PersistentException.
	 */
	public static PmRow loadPmRowByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmRowByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmRow getPmRowByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmRowByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmRow loadPmRowByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmRowByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	public static PmRow getPmRowByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmRowByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches with Session.load and then applies the organization check, so a row owned by another
	 * organization comes back as null, just like a missing row.
	 */
	public static PmRow loadPmRowByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmRow pmRow = (PmRow) session.load(com.vp.vpserver.server.model.PmRow.class, Integer.valueOf(id));
			// A null result passes through unchanged. Otherwise the row is returned only when its
			// orgId equals the default organization; with default org 5, a row with orgId 7 gives
			// null.
			if(pmRow == null || pmRow.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return pmRow;
			else
				return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session.get returns null for an unknown id, which the check below passes through. A row of
	 * another organization is also turned into null.
	 */
	public static PmRow getPmRowByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmRow pmRow = (PmRow) session.get(com.vp.vpserver.server.model.PmRow.class, Integer.valueOf(id));
			if(pmRow == null || pmRow.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return pmRow;
			else
				return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmRow loadPmRowByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode is applied by the fetch itself, before the organization check, so the
			// lock is requested even for a row that is then returned as null.
			PmRow pmRow = (PmRow) session.load(com.vp.vpserver.server.model.PmRow.class, Integer.valueOf(id), lockMode);
			if(pmRow == null || pmRow.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return pmRow;
			else
				return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	public static PmRow getPmRowByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmRow pmRow = (PmRow) session.get(com.vp.vpserver.server.model.PmRow.class, Integer.valueOf(id), lockMode);
			if(pmRow == null || pmRow.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return pmRow;
			else
				return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-less form; the session overload shows how the HQL is assembled.
	 */
	public static java.util.List queryPmRow(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmRow(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryPmRow(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmRow(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmRow[] listPmRowByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmRowByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmRow[] listPmRowByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmRowByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL from a fixed From clause with alias PmRow, a mandatory orgId test, and the
	 * optional caller condition and ordering inserted as raw HQL text. With default org 3,
	 * condition "PmRow.visible = true" and orderBy "PmRow.name", the result is From
	 * com.vp.vpserver.server.model.PmRow as PmRow Where PmRow.orgId = 3 And PmRow.visible = true
	 * Order By PmRow.name.
	 */
	public static java.util.List queryPmRow(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmRow as PmRow");
		sb.append(" Where PmRow.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A null condition leaves only the orgId test. A condition should refer to the alias
		// PmRow. Because And binds tighter than Or, a condition with a top-level Or needs its own
		// parentheses to keep the orgId test on every branch.
		if (condition != null)
			sb.append(" And ").append(condition);
		// A null orderBy adds no Order By clause, so the order of results is not defined.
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
	
	public static java.util.List queryPmRow(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmRow as PmRow");
		sb.append(" Where PmRow.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given here must match the "as PmRow" alias in the From clause for the lock
			// mode to reach the returned rows.
			query.setLockMode("PmRow", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the query's result list into a typed array; an empty result gives a zero-length
	 * array.
	 */
	public static PmRow[] listPmRowByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryPmRow(session, condition, orderBy);
			return (PmRow[]) list.toArray(new PmRow[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmRow[] listPmRowByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryPmRow(session, condition, orderBy, lockMode);
			return (PmRow[]) list.toArray(new PmRow[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmRow loadPmRowByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmRowByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmRow loadPmRowByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmRowByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches the whole matching list and returns its first element, or null when nothing matches.
	 * Pass an orderBy so that "first" is well defined.
	 */
	public static PmRow loadPmRowByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		PmRow[] pmRows = listPmRowByQuery(session, condition, orderBy);
		if(pmRows != null && pmRows.length > 0)
			return pmRows[0];
		else
			return null;
	}
	
	public static PmRow loadPmRowByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		PmRow[] pmRows = listPmRowByQuery(session, condition, orderBy, lockMode);
		if(pmRows != null && pmRows.length > 0)
			return pmRows[0];
		else
			return null;
	}
	
	public static java.util.Iterator iteratePmRowByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmRowByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iteratePmRowByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmRowByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as queryPmRow, but Query.iterate produces rows lazily, so the iterator
	 * must be used while the session it came from is still open.
	 */
	public static java.util.Iterator iteratePmRowByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmRow as PmRow");
		sb.append(" Where PmRow.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	
	public static java.util.Iterator iteratePmRowByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmRow as PmRow");
		sb.append(" Where PmRow.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("PmRow", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; storing it is left to save.
	 */
	public static PmRow createPmRow() {
		return new com.vp.vpserver.server.model.PmRow();		
	}
	
	/**
	 * Returns true on success. A failure is never reported as false; it is always thrown as a
	 * PersistentException.
	 */
	public static boolean save(PmRow pmRow) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(pmRow);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(PmRow pmRow) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(pmRow);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the object's state from the database through the current session, replacing
	 * in-memory changes that were not yet written.
	 */
	public static boolean refresh(PmRow pmRow) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(pmRow);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so that session no longer tracks later changes
	 * to it.
	 */
	public static boolean evict(PmRow pmRow) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(pmRow);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Relies on the criteria's own orgId restriction and adds none here. Returns the first listed
	 * row, or null when the list is empty.
	 */
	public static PmRow loadPmRowByCriteria(PmRowCriteria pmRowCriteria) {
		PmRow[] pmRows = listPmRowByCriteria(pmRowCriteria);
		if(pmRows == null || pmRows.length == 0) {
			return null;
		}
		return pmRows[0];
	}
	
	/**
	 * Has no try/catch, unlike the other methods here, so exceptions from the criteria reach the
	 * caller unwrapped.
	 */
	public static PmRow[] listPmRowByCriteria(PmRowCriteria pmRowCriteria) {
		return pmRowCriteria.listPmRow();
	}
	
}
