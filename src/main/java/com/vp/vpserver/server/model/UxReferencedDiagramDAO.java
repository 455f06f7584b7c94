/*
 * Data-access helper for UxReferencedDiagram rows that limits every lookup and query to
 * InstanceConfig.getDefaultOrganizationId(). Each lookup or query overload without a
 * PersistentSession takes the current session from VPServerDesignPersistentManager.instance() and
 * delegates to its session-taking twin, so the organization filtering lives only in the session
 * variants. ID lookups fetch by key and then return null for a row from another organization. The
 * query, list, load-by-query and iterate methods put an orgId clause in front of caller-supplied
 * HQL. Save, delete, refresh and evict act through the same manager.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * All members are static and the class keeps no state, so every call reads the organization id and
 * the manager's session afresh.
 */
public class UxReferencedDiagramDAO {
	/**
	 * Any failure is printed and wrapped, including one from obtaining the session. A
	 * PersistentException already thrown by the inner call is also caught here and wrapped a
	 * second time.
	 */
	public static UxReferencedDiagram loadUxReferencedDiagramByORMID(int id) throws PersistentException {
		try {
			return loadUxReferencedDiagramByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same delegation as the load form, but it reaches session.get instead of session.load; the
	 * organization check applied afterwards is identical.
	 */
	public static UxReferencedDiagram getUxReferencedDiagramByORMID(int id) throws PersistentException {
		try {
			return getUxReferencedDiagramByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode variant: lockMode is passed unchanged to the session-taking overload.
	 */
	public static UxReferencedDiagram loadUxReferencedDiagramByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			return loadUxReferencedDiagramByORMID(VPServerDesignPersistentManager.instance().getSession(), id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode variant of the get path; lockMode is forwarded as is.
	 */
	public static UxReferencedDiagram getUxReferencedDiagramByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			return getUxReferencedDiagramByORMID(VPServerDesignPersistentManager.instance().getSession(), id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Boxes id with Integer.valueOf, loads by primary key, then compares the row's orgId with the
	 * configured default. On a mismatch it returns null, so a row from another organization looks
	 * the same as an absent one. Example: default org 1 and row 7 stored with orgId 2 gives null.
	 */
	public static UxReferencedDiagram loadUxReferencedDiagramByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxReferencedDiagram uxReferencedDiagram = (UxReferencedDiagram) session.load(com.vp.vpserver.server.model.UxReferencedDiagram.class, Integer.valueOf(id));
			if (uxReferencedDiagram != null) {
				if (uxReferencedDiagram.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					uxReferencedDiagram = null;
				}
			}
			return uxReferencedDiagram;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses session.get rather than load; the null result for a row of a foreign organization works
	 * the same way as in the load form.
	 */
	public static UxReferencedDiagram getUxReferencedDiagramByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxReferencedDiagram uxReferencedDiagram = (UxReferencedDiagram) session.get(com.vp.vpserver.server.model.UxReferencedDiagram.class, Integer.valueOf(id));
			if (uxReferencedDiagram != null) {
				if (uxReferencedDiagram.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					uxReferencedDiagram = null;
				}
			}
			return uxReferencedDiagram;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same organization filter as the plain load, with lockMode handed to session.load alongside
	 * the boxed id.
	 */
	public static UxReferencedDiagram loadUxReferencedDiagramByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxReferencedDiagram uxReferencedDiagram = (UxReferencedDiagram) session.load(com.vp.vpserver.server.model.UxReferencedDiagram.class, Integer.valueOf(id), lockMode);
			if (uxReferencedDiagram != null) {
				if (uxReferencedDiagram.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					uxReferencedDiagram = null;
				}
			}
			return uxReferencedDiagram;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same organization filter as the plain get, with lockMode handed to session.get.
	 */
	public static UxReferencedDiagram getUxReferencedDiagramByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxReferencedDiagram uxReferencedDiagram = (UxReferencedDiagram) session.get(com.vp.vpserver.server.model.UxReferencedDiagram.class, Integer.valueOf(id), lockMode);
			if (uxReferencedDiagram != null) {
				if (uxReferencedDiagram.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					uxReferencedDiagram = null;
				}
			}
			return uxReferencedDiagram;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Current-session form of the query; condition and orderBy may each be null to leave that
	 * clause out.
	 */
	public static List queryUxReferencedDiagram(String condition, String orderBy) throws PersistentException {
		try {
			return queryUxReferencedDiagram(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxReferencedDiagram(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return queryUxReferencedDiagram(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxReferencedDiagram[] listUxReferencedDiagramByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return listUxReferencedDiagramByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxReferencedDiagram[] listUxReferencedDiagramByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return listUxReferencedDiagramByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL text around the fixed alias UxReferencedDiagram, so condition and orderBy must
	 * refer to properties through that alias. Example: default org 1, condition
	 * "UxReferencedDiagram.name = 'A'" and orderBy "UxReferencedDiagram.Id" give From
	 * com.vp.vpserver.server.model.UxReferencedDiagram as UxReferencedDiagram Where
	 * UxReferencedDiagram.orgId = 1 And UxReferencedDiagram.name = 'A' Order By
	 * UxReferencedDiagram.Id.
	 */
	public static List queryUxReferencedDiagram(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxReferencedDiagram as UxReferencedDiagram");
		// The organization restriction is written first, so a caller's condition is always joined
		// to it with And. The id is appended as a literal number, not a bound parameter.
		sb.append(" Where UxReferencedDiagram.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is spliced in as raw HQL text, so any quoting of literal values inside it
		// is the caller's job.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		// Only query creation and execution sit inside the try; an HQL error in the assembled text
		// surfaces here as a PersistentException.
		try {
			Query query = session.createQuery(sb.toString());
			
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxReferencedDiagram(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxReferencedDiagram as UxReferencedDiagram");
		sb.append(" Where UxReferencedDiagram.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias string must match the one in the From clause for the lock mode to reach
			// the selected entities.
			query.setLockMode("UxReferencedDiagram", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the list query and copies the results into an array sized to the list, so an empty
	 * result yields a zero-length array.
	 */
	public static UxReferencedDiagram[] listUxReferencedDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List uxReferencedDiagrams = queryUxReferencedDiagram(session, condition, orderBy);
			return (UxReferencedDiagram[]) uxReferencedDiagrams.toArray(new UxReferencedDiagram[uxReferencedDiagrams.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxReferencedDiagram[] listUxReferencedDiagramByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List uxReferencedDiagrams = queryUxReferencedDiagram(session, condition, orderBy, lockMode);
			return (UxReferencedDiagram[]) uxReferencedDiagrams.toArray(new UxReferencedDiagram[uxReferencedDiagrams.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxReferencedDiagram loadUxReferencedDiagramByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return loadUxReferencedDiagramByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxReferencedDiagram loadUxReferencedDiagramByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return loadUxReferencedDiagramByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches the whole matching list and returns its first element, or null when nothing matches;
	 * orderBy decides which row counts as first. There is no try here, so a PersistentException
	 * from the list call propagates unwrapped.
	 */
	public static UxReferencedDiagram loadUxReferencedDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxReferencedDiagram[] uxReferencedDiagrams = listUxReferencedDiagramByQuery(session, condition, orderBy);
		if (uxReferencedDiagrams != null && uxReferencedDiagrams.length > 0)
			return uxReferencedDiagrams[0];
		else
			return null;
	}
	
	public static UxReferencedDiagram loadUxReferencedDiagramByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxReferencedDiagram[] uxReferencedDiagrams = listUxReferencedDiagramByQuery(session, condition, orderBy, lockMode);
		if (uxReferencedDiagrams != null && uxReferencedDiagrams.length > 0)
			return uxReferencedDiagrams[0];
		else
			return null;
	}
	
	/**
	 * Current-session form of iterate; the returned iterator belongs to the manager's current
	 * session.
	 */
	public static java.util.Iterator iterateUxReferencedDiagramByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return iterateUxReferencedDiagramByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxReferencedDiagramByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return iterateUxReferencedDiagramByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same HQL as queryUxReferencedDiagram, but it returns query.iterate(). Hibernate loads those
	 * entities as the iterator advances, so the iterator must be consumed while the session is
	 * open.
	 */
	public static java.util.Iterator iterateUxReferencedDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxReferencedDiagram as UxReferencedDiagram");
		sb.append(" Where UxReferencedDiagram.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	
	public static java.util.Iterator iterateUxReferencedDiagramByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxReferencedDiagram as UxReferencedDiagram");
		sb.append(" Where UxReferencedDiagram.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UxReferencedDiagram", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only instantiates; nothing reaches the database until save is called.
	 */
	public static UxReferencedDiagram createUxReferencedDiagram() {
		return new com.vp.vpserver.server.model.UxReferencedDiagram();
	}
	
	/**
	 * Hands the object to the manager's saveObject. The result is true whenever no exception
	 * occurs, because failures throw instead of returning false.
	 */
	public static boolean save(UxReferencedDiagram uxReferencedDiagram) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxReferencedDiagram);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same contract as save: true, or a PersistentException.
	 */
	public static boolean delete(UxReferencedDiagram uxReferencedDiagram) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxReferencedDiagram);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the object's state from the database through the current session, replacing
	 * in-memory values that were not yet saved.
	 */
	public static boolean refresh(UxReferencedDiagram uxReferencedDiagram) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(uxReferencedDiagram);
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
	public static boolean evict(UxReferencedDiagram uxReferencedDiagram) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(uxReferencedDiagram);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when it is empty or null. Unlike
	 * most helpers here, the criteria methods do no exception wrapping.
	 */
	public static UxReferencedDiagram loadUxReferencedDiagramByCriteria(UxReferencedDiagramCriteria uxReferencedDiagramCriteria) {
		UxReferencedDiagram[] uxReferencedDiagrams = listUxReferencedDiagramByCriteria(uxReferencedDiagramCriteria);
		if (uxReferencedDiagrams == null || uxReferencedDiagrams.length == 0) {
			return null;
		}
		return uxReferencedDiagrams[0];
	}
	
	/**
	 * Delegates entirely to the criteria object, so a null argument fails with
	 * NullPointerException.
	 */
	public static UxReferencedDiagram[] listUxReferencedDiagramByCriteria(UxReferencedDiagramCriteria uxReferencedDiagramCriteria) {
		return uxReferencedDiagramCriteria.listUxReferencedDiagram();
	}
}
