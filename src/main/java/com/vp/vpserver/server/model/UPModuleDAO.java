/*
 * Static data-access helpers for UPModule records: lookup by id, lookup by an HQL condition and
 * ordering, iteration over results, plus save, delete, refresh and evict. Each overload without a
 * session fetches the shared session from VPServerDesignPersistentManager and delegates to the
 * overload that takes one. Each overload without a lock mode mirrors its twin except for the
 * locking step. The methods that build HQL all use the same text with the alias UPModule, so the
 * list, first-row and iterator variants differ only in how that query is run and shaped. Caught
 * failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

public class UPModuleDAO {
	/**
	 * A PersistentException from the inner call is caught here as well, so it is printed a second
	 * time and arrives wrapped inside another PersistentException; the same holds for the other
	 * session-less wrappers.
	 */
	public static UPModule loadUPModuleByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadUPModuleByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static UPModule getUPModuleByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return getUPModuleByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static UPModule loadUPModuleByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadUPModuleByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static UPModule getUPModuleByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return getUPModuleByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * The load and get families differ only in whether the session's load or get is called, and Id
	 * is boxed because both take the identifier as an object.
	 */
	public static UPModule loadUPModuleByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			return (UPModule) session.load(com.vp.vpserver.server.model.UPModule.class, Integer.valueOf(Id));
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static UPModule getUPModuleByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			return (UPModule) session.get(com.vp.vpserver.server.model.UPModule.class, Integer.valueOf(Id));
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * The lock mode is passed with the id in the same session call, so the lookup and the lock
	 * request happen together.
	 */
	public static UPModule loadUPModuleByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			return (UPModule) session.load(com.vp.vpserver.server.model.UPModule.class, Integer.valueOf(Id), lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static UPModule getUPModuleByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			return (UPModule) session.get(com.vp.vpserver.server.model.UPModule.class, Integer.valueOf(Id), lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * The session is fetched from the manager on every call, so these wrappers always use
	 * whichever session the manager currently holds.
	 */
	public static List queryUPModule(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return queryUPModule(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static List queryUPModule(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return queryUPModule(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static UPModule[] listUPModuleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return listUPModuleByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static UPModule[] listUPModuleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return listUPModuleByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * Condition and order are pasted into the HQL as written and must refer to the alias UPModule;
	 * for example condition "UPModule.Enabled = true" with orderBy "UPModule.Id" gives "From
	 * com.vp.vpserver.server.model.UPModule as UPModule Where UPModule.Enabled = true Order By
	 * UPModule.Id".
	 */
	public static List queryUPModule(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UPModule as UPModule");
		// Only null omits a clause; an empty string still appends the keyword with nothing after
		// it.
		if (condition != null)
			sb.append(" Where ").append(condition);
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
	public static List queryUPModule(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UPModule as UPModule");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is set on the alias UPModule declared in the HQL text above, so the alias
			// there and the name here have to change together.
			query.setLockMode("UPModule", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * The array copy casts every row to UPModule, which holds because the HQL selects the entity
	 * itself with no projection.
	 */
	public static UPModule[] listUPModuleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryUPModule(session, condition, orderBy);
			return (UPModule[]) list.toArray(new UPModule[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static UPModule[] listUPModuleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryUPModule(session, condition, orderBy, lockMode);
			return (UPModule[]) list.toArray(new UPModule[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static UPModule loadUPModuleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadUPModuleByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static UPModule loadUPModuleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadUPModuleByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * Fetches the whole matching list and keeps only the first element, so orderBy decides which
	 * row is returned; with no match the result is null rather than an exception.
	 */
	public static UPModule loadUPModuleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UPModule[] upModules = listUPModuleByQuery(session, condition, orderBy);
		if (upModules != null && upModules.length > 0)
			return upModules[0];
		else
			return null;
	}
	public static UPModule loadUPModuleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UPModule[] upModules = listUPModuleByQuery(session, condition, orderBy, lockMode);
		if (upModules != null && upModules.length > 0)
			return upModules[0];
		else
			return null;
	}
	public static java.util.Iterator iterateUPModuleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return iterateUPModuleByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static java.util.Iterator iterateUPModuleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return iterateUPModuleByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static java.util.Iterator iterateUPModuleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UPModule as UPModule");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Returns the query's iterator instead of a list, so results are read through the
			// session and should be consumed while that session is still open.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static java.util.Iterator iterateUPModuleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UPModule as UPModule");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UPModule", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * Only constructs the object; nothing is stored until it is passed to save.
	 */
	public static UPModule createUPModule() {
		return new com.vp.vpserver.server.model.UPModule();
	}
	/**
	 * Delegates to the manager's saveObject; success returns true and any failure throws, so false
	 * is never returned, and delete, refresh and evict behave the same way.
	 */
	public static boolean save(UPModule upModule) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().saveObject(upModule);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static boolean delete(UPModule upModule) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().deleteObject(upModule);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static boolean refresh(UPModule upModule) throws PersistentException {
		try {
			// Unlike save and delete, refresh and evict act on the manager's current session
			// directly rather than through a manager method.
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().refresh(upModule);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static boolean evict(UPModule upModule) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().evict(upModule);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Has no try block and declares no PersistentException, so errors from the criteria escape
	 * unchanged; an empty result gives null, otherwise the first row in the criteria's order.
	 */
	public static UPModule loadUPModuleByCriteria(UPModuleCriteria upModuleCriteria) {
		UPModule[] upModules = listUPModuleByCriteria(upModuleCriteria);
		if(upModules == null || upModules.length == 0) {
			return null;
		}
		return upModules[0];
	}
	
	/**
	 * Runs the given criteria as is, against the session it was built with.
	 */
	public static UPModule[] listUPModuleByCriteria(UPModuleCriteria upModuleCriteria) {
		return upModuleCriteria.listUPModule();
	}

}
