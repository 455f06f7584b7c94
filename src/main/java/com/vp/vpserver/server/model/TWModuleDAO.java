/*
 * Offers static load, query, iterate and lifecycle calls for TWModule records. Most read calls
 * come in two forms: one taking a PersistentSession that does the work, and one without, which
 * fetches the current session from the persistent manager singleton and forwards to it. Query
 * methods build HQL text from a fixed FROM clause aliased TWModule plus caller-supplied where and
 * order fragments. Every failure caught here is printed and rethrown as PersistentException; when
 * a session-less method forwards to a session method, an inner PersistentException is caught again
 * and wrapped a second time.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Data access methods for the persistent class TWModule
 */
public class TWModuleDAO {

	/**
	 * Forwards to the session form below with the manager's current session; getting that session
	 * can itself fail and is wrapped the same way.
	 */
	public static TWModule loadTWModuleByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return TWModuleDAO.loadTWModuleByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same forwarding as above, but to get, which yields null for a missing id instead of failing.
	 */
	public static TWModule getTWModuleByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return TWModuleDAO.getTWModuleByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Like the plain load, but also asks the database for the given lock on the row.
	 */
	public static TWModule loadTWModuleByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return TWModuleDAO.loadTWModuleByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWModule getTWModuleByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return TWModuleDAO.getTWModuleByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses session.load, which under Hibernate's rules does not return null for a missing id; it
	 * may return an uninitialised proxy that fails only when first accessed, outside this try
	 * block.
	 */
	public static TWModule loadTWModuleByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			return (TWModule) session.load(com.vp.vpserver.server.model.TWModule.class, Integer.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses session.get, which hits the database or session cache and returns null when no row has
	 * this id.
	 */
	public static TWModule getTWModuleByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			return (TWModule) session.get(com.vp.vpserver.server.model.TWModule.class, Integer.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Load with a lock request; the missing-id behaviour is as in the unlocked load.
	 */
	public static TWModule loadTWModuleByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			return (TWModule) session.load(com.vp.vpserver.server.model.TWModule.class, Integer.valueOf(id), lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Get with a lock request; returns null for a missing id.
	 */
	public static TWModule getTWModuleByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			return (TWModule) session.get(com.vp.vpserver.server.model.TWModule.class, Integer.valueOf(id), lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Convenience form: same HQL as the session version, run in the manager's current session.
	 */
	public static List queryTWModule(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return TWModuleDAO.queryTWModule(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWModule(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return TWModuleDAO.queryTWModule(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWModule[] listTWModuleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return TWModuleDAO.listTWModuleByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWModule[] listTWModuleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return TWModuleDAO.listTWModuleByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds HQL by plain concatenation; only a null argument skips its clause. For condition
	 * "TWModule.Enabled = true" and orderBy "TWModule.Id" the query is "From
	 * com.vp.vpserver.server.model.TWModule as TWModule Where TWModule.Enabled = true Order By
	 * TWModule.Id". Fragments go in verbatim and must refer to the alias TWModule.
	 */
	public static List queryTWModule(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWModule as TWModule");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWModule(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWModule as TWModule");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias passed here must match the "as TWModule" in the query text; renaming one
			// without the other breaks the lock request.
			query.setLockMode("TWModule", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Materialises the query result into a typed array; no match gives a zero-length array.
	 */
	public static TWModule[] listTWModuleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = TWModuleDAO.queryTWModule(session, condition, orderBy);
			return (TWModule[]) list.toArray(new TWModule[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWModule[] listTWModuleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = TWModuleDAO.queryTWModule(session, condition, orderBy, lockMode);
			return (TWModule[]) list.toArray(new TWModule[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWModule loadTWModuleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return TWModuleDAO.loadTWModuleByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWModule loadTWModuleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return TWModuleDAO.loadTWModuleByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first match in orderBy order, or null when none match; further matches are
	 * ignored.
	 */
	public static TWModule loadTWModuleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWModule[] twModules = TWModuleDAO.listTWModuleByQuery(session, condition, orderBy);
		if (twModules != null && twModules.length > 0)
			return twModules[0];
		else
			return null;
	}

	public static TWModule loadTWModuleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWModule[] twModules = TWModuleDAO.listTWModuleByQuery(session, condition, orderBy, lockMode);
		if (twModules != null && twModules.length > 0)
			return twModules[0];
		else
			return null;
	}

	/**
	 * Session-less iteration: the iterator stays tied to the manager's session, which must remain
	 * open while it is read.
	 */
	public static Iterator iterateTWModuleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return TWModuleDAO.iterateTWModuleByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateTWModuleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return TWModuleDAO.iterateTWModuleByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateTWModuleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWModule as TWModule");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// iterate, unlike list, hands back a lazy iterator that fetches entities as it
			// advances rather than all at once.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateTWModuleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWModule as TWModule");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TWModule", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns a new unsaved instance with default field values and id 0; nothing reaches the
	 * database until save.
	 */
	public static TWModule createTWModule() {
		return new com.vp.vpserver.server.model.TWModule();
	}

	/**
	 * Persists through the manager singleton. Returns true on success; failure surfaces as
	 * PersistentException, so false is never returned.
	 */
	public static boolean save(TWModule twModule) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().saveObject(twModule);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Removes the record through the manager; like save, the result is true or an exception, never
	 * false.
	 */
	public static boolean delete(TWModule twModule) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().deleteObject(twModule);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Reloads the instance's fields from the database, discarding unsaved in-memory changes; the
	 * instance must belong to the manager's current session.
	 */
	public static boolean refresh(TWModule twModule) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().refresh(twModule);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the instance from the current session, so later changes to it are no longer tracked
	 * by that session.
	 */
	public static boolean evict(TWModule twModule) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().evict(twModule);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Unlike the other readers, has no try/catch, so failures from the criteria pass through
	 * unwrapped. Returns the first result, or null when there are none.
	 */
	public static TWModule loadTWModuleByCriteria(TWModuleCriteria twModuleCriteria) {
		TWModule[] twModules = listTWModuleByCriteria(twModuleCriteria);
		if (twModules == null || twModules.length == 0) {
			return null;
		}
		return twModules[0];
	}

	/**
	 * Straight delegation; the criteria carries its own session and restrictions.
	 */
	public static TWModule[] listTWModuleByCriteria(TWModuleCriteria twModuleCriteria) {
		return twModuleCriteria.listTWModule();
	}

}
