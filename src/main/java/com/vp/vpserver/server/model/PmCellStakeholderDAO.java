/*
 * Static data-access helpers that look up, query, save, delete, refresh and evict
 * PmCellStakeholder entities and keep reads within the default organization. Each lookup and query
 * overload that takes no PersistentSession gets the current session from the
 * VPServerDesignPersistentManager singleton and delegates to the matching session overload. Id
 * lookups return null when the fetched row's orgId is not the default id. The HQL builders put an
 * orgId predicate ahead of any caller condition. Most methods catch any exception, print its stack
 * trace and rethrow it wrapped in PersistentException; the two criteria methods have no such
 * handling.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class PmCellStakeholderDAO {
	public static PmCellStakeholder loadPmCellStakeholderByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmCellStakeholderByORMID(session, id);
		}
		catch(Exception ex) {
			// Any exception here, including a PersistentException thrown by the delegate, is
			// wrapped in a new PersistentException, so callers may find the real cause nested one
			// or more levels deep.
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static PmCellStakeholder getPmCellStakeholderByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmCellStakeholderByORMID(session, id);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static PmCellStakeholder loadPmCellStakeholderByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmCellStakeholderByORMID(session, id, lockMode);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static PmCellStakeholder getPmCellStakeholderByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmCellStakeholderByORMID(session, id, lockMode);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Uses Hibernate's session.load, which may return an uninitialized proxy. Reading getOrgId
	 * then forces the database read, so an unknown id usually shows up as an exception wrapped
	 * below rather than as null.
	 */
	public static PmCellStakeholder loadPmCellStakeholderByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmCellStakeholder pmCellStakeholder = (PmCellStakeholder) session.load(com.vp.vpserver.server.model.PmCellStakeholder.class, Integer.valueOf(id));
			if (pmCellStakeholder == null) return pmCellStakeholder;
			// A row of another organization is reported as absent. Null comes back just as for a
			// missing row, so callers cannot tell the two cases apart.
			if (pmCellStakeholder.getOrgId() == InstanceConfig.getDefaultOrganizationId()) return pmCellStakeholder;
			return null;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Uses session.get, which returns null for an unknown id. That null is passed straight
	 * through, and a row whose orgId is not the default also yields null.
	 */
	public static PmCellStakeholder getPmCellStakeholderByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmCellStakeholder pmCellStakeholder = (PmCellStakeholder) session.get(com.vp.vpserver.server.model.PmCellStakeholder.class, Integer.valueOf(id));
			if (pmCellStakeholder == null) return pmCellStakeholder;
			if (pmCellStakeholder.getOrgId() == InstanceConfig.getDefaultOrganizationId()) return pmCellStakeholder;
			return null;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Same organization check as the two-argument load, with the given LockMode applied to the
	 * read.
	 */
	public static PmCellStakeholder loadPmCellStakeholderByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmCellStakeholder pmCellStakeholder = (PmCellStakeholder) session.load(com.vp.vpserver.server.model.PmCellStakeholder.class, Integer.valueOf(id), lockMode);
			if (pmCellStakeholder == null) return pmCellStakeholder;
			if (pmCellStakeholder.getOrgId() == InstanceConfig.getDefaultOrganizationId()) return pmCellStakeholder;
			return null;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static PmCellStakeholder getPmCellStakeholderByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmCellStakeholder pmCellStakeholder = (PmCellStakeholder) session.get(com.vp.vpserver.server.model.PmCellStakeholder.class, Integer.valueOf(id), lockMode);
			if (pmCellStakeholder == null) return pmCellStakeholder;
			if (pmCellStakeholder.getOrgId() == InstanceConfig.getDefaultOrganizationId()) return pmCellStakeholder;
			return null;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static List queryPmCellStakeholder(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmCellStakeholder(session, condition, orderBy);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static List queryPmCellStakeholder(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmCellStakeholder(session, condition, orderBy, lockMode);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static PmCellStakeholder[] listPmCellStakeholderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmCellStakeholderByQuery(session, condition, orderBy);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static PmCellStakeholder[] listPmCellStakeholderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmCellStakeholderByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Builds HQL text in order: the From clause with alias PmCellStakeholder, a fixed orgId
	 * predicate, the caller's condition after And, then Order By. Example: with default
	 * organization id 3, condition PmCellStakeholder.stakeholder.id = 7 and orderBy
	 * PmCellStakeholder.id, the text ends Where PmCellStakeholder.orgId = 3 And
	 * PmCellStakeholder.stakeholder.id = 7 Order By PmCellStakeholder.id.
	 */
	public static List queryPmCellStakeholder(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmCellStakeholder as PmCellStakeholder");

		// The organization id is written in as a literal, so the filter is present even when both
		// condition and orderBy are null.
		sb.append(" Where PmCellStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());

		// The condition is raw HQL appended after And, with no parentheses added. Its properties
		// can be reached through the PmCellStakeholder alias declared above. A null condition
		// skips the clause.
		if (condition != null)
			sb.append(" And ").append(condition);

		// With a null orderBy, no Order By clause is added and the order of rows is left to the
		// database.
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static List queryPmCellStakeholder(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmCellStakeholder as PmCellStakeholder");

		sb.append(" Where PmCellStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());

		if (condition != null)
			sb.append(" And ").append(condition);

		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			Query query = session.createQuery(sb.toString());
			// The lock is keyed by the alias string, which must match the alias in the From clause
			// built above, so the two have to be renamed together.
			query.setLockMode("PmCellStakeholder", lockMode);
			return query.list();
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Turns the query's list into a typed array sized to the list; an empty result gives a
	 * zero-length array.
	 */
	public static PmCellStakeholder[] listPmCellStakeholderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryPmCellStakeholder(session, condition, orderBy);
			return (PmCellStakeholder[]) list.toArray(new PmCellStakeholder[list.size()]);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static PmCellStakeholder[] listPmCellStakeholderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryPmCellStakeholder(session, condition, orderBy, lockMode);
			return (PmCellStakeholder[]) list.toArray(new PmCellStakeholder[list.size()]);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static PmCellStakeholder loadPmCellStakeholderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmCellStakeholderByQuery(session, condition, orderBy);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static PmCellStakeholder loadPmCellStakeholderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmCellStakeholderByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Fetches the whole matching list and keeps only element 0, or returns null when nothing
	 * matches. Without an orderBy, which row counts as first is not fixed.
	 */
	public static PmCellStakeholder loadPmCellStakeholderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		PmCellStakeholder[] pmCellStakeholders = listPmCellStakeholderByQuery(session, condition, orderBy);
		if (pmCellStakeholders != null && pmCellStakeholders.length > 0)
			return pmCellStakeholders[0];
		else
			return null;
	}

	public static PmCellStakeholder loadPmCellStakeholderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		PmCellStakeholder[] pmCellStakeholders = listPmCellStakeholderByQuery(session, condition, orderBy, lockMode);
		if (pmCellStakeholders != null && pmCellStakeholders.length > 0)
			return pmCellStakeholders[0];
		else
			return null;
	}

	public static java.util.Iterator iteratePmCellStakeholderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmCellStakeholderByQuery(session, condition, orderBy);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static java.util.Iterator iteratePmCellStakeholderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmCellStakeholderByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Same HQL as queryPmCellStakeholder, but Query.iterate returns an Iterator. In Hibernate it
	 * selects ids first and loads each entity as the iterator advances, so the session must stay
	 * open while iterating.
	 */
	public static java.util.Iterator iteratePmCellStakeholderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmCellStakeholder as PmCellStakeholder");

		sb.append(" Where PmCellStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());

		if (condition != null)
			sb.append(" And ").append(condition);

		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Same as the overload above, with the lock bound to the PmCellStakeholder alias.
	 */
	public static java.util.Iterator iteratePmCellStakeholderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmCellStakeholder as PmCellStakeholder");
		
		sb.append(" Where PmCellStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("PmCellStakeholder", lockMode);
			return query.iterate();
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Only constructs the entity, whose own constructor decides its initial state; nothing is
	 * stored until save is called.
	 */
	public static PmCellStakeholder createPmCellStakeholder() {
		return new com.vp.vpserver.server.model.PmCellStakeholder();
	}

	/**
	 * Hands the entity to the manager's saveObject. True is the only value ever returned; any
	 * failure arrives as a PersistentException instead.
	 */
	public static boolean save(PmCellStakeholder pmCellStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(pmCellStakeholder);
			return true;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	public static boolean delete(PmCellStakeholder pmCellStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(pmCellStakeholder);
			return true;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Reloads the entity's state from the database through the current session, replacing unsaved
	 * in-memory changes.
	 */
	public static boolean refresh(PmCellStakeholder pmCellStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(pmCellStakeholder);
			return true;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Detaches the entity from the current session, so that session no longer tracks later changes
	 * to it.
	 */
	public static boolean evict(PmCellStakeholder pmCellStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(pmCellStakeholder);
			return true;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Keeps the first element of the criteria result, or null when the result is empty. There is
	 * no try block, so Hibernate runtime exceptions pass through unwrapped.
	 */
	public static PmCellStakeholder loadPmCellStakeholderByCriteria(PmCellStakeholderCriteria pmCellStakeholderCriteria)
{
		PmCellStakeholder[] pmCellStakeholders = listPmCellStakeholderByCriteria(pmCellStakeholderCriteria);
		if(pmCellStakeholders == null || pmCellStakeholders.length==0) {
			return null;
		}
		return pmCellStakeholders[0];
	}

	/**
	 * Only delegates; the criteria's constructor has already added the organization filter.
	 */
	public static PmCellStakeholder[] listPmCellStakeholderByCriteria(PmCellStakeholderCriteria pmCellStakeholderCriteria) {
		return pmCellStakeholderCriteria.listPmCellStakeholder();
	}
}
