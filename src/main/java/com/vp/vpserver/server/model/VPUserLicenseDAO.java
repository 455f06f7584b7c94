/*
 * Reads, queries and writes VPUserLicense records while keeping reads inside the default
 * organization. Each overload without a session argument takes the current session from the
 * VPServerDesignPersistentManager singleton and delegates to the session overload. Lookups by id
 * discard rows of other organizations, and every HQL query puts an orgId clause ahead of the
 * caller's condition. Failures are printed and rethrown as PersistentException, so a failure in a
 * delegated call reaches the caller wrapped twice. The single-result query and criteria methods
 * run the list form and keep its first element.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class VPUserLicenseDAO {
	/**
	 * Catches any exception, including the PersistentException thrown by the session overload,
	 * prints it and wraps it in a new PersistentException. Callers may need to follow the cause
	 * chain to reach the underlying error.
	 */
	public static VPUserLicense loadVPUserLicenseByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadVPUserLicenseByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Matches the load wrapper above but delegates to the get overload, which looks the row up
	 * with session.get instead of session.load.
	 */
	public static VPUserLicense getVPUserLicenseByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return getVPUserLicenseByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserLicense loadVPUserLicenseByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadVPUserLicenseByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserLicense getVPUserLicenseByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return getVPUserLicenseByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Looks the row up by primary key with session.load and returns it only when its orgId equals
	 * the default organization id. A row of another organization yields null, just as if no row
	 * existed. For example, with a default id of 3, a row whose orgId is 5 returns null.
	 */
	public static VPUserLicense loadVPUserLicenseByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			VPUserLicense vpUserLicense = (VPUserLicense) session.load(com.vp.vpserver.server.model.VPUserLicense.class, Integer.valueOf(Id));
			if (vpUserLicense != null) {
				if (vpUserLicense.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return vpUserLicense;
				} else {
					return null;
				}
			} else {
				return vpUserLicense;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the same organization check as the load variant but looks the row up with session.get;
	 * a null from the lookup is passed straight through.
	 */
	public static VPUserLicense getVPUserLicenseByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			VPUserLicense vpUserLicense = (VPUserLicense) session.get(com.vp.vpserver.server.model.VPUserLicense.class, Integer.valueOf(Id));
			if (vpUserLicense != null) {
				if (vpUserLicense.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return vpUserLicense;
				} else {
					return null;
				}
			} else {
				return vpUserLicense;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode goes to session.load, and the organization check runs only after the lookup. A
	 * row of another organization is therefore still requested with that lock before null is
	 * returned.
	 */
	public static VPUserLicense loadVPUserLicenseByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			VPUserLicense vpUserLicense = (VPUserLicense) session.load(com.vp.vpserver.server.model.VPUserLicense.class, Integer.valueOf(Id), lockMode);
			if (vpUserLicense != null) {
				if (vpUserLicense.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return vpUserLicense;
				} else {
					return null;
				}
			} else {
				return vpUserLicense;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Combines session.get, the given lock mode and the same organization check; a missing row and
	 * a foreign row both give null.
	 */
	public static VPUserLicense getVPUserLicenseByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			VPUserLicense vpUserLicense = (VPUserLicense) session.get(com.vp.vpserver.server.model.VPUserLicense.class, Integer.valueOf(Id), lockMode);
			if (vpUserLicense != null) {
				if (vpUserLicense.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return vpUserLicense;
				} else {
					return null;
				}
			} else {
				return vpUserLicense;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Passes condition and orderBy through unchanged; null for either means no extra condition or
	 * no ordering.
	 */
	public static java.util.List queryVPUserLicense(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return queryVPUserLicense(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryVPUserLicense(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return queryVPUserLicense(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserLicense[] listVPUserLicenseByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return listVPUserLicenseByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserLicense[] listVPUserLicenseByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return listVPUserLicenseByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL text that uses the alias VPUserLicense, so condition and orderBy must name
	 * properties through that alias. With a default organization id of 3, condition
	 * "VPUserLicense.aeEdition = 2" and orderBy "VPUserLicense.Id" give "From
	 * com.vp.vpserver.server.model.VPUserLicense as VPUserLicense Where VPUserLicense.orgId = 3
	 * And VPUserLicense.aeEdition = 2 Order By VPUserLicense.Id".
	 */
	public static java.util.List queryVPUserLicense(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUserLicense as VPUserLicense");
		sb.append(" Where VPUserLicense.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is joined with And and is not put in parentheses. And binds tighter than
		// Or, so a condition containing Or needs its own parentheses, or rows of other
		// organizations can match.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			// Both strings go into the query text exactly as given, so they must be valid HQL
			// fragments. A syntax error shows up when the query is created or run and is rethrown
			// as PersistentException.
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same query text as the three-argument form, then applies a lock mode before
	 * running it.
	 */
	public static java.util.List queryVPUserLicense(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUserLicense as VPUserLicense");
		sb.append(" Where VPUserLicense.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// This alias must match the "as VPUserLicense" alias in the text above, so change the
			// two together.
			query.setLockMode("VPUserLicense", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the query result into a typed array, so no match gives a zero-length array. This
	 * catch also wraps again the PersistentException that queryVPUserLicense may throw.
	 */
	public static VPUserLicense[] listVPUserLicenseByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryVPUserLicense(session, condition, orderBy);
			return (VPUserLicense[]) list.toArray(new VPUserLicense[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserLicense[] listVPUserLicenseByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryVPUserLicense(session, condition, orderBy, lockMode);
			return (VPUserLicense[]) list.toArray(new VPUserLicense[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Takes the current session, then returns the first matching row or null.
	 */
	public static VPUserLicense loadVPUserLicenseByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadVPUserLicenseByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserLicense loadVPUserLicenseByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadVPUserLicenseByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches every matching row and keeps only the first, so orderBy decides which row is
	 * returned. With no orderBy the choice is whatever order the database returns.
	 */
	public static VPUserLicense loadVPUserLicenseByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		VPUserLicense[] vpUserLicenses = listVPUserLicenseByQuery(session, condition, orderBy);
		if (vpUserLicenses != null && vpUserLicenses.length > 0)
			return vpUserLicenses[0];
		else
			return null;
	}
	
	/**
	 * The lock mode applies to the whole list query, so it covers every matching row, not only the
	 * one returned.
	 */
	public static VPUserLicense loadVPUserLicenseByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		VPUserLicense[] vpUserLicenses = listVPUserLicenseByQuery(session, condition, orderBy, lockMode);
		if (vpUserLicenses != null && vpUserLicenses.length > 0)
			return vpUserLicenses[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateVPUserLicenseByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return iterateVPUserLicenseByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPUserLicenseByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return iterateVPUserLicenseByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same text as queryVPUserLicense but calls iterate instead of list. Hibernate's
	 * iterate loads entities as the iterator advances, so the session must stay open while the
	 * caller walks it.
	 */
	public static java.util.Iterator iterateVPUserLicenseByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUserLicense as VPUserLicense");
		sb.append(" Where VPUserLicense.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	 * Follows the iterate form above with a lock mode set on the same VPUserLicense alias.
	 */
	public static java.util.Iterator iterateVPUserLicenseByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUserLicense as VPUserLicense");
		sb.append(" Where VPUserLicense.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPUserLicense", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; it is not attached to any session here.
	 */
	public static VPUserLicense createVPUserLicense() {
		return new com.vp.vpserver.server.model.VPUserLicense();
	}
	
	/**
	 * Returns true on success and never false, because any failure is thrown as
	 * PersistentException instead. orgId is neither set nor checked here, so the caller must set
	 * it, or the organization-filtered reads above will not find the record.
	 */
	public static boolean save(VPUserLicense vpUserLicense) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vpUserLicense);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Deletes through the manager with no organization check, unlike the reads in this class.
	 */
	public static boolean delete(VPUserLicense vpUserLicense) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vpUserLicense);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the object's state from the database through the current session, replacing
	 * in-memory values that were not saved.
	 */
	public static boolean refresh(VPUserLicense vpUserLicense) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(vpUserLicense);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so later changes to it are no longer tracked
	 * by that session.
	 */
	public static boolean evict(VPUserLicense vpUserLicense) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(vpUserLicense);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the criteria's list and keeps the first element, or returns null when it is empty. The
	 * organization limit comes from the criteria's own constructor, not from this method.
	 */
	public static VPUserLicense loadVPUserLicenseByCriteria(VPUserLicenseCriteria vpUserLicenseCriteria) {
		VPUserLicense[] vpUserLicenses = listVPUserLicenseByCriteria(vpUserLicenseCriteria);
		if(vpUserLicenses == null || vpUserLicenses.length == 0) {
			return null;
		}
		return vpUserLicenses[0];
	}
	
	/**
	 * A null criteria throws NullPointerException here, outside any catch, so it is not wrapped in
	 * PersistentException.
	 */
	public static VPUserLicense[] listVPUserLicenseByCriteria(VPUserLicenseCriteria vpUserLicenseCriteria) {
		return vpUserLicenseCriteria.listVPUserLicense();
	}
}
