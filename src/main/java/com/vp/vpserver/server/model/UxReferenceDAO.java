/*
 * Loads, queries, saves and removes UxReference records through VPServerDesignPersistentManager,
 * limited to the default organization from InstanceConfig. Each operation comes in two forms: one
 * takes a caller's PersistentSession, and one fetches the manager's current session and delegates
 * to it. ID lookups discard any record whose orgId differs from the default. Query methods build
 * HQL whose first clause is an orgId filter, then list, convert to an array, take the first row,
 * or iterate. Caught exceptions are printed and rethrown as PersistentException, except in the two
 * criteria helpers at the end.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Static-only helper; holds no state of its own, so every call depends on the session and
 * organization id current at call time.
 */
public class UxReferenceDAO {
	/**
	 * Fetches the manager's current session and delegates to the session overload; any exception,
	 * even a PersistentException from the delegate, is printed and wrapped in a new
	 * PersistentException.
	 */
	public static UxReference loadUxReferenceByORMID(int orm_id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxReferenceDAO.loadUxReferenceByORMID(session, orm_id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Same wrapper as the load form, but it reaches the session overload that uses session.get
	 * instead of session.load.
	 */
	public static UxReference getUxReferenceByORMID(int orm_id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxReferenceDAO.getUxReferenceByORMID(session, orm_id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Session-less form of the locking load; the lock mode is passed through unchanged.
	 */
	public static UxReference loadUxReferenceByORMID(int orm_id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxReferenceDAO.loadUxReferenceByORMID(session, orm_id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Session-less form of the locking get; the lock mode is passed through unchanged.
	 */
	public static UxReference getUxReferenceByORMID(int orm_id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxReferenceDAO.getUxReferenceByORMID(session, orm_id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Looks the row up with session.load by boxed integer key, then applies the organization
	 * check, so the caller gets either a default-organization record or null.
	 */
	public static UxReference loadUxReferenceByORMID(PersistentSession session, int orm_id) throws PersistentException {
		try {
			UxReference uxReference = (UxReference) session.load(com.vp.vpserver.server.model.UxReference.class, Integer.valueOf(orm_id));
			// A record from another organization is hidden rather than rejected. For example, if
			// the default organization were 1 and row 7 had orgId 2, asking for 7 returns null, as
			// if it did not exist.
			if (uxReference!= null && uxReference.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				uxReference = null;
			}
			return uxReference;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Uses session.get; a null from the session passes the guard unchanged, and an existing record
	 * from another organization is also turned into null.
	 */
	public static UxReference getUxReferenceByORMID(PersistentSession session, int orm_id) throws PersistentException {
		try {
			UxReference uxReference = (UxReference) session.get(com.vp.vpserver.server.model.UxReference.class, Integer.valueOf(orm_id));
			if (uxReference!= null && uxReference.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				uxReference = null;
			}
			return uxReference;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Load with an explicit lock mode; the organization filter is applied after the lock request,
	 * so a row from another organization is still fetched with that lock before null is returned.
	 */
	public static UxReference loadUxReferenceByORMID(PersistentSession session, int orm_id, LockMode lockMode) throws PersistentException {
		try {
			UxReference uxReference = (UxReference) session.load(com.vp.vpserver.server.model.UxReference.class, Integer.valueOf(orm_id), lockMode);
			if (uxReference!= null && uxReference.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				uxReference = null;
			}
			return uxReference;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Get with an explicit lock mode; same null and organization rules as the unlocked get.
	 */
	public static UxReference getUxReferenceByORMID(PersistentSession session, int orm_id, LockMode lockMode) throws PersistentException {
		try {
			UxReference uxReference = (UxReference) session.get(com.vp.vpserver.server.model.UxReference.class, Integer.valueOf(orm_id), lockMode);
			if (uxReference!= null && uxReference.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				uxReference = null;
			}
			return uxReference;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Session-less wrapper over the HQL list query; returns the raw List of UxReference rows.
	 */
	public static List queryUxReference(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxReferenceDAO.queryUxReference(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Session-less wrapper over the locking HQL list query.
	 */
	public static List queryUxReference(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxReferenceDAO.queryUxReference(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Session-less wrapper that returns the query result as a typed array.
	 */
	public static UxReference[] listUxReferenceByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxReferenceDAO.listUxReferenceByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Session-less wrapper over the locking array form.
	 */
	public static UxReference[] listUxReferenceByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxReferenceDAO.listUxReferenceByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Builds and runs the HQL. With condition "UxReference.name = 'a'", orderBy
	 * "UxReference.listIndex" and a default organization of 1, the query is: From
	 * com.vp.vpserver.server.model.UxReference as UxReference Where UxReference.orgId = 1 And
	 * UxReference.name = 'a' Order By UxReference.listIndex.
	 */
	public static List queryUxReference(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxReference as UxReference");
		// The orgId clause is always present, so a null condition still limits results to the
		// default organization.
		sb.append(" Where UxReference.orgId = ")
		  .append(InstanceConfig.getDefaultOrganizationId());       
		// The condition is appended exactly as given, after And and with no added parentheses, so
		// HQL operator precedence spans both the org clause and the condition; it must refer to
		// the entity through the alias UxReference.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		
		// A null orderBy leaves the order up to the database.
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		
		try {
			// Only query creation and execution sit inside the try; string building above it
			// cannot throw a PersistentException.
			Query query = session.createQuery(sb.toString());  
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Same HQL as the unlocked form, with a lock mode applied to the entity alias before listing.
	 */
	public static List queryUxReference(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxReference as UxReference");
		sb.append(" Where UxReference.orgId = ")
		  .append(InstanceConfig.getDefaultOrganizationId());       
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		
		try {
			Query query = session.createQuery(sb.toString());  
			// The alias given here must match the "as UxReference" alias in the From clause, or
			// the lock request will not refer to that entity.
			query.setLockMode("UxReference", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Converts the query list into an array sized to the list, so no matches yields an empty array
	 * rather than null.
	 */
	public static UxReference[] listUxReferenceByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List uxReferenceList = UxReferenceDAO.queryUxReference(session, condition, orderBy);
			return (UxReference[]) uxReferenceList.toArray(new UxReference[uxReferenceList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Locking variant of the array conversion.
	 */
	public static UxReference[] listUxReferenceByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List uxReferenceList = UxReferenceDAO.queryUxReference(session, condition, orderBy, lockMode);
			return (UxReference[]) uxReferenceList.toArray(new UxReference[uxReferenceList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Session-less wrapper returning only the first matching row.
	 */
	public static UxReference loadUxReferenceByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxReferenceDAO.loadUxReferenceByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Session-less wrapper for the locking first-row lookup.
	 */
	public static UxReference loadUxReferenceByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxReferenceDAO.loadUxReferenceByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Fetches every match and returns element 0, or null when nothing matches; orderBy decides
	 * which row counts as first.
	 */
	public static UxReference loadUxReferenceByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxReference[] uxReferences = UxReferenceDAO.listUxReferenceByQuery(session, condition, orderBy);
		if (uxReferences != null && uxReferences.length > 0) {
			return uxReferences[0];
		} else {
			return null;
		}
		
	}
	
	/**
	 * Locking variant; all matching rows are queried with the lock before the first is returned.
	 */
	public static UxReference loadUxReferenceByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxReference[] uxReferences = UxReferenceDAO.listUxReferenceByQuery(session, condition, orderBy, lockMode);
		if (uxReferences != null && uxReferences.length > 0) {
			return uxReferences[0];
		} else {
			return null;
		}
		
	}
	
	/**
	 * Session-less wrapper returning an Iterator over the query result.
	 */
	public static java.util.Iterator iterateUxReferenceByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxReferenceDAO.iterateUxReferenceByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Session-less wrapper for the locking iterator.
	 */
	public static java.util.Iterator iterateUxReferenceByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxReferenceDAO.iterateUxReferenceByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Builds the same organization-filtered HQL as queryUxReference, but returns query.iterate()
	 * instead of a list.
	 */
	public static java.util.Iterator iterateUxReferenceByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxReference as UxReference");
		sb.append(" Where UxReference.orgId = ")
		  .append(InstanceConfig.getDefaultOrganizationId());       
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		
		try {
			Query query = session.createQuery(sb.toString());  
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Locking iterator variant; the lock is set on the UxReference alias as in the list form.
	 */
	public static java.util.Iterator iterateUxReferenceByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxReference as UxReference");
		sb.append(" Where UxReference.orgId = ")
		  .append(InstanceConfig.getDefaultOrganizationId());       
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		
		try {
			Query query = session.createQuery(sb.toString());  
			query.setLockMode("UxReference", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
		
	}
	
	/**
	 * Returns a new in-memory instance; it is not saved or attached to any session until save is
	 * called.
	 */
	public static UxReference createUxReference() {
		return new com.vp.vpserver.server.model.UxReference();
	}
	
	/**
	 * Hands the object to the manager's saveObject; returns true on success and otherwise throws,
	 * so false is never returned.
	 */
	public static boolean save(UxReference uxReference) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxReference);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Delegates to the manager's deleteObject; like save, it returns true or throws.
	 */
	public static boolean delete(UxReference uxReference) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxReference);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Re-reads the object's state from the database into the current session's instance, replacing
	 * unsaved changes in memory.
	 */
	public static boolean refresh(UxReference uxReference) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(uxReference);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Detaches the object from the current session so later changes to it are not tracked by that
	 * session.
	 */
	public static boolean evict(UxReference uxReference) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(uxReference);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Returns the first element of the criteria result or null when it is empty; unlike the HQL
	 * methods, exceptions here are not caught or wrapped.
	 */
	public static UxReference loadUxReferenceByCriteria(UxReferenceCriteria uxReferenceCriteria) {
		UxReference[] uxReferences = listUxReferenceByCriteria(uxReferenceCriteria);
		if(uxReferences != null && uxReferences.length > 0) {
			return uxReferences[0];
		}
		else {
			return null;
		}
	}
	
	/**
	 * Delegates directly to the criteria object; a null argument throws NullPointerException.
	 */
	public static UxReference[] listUxReferenceByCriteria(UxReferenceCriteria uxReferenceCriteria) {
		return uxReferenceCriteria.listUxReference();
	}
}
