/*
 * Static data-access helpers for TWEvent records, each limited to the organization returned by
 * InstanceConfig.getDefaultOrganizationId(). Each overload without a session gets the current
 * session from VPServerDesignPersistentManager and delegates to the matching overload that takes
 * one, so the filtering logic lives only in the session-taking versions. ID lookups fetch the row,
 * then return it only if its orgId matches. Query methods build an HQL string whose Where clause
 * starts with that orgId test, then append the caller's condition and ordering. Failures are
 * printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWEventDAO {
	/**
	 * Gets the current session and delegates to the session overload. A PersistentException thrown
	 * there is caught by the catch-all below and wrapped in a second PersistentException; the same
	 * holds for every session-less wrapper in this class.
	 */
	public static TWEvent loadTWEventByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		return TWEventDAO.loadTWEventByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same delegation, but the lookup uses the session's get. The result is null both when no row
	 * has this id and when the row belongs to another organization.
	 */
	public static TWEvent getTWEventByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		return TWEventDAO.getTWEventByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Lock-mode variant of the session-less load; the lock mode is passed through unchanged.
	 */
	public static TWEvent loadTWEventByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		return TWEventDAO.loadTWEventByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Lock-mode variant of the session-less get; the lock mode is passed through unchanged.
	 */
	public static TWEvent getTWEventByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		return TWEventDAO.getTWEventByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads the row by primary key and returns it only when its orgId equals the default
	 * organization id; a null from load passes straight through. Example: with default
	 * organization 3, a row whose orgId is 5 yields null, the same answer a caller gets for a
	 * missing row.
	 */
	public static TWEvent loadTWEventByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWEvent twEvent = (TWEvent) session.load(TWEvent.class, Integer.valueOf(id));
		    if(twEvent == null || twEvent.getOrgId() == InstanceConfig.getDefaultOrganizationId())
		      return twEvent;
		    else
		      return null; 
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses get rather than load, otherwise filtering exactly like the load overload above.
	 */
	public static TWEvent getTWEventByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWEvent twEvent = (TWEvent) session.get(TWEvent.class, Integer.valueOf(id));
		    if(twEvent == null || twEvent.getOrgId() == InstanceConfig.getDefaultOrganizationId())
		      return twEvent;
		    else
		      return null; 
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The lock mode goes into the lookup itself, so the row is requested under that lock before
	 * the organization check runs, even when the check then returns null.
	 */
	public static TWEvent loadTWEventByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWEvent twEvent = (TWEvent) session.load(TWEvent.class, Integer.valueOf(id), lockMode);
		    if(twEvent == null || twEvent.getOrgId() == InstanceConfig.getDefaultOrganizationId())
		      return twEvent;
		    else
		      return null; 
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same as the load variant with a lock: the lock is requested by get before the orgId
	 * comparison.
	 */
	public static TWEvent getTWEventByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWEvent twEvent = (TWEvent) session.get(TWEvent.class, Integer.valueOf(id), lockMode);
		    if(twEvent == null || twEvent.getOrgId() == InstanceConfig.getDefaultOrganizationId())
		      return twEvent;
		    else
		      return null; 
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The returned list holds only rows of the default organization, because the session overload
	 * always adds that test.
	 */
	public static List queryTWEvent(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		return TWEventDAO.queryTWEvent(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWEvent(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		return TWEventDAO.queryTWEvent(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Session-less wrapper that returns the query result as a typed array instead of a List.
	 */
	public static TWEvent[] listTWEventByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		return TWEventDAO.listTWEventByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWEvent[] listTWEventByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		return TWEventDAO.listTWEventByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the HQL in three pieces: the entity with alias TWEvent, the fixed orgId test, then
	 * optional caller text. condition and orderBy are inserted verbatim, so they must be HQL that
	 * refers to the alias TWEvent; null skips the clause. Example: with default organization 3,
	 * condition "TWEvent.eventType = 2" and orderBy "TWEvent.eventTime" give From
	 * com.vp.vpserver.server.model.TWEvent as TWEvent Where TWEvent.orgId = 3 And
	 * TWEvent.eventType = 2 Order By TWEvent.eventTime.
	 */
	public static List queryTWEvent(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append("com.vp.vpserver.server.model.TWEvent as TWEvent");
		sb.append(" Where " + "TWEvent.orgId = " + InstanceConfig.getDefaultOrganizationId());
		// And binds tighter than Or in HQL, so a condition with a top-level Or must be wrapped in
		// parentheses to stay inside the organization test.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			// Errors in the caller's text are raised by createQuery or list and reach the caller
			// wrapped in PersistentException.
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWEvent(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append("com.vp.vpserver.server.model.TWEvent as TWEvent");
		sb.append(" Where " + "TWEvent.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias here must match "as TWEvent" in the From clause; renaming one without the
			// other leaves the lock mode pointing at an alias the query does not have.
			query.setLockMode("TWEvent", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same rows as queryTWEvent, copied into a typed array; an empty result gives a zero-length
	 * array.
	 */
	public static TWEvent[] listTWEventByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List tWEvents = TWEventDAO.queryTWEvent(session, condition, orderBy);
			return (TWEvent[]) tWEvents.toArray(new TWEvent[tWEvents.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWEvent[] listTWEventByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List tWEvents = TWEventDAO.queryTWEvent(session, condition, orderBy, lockMode);
			return (TWEvent[]) tWEvents.toArray(new TWEvent[tWEvents.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWEvent loadTWEventByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		return TWEventDAO.loadTWEventByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWEvent loadTWEventByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		return TWEventDAO.loadTWEventByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWEvent loadTWEventByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Runs the full query and keeps only the first element, so orderBy decides which row comes
		// back when several match; all matching rows are still fetched. No try block is needed
		// because listTWEventByQuery already wraps failures.
		TWEvent[] tWEvents = TWEventDAO.listTWEventByQuery(session, condition, orderBy);
		if (tWEvents != null && tWEvents.length > 0)
			return tWEvents[0];
		else
			return null;
	}

	public static TWEvent loadTWEventByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		// Lock-mode counterpart of the method above, with the same first-row rule.
		TWEvent[] tWEvents = TWEventDAO.listTWEventByQuery(session, condition, orderBy, lockMode);
		if (tWEvents != null && tWEvents.length > 0)
			return tWEvents[0];
		else
			return null;
	}

	public static java.util.Iterator iterateTWEventByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		return TWEventDAO.iterateTWEventByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateTWEventByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		return TWEventDAO.iterateTWEventByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same HQL as queryTWEvent, run with iterate. In Hibernate, iterate fetches identifiers first
	 * and loads each entity as the iterator advances, so the session must stay open until
	 * iteration ends.
	 */
	public static java.util.Iterator iterateTWEventByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append("com.vp.vpserver.server.model.TWEvent as TWEvent");
		sb.append(" Where " + "TWEvent.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateTWEventByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append("com.vp.vpserver.server.model.TWEvent as TWEvent");
		sb.append(" Where " + "TWEvent.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias rule as in the locked queryTWEvent.
			query.setLockMode("TWEvent", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWEvent createTWEvent() {
		return new TWEvent();
	}

	/**
	 * Returns true on success and never false; any failure comes back as PersistentException.
	 * Saving goes through the manager rather than an explicit session.
	 */
	public static boolean save(TWEvent twEvent) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twEvent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(TWEvent twEvent) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twEvent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Re-reads the row into the given instance through the current session, replacing in-memory
	 * values that were not flushed.
	 */
	public static boolean refresh(TWEvent twEvent) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(twEvent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the instance from the current session, so later changes to it are not tracked by
	 * that session.
	 */
	public static boolean evict(TWEvent twEvent) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(twEvent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first element of the criteria's result, or null for a null or empty array.
	 * Nothing is wrapped here, and a null criteria throws NullPointerException inside
	 * listTWEventByCriteria.
	 */
	public static TWEvent loadTWEventByCriteria(TWEventCriteria twEventCriteria) {
		TWEvent[] tWEvents = listTWEventByCriteria(twEventCriteria);
		if (tWEvents == null || tWEvents.length == 0) {
			return null;
		}
		return tWEvents[0];
	}

	public static TWEvent[] listTWEventByCriteria(TWEventCriteria twEventCriteria) {
		return twEventCriteria.listTWEvent();
	}
}
