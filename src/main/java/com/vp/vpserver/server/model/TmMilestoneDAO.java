/*
 * Static data-access helpers for TmMilestone records, limited to the organization id returned by
 * InstanceConfig.getDefaultOrganizationId(). Most operations come in overloads: those without a
 * session get the current one from VPServerDesignPersistentManager and delegate to the
 * session-taking version, and those without a LockMode pass null or call the variant that sets no
 * lock. Every HQL string built here carries an orgId test, and the by-id lookups turn a record of
 * another organization into null. The single-result loaders return the first element from their
 * matching list variant. Most methods print any exception and rethrow it wrapped in
 * PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmMilestoneDAO {
	/**
	 * Gets the current session from the persistence manager, so the query runs in whatever session
	 * that manager holds at the time of the call.
	 */
	public static TmMilestone[] listByMilestoneId(int milestoneId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return TmMilestoneDAO.listByMilestoneId(session, milestoneId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * A null lock mode makes the session overload skip setLockMode.
	 */
	public static TmMilestone[] listByMilestoneId(int milestoneId) throws PersistentException {
		return listByMilestoneId(milestoneId, null);
	}
	
	public static TmMilestone[] listByMilestoneId(PersistentSession session, int milestoneId, LockMode lockMode) throws PersistentException {
		try {
			// The milestone id is bound as a named parameter, but the organization id is
			// concatenated into the HQL text. With default organization 5 and milestoneId 12, only
			// rows having both milestoneId 12 and orgId 5 match. The alias "TmMilestone" declared
			// here is the name that setLockMode refers to below.
			Query query = session.createQuery("From com.vp.vpserver.server.model.TmMilestone As TmMilestone Where TmMilestone.milestoneId = :milestoneId and TmMilestone.orgId = " + InstanceConfig.getDefaultOrganizationId());
			query.setParameter("milestoneId", new Integer(milestoneId));
			
			// The lock is applied only when one is given, so the null-passing overloads run a
			// plain query.
			if(lockMode != null) {
				query.setLockMode("TmMilestone", lockMode);
			}
			
			List list = query.list();
			// Copying into a pre-sized typed array gives a TmMilestone[] rather than Object[]. An
			// empty result yields a zero-length array, not null.
			return (TmMilestone[]) list.toArray(new TmMilestone[list.size()]);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	public static TmMilestone[] listByMilestoneId(PersistentSession session, int milestoneId) throws PersistentException {
		return listByMilestoneId(session, milestoneId, null);
	}
		
	public static TmMilestone loadByMilestoneId(int milestoneId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return TmMilestoneDAO.loadByMilestoneId(session, milestoneId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestone loadByMilestoneId(int milestoneId) throws PersistentException {
		return loadByMilestoneId(milestoneId, null);
	}
	
	/**
	 * The query has no Order By, so if several rows share a milestoneId, which one comes first is
	 * left to the database. Returns null when nothing matches.
	 */
	public static TmMilestone loadByMilestoneId(PersistentSession session, int milestoneId, LockMode lockMode) throws PersistentException {
		TmMilestone[] tmMilestones = listByMilestoneId(session, milestoneId, lockMode);
		if(tmMilestones != null && tmMilestones.length > 0) {
			return tmMilestones[0];
		}
		else {
			return null;
		}
	}
	
	public static TmMilestone loadByMilestoneId(PersistentSession session, int milestoneId) throws PersistentException {
		return loadByMilestoneId(session, milestoneId, null);
	}
	
	/**
	 * Loads through session.load, while the getTmMilestoneByORMID overloads use session.get. Both
	 * paths apply the same organization check afterwards.
	 */
	public static TmMilestone loadTmMilestoneByORMID(int id) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadTmMilestoneByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestone getTmMilestoneByORMID(int id) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return getTmMilestoneByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestone loadTmMilestoneByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadTmMilestoneByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestone getTmMilestoneByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return getTmMilestoneByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestone loadTmMilestoneByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TmMilestone tmMilestone = (TmMilestone) session.load(com.vp.vpserver.server.model.TmMilestone.class, Integer.valueOf(id));
			// A null result passes through unchanged. A record found under this id whose orgId
			// differs from the default organization is also returned as null, so callers cannot
			// tell a missing row from one that belongs to another organization.
			if(tmMilestone == null || tmMilestone.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tmMilestone;
			}
			else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestone getTmMilestoneByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TmMilestone tmMilestone = (TmMilestone) session.get(com.vp.vpserver.server.model.TmMilestone.class, Integer.valueOf(id));
			// Same organization check as the load variant: a null result or a matching orgId is
			// returned as is, and anything else becomes null.
			if(tmMilestone == null || tmMilestone.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tmMilestone;
			}
			else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	public static TmMilestone loadTmMilestoneByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// Same as the two-argument load, but the lock mode is passed to the session together
			// with the id.
			TmMilestone tmMilestone = (TmMilestone) session.load(com.vp.vpserver.server.model.TmMilestone.class, Integer.valueOf(id), lockMode);
			if(tmMilestone == null || tmMilestone.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tmMilestone;
			}
			else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestone getTmMilestoneByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TmMilestone tmMilestone = (TmMilestone) session.get(com.vp.vpserver.server.model.TmMilestone.class, Integer.valueOf(id), lockMode);
			if(tmMilestone == null || tmMilestone.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tmMilestone;
			}
			else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	/**
	 * condition and orderBy are raw HQL fragments written against the alias TmMilestone. Either
	 * may be null.
	 */
	public static List queryTmMilestone(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return queryTmMilestone(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmMilestone(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return queryTmMilestone(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestone[] listTmMilestoneByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return listTmMilestoneByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestone[] listTmMilestoneByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return listTmMilestoneByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmMilestone(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// With condition "TmMilestone.milestoneId = 3", orderBy "TmMilestone.milestoneId" and
		// default organization 5, the text becomes "From com.vp.vpserver.server.model.TmMilestone
		// as TmMilestone Where TmMilestone.orgId = 5 And TmMilestone.milestoneId = 3 Order By
		// TmMilestone.milestoneId". The condition is inserted verbatim and without brackets, so a
		// condition containing Or combines with the orgId test under HQL operator precedence.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmMilestone as TmMilestone");
		sb.append(" Where TmMilestone.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A null condition leaves only the organization filter, and a null orderBy leaves the
		// order to the database.
		if (condition != null) sb.append(" And ").append(condition);
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		
		try {
		Query query = session.createQuery(sb.toString());
		
		return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as the overload without a lock mode.
	 */
	public static List queryTmMilestone(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmMilestone as TmMilestone");
		sb.append(" Where TmMilestone.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// Unlike listByMilestoneId, there is no null check here, so whatever lockMode the
			// caller passes goes straight to setLockMode on the alias.
			query.setLockMode("TmMilestone", lockMode);
		
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Wraps queryTmMilestone and converts its list to a typed array. An empty result gives a
	 * zero-length array.
	 */
	public static TmMilestone[] listTmMilestoneByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list =  queryTmMilestone(session, condition, orderBy);
			return (TmMilestone[]) list.toArray(new TmMilestone[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestone[] listTmMilestoneByQuery(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			List list = queryTmMilestone(session, condition, orderBy, lockMode);
			return (TmMilestone[]) list.toArray(new TmMilestone[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	public static TmMilestone loadTmMilestoneByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadTmMilestoneByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMilestone loadTmMilestoneByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadTmMilestoneByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row of the filtered query, so orderBy decides which record is returned
	 * when several match. Returns null when none do.
	 */
	public static TmMilestone loadTmMilestoneByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		TmMilestone[] tmMilestones = listTmMilestoneByQuery(session, condition, orderBy);
		if(tmMilestones != null && tmMilestones.length > 0)
			return tmMilestones[0];
		else
			return null;
	}
	
	/**
	 * Same as above, with the lock mode passed through to the list query.
	 */
	public static TmMilestone loadTmMilestoneByQuery(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		TmMilestone[] tmMilestones = listTmMilestoneByQuery(session, condition, orderBy, lockMode);
		if(tmMilestones != null && tmMilestones.length > 0)
			return tmMilestones[0];
		else
			return null;
	}
	
	public static Iterator iterateTmMilestoneByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return iterateTmMilestoneByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTmMilestoneByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return iterateTmMilestoneByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	/**
	 * Builds the same organization-filtered HQL as queryTmMilestone, but returns a Hibernate
	 * iterator instead of a list.
	 */
	public static Iterator iterateTmMilestoneByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmMilestone as TmMilestone");
		sb.append(" Where TmMilestone.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
		
			// Query.iterate fetches identifiers first and initializes each entity on demand, so
			// the session has to stay open while the caller walks the iterator.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Locked variant of the iterator query. lockMode is set on the alias without a null check.
	 */
	public static Iterator iterateTmMilestoneByQuery(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmMilestone as TmMilestone");
		sb.append(" Where TmMilestone.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		
		try {
		
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TmMilestone", lockMode);
			
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	/**
	 * Returns a new, unsaved instance. Nothing here sets its orgId, and the lookups in this class
	 * only return it once its orgId equals the default organization id.
	 */
	public static TmMilestone createTmMilestone() {
		return new com.vp.vpserver.server.model.TmMilestone();
	}
	
	/**
	 * Delegates to the manager's saveObject. The result is true on success; a failure is reported
	 * by a PersistentException, not by false.
	 */
	public static boolean save(TmMilestone tmMilestone) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmMilestone);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Delegates to the manager's deleteObject. Like save, it returns true or throws; it never
	 * returns false.
	 */
	public static boolean delete(TmMilestone tmMilestone) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmMilestone);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the object's state through the manager's current session, discarding any unsaved
	 * changes held in the instance.
	 */
	public static boolean refresh(TmMilestone tmMilestone) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tmMilestone);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so later changes to it are not tracked by that
	 * session.
	 */
	public static boolean evict(TmMilestone tmMilestone) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tmMilestone);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first result from the criteria, or null when there are none. This method adds no
	 * orgId restriction of its own and catches nothing, so any filtering and error handling come
	 * from TmMilestoneCriteria.
	 */
	public static TmMilestone loadTmMilestoneByCriteria(TmMilestoneCriteria tmMilestoneCriteria) {
		TmMilestone[] tmMilestones = listTmMilestoneByCriteria(tmMilestoneCriteria);
		if(tmMilestones == null || tmMilestones.length == 0) {
			return null;
		}
		return tmMilestones[0];
	}

	public static TmMilestone[] listTmMilestoneByCriteria(TmMilestoneCriteria tmMilestoneCriteria) {
		// The criteria argument is dereferenced directly, so it must not be null.
		return tmMilestoneCriteria.listTmMilestone();
	}
}
