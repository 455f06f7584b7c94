/*
 * Provides static data access for ScRelease records through a persistent session, limited to a
 * single organization. Overloads without a session argument ask VPServerDesignPersistentManager
 * for its current session and delegate to the overload that takes one, so the session-taking
 * methods hold the actual logic. Every ORMID lookup and HQL query compares the row's orgId with
 * InstanceConfig.getDefaultOrganizationId(): id lookups turn a row of another organization into
 * null, and queries put that filter ahead of any caller condition. Failures are printed and
 * rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * All members are static and the class keeps no state of its own, so each call depends only on its
 * arguments, the manager's session and the configured organization id.
 */
public class ScReleaseDAO {
	public static ScRelease loadScReleaseByORMID(int id) throws PersistentException {
		try {
			// The session comes from the manager on each call, so consecutive calls share whatever
			// session the manager returns at that moment.
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScReleaseByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScRelease getScReleaseByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getScReleaseByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScRelease loadScReleaseByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScReleaseByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScRelease getScReleaseByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getScReleaseByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Looks the row up with the session's load, while the getScReleaseByORMID overloads use get;
	 * both then apply the same organization check.
	 */
	public static ScRelease loadScReleaseByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			ScRelease scRelease = (ScRelease) session.load(com.vp.vpserver.server.model.ScRelease.class, Integer.valueOf(id));

			// With a default organization id of 1, a row whose orgId is 2 gives null and a row
			// whose orgId is 1 is returned; a null lookup result also comes back as null.
			if (scRelease != null && scRelease.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			} else {
				return scRelease;
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScRelease getScReleaseByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			ScRelease scRelease = (ScRelease) session.get(com.vp.vpserver.server.model.ScRelease.class, Integer.valueOf(id));
			if (scRelease != null && scRelease.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			} else {
				return scRelease;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScRelease loadScReleaseByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			ScRelease scRelease = (ScRelease) session.load(com.vp.vpserver.server.model.ScRelease.class, Integer.valueOf(id), lockMode);
			if (scRelease != null && scRelease.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			} else {
				return scRelease;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Behaves like the other get lookup, and passes lockMode to the session so that the lock is
	 * requested together with the read.
	 */
	public static ScRelease getScReleaseByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			ScRelease scRelease = (ScRelease) session.get(com.vp.vpserver.server.model.ScRelease.class, Integer.valueOf(id), lockMode);
			if (scRelease != null && scRelease.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			} else {
				return scRelease;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * whereClause and Order are copied verbatim into HQL text, so they must be valid HQL fragments
	 * that use the alias ScRelease; null skips either part.
	 */
	public static List queryScRelease(String whereClause, String Order) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryScRelease(session, whereClause, Order);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryScRelease(String whereClause, String Order, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryScRelease(session, whereClause, Order, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScRelease[] listScReleaseByQuery(String whereClause, String Order) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listScReleaseByQuery(session, whereClause, Order);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScRelease[] listScReleaseByQuery(String whereClause, String Order, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listScReleaseByQuery(session, whereClause, Order, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * With organization id 5, whereClause "ScRelease.name = 'x'" and Order "ScRelease.id", the
	 * built string is "From com.vp.vpserver.server.model.ScRelease as ScRelease Where
	 * ScRelease.orgId = 5 And ScRelease.name = 'x' Order By ScRelease.id".
	 */
	public static List queryScRelease(PersistentSession session, String whereClause, String Order) throws PersistentException {
		StringBuffer queryStr = new StringBuffer("From com.vp.vpserver.server.model.ScRelease as ScRelease");
		queryStr.append(" Where ").append("ScRelease.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (whereClause != null) {
			// The caller's condition is joined with And, so it narrows the organization filter
			// rather than replacing it.
			queryStr.append(" And ").append(whereClause);
		}
		if (Order != null) {
			queryStr.append(" Order By ").append(Order);
		}
		// The query string is fully built before the try block, so only query creation and
		// execution are wrapped in PersistentException.
		Query query;
		try {
			query = session.createQuery(queryStr.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryScRelease(PersistentSession session, String whereClause, String Order, LockMode lockMode)
			throws PersistentException {
		StringBuffer queryStr = new StringBuffer("From com.vp.vpserver.server.model.ScRelease as ScRelease");
		queryStr.append(" Where ").append("ScRelease.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (whereClause != null) {
			queryStr.append(" And ").append(whereClause);
		}
		if (Order != null) {
			queryStr.append(" Order By ").append(Order);
		}
		Query query;
		try {
			query = session.createQuery(queryStr.toString());
			// The lock mode is attached to the alias name, which has to match the alias
			// "ScRelease" declared in the From clause built above.
			query.setLockMode("ScRelease", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Converts the query's list into a typed array sized to the result, so no matches give a
	 * zero-length array rather than null.
	 */
	public static ScRelease[] listScReleaseByQuery(PersistentSession session, String whereClause, String Order) throws PersistentException {
		try {
			List scReleaseList = queryScRelease(session, whereClause, Order);
			return (ScRelease[]) scReleaseList.toArray(new ScRelease[scReleaseList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScRelease[] listScReleaseByQuery(PersistentSession session, String whereClause, String Order, LockMode lockMode)
			throws PersistentException {
		try {
			List scReleaseList = queryScRelease(session, whereClause, Order, lockMode);
			return (ScRelease[]) scReleaseList.toArray(new ScRelease[scReleaseList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScRelease loadScReleaseByQuery(String whereClause, String Order) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScReleaseByQuery(session, whereClause, Order);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScRelease loadScReleaseByQuery(String whereClause, String Order, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScReleaseByQuery(session, whereClause, Order, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Fetches the whole matching list and returns its first element, which is the first row under
	 * Order when one is given, or null when nothing matches.
	 */
	public static ScRelease loadScReleaseByQuery(PersistentSession session, String whereClause, String Order) throws PersistentException {
		ScRelease[] scReleases = listScReleaseByQuery(session, whereClause, Order);
		if (scReleases != null && scReleases.length > 0) {
			return scReleases[0];
		}
		return null;
	}

	/**
	 * Same first-or-null rule as the overload without a lock, but the lock mode is applied to
	 * every row the list query reads, not only to the one returned.
	 */
	public static ScRelease loadScReleaseByQuery(PersistentSession session, String whereClause, String Order, LockMode lockMode)
			throws PersistentException {
		ScRelease[] scReleases = listScReleaseByQuery(session, whereClause, Order, lockMode);
		if (scReleases != null && scReleases.length > 0) {
			return scReleases[0];
		}
		return null;
	}

	public static java.util.Iterator iterateScReleaseByQuery(String whereClause, String Order) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateScReleaseByQuery(session, whereClause, Order);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateScReleaseByQuery(String whereClause, String Order, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateScReleaseByQuery(session, whereClause, Order, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses the same HQL as queryScRelease but returns query.iterate(), which in Hibernate fetches
	 * identifiers first and loads each entity as the iterator advances.
	 */
	public static java.util.Iterator iterateScReleaseByQuery(PersistentSession session, String whereClause, String Order) throws PersistentException {
		StringBuffer queryStr = new StringBuffer("From com.vp.vpserver.server.model.ScRelease as ScRelease");
		queryStr.append(" Where ").append("ScRelease.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (whereClause != null) {
			queryStr.append(" And ").append(whereClause);
		}
		if (Order != null) {
			queryStr.append(" Order By ").append(Order);
		}
		org.hibernate.Query query;
		try {
			query = session.createQuery(queryStr.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Locked form of the iterator query; the lock mode is set on the alias before iterate() is
	 * called, as in the locked list query.
	 */
	public static java.util.Iterator iterateScReleaseByQuery(PersistentSession session, String whereClause, String Order, LockMode lockMode)
			throws PersistentException {
		StringBuffer queryStr = new StringBuffer("From com.vp.vpserver.server.model.ScRelease as ScRelease");
		queryStr.append(" Where ").append("ScRelease.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (whereClause != null) {
			queryStr.append(" And ").append(whereClause);
		}
		if (Order != null) {
			queryStr.append(" Order By ").append(Order);
		}
		Query query;
		try {
			query = session.createQuery(queryStr.toString());
			query.setLockMode("ScRelease", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Only constructs the object; nothing is written to the database until save is called with it.
	 */
	public static ScRelease createScRelease() {
		return new com.vp.vpserver.server.model.ScRelease();
	}

	/**
	 * Returns true on success and throws on any failure, so callers never receive false.
	 */
	public static boolean save(ScRelease scRelease) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(scRelease);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(ScRelease scRelease) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(scRelease);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Clears the release reference on each card and user story before deleting, so that those rows
	 * no longer point at the removed release; the delete itself goes through the manager's
	 * deleteObject.
	 */
	public static boolean deleteAndDissociate(ScRelease scRelease) throws PersistentException {
		try {
			ScCard[] lCard = scRelease.card.toArray();
			for (int i = 0; i < lCard.length; i++) {
				lCard[i].setRelease(null);
			}
			UxUserStory[] lUserStories = scRelease.userStories.toArray();
			for (int i = 0; i < lUserStories.length; i++) {
				lUserStories[i].setRelease(null);
			}
			// Dissociation has to come first, because the cards and user stories are only
			// reachable through the release being removed.
			return delete(scRelease);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Deletes through the given session instead of the manager. A failure inside s.delete is
	 * swallowed and reported as false, while a failure while dissociating still throws
	 * PersistentException.
	 */
	public static boolean deleteAndDissociate(ScRelease scRelease, PersistentSession s) throws PersistentException {
		try {
			ScCard[] lCard = scRelease.card.toArray();
			for (int i = 0; i < lCard.length; i++) {
				lCard[i].setRelease(null);
			}
			UxUserStory[] lUserStories = scRelease.userStories.toArray();
			for (int i = 0; i < lUserStories.length; i++) {
				lUserStories[i].setRelease(null);
			}
			try {
				s.delete(scRelease);
				return true;
			} catch (Exception e) {
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Reloads the object's state from the database through the manager's current session,
	 * overwriting values held in memory.
	 */
	public static boolean refresh(ScRelease scRelease) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(scRelease);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Removes the object from the current session's cache, so later changes to it are no longer
	 * tracked by that session.
	 */
	public static boolean evict(ScRelease scRelease) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(scRelease);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first element of the criteria result, or null for a null or empty result; this
	 * method adds no organization filter of its own.
	 */
	public static ScRelease loadScReleaseByCriteria(ScReleaseCriteria scReleaseCriteria) {
		ScRelease[] scReleases = listScReleaseByCriteria(scReleaseCriteria);
		if (scReleases == null || scReleases.length == 0) {
			return null;
		}
		return scReleases[0];
	}

	/**
	 * Delegates entirely to the criteria object, so filtering and ordering depend on how that
	 * criteria was configured.
	 */
	public static ScRelease[] listScReleaseByCriteria(ScReleaseCriteria scReleaseCriteria) {
		return scReleaseCriteria.listScRelease();
	}
}
