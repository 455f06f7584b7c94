/*
 * Static data-access helpers for PmActivity records, limited to the organization returned by
 * InstanceConfig.getDefaultOrganizationId(). Each public entry point either takes a caller's
 * org.orm.PersistentSession or gets the current one from VPServerDesignPersistentManager, then
 * hands off to the session-taking overload. ID lookups return null for a record whose orgId is a
 * different organization. The HQL query, list, single-result and iterator methods build the same
 * query, with the orgId predicate placed before any caller condition. Save and delete go through
 * the manager, and refresh and evict use its current session. Errors are printed and rethrown
 * wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.orm.PersistentException;

import app.org.InstanceConfig;

/**
 * Holds no state; every member is static, so the session in use is either the caller's or the one
 * the manager returns at call time.
 */
public class PmActivityDAO {
	/**
	 * Because the catch takes any Exception, a PersistentException thrown by the session overload
	 * is wrapped a second time, so callers may see a nested PersistentException.
	 */
	public static PmActivity loadPmActivityByORMID(int id) throws PersistentException {
		try {
			org.orm.PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmActivityByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		
	}
	
	/**
	 * Same as the load variant but uses get, so a missing row gives null rather than an exception.
	 */
	public static PmActivity getPmActivityByORMID(int id) throws PersistentException {
		try {
			org.orm.PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmActivityByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		
	}
	
	/**
	 * Lock-mode form of the session-less load; the lock mode is passed through unchanged.
	 */
	public static PmActivity loadPmActivityByORMID(int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			org.orm.PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmActivityByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		

	}
	
	/**
	 * Lock-mode form of the session-less get.
	 */
	public static PmActivity getPmActivityByORMID(int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			org.orm.PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmActivityByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}
	
	/**
	 * Hibernate's load assumes the row exists. A missing id ends in an exception, thrown either by
	 * load or by the getOrgId call on the returned proxy, and it comes back wrapped as
	 * PersistentException, not as null.
	 */
	public static PmActivity loadPmActivityByORMID(org.orm.PersistentSession session, int id) throws PersistentException {
		try {
			PmActivity pmActivity = (PmActivity) session.load(com.vp.vpserver.server.model.PmActivity.class, Integer.valueOf(id));
			// Hides records from other organizations as if they were absent. For example, with
			// default organization 1, a row with orgId 2 gives null even though it exists.
			if (pmActivity != null && pmActivity.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return pmActivity;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * session.get returns null for a missing row, so a null result here means either no such id or
	 * a record that belongs to another organization.
	 */
	public static PmActivity getPmActivityByORMID(org.orm.PersistentSession session, int id) throws PersistentException {
		try {
			PmActivity pmActivity = (PmActivity) session.get(com.vp.vpserver.server.model.PmActivity.class, Integer.valueOf(id));
			if (pmActivity != null && pmActivity.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return pmActivity;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}
	
	/**
	 * Same organization check as the plain load, with the lock mode passed to Hibernate.
	 */
	public static PmActivity loadPmActivityByORMID(org.orm.PersistentSession session, int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PmActivity pmActivity = (PmActivity) session.load(com.vp.vpserver.server.model.PmActivity.class, Integer.valueOf(id), lockMode);
			if (pmActivity != null && pmActivity.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return pmActivity;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Same as the plain get but acquires the given lock mode while reading.
	 */
	public static PmActivity getPmActivityByORMID(org.orm.PersistentSession session, int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PmActivity pmActivity = (PmActivity) session.get(com.vp.vpserver.server.model.PmActivity.class, Integer.valueOf(id), lockMode);
			if (pmActivity != null && pmActivity.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return pmActivity;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}
	
	/**
	 * Uses the manager's current session; see the session overload for how the query is built.
	 */
	public static List queryPmActivity(String condition, String orderBy) throws PersistentException {
		try {
			org.orm.PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmActivity(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static List queryPmActivity(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			org.orm.PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmActivity(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}
	
	/**
	 * Array form of queryPmActivity on the manager's current session.
	 */
	public static PmActivity[] listPmActivityByQuery(String condition, String orderBy) throws PersistentException {
		try {
			org.orm.PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmActivityByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		
		
	}
	
	public static PmActivity[] listPmActivityByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			org.orm.PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmActivityByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}
	
	/**
	 * condition and orderBy are HQL fragments written against the alias PmActivity. For example,
	 * with default org 5, condition "PmActivity.id > 10" and orderBy "PmActivity.id", the query is
	 * "From com.vp.vpserver.server.model.PmActivity as PmActivity Where PmActivity.orgId = 5 And
	 * PmActivity.id > 10 Order By PmActivity.id".
	 */
	public static List queryPmActivity(org.orm.PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuilder queryBuilder = new StringBuilder("From com.vp.vpserver.server.model.PmActivity as PmActivity");
		// The organization predicate always comes first, so a null condition still limits results
		// to the default organization and a caller condition can only narrow them further with
		// And.
		queryBuilder.append(" Where PmActivity.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A null condition or orderBy simply leaves that clause out; an empty string is not
		// treated as null.
		if (condition != null) {
			queryBuilder.append(" And ").append(condition);			
		}
		if (orderBy != null) {
			queryBuilder.append(" Order By ").append(orderBy);							
		}
		try {
			return session.createQuery(queryBuilder.toString()).list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Builds the same query text as the three-argument overload, then locks the matched rows.
	 */
	public static List queryPmActivity(org.orm.PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuilder queryBuilder = new StringBuilder("From com.vp.vpserver.server.model.PmActivity as PmActivity");
		queryBuilder.append(" Where PmActivity.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			queryBuilder.append(" And ").append(condition);			
		}
		if (orderBy != null) {
			queryBuilder.append(" Order By ").append(orderBy);				
		}
		try {
			org.hibernate.Query query = session.createQuery(queryBuilder.toString());
			// The alias string must match the alias in the From clause; renaming one without the
			// other breaks the lock setting.
			query.setLockMode("PmActivity", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}
	
	/**
	 * Converts the filtered list to an array; no matches gives a zero-length array, not null.
	 */
	public static PmActivity[] listPmActivityByQuery(org.orm.PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			// The raw List from the query is assigned to a typed list without a check; the element
			// type comes from the From clause.
			List<PmActivity> list = queryPmActivity(session, condition, orderBy);
			return list.toArray(new PmActivity[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static PmActivity[] listPmActivityByQuery(org.orm.PersistentSession session, String condition, String orderBy,
			org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			List<PmActivity> list = queryPmActivity(session, condition, orderBy, lockMode);
			return list.toArray(new PmActivity[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}
	
	/**
	 * Returns the first match by the given order, on the manager's current session.
	 */
	public static PmActivity loadPmActivityByQuery(String condition, String orderBy) throws PersistentException {
		try {
			org.orm.PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmActivityByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}
	
	public static PmActivity loadPmActivityByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			org.orm.PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmActivityByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}
	
	/**
	 * Takes the first element of the full result list, so orderBy decides which record is
	 * returned; with no matches the result is null. It has no try block, so exceptions pass
	 * through as PersistentException from the list call.
	 */
	public static PmActivity loadPmActivityByQuery(org.orm.PersistentSession session, String condition, String orderBy) throws PersistentException {
		PmActivity[] pmActivities = listPmActivityByQuery(session, condition, orderBy);
		if(pmActivities != null && pmActivities.length > 0) {
			return pmActivities[0];
		}
		return null;
	}
	
	/**
	 * Lock-mode form; the lock applies to every matched row, not only the returned first one.
	 */
	public static PmActivity loadPmActivityByQuery(org.orm.PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		PmActivity[] pmActivities = listPmActivityByQuery(session, condition, orderBy, lockMode);
		if(pmActivities != null && pmActivities.length > 0) {
			return pmActivities[0];
		}
		return null;
	}
	
	/**
	 * Iterator form of the query on the manager's current session.
	 */
	public static java.util.Iterator iteratePmActivityByQuery(String condition, String orderBy) throws PersistentException {
		try {
			org.orm.PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmActivityByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

		
	}
	
	public static java.util.Iterator iteratePmActivityByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			org.orm.PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmActivityByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}			
		
	}
	
	/**
	 * Query text is built the same way as in queryPmActivity.
	 */
	public static java.util.Iterator iteratePmActivityByQuery(org.orm.PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuilder queryBuilder = new StringBuilder("From com.vp.vpserver.server.model.PmActivity as PmActivity");
		queryBuilder.append(" Where PmActivity.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			queryBuilder.append(" And ").append(condition);			
		}
		if (orderBy != null) {
			queryBuilder.append(" Order By ").append(orderBy);							
		}
		try {
			// Hibernate's iterate fetches identifiers first and loads each entity as the iterator
			// reaches it, so the session must stay open until iteration is done.
			return session.createQuery(queryBuilder.toString()).iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}

	}
	
	/**
	 * Lock-mode iterator; same alias rule as the locked list query.
	 */
	public static java.util.Iterator iteratePmActivityByQuery(org.orm.PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuilder queryBuilder = new StringBuilder("From com.vp.vpserver.server.model.PmActivity as PmActivity");
		queryBuilder.append(" Where PmActivity.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			queryBuilder.append(" And ").append(condition);			
		}
		if (orderBy != null) {
			queryBuilder.append(" Order By ").append(orderBy);							
		}
		try {
			org.hibernate.Query query = session.createQuery(queryBuilder.toString());
			query.setLockMode("PmActivity", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}			
		
	}
	
	/**
	 * Returns a new transient object; it is not saved and its orgId is not set here.
	 */
	public static PmActivity createPmActivity() {
		return new com.vp.vpserver.server.model.PmActivity();
	}
	
	/**
	 * Returns true on success and throws on failure; it never returns false.
	 */
	public static boolean save(PmActivity pmActivity) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(pmActivity);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		
	}
	
	public static boolean delete(PmActivity pmActivity) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(pmActivity);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		
	}
	
	/**
	 * Reloads the object's state from the database through the current session, replacing any
	 * unsaved in-memory changes.
	 */
	public static boolean refresh(PmActivity pmActivity) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(pmActivity);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		
	}
	
	/**
	 * Detaches the object from the current session, so later changes to it are not tracked until
	 * it is reattached or saved.
	 */
	public static boolean evict(PmActivity pmActivity) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(pmActivity);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		
	}
	
	/**
	 * The first element of the criteria result, or null when it is empty. This class adds no orgId
	 * check or exception wrapping on this path.
	 */
	public static PmActivity loadPmActivityByCriteria(PmActivityCriteria pmActivityCriteria) {
		PmActivity[] pmActivities = listPmActivityByCriteria(pmActivityCriteria);
		if(pmActivities == null || pmActivities.length == 0) {
			return null;
		}
		return pmActivities[0];
	}
	
	/**
	 * A null criteria argument raises NullPointerException here, since nothing catches it.
	 */
	public static PmActivity[] listPmActivityByCriteria(PmActivityCriteria pmActivityCriteria) {
		return pmActivityCriteria.listPmActivity();
	}
}
