package com.vp.vpserver.server.model;

import org.orm.PersistentException;

import app.org.InstanceConfig;

/**
 * DAO for loading <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> objects.
 * 
 * @see com.vp.vpserver.server.model.UxUserStoryConversation
 */
public class UxUserStoryConversationDAO {

	/**
	 * Loads a <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object from the data store by key.
	 * @param id Primary key.
	 * @return Requested <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object.
	 */
	public static UxUserStoryConversation loadUxUserStoryConversationByORMID(int id) throws org.orm.PersistentException {
		try {
			// Session-less overloads take the manager's current session and wrap any failure,
			// including from the inner call, in a new PersistentException.
			org.orm.PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryConversationByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Gets a <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object from the data store by key.
	 * @param id Primary key.
	 * @return Requested <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object.
	 */
	public static UxUserStoryConversation getUxUserStoryConversationByORMID(int id) throws org.orm.PersistentException {
		try {
			org.orm.PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryConversationByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads a <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object from the data store by key.
	 * @param id Primary key.
	 * @param lockMode Hibernate LockMode.
	 * @return Requested <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object.
	 */
	public static UxUserStoryConversation loadUxUserStoryConversationByORMID(int id, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			org.orm.PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryConversationByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Gets a <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object from the data store by key.
	 * @param id Primary key.
	 * @param lockMode Hibernate LockMode.
	 * @return Requested <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object.
	 */
	public static UxUserStoryConversation getUxUserStoryConversationByORMID(int id, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			org.orm.PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryConversationByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads a <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object from the data store by key.
	 * @param session Hibernate session.
	 * @param id Primary key.
	 * @return Requested <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object.
	 */
	public static UxUserStoryConversation loadUxUserStoryConversationByORMID(org.orm.PersistentSession session, int id) throws org.orm.PersistentException {
		try {
			UxUserStoryConversation uxUserStoryConversation = (UxUserStoryConversation) session.load(com.vp.vpserver.server.model.UxUserStoryConversation.class, Integer.valueOf(id));
			// Hibernate load may return a proxy without reading the row; calling getOrgId forces
			// the read, so a missing id throws here and is rethrown as PersistentException instead
			// of returning null.
			if (uxUserStoryConversation != null && uxUserStoryConversation.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				// A row belonging to another organization is reported as not found, matching the
				// org filter used by the queries below.
				uxUserStoryConversation = null;
			}
			return uxUserStoryConversation;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Gets a <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object from the data store by key.
	 * @param session Hibernate session.
	 * @param id Primary key.
	 * @return Requested <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object.
	 */
	public static UxUserStoryConversation getUxUserStoryConversationByORMID(org.orm.PersistentSession session, int id) throws org.orm.PersistentException {
		try {
			UxUserStoryConversation uxUserStoryConversation = (UxUserStoryConversation) session.get(com.vp.vpserver.server.model.UxUserStoryConversation.class, Integer.valueOf(id));
			// Unlike load, get returns null for a missing id, so both a missing row and a row of
			// another organization yield null.
			if (uxUserStoryConversation != null && uxUserStoryConversation.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				uxUserStoryConversation = null;
			}
			return uxUserStoryConversation;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads a <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object from the data store by key.
	 * @param session Hibernate session.
	 * @param id Primary key.
	 * @param lockMode Hibernate LockMode.
	 * @return Requested <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object.
	 */
	public static UxUserStoryConversation loadUxUserStoryConversationByORMID(org.orm.PersistentSession session, int id, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			// Same org check as the load without lock mode; the lock is requested before the
			// check, so a foreign row may still be locked though null is returned.
			UxUserStoryConversation uxUserStoryConversation = (UxUserStoryConversation) session.load(com.vp.vpserver.server.model.UxUserStoryConversation.class, Integer.valueOf(id), lockMode);
			if (uxUserStoryConversation != null && uxUserStoryConversation.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				uxUserStoryConversation = null;
			}
			return uxUserStoryConversation;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Gets a <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object from the data store by key.
	 * @param session Hibernate session.
	 * @param id Primary key.
	 * @param lockMode Hibernate LockMode.
	 * @return Requested <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object.
	 */
	public static UxUserStoryConversation getUxUserStoryConversationByORMID(org.orm.PersistentSession session, int id, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			// Same null handling as get; the lock mode is applied to the row read before the org
			// check.
			UxUserStoryConversation uxUserStoryConversation = (UxUserStoryConversation) session.get(com.vp.vpserver.server.model.UxUserStoryConversation.class, Integer.valueOf(id), lockMode);
			if (uxUserStoryConversation != null && uxUserStoryConversation.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				uxUserStoryConversation = null;
			}
			return uxUserStoryConversation;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Queries for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition and order by.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @return List containing 0 or more <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> objects that are matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static java.util.List queryUxUserStoryConversation(String condition, String orderBy) throws org.orm.PersistentException {
		try {
			org.orm.PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryConversation(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Queries for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition, order by, and lock mode.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @param lockMode Hibernate LockMode.
	 * @return List containing 0 or more <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> objects that are matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static java.util.List queryUxUserStoryConversation(String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			org.orm.PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryConversation(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Lists for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @return Arry containing 0 or more <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> objects that are matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static UxUserStoryConversation[] listUxUserStoryConversationByQuery(String condition, String orderBy) throws org.orm.PersistentException {
		try {
			org.orm.PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryConversationByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Lists for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition and lock mode.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @param lockMode Hibernate LockMode.
	 * @return Arry containing 0 or more <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> objects that are matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static UxUserStoryConversation[] listUxUserStoryConversationByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			org.orm.PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryConversationByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Queries for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition and order by.
	 * @param session Hibernate session.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @return List containing 0 or more <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> objects that are matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static java.util.List queryUxUserStoryConversation(org.orm.PersistentSession session, String condition, String orderBy) throws org.orm.PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryConversation as UxUserStoryConversation");
		// The org restriction always comes first, so the caller's condition is joined with And and
		// cannot drop it; a null condition leaves only the org filter.
		sb.append(" Where UxUserStoryConversation.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			// The condition is raw HQL text appended as given and must refer to the alias
			// UxUserStoryConversation, e.g. "UxUserStoryConversation.indent > 0".
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			// A null orderBy leaves the result order to the database.
			sb.append(" Order By ").append(orderBy);
		}
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Queries for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition, order by, and lock mode.
	 * @param session Hibernate session.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @param lockMode Hibernate LockMode.
	 * @return List containing 0 or more <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> objects that are matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static java.util.List queryUxUserStoryConversation(org.orm.PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryConversation as UxUserStoryConversation");
		// Same query text as the overload without lock mode; only the lock setting differs.
		sb.append(" Where UxUserStoryConversation.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			// The lock is set on the alias named in the From clause, so the alias text must stay
			// identical to it.
			query.setLockMode("UxUserStoryConversation", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Lists for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition.
	 * @param session Hibernate session.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @return Arry containing 0 or more <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> objects that are matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static UxUserStoryConversation[] listUxUserStoryConversationByQuery(org.orm.PersistentSession session, String condition, String orderBy) throws org.orm.PersistentException {
		try {
			java.util.List list = queryUxUserStoryConversation(session, condition, orderBy);
			// An empty result becomes an empty array rather than null.
			return (UxUserStoryConversation[]) list.toArray(new UxUserStoryConversation[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Lists for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition and lock mode.
	 * @param session Hibernate session.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @param lockMode Hibernate LockMode.
	 * @return Arry containing 0 or more <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> objects that are matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static UxUserStoryConversation[] listUxUserStoryConversationByQuery(org.orm.PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			java.util.List list = queryUxUserStoryConversation(session, condition, orderBy, lockMode);
			return (UxUserStoryConversation[]) list.toArray(new UxUserStoryConversation[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @return <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> instance matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static UxUserStoryConversation loadUxUserStoryConversationByQuery(String condition, String orderBy) throws org.orm.PersistentException {
		try {
			org.orm.PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryConversationByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition and lock mode.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @param lockMode Hibernate LockMode.
	 * @return <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> instance matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static UxUserStoryConversation loadUxUserStoryConversationByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			org.orm.PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryConversationByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition.
	 * @param session Hibernate session.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @return <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> instance matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static UxUserStoryConversation loadUxUserStoryConversationByQuery(org.orm.PersistentSession session, String condition, String orderBy) throws org.orm.PersistentException {
		// Fetches the whole matching list and keeps only the first; with no orderBy which row is
		// first is not fixed.
		UxUserStoryConversation[] uxUserStoryConversations = listUxUserStoryConversationByQuery(session, condition, orderBy);
		// The array is never null here, so an empty result is the only case that returns null.
		if (uxUserStoryConversations != null && uxUserStoryConversations.length > 0) {
			return uxUserStoryConversations[0];
		}
		return null;
	}

	/**
	 * Loads for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition and lock mode.
	 * @param session Hibernate session.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @param lockMode Hibernate LockMode.
	 * @return <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> instance matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static UxUserStoryConversation loadUxUserStoryConversationByQuery(org.orm.PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		UxUserStoryConversation[] uxUserStoryConversations = listUxUserStoryConversationByQuery(session, condition, orderBy, lockMode);
		// Same first-row rule as above; every matching row is still read and locked.
		if (uxUserStoryConversations != null && uxUserStoryConversations.length > 0) {
			return uxUserStoryConversations[0];
		}
		return null;
	}

	/**
	 * Iterates for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @return Query iterator with 0 or more <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> objects that are matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static java.util.Iterator iterateUxUserStoryConversationByQuery(String condition, String orderBy) throws org.orm.PersistentException {
		try {
			org.orm.PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryConversationByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Iterates for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition and lock mode.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @param lockMode Hibernate LockMode.
	 * @return Query iterator with 0 or more <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> objects that are matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static java.util.Iterator iterateUxUserStoryConversationByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		try {
			org.orm.PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryConversationByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Iterates for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition.
	 * @param session Hibernate session.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @return Query iterator with 0 or more <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> objects that are matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static java.util.Iterator iterateUxUserStoryConversationByQuery(org.orm.PersistentSession session, String condition, String orderBy) throws org.orm.PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryConversation as UxUserStoryConversation");
		// Same org-limited query as the list variants.
		sb.append(" Where UxUserStoryConversation.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			// Hibernate iterate fetches ids first and loads each entity as it is reached, so the
			// session must stay open while the iterator is used.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Iterates for the data store for <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object, using the provided condition and lock mode.
	 * @param session Hibernate session.
	 * @param condition Query where clause.
	 * @param orderBy Query order by clause.
	 * @param lockMode Hibernate LockMode.
	 * @return Query iterator with 0 or more <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> objects that are matched by the given parameters
	 * @throws org.orm.PersistentException if problems occur.
	 */
	public static java.util.Iterator iterateUxUserStoryConversationByQuery(org.orm.PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws org.orm.PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryConversation as UxUserStoryConversation");
		sb.append(" Where UxUserStoryConversation.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			// The lock applies to the alias from the From clause, as in the locked list query.
			query.setLockMode("UxUserStoryConversation", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Create a new <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object.
	 * This object has not be persisted in the data store. To do this call <code>save(UxUserStoryConversation)</code>
	 * @return <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> instance
	 */
	public static UxUserStoryConversation createUxUserStoryConversation() {
		// The new object carries no org id from this method; set it before saving or the DAO
		// finders will not return it.
		return new com.vp.vpserver.server.model.UxUserStoryConversation();
	}

	/**
	 * Saves the <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object in the persist data store.
	 * If the object exists in data store, this will update it, else this will insert the object.
	 * @param UxUserStoryConversation Instances of <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> that to be saved.
	 * @return true if successful.
	 * @throws org.orm.PersistentException if problem occurs.
	 */
	public static boolean save(UxUserStoryConversation UxUserStoryConversation) throws org.orm.PersistentException {
		try {
			// Saves through the manager's session; no org check is made on the object.
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().saveObject(UxUserStoryConversation);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Deletes the <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object from the persist data store.
	 * @param UxUserStoryConversation Instance of <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> that to be deleted.
	 * @return true if successful.
	 * @throws org.orm.PersistentException if problem occurs.
	 */
	public static boolean delete(UxUserStoryConversation UxUserStoryConversation) throws org.orm.PersistentException {
		try {
			// Deletes through the manager's session; no org check is made on the object.
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().deleteObject(UxUserStoryConversation);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Refreshes the <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object in the persist data store.
	 * <p>
	 * Refresh will copy the data store instance state to the instance.
	 * @param UxUserStoryConversation Instance of <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> that to be refreshed
	 * @return true if successful.
	 * @throws org.orm.PersistentException if problem occurs.
	 */
	public static boolean refresh(UxUserStoryConversation UxUserStoryConversation) throws org.orm.PersistentException {
		try {
			// Refresh overwrites in-memory changes with the stored state.
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().refresh(UxUserStoryConversation);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Evicts the <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> object from the persist data store.
	 * @param UxUserStoryConversation Instance of <code>com.vp.vpserver.server.model.UxUserStoryConversation</code> that to be evicted.
	 * @return true if successful.
	 * @throws org.orm.PersistentException if problem occurs.
	 */
	public static boolean evict(UxUserStoryConversation UxUserStoryConversation) throws org.orm.PersistentException {
		try {
			// After eviction, later changes to the object are not tracked by the session.
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().evict(UxUserStoryConversation);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first listed match or null when none; the org filter comes from the criteria's
	 * constructor.
	 */
	public static UxUserStoryConversation loadUxUserStoryConversationByCriteria(UxUserStoryConversationCriteria uxUserStoryConversationCriteria) {
		UxUserStoryConversation[] result = listUxUserStoryConversationByCriteria(uxUserStoryConversationCriteria);
		if(result == null || result.length == 0) {
			return null;
		}
		return result[0];
	}
	
	public static UxUserStoryConversation[] listUxUserStoryConversationByCriteria(UxUserStoryConversationCriteria uxUserStoryConversationCriteria) {
		// PersistentException is not declared here, so failures pass through unwrapped from the
		// criteria.
		return uxUserStoryConversationCriteria.listUxUserStoryConversation();
	}
}
