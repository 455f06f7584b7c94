/*
 * Static entry points for reading and writing VPServer rows. Most operations come in pairs: one
 * overload takes a PersistentSession, and the other gets the current session from
 * VPServerDesignPersistentManager and forwards to it, in some cases with a LockMode. Query methods
 * build HQL text from an optional condition and order clause, then return a List, an array, a
 * first element or an iterator. The criteria methods run a VPServerCriteria instead. Most methods
 * print any exception and rethrow it wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

public class VPServerDAO {
	/**
	 * The session overload already wraps its failures. Catching them here wraps them again, so a
	 * caller receives a PersistentException whose cause is another PersistentException, and the
	 * stack trace prints twice.
	 */
	public static VPServer loadVPServerByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPServerByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Identical to the load overload except that it ends in the session's get instead of load.
	 */
	public static VPServer getVPServerByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPServerByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPServer loadVPServerByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPServerByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPServer getVPServerByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPServerByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses session.load. Under Hibernate's contract this may return an uninitialised proxy without
	 * touching the database and fail only later if no row exists, so it fits ids already known to
	 * exist.
	 */
	public static VPServer loadVPServerByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			return (VPServer) session.load(com.vp.vpserver.server.model.VPServer.class, Integer.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses session.get. Under Hibernate's contract this returns null when no row has this id.
	 */
	public static VPServer getVPServerByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			return (VPServer) session.get(com.vp.vpserver.server.model.VPServer.class, Integer.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Passes the lock mode straight to the session's load; otherwise the same as the two-argument
	 * form.
	 */
	public static VPServer loadVPServerByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			return (VPServer) session.load(com.vp.vpserver.server.model.VPServer.class, Integer.valueOf(id), lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPServer getVPServerByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			return (VPServer) session.get(com.vp.vpserver.server.model.VPServer.class, Integer.valueOf(id), lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The condition and orderBy text go verbatim into HQL. Either may be null, which drops its
	 * clause.
	 */
	public static List queryVPServer(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPServer(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPServer(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPServer(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPServer[] listVPServerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPServerByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPServer[] listVPServerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPServerByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPServer(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// For example, condition "VPServer.Version = '1'" with orderBy null gives "From
		// com.vp.vpserver.server.model.VPServer as VPServer Where VPServer.Version = '1'".
		// Conditions can refer to properties through the VPServer alias.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPServer as VPServer");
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
	
	public static List queryVPServer(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPServer as VPServer");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// This alias must equal the one in the From clause above, so that the lock mode
			// applies to the VPServer rows.
			query.setLockMode("VPServer", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPServer[] listVPServerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryVPServer(session, condition, orderBy);
			// An empty result becomes a zero-length array, never null.
			return (com.vp.vpserver.server.model.VPServer[]) list.toArray(new VPServer[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPServer[] listVPServerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryVPServer(session, condition, orderBy, lockMode);
			return (com.vp.vpserver.server.model.VPServer[]) list.toArray(new VPServer[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPServer loadVPServerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPServerByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPServer loadVPServerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPServerByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPServer loadVPServerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Fetches every matching row and keeps the first, so orderBy decides which row is
		// returned. With no match it returns null rather than throwing.
		VPServer[] vPServers = listVPServerByQuery(session, condition, orderBy);
		if (vPServers != null && vPServers.length > 0)
			return vPServers[0];
		else
			return null;
	}
	
	public static VPServer loadVPServerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		// Same as above, with the lock mode passed on to the underlying query.
		VPServer[] vPServers = listVPServerByQuery(session, condition, orderBy, lockMode);
		if (vPServers != null && vPServers.length > 0)
			return vPServers[0];
		else
			return null;
	}
	
	/**
	 * Returns an iterator instead of a list, so rows can be consumed one at a time.
	 */
	public static java.util.Iterator iterateVPServerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPServerByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPServerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPServerByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPServerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPServer as VPServer");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate fetches identifiers first and loads each entity as the iterator
			// reaches it, so the session must stay open until iteration ends.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPServerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPServer as VPServer");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPServer", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object. No id is assigned and nothing is stored until save is called.
	 */
	public static VPServer createVPServer() {
		return new com.vp.vpserver.server.model.VPServer();
	}
	
	/**
	 * Returns true on success; a failure throws instead of returning false.
	 */
	public static boolean save(VPServer vPServer) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vPServer);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Like save, it delegates to the manager and either returns true or throws.
	 */
	public static boolean delete(VPServer vPServer) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vPServer);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Use refresh to discard any in-memory changes made to a persistent instance and restore it
	 * from the database.
	 */
	public static boolean refresh(VPServer vPServer) throws PersistentException {
		// Acts on the manager's current session, the same session the session-less lookups use.
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(vPServer);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Use evict to remove the specified persistent instance from the persistence manager's cache.
	 */
	public static boolean evict(VPServer vPServer) throws PersistentException {
		try {
			// Under Hibernate's contract, once an object is evicted the session no longer tracks
			// later changes to it.
			VPServerDesignPersistentManager.instance().getSession().evict(vPServer);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Has no try block, so failures propagate unwrapped rather than as PersistentException. Like
	 * loadVPServerByQuery, it fetches all matches and returns the first, or null when there are
	 * none.
	 */
	public static VPServer loadVPServerByCriteria(VPServerCriteria vPServerCriteria) {
		VPServer[] vPServers = listVPServerByCriteria(vPServerCriteria);
		if(vPServers == null || vPServers.length==0) {
			return null;
		}
		return vPServers[0];
	}
	
	public static VPServer[] listVPServerByCriteria(VPServerCriteria vPServerCriteria) {
		// A null criteria causes a NullPointerException here.
		return vPServerCriteria.listVPServer();
	}
}
