/*
 * Looks up, queries, creates, saves, deletes, refreshes and evicts TmWorkingSetting rows. Every
 * by-id lookup and HQL query is restricted to the organization returned by
 * InstanceConfig.getDefaultOrganizationId(). Most operations come in pairs: an overload without a
 * session takes the current session from VPServerDesignPersistentManager and delegates to the
 * overload that takes a PersistentSession, which does the work. The array and single-result
 * methods are built on the List queries, and most methods print failures and wrap them in
 * PersistentException. The criteria-based methods delegate to TmWorkingSettingCriteria instead of
 * building HQL.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmWorkingSettingDAO {
	/**
	 * Session-less overloads like this one fetch the session from the shared manager. The catch
	 * takes any Exception, so a PersistentException thrown by the inner overload is printed and
	 * then wrapped again in a new PersistentException.
	 */
	public static TmWorkingSetting loadTmWorkingSettingByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmWorkingSettingByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Delegates to the get variant, which ends in null for a missing row instead of failing.
	 */
	public static TmWorkingSetting getTmWorkingSettingByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmWorkingSettingByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The LockMode is passed unchanged to the session overload, as in every lock-mode variant
	 * below.
	 */
	public static TmWorkingSetting loadTmWorkingSettingByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmWorkingSettingByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmWorkingSetting getTmWorkingSettingByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmWorkingSettingByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session.load may hand back an uninitialized proxy, and reading getOrgId forces the row to be
	 * fetched. A missing id therefore surfaces as an exception, wrapped into PersistentException,
	 * rather than as null.
	 */
	public static TmWorkingSetting loadTmWorkingSettingByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TmWorkingSetting tmWorkingSetting = (TmWorkingSetting) session.load(com.vp.vpserver.server.model.TmWorkingSetting.class, Integer.valueOf(id));
			// A row that belongs to another organization is hidden by returning null. For example,
			// with default organization 1, a row whose orgId is 2 yields null.
			if(tmWorkingSetting != null && tmWorkingSetting.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tmWorkingSetting;
			}
			else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session.get returns null when no row has this id, so both a missing row and a row of another
	 * organization end in null here.
	 */
	public static TmWorkingSetting getTmWorkingSettingByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TmWorkingSetting tmWorkingSetting = (TmWorkingSetting) session.get(com.vp.vpserver.server.model.TmWorkingSetting.class, Integer.valueOf(id));
			if(tmWorkingSetting != null && tmWorkingSetting.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tmWorkingSetting;
			}
			else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Like the two-argument load, but the lock mode is applied when the row is read.
	 */
	public static TmWorkingSetting loadTmWorkingSettingByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TmWorkingSetting tmWorkingSetting = (TmWorkingSetting) session.load(com.vp.vpserver.server.model.TmWorkingSetting.class, Integer.valueOf(id), lockMode);
			if(tmWorkingSetting != null && tmWorkingSetting.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tmWorkingSetting;
			}
			else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Like the two-argument get, with the lock mode applied to the read.
	 */
	public static TmWorkingSetting getTmWorkingSettingByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TmWorkingSetting tmWorkingSetting = (TmWorkingSetting) session.get(com.vp.vpserver.server.model.TmWorkingSetting.class, Integer.valueOf(id), lockMode);
			if(tmWorkingSetting != null && tmWorkingSetting.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tmWorkingSetting;
			}
			else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Both session-less query overloads delegate to the session versions below, which build the
	 * HQL.
	 */
	public static List queryTmWorkingSetting(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmWorkingSetting(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmWorkingSetting(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmWorkingSetting(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmWorkingSetting[] listTmWorkingSettingByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmWorkingSettingByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmWorkingSetting[] listTmWorkingSettingByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmWorkingSettingByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL with the alias TmWorkingSetting and always adds the organization clause first.
	 * Condition and orderBy are raw HQL fragments that must use that alias, and a null for either
	 * one leaves that part out.
	 */
	public static List queryTmWorkingSetting(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmWorkingSetting as TmWorkingSetting");
		// The organization id is concatenated into the string, so it is read on each call. For
		// example, with id 1, condition TmWorkingSetting.monday = true and orderBy
		// TmWorkingSetting.Id give From com.vp.vpserver.server.model.TmWorkingSetting as
		// TmWorkingSetting Where TmWorkingSetting.orgId = 1 And TmWorkingSetting.monday = true
		// Order By TmWorkingSetting.Id.
		sb.append(" Where " + "TmWorkingSetting.orgId = "+InstanceConfig.getDefaultOrganizationId());
		
		// The condition is appended without parentheses, so a caller passing one with Or must
		// parenthesize it for the organization clause to cover all of it.
		if (condition != null) sb.append(" And " + condition);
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
	
	public static List queryTmWorkingSetting(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmWorkingSetting as TmWorkingSetting");
		sb.append(" Where " + "TmWorkingSetting.orgId = "+InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The name given here must equal the alias in the From clause, so the two must change
			// together.
			query.setLockMode("TmWorkingSetting", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Converts the list into a typed array sized to match, so an empty result gives an empty array
	 * rather than null.
	 */
	public static TmWorkingSetting[] listTmWorkingSettingByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List tmWorkingSettingList = queryTmWorkingSetting(session, condition, orderBy);
			return (TmWorkingSetting[]) tmWorkingSettingList.toArray(new TmWorkingSetting[tmWorkingSettingList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmWorkingSetting[] listTmWorkingSettingByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List tmWorkingSettingList = queryTmWorkingSetting(session, condition, orderBy, lockMode);
			return (TmWorkingSetting[]) tmWorkingSettingList.toArray(new TmWorkingSetting[tmWorkingSettingList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Both session-less single-result overloads delegate to the session versions below.
	 */
	public static TmWorkingSetting loadTmWorkingSettingByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmWorkingSettingByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmWorkingSetting loadTmWorkingSettingByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmWorkingSettingByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches every match and returns only the first, or null when there is none. Without orderBy,
	 * which row comes first depends on the database. There is no catch here, so a
	 * PersistentException from the list call propagates as is.
	 */
	public static TmWorkingSetting loadTmWorkingSettingByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TmWorkingSetting[] tmWorkingSettings = listTmWorkingSettingByQuery(session, condition, orderBy);
		if(tmWorkingSettings != null && tmWorkingSettings.length > 0) {
			return tmWorkingSettings[0];
		}
		else {
			return null;
		}
	}
	
	/**
	 * Same first-or-null rule as above, with the lock mode applied to the whole query.
	 */
	public static TmWorkingSetting loadTmWorkingSettingByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmWorkingSetting[] tmWorkingSettings = listTmWorkingSettingByQuery(session, condition, orderBy, lockMode);
		if(tmWorkingSettings != null && tmWorkingSettings.length > 0) {
			return tmWorkingSettings[0];
		}
		else {
			return null;
		}
	}
	
	/**
	 * Both session-less iterate overloads delegate to the session versions below.
	 */
	public static Iterator iterateTmWorkingSettingByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmWorkingSettingByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTmWorkingSettingByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmWorkingSettingByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Query.iterate returns an iterator that initializes entities on demand as it advances, so it
	 * must be consumed while the session is still open.
	 */
	public static Iterator iterateTmWorkingSettingByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmWorkingSetting as TmWorkingSetting");
		sb.append(" Where " + "TmWorkingSetting.orgId = "+InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) sb.append(" And " + condition);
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
	
	/**
	 * The alias passed to setLockMode must match the From clause, as in the lock-mode list query.
	 */
	public static Iterator iterateTmWorkingSettingByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmWorkingSetting as TmWorkingSetting");
		sb.append(" Where " + "TmWorkingSetting.orgId = "+InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TmWorkingSetting", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new unsaved instance; nothing is persisted until save is called.
	 */
	public static TmWorkingSetting createTmWorkingSetting() {
		return new com.vp.vpserver.server.model.TmWorkingSetting();
	}
	
	/**
	 * Hands the object to the manager's saveObject. The result is true whenever no exception is
	 * thrown, so callers learn of a failure only through PersistentException.
	 */
	public static boolean save(TmWorkingSetting tmWorkingSetting) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmWorkingSetting);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Works like save, passing the object to deleteObject; true is returned whenever no exception
	 * occurs.
	 */
	public static boolean delete(TmWorkingSetting tmWorkingSetting) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmWorkingSetting);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	
	/**
	 * Re-reads the object's state from the database through the current session, overwriting
	 * unsaved in-memory changes to it.
	 */
	public static boolean refresh(TmWorkingSetting tmWorkingSetting) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tmWorkingSetting);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so that session no longer tracks or flushes
	 * later changes to it.
	 */
	public static boolean evict(TmWorkingSetting tmWorkingSetting) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tmWorkingSetting);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lists through the criteria and keeps only the first element; a null or empty array gives
	 * null.
	 */
	public static TmWorkingSetting loadTmWorkingSettingByCriteria(TmWorkingSettingCriteria tmWorkingSettingCriteria) {
		TmWorkingSetting[] tmWorkingSettings = listTmWorkingSettingByCriteria(tmWorkingSettingCriteria);
		if(tmWorkingSettings == null || tmWorkingSettings.length == 0) {
			return null;
		}
		return tmWorkingSettings[0];
	}
	
	/**
	 * Delegates wholly to the criteria object, so a null argument fails with NullPointerException.
	 */
	public static TmWorkingSetting[] listTmWorkingSettingByCriteria(TmWorkingSettingCriteria tmWorkingSettingCriteria) {
		return tmWorkingSettingCriteria.listTmWorkingSetting();
	}
}
