/*
 * Static data-access helpers for VPProcessType records, with every read path scoped to the
 * organization returned by InstanceConfig.getDefaultOrganizationId(). Each method without a
 * session argument gets the current session from VPServerDesignPersistentManager and hands off to
 * the overload that takes a session, so the filtering lives only in the session overloads. Lookups
 * by ID fetch the record first and then drop it if it belongs to another organization. The HQL
 * paths instead put the organization into the Where clause and append the caller's condition and
 * ordering as raw text. Failures are printed and rethrown as PersistentException, while criteria
 * lookups are handed to VPProcessTypeCriteria.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class VPProcessTypeDAO {
	/**
	 * Session-less wrappers like this one only add the session lookup. A PersistentException
	 * thrown by the inner overload is caught by the generic catch and wrapped a second time.
	 */
	public static VPProcessType loadVPProcessTypeByORMID(int orm_Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPProcessTypeByORMID(session, orm_Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the load variant above, but routed to the overload that uses session.get.
	 */
	public static VPProcessType getVPProcessTypeByORMID(int orm_Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPProcessTypeByORMID(session, orm_Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is passed unchanged to the session overload, which applies it while reading
	 * the row.
	 */
	public static VPProcessType loadVPProcessTypeByORMID(int orm_Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPProcessTypeByORMID(session, orm_Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcessType getVPProcessTypeByORMID(int orm_Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPProcessTypeByORMID(session, orm_Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Looks the record up by primary key with session.load, then compares its orgId with the
	 * default organization. A record whose orgId is 3 while the default is 1 comes back as null,
	 * exactly like a record that does not exist, so callers cannot tell the two cases apart.
	 */
	public static VPProcessType loadVPProcessTypeByORMID(PersistentSession session, int orm_Id) throws PersistentException {
		try {
			VPProcessType vPProcessType = (VPProcessType) session.load(VPProcessType.class, Integer.valueOf(orm_Id));
			// only records of the current organization are visible
			if (vPProcessType == null || vPProcessType.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return vPProcessType;
			// Reached only when the record exists but belongs to another organization.
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcessType getVPProcessTypeByORMID(PersistentSession session, int orm_Id) throws PersistentException {
		try {
			// In Hibernate, session.get yields null when no row has this key; that null passes the
			// check below and is returned as is.
			VPProcessType vPProcessType = (VPProcessType) session.get(VPProcessType.class, Integer.valueOf(orm_Id));
			// only records of the current organization are visible
			if (vPProcessType == null || vPProcessType.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return vPProcessType;
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcessType loadVPProcessTypeByORMID(PersistentSession session, int orm_Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			VPProcessType vPProcessType = (VPProcessType) session.load(VPProcessType.class, Integer.valueOf(orm_Id), lockMode);
			// only records of the current organization are visible
			if (vPProcessType == null || vPProcessType.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return vPProcessType;
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcessType getVPProcessTypeByORMID(PersistentSession session, int orm_Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			// With a pessimistic lock mode, the row is locked by this read before the organization
			// check decides whether to hand it back.
			VPProcessType vPProcessType = (VPProcessType) session.get(VPProcessType.class, Integer.valueOf(orm_Id), lockMode);
			// only records of the current organization are visible
			if (vPProcessType == null || vPProcessType.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return vPProcessType;
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the HQL built by the session overload; condition and orderBy may each be null to leave
	 * that clause out.
	 */
	public static List queryVPProcessType(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPProcessType(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPProcessType(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPProcessType(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcessType[] listVPProcessTypeByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPProcessTypeByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcessType[] listVPProcessTypeByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPProcessTypeByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL text step by step: the fixed From clause with alias VPProcessType, then the
	 * organization filter, then the optional parts. With default organization 7, condition
	 * "VPProcessType.kind = 2" and orderBy "VPProcessType.name", the query reads: From
	 * com.vp.vpserver.server.model.VPProcessType as VPProcessType Where VPProcessType.orgId = 7
	 * And VPProcessType.kind = 2 Order By VPProcessType.name.
	 */
	public static List queryVPProcessType(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPProcessType as VPProcessType");
		// restrict the result to the current organization
		sb.append(" Where VPProcessType.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is inserted verbatim after And, so it must be valid HQL that refers to the
		// alias VPProcessType; null leaves only the organization filter.
		if (condition != null)
			sb.append(" And ").append(condition);
		// orderBy is likewise raw HQL placed after Order By; null adds no ordering clause.
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// list() runs the query at once and loads every matching row.
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPProcessType(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		// Builds exactly the same HQL as the overload without a lock mode.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPProcessType as VPProcessType");
		// restrict the result to the current organization
		sb.append(" Where VPProcessType.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is tied to the alias name, so this string has to match the alias declared
			// in the From clause above. Renaming one without the other detaches the lock from the
			// query.
			query.setLockMode("VPProcessType", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the list query and copies the result into a typed array; an empty result gives a
	 * zero-length array.
	 */
	public static VPProcessType[] listVPProcessTypeByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryVPProcessType(session, condition, orderBy);
			return (VPProcessType[]) list.toArray(new VPProcessType[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcessType[] listVPProcessTypeByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			List list = queryVPProcessType(session, condition, orderBy, lockMode);
			return (VPProcessType[]) list.toArray(new VPProcessType[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcessType loadVPProcessTypeByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPProcessTypeByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcessType loadVPProcessTypeByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPProcessTypeByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches the whole matching list and keeps only the first element, so orderBy decides which
	 * record is returned when several match. The remaining rows are loaded and dropped.
	 */
	public static VPProcessType loadVPProcessTypeByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		VPProcessType[] vPProcessTypes = listVPProcessTypeByQuery(session, condition, orderBy);
		// No match yields null.
		if (vPProcessTypes != null && vPProcessTypes.length > 0)
			return vPProcessTypes[0];
		else
			return null;
	}
	
	/**
	 * The lock mode applies to every row the query returns, not only to the first one handed back.
	 */
	public static VPProcessType loadVPProcessTypeByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		VPProcessType[] vPProcessTypes = listVPProcessTypeByQuery(session, condition, orderBy, lockMode);
		if (vPProcessTypes != null && vPProcessTypes.length > 0)
			return vPProcessTypes[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateVPProcessTypeByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPProcessTypeByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPProcessTypeByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPProcessTypeByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same HQL as queryVPProcessType, but query.iterate() returns an iterator instead of a list,
	 * so entities are fetched as the iterator advances. The session must stay open while the
	 * iterator is consumed.
	 */
	public static java.util.Iterator iterateVPProcessTypeByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPProcessType as VPProcessType");
		// restrict the result to the current organization
		sb.append(" Where VPProcessType.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	
	public static java.util.Iterator iterateVPProcessTypeByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPProcessType as VPProcessType");
		// restrict the result to the current organization
		sb.append(" Where VPProcessType.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// As in queryVPProcessType, this alias must match the one in the From clause.
			query.setLockMode("VPProcessType", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new object that is not yet persisted; it reaches the database only through save.
	 */
	public static VPProcessType createVPProcessType() {
		return new VPProcessType();
	}
	
	/**
	 * Writes through VPServerDesignPersistentManager rather than a session obtained here. It
	 * returns true on success and throws PersistentException otherwise, so false is never
	 * returned. The object's orgId is not compared with the default organization.
	 */
	public static boolean save(VPProcessType vPProcessType) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vPProcessType);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * As with save, the result is true or an exception, and no organization check is made on the
	 * object.
	 */
	public static boolean delete(VPProcessType vPProcessType) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vPProcessType);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the object's state from the database into the given instance, overwriting unsaved
	 * changes held in memory.
	 */
	public static boolean refresh(VPProcessType vPProcessType) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(vPProcessType);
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
	public static boolean evict(VPProcessType vPProcessType) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(vPProcessType);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * There is no try block, so exceptions from the criteria propagate without the stack-trace
	 * printing and wrapping used elsewhere, and a null argument fails with NullPointerException.
	 * Returns the first element of the list, or null when nothing matches.
	 */
	public static VPProcessType loadVPProcessTypeByCriteria(VPProcessTypeCriteria vPProcessTypeCriteria) {
		VPProcessType[] vPProcessTypes = listVPProcessTypeByCriteria(vPProcessTypeCriteria);
		if (vPProcessTypes == null || vPProcessTypes.length == 0)
			return null;
		return vPProcessTypes[0];
	}
	
	/**
	 * Any organization scoping here comes from the criteria object; this method adds no filter of
	 * its own.
	 */
	public static VPProcessType[] listVPProcessTypeByCriteria(VPProcessTypeCriteria vPProcessTypeCriteria) {
		return vPProcessTypeCriteria.listVPProcessType();
	}
}
