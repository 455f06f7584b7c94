/*
 * Static data access for TWFileRevision entities: loading by id, HQL queries, iteration, criteria
 * lookups, save, delete and session housekeeping. Each overload without a PersistentSession takes
 * the shared session from VPServerDesignPersistentManager and delegates to its session-taking
 * twin, where the work happens. Every read restricts to the default organization from
 * InstanceConfig, either by checking getOrgId after an id lookup or by writing orgId into the HQL
 * where clause, while the criteria methods rely on TWFileRevisionCriteria for the same filter.
 * Failures are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWFileRevisionDAO {
	/**
	 * The session overload already throws PersistentException and this catch takes any Exception,
	 * so a failure arrives wrapped twice and its stack trace is printed at both levels; the other
	 * shared-session wrappers behave the same way.
	 */
	public static TWFileRevision loadTWFileRevisionByORMID(int Id)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadTWFileRevisionByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Shared-session form of the get lookup; the organization check happens in the session
	 * overload.
	 */
	public static TWFileRevision getTWFileRevisionByORMID(int Id)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return getTWFileRevisionByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Passes the caller's LockMode through unchanged to the locking load overload.
	 */
	public static TWFileRevision loadTWFileRevisionByORMID(int Id,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadTWFileRevisionByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWFileRevision getTWFileRevisionByORMID(int Id,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return getTWFileRevisionByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Looks the row up with session.load and returns it only if it belongs to the default
	 * organization.
	 */
	public static TWFileRevision loadTWFileRevisionByORMID(
			PersistentSession session, int Id) throws PersistentException {
		try {
			TWFileRevision twFileRevision = (TWFileRevision) session.load(
					TWFileRevision.class, Integer.valueOf(Id));
			// Null passes straight through, and a row from another organization is also turned
			// into null, so callers cannot tell a foreign id from a missing one; with default
			// organization 1, a revision whose orgId is 2 returns null.
			if (twFileRevision == null
					|| twFileRevision.getOrgId() == InstanceConfig
							.getDefaultOrganizationId()) {
				return twFileRevision;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses session.get instead of load; a null result for an id with no row goes through the same
	 * check and is returned as is.
	 */
	public static TWFileRevision getTWFileRevisionByORMID(
			PersistentSession session, int Id) throws PersistentException {
		try {
			TWFileRevision twFileRevision = (TWFileRevision) session.get(
					com.vp.vpserver.server.model.TWFileRevision.class,
					Integer.valueOf(Id));
			if (twFileRevision == null
					|| twFileRevision.getOrgId() == InstanceConfig
							.getDefaultOrganizationId()) {
				return twFileRevision;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same organization filter as the unlocked load, applied to what session.load returns with the
	 * given lock mode.
	 */
	public static TWFileRevision loadTWFileRevisionByORMID(
			PersistentSession session, int Id, LockMode lockMode)
			throws PersistentException {
		try {
			TWFileRevision twFileRevision = (TWFileRevision) session.load(
					TWFileRevision.class, Integer.valueOf(Id), lockMode);
			if (twFileRevision == null
					|| twFileRevision.getOrgId() == InstanceConfig
							.getDefaultOrganizationId()) {
				return twFileRevision;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Locking form of get, with the same organization filter as the other id lookups.
	 */
	public static TWFileRevision getTWFileRevisionByORMID(
			PersistentSession session, int Id, LockMode lockMode)
			throws PersistentException {
		try {
			TWFileRevision twFileRevision = (TWFileRevision) session.get(
					com.vp.vpserver.server.model.TWFileRevision.class,
					Integer.valueOf(Id), lockMode);
			if (twFileRevision == null
					|| twFileRevision.getOrgId() == InstanceConfig
							.getDefaultOrganizationId()) {
				return twFileRevision;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Shared-session entry to the HQL list query; the session overload explains condition and
	 * orderBy.
	 */
	public static List queryTWFileRevision(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return queryTWFileRevision(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWFileRevision(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return queryTWFileRevision(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWFileRevision[] listTWFileRevisionByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return listTWFileRevisionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWFileRevision[] listTWFileRevisionByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return listTWFileRevisionByQuery(session, condition, orderBy,
					lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Both condition and orderBy are raw HQL fragments that must refer to the entity through the
	 * alias TWFileRevision, and null skips a clause. With default organization 1, condition
	 * "TWFileRevision.Revision > 3" and orderBy "TWFileRevision.Revision", the query reads: From
	 * com.vp.vpserver.server.model.TWFileRevision as TWFileRevision Where TWFileRevision.orgId = 1
	 * And TWFileRevision.Revision > 3 Order By TWFileRevision.Revision.
	 */
	public static List queryTWFileRevision(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		// The text is built before the try, so only failures in createQuery and list are wrapped
		// by the catch below.
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TWFileRevision as TWFileRevision");
		// The organization term always opens the where clause, so any caller condition is joined
		// to it with And.
		sb.append(" Where TWFileRevision.orgId = ").append(
				InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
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

	public static List queryTWFileRevision(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TWFileRevision as TWFileRevision");
		sb.append(" Where TWFileRevision.orgId = ").append(
				InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The name must stay equal to the alias in the From clause, since Hibernate ties the
			// lock mode to that alias.
			query.setLockMode("TWFileRevision", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Copies the query's list into a typed array; an empty result gives a zero-length array.
	 */
	public static TWFileRevision[] listTWFileRevisionByQuery(
			PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		try {
			List list = queryTWFileRevision(session, condition,
					orderBy);
			return (TWFileRevision[]) list.toArray(new TWFileRevision[list
					.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWFileRevision[] listTWFileRevisionByQuery(
			PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			List list = queryTWFileRevision(session, condition,
					orderBy, lockMode);
			return (TWFileRevision[]) list.toArray(new TWFileRevision[list
					.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWFileRevision loadTWFileRevisionByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadTWFileRevisionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWFileRevision loadTWFileRevisionByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadTWFileRevisionByQuery(session, condition, orderBy,
					lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first row in orderBy order, or null when none match; without orderBy, which row
	 * comes first is left to the database.
	 */
	public static TWFileRevision loadTWFileRevisionByQuery(
			PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		TWFileRevision[] twFileRevisions = listTWFileRevisionByQuery(session,
				condition, orderBy);
		if (twFileRevisions != null && twFileRevisions.length > 0)
			return twFileRevisions[0];
		else
			return null;
	}

	public static TWFileRevision loadTWFileRevisionByQuery(
			PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		TWFileRevision[] twFileRevisions = listTWFileRevisionByQuery(session,
				condition, orderBy, lockMode);
		if (twFileRevisions != null && twFileRevisions.length > 0)
			return twFileRevisions[0];
		else
			return null;
	}

	public static Iterator iterateTWFileRevisionByQuery(
			String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return iterateTWFileRevisionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateTWFileRevisionByQuery(
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return iterateTWFileRevisionByQuery(session, condition, orderBy,
					lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same organization-filtered HQL as queryTWFileRevision but calls Query.iterate,
	 * which in Hibernate fetches matching identifiers first and loads each entity as the iterator
	 * advances, so the session must stay open until iteration ends.
	 */
	public static Iterator iterateTWFileRevisionByQuery(
			PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TWFileRevision as TWFileRevision");
		sb.append(" Where TWFileRevision.orgId = ").append(
				InstanceConfig.getDefaultOrganizationId());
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

	public static Iterator iterateTWFileRevisionByQuery(
			PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TWFileRevision as TWFileRevision");
		sb.append(" Where TWFileRevision.orgId = ").append(
				InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TWFileRevision", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Only constructs the object; nothing reaches the database until save is called.
	 */
	public static TWFileRevision createTWFileRevision() {
		return new TWFileRevision();
	}

	/**
	 * A failure throws, so the result is true whenever the method returns.
	 */
	public static boolean save(TWFileRevision twFileRevision)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(
					twFileRevision);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Deletes through the manager without touching the owners' collections; deleteAndDissociate
	 * clears those first.
	 */
	public static boolean delete(TWFileRevision twFileRevision)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(
					twFileRevision);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Removing the revision from the tWFileRevision collections of its file info and project
	 * revision before deleting keeps those loaded owners from still listing it; each side is
	 * skipped when its association is null.
	 */
	public static boolean deleteAndDissociate(TWFileRevision twFileRevision)
			throws PersistentException {
		try {
			if (twFileRevision.gettWFileInfo() != null) {
				twFileRevision.gettWFileInfo().tWFileRevision
						.remove(twFileRevision);
			}

			if (twFileRevision.gettWProjectRevision() != null) {
				twFileRevision.gettWProjectRevision().tWFileRevision
						.remove(twFileRevision);
			}

			return delete(twFileRevision);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same dissociation, but the delete goes to the given session instead of the manager.
	 */
	public static boolean deleteAndDissociate(TWFileRevision twFileRevision,
			org.orm.PersistentSession s) throws PersistentException {
		try {
			if (twFileRevision.gettWFileInfo() != null) {
				twFileRevision.gettWFileInfo().tWFileRevision
						.remove(twFileRevision);
			}

			if (twFileRevision.gettWProjectRevision() != null) {
				twFileRevision.gettWProjectRevision().tWFileRevision
						.remove(twFileRevision);
			}

			// A failure in s.delete is caught here without printing and reported as false; only
			// failures in the dissociation steps reach the outer catch and become a
			// PersistentException.
			try {
				s.delete(twFileRevision);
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
	 * Re-reads the instance's state through the shared session; true is returned whenever no
	 * exception is thrown.
	 */
	public static boolean refresh(TWFileRevision twFileRevision)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession()
					.refresh(twFileRevision);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the instance from the shared session, so later changes to it are no longer tracked
	 * there.
	 */
	public static boolean evict(TWFileRevision twFileRevision)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession()
					.evict(twFileRevision);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Keeps only the first listed match and returns null when nothing matches; more than one match
	 * is not treated as an error.
	 */
	public static TWFileRevision loadTWFileRevisionByCriteria(
			TWFileRevisionCriteria twFileRevisionCriteria) {
		TWFileRevision[] twFileRevisions = listTWFileRevisionByCriteria(twFileRevisionCriteria);
		if (twFileRevisions == null || twFileRevisions.length == 0) {
			return null;
		}
		return twFileRevisions[0];
	}

	/**
	 * The organization filter comes from the criteria's own constructor, not from this method.
	 */
	public static TWFileRevision[] listTWFileRevisionByCriteria(
			TWFileRevisionCriteria twFileRevisionCriteria) {
		return twFileRevisionCriteria.listTWFileRevision();
	}
}
