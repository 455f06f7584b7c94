/*
 * Static data-access helpers for TrustedDevice rows, each scoped to the organization id returned
 * by InstanceConfig.getDefaultOrganizationId(). Overloads without a PersistentSession take the
 * current session from VPServerDesignPersistentManager and forward to the overload that takes one,
 * so the real work happens in the session-taking versions. By-id lookups read the row and then
 * hide it if its orgId belongs to another organization. Query and iterate methods put an orgId
 * test at the front of a hand-built HQL string, and the list, first-match and criteria helpers
 * build on those. Caught failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Holds no fields; the only inputs shared between calls are the session handed out by
 * VPServerDesignPersistentManager and the default organization id, which is read again on each
 * call.
 */
public class TrustedDeviceDAO {
	/**
	 * Session-less wrapper: a failure inside the session-taking overload is already printed and
	 * wrapped there, so it reaches the caller printed twice and wrapped in a second
	 * PersistentException.
	 */
	public static TrustedDevice loadTrustedDeviceByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TrustedDeviceDAO.loadTrustedDeviceByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same forwarding as above, but to the get-based lookup, which gives null both for an id with
	 * no row and for a row of another organization.
	 */
	public static TrustedDevice getTrustedDeviceByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TrustedDeviceDAO.getTrustedDeviceByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode variant; the LockMode is passed through unchanged and applies within the session
	 * obtained here.
	 */
	public static TrustedDevice loadTrustedDeviceByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TrustedDeviceDAO.loadTrustedDeviceByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode variant of the get wrapper; the lock is requested in the current session.
	 */
	public static TrustedDevice getTrustedDeviceByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TrustedDeviceDAO.getTrustedDeviceByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TrustedDevice loadTrustedDeviceByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// In Hibernate, load may return a proxy without reading the row; the getOrgId call
			// below makes it read, so an id with no row surfaces here as an exception that is
			// rethrown as PersistentException.
			TrustedDevice trustedDevice = (TrustedDevice) session.load(TrustedDevice.class, Integer.valueOf(Id));
			// Org guard: with default org 1, an existing row whose orgId is 2 is reported as null
			// rather than returned.
			if (trustedDevice != null && trustedDevice.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			return trustedDevice;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TrustedDevice getTrustedDeviceByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// In Hibernate, get returns null for an id with no row; the null check below passes
			// that through as a plain null result.
			TrustedDevice trustedDevice = (TrustedDevice) session.get(TrustedDevice.class, Integer.valueOf(Id));
			if (trustedDevice != null && trustedDevice.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			return trustedDevice;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TrustedDevice loadTrustedDeviceByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock is taken as part of reading the row, before the org check runs.
			TrustedDevice trustedDevice = (TrustedDevice) session.load(TrustedDevice.class, Integer.valueOf(Id), lockMode);
			if (trustedDevice != null && trustedDevice.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			return trustedDevice;
		 }
			catch (Exception e) {
				e.printStackTrace();
				throw new PersistentException(e);
			}
	}
	
	public static TrustedDevice getTrustedDeviceByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// Because the lock is requested during the read, a row of another organization may be
			// locked by this call even though null is returned.
			TrustedDevice trustedDevice = (TrustedDevice) session.get(TrustedDevice.class, Integer.valueOf(Id), lockMode);
			if (trustedDevice != null && trustedDevice.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			return trustedDevice;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the org-filtered query in the current session; the session-taking overload shows how
	 * condition and orderBy are spliced in.
	 */
	public static List queryTrustedDevice(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TrustedDeviceDAO.queryTrustedDevice(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTrustedDevice(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TrustedDeviceDAO.queryTrustedDevice(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of queryTrustedDevice; no matches gives a zero-length array.
	 */
	public static TrustedDevice[] listTrustedDeviceByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TrustedDeviceDAO.listTrustedDeviceByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TrustedDevice[] listTrustedDeviceByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TrustedDeviceDAO.listTrustedDeviceByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTrustedDevice(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias TrustedDevice names the entity in the query, so condition and orderBy must
		// refer to properties through it, such as TrustedDevice.VPUserInfoID.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TrustedDevice as TrustedDevice");
		// The org test always comes first: with default org 3, condition
		// "TrustedDevice.VPUserInfoID = 42" and orderBy "TrustedDevice.createdAt desc", the HQL
		// becomes From ... as TrustedDevice Where TrustedDevice.orgId = 3 And
		// TrustedDevice.VPUserInfoID = 42 Order By TrustedDevice.createdAt desc.
		sb.append(" Where TrustedDevice.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
    	// null skips this clause; a non-null condition is inserted as raw HQL with no parentheses
    	// added, so HQL precedence applies as written and A Or B reads as (orgId test And A) Or B.
    	if (condition != null) {
    		sb.append(" And ").append(condition); 
    	}
    	// null adds no Order By, so row order is left to the database.
    	if (orderBy != null) {
    		sb.append(" Order By ").append(orderBy); 
    	}
		try {
			Query query = session.createQuery(sb.toString());			
			// list() reads every matching row at once; no matches gives an empty list.
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}	
	}
	
	public static List queryTrustedDevice(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TrustedDevice as TrustedDevice");
		sb.append(" Where TrustedDevice.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition); 
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy); 
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is keyed by alias, so this string and the alias in the From clause must
			// change together.
			query.setLockMode("TrustedDevice", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}	
	}
	
	public static TrustedDevice[] listTrustedDeviceByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = TrustedDeviceDAO.queryTrustedDevice(session, condition, orderBy);
			// toArray fills the pre-sized array passed in, which gives the result its
			// TrustedDevice[] element type for the cast.
			return (TrustedDevice[]) list.toArray(new TrustedDevice[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TrustedDevice[] listTrustedDeviceByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = TrustedDeviceDAO.queryTrustedDevice(session, condition, orderBy, lockMode);
			return (TrustedDevice[]) list.toArray(new TrustedDevice[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}	
	}
	
	public static TrustedDevice loadTrustedDeviceByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TrustedDeviceDAO.loadTrustedDeviceByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TrustedDevice loadTrustedDeviceByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TrustedDeviceDAO.loadTrustedDeviceByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TrustedDevice loadTrustedDeviceByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Reads the whole result and keeps only the first element, so orderBy decides which row is
		// returned; no matches gives null.
		TrustedDevice[] trustedDevices = TrustedDeviceDAO.listTrustedDeviceByQuery(session, condition, orderBy);
		if (trustedDevices != null && trustedDevices.length > 0) {
			return trustedDevices[0];
		}
		else {
			return null;
		}
	}
	
	public static TrustedDevice loadTrustedDeviceByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		// Same first-row rule; the lock is requested for every row the query matches, not only the
		// one returned.
		TrustedDevice[] trustedDevices = TrustedDeviceDAO.listTrustedDeviceByQuery(session, condition, orderBy, lockMode);
		if (trustedDevices != null && trustedDevices.length > 0) {
			return trustedDevices[0];
		}
		else {
			return null;
		}
	}
	
	/**
	 * Iterator form in the current session; see the session-taking overload for the query text.
	 */
	public static Iterator iterateTrustedDeviceByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TrustedDeviceDAO.iterateTrustedDeviceByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTrustedDeviceByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TrustedDeviceDAO.iterateTrustedDeviceByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTrustedDeviceByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TrustedDevice as TrustedDevice");
		sb.append(" Where TrustedDevice.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition); 
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy); 
		}
		try {
			Query query = session.createQuery(sb.toString());			
			// Hibernate's iterate() loads entities through the session as the iterator advances,
			// so the Iterator should be consumed while that session is still open.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}	
	}
	
	public static Iterator iterateTrustedDeviceByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TrustedDevice as TrustedDevice");
		sb.append(" Where TrustedDevice.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition); 
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy); 
		}
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias-keyed lock as in queryTrustedDevice; the alias must match the From
			// clause.
			query.setLockMode("TrustedDevice", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}	
	}
	
	/**
	 * Returns a new, unsaved instance; nothing is written until it is passed to save.
	 */
	public static TrustedDevice createTrustedDevice() {
		return new com.vp.vpserver.server.model.TrustedDevice();
	}
	
	/**
	 * Returns true on success and never false; a failure shows only as the thrown
	 * PersistentException.
	 */
	public static boolean save(TrustedDevice trustedDevice) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(trustedDevice);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Same contract as save: true or an exception, never false.
	 */
	public static boolean delete(TrustedDevice trustedDevice) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(trustedDevice);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		
	}
	
	/**
	 * Re-reads the object's state from the database in the current session, replacing changes not
	 * yet written.
	 */
	public static boolean refresh(TrustedDevice trustedDevice) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(trustedDevice);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}	
	}
	
	/**
	 * Detaches the object from the current session, so later changes to it are not flushed with
	 * that session.
	 */
	public static boolean evict(TrustedDevice trustedDevice) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(trustedDevice);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}	
	}
	/**
	 * Reads every match and keeps the first; a null or empty result gives null.
	 */
	public static com.vp.vpserver.server.model.TrustedDevice loadTrustedDeviceByCriteria(TrustedDeviceCriteria trustedDeviceCriteria) {
		com.vp.vpserver.server.model.TrustedDevice[] trustedDevices = listTrustedDeviceByCriteria(trustedDeviceCriteria);
		if (trustedDevices == null || trustedDevices.length == 0) {
			return null;
		}
		return trustedDevices[0];
	}
	
	/**
	 * Delegates to the criteria's own listing; a null argument throws NullPointerException.
	 */
	public static com.vp.vpserver.server.model.TrustedDevice[] listTrustedDeviceByCriteria(TrustedDeviceCriteria trustedDeviceCriteria) {
		return trustedDeviceCriteria.listTrustedDevice();
	}
	
}
