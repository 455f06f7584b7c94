/*
 * Reads and writes VPProjectPublish rows through the ORM persistent manager, and scopes id lookups
 * and HQL queries to the organization id returned by InstanceConfig.getDefaultOrganizationId().
 * Most operations come as a pair: one overload takes a PersistentSession, and the other fetches
 * the manager's session from VPServerDesignPersistentManager and delegates to it. Optional
 * LockMode overloads pass the lock through unchanged. Id lookups filter the fetched entity by
 * orgId after it is read. The query, list and iterate paths build an HQL string that starts with
 * the orgId restriction and then appends the caller's condition and ordering. Single-result
 * lookups take the first element of the matching list overload.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class VPProjectPublishDAO {
	public VPProjectPublishDAO() {
	}
	
	/**
	 * Uses the manager's current session. Any exception from the session overload, including a
	 * PersistentException, is wrapped again in a new PersistentException, so the root error can
	 * sit two getCause levels down.
	 */
	public static VPProjectPublish loadVPProjectPublishByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPProjectPublishByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Follows the same delegation as loadVPProjectPublishByORMID(int), but reaches the session's
	 * get method instead of load.
	 */
	public static VPProjectPublish getVPProjectPublishByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPProjectPublishByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Passes the lock mode through unchanged to the session overload.
	 */
	public static VPProjectPublish loadVPProjectPublishByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPProjectPublishByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProjectPublish getVPProjectPublishByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPProjectPublishByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The caller owns the session; nothing here opens, closes or flushes it.
	 */
	public static VPProjectPublish loadVPProjectPublishByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			VPProjectPublish vpProjectPublish =  (VPProjectPublish) session.load(com.vp.vpserver.server.model.VPProjectPublish.class, Id);
			
			// Organization filter: a non-null entity whose orgId differs from the default
			// organization id is replaced by null. Example: with default org 1, a row with orgId 1
			// is returned and a row with orgId 7 yields null, so an id from another organization
			// looks the same as a missing row.
			vpProjectPublish = (vpProjectPublish == null || vpProjectPublish.getOrgId() == InstanceConfig.getDefaultOrganizationId()) ?  vpProjectPublish : null; 
			return vpProjectPublish;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Applies the same orgId filter as the load variant; a null from the session passes through
	 * unchanged.
	 */
	public static VPProjectPublish getVPProjectPublishByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			VPProjectPublish vpProjectPublish =  (VPProjectPublish) session.get(com.vp.vpserver.server.model.VPProjectPublish.class, Id);
			
			vpProjectPublish = (vpProjectPublish == null || vpProjectPublish.getOrgId() == InstanceConfig.getDefaultOrganizationId()) ?  vpProjectPublish : null; 
			return vpProjectPublish;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode goes to the session before the organization check, so a row from another
	 * organization is still fetched with that lock even though null is returned.
	 */
	public static VPProjectPublish loadVPProjectPublishByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			VPProjectPublish vpProjectPublish =  (VPProjectPublish) session.load(com.vp.vpserver.server.model.VPProjectPublish.class, Id, lockMode);
			
			vpProjectPublish = (vpProjectPublish == null || vpProjectPublish.getOrgId() == InstanceConfig.getDefaultOrganizationId()) ?  vpProjectPublish : null; 
			return vpProjectPublish;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProjectPublish getVPProjectPublishByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			VPProjectPublish vpProjectPublish =  (VPProjectPublish) session.get(com.vp.vpserver.server.model.VPProjectPublish.class, Id, lockMode);
			
			vpProjectPublish = (vpProjectPublish == null || vpProjectPublish.getOrgId() == InstanceConfig.getDefaultOrganizationId()) ?  vpProjectPublish : null; 
			return vpProjectPublish;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * condition and orderBy are HQL fragments, and either may be null to omit that clause.
	 */
	public static List queryVPProjectPublish(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPProjectPublish(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPProjectPublish(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPProjectPublish(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProjectPublish[] listVPProjectPublishByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPProjectPublishByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProjectPublish[] listVPProjectPublishByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPProjectPublishByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds "From ... as VPProjectPublish Where VPProjectPublish.orgId = <default> [And
	 * condition] [Order By orderBy]". Example: default org 1, condition "VPProjectPublish.isLocked
	 * = true" and orderBy "VPProjectPublish.publishDate desc" produce "... Where
	 * VPProjectPublish.orgId = 1 And VPProjectPublish.isLocked = true Order By
	 * VPProjectPublish.publishDate desc".
	 */
	public static List queryVPProjectPublish(PersistentSession session, String condition, String orderBy) throws PersistentException {

		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPProjectPublish as VPProjectPublish");
		
		// The organization restriction comes first, so it applies whether or not a condition is
		// given.
		sb.append(" Where VPProjectPublish.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			// The condition text is appended verbatim. It must be a complete HQL boolean
			// expression that refers to properties through the VPProjectPublish alias.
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
	
	public static List queryVPProjectPublish(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {

		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPProjectPublish as VPProjectPublish");
		
		sb.append(" Where VPProjectPublish.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The alias string must match the "as VPProjectPublish" alias in the query text;
			// renaming one without the other points the lock at an unknown alias.
			query.setLockMode("VPProjectPublish", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the list query and copies the result into a typed array; no matching rows gives an
	 * empty array.
	 */
	public static VPProjectPublish[] listVPProjectPublishByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List vpProjectPublishs = queryVPProjectPublish(session, condition, orderBy);
			return (VPProjectPublish[]) vpProjectPublishs.toArray(new VPProjectPublish[vpProjectPublishs.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProjectPublish[] listVPProjectPublishByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List vpProjectPublishs = queryVPProjectPublish(session, condition, orderBy, lockMode);
			return (VPProjectPublish[]) vpProjectPublishs.toArray(new VPProjectPublish[vpProjectPublishs.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProjectPublish loadVPProjectPublishByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPProjectPublishByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProjectPublish loadVPProjectPublishByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPProjectPublishByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row of the ordered list, or null when none match. The whole list is still
	 * fetched, so orderBy decides which row is returned.
	 */
	public static VPProjectPublish loadVPProjectPublishByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		VPProjectPublish[] vpProjectPublishs = listVPProjectPublishByQuery(session, condition, orderBy);
		if (vpProjectPublishs != null && vpProjectPublishs.length > 0) {
			return vpProjectPublishs[0];
		}
		else {
			return null;
		}
	}
	
	public static VPProjectPublish loadVPProjectPublishByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		VPProjectPublish[] vpProjectPublishs = listVPProjectPublishByQuery(session, condition, orderBy, lockMode);
		if (vpProjectPublishs != null && vpProjectPublishs.length > 0) {
			return vpProjectPublishs[0];
		}
		else {
			return null;
		}
	}
	
	public static java.util.Iterator iterateVPProjectPublishByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPProjectPublishByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPProjectPublishByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPProjectPublishByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as queryVPProjectPublish, but returns query.iterate(), whose entities
	 * are loaded as the iterator advances; the session must stay open until iteration ends.
	 */
	public static java.util.Iterator iterateVPProjectPublishByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPProjectPublish as VPProjectPublish");
		
		sb.append(" Where VPProjectPublish.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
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
	
	public static java.util.Iterator iterateVPProjectPublishByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPProjectPublish as VPProjectPublish");
		
		sb.append(" Where VPProjectPublish.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias rule as in the list variant: it must match the alias used in the query
			// string.
			query.setLockMode("VPProjectPublish", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; nothing is persisted until it is passed to save.
	 */
	public static VPProjectPublish createVPProjectPublish() {
		return new com.vp.vpserver.server.model.VPProjectPublish();
	}
	
	/**
	 * Returns true on success and never returns false; any failure is thrown as
	 * PersistentException.
	 */
	public static boolean save(VPProjectPublish vpProjectPublish) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vpProjectPublish);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(VPProjectPublish vpProjectPublish) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vpProjectPublish);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(VPProjectPublish vpProjectPublish) throws PersistentException {
		try {
			// Re-reads the entity's state from the database into this instance, which replaces
			// unsaved in-memory changes.
			VPServerDesignPersistentManager.instance().getSession().refresh(vpProjectPublish);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(VPProjectPublish vpProjectPublish) throws PersistentException {
		try {
			// Detaches the instance from the session cache, so that session no longer tracks later
			// changes to it.
			VPServerDesignPersistentManager.instance().getSession().evict(vpProjectPublish);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria result, or null when it is empty. A null criteria
	 * argument throws NullPointerException in the list call.
	 */
	public static VPProjectPublish loadVPProjectPublishByCriteria(VPProjectPublishCriteria vpProjectPublishCriteria) {
		VPProjectPublish[] vpProjectPublishs = listVPProjectPublishByCriteria(vpProjectPublishCriteria);
		if(vpProjectPublishs == null || vpProjectPublishs.length == 0) {
			return null;
		}
		return vpProjectPublishs[0];
	}
	
	/**
	 * Delegates entirely to the criteria object; its restrictions come from how that object was
	 * built.
	 */
	public static VPProjectPublish[] listVPProjectPublishByCriteria(VPProjectPublishCriteria vpProjectPublishCriteria) {
		return vpProjectPublishCriteria.listVPProjectPublish();
	}
}
