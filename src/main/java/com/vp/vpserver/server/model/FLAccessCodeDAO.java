/*
 * Static data-access helpers for FLAccessCode records, scoped to the organization from
 * InstanceConfig.getDefaultOrganizationId(). Most lookups come in pairs: the overload taking a
 * PersistentSession does the work, and the one without a session gets the current session from
 * VPServerDesignPersistentManager and forwards to it. HQL lookups put an orgId test into the query
 * text. Lookups by ID fetch by key and return null when the row's orgId is not the default
 * organization. Single-result helpers call the matching list helper and keep its first element,
 * and failures are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.orm.PersistentException;

import app.org.InstanceConfig;

public class FLAccessCodeDAO {

	/**
	 * Any failure is printed and rethrown as a new PersistentException, including one from getting
	 * the session. A PersistentException thrown by the session overload is also caught here, so it
	 * gets wrapped a second time.
	 */
	public static FLAccessCode[] listBySerialNo(String SerialNo,
			org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			return listBySerialNo(VPServerDesignPersistentManager.instance()
					.getSession(), SerialNo, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * A null lock mode makes the session overload skip setLockMode, so rows are read without a
	 * lock.
	 */
	public static FLAccessCode[] listBySerialNo(String SerialNo)
			throws PersistentException {
		return listBySerialNo(SerialNo, null);
	}

	/**
	 * Matches rows on SerialNo, bound as a named parameter, and on orgId, whose number is
	 * concatenated into the HQL. The lock is set on the alias FLAccessCode, so that alias in the
	 * query string and in setLockMode must stay the same. No match gives a zero-length array, not
	 * null.
	 */
	public static FLAccessCode[] listBySerialNo(
			org.orm.PersistentSession session, String SerialNo,
			org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			org.hibernate.Query q = session
					.createQuery("From com.vp.vpserver.server.model.FLAccessCode As FLAccessCode Where FLAccessCode.SerialNo = :SerialNo and FLAccessCode.orgId = " + InstanceConfig.getDefaultOrganizationId());
			q.setParameter("SerialNo", SerialNo);
			if (lockMode != null) {
				q.setLockMode("FLAccessCode", lockMode);
			}
			List list = q.list();
			// toArray is given an array of exactly the list's size, so it fills and returns that
			// typed array, which is why the cast holds.
			return (FLAccessCode[]) list
					.toArray(new FLAccessCode[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static FLAccessCode[] listBySerialNo(
			org.orm.PersistentSession session, String SerialNo)
			throws PersistentException {
		return listBySerialNo(session, SerialNo, null);
	}

	public static FLAccessCode loadBySerialNo(String SerialNo,
			org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			return loadBySerialNo(VPServerDesignPersistentManager.instance()
					.getSession(), SerialNo, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static FLAccessCode loadBySerialNo(String SerialNo)
			throws PersistentException {
		return loadBySerialNo(SerialNo, null);
	}

	/**
	 * Returns the first element from listBySerialNo, or null when no row matches. The query sets
	 * no ordering, so if several rows share a serial number, which one comes back depends on the
	 * database.
	 */
	public static FLAccessCode loadBySerialNo(
			org.orm.PersistentSession session, String SerialNo,
			org.hibernate.LockMode lockMode) throws PersistentException {
		FLAccessCode[] flaccesscodes = listBySerialNo(session, SerialNo,
				lockMode);
		if (flaccesscodes != null && flaccesscodes.length > 0)
			return flaccesscodes[0];
		else
			return null;
	}

	public static FLAccessCode loadBySerialNo(
			org.orm.PersistentSession session, String SerialNo)
			throws PersistentException {
		return loadBySerialNo(session, SerialNo, null);
	}

	/**
	 * The load variants go through session.load and the get variants through session.get, as
	 * described on their session overloads.
	 */
	public static FLAccessCode loadFLAccessCodeByORMID(int ID)
			throws PersistentException {
		try {
			return loadFLAccessCodeByORMID(VPServerDesignPersistentManager
					.instance().getSession(), ID);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static FLAccessCode getFLAccessCodeByORMID(int ID)
			throws PersistentException {
		try {
			return getFLAccessCodeByORMID(VPServerDesignPersistentManager
					.instance().getSession(), ID);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static FLAccessCode loadFLAccessCodeByORMID(int ID,
			org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			return loadFLAccessCodeByORMID(VPServerDesignPersistentManager
					.instance().getSession(), ID, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static FLAccessCode getFLAccessCodeByORMID(int ID,
			org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			return getFLAccessCodeByORMID(VPServerDesignPersistentManager
					.instance().getSession(), ID, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Hibernate's session.load may return an uninitialized proxy and reports a missing row by
	 * throwing instead of returning null. Reading getOrgId makes the row be read. A row of another
	 * organization is reported as null, the same as if it did not exist.
	 */
	public static FLAccessCode loadFLAccessCodeByORMID(
			org.orm.PersistentSession session, int ID)
			throws PersistentException {
		try {
			FLAccessCode flAccessCode = (FLAccessCode) session.load(
					com.vp.vpserver.server.model.FLAccessCode.class, new Integer(
							ID));
			if (flAccessCode != null && flAccessCode.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return flAccessCode;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * session.get returns null when no row has this ID. A null result here therefore means either
	 * no such row or a row of another organization, and callers cannot tell which.
	 */
	public static FLAccessCode getFLAccessCodeByORMID(
			org.orm.PersistentSession session, int ID)
			throws PersistentException {
		try {
			FLAccessCode flAccessCode = (FLAccessCode) session
					.get(com.vp.vpserver.server.model.FLAccessCode.class, new Integer(
							ID));
			if (flAccessCode != null && flAccessCode.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return flAccessCode;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same as the two-argument form, but asks Hibernate for the given lock while reading the row.
	 */
	public static FLAccessCode loadFLAccessCodeByORMID(
			org.orm.PersistentSession session, int ID,
			org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			FLAccessCode flAccessCode = (FLAccessCode) session.load(
					com.vp.vpserver.server.model.FLAccessCode.class, new Integer(
							ID), lockMode);
			if (flAccessCode != null && flAccessCode.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return flAccessCode;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same as the two-argument get form, but with the given lock requested on the read.
	 */
	public static FLAccessCode getFLAccessCodeByORMID(
			org.orm.PersistentSession session, int ID,
			org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			FLAccessCode flAccessCode = (FLAccessCode) session.get(
					com.vp.vpserver.server.model.FLAccessCode.class, new Integer(
							ID), lockMode);
			if (flAccessCode != null && flAccessCode.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return flAccessCode;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * These overloads without a session take the manager's current session and forward condition
	 * and orderBy unchanged.
	 */
	public static List queryFLAccessCode(String condition, String orderBy)
			throws PersistentException {
		try {
			return queryFLAccessCode(VPServerDesignPersistentManager.instance()
					.getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryFLAccessCode(String condition, String orderBy,
			org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			return queryFLAccessCode(VPServerDesignPersistentManager.instance()
					.getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static FLAccessCode[] listFLAccessCodeByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			return listFLAccessCodeByQuery(VPServerDesignPersistentManager
					.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static FLAccessCode[] listFLAccessCodeByQuery(String condition,
			String orderBy, org.hibernate.LockMode lockMode)
			throws PersistentException {
		try {
			return listFLAccessCodeByQuery(VPServerDesignPersistentManager
					.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * condition and orderBy are raw HQL fragments that must use the alias FLAccessCode. For
	 * example, condition "FLAccessCode.SerialNo = 'A1'" with orderBy "FLAccessCode.SerialNo" gives
	 * "... Where FLAccessCode.orgId = <org> And FLAccessCode.SerialNo = 'A1' Order By
	 * FLAccessCode.SerialNo". Only null skips a clause; an empty string still appends the keyword.
	 */
	public static List queryFLAccessCode(org.orm.PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.FLAccessCode as FLAccessCode");
		sb.append(" Where FLAccessCode.orgId = ").append(
				InstanceConfig.getDefaultOrganizationId());
		// The condition follows And without parentheses, so a condition containing Or combines
		// with the orgId test by HQL precedence. Wrap such a condition in parentheses for the
		// organization test to apply to the whole of it.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same query text as the three-argument form, then sets the given lock mode on the
	 * alias FLAccessCode.
	 */
	public static List queryFLAccessCode(org.orm.PersistentSession session,
			String condition, String orderBy, org.hibernate.LockMode lockMode)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.FLAccessCode as FLAccessCode");
		sb.append(" Where FLAccessCode.orgId = ").append(
				InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			query.setLockMode("FLAccessCode", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Runs queryFLAccessCode and copies the list into a typed array. An empty result gives a
	 * zero-length array.
	 */
	public static FLAccessCode[] listFLAccessCodeByQuery(
			org.orm.PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		try {
			List list = queryFLAccessCode(session, condition, orderBy);
			return (FLAccessCode[]) list
					.toArray(new FLAccessCode[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static FLAccessCode[] listFLAccessCodeByQuery(
			org.orm.PersistentSession session, String condition,
			String orderBy, org.hibernate.LockMode lockMode)
			throws PersistentException {
		try {
			List list = queryFLAccessCode(session, condition, orderBy,
					lockMode);
			return (FLAccessCode[]) list
					.toArray(new FLAccessCode[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static FLAccessCode loadFLAccessCodeByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			return loadFLAccessCodeByQuery(VPServerDesignPersistentManager
					.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static FLAccessCode loadFLAccessCodeByQuery(String condition,
			String orderBy, org.hibernate.LockMode lockMode)
			throws PersistentException {
		try {
			return loadFLAccessCodeByQuery(VPServerDesignPersistentManager
					.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first row of the query result, or null. If orderBy is given, this is the first
	 * row in that order, which makes the choice predictable when several rows match.
	 */
	public static FLAccessCode loadFLAccessCodeByQuery(
			org.orm.PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		FLAccessCode[] flAccessCodes = listFLAccessCodeByQuery(session,
				condition, orderBy);
		if (flAccessCodes != null && flAccessCodes.length > 0)
			return flAccessCodes[0];
		else
			return null;
	}

	public static FLAccessCode loadFLAccessCodeByQuery(
			org.orm.PersistentSession session, String condition,
			String orderBy, org.hibernate.LockMode lockMode)
			throws PersistentException {
		FLAccessCode[] flAccessCodes = listFLAccessCodeByQuery(session,
				condition, orderBy, lockMode);
		if (flAccessCodes != null && flAccessCodes.length > 0)
			return flAccessCodes[0];
		else
			return null;
	}

	public static java.util.Iterator iterateFLAccessCodeByQuery(
			String condition, String orderBy) throws PersistentException {
		try {
			return iterateFLAccessCodeByQuery(VPServerDesignPersistentManager
					.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateFLAccessCodeByQuery(
			String condition, String orderBy, org.hibernate.LockMode lockMode)
			throws PersistentException {
		try {
			return iterateFLAccessCodeByQuery(VPServerDesignPersistentManager
					.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query.iterate fetches identifiers first and loads each entity as the iterator reaches it, so
	 * the session must stay open until iteration is finished.
	 */
	public static java.util.Iterator iterateFLAccessCodeByQuery(
			org.orm.PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.FLAccessCode as FLAccessCode");
		sb.append(" Where FLAccessCode.orgId = ").append(
				InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateFLAccessCodeByQuery(
			org.orm.PersistentSession session, String condition,
			String orderBy, org.hibernate.LockMode lockMode)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.FLAccessCode as FLAccessCode");
		sb.append(" Where FLAccessCode.orgId = ").append(
				InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			query.setLockMode("FLAccessCode", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Only builds a new object; this call does not persist it.
	 */
	public static FLAccessCode createFLAccessCode() {
		return new com.vp.vpserver.server.model.FLAccessCode();
	}

	/**
	 * Either returns true or throws, so false is never returned. The actual storing is done by
	 * VPServerDesignPersistentManager.saveObject.
	 */
	public static boolean save(FLAccessCode flAccessCode)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(flAccessCode);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Like save, this returns true or throws, and the removal itself is done by deleteObject.
	 */
	public static boolean delete(FLAccessCode flAccessCode)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(
					flAccessCode);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * refresh rereads the row's state into this instance, discarding unsaved changes made to it in
	 * memory.
	 */
	public static boolean refresh(FLAccessCode flAccessCode)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(
					flAccessCode);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * evict detaches the instance from the current session, so later changes to it are no longer
	 * tracked there.
	 */
	public static boolean evict(FLAccessCode flAccessCode)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(
					flAccessCode);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first result from listFLAccessCodeByCriteria, or null when there are none. A
	 * null criteria argument fails with NullPointerException in the list call.
	 */
	public static FLAccessCode loadFLAccessCodeByCriteria(
			FLAccessCodeCriteria flAccessCodeCriteria) {
		FLAccessCode[] flAccessCodes = listFLAccessCodeByCriteria(flAccessCodeCriteria);
		if (flAccessCodes == null || flAccessCodes.length == 0) {
			return null;
		}
		return flAccessCodes[0];
	}

	public static FLAccessCode[] listFLAccessCodeByCriteria(
			FLAccessCodeCriteria flAccessCodeCriteria) {
		return flAccessCodeCriteria.listFLAccessCode();
	}
}
