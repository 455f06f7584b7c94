/*
 * Reads, queries, saves, deletes and detaches TWCheckoutLog rows through static methods, limiting
 * the id lookups and HQL queries to the organization returned by
 * InstanceConfig.getDefaultOrganizationId(). Each overload without a session argument fetches the
 * current session from VPServerDesignPersistentManager and delegates to the matching session
 * overload. Most layers print the stack trace and rethrow as PersistentException. Lookups by id
 * check the organization on the loaded object afterwards, while the HQL queries put the
 * organization test into the Where clause. The list and single-result methods build on
 * queryTWCheckoutLog, and the criteria methods build on TWCheckoutLogCriteria.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWCheckoutLogDAO {

	/**
	 * Uses the manager's current session, so the returned object belongs to that session. Any
	 * failure is printed and wrapped in a new PersistentException, including a PersistentException
	 * from the session overload, so a failure there arrives wrapped twice.
	 */
	public static TWCheckoutLog loadTWCheckoutLogByORMID(int id) throws PersistentException {
		try {
			return loadTWCheckoutLogByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same as the load overload above but goes through Hibernate's get, so an id with no row
	 * yields null instead of a proxy.
	 */
	public static TWCheckoutLog getTWCheckoutLogByORMID(int id) throws PersistentException {
		try {
			return getTWCheckoutLogByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Passes lockMode through to the session overload, which hands it to Hibernate's load along
	 * with the id.
	 */
	public static TWCheckoutLog loadTWCheckoutLogByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			return loadTWCheckoutLogByORMID(VPServerDesignPersistentManager.instance().getSession(), id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWCheckoutLog getTWCheckoutLogByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			return getTWCheckoutLogByORMID(VPServerDesignPersistentManager.instance().getSession(), id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWCheckoutLog loadTWCheckoutLogByORMID(PersistentSession session, int id) throws PersistentException {
		try {
            // Hibernate's load can return an uninitialised proxy. Calling getOrgId on the next
            // line can make it read the row, so a missing id can surface as an exception, which
            // the catch below wraps.
            TWCheckoutLog tWCheckoutLog = (TWCheckoutLog) session.load(TWCheckoutLog.class, new Integer(id));
            // Hides rows of other organizations. With a default organization id of 1, a row whose
            // orgId is 2 comes back as null, the same result a caller of get sees for a missing
            // row.
            if(tWCheckoutLog != null && tWCheckoutLog.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
            	return null;
            }
            return tWCheckoutLog;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWCheckoutLog getTWCheckoutLogByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// get returns null when no row has this id, and the check below passes that null
			// straight through.
			TWCheckoutLog tWCheckoutLog = (TWCheckoutLog) session.get(TWCheckoutLog.class, new Integer(id));
            if(tWCheckoutLog != null && tWCheckoutLog.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
            	return null;
            }
            return tWCheckoutLog;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWCheckoutLog loadTWCheckoutLogByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// The lock is requested from the session before the organization check, so a row
			// hidden as null has still been read under that lock mode.
			TWCheckoutLog tWCheckoutLog = (TWCheckoutLog) session.load(TWCheckoutLog.class, new Integer(id), lockMode);
			if(tWCheckoutLog != null && tWCheckoutLog.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
            	return null;
            }
            return tWCheckoutLog;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWCheckoutLog getTWCheckoutLogByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWCheckoutLog tWCheckoutLog = (TWCheckoutLog) session.get(TWCheckoutLog.class, new Integer(id), lockMode);
			if(tWCheckoutLog != null && tWCheckoutLog.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
            	return null;
            }
            return tWCheckoutLog;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * condition and orderBy are HQL fragments that may refer to the alias TWCheckoutLog, and
	 * either may be null.
	 */
	public static List queryTWCheckoutLog(String condition, String orderBy) throws PersistentException {
		try {
			return queryTWCheckoutLog(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWCheckoutLog(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return queryTWCheckoutLog(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWCheckoutLog[] listTWCheckoutLogByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return listTWCheckoutLogByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWCheckoutLog[] listTWCheckoutLogByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return listTWCheckoutLogByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWCheckoutLog(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias TWCheckoutLog is what conditions, orderBy and the lock-mode overload refer to,
		// so renaming it affects all of them.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWCheckoutLog as TWCheckoutLog");
		// The organization test always comes first. With a default organization id of 1 and both
		// arguments null, the query is the From clause plus Where TWCheckoutLog.orgId = 1.
		sb.append(" Where TWCheckoutLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A non-null condition is joined with And. For example, condition X and orderBy Y give ...
		// Where TWCheckoutLog.orgId = 1 And X Order By Y.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Runs the query at once and returns every match as a raw List of TWCheckoutLog; no
			// matches give an empty list.
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWCheckoutLog(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWCheckoutLog as TWCheckoutLog");
		sb.append(" Where TWCheckoutLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given here must match the one named in the From clause for the lock mode
			// to apply to the selected rows.
			query.setLockMode("TWCheckoutLog", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWCheckoutLog[] listTWCheckoutLogByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTWCheckoutLog(session, condition, orderBy);
			// Copies the list into a typed array sized to it, so no matches give a zero-length
			// array rather than null.
			return (TWCheckoutLog[]) list.toArray(new TWCheckoutLog[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWCheckoutLog[] listTWCheckoutLogByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTWCheckoutLog(session, condition, orderBy, lockMode);
			return (TWCheckoutLog[]) list.toArray(new TWCheckoutLog[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWCheckoutLog loadTWCheckoutLogByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return loadTWCheckoutLogByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWCheckoutLog loadTWCheckoutLogByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return loadTWCheckoutLogByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first row of the query, or null when there is none. orderBy decides which row is
	 * first, and every matching row is still fetched before the others are dropped.
	 */
	public static TWCheckoutLog loadTWCheckoutLogByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWCheckoutLog[] tWCheckoutLogs = listTWCheckoutLogByQuery(session, condition, orderBy);
		if (tWCheckoutLogs != null && tWCheckoutLogs.length > 0)
			return tWCheckoutLogs[0];
		else
			return null;
	}

	public static TWCheckoutLog loadTWCheckoutLogByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWCheckoutLog[] tWCheckoutLogs = listTWCheckoutLogByQuery(session, condition, orderBy, lockMode);
		if (tWCheckoutLogs != null && tWCheckoutLogs.length > 0)
			return tWCheckoutLogs[0];
		else
			return null;
	}

	public static Iterator iterateTWCheckoutLogByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return iterateTWCheckoutLogByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateTWCheckoutLogByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return iterateTWCheckoutLogByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same HQL as queryTWCheckoutLog but returns Hibernate's iterate result, which
	 * loads entities as the iterator advances. The session must therefore stay open until
	 * iteration ends.
	 */
	public static Iterator iterateTWCheckoutLogByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWCheckoutLog as TWCheckoutLog");
		sb.append(" Where TWCheckoutLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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

	public static Iterator iterateTWCheckoutLogByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWCheckoutLog as TWCheckoutLog");
		sb.append(" Where TWCheckoutLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TWCheckoutLog", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Only constructs an object; nothing is stored until it is passed to save.
	 */
	public static TWCheckoutLog createTWCheckoutLog() {
		return new TWCheckoutLog();
	}

	/**
	 * Returns true on success and never false; failures arrive only as PersistentException. delete
	 * follows the same rule.
	 */
	public static boolean save(TWCheckoutLog tWCheckoutLog) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tWCheckoutLog);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(TWCheckoutLog tWCheckoutLog) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tWCheckoutLog);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

        /**
         * Re-reads the state of the TWCheckoutLog from the database
         */
	public static boolean refresh(TWCheckoutLog tWCheckoutLog) throws PersistentException {
		try {
			// Overwrites any unsaved changes on the object with the stored values.
			VPServerDesignPersistentManager.instance().getSession().refresh(tWCheckoutLog);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean evict(TWCheckoutLog tWCheckoutLog) throws PersistentException {
		try {
			// After eviction the session no longer tracks the object, so later changes to it are
			// not written when the session flushes.
			VPServerDesignPersistentManager.instance().getSession().evict(tWCheckoutLog);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first entry of the criteria's result, or null when that result is null or empty.
	 * No organization test is added here, so any such filtering rests on the criteria object.
	 */
	public static TWCheckoutLog loadTWCheckoutLogByCriteria(TWCheckoutLogCriteria tWCheckoutLogCriteria) {
		TWCheckoutLog[] tWCheckoutLogs = listTWCheckoutLogByCriteria(tWCheckoutLogCriteria);
		if(tWCheckoutLogs == null || tWCheckoutLogs.length == 0) {
			return null;
		}
		return tWCheckoutLogs[0];
	}

	/**
	 * A null criteria argument causes a NullPointerException here.
	 */
	public static TWCheckoutLog[] listTWCheckoutLogByCriteria(TWCheckoutLogCriteria tWCheckoutLogCriteria) {
		return tWCheckoutLogCriteria.listTWCheckoutLog();
	}
}
