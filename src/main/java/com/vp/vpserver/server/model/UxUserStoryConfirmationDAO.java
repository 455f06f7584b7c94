/*
 * Provides static data access for user story confirmations, all limited to the default
 * organization. Each method either takes a PersistentSession or takes the manager's current one
 * and forwards to its session-taking twin, so the real work sits in the session overloads. Id
 * lookups fetch one row and drop it if another organization owns it. The query methods build one
 * HQL string with the organization test first and the caller's condition and ordering after it,
 * and the list, first-row and iterator forms all go through that string. Failures are printed and
 * rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxUserStoryConfirmationDAO {
	/**
	 * Like every overload without a session, this gets the manager's current session and forwards.
	 * Any failure, including a PersistentException from the forwarded call, is printed and wrapped
	 * in a new PersistentException, so one error can print its trace twice.
	 */
	public static UxUserStoryConfirmation loadUxUserStoryConfirmationByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryConfirmationByORMID(session, id);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryConfirmation getUxUserStoryConfirmationByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryConfirmationByORMID(session, id);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryConfirmation loadUxUserStoryConfirmationByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryConfirmationByORMID(session, id, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryConfirmation getUxUserStoryConfirmationByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryConfirmationByORMID(session, id, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Loads by primary key, then checks the organization. A row with another orgId is answered as
	 * null, so callers cannot tell it apart from a missing row. For example, with a default
	 * organization of 1, id 7 stored under orgId 2 gives null.
	 */
	public static UxUserStoryConfirmation loadUxUserStoryConfirmationByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxUserStoryConfirmation result = (UxUserStoryConfirmation) session.load(com.vp.vpserver.server.model.UxUserStoryConfirmation.class, Integer.valueOf(id));
			if(result == null || result.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return result;
			else
				return null;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the same organization check as the load form, but is built on session.get. A null
	 * result passes the first test unchanged, so a missing id also gives null.
	 */
	public static UxUserStoryConfirmation getUxUserStoryConfirmationByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxUserStoryConfirmation result = (UxUserStoryConfirmation) session.get(com.vp.vpserver.server.model.UxUserStoryConfirmation.class, Integer.valueOf(id));
			if(result == null || result.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return result;
			else
				return null;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lockMode goes to the session with the lookup, but the organization check afterwards can
	 * still discard the row and return null.
	 */
	public static UxUserStoryConfirmation loadUxUserStoryConfirmationByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxUserStoryConfirmation result = (UxUserStoryConfirmation) session.load(com.vp.vpserver.server.model.UxUserStoryConfirmation.class, Integer.valueOf(id), lockMode);
			if(result == null || result.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return result;
			else
				return null;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryConfirmation getUxUserStoryConfirmationByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxUserStoryConfirmation result = (UxUserStoryConfirmation) session.get(com.vp.vpserver.server.model.UxUserStoryConfirmation.class, Integer.valueOf(id), lockMode);
			if(result == null || result.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return result;
			else
				return null;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * condition and orderBy may each be null; a null one is simply left out of the query.
	 */
	public static java.util.List queryUxUserStoryConfirmation(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryConfirmation(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryUxUserStoryConfirmation(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryConfirmation(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryConfirmation[] listUxUserStoryConfirmationByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryConfirmationByQuery(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryConfirmation[] listUxUserStoryConfirmationByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryConfirmationByQuery(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Starts from the text From ... as UxUserStoryConfirmation Where UxUserStoryConfirmation.orgId
	 * = N and appends the caller's text as given. The condition is joined with And, and since And
	 * binds tighter than Or, a condition like a Or b must be parenthesised to stay inside the
	 * organization filter. With organization 1, condition UxUserStoryConfirmation.confirmed = true
	 * and orderBy UxUserStoryConfirmation.name, the query reads ... Where
	 * UxUserStoryConfirmation.orgId = 1 And UxUserStoryConfirmation.confirmed = true Order By
	 * UxUserStoryConfirmation.name.
	 */
	public static java.util.List queryUxUserStoryConfirmation(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer queryBuf = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryConfirmation as UxUserStoryConfirmation"); 
		queryBuf.append(" Where UxUserStoryConfirmation.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			queryBuf.append(" And ").append(condition); 
		}
		if (orderBy != null) {
			queryBuf.append(" Order By ").append(orderBy); 
		}
		// The string is built outside the try, so only the creation and execution of the query are
		// printed and wrapped here.
		try {
			Query query = session.createQuery(queryBuf.toString());
			return query.list();
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.List queryUxUserStoryConfirmation(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer queryBuf = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryConfirmation as UxUserStoryConfirmation"); 
		queryBuf.append(" Where UxUserStoryConfirmation.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			queryBuf.append(" And ").append(condition); 
		}
		if (orderBy != null) {
			queryBuf.append(" Order By ").append(orderBy); 
		}
		try {
			Query query = session.createQuery(queryBuf.toString());
			// The lock is set by alias, so this name must match the as clause in the query string
			// above.
			query.setLockMode("UxUserStoryConfirmation", lockMode);
			return query.list();
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Returns the array form of the query; an empty result gives a zero-length array.
	 */
	public static UxUserStoryConfirmation[] listUxUserStoryConfirmationByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryUxUserStoryConfirmation(session, condition, orderBy);
			return (UxUserStoryConfirmation[]) list.toArray(new UxUserStoryConfirmation[list.size()]);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryConfirmation[] listUxUserStoryConfirmationByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryUxUserStoryConfirmation(session, condition, orderBy, lockMode);
			return (UxUserStoryConfirmation[]) list.toArray(new UxUserStoryConfirmation[list.size()]);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryConfirmation loadUxUserStoryConfirmationByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryConfirmationByQuery(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryConfirmation loadUxUserStoryConfirmationByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryConfirmationByQuery(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the full list query and keeps only its first element. orderBy therefore decides which
	 * row wins, and every matching row is still fetched. No match gives null.
	 */
	public static UxUserStoryConfirmation loadUxUserStoryConfirmationByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxUserStoryConfirmation[] uxUserStoryConfirmations = listUxUserStoryConfirmationByQuery(session, condition, orderBy);
		if(uxUserStoryConfirmations != null && uxUserStoryConfirmations.length > 0)
			return uxUserStoryConfirmations[0];
		else
			return null;
	}
	
	public static UxUserStoryConfirmation loadUxUserStoryConfirmationByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxUserStoryConfirmation[] uxUserStoryConfirmations = listUxUserStoryConfirmationByQuery(session, condition, orderBy, lockMode);
		if(uxUserStoryConfirmations != null && uxUserStoryConfirmations.length > 0)
			return uxUserStoryConfirmations[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateUxUserStoryConfirmationByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryConfirmationByQuery(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUserStoryConfirmationByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryConfirmationByQuery(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the same query text as queryUxUserStoryConfirmation but returns Hibernate's iterate
	 * result, which loads entities as the iterator advances, so the session must stay open until
	 * iteration ends.
	 */
	public static java.util.Iterator iterateUxUserStoryConfirmationByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer queryBuf = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryConfirmation as UxUserStoryConfirmation"); 
		queryBuf.append(" Where UxUserStoryConfirmation.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			queryBuf.append(" And ").append(condition); 
		}
		if (orderBy != null) {
			queryBuf.append(" Order By ").append(orderBy); 
		}
		try {
			Query query = session.createQuery(queryBuf.toString());
			return query.iterate();
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUserStoryConfirmationByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer queryBuf = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryConfirmation as UxUserStoryConfirmation"); 
		queryBuf.append(" Where UxUserStoryConfirmation.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			queryBuf.append(" And ").append(condition); 
		}
		if (orderBy != null) {
			queryBuf.append(" Order By ").append(orderBy); 
		}
		try {
			Query query = session.createQuery(queryBuf.toString());
			query.setLockMode("UxUserStoryConfirmation", lockMode);
			return query.iterate();
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; nothing is stored until save is called with it.
	 */
	public static UxUserStoryConfirmation createUxUserStoryConfirmation() {
		return new com.vp.vpserver.server.model.UxUserStoryConfirmation();
	}
	
	/**
	 * Hands the object to the persistent manager. It returns true on success and throws on any
	 * failure, so it never returns false; delete below follows the same rule.
	 */
	public static boolean save(UxUserStoryConfirmation uxUserStoryConfirmation) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxUserStoryConfirmation);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(UxUserStoryConfirmation uxUserStoryConfirmation) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxUserStoryConfirmation);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the object's state from the database through the manager's current session,
	 * replacing in-memory values that have not been saved.
	 */
	public static boolean refresh(UxUserStoryConfirmation uxUserStoryConfirmation) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(uxUserStoryConfirmation);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the manager's current session, so later changes to it are no longer
	 * tracked by that session.
	 */
	public static boolean evict(UxUserStoryConfirmation uxUserStoryConfirmation) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(uxUserStoryConfirmation);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike the other lookups this has no try block, so criteria errors reach the caller
	 * unwrapped. An empty result gives null, and several results give the first.
	 */
	public static UxUserStoryConfirmation loadUxUserStoryConfirmationByCriteria(UxUserStoryConfirmationCriteria uxUserStoryConfirmationCriteria) {
		UxUserStoryConfirmation[] uxUserStoryConfirmations = listUxUserStoryConfirmationByCriteria(uxUserStoryConfirmationCriteria);
		if(uxUserStoryConfirmations == null || uxUserStoryConfirmations.length == 0) {
			return null;
		}
		return uxUserStoryConfirmations[0];
	}
	
	public static UxUserStoryConfirmation[] listUxUserStoryConfirmationByCriteria(UxUserStoryConfirmationCriteria uxUserStoryConfirmationCriteria) {
		return uxUserStoryConfirmationCriteria.listUxUserStoryConfirmation();
	}
}
