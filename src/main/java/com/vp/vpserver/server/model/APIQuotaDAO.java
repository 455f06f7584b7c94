/*
 * Static data-access helpers for APIQuota that keep every read limited to the instance's default
 * organization. Each overload without a session takes the current one from
 * VPServerDesignPersistentManager and delegates to its session overload. Lookups by id turn a row
 * of another organization into null. The HQL builders put an orgId clause ahead of the caller's
 * condition and ordering. The load-by-query methods take the first element of the list methods,
 * which copy the query methods' results into arrays.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class APIQuotaDAO {
	/**
	 * Session-less form: it fetches the manager's current session and defers to the session
	 * overload, the same pattern that every overload below without a session parameter follows.
	 */
	public static APIQuota loadAPIQuotaByORMID(int id)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadAPIQuotaByORMID(session, id);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Unlike the load variants, the get variants end in session.get, which returns null when no
	 * row has this id.
	 */
	public static APIQuota getAPIQuotaByORMID(int id)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return getAPIQuotaByORMID(session, id);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static APIQuota loadAPIQuotaByORMID(int id, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadAPIQuotaByORMID(session, id, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static APIQuota getAPIQuotaByORMID(int id, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return getAPIQuotaByORMID(session, id, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Hibernate's load can return an uninitialized proxy without querying; reading getOrgId below
	 * initializes it, so a missing id surfaces as an exception wrapped in PersistentException
	 * rather than as null.
	 */
	public static APIQuota loadAPIQuotaByORMID(PersistentSession session, int id)
			throws PersistentException {
		try {
			APIQuota her = (APIQuota) session.load(APIQuota.class, Integer.valueOf(id));
			// A row owned by another organization is reported as null. For example, with default
			// organization 2 and a stored orgId of 5, the caller gets null even though the row
			// exists.
			if(her != null && her.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				return null;
			}
			return her;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static APIQuota getAPIQuotaByORMID(PersistentSession session, int id)
			throws PersistentException {
		try {
			// session.get returns null for a missing id, so here null covers both a missing row
			// and one from another organization.
			APIQuota her = (APIQuota) session.get(APIQuota.class, Integer.valueOf(id));
			if(her != null && her.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				return null;
			}
			return her;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static APIQuota loadAPIQuotaByORMID(PersistentSession session,
			int id, LockMode lockMode) throws PersistentException {
		try {
			// Same organization check as the plain load, with the lock mode passed through to
			// Hibernate.
			APIQuota her = (APIQuota) session.load(APIQuota.class, Integer.valueOf(id), lockMode);
			if(her != null && her.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				return null;
			}
			return her;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static APIQuota getAPIQuotaByORMID(PersistentSession session,
			int id, LockMode lockMode) throws PersistentException {
		try {
			APIQuota her = (APIQuota) session.get(APIQuota.class, Integer.valueOf(id), lockMode);
			if(her != null && her.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				return null;
			}
			return her;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Returns the raw List of APIQuota entities; see the session overload for how the HQL is
	 * built.
	 */
	public static java.util.List queryAPIQuota(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return queryAPIQuota(session, condition, orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static java.util.List queryAPIQuota(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return queryAPIQuota(session, condition, orderBy, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static APIQuota[] listAPIQuotaByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return listAPIQuotaByQuery(session, condition, orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static APIQuota[] listAPIQuotaByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return listAPIQuotaByQuery(session, condition, orderBy, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static java.util.List queryAPIQuota(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		// With default organization 2, condition "APIQuota.status = 1" and orderBy
		// "APIQuota.time", this builds "From com.vp.vpserver.server.model.APIQuota as APIQuota
		// Where APIQuota.orgId = 2 And APIQuota.status = 1 Order By APIQuota.time". Conditions and
		// orderings must refer to properties through the alias APIQuota.
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.APIQuota as APIQuota");
		sb.append(" Where APIQuota." + APIQuota.PROP_ORG_ID + " = " + InstanceConfig.getDefaultOrganizationId());
		// The condition is appended as raw HQL after the orgId clause. Because And binds tighter
		// than Or, a condition such as "a = 1 Or b = 2" yields "orgId = 2 And a = 1 Or b = 2",
		// which is no longer limited to the organization, so wrap such conditions in parentheses.
		// A null condition or orderBy simply omits that clause.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());

			return query.list();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static java.util.List queryAPIQuota(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.APIQuota as APIQuota");
		sb.append(" Where APIQuota." + APIQuota.PROP_ORG_ID + " = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The lock mode is set on the alias "APIQuota", which must match the alias declared in
			// the From clause.
			query.setLockMode("APIQuota", lockMode);
			return query.list();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static APIQuota[] listAPIQuotaByQuery(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryAPIQuota(session, condition, orderBy);
			// Copies into a presized typed array in query order; no matches gives a zero-length
			// array, never null.
			return (APIQuota[]) list.toArray(new APIQuota[list.size()]);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static APIQuota[] listAPIQuotaByQuery(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			java.util.List list = queryAPIQuota(session, condition, orderBy,
					lockMode);
			return (APIQuota[]) list.toArray(new APIQuota[list.size()]);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static APIQuota loadAPIQuotaByQuery(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadAPIQuotaByQuery(session, condition, orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static APIQuota loadAPIQuotaByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadAPIQuotaByQuery(session, condition, orderBy, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static APIQuota loadAPIQuotaByQuery(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		// Fetches every matching row and returns the first, or null when none match. Without an
		// orderBy, which row comes first is left to the database.
		APIQuota[] vpserverApiQuotas = listAPIQuotaByQuery(session, condition,
				orderBy);
		if (vpserverApiQuotas != null && vpserverApiQuotas.length > 0)
			return vpserverApiQuotas[0];
		else
			return null;
	}

	public static APIQuota loadAPIQuotaByQuery(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		APIQuota[] vpserverApiQuotas = listAPIQuotaByQuery(session, condition,
				orderBy, lockMode);
		if (vpserverApiQuotas != null && vpserverApiQuotas.length > 0)
			return vpserverApiQuotas[0];
		else
			return null;
	}

	public static java.util.Iterator iterateAPIQuotaByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return iterateAPIQuotaByQuery(session, condition, orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static java.util.Iterator iterateAPIQuotaByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return iterateAPIQuotaByQuery(session, condition, orderBy, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static java.util.Iterator iterateAPIQuotaByQuery(
			PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		// Same HQL as queryAPIQuota. Query.iterate first fetches only identifiers and loads each
		// entity as the iterator reaches it, so the session must stay open while iterating.
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.APIQuota as APIQuota");
		sb.append(" Where APIQuota." + APIQuota.PROP_ORG_ID + " = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());

			return query.iterate();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static java.util.Iterator iterateAPIQuotaByQuery(
			PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.APIQuota as APIQuota");
		sb.append(" Where APIQuota." + APIQuota.PROP_ORG_ID + " = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The lock mode is bound to the alias "APIQuota", as in the list query.
			query.setLockMode("APIQuota", lockMode);
			return query.iterate();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * The new instance already carries the default organization id set by the APIQuota
	 * constructor.
	 */
	public static APIQuota createAPIQuota() {
		return new APIQuota();
	}

	public static boolean save(APIQuota vpAPIQuota) throws PersistentException {
		try {
			// Returns true whenever no exception occurs, so the boolean adds nothing beyond
			// success; a failure arrives as PersistentException.
			VPServerDesignPersistentManager.instance().saveObject(vpAPIQuota);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static boolean delete(APIQuota vpAPIQuota)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance()
					.deleteObject(vpAPIQuota);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static boolean refresh(APIQuota vpAPIQuota)
			throws PersistentException {
		try {
			// Rereads the row into the object through the current session, replacing its in-memory
			// values.
			VPServerDesignPersistentManager.instance().getSession()
					.refresh(vpAPIQuota);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static boolean evict(APIQuota vpAPIQuota) throws PersistentException {
		try {
			// Detaches the object from the current session, so later changes to it are not flushed
			// by that session.
			VPServerDesignPersistentManager.instance().getSession()
					.evict(vpAPIQuota);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static APIQuota loadAPIQuotaByCriteria(
			APIQuotaCriteria vPServerAPIQuotaCriteria) {
		// Takes the first element of the criteria's list, or null when it is empty; the criteria
		// already restricts to the default organization.
		APIQuota[] vpServerAPIQuotas = listAPIQuotaByCriteria(vPServerAPIQuotaCriteria);
		if (vpServerAPIQuotas == null || vpServerAPIQuotas.length == 0) {
			return null;
		}
		return vpServerAPIQuotas[0];
	}

	public static APIQuota[] listAPIQuotaByCriteria(
			APIQuotaCriteria vPServerAPIQuotaCriteria) {
		// No try/catch here, so exceptions from running the criteria reach the caller unwrapped,
		// unlike the query methods above.
		return vPServerAPIQuotaCriteria.listAPIQuota();
	}
}
