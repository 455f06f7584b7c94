package com.vp.vpserver.server.model;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Static data access for TWPublisherGroupViewer; every lookup and query returns only rows whose
 * orgId equals the default organization id.
 */
public class TWPublisherGroupViewerDAO {
	/**
	 * Load an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' for given OID.
	 */
	public static TWPublisherGroupViewer loadTWPublisherGroupViewerByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherGroupViewerByORMID(session, id);
		} catch (Exception e) {
			// Any failure, including a failure to obtain a session, is printed and then rethrown
			// wrapped as PersistentException.
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Get an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' for given OID.
	 */
	public static TWPublisherGroupViewer getTWPublisherGroupViewerByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublisherGroupViewerByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Load an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' for given OID with a given lock mode.
	 */
	public static TWPublisherGroupViewer loadTWPublisherGroupViewerByORMID(int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherGroupViewerByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Get an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' for given OID with a given lock mode.
	 */
	public static TWPublisherGroupViewer getTWPublisherGroupViewerByORMID(int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublisherGroupViewerByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Load an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' for given OID.
	 */
	public static TWPublisherGroupViewer loadTWPublisherGroupViewerByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Hibernate load may return a proxy without hitting the database; a missing row then
			// surfaces as an exception when getOrgId reads it, which the catch below wraps.
			TWPublisherGroupViewer tmpTWPublisherGroupViewer = (TWPublisherGroupViewer) session.load(TWPublisherGroupViewer.class, Integer.valueOf(id));

			if(tmpTWPublisherGroupViewer != null)
			{
				// A row from another organization is hidden as if absent, returning null rather
				// than throwing.
				if(tmpTWPublisherGroupViewer.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				{
					return tmpTWPublisherGroupViewer;
				}
				else
				{
					return null;
				}
			}
			else
			{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Get an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' for given OID.
	 */
	public static TWPublisherGroupViewer getTWPublisherGroupViewerByORMID(PersistentSession session, int id)
			throws PersistentException {
		try {
			// Hibernate get returns null for a missing id, so here absence gives null instead of
			// an exception.
			Object o = session.get(TWPublisherGroupViewer.class, Integer.valueOf(id));

			TWPublisherGroupViewer tmpTWPublisherGroupViewer = (TWPublisherGroupViewer) o;

			if(tmpTWPublisherGroupViewer != null)
			{
				// Same organization check as the load variants: a foreign row yields null.
				if(tmpTWPublisherGroupViewer.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				{
					return tmpTWPublisherGroupViewer;
				}
				else
				{
					return null;
				}
			}
			else
			{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Load an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' for given OID with a given lock mode.
	 */
	public static TWPublisherGroupViewer loadTWPublisherGroupViewerByORMID(PersistentSession session, int id, org.hibernate.LockMode lockMode)
			throws PersistentException {
		try {
			// Same as the plain load, but the lock mode is applied when the row is read.
			TWPublisherGroupViewer tmpTWPublisherGroupViewer = (TWPublisherGroupViewer) session.load(TWPublisherGroupViewer.class, Integer.valueOf(id), lockMode);

			if(tmpTWPublisherGroupViewer != null)
			{
				if(tmpTWPublisherGroupViewer.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				{
					return tmpTWPublisherGroupViewer;
				}
				else
				{
					return null;
				}
			}
			else
			{
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Get an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' for given OID with a given lock mode.
	 */
	public static TWPublisherGroupViewer getTWPublisherGroupViewerByORMID(PersistentSession session, int id, org.hibernate.LockMode lockMode)
			throws PersistentException {
		try {
			// The lock is taken even when the row then turns out to belong to another organization
			// and null is returned.
			Object o = session.get(TWPublisherGroupViewer.class, Integer.valueOf(id), lockMode);

			TWPublisherGroupViewer tmpTWPublisherGroupViewer = (TWPublisherGroupViewer) o;

			if(tmpTWPublisherGroupViewer != null)
			{
				if(tmpTWPublisherGroupViewer.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				{
					return tmpTWPublisherGroupViewer;
				}
				else
				{
					return null;
				}
			}
			else
			{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query for an arbitrary HQL query of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer'.
	 */
	public static java.util.List queryTWPublisherGroupViewer(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublisherGroupViewer(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query for an arbitrary HQL query of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' with a given lock mode.
	 */
	public static java.util.List queryTWPublisherGroupViewer(String condition, String orderBy, org.hibernate.LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublisherGroupViewer(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * List all objects 'com.vp.vpserver.server.model.TWPublisherGroupViewer' by given query.
	 */
	public static TWPublisherGroupViewer[] listTWPublisherGroupViewerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublisherGroupViewerByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * List all objects 'com.vp.vpserver.server.model.TWPublisherGroupViewer' by given query.
	 */
	public static TWPublisherGroupViewer[] listTWPublisherGroupViewerByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublisherGroupViewerByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query for an arbitrary HQL query of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer'.
	 */
	public static java.util.List queryTWPublisherGroupViewer(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		// The alias TWPublisherGroupViewer is what conditions, orderBy and the lock mode below
		// must refer to.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherGroupViewer as TWPublisherGroupViewer");
		sb.append(" Where ");

		// The organization filter always comes first, so the query is scoped even when condition
		// is null.
		sb.append("TWPublisherGroupViewer.orgId = ").append(InstanceConfig.getDefaultOrganizationId());

		if (condition != null) {
			// The condition is appended verbatim after And; a condition containing Or must be
			// parenthesised by the caller or it escapes the organization filter.
			sb.append(" And ").append(condition);
		}

		if (orderBy != null) {
			// orderBy is also raw HQL, inserted as given.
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

	/**
	 * Query for an arbitrary HQL query of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' with a given lock mode.
	 */
	public static java.util.List queryTWPublisherGroupViewer(PersistentSession session, String condition, String orderBy,
			org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherGroupViewer as TWPublisherGroupViewer");
		sb.append(" Where ");

		sb.append("TWPublisherGroupViewer.orgId = ").append(InstanceConfig.getDefaultOrganizationId());

		if (condition != null) {
			sb.append(" And ").append(condition);
		}

		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The lock mode is bound by alias and must match the alias in the From clause above.
			query.setLockMode("TWPublisherGroupViewer", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * List all objects 'com.vp.vpserver.server.model.TWPublisherGroupViewer' by given query.
	 */
	public static TWPublisherGroupViewer[] listTWPublisherGroupViewerByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		try {
			java.util.List lst = queryTWPublisherGroupViewer(session, condition, orderBy);
			// Converts the raw list into a typed array; an empty result gives a zero-length array.
			return (TWPublisherGroupViewer[]) lst.toArray(new TWPublisherGroupViewer[lst.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * List all objects 'com.vp.vpserver.server.model.TWPublisherGroupViewer' by given query.
	 */
	public static TWPublisherGroupViewer[] listTWPublisherGroupViewerByQuery(PersistentSession session, String condition, String orderBy,
			org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			java.util.List lst = queryTWPublisherGroupViewer(session, condition, orderBy, lockMode);
			return (TWPublisherGroupViewer[]) lst.toArray(new TWPublisherGroupViewer[lst.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query for an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' by given query.
	 */
	public static TWPublisherGroupViewer loadTWPublisherGroupViewerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherGroupViewerByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query for an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' by a given query with a given lock mode.
	 */
	public static TWPublisherGroupViewer loadTWPublisherGroupViewerByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherGroupViewerByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query for an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' by given query.
	 */
	public static TWPublisherGroupViewer loadTWPublisherGroupViewerByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		TWPublisherGroupViewer[] tWPublisherGroupViewers = listTWPublisherGroupViewerByQuery(session, condition, orderBy);
		// Returns the first match in the given order, or null; extra matches are silently ignored.
		if (tWPublisherGroupViewers != null && tWPublisherGroupViewers.length > 0) {
			return tWPublisherGroupViewers[0];
		} else {
			return null;
		}
	}

	/**
	 * Query for an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' by a given query with a given lock mode.
	 */
	public static TWPublisherGroupViewer loadTWPublisherGroupViewerByQuery(PersistentSession session, String condition, String orderBy,
			org.hibernate.LockMode lockMode) throws PersistentException {
		TWPublisherGroupViewer[] tWPublisherGroupViewers = listTWPublisherGroupViewerByQuery(session, condition, orderBy, lockMode);
		if (tWPublisherGroupViewers != null && tWPublisherGroupViewers.length > 0) {
			return tWPublisherGroupViewers[0];
		} else {
			return null;
		}
	}

	/**
	 * Query for an iterator of hibernate objects for a given query so that it is more quickly available for an iteration over a large data set.
	 */
	public static java.util.Iterator iterateTWPublisherGroupViewerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublisherGroupViewerByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query for an iterator of hibernate objects for a given query so that it is more quickly available for an iteration over a large data set.
	 */
	public static java.util.Iterator iterateTWPublisherGroupViewerByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublisherGroupViewerByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query for an iterator of hibernate objects for a given query so that it is more quickly available for an iteration over a large data set.
	 */
	public static java.util.Iterator iterateTWPublisherGroupViewerByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherGroupViewer as TWPublisherGroupViewer");
		sb.append(" Where ");

		sb.append("TWPublisherGroupViewer.orgId = ").append(InstanceConfig.getDefaultOrganizationId());

		if (condition != null) {
			sb.append(" And ").append(condition);
		}

		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate iterate fetches ids first and loads each entity as it is reached.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query for an iterator of hibernate objects for a given query so that it is more quickly available for an iteration over a large data set. / w lock
	 */
	public static java.util.Iterator iterateTWPublisherGroupViewerByQuery(PersistentSession session, String condition, String orderBy,
			org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherGroupViewer as TWPublisherGroupViewer");
		sb.append(" Where ");

		sb.append("TWPublisherGroupViewer.orgId = ").append(InstanceConfig.getDefaultOrganizationId());

		if (condition != null) {
			sb.append(" And ").append(condition);
		}

		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TWPublisherGroupViewer", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Create an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer'.
	 */
	public static TWPublisherGroupViewer createTWPublisherGroupViewer() {
		// Created with orgId already set to the default organization by the constructor; nothing
		// is persisted until save.
		return new com.vp.vpserver.server.model.TWPublisherGroupViewer();
	}

	/**
	 * Save an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer'.
	 */
	public static boolean save(TWPublisherGroupViewer tWPublisherGroupViewer) throws PersistentException {
		try {
			// Returns true on success; a failure is thrown, never reported as false.
			VPServerDesignPersistentManager.instance().saveObject(tWPublisherGroupViewer);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Delete an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer'.
	 */
	public static boolean delete(TWPublisherGroupViewer tWPublisherGroupViewer) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tWPublisherGroupViewer);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Delete an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' and dissociate all related objects.
	 */
	public static boolean deleteAndDissociate(TWPublisherGroupViewer tWPublisherGroupViewer) throws PersistentException {
		try {
			if (tWPublisherGroupViewer.getBranch() != null) {
				// Each owner's collection drops this row before deletion so no loaded owner keeps
				// a reference to a deleted object.
				tWPublisherGroupViewer.getBranch().publisherGroupViewers.remove(tWPublisherGroupViewer);
			}

			if (tWPublisherGroupViewer.getUserGroup() != null) {
				tWPublisherGroupViewer.getUserGroup().publisherGroupViewers.remove(tWPublisherGroupViewer);
			}

			if (tWPublisherGroupViewer.getProject() != null) {
				tWPublisherGroupViewer.getProject().publisherGroupViewers.remove(tWPublisherGroupViewer);
			}


			// Goes through the manager's delete, so a failure here is thrown rather than returned
			// as false.
			return delete(tWPublisherGroupViewer);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Delete an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' and dissociate all related objects.
	 */
	public static boolean deleteAndDissociate(TWPublisherGroupViewer tWPublisherGroupViewer, PersistentSession session) throws PersistentException {
		try {
			if (tWPublisherGroupViewer.getBranch() != null) {
				tWPublisherGroupViewer.getBranch().publisherGroupViewers.remove(tWPublisherGroupViewer);
			}

			if (tWPublisherGroupViewer.getUserGroup() != null) {
				tWPublisherGroupViewer.getUserGroup().publisherGroupViewers.remove(tWPublisherGroupViewer);
			}

			if (tWPublisherGroupViewer.getProject() != null) {
				tWPublisherGroupViewer.getProject().publisherGroupViewers.remove(tWPublisherGroupViewer);
			}


			// Unlike the overload above, a failed delete in the given session is swallowed and
			// reported as false.
			try {
				session.delete(tWPublisherGroupViewer);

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
	 * Refresh an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer'.
	 */
	public static boolean refresh(TWPublisherGroupViewer tWPublisherGroupViewer) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Overwrites in-memory state with the database row, discarding unsaved changes.
			session.refresh(tWPublisherGroupViewer);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Evict an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer'.
	 */
	public static boolean evict(TWPublisherGroupViewer tWPublisherGroupViewer) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Detaches the object from the session; later changes to it are no longer tracked.
			session.evict(tWPublisherGroupViewer);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Load an object of type 'com.vp.vpserver.server.model.TWPublisherGroupViewer' with a given criteria.
	 */
	public static TWPublisherGroupViewer loadTWPublisherGroupViewerByCriteria(TWPublisherGroupViewerCriteria tWPublisherGroupViewerCriteria) {
		TWPublisherGroupViewer[] tWPublisherGroupViewers = listTWPublisherGroupViewerByCriteria(tWPublisherGroupViewerCriteria);
		// Null or empty results both yield null; otherwise the first row in the criteria's order
		// is returned.
		if (tWPublisherGroupViewers == null || tWPublisherGroupViewers.length == 0) {
			return null;
		}
		return tWPublisherGroupViewers[0];
	}

	/**
	 * List all objects 'com.vp.vpserver.server.model.TWPublisherGroupViewer' by given criteria.
	 */
	public static TWPublisherGroupViewer[] listTWPublisherGroupViewerByCriteria(
			TWPublisherGroupViewerCriteria tWPublisherGroupViewerCriteria) {
		return tWPublisherGroupViewerCriteria.listTWPublisherGroupViewer();
	}
}
