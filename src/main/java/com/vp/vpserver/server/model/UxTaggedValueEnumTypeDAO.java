/*
 * Static data-access helpers for UxTaggedValueEnumType rows that limit id lookups and HQL queries
 * to the configured default organization. Each operation comes in two forms: one takes a
 * PersistentSession and does the work, and a convenience form fetches the current session from
 * VPServerDesignPersistentManager and passes it on. Id lookups fetch the row and then drop it if
 * its orgId differs, while HQL queries put the orgId test first in the Where clause and append the
 * caller's condition and ordering. Writes and session housekeeping go through the same manager,
 * and failures inside the try blocks are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxTaggedValueEnumTypeDAO {
	/**
	 * The session-less overloads delegate to the session overloads, whose own PersistentException
	 * is caught again by catch(Exception). A failure therefore prints its stack trace twice and
	 * arrives wrapped in two PersistentExceptions.
	 */
	public static UxTaggedValueEnumType loadUxTaggedValueEnumTypeByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxTaggedValueEnumTypeByORMID(session, Id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValueEnumType getUxTaggedValueEnumTypeByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxTaggedValueEnumTypeByORMID(session, Id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValueEnumType loadUxTaggedValueEnumTypeByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxTaggedValueEnumTypeByORMID(session, Id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValueEnumType getUxTaggedValueEnumTypeByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxTaggedValueEnumTypeByORMID(session, Id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses session.load, which in Hibernate may hand back an uninitialized proxy. The getOrgId
	 * call below reads the object, so any failure to find the row shows up inside this try and is
	 * rethrown as PersistentException.
	 */
	public static UxTaggedValueEnumType loadUxTaggedValueEnumTypeByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			UxTaggedValueEnumType uxTaggedValueEnumType = (UxTaggedValueEnumType) session.load(com.vp.vpserver.server.model.UxTaggedValueEnumType.class, Integer.valueOf(Id));
			// A row from another organization is hidden by turning it into null. Example: with the
			// default org id 1, a row stored with orgId 2 returns null, the same result get gives
			// for a missing id.
			if(uxTaggedValueEnumType != null && uxTaggedValueEnumType.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				uxTaggedValueEnumType = null;
			}
			return uxTaggedValueEnumType;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValueEnumType getUxTaggedValueEnumTypeByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// session.get returns null for an unknown id, so a null result here means either that
			// no row exists or that the row belongs to another organization.
			UxTaggedValueEnumType uxTaggedValueEnumType = (UxTaggedValueEnumType) session.get(com.vp.vpserver.server.model.UxTaggedValueEnumType.class, Integer.valueOf(Id));
			if(uxTaggedValueEnumType != null && uxTaggedValueEnumType.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				uxTaggedValueEnumType = null;
			}
			return uxTaggedValueEnumType;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValueEnumType loadUxTaggedValueEnumTypeByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode is passed straight to the session. The organization check runs only
			// after the row has been fetched, so a row from another organization is still locked
			// even though null is returned.
			UxTaggedValueEnumType uxTaggedValueEnumType = (UxTaggedValueEnumType) session.load(com.vp.vpserver.server.model.UxTaggedValueEnumType.class, Integer.valueOf(Id), lockMode);
			if(uxTaggedValueEnumType != null && uxTaggedValueEnumType.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				uxTaggedValueEnumType = null;
			}
			return uxTaggedValueEnumType;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValueEnumType getUxTaggedValueEnumTypeByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			UxTaggedValueEnumType uxTaggedValueEnumType = (UxTaggedValueEnumType) session.get(com.vp.vpserver.server.model.UxTaggedValueEnumType.class, Integer.valueOf(Id), lockMode);
			if(uxTaggedValueEnumType != null && uxTaggedValueEnumType.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				uxTaggedValueEnumType = null;
			}
			return uxTaggedValueEnumType;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxTaggedValueEnumType(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxTaggedValueEnumType(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxTaggedValueEnumType(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxTaggedValueEnumType(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValueEnumType[] listUxTaggedValueEnumTypeByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxTaggedValueEnumTypeByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValueEnumType[] listUxTaggedValueEnumTypeByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxTaggedValueEnumTypeByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL text in a fixed order: entity with alias, mandatory orgId filter, optional
	 * condition, optional ordering. The alias "UxTaggedValueEnumType" is the name that condition
	 * and orderBy must use for properties.
	 */
	public static List queryUxTaggedValueEnumType(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTaggedValueEnumType as UxTaggedValueEnumType");
		
		sb.append(" Where UxTaggedValueEnumType.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		// The condition is inserted verbatim after "And", and null skips it. Example: "a = 1 Or b
		// = 2" produces "orgId = 1 And a = 1 Or b = 2", which HQL groups as (orgId = 1 And a = 1)
		// Or b = 2. Such a condition needs its own parentheses to stay under the organization
		// filter.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		// With a null orderBy, no Order By clause is added and the database decides the row order.
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxTaggedValueEnumType(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTaggedValueEnumType as UxTaggedValueEnumType");
		
		sb.append(" Where UxTaggedValueEnumType.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given to setLockMode must match the alias in the From clause built above.
			// Renaming one without the other leaves the lock unapplied or makes the call fail.
			query.setLockMode("UxTaggedValueEnumType", lockMode);
			return query.list();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValueEnumType[] listUxTaggedValueEnumTypeByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List uxTaggedValueEnumTypes = queryUxTaggedValueEnumType(session, condition, orderBy);
			// The array is sized to the list, so an empty result gives an empty array rather than
			// null.
			return (UxTaggedValueEnumType[]) uxTaggedValueEnumTypes.toArray(new UxTaggedValueEnumType[uxTaggedValueEnumTypes.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValueEnumType[] listUxTaggedValueEnumTypeByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List uxTaggedValueEnumTypes = queryUxTaggedValueEnumType(session, condition, orderBy, lockMode);
			return (UxTaggedValueEnumType[]) uxTaggedValueEnumTypes.toArray(new UxTaggedValueEnumType[uxTaggedValueEnumTypes.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValueEnumType loadUxTaggedValueEnumTypeByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxTaggedValueEnumTypeByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValueEnumType loadUxTaggedValueEnumTypeByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxTaggedValueEnumTypeByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValueEnumType loadUxTaggedValueEnumTypeByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxTaggedValueEnumType[] uxTaggedValueEnumTypes = listUxTaggedValueEnumTypeByQuery(session, condition, orderBy);
		// The whole list is fetched and only its first element is kept, so orderBy decides which
		// row is returned. No match returns null.
		if(uxTaggedValueEnumTypes != null && uxTaggedValueEnumTypes.length > 0) {
			return uxTaggedValueEnumTypes[0];
		}
		else {
			return null;
		}
	}
	
	public static UxTaggedValueEnumType loadUxTaggedValueEnumTypeByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxTaggedValueEnumType[] uxTaggedValueEnumTypes = listUxTaggedValueEnumTypeByQuery(session, condition, orderBy, lockMode);
		if(uxTaggedValueEnumTypes != null && uxTaggedValueEnumTypes.length > 0) {
			return uxTaggedValueEnumTypes[0];
		}
		else {
			return null;
		}
	}
	
	public static java.util.Iterator iterateUxTaggedValueEnumTypeByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxTaggedValueEnumTypeByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxTaggedValueEnumTypeByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxTaggedValueEnumTypeByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxTaggedValueEnumTypeByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTaggedValueEnumType as UxTaggedValueEnumType");
	
		sb.append(" Where UxTaggedValueEnumType.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate runs the query for identifiers and loads each entity as the
			// iterator advances. The iterator therefore needs this session to stay open while it
			// is consumed.
			return query.iterate();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxTaggedValueEnumTypeByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTaggedValueEnumType as UxTaggedValueEnumType");
		
		sb.append(" Where UxTaggedValueEnumType.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UxTaggedValueEnumType", lockMode);
			return query.iterate();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The returned object is only built in memory. It is not persisted until it is passed to save.
	 */
	public static UxTaggedValueEnumType createUxTaggedValueEnumType() {
		return new com.vp.vpserver.server.model.UxTaggedValueEnumType();
	}
	
	public static boolean save(UxTaggedValueEnumType uxTaggedValueEnumType) throws PersistentException {
		try {
			// Returns true on success and throws on failure, so callers never see false.
			VPServerDesignPersistentManager.instance().saveObject(uxTaggedValueEnumType);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(UxTaggedValueEnumType uxTaggedValueEnumType) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxTaggedValueEnumType);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(UxTaggedValueEnumType uxTaggedValueEnumType) throws PersistentException {
		try {
			// refresh re-reads the row into the object, overwriting unsaved in-memory changes.
			// Both refresh and evict act on the manager's current session, not on any session
			// passed to the other methods.
			VPServerDesignPersistentManager.instance().getSession().refresh(uxTaggedValueEnumType);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(UxTaggedValueEnumType uxTaggedValueEnumType) throws PersistentException {
		try {
			// After eviction, the session no longer tracks the object, so later changes to it are
			// not flushed unless it is saved again.
			VPServerDesignPersistentManager.instance().getSession().evict(uxTaggedValueEnumType);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Neither criteria method has a try block, so runtime exceptions from the criteria reach the
	 * caller unwrapped. A null or empty array yields null, otherwise the first element is
	 * returned.
	 */
	public static UxTaggedValueEnumType loadUxTaggedValueEnumTypeByCriteria(UxTaggedValueEnumTypeCriteria uxTaggedValueEnumTypeCriteria) {
		UxTaggedValueEnumType[] uxTaggedValueEnumTypes = listUxTaggedValueEnumTypeByCriteria(uxTaggedValueEnumTypeCriteria);
		if(uxTaggedValueEnumTypes == null || uxTaggedValueEnumTypes.length == 0) {
			return null;
		}
		return uxTaggedValueEnumTypes[0];
	}
	
	public static UxTaggedValueEnumType[] listUxTaggedValueEnumTypeByCriteria(UxTaggedValueEnumTypeCriteria uxTaggedValueEnumTypeCriteria) {
		// A null criteria argument causes a NullPointerException here.
		return uxTaggedValueEnumTypeCriteria.listUxTaggedValueEnumType();
	}
	
}
