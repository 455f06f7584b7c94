/*
 * Static data access for TWProjectRevision rows, scoped to the organization id returned by
 * InstanceConfig.getDefaultOrganizationId(). Most operations come as an overload that takes a
 * PersistentSession and one that fetches the current session from VPServerDesignPersistentManager
 * and delegates to it. The id lookups discard objects of other organizations after loading them,
 * and the HQL queries put the organization test first in the Where clause. The dissociating
 * deletes unlink the revision from its project, branch and child objects before deleting it. Most
 * failures are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Access class for the persistent class: TWProjectRevision
 * 
 * @see com.vp.vpserver.server.model.TWProjectRevision
 */
public class TWProjectRevisionDAO {

	/**
	 * Delegates to the session overload. That overload already throws PersistentException, and
	 * this catch takes any Exception, so a failure there reaches the caller wrapped a second time
	 * with its stack trace printed twice.
	 */
	public static TWProjectRevision loadTWProjectRevisionByORMID(int Id)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return TWProjectRevisionDAO
					.loadTWProjectRevisionByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same flow as the load variant above, except that it ends in session.get rather than
	 * session.load.
	 */
	public static TWProjectRevision getTWProjectRevisionByORMID(int Id)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return TWProjectRevisionDAO
					.getTWProjectRevisionByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevision loadTWProjectRevisionByORMID(int Id,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return TWProjectRevisionDAO.loadTWProjectRevisionByORMID(session,
					Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevision getTWProjectRevisionByORMID(int Id,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return TWProjectRevisionDAO.getTWProjectRevisionByORMID(session,
					Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses session.load. If the object belongs to another organization the result becomes null, so
	 * callers see a foreign revision as absent.
	 */
	public static TWProjectRevision loadTWProjectRevisionByORMID(
			PersistentSession session, int Id) throws PersistentException {
		try {
			TWProjectRevision id = (TWProjectRevision) session.load(
					com.vp.vpserver.server.model.TWProjectRevision.class,
					Integer.valueOf(Id));
			// The null guard skips the organization test when nothing came back. For example, with
			// default organization 1 and a stored orgId of 2, the inner test sets id to null and
			// null is returned.
			if (null != id) {
				if (id.getOrgId() != InstanceConfig
						.getDefaultOrganizationId()) {
					id = null;
				}
			}
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevision getTWProjectRevisionByORMID(
			PersistentSession session, int Id) throws PersistentException {
		try {
			// Hibernate's get returns null for a key with no row, and the guard below passes that
			// null straight through as the result.
			TWProjectRevision id = (TWProjectRevision) session.get(
					com.vp.vpserver.server.model.TWProjectRevision.class,
					Integer.valueOf(Id));
			if (null != id) {
				if (id.getOrgId() != InstanceConfig
						.getDefaultOrganizationId()) {
					id = null;
				}
			}
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The lock mode is handed to session.load together with the key. The organization check after
	 * it matches the two-argument form.
	 */
	public static TWProjectRevision loadTWProjectRevisionByORMID(
			PersistentSession session, int Id, LockMode lockMode)
			throws PersistentException {
		try {
			TWProjectRevision id = (TWProjectRevision) session.load(
					com.vp.vpserver.server.model.TWProjectRevision.class,
					Integer.valueOf(Id), lockMode);
			if (null != id) {
				if (id.getOrgId() != InstanceConfig
						.getDefaultOrganizationId()) {
					id = null;
				}
			}
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevision getTWProjectRevisionByORMID(
			PersistentSession session, int Id, LockMode lockMode)
			throws PersistentException {
		try {
			TWProjectRevision id = (TWProjectRevision) session.get(
					com.vp.vpserver.server.model.TWProjectRevision.class,
					Integer.valueOf(Id), lockMode);
			if (null != id) {
				if (id.getOrgId() != InstanceConfig
						.getDefaultOrganizationId()) {
					id = null;
				}
			}
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWProjectRevision(String condition, String orderBy)
			throws PersistentException {
		PersistentSession session;
		try {
			session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWProjectRevision(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWProjectRevision(String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		PersistentSession session;
		try {
			session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWProjectRevision(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevision[] listTWProjectRevisionByQuery(
			String condition, String orderBy) throws PersistentException {
		PersistentSession session;
		try {
			session = VPServerDesignPersistentManager.instance().getSession();
			return listTWProjectRevisionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevision[] listTWProjectRevisionByQuery(
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		PersistentSession session;
		try {
			session = VPServerDesignPersistentManager.instance().getSession();
			return listTWProjectRevisionByQuery(session, condition, orderBy,
					lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The HQL always starts with the orgId test, and condition and orderBy are appended verbatim,
	 * so both must be HQL fragments; they may refer to the entity through the alias
	 * TWProjectRevision. For example, with default organization 5, condition
	 * "TWProjectRevision.Revision > 3" and orderBy "TWProjectRevision.Revision desc", the text
	 * reads "From com.vp.vpserver.server.model.TWProjectRevision as TWProjectRevision Where
	 * TWProjectRevision.orgId = 5 And TWProjectRevision.Revision > 3 Order By
	 * TWProjectRevision.Revision desc".
	 */
	public static List queryTWProjectRevision(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TWProjectRevision as TWProjectRevision");
		sb.append(" Where");
		sb.append(" TWProjectRevision.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());
		// A null condition leaves only the organization test, so all of that organization's
		// revisions match; a null orderBy leaves the order to the database.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWProjectRevision(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TWProjectRevision as TWProjectRevision");
		sb.append(" Where");
		sb.append(" TWProjectRevision.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is set on the alias named in the From clause. If that alias is renamed in
			// the query text, this string must change with it.
			query.setLockMode("TWProjectRevision", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The array is sized from the list, so a query with no rows gives an empty array.
	 */
	public static TWProjectRevision[] listTWProjectRevisionByQuery(
			PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		try {
			List list = queryTWProjectRevision(session, condition, orderBy);
			return (TWProjectRevision[]) list
					.toArray(new TWProjectRevision[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevision[] listTWProjectRevisionByQuery(
			PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			List list = queryTWProjectRevision(session, condition, orderBy,
					lockMode);
			return (TWProjectRevision[]) list
					.toArray(new TWProjectRevision[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevision loadTWProjectRevisionByQuery(
			String condition, String orderBy) throws PersistentException {
		PersistentSession session;
		try {
			session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWProjectRevisionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevision loadTWProjectRevisionByQuery(
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		PersistentSession session;
		try {
			session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWProjectRevisionByQuery(session, condition, orderBy,
					lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first element of the full list, or null when nothing matches. orderBy therefore
	 * decides which revision is returned when several match, and every match is still fetched.
	 */
	public static TWProjectRevision loadTWProjectRevisionByQuery(
			PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		TWProjectRevision[] tWProjectRevisions = listTWProjectRevisionByQuery(
				session, condition, orderBy);
		if (tWProjectRevisions != null && tWProjectRevisions.length > 0)
			return tWProjectRevisions[0];
		else
			return null;
	}

	public static TWProjectRevision loadTWProjectRevisionByQuery(
			PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		TWProjectRevision[] tWProjectRevisions = listTWProjectRevisionByQuery(
				session, condition, orderBy, lockMode);
		if (tWProjectRevisions != null && tWProjectRevisions.length > 0)
			return tWProjectRevisions[0];
		else
			return null;
	}

	public static java.util.Iterator iterateTWProjectRevisionByQuery(
			String condition, String orderBy) throws PersistentException {
		PersistentSession session;
		try {
			session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWProjectRevisionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateTWProjectRevisionByQuery(
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		PersistentSession session;
		try {
			session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWProjectRevisionByQuery(session, condition, orderBy,
					lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same HQL as queryTWProjectRevision but runs Query.iterate. In Hibernate this
	 * fetches identifiers first and loads each entity as the iterator reaches it.
	 */
	public static java.util.Iterator iterateTWProjectRevisionByQuery(
			PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TWProjectRevision as TWProjectRevision");
		sb.append(" Where");
		sb.append(" TWProjectRevision.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateTWProjectRevisionByQuery(
			PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TWProjectRevision as TWProjectRevision");
		sb.append(" Where");
		sb.append(" TWProjectRevision.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias rule as in the locking queryTWProjectRevision overload.
			query.setLockMode("TWProjectRevision", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns a new instance without persisting it; pass it to save to store it.
	 */
	public static TWProjectRevision createTWProjectRevision() {
		return new com.vp.vpserver.server.model.TWProjectRevision();
	}

	/**
	 * Returns true on success; a failure never yields false but is thrown as PersistentException.
	 */
	public static boolean save(TWProjectRevision tWProjectRevision)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(
					tWProjectRevision);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(TWProjectRevision tWProjectRevision)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(
					tWProjectRevision);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Delete the persistent object from the datastore. The persistent object is
	 * disassociated form all other persistent objects before the delete action
	 * takes place.
	 */
	public static boolean deleteAndDissociate(
			TWProjectRevision tWProjectRevision) throws PersistentException {
		try {
			// Removes the revision from the project's and branch's revision collections, so those
			// in-memory collections no longer hold the object being deleted.
			if (tWProjectRevision.gettWProject() != null) {
				tWProjectRevision.gettWProject().tWProjectRevision
						.remove(tWProjectRevision);
			}

			if (tWProjectRevision.gettWBranch() != null) {
				tWProjectRevision.gettWBranch().tWProjectRevision
						.remove(tWProjectRevision);
			}

			// Each action result, file revision and detail has its back reference set to null, so
			// none of them refers to the deleted revision.
			com.vp.vpserver.server.model.TWProcessActionResult[] lActionResults = tWProjectRevision.actionResults
					.toArray();
			for (int i = 0; i < lActionResults.length; i++) {
				lActionResults[i].setRevision(null);
			}
			com.vp.vpserver.server.model.TWFileRevision[] lTWFileRevision = tWProjectRevision.tWFileRevision
					.toArray();
			for (int i = 0; i < lTWFileRevision.length; i++) {
				lTWFileRevision[i].settWProjectRevision(null);
			}
			com.vp.vpserver.server.model.TWProjectRevisionDetail[] revDetails = tWProjectRevision.details.toArray();
			for(int i=0; i<revDetails.length; i++){
				revDetails[i].setRevision(null);
			}
			// Deletion through the manager happens only after all links are cleared.
			return TWProjectRevisionDAO.delete(tWProjectRevision);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Delete the persistent object from the datastore. The persistent object is
	 * disassociated form all other persistent objects before the delete action
	 * takes place.
	 */
	public static boolean deleteAndDissociate(
			TWProjectRevision tWProjectRevision, PersistentSession session)
			throws PersistentException {
		try {
			// Unlinks the project, branch, action results, file revisions and details in the same
			// way as the manager-based overload, then deletes through the given session.
			if (tWProjectRevision.gettWProject() != null) {
				tWProjectRevision.gettWProject().tWProjectRevision
						.remove(tWProjectRevision);
			}

			if (tWProjectRevision.gettWBranch() != null) {
				tWProjectRevision.gettWBranch().tWProjectRevision
						.remove(tWProjectRevision);
			}

			com.vp.vpserver.server.model.TWProcessActionResult[] lActionResults = tWProjectRevision.actionResults
					.toArray();
			for (int i = 0; i < lActionResults.length; i++) {
				lActionResults[i].setRevision(null);
			}
			com.vp.vpserver.server.model.TWFileRevision[] lTWFileRevision = tWProjectRevision.tWFileRevision
					.toArray();
			for (int i = 0; i < lTWFileRevision.length; i++) {
				lTWFileRevision[i].settWProjectRevision(null);
			}
			com.vp.vpserver.server.model.TWProjectRevisionDetail[] revDetails =
				tWProjectRevision.details.toArray();
			for(int i=0; i<revDetails.length; i++){
				revDetails[i].setRevision(null);
			}
			// A failure of the delete itself is swallowed and reported as false, with no stack
			// trace. Errors while unlinking are still printed and thrown as PersistentException.
			try {
				session.delete(tWProjectRevision);
				return true;
			} catch (Exception e) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Refresh the properties of the persistent object from the datastore.
	 */
	public static boolean refresh(TWProjectRevision tWProjectRevision)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			// Reloads the object's state from the database into the given instance, overwriting
			// unsaved in-memory changes.
			session.refresh(tWProjectRevision);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Evict the persistent object from out of memory.
	 */
	public static boolean evict(TWProjectRevision tWProjectRevision)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			// Detaches the object from the current session, so that session no longer tracks later
			// changes to it.
			session.evict(tWProjectRevision);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first element of the criteria's result, or null when it is empty. The
	 * organization filter comes from the criteria's constructor, not from this method.
	 */
	public static TWProjectRevision loadTWProjectRevisionByCriteria(
			TWProjectRevisionCriteria tWProjectRevisionCriteria) {
		TWProjectRevision[] tWProjectRevisions = listTWProjectRevisionByCriteria(tWProjectRevisionCriteria);
		if (tWProjectRevisions == null || tWProjectRevisions.length == 0) {
			return null;
		}
		return tWProjectRevisions[0];
	}

	public static TWProjectRevision[] listTWProjectRevisionByCriteria(
			TWProjectRevisionCriteria tWProjectRevisionCriteria) {
		return tWProjectRevisionCriteria.listTWProjectRevision();
	}
}
