/*
 * Looks up, queries, saves, deletes, refreshes and evicts UxUserStoryLog records through the
 * session that VPServerDesignPersistentManager hands out, and confines every lookup and HQL query
 * to InstanceConfig.getDefaultOrganizationId(). Each overload without a PersistentSession fetches
 * the manager's session and forwards to the overload that takes one, which does the work. The id
 * lookups fetch the record and hide it unless its orgId matches the default organization. The
 * query methods put that same orgId test in front of the caller's condition. The list, array,
 * single-result and iterator forms build on one another, and exceptions caught inside the try
 * blocks are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxUserStoryLogDAO {
	
	/**
	 * Uses the manager's current session and forwards to the session overload below. A
	 * PersistentException thrown by that inner call is caught here too and wrapped a second time.
	 */
	public static UxUserStoryLog loadUxUserStoryLogByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryLogByORMID(session, Id);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same forwarding pattern as above, but it reaches the lookup built on session.get.
	 */
	public static UxUserStoryLog getUxUserStoryLogByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryLogByORMID(session, Id);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryLog loadUxUserStoryLogByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryLogByORMID(session, Id, lockMode);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryLog getUxUserStoryLogByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryLogByORMID(session, Id, lockMode);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Loads through session.load, then reads getOrgId, so a record that belongs to another
	 * organization comes back as null, just like a missing one. Anything thrown, including while
	 * reading getOrgId, is printed and rethrown as PersistentException. Example: with a default
	 * organization of 3, a row with Id 10 and orgId 4 returns null.
	 */
	public static UxUserStoryLog loadUxUserStoryLogByORMID(PersistentSession session, int Id) throws PersistentException {
		UxUserStoryLog uxUserStoryLog;
		try {
			uxUserStoryLog = (UxUserStoryLog) session.load(com.vp.vpserver.server.model.UxUserStoryLog.class, new Integer(Id));
			if (uxUserStoryLog != null) {
				if (uxUserStoryLog.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return uxUserStoryLog;
				}
			} 
			return null;
			
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		 
	}
	
	/**
	 * Applies the same organization check as the load lookup, but fetches the record through
	 * session.get.
	 */
	public static UxUserStoryLog getUxUserStoryLogByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			UxUserStoryLog uxUserStoryLog;
			uxUserStoryLog = (UxUserStoryLog) session.get(com.vp.vpserver.server.model.UxUserStoryLog.class, new Integer(Id));
			if (uxUserStoryLog != null) {
				if (uxUserStoryLog.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return uxUserStoryLog;
				}
			} 
			return null;
		}
		catch(Exception e ){
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode variant that passes lockMode to session.load with the key. The same organization
	 * check then decides between returning the record and returning null.
	 */
	public static UxUserStoryLog loadUxUserStoryLogByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		UxUserStoryLog uxUserStoryLog;
		try {
			uxUserStoryLog = (UxUserStoryLog) session.load(com.vp.vpserver.server.model.UxUserStoryLog.class, new Integer(Id), lockMode);
			if (uxUserStoryLog != null) {
				if (uxUserStoryLog.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return uxUserStoryLog;
				}
			} 
			return null;
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode variant of the get lookup that passes lockMode to session.get before the same
	 * organization check.
	 */
	public static UxUserStoryLog getUxUserStoryLogByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			UxUserStoryLog uxUserStoryLog;
			uxUserStoryLog =  (UxUserStoryLog) session.get(com.vp.vpserver.server.model.UxUserStoryLog.class, new Integer(Id), lockMode);
			if (uxUserStoryLog != null) {
				if (uxUserStoryLog.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return uxUserStoryLog;
				}
			} 
			return null;
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the untyped List from the session overload, whose elements are UxUserStoryLog
	 * objects.
	 */
	public static List queryUxUserStoryLog(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryLog(session, condition, orderBy);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxUserStoryLog(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryLog(session, condition, orderBy, lockMode);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of the query, using the manager's session.
	 */
	public static UxUserStoryLog[] listUxUserStoryLogByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryLogByQuery(session, condition, orderBy);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryLog[] listUxUserStoryLogByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryLogByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL in a fixed order: the base alias, the mandatory orgId test, the optional
	 * condition, then the optional ordering. It then runs the query as a list. Example: with
	 * default organization 3, condition "UxUserStoryLog.type = 2" and orderBy
	 * "UxUserStoryLog.logAt desc", the text becomes "From
	 * com.vp.vpserver.server.model.UxUserStoryLog as UxUserStoryLog Where UxUserStoryLog.orgId = 3
	 * And UxUserStoryLog.type = 2 Order By UxUserStoryLog.logAt desc". A null condition or orderBy
	 * leaves that clause out.
	 */
	public static List queryUxUserStoryLog(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryLog as UxUserStoryLog");
		stringBuffer.append(" Where UxUserStoryLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			// The condition is appended verbatim after And, with no brackets. HQL binds And
			// tighter than Or, so a condition containing Or must carry its own brackets to stay
			// inside the organization filter.
			stringBuffer.append(" And ").append(condition);
		}
		if (orderBy != null) {
			stringBuffer.append(" Order By ").append(orderBy);
		}
		
		try {
			Query queryObject = session.createQuery(stringBuffer.toString());
			return queryObject.list();
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same query text as above and attaches the lock mode to the alias UxUserStoryLog.
	 * For that reason, the alias in the From clause and the one in setLockMode must stay
	 * identical.
	 */
	public static List queryUxUserStoryLog(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryLog as UxUserStoryLog");
		stringBuffer.append(" Where UxUserStoryLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			stringBuffer.append(" And ").append(condition);
		}
		if (orderBy != null) {
			stringBuffer.append(" Order By ").append(orderBy);
		}
		try {
			Query queryObject = session.createQuery(stringBuffer.toString());
			queryObject.setLockMode("UxUserStoryLog", lockMode);
			return queryObject.list();
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the query list into a typed array sized to the list, so no matches yield an empty
	 * array rather than null.
	 */
	public static UxUserStoryLog[] listUxUserStoryLogByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List uxUserStoryLogList = queryUxUserStoryLog(session, condition, orderBy);
			return (UxUserStoryLog[]) uxUserStoryLogList.toArray(new UxUserStoryLog[uxUserStoryLogList.size()]);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryLog[] listUxUserStoryLogByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode)throws PersistentException {
		try {
			List uxUserStoryLogList = queryUxUserStoryLog(session, condition, orderBy, lockMode);
			return (UxUserStoryLog[]) uxUserStoryLogList.toArray(new UxUserStoryLog[uxUserStoryLogList.size()]);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
		public static UxUserStoryLog loadUxUserStoryLogByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryLogByQuery(session, condition, orderBy);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryLog loadUxUserStoryLogByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryLogByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the array, or null when nothing matches. The other rows are
	 * fetched and discarded, so orderBy decides which record wins.
	 */
	public static UxUserStoryLog loadUxUserStoryLogByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		
		UxUserStoryLog[] uxUserStoryLogs = listUxUserStoryLogByQuery(session, condition, orderBy);
		if (uxUserStoryLogs != null && uxUserStoryLogs.length > 0)
			return uxUserStoryLogs[0];
		else
			return null;
	}
	
	public static UxUserStoryLog loadUxUserStoryLogByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxUserStoryLog[] uxUserStoryLogs = listUxUserStoryLogByQuery(session, condition, orderBy, lockMode);
		if (uxUserStoryLogs != null && uxUserStoryLogs.length > 0)
			return uxUserStoryLogs[0];
		else
			return null;
	}
	
	/**
	 * Iterator form of the query, using the manager's session.
	 */
	public static java.util.Iterator iterateUxUserStoryLogByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryLogByQuery(session, condition, orderBy);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUserStoryLogByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryLogByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Produces the same query text as queryUxUserStoryLog but runs it through Query.iterate.
	 * Hibernate then loads entities as the iterator advances, so the session must stay open while
	 * iterating.
	 */
	public static java.util.Iterator iterateUxUserStoryLogByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryLog as UxUserStoryLog");
		stringBuffer.append(" Where UxUserStoryLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			stringBuffer.append(" And ").append(condition);
		}
		if (orderBy != null) {
			stringBuffer.append(" Order By ").append(orderBy);
		}
		
		try {
			Query queryObject = session.createQuery(stringBuffer.toString());
			return queryObject.iterate();
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode iterator variant that uses the same alias-bound setLockMode as the list form.
	 */
	public static java.util.Iterator iterateUxUserStoryLogByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryLog as UxUserStoryLog");
		stringBuffer.append(" Where UxUserStoryLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			stringBuffer.append(" And ").append(condition);
		}
		if (orderBy != null) {
			stringBuffer.append(" Order By ").append(orderBy);
		}
		try {
			Query queryObject = session.createQuery(stringBuffer.toString());
			queryObject.setLockMode("UxUserStoryLog", lockMode);
			return queryObject.iterate();
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new, unsaved instance; nothing reaches the database until it is passed to save.
	 */
	public static UxUserStoryLog createUxUserStoryLog() {
		return new com.vp.vpserver.server.model.UxUserStoryLog();
	}
	
	/**
	 * Hands the object to the manager's saveObject. The result is always true, because any failure
	 * leaves as a PersistentException instead.
	 */
	public static boolean save(UxUserStoryLog uxUserStoryLog) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxUserStoryLog);
			return true;
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hands the object to the manager's deleteObject and returns true, or throws
	 * PersistentException.
	 */
	public static boolean delete(UxUserStoryLog uxUserStoryLog) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxUserStoryLog);
			return true;
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Re-reads the object's state from the database through the current session, overwriting any
	 * unsaved in-memory changes.
	 */
	public static boolean refresh(UxUserStoryLog uxUserStoryLog) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(uxUserStoryLog);
			return true;
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so later changes to it are no longer tracked
	 * or flushed.
	 */
	public static boolean evict(UxUserStoryLog uxUserStoryLog) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(uxUserStoryLog);
			return true;
		}
		catch(Exception e ) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Runs the criteria as an array and keeps the first element, or returns null when the array is
	 * empty. Unlike the other methods, nothing here is caught or wrapped.
	 */
	public static UxUserStoryLog loadUxUserStoryLogByCriteria(UxUserStoryLogCriteria uxUserStoryLogCriteria) {
		UxUserStoryLog[] uxUserStoryLogs = listUxUserStoryLogByCriteria(uxUserStoryLogCriteria);
		if(uxUserStoryLogs == null || uxUserStoryLogs.length == 0) {
			return null;
		}
		return uxUserStoryLogs[0];
	}
	
	/**
	 * Delegates straight to the criteria's own list method; a null argument fails with
	 * NullPointerException.
	 */
	public static UxUserStoryLog[] listUxUserStoryLogByCriteria(UxUserStoryLogCriteria uxUserStoryLogCriteria) {
		return uxUserStoryLogCriteria.listUxUserStoryLog();
	}
	
}
