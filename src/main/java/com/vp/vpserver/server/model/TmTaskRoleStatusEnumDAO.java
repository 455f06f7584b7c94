/*
 * Static data-access helpers for TmTaskRoleStatusEnum rows, all scoped to the default organization
 * from InstanceConfig. Operations come in pairs. An overload without a session takes the current
 * one from VPServerDesignPersistentManager and delegates to the overload that takes a
 * PersistentSession, and most operations also have a variant that applies a LockMode. Lookups by
 * id fetch the row first and then drop it if it belongs to another organization. The query methods
 * instead put the organization test into the HQL text itself, and the list, first-match and
 * iterator forms share that text. Save, delete, refresh and evict act on single instances through
 * the manager or its session.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmTaskRoleStatusEnumDAO {
	public static TmTaskRoleStatusEnum loadTmTaskRoleStatusEnumByORMID(int enumIndex) throws PersistentException {
		try {
			// Uses whatever session the manager currently hands out. Any failure, including a
			// PersistentException thrown by the delegate, is printed and wrapped in a new
			// PersistentException, so callers see one extra layer of cause.
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTaskRoleStatusEnumByORMID(session, enumIndex);
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum getTmTaskRoleStatusEnumByORMID(int enumIndex) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmTaskRoleStatusEnumByORMID(session, enumIndex);
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum loadTmTaskRoleStatusEnumByORMID(int enumIndex, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTaskRoleStatusEnumByORMID(session, enumIndex, lockMode);
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum getTmTaskRoleStatusEnumByORMID(int enumIndex, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmTaskRoleStatusEnumByORMID(session, enumIndex, lockMode);
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum loadTmTaskRoleStatusEnumByORMID(PersistentSession session, int enumIndex) throws PersistentException {
		try {
			// session.load may return an uninitialized proxy. The getOrgId call below initializes
			// it, so a missing id surfaces as a Hibernate exception that is caught and rethrown as
			// PersistentException rather than as a null result.
			TmTaskRoleStatusEnum ttrse = (TmTaskRoleStatusEnum) session.load(com.vp.vpserver.server.model.TmTaskRoleStatusEnum.class, Integer.valueOf(enumIndex));
			// A row whose orgId differs from the default organization is reported as null even
			// though it exists; with default organization 1, a row with orgId 2 gives null.
			if (ttrse == null || ttrse.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return ttrse;
			else 
				return null;
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum getTmTaskRoleStatusEnumByORMID(PersistentSession session, int enumIndex) throws PersistentException {
		try {
			// get returns null when no row has this id, and the check below also turns a row of
			// another organization into null, so a null result cannot tell a missing row from a
			// foreign one.
			TmTaskRoleStatusEnum ttrse = (TmTaskRoleStatusEnum) session.get(com.vp.vpserver.server.model.TmTaskRoleStatusEnum.class, Integer.valueOf(enumIndex));
			if (ttrse == null || ttrse.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return ttrse;
			else 
				return null;
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum loadTmTaskRoleStatusEnumByORMID(PersistentSession session, int enumIndex, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode is part of the read itself, and the organization test only runs
			// afterwards on the object that was read.
			TmTaskRoleStatusEnum ttrse = (TmTaskRoleStatusEnum) session.load(com.vp.vpserver.server.model.TmTaskRoleStatusEnum.class, Integer.valueOf(enumIndex), lockMode);
			if (ttrse == null || ttrse.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return ttrse;
			else 
				return null;
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum getTmTaskRoleStatusEnumByORMID(PersistentSession session, int enumIndex, LockMode lockMode) throws PersistentException {
		try {
			// As with the load variant, the lock is requested by the read, before the organization
			// test decides whether the row is returned.
			TmTaskRoleStatusEnum ttrse = (TmTaskRoleStatusEnum) session.get(com.vp.vpserver.server.model.TmTaskRoleStatusEnum.class, Integer.valueOf(enumIndex), lockMode);
			if (ttrse == null || ttrse.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return ttrse;
			else 
				return null;
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmTaskRoleStatusEnum(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmTaskRoleStatusEnum(session, condition, orderBy);
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmTaskRoleStatusEnum(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmTaskRoleStatusEnum(session, condition, orderBy, lockMode);
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum[] listTmTaskRoleStatusEnumByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmTaskRoleStatusEnumByQuery(session, condition, orderBy);
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum[] listTmTaskRoleStatusEnumByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmTaskRoleStatusEnumByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmTaskRoleStatusEnum(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias is the entity's simple name, and condition and orderBy text must reach
		// properties through it, for example "TmTaskRoleStatusEnum.enumIndex > 0".
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskRoleStatusEnum as TmTaskRoleStatusEnum");
		// The organization filter always comes first, so callers never repeat it. With default
		// organization 3, condition "TmTaskRoleStatusEnum.enumIndex > 0" and orderBy
		// "TmTaskRoleStatusEnum.enumIndex" produce "... Where TmTaskRoleStatusEnum.orgId = 3 And
		// TmTaskRoleStatusEnum.enumIndex > 0 Order By TmTaskRoleStatusEnum.enumIndex".
		sb.append(" Where TmTaskRoleStatusEnum.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is appended after And without parentheses, so a condition containing Or
		// must bracket itself to keep the organization test applying to every branch. A null
		// condition adds nothing.
		if (condition != null)
			sb.append(" And ").append(condition);
		// A null orderBy adds no ordering clause, so row order is left to the database.
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			// Syntax errors in the caller's condition or orderBy text surface here and are wrapped
			// in PersistentException.
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmTaskRoleStatusEnum(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskRoleStatusEnum as TmTaskRoleStatusEnum");
		sb.append(" Where TmTaskRoleStatusEnum.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The first argument must match the alias after "as" in the query text; renaming
			// either one alone breaks the lock.
			query.setLockMode("TmTaskRoleStatusEnum", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum[] listTmTaskRoleStatusEnumByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTmTaskRoleStatusEnum(session, condition, orderBy);
			// The array is sized from the list, so an empty result gives a zero-length array,
			// never null.
			return (TmTaskRoleStatusEnum[]) list.toArray(new TmTaskRoleStatusEnum[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum[] listTmTaskRoleStatusEnumByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTmTaskRoleStatusEnum(session, condition, orderBy, lockMode);
			return (TmTaskRoleStatusEnum[]) list.toArray(new TmTaskRoleStatusEnum[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum loadTmTaskRoleStatusEnumByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTaskRoleStatusEnumByQuery(session, condition, orderBy);
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum loadTmTaskRoleStatusEnumByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTaskRoleStatusEnumByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRoleStatusEnum loadTmTaskRoleStatusEnumByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Every matching row is fetched and only the first is kept, so orderBy decides which one
		// is returned. No match gives null.
		TmTaskRoleStatusEnum[] ttrses = listTmTaskRoleStatusEnumByQuery(session, condition, orderBy);
		if (ttrses != null && ttrses.length > 0)
			return ttrses[0];
		else
			return null;
	}
	
	public static TmTaskRoleStatusEnum loadTmTaskRoleStatusEnumByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		// Same first-row rule, but every matching row is read under the given lock before one is
		// chosen.
		TmTaskRoleStatusEnum[] ttrses = listTmTaskRoleStatusEnumByQuery(session, condition, orderBy, lockMode);
		if (ttrses != null && ttrses.length > 0)
			return ttrses[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateTmTaskRoleStatusEnumByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmTaskRoleStatusEnumByQuery(session, condition, orderBy);
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmTaskRoleStatusEnumByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmTaskRoleStatusEnumByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmTaskRoleStatusEnumByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskRoleStatusEnum as TmTaskRoleStatusEnum");
		sb.append(" Where TmTaskRoleStatusEnum.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate fetches the matching ids first and loads each entity as the
			// iterator reaches it, so the session must stay open until iteration ends.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmTaskRoleStatusEnumByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskRoleStatusEnum as TmTaskRoleStatusEnum");
		sb.append(" Where TmTaskRoleStatusEnum.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TmTaskRoleStatusEnum", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; it becomes persistent once it is passed to save.
	 */
	public static TmTaskRoleStatusEnum createTmTaskRoleStatusEnum() {
		return new com.vp.vpserver.server.model.TmTaskRoleStatusEnum();
	}
	
	/**
	 * Returns true on success and throws on failure, so the result is never false.
	 */
	public static boolean save(TmTaskRoleStatusEnum ttrse) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(ttrse);
			return true;
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removal goes through the manager, and the same true-or-throw rule as save holds.
	 */
	public static boolean delete(TmTaskRoleStatusEnum ttrse) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(ttrse);
			return true;
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(TmTaskRoleStatusEnum ttrse) throws PersistentException {
		try {
			// Overwrites the instance's fields with the current database state through the
			// manager's current session, so any unflushed changes on it are lost.
			VPServerDesignPersistentManager.instance().getSession().refresh(ttrse);
			return true;
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(TmTaskRoleStatusEnum ttrse) throws PersistentException {
		try {
			// Detaches the instance from the session cache. That session no longer flushes later
			// changes to it, and a later lookup of the same id reads a new copy.
			VPServerDesignPersistentManager.instance().getSession().evict(ttrse);
			return true;
		} catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	* Return the first persistent instance of com.vp.vpserver.server.model.TmTaskRoleStatusEnum that matches the given criteria. 
	*/
	public static TmTaskRoleStatusEnum loadTmTaskRoleStatusEnumByCriteria(TmTaskRoleStatusEnumCriteria tmTaskRoleStatusEnumCriteria) {
		// Unlike the methods above, nothing here is caught or wrapped. Any organization filtering
		// comes from the criteria object, and if several rows match, the first is taken.
		TmTaskRoleStatusEnum[] ttrses = listTmTaskRoleStatusEnumByCriteria(tmTaskRoleStatusEnumCriteria);
		if(ttrses == null || ttrses.length==0) {
			return null;
		}
		return ttrses[0];
	}

	/**
	* Return persistent instances of com.vp.vpserver.server.model.TmTaskRoleStatusEnum that match the given criterias. 
	*/
	public static TmTaskRoleStatusEnum[] listTmTaskRoleStatusEnumByCriteria(TmTaskRoleStatusEnumCriteria tmTaskRoleStatusEnumCriteria) {
		// Delegates entirely to the criteria object, which carries its own session. A null
		// argument throws NullPointerException here.
		return tmTaskRoleStatusEnumCriteria.listTmTaskRoleStatusEnum();
	}
	
}
