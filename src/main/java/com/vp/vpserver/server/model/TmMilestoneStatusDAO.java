/*
 * Static data access for TmMilestoneStatus rows, limited to the default organization. Each finder
 * overload without a session argument gets the current session from the
 * VPServerDesignPersistentManager singleton and passes the work to its session-taking twin. Id
 * lookups check the row's orgId after reading it. The HQL queries instead put the org test into
 * the Where clause and append the caller's condition and ordering, and the list, first-result and
 * iterator forms are built on those queries. Every caught exception is printed and rethrown as
 * PersistentException, so a failure that passes through two layers arrives wrapped twice.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Data access methods for the persistent class TmMilestoneStatus
 */
public class TmMilestoneStatusDAO {
	public static TmMilestoneStatus loadTmMilestoneStatusByORMID(int Id) throws PersistentException {
		try {
			// A failure to get the session also lands in the catch below and surfaces as
			// PersistentException.
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmMilestoneStatusByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * This works like the load variant but goes through session.get, which gives null when no row
	 * has that id.
	 */
	public static TmMilestoneStatus getTmMilestoneStatusByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmMilestoneStatusByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The LockMode is passed unchanged to the session-level load.
	 */
	public static TmMilestoneStatus loadTmMilestoneStatusByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmMilestoneStatusByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestoneStatus getTmMilestoneStatusByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmMilestoneStatusByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Looks the row up by primary key with session.load and returns it only if it is null or
	 * belongs to the default organization. A row of another organization comes back as null, the
	 * same as a missing one.
	 */
	public static TmMilestoneStatus loadTmMilestoneStatusByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TmMilestoneStatus tmMilestoneStatus = (TmMilestoneStatus) session.load(TmMilestoneStatus.class, Integer.valueOf(Id));
			// Example: with default organization 3, a row whose orgId is 3 is returned, and a row
			// whose orgId is 5 yields null.
			if (tmMilestoneStatus==null || tmMilestoneStatus.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return tmMilestoneStatus;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * This applies the same org filter as above but uses session.get, so an absent id gives null
	 * straight from the session.
	 */
	public static TmMilestoneStatus getTmMilestoneStatusByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TmMilestoneStatus tmMilestoneStatus = (TmMilestoneStatus) session.get(TmMilestoneStatus.class, Integer.valueOf(Id));
			if (tmMilestoneStatus==null || tmMilestoneStatus.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return tmMilestoneStatus;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * This is the lock-mode form of the load lookup. The session call requests the lock before the
	 * org check runs, so the lock applies even to a row that is then reported as null.
	 */
	public static TmMilestoneStatus loadTmMilestoneStatusByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			TmMilestoneStatus tmMilestoneStatus = (TmMilestoneStatus) session.load(TmMilestoneStatus.class, Integer.valueOf(Id), lockMode);
			if (tmMilestoneStatus==null || tmMilestoneStatus.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return tmMilestoneStatus;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestoneStatus getTmMilestoneStatusByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			TmMilestoneStatus tmMilestoneStatus = (TmMilestoneStatus) session.get(TmMilestoneStatus.class, Integer.valueOf(Id), lockMode);
			if (tmMilestoneStatus==null || tmMilestoneStatus.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return tmMilestoneStatus;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Convenience form over the current session; it returns the raw List from the session
	 * overload.
	 */
	public static List queryTmMilestoneStatus(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmMilestoneStatus(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmMilestoneStatus(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmMilestoneStatus(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of the query, run on the current session.
	 */
	public static TmMilestoneStatus[] listTmMilestoneStatusByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmMilestoneStatusByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestoneStatus[] listTmMilestoneStatusByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmMilestoneStatusByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL text From TmMilestoneStatus Where orgId = default org, then the optional And
	 * condition and Order By orderBy, and runs it with list. The condition and orderBy are HQL
	 * that must refer to the alias TmMilestoneStatus; a null in either one skips its clause.
	 */
	public static List queryTmMilestoneStatus(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.TmMilestoneStatus as TmMilestoneStatus");
		// Example: with default org 2, condition "TmMilestoneStatus.kickOff = true" and orderBy
		// "TmMilestoneStatus.organizationListIndex" build ... Where TmMilestoneStatus.orgId = 2
		// And TmMilestoneStatus.kickOff = true Order By TmMilestoneStatus.organizationListIndex.
		stringBuffer.append(" Where TmMilestoneStatus.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		// Only null skips a clause; otherwise the text is appended exactly as given, with no
		// escaping or parentheses.
		if (condition!=null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy!=null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same query text as the overload above, then sets the lock mode on the alias.
	 */
	public static List queryTmMilestoneStatus(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.TmMilestoneStatus as TmMilestoneStatus");
		stringBuffer.append(" Where TmMilestoneStatus.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition!=null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy!=null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			// The alias given here must match the alias in the From clause, TmMilestoneStatus, for
			// the lock to apply to those rows.
			query.setLockMode("TmMilestoneStatus", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the list query and copies the result into a typed array of exactly the result's size;
	 * when nothing matches the result is an empty array, not null.
	 */
	public static TmMilestoneStatus[] listTmMilestoneStatusByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTmMilestoneStatus(session, condition, orderBy);
			return (TmMilestoneStatus[]) list.toArray(new TmMilestoneStatus[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestoneStatus[] listTmMilestoneStatusByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTmMilestoneStatus(session, condition, orderBy, lockMode);
			return (TmMilestoneStatus[]) list.toArray(new TmMilestoneStatus[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestoneStatus loadTmMilestoneStatusByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmMilestoneStatusByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestoneStatus loadTmMilestoneStatusByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmMilestoneStatusByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row of the list query, or null when nothing matches. All matching rows are
	 * still fetched, and orderBy decides which one comes first.
	 */
	public static TmMilestoneStatus loadTmMilestoneStatusByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TmMilestoneStatus[] tmMilestoneStatuss = listTmMilestoneStatusByQuery(session, condition, orderBy);
		if (tmMilestoneStatuss!=null && tmMilestoneStatuss.length>0)
			return tmMilestoneStatuss[0];
		return null;
	}
	
	public static TmMilestoneStatus loadTmMilestoneStatusByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmMilestoneStatus[] tmMilestoneStatuss = listTmMilestoneStatusByQuery(session, condition, orderBy, lockMode);
		if (tmMilestoneStatuss!=null && tmMilestoneStatuss.length>0)
			return tmMilestoneStatuss[0];
		return null;
	}
	
	public static java.util.Iterator iterateTmMilestoneStatusByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmMilestoneStatusByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmMilestoneStatusByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmMilestoneStatusByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the same HQL as the list query but runs it with iterate, which returns an iterator
	 * instead of a filled list. Entities are fetched as the iterator advances, so the session must
	 * stay open while it is in use.
	 */
	public static java.util.Iterator iterateTmMilestoneStatusByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.TmMilestoneStatus as TmMilestoneStatus");
		stringBuffer.append(" Where TmMilestoneStatus.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition!=null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy!=null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmMilestoneStatusByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.TmMilestoneStatus as TmMilestoneStatus");
		stringBuffer.append(" Where TmMilestoneStatus.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition!=null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy!=null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			query.setLockMode("TmMilestoneStatus", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new transient instance; nothing reaches the database until save is called with it.
	 */
	public static TmMilestoneStatus createTmMilestoneStatus() {
		return new TmMilestoneStatus();
	}
	
	/**
	 * Persists the object through the manager. It returns true whenever no exception is thrown, so
	 * a failure shows only as a PersistentException.
	 */
	public static boolean save(TmMilestoneStatus tmMilestoneStatus) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmMilestoneStatus);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the row through the manager; like save, it returns true or throws.
	 */
	public static boolean delete(TmMilestoneStatus tmMilestoneStatus) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmMilestoneStatus);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the object's state from the database into the current session's instance,
	 * overwriting unsaved changes.
	 */
	public static boolean refresh(TmMilestoneStatus tmMilestoneStatus) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tmMilestoneStatus);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so that session no longer tracks later changes
	 * to it.
	 */
	public static boolean evict(TmMilestoneStatus tmMilestoneStatus) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tmMilestoneStatus);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's list, or null when the list is empty. This path
	 * has no try/catch, so errors propagate as thrown rather than wrapped.
	 */
	public static TmMilestoneStatus loadTmMilestoneStatusByCriteria(TmMilestoneStatusCriteria tmMilestoneStatusCriteria) {
		TmMilestoneStatus[] tmMilestoneStatuss = listTmMilestoneStatusByCriteria(tmMilestoneStatusCriteria);
		if(tmMilestoneStatuss == null || tmMilestoneStatuss.length == 0) {
			return null;
		}
		return tmMilestoneStatuss[0];
	}
	
	/**
	 * A null criteria argument throws NullPointerException here.
	 */
	public static TmMilestoneStatus[] listTmMilestoneStatusByCriteria(TmMilestoneStatusCriteria tmMilestoneStatusCriteria) {
		return tmMilestoneStatusCriteria.listTmMilestoneStatus();
	}
}
