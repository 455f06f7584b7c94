/*
 * Static data-access helpers for TmRepeativeSetting rows. They limit id lookups and HQL queries to
 * the organization returned by InstanceConfig.getDefaultOrganizationId(). Each operation comes in
 * an overload that takes the current session from VPServerDesignPersistentManager and forwards to
 * an overload taking an explicit PersistentSession, which holds the real logic. By-id lookups
 * check the organization after fetching, HQL queries put the organization test in the Where
 * clause, and the criteria variants delegate to TmRepeativeSettingCriteria. Most methods print a
 * failure and rethrow it wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmRepeativeSettingDAO {
	/**
	 * Any exception is printed and wrapped in a new PersistentException, including a
	 * PersistentException raised by the session overload, so callers may receive it nested one
	 * level deep.
	 */
	public static TmRepeativeSetting loadTmRepeativeSettingByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmRepeativeSettingDAO.loadTmRepeativeSettingByORMID(session, id);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * Same session lookup as the load variant, but it forwards to the overload that fetches with
	 * session.get rather than session.load.
	 */
	public static TmRepeativeSetting getTmRepeativeSettingByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmRepeativeSettingDAO.getTmRepeativeSettingByORMID(session, id);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * The lock mode is passed through unchanged to the session overload.
	 */
	public static TmRepeativeSetting loadTmRepeativeSettingByORMID(int id, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmRepeativeSettingDAO.loadTmRepeativeSettingByORMID(session, id, lockMode);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * The get counterpart of the locking load above; it has the same forwarding and wrapping.
	 */
	public static TmRepeativeSetting getTmRepeativeSettingByORMID(int id, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmRepeativeSettingDAO.getTmRepeativeSettingByORMID(session, id, lockMode);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static TmRepeativeSetting loadTmRepeativeSettingByORMID(PersistentSession session, int id)
			throws PersistentException {
		try {
			// Fetches through session.load with the boxed id; anything it throws for an absent or
			// unreadable row is caught and wrapped below.
			TmRepeativeSetting obj = (TmRepeativeSetting) session.load(com.vp.vpserver.server.model.TmRepeativeSetting.class, Integer.valueOf(id));
			// Rows of another organization are hidden. With a default organization of 3 and a row
			// whose orgId is 5, the caller gets null, exactly as if the id did not exist.
			if (obj != null)
				if (obj.getOrgId() != InstanceConfig.getDefaultOrganizationId())
					return null;
			return obj;
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static TmRepeativeSetting getTmRepeativeSettingByORMID(PersistentSession session, int id)
			throws PersistentException {
		try {
			// session.get is used here, so a null result skips the organization check and reaches
			// the caller as null.
			TmRepeativeSetting obj = (TmRepeativeSetting) session.get(com.vp.vpserver.server.model.TmRepeativeSetting.class, Integer.valueOf(id));
			if (obj != null)
				if (obj.getOrgId() != InstanceConfig.getDefaultOrganizationId())
					return null;
			return obj;
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static TmRepeativeSetting loadTmRepeativeSettingByORMID(PersistentSession session, int id,
			LockMode lockMode) throws PersistentException {
		try {
			// The lock is requested during the fetch, before the organization check, so a row of
			// another organization may be locked even though null is returned.
			TmRepeativeSetting obj = (TmRepeativeSetting) session.load(com.vp.vpserver.server.model.TmRepeativeSetting.class, Integer.valueOf(id), lockMode);
			if (obj != null)
				if (obj.getOrgId() != InstanceConfig.getDefaultOrganizationId())
					return null;
			return obj;
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static TmRepeativeSetting getTmRepeativeSettingByORMID(PersistentSession session, int id,
			LockMode lockMode) throws PersistentException {
		try {
			// The ordering is the same as in the locking load: fetch and lock first, then hide
			// rows of other organizations.
			TmRepeativeSetting obj = (TmRepeativeSetting) session.get(com.vp.vpserver.server.model.TmRepeativeSetting.class, Integer.valueOf(id), lockMode);
			if (obj != null)
				if (obj.getOrgId() != InstanceConfig.getDefaultOrganizationId())
					return null;
			return obj;
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * Forwards to the session overload, which builds the organization-scoped HQL.
	 */
	public static List queryTmRepeativeSetting(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmRepeativeSettingDAO.queryTmRepeativeSetting(session, condition, orderBy);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * The locking variant of the forwarder above.
	 */
	public static List queryTmRepeativeSetting(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmRepeativeSettingDAO.queryTmRepeativeSetting(session, condition, orderBy, lockMode);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * Array-returning forwarder; the list-to-array conversion happens in the session overload.
	 */
	public static TmRepeativeSetting[] listTmRepeativeSettingByQuery(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmRepeativeSettingDAO.listTmRepeativeSettingByQuery(session, condition, orderBy);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	/**
	 * The locking variant of the array forwarder.
	 */
	public static TmRepeativeSetting[] listTmRepeativeSettingByQuery(String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmRepeativeSettingDAO.listTmRepeativeSettingByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static List queryTmRepeativeSetting(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		// Builds HQL of the form From … as TmRepeativeSetting Where TmRepeativeSetting.orgId = N
		// [And condition] [Order By orderBy]. Both condition and orderBy must refer to the alias
		// TmRepeativeSetting.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmRepeativeSetting as TmRepeativeSetting");
		// The organization test is always present, so a null condition still returns only
		// default-organization rows. Example: with organization 3, condition
		// "TmRepeativeSetting.month = 4" and orderBy "TmRepeativeSetting.day", the text ends
		// "Where TmRepeativeSetting.orgId = 3 And TmRepeativeSetting.month = 4 Order By
		// TmRepeativeSetting.day".
		sb.append(" Where TmRepeativeSetting.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is inserted verbatim, without surrounding parentheses. A fragment
		// containing Or must bracket itself so that the organization test still applies to every
		// branch.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Loads every matching row into memory at once; see the iterate variants for
			// incremental loading.
			return query.list();
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static List queryTmRepeativeSetting(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		// Builds the same text as the three-argument overload. The query-building code in this
		// overload, that one and the two iterate variants must stay in step.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmRepeativeSetting as TmRepeativeSetting");
		sb.append(" Where TmRepeativeSetting.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given to setLockMode must equal the alias declared in the From clause
			// above; renaming one requires renaming the other.
			query.setLockMode("TmRepeativeSetting", lockMode);
			return query.list();
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static TmRepeativeSetting[] listTmRepeativeSettingByQuery(PersistentSession session, String condition,
			String orderBy) throws PersistentException {
		try {
			List list = TmRepeativeSettingDAO.queryTmRepeativeSetting(session, condition, orderBy);
			// No match gives a zero-length array rather than null, because the array is sized from
			// list.size().
			return (TmRepeativeSetting[]) list.toArray(new TmRepeativeSetting[list.size()]);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static TmRepeativeSetting[] listTmRepeativeSettingByQuery(PersistentSession session, String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			// Same conversion as the unlocked version, applied to the locked query's results.
			List list = TmRepeativeSettingDAO.queryTmRepeativeSetting(session, condition, orderBy, lockMode);
			return (TmRepeativeSetting[]) list.toArray(new TmRepeativeSetting[list.size()]);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static TmRepeativeSetting loadTmRepeativeSettingByQuery(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmRepeativeSettingDAO.loadTmRepeativeSettingByQuery(session, condition, orderBy);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static TmRepeativeSetting loadTmRepeativeSettingByQuery(String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmRepeativeSettingDAO.loadTmRepeativeSettingByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static TmRepeativeSetting loadTmRepeativeSettingByQuery(PersistentSession session, String condition,
			String orderBy) throws PersistentException {
		// No try block here, so a PersistentException from the list call propagates as is. The
		// whole list is fetched and only the first element is kept.
		TmRepeativeSetting[] tmRepeativeSettings = TmRepeativeSettingDAO.listTmRepeativeSettingByQuery(session,
				condition, orderBy);
		// When several rows match, orderBy decides which one comes first; no match yields null.
		if (tmRepeativeSettings != null && tmRepeativeSettings.length > 0)
			return tmRepeativeSettings[0];
		else
			return null;
	}

	public static TmRepeativeSetting loadTmRepeativeSettingByQuery(PersistentSession session, String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		// The locking counterpart, with the same first-element-or-null rule.
		TmRepeativeSetting[] tmRepeativeSettings = TmRepeativeSettingDAO.listTmRepeativeSettingByQuery(session,
				condition, orderBy, lockMode);
		if (tmRepeativeSettings != null && tmRepeativeSettings.length > 0)
			return tmRepeativeSettings[0];
		else
			return null;
	}

	public static Iterator iterateTmRepeativeSettingByQuery(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Forwards to the session overload that returns a lazy iterator.
			return TmRepeativeSettingDAO.iterateTmRepeativeSettingByQuery(session, condition, orderBy);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static Iterator iterateTmRepeativeSettingByQuery(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// The locking variant of the iterator forwarder.
			return TmRepeativeSettingDAO.iterateTmRepeativeSettingByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static Iterator iterateTmRepeativeSettingByQuery(PersistentSession session, String condition,
			String orderBy) throws PersistentException {
		// Builds the same organization-scoped HQL text as queryTmRepeativeSetting.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmRepeativeSetting as TmRepeativeSetting");
		sb.append(" Where TmRepeativeSetting.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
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

	public static Iterator iterateTmRepeativeSettingByQuery(PersistentSession session, String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmRepeativeSetting as TmRepeativeSetting");
		sb.append(" Where TmRepeativeSetting.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock applies under the same alias as in the From clause.
			query.setLockMode("TmRepeativeSetting", lockMode);
			return query.iterate();
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static TmRepeativeSetting createTmRepeativeSetting() {
		// Only constructs the object; nothing is stored until save is called.
		return new com.vp.vpserver.server.model.TmRepeativeSetting();
	}

	public static boolean save(TmRepeativeSetting tmRepeativeSetting) throws PersistentException {
		try {
			// Goes through the manager rather than a passed-in session. It returns true on success
			// and never false, because any failure is thrown.
			VPServerDesignPersistentManager.instance().saveObject(tmRepeativeSetting);
			return true;
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static boolean delete(TmRepeativeSetting tmRepeativeSetting) throws PersistentException {
		try {
			// As with save, there is no false path; a failed delete surfaces as
			// PersistentException.
			VPServerDesignPersistentManager.instance().deleteObject(tmRepeativeSetting);
			return true;
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static boolean refresh(TmRepeativeSetting tmRepeativeSetting) throws PersistentException {
		try {
			// Re-reads the instance's state from the database through the current session,
			// replacing in-memory values that have not been saved.
			VPServerDesignPersistentManager.instance().getSession().refresh(tmRepeativeSetting);
			return true;
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static boolean evict(TmRepeativeSetting tmRepeativeSetting) throws PersistentException {
		try {
			// Detaches the instance from the current session, so the session stops tracking its
			// later changes.
			VPServerDesignPersistentManager.instance().getSession().evict(tmRepeativeSetting);
			return true;
		} catch (Exception e) {

			e.printStackTrace();
			throw new PersistentException(e);
		}

	}

	public static TmRepeativeSetting loadTmRepeativeSettingByCriteria(
			TmRepeativeSettingCriteria tmRepeativeSettingCriteria) {
		// Unlike the query methods, nothing is caught or wrapped here; runtime failures from the
		// criteria pass through directly.
		TmRepeativeSetting[] tmRepeativeSettings = TmRepeativeSettingDAO
				.listTmRepeativeSettingByCriteria(tmRepeativeSettingCriteria);
		// An empty or null result gives null; otherwise the first element is returned, in whatever
		// order the criteria produced.
		if (tmRepeativeSettings == null || tmRepeativeSettings.length == 0) {
			return null;
		}
		return tmRepeativeSettings[0];
	}

	public static TmRepeativeSetting[] listTmRepeativeSettingByCriteria(
			TmRepeativeSettingCriteria tmRepeativeSettingCriteria) {
		// A null argument throws NullPointerException here. Any organization filtering depends on
		// TmRepeativeSettingCriteria itself.
		return tmRepeativeSettingCriteria.listTmRepeativeSetting();
	}
}
