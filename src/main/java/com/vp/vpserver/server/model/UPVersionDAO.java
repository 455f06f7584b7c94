/*
 * Static data-access helpers for `UPVersion` rows, built on the ORM session wrapper over
 * Hibernate. Each overload without a session argument fetches the current session from
 * `VPServerDesignPersistentManager` and delegates to the matching overload that takes one. The
 * session overloads call `session.load`/`get` directly or assemble an HQL string from optional
 * where and order-by fragments. The list, first-row and array variants are all built on
 * `queryUPVersion`, and the criteria variants go through `UPVersionCriteria`. Any failure is
 * printed and rethrown wrapped in `PersistentException`.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

public class UPVersionDAO {

	/**
	 * `load` may hand back an uninitialised proxy and fails once no row has that id, whereas the
	 * `get` variants return null for a missing row.
	 */
	public static UPVersion loadUPVersionByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return UPVersionDAO.loadUPVersionByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Use this rather than `loadUPVersionByORMID` when a missing id should yield null instead of
	 * an exception.
	 */
	public static UPVersion getUPVersionByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return UPVersionDAO.getUPVersionByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is passed through to Hibernate so the row is locked as it is read, within the
	 * session's current transaction.
	 */
	public static UPVersion loadUPVersionByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return UPVersionDAO.loadUPVersionByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UPVersion getUPVersionByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return UPVersionDAO.getUPVersionByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UPVersion loadUPVersionByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// The identifier is boxed with `Integer.valueOf` because Hibernate takes the id as a
			// `Serializable` object.
			return (UPVersion) session.load(com.vp.vpserver.server.model.UPVersion.class, Integer.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UPVersion getUPVersionByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			return (UPVersion) session.get(com.vp.vpserver.server.model.UPVersion.class, Integer.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UPVersion loadUPVersionByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			return (UPVersion) session.load(com.vp.vpserver.server.model.UPVersion.class, Integer.valueOf(id), lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UPVersion getUPVersionByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			return (UPVersion) session.get(com.vp.vpserver.server.model.UPVersion.class, Integer.valueOf(id), lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * `condition` and `orderBy` are HQL fragments appended as text after `Where` and `Order By`;
	 * either may be null to leave that clause out.
	 */
	public static List queryUPVersion(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return UPVersionDAO.queryUPVersion(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryUPVersion(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return UPVersionDAO.queryUPVersion(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UPVersion[] listUPVersionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return UPVersionDAO.listUPVersionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UPVersion[] listUPVersionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return UPVersionDAO.listUPVersionByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryUPVersion(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias `UPVersion` lets fragments name properties. For example, condition
		// `UPVersion.Version = '1.0'` with orderBy `UPVersion.LastUpdate desc` yields `From
		// com.vp.vpserver.server.model.UPVersion as UPVersion Where UPVersion.Version = '1.0'
		// Order By UPVersion.LastUpdate desc`.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UPVersion as UPVersion");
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

	public static List queryUPVersion(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UPVersion as UPVersion");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is keyed by the alias string, which must stay identical to the alias
			// declared in the from clause above.
			query.setLockMode("UPVersion", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UPVersion[] listUPVersionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = UPVersionDAO.queryUPVersion(session, condition, orderBy);
			// The array is presized to the list, so `toArray` fills it in place and keeps the
			// query's ordering.
			return (UPVersion[]) list.toArray(new UPVersion[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UPVersion[] listUPVersionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = UPVersionDAO.queryUPVersion(session, condition, orderBy, lockMode);
			return (UPVersion[]) list.toArray(new UPVersion[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UPVersion loadUPVersionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return UPVersionDAO.loadUPVersionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UPVersion loadUPVersionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return UPVersionDAO.loadUPVersionByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Fetches every matching row and returns only the first. `orderBy` therefore decides which row
	 * wins, and null is returned when nothing matches.
	 */
	public static UPVersion loadUPVersionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UPVersion[] upVersions = UPVersionDAO.listUPVersionByQuery(session, condition, orderBy);
		if (upVersions != null && upVersions.length > 0)
			return upVersions[0];
		else
			return null;
	}

	/**
	 * Locks every matching row, not just the returned first one, because the whole query runs
	 * under the lock mode.
	 */
	public static UPVersion loadUPVersionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UPVersion[] upVersions = UPVersionDAO.listUPVersionByQuery(session, condition, orderBy, lockMode);
		if (upVersions != null && upVersions.length > 0)
			return upVersions[0];
		else
			return null;
	}

	public static Iterator iterateUPVersionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return UPVersionDAO.iterateUPVersionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateUPVersionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return UPVersionDAO.iterateUPVersionByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Unlike `list`, `Query.iterate` first selects identifiers and loads each entity as the
	 * iterator reaches it. The session must stay open until iteration ends.
	 */
	public static Iterator iterateUPVersionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UPVersion as UPVersion");
		if (condition != null)
			sb.append(" Where ").append(condition);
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

	/**
	 * Same HQL assembly as the unlocked iterate, with the lock applied to the alias before
	 * iteration starts.
	 */
	public static Iterator iterateUPVersionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UPVersion as UPVersion");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UPVersion", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The new object is transient; it reaches the database only after `save`.
	 */
	public static UPVersion createUPVersion() {
		return new com.vp.vpserver.server.model.UPVersion();
	}

	/**
	 * Returns true on success; failures surface as `PersistentException`, so false is never
	 * returned.
	 */
	public static boolean save(UPVersion upVersion) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().saveObject(upVersion);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Deletion goes through the persistence manager, which decides when the change is flushed.
	 */
	public static boolean delete(UPVersion upVersion) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().deleteObject(upVersion);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean refresh(UPVersion upVersion) throws PersistentException {
		try {
			// Re-reads the row into the given object, overwriting any unsaved in-memory changes.
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().refresh(upVersion);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean evict(UPVersion upVersion) throws PersistentException {
		try {
			// Detaches the object from the session, so later changes to it are no longer tracked
			// or flushed.
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().evict(upVersion);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * There is no try/catch here, so errors from the criteria propagate unwrapped. Null is
	 * returned when the list is empty.
	 */
	public static UPVersion loadUPVersionByCriteria(UPVersionCriteria upVersionCriteria) {
		UPVersion[] upVersions = listUPVersionByCriteria(upVersionCriteria);
		if (upVersions == null || upVersions.length == 0) {
			return null;
		}
		return upVersions[0];
	}

	/**
	 * Runs the criteria on whatever session it was built with; a null argument raises
	 * `NullPointerException`.
	 */
	public static UPVersion[] listUPVersionByCriteria(UPVersionCriteria upVersionCriteria) {
		return upVersionCriteria.listUPVersion();
	}

}
