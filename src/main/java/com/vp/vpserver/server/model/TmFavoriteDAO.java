/*
 * Static data-access helpers that look up, save, delete, refresh and evict TmFavorite records.
 * Every lookup is confined to the organization returned by
 * InstanceConfig.getDefaultOrganizationId(). Most methods come in pairs: the overload without a
 * session takes the current one from VPServerDesignPersistentManager and hands off to the overload
 * that accepts a PersistentSession, where the query actually runs. Single-record loaders reuse the
 * list methods and return the first element or null. Query strings put the organization filter
 * first, before any caller condition and ordering, and caught failures are printed and rethrown as
 * PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Holds no state and every member is static, so each call reads the organization id and the
 * manager's session at the moment it runs.
 */
public class TmFavoriteDAO {
	/**
	 * Any exception is printed and wrapped in a new PersistentException, including a
	 * PersistentException thrown by the delegate, so callers may see it nested one level deeper.
	 */
	public static TmFavorite[] listByFavoriteId(int favoriteId, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return listByFavoriteId(session, favoriteId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Passing null means the query gets no lock mode at all.
	 */
	public static TmFavorite[] listByFavoriteId(int favoriteId)
			throws PersistentException {
		return listByFavoriteId(favoriteId, null);
	}

	public static TmFavorite[] listByFavoriteId(PersistentSession session,
			int favoriteId, LockMode lockMode) throws PersistentException {
		try {
			// The organization id is concatenated into the HQL text, while favoriteId is bound as
			// a named parameter; with favoriteId 7 and organization 3 the query reads From
			// com.vp.vpserver.server.model.TmFavorite As TmFavorite Where TmFavorite.favoriteId =
			// :favoriteId and TmFavorite.orgId = 3, with :favoriteId bound to 7.
			Query query = session
					.createQuery("From "
							+ TmFavorite.class.getName()
							+ " As TmFavorite Where TmFavorite.favoriteId = :favoriteId "
							+ "and TmFavorite.orgId = "
							+ InstanceConfig.getDefaultOrganizationId());
			query.setParameter("favoriteId", new Integer(favoriteId));
			// The lock targets the alias TmFavorite declared in the query text, so this name and
			// the alias must stay in step.
			if (lockMode != null) {
				query.setLockMode("TmFavorite", lockMode);
			}
			// An empty result yields a zero-length array rather than null.
			List tmFavorite = query.list();
			return (TmFavorite[]) tmFavorite.toArray(new TmFavorite[tmFavorite
					.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmFavorite[] listByFavoriteId(PersistentSession session,
			int favoriteId) throws PersistentException {
		return listByFavoriteId(session, favoriteId, null);
	}

	public static TmFavorite loadByFavoriteId(int favoriteId,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadByFavoriteId(session, favoriteId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmFavorite loadByFavoriteId(int favoriteId)
			throws PersistentException {
		return loadByFavoriteId(favoriteId, null);
	}

	/**
	 * favoriteId is not the primary key, so several rows may match; with no Order By, the row
	 * returned is whichever the database lists first, and null is returned when none match.
	 */
	public static TmFavorite loadByFavoriteId(PersistentSession session,
			int favoriteId, LockMode lockMode) throws PersistentException {
		TmFavorite[] tmFavorites = listByFavoriteId(session, favoriteId,
				lockMode);
		if (tmFavorites != null && tmFavorites.length > 0) {
			return tmFavorites[0];
		} else {
			return null;
		}
	}

	public static TmFavorite loadByFavoriteId(PersistentSession session,
			int favoriteId) throws PersistentException {
		return loadByFavoriteId(session, favoriteId, null);
	}

	public static TmFavorite loadTmFavoriteByORMID(int Id)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadTmFavoriteByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmFavorite getTmFavoriteByORMID(int Id)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return getTmFavoriteByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmFavorite loadTmFavoriteByORMID(int Id, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadTmFavoriteByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmFavorite getTmFavoriteByORMID(int Id, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return getTmFavoriteByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Looks up by primary key with session.load, then hides records of other organizations by
	 * returning null; for example, a row with orgId 4 comes back as null when the default
	 * organization is 2, even though the row exists.
	 */
	public static TmFavorite loadTmFavoriteByORMID(PersistentSession session,
			int Id) throws PersistentException {
		try {
			TmFavorite tmFavorite = (TmFavorite) session.load(
					com.vp.vpserver.server.model.TmFavorite.class, Integer.valueOf(
							Id));
			if (tmFavorite != null
					&& tmFavorite.getOrgId() != InstanceConfig
							.getDefaultOrganizationId()) {
				return null;
			}
			return tmFavorite;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same organization check as the load variant but through session.get, so an id with no row
	 * passes the null check and is returned as null.
	 */
	public static TmFavorite getTmFavoriteByORMID(PersistentSession session,
			int Id) throws PersistentException {
		try {
			TmFavorite tmFavorite = (TmFavorite) session.get(
					com.vp.vpserver.server.model.TmFavorite.class, Integer.valueOf(
							Id));
			if (tmFavorite != null
					&& tmFavorite.getOrgId() != InstanceConfig
							.getDefaultOrganizationId()) {
				return null;
			}
			return tmFavorite;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The lock is requested during the lookup itself, before the organization check decides
	 * whether the record is returned.
	 */
	public static TmFavorite loadTmFavoriteByORMID(PersistentSession session,
			int Id, LockMode lockMode) throws PersistentException {
		try {
			TmFavorite tmFavorite = (TmFavorite) session
					.load(com.vp.vpserver.server.model.TmFavorite.class,
							Integer.valueOf(Id), lockMode);
			if (tmFavorite != null
					&& tmFavorite.getOrgId() != InstanceConfig
							.getDefaultOrganizationId()) {
				return null;
			}
			return tmFavorite;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmFavorite getTmFavoriteByORMID(PersistentSession session,
			int Id, LockMode lockMode) throws PersistentException {
		try {
			TmFavorite tmFavorite = (TmFavorite) session.get(
					com.vp.vpserver.server.model.TmFavorite.class, Integer.valueOf(
							Id), lockMode);
			if (tmFavorite != null
					&& tmFavorite.getOrgId() != InstanceConfig
							.getDefaultOrganizationId()) {
				return null;
			}
			return tmFavorite;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTmFavorite(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return queryTmFavorite(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTmFavorite(String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return queryTmFavorite(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmFavorite[] listTmFavoriteByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return listTmFavoriteByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmFavorite[] listTmFavoriteByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return listTmFavoriteByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the base query with the organization filter and then appends caller text verbatim;
	 * with condition TmFavorite.userInfoId = 5, orderBy TmFavorite.name and organization 3 it
	 * yields ... Where TmFavorite.orgId = 3 And TmFavorite.userInfoId = 5 Order By
	 * TmFavorite.name. Conditions must refer to the alias TmFavorite.
	 */
	public static List queryTmFavorite(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From "
						+ "com.vp.vpserver.server.model.TmFavorite as TmFavorite");
		sb.append(" Where TmFavorite.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());
		// And binds tighter than Or, so a condition containing Or must be parenthesized by the
		// caller, or rows outside the organization can match; null adds no extra filter.
		if (condition != null) {
			sb.append(" And " + condition);
		}
		// orderBy is inserted as raw HQL, such as TmFavorite.modifiedAt desc; null leaves the
		// ordering to the database.
		if (orderBy != null) {
			sb.append(" Order By " + orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same string as the overload above and adds a lock on the TmFavorite alias; this
	 * string building is repeated in both iterate methods, so a change to the filter has to be
	 * made in all four places.
	 */
	public static List queryTmFavorite(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From "
						+ "com.vp.vpserver.server.model.TmFavorite as TmFavorite");
		sb.append(" Where TmFavorite.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And " + condition);
		}
		if (orderBy != null) {
			sb.append(" Order By " + orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TmFavorite", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Turns the list from queryTmFavorite into a typed array; an empty result gives a zero-length
	 * array.
	 */
	public static TmFavorite[] listTmFavoriteByQuery(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		try {
			List tmFavorite = queryTmFavorite(session, condition, orderBy);
			return (TmFavorite[]) tmFavorite.toArray(new TmFavorite[tmFavorite
					.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmFavorite[] listTmFavoriteByQuery(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			List tmFavorite = queryTmFavorite(session, condition, orderBy,
					lockMode);
			return (TmFavorite[]) tmFavorite.toArray(new TmFavorite[tmFavorite
					.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmFavorite loadTmFavoriteByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadTmFavoriteByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmFavorite loadTmFavoriteByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadTmFavoriteByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Fetches the full filtered list and keeps only its first element, or returns null when
	 * nothing matches; supplying orderBy makes the chosen row predictable.
	 */
	public static TmFavorite loadTmFavoriteByQuery(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		TmFavorite[] tmFavorites = listTmFavoriteByQuery(session, condition,
				orderBy);
		if (tmFavorites != null && tmFavorites.length > 0) {
			return tmFavorites[0];
		} else {
			return null;
		}
	}

	public static TmFavorite loadTmFavoriteByQuery(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		TmFavorite[] tmFavorites = listTmFavoriteByQuery(session, condition,
				orderBy, lockMode);
		if (tmFavorites != null && tmFavorites.length > 0) {
			return tmFavorites[0];
		} else {
			return null;
		}
	}

	public static java.util.Iterator iterateTmFavoriteByQuery(
			String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return iterateTmFavoriteByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateTmFavoriteByQuery(
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return iterateTmFavoriteByQuery(session, condition, orderBy,
					lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Hibernate's iterate first queries identifiers and loads each entity as the iterator
	 * advances, so the session must stay open until iteration finishes.
	 */
	public static java.util.Iterator iterateTmFavoriteByQuery(
			PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From "
						+ "com.vp.vpserver.server.model.TmFavorite as TmFavorite");
		sb.append(" Where TmFavorite.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And " + condition);
		}
		if (orderBy != null) {
			sb.append(" Order By " + orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateTmFavoriteByQuery(
			PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From "
						+ "com.vp.vpserver.server.model.TmFavorite as TmFavorite");
		sb.append(" Where TmFavorite.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And " + condition);
		}
		if (orderBy != null) {
			sb.append(" Order By " + orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TmFavorite", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Only constructs an object; nothing is persisted or attached to a session until save is
	 * called.
	 */
	public static TmFavorite createTmFavorite() {
		return new com.vp.vpserver.server.model.TmFavorite();
	}

	/**
	 * Delegates to the manager's saveObject with no organization check, and always returns true
	 * unless an exception is thrown.
	 */
	public static boolean save(TmFavorite tmFavorite)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmFavorite);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns true or throws; no organization check is made before the object is deleted.
	 */
	public static boolean delete(TmFavorite tmFavorite)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance()
					.deleteObject(tmFavorite);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Re-reads the object's state from the database into the manager's current session, discarding
	 * in-memory changes that have not been saved.
	 */
	public static boolean refresh(TmFavorite tmFavorite)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession()
					.refresh(tmFavorite);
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
	public static boolean evict(TmFavorite tmFavorite)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession()
					.evict(tmFavorite);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first element of the criteria result, or null when it is empty; unlike the other
	 * loaders, it catches nothing.
	 */
	public static TmFavorite loadTmFavoriteByCriteria(
			TmFavoriteCriteria tmFavoriteCriteria) {
		TmFavorite[] tmFavorites = listTmFavoriteByCriteria(tmFavoriteCriteria);
		if(tmFavorites == null || tmFavorites.length == 0) {
			return null;
		}
		return tmFavorites[0];
	}
	
	/**
	 * The criteria object carries its own restrictions; a null argument throws
	 * NullPointerException.
	 */
	public static TmFavorite[] listTmFavoriteByCriteria(TmFavoriteCriteria tmFavoriteCriteria) {
		return tmFavoriteCriteria.listTmFavorite();
	}

	 }
