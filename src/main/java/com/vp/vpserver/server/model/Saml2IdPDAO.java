package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * <p>DAO class for Saml2IdP objects, restricted to the current organization.</p>
 */
public class Saml2IdPDAO {
	/**
	 * <p>Load an object of type Saml2IdP by using the key id.</p>
	 *
	 * @param id the id of the object to be loaded
	 * @return a persistent instance of Saml2IdP, or null if it belongs to another organization
	 * @throws PersistentException
	 */
	public static Saml2IdP loadSaml2IdPByORMID(int id) throws PersistentException {
		// Uses the manager's current session; any failure, including getting the session, is
		// printed and rethrown wrapped in PersistentException.
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return Saml2IdPDAO.loadSaml2IdPByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Get an object of type Saml2IdP by using the key id.</p>
	 *
	 * @param id the id of the object to be loaded
	 * @return a persistent instance of Saml2IdP, or null if missing or in another organization
	 * @throws PersistentException
	 */
	public static Saml2IdP getSaml2IdPByORMID(int id) throws PersistentException {
		// Same as the load variant, but a missing row gives null instead of an error, because the
		// session-based overload uses get.
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return Saml2IdPDAO.getSaml2IdPByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Load an object of type Saml2IdP by using the key id.</p>
	 *
	 * @param id the id of the object to be loaded
	 * @param lockMode the lock mode
	 * @return a persistent instance of Saml2IdP, or null if it belongs to another organization
	 * @throws PersistentException
	 */
	public static Saml2IdP loadSaml2IdPByORMID(int id, LockMode lockMode) throws PersistentException {
		// Wraps the lock-mode overload; the organization check still applies, so a row from
		// another organization returns null even if it was locked.
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return Saml2IdPDAO.loadSaml2IdPByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Get an object of type Saml2IdP by using the key id.</p>
	 *
	 * @param id the id of the object to be loaded
	 * @param lockMode the lock mode
	 * @return a persistent instance of Saml2IdP, or null if missing or in another organization
	 * @throws PersistentException
	 */
	public static Saml2IdP getSaml2IdPByORMID(int id, LockMode lockMode) throws PersistentException {
		// Wraps the lock-mode get overload; null covers both a missing row and a row owned by
		// another organization.
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return Saml2IdPDAO.getSaml2IdPByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Load an object of type Saml2IdP by using session and key id.</p>
	 *
	 * ******************************************************
	 * Use this API if you have opened your own session.
	 * ******************************************************
	 *
	 * @param session a valid persistent session
	 * @param id the id of the object to be loaded
	 * @return a persistent instance of Saml2IdP, or null if it belongs to another organization
	 * @throws PersistentException
	 */
	public static Saml2IdP loadSaml2IdPByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Hibernate load may return an uninitialized proxy. Calling getOrgId below forces it
			// to load, so a missing id fails there and comes out as PersistentException, not null.
			Saml2IdP rtn = (Saml2IdP) session.load(Saml2IdP.class, Integer.valueOf(id));
			// Rows outside the default organization are hidden by returning null, so callers
			// cannot tell "other organization" apart from "not visible". The instanceof test is
			// also false for null.
			return rtn instanceof Saml2IdP ? (rtn.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? rtn : null) : null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Get an object of type Saml2IdP by using session and key id.</p>
	 *
	 * ******************************************************
	 * Use this API if you have opened your own session.
	 * ******************************************************
	 *
	 * @param session a valid persistent session
	 * @param id the id of the object to be loaded
	 * @return a persistent instance of Saml2IdP, or null if missing or in another organization
	 * @throws PersistentException
	 */
	public static Saml2IdP getSaml2IdPByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Hibernate get returns null for a missing id; the instanceof test below turns that
			// into a null result rather than a NullPointerException on getOrgId.
			Saml2IdP rtn = (Saml2IdP) session.get(Saml2IdP.class, Integer.valueOf(id));
			// Keep this organization filter in step with the query methods so no lookup path
			// returns rows from another organization.
			return rtn instanceof Saml2IdP ? (rtn.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? rtn : null) : null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Load an object of type Saml2IdP by using session and key id.</p>
	 *
	 * ******************************************************
	 * Use this API if you have opened your own session.
	 * ******************************************************
	 *
	 * @param session a valid persistent session
	 * @param id the id of the object to be loaded
	 * @param lockMode the lock mode
	 * @return a persistent instance of Saml2IdP, or null if it belongs to another organization
	 * @throws PersistentException
	 */
	public static Saml2IdP loadSaml2IdPByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// The lock is requested before the organization check, so a row that ends up hidden
			// may still have been locked in this session.
			Saml2IdP rtn = (Saml2IdP) session.load(Saml2IdP.class, Integer.valueOf(id), lockMode);
			return rtn instanceof Saml2IdP ? (rtn.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? rtn : null) : null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Get an object of type Saml2IdP by using session and key id.</p>
	 *
	 * ******************************************************
	 * Use this API if you have opened your own session.
	 * ******************************************************
	 *
	 * @param session a valid persistent session
	 * @param id the id of the object to be loaded
	 * @param lockMode the lock mode
	 * @return a persistent instance of Saml2IdP, or null if missing or in another organization
	 * @throws PersistentException
	 */
	public static Saml2IdP getSaml2IdPByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// As with plain get, a missing row yields null; the lock applies only when a row is
			// found.
			Saml2IdP rtn = (Saml2IdP) session.get(Saml2IdP.class, Integer.valueOf(id), lockMode);
			return rtn instanceof Saml2IdP ? (rtn.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? rtn : null) : null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Query Saml2IdP by the whereConditionQuery, orderByQuery</p>
	 *
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @return the result
	 * @throws PersistentException
	 */
	public static List querySaml2IdP(String whereConditionQuery, String orderByQuery) throws PersistentException {
		// Delegates to the session overload, which always prefixes the organization filter.
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return Saml2IdPDAO.querySaml2IdP(session, whereConditionQuery, orderByQuery);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}
	/**
	 * <p>Query Saml2IdP by the whereConditionQuery, orderByQuery</p>
	 *
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @param lockMode the lock mode
	 * @return the result
	 * @throws PersistentException
	 */
	public static List querySaml2IdP(String whereConditionQuery, String orderByQuery, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return Saml2IdPDAO.querySaml2IdP(session, whereConditionQuery, orderByQuery, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>List the objects of type Saml2IdP matching the query.</p>
	 *
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @return the list of Saml2IdP
	 * @throws PersistentException
	 */
	public static Saml2IdP[] listSaml2IdPByQuery(String whereConditionQuery, String orderByQuery) throws PersistentException {
		// Returns an array rather than a raw List; the length is 0 when nothing matches.
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return Saml2IdPDAO.listSaml2IdPByQuery(session, whereConditionQuery, orderByQuery);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>List the objects of type Saml2IdP matching the query using lock.</p>
	 *
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @param lockMode the lock mode
	 * @return the list of Saml2IdP
	 * @throws PersistentException
	 */
	public static Saml2IdP[] listSaml2IdPByQuery(String whereConditionQuery, String orderByQuery, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return Saml2IdPDAO.listSaml2IdPByQuery(session, whereConditionQuery, orderByQuery, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Query Saml2IdP by the whereConditionQuery, orderByQuery</p>
	 *
	 * ******************************************************
	 * Use this API if you have opened your own session.
	 * ******************************************************
	 *
	 * @param session a valid persistent session
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @return the result
	 * @throws PersistentException
	 */
	public static List querySaml2IdP(PersistentSession session, String whereConditionQuery, String orderByQuery) throws PersistentException {
		// The alias "Saml2IdP" is relied on by the setLockMode call in the lock-mode overload and
		// may be used inside caller conditions; renaming it breaks both.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.Saml2IdP as Saml2IdP");

		// The organization filter always comes first. A caller condition is joined with And, so it
		// can narrow the result but is not meant to replace the filter.
		sb.append(" Where Saml2IdP.orgId = ").append(InstanceConfig.getDefaultOrganizationId());

		// The condition is appended as raw HQL text. Example: "Saml2IdP.active = true" yields "...
		// Where Saml2IdP.orgId = N And Saml2IdP.active = true".
		if (whereConditionQuery != null) {
			// Without parentheses, an Or in the caller's condition binds looser than this And.
			// Callers should wrap compound conditions themselves.
			sb.append(" And ").append(whereConditionQuery);
		}

		// Pass only the clause body, without "Order By", for example "Saml2IdP.name".
		if (orderByQuery != null) {
			sb.append(" Order By ").append(orderByQuery);
		}

		try {
			Query query = session.createQuery(sb.toString());
			// The HQL is parsed here, so malformed caller text surfaces as PersistentException.
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Query Saml2IdP by the whereConditionQuery, orderByQuery</p>
	 *
	 * ******************************************************
	 * Use this API if you have opened your own session.
	 * ******************************************************
	 *
	 * @param session a valid persistent session
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @param lockMode the lock mode
	 * @return the result
	 * @throws PersistentException
	 */
	public static List querySaml2IdP(PersistentSession session, String whereConditionQuery, String orderByQuery, LockMode lockMode) throws PersistentException {
		// Same query text as the overload without a lock; only the lock step differs.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.Saml2IdP as Saml2IdP");

		sb.append(" Where Saml2IdP.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (whereConditionQuery != null) {
			sb.append(" And ").append(whereConditionQuery);
		}

		if (orderByQuery != null) {
			sb.append(" Order By ").append(orderByQuery);
		}

		try {
			Query query = session.createQuery(sb.toString());
			// The alias given here must equal the one in the From clause, or Hibernate rejects the
			// lock.
			query.setLockMode("Saml2IdP", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>List the objects of type Saml2IdP matching the query.</p>
	 *
	 * ******************************************************
	 * Use this API if you have opened your own session.
	 * ******************************************************
	 *
	 * @param session a valid persistent session
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @return the list of Saml2IdP
	 * @throws PersistentException
	 */
	public static Saml2IdP[] listSaml2IdPByQuery(PersistentSession session, String whereConditionQuery, String orderByQuery) throws PersistentException {
		try {
			// Any failure from the query is wrapped again, so the cause may be nested two levels
			// deep.
			List resultList = querySaml2IdP(session, whereConditionQuery, orderByQuery);
			// The array is sized exactly to the list, so toArray fills it instead of allocating a
			// new one.
			return (Saml2IdP[]) resultList.toArray(new Saml2IdP[resultList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>List the objects of type Saml2IdP matching the query using lock.</p>
	 *
	 * ******************************************************
	 * Use this API if you have opened your own session.
	 * ******************************************************
	 *
	 * @param session a valid persistent session
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @param lockMode the lock mode
	 * @return the list of Saml2IdP
	 * @throws PersistentException
	 */
	public static Saml2IdP[] listSaml2IdPByQuery(PersistentSession session, String whereConditionQuery, String orderByQuery, LockMode lockMode) throws PersistentException {
		try {
			List resultList = querySaml2IdP(session, whereConditionQuery, orderByQuery, lockMode);
			return (Saml2IdP[]) resultList.toArray(new Saml2IdP[resultList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Query the first object of type Saml2IdP by the whereConditionQuery, orderByQuery</p>
	 *
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @return the Saml2IdP object instance, or null if none matches
	 * @throws PersistentException
	 */
	public static Saml2IdP loadSaml2IdPByQuery(String whereConditionQuery, String orderByQuery) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return Saml2IdPDAO.loadSaml2IdPByQuery(session, whereConditionQuery, orderByQuery);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p> Query the first object of type Saml2IdP by the whereConditionQuery, orderByQuery using lockMode.</p>
	 *
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @param lockMode the lock mode
	 * @return the Saml2IdP object instance, or null if none matches
	 * @throws PersistentException
	 */
	public static Saml2IdP loadSaml2IdPByQuery(String whereConditionQuery, String orderByQuery, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return Saml2IdPDAO.loadSaml2IdPByQuery(session, whereConditionQuery, orderByQuery, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p> Query the first object of type Saml2IdP by the whereConditionQuery, orderByQuery</p>
	 *
	 * ******************************************************
	 * Use this API if you have opened your own session.
	 * ******************************************************
	 *
	 * @param session a valid persistent session
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @return the Saml2IdP object instance, or null if none matches
	 * @throws PersistentException
	 */
	public static Saml2IdP loadSaml2IdPByQuery(PersistentSession session, String whereConditionQuery, String orderByQuery) throws PersistentException {
		// There is no row limit: every match is fetched and only the first is kept. The
		// orderByQuery argument decides which one is first.
		Saml2IdP[] saml2IdPS = listSaml2IdPByQuery(session, whereConditionQuery, orderByQuery);
		// The null check cannot trigger with the shown list method, but it keeps the empty case
		// returning null.
		if (saml2IdPS != null && saml2IdPS.length > 0)
			return saml2IdPS[0];
		else
			return null;
	}

	/**
	 * <p> Query the first object of type Saml2IdP by the whereConditionQuery, orderByQuery using lockMode.</p>
	 *
	 * ******************************************************
	 * Use this API if you have opened your own session.
	 * ******************************************************
	 *
	 * @param session a valid persistent session
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @param lockMode the lock mode
	 * @return the Saml2IdP object instance, or null if none matches
	 * @throws PersistentException
	 */
	public static Saml2IdP loadSaml2IdPByQuery(PersistentSession session, String whereConditionQuery, String orderByQuery, LockMode lockMode) throws PersistentException {
		// Fetches all matches under the lock, so every matching row is locked, not only the
		// returned first one.
		Saml2IdP[] saml2IdPS = listSaml2IdPByQuery(session, whereConditionQuery, orderByQuery, lockMode);
		if (saml2IdPS != null && saml2IdPS.length > 0)
			return saml2IdPS[0];
		else
			return null;
	}

	/**
	 * <p>Iterate the objects of type Saml2IdP by the whereConditionQuery, orderByQuery.</p>
	 *
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @return the iterator of Saml2IdP object instances
	 * @throws PersistentException
	 */
	public static java.util.Iterator iterateSaml2IdPByQuery(String whereConditionQuery, String orderByQuery) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return Saml2IdPDAO.iterateSaml2IdPByQuery(session, whereConditionQuery, orderByQuery);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Iterate the objects of type Saml2IdP by the whereConditionQuery, orderByQuery using lockMode.</p>
	 *
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @param lockMode the lock mode
	 * @return the iterator of Saml2IdP object instances
	 * @throws PersistentException
	 */
	public static java.util.Iterator iterateSaml2IdPByQuery(String whereConditionQuery, String orderByQuery, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return Saml2IdPDAO.iterateSaml2IdPByQuery(session, whereConditionQuery, orderByQuery, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Iterate the objects of type Saml2IdP by the whereConditionQuery, orderByQuery.</p>
	 *
	 * ******************************************************
	 * Use this API if you have opened your own session.
	 * ******************************************************
	 *
	 * @param session a valid persistent session
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @return the iterator of Saml2IdP object instances
	 * @throws PersistentException
	 */
	public static java.util.Iterator iterateSaml2IdPByQuery(PersistentSession session, String whereConditionQuery, String orderByQuery) throws PersistentException {
		// Built the same way as querySaml2IdP, so the organization rule and alias rule are
		// identical.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.Saml2IdP as Saml2IdP");

		sb.append(" Where Saml2IdP.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (whereConditionQuery != null) {
			sb.append(" And ").append(whereConditionQuery);
		}

		if (orderByQuery != null) {
			sb.append(" Order By ").append(orderByQuery);
		}

		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate iterate loads identifiers first and entities on demand, so the session
			// must stay open while the iterator is used.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Iterate the objects of type Saml2IdP by the whereConditionQuery, orderByQuery using lockMode.</p>
	 *
	 * ******************************************************
	 * Use this API if you have opened your own session.
	 * ******************************************************
	 *
	 * @param session a valid persistent session
	 * @param whereConditionQuery an HQL condition added to the organization filter, or null
	 * @param orderByQuery an HQL order by clause, or null
	 * @param lockMode the lock mode
	 * @return the the iterator of (Saml2IdP) objects
	 * @throws PersistentException
	 */
	public static java.util.Iterator iterateSaml2IdPByQuery(PersistentSession session, String whereConditionQuery, String orderByQuery, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.Saml2IdP as Saml2IdP");

		sb.append(" Where Saml2IdP.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (whereConditionQuery != null) {
			sb.append(" And ").append(whereConditionQuery);
		}

		if (orderByQuery != null) {
			sb.append(" Order By ").append(orderByQuery);
		}

		try {
			Query query = session.createQuery(sb.toString());
			// The lock is tied to the same alias used in the From clause.
			query.setLockMode("Saml2IdP", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p> create a new instance of Saml2IdP</p>
	 *
	 * @return an object of Saml2IdP
	 */
	public static Saml2IdP createSaml2IdP() {
		// The new object is not persisted until save is called.
		return new Saml2IdP();
	}

	/**
	 * <p> save a instance of Saml2IdP</p>
	 *
	 * @param saml2IdP a transient instance of a persistent class
	 * @return true on success
	 * @throws PersistentException
	 */
	public static boolean save(Saml2IdP saml2IdP) throws PersistentException {
		try {
			// Goes through the manager, not a caller-supplied session. Always returns true;
			// failure is reported only by the exception.
			VPServerDesignPersistentManager.instance().saveObject(saml2IdP);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p> Delete a persistent instance of Saml2IdP</p>
	 *
	 * @param saml2IdP a transient instance containing a valid identifier
	 * @return true on success
	 * @throws PersistentException
	 */
	public static boolean delete(Saml2IdP saml2IdP) throws PersistentException {
		try {
			// Deletion is not filtered by organization here; the caller supplies the instance.
			VPServerDesignPersistentManager.instance().deleteObject(saml2IdP);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p> re-load a instance of Saml2IdP</p>
	 *
	 * @param saml2IdP a persistent instance
	 * @return true on success
	 * @throws PersistentException
	 */
	public static boolean refresh(Saml2IdP saml2IdP) throws PersistentException {
		try {
			// Overwrites in-memory changes with the database state in the current session.
			VPServerDesignPersistentManager.instance().getSession().refresh(saml2IdP);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * <p>Remove an instance of Saml2IdP from the session cache.</p>
	 *
	 * @param saml2IdP a persistent instance
	 * @return true on success
	 * @throws PersistentException
	 */
	public static boolean evict(Saml2IdP saml2IdP) throws PersistentException {
		try {
			// After eviction, later changes to the object are no longer tracked by the session.
			VPServerDesignPersistentManager.instance().getSession().evict(saml2IdP);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * Takes the first element of the criteria result; null when there are no matches.
	 */
	public static Saml2IdP loadSaml2IdPByCriteria(Saml2IdPCriteria saml2IdPCriteria) {
		Saml2IdP[] saml2IdPS = listSaml2IdPByCriteria(saml2IdPCriteria);
		if(saml2IdPS == null || saml2IdPS.length == 0) {
			return null;
		}
		return saml2IdPS[0];
	}

	/**
	 * <p>List the instances of Saml2IdP matching a criteria</p>
	 *
	 * @param saml2IdPCriteria a instance of a Criteria Class
	 * @return the matching Saml2IdP objects
	 */
	public static Saml2IdP[] listSaml2IdPByCriteria(Saml2IdPCriteria saml2IdPCriteria) {
		// A null criteria argument causes a NullPointerException here; it is not wrapped.
		return saml2IdPCriteria.listSaml2IdP();
	}
}
