/*
 * Provides static data access for UxUserStory records, limiting its ID lookups and HQL queries to
 * the organization returned by InstanceConfig.getDefaultOrganizationId(). Each overload without a
 * session gets one from VPServerDesignPersistentManager and hands off to the matching overload
 * that takes a session. Overloads without a lock mode either pass null or call the variant that
 * sets no lock. Single-object loads take the first element of the matching list query. Save,
 * delete, refresh and evict act through the manager's session, and deleteAndDissociate clears the
 * links to team, release and child rows before deleting.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxUserStoryDAO {
	
	/**
	 * Lists the user stories with the given userStoryId within the default organization.
	 */
	public static UxUserStory[] listByUserStoryId(int userStoryId, org.hibernate.LockMode lockMode) throws PersistentException {
		// Any failure, including a PersistentException from the session overload, is printed and
		// wrapped again in a new PersistentException, so callers may find the cause nested more
		// than once.
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listByUserStoryId(session, userStoryId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * A null lock mode makes the session overload skip setLockMode entirely.
	 */
	public static UxUserStory[] listByUserStoryId(int userStoryId) throws PersistentException {
		return listByUserStoryId(userStoryId, null);
	}
	
	public static UxUserStory[] listByUserStoryId(PersistentSession session, int userStoryId, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			// The userStoryId is bound as a named parameter, but the organization id is
			// concatenated into the HQL text; with a default organization of 5 the clause reads
			// "orgId = 5".
			org.hibernate.Query query = session.createQuery(
					"From com.vp.vpserver.server.model.UxUserStory As UxUserStory " +
					"Where UxUserStory.userStoryId = :userStoryId and UxUserStory.orgId = " + InstanceConfig.getDefaultOrganizationId());
			query.setParameter("userStoryId", new Integer(userStoryId));
			if (lockMode != null) {
				// The alias passed here must match the "As UxUserStory" alias in the HQL above, or
				// the lock cannot be applied to the query.
				query.setLockMode("UxUserStory", lockMode);
			}
			java.util.List<?> list = query.list();
			// An empty result gives a zero-length array rather than null, which is what
			// loadByUserStoryId relies on to return null.
			return list.toArray(new UxUserStory[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the three-argument form, with no lock requested.
	 */
	public static UxUserStory[] listByUserStoryId(PersistentSession session, int userStoryId) throws PersistentException {
		return listByUserStoryId(session, userStoryId, null);
	}
	/**
	 * Resolves the current session, then returns the first story with this userStoryId in the
	 * default organization, or null.
	 */
	public static UxUserStory loadByUserStoryId(int userStoryId, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadByUserStoryId(session, userStoryId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStory loadByUserStoryId(int userStoryId) throws PersistentException {
		return loadByUserStoryId(userStoryId, null);
	}
	
	public static UxUserStory loadByUserStoryId(PersistentSession session, int userStoryId, org.hibernate.LockMode lockMode) throws PersistentException {
		// The HQL has no Order By, so when several rows share the userStoryId, this code does not
		// fix which one is returned first.
		UxUserStory[] vpProject = listByUserStoryId(session, userStoryId, lockMode);
		if (vpProject != null && vpProject.length > 0) {
			return vpProject[0];
		}
		return null;
	}
	
	public static UxUserStory loadByUserStoryId(PersistentSession session, int userStoryId) throws PersistentException {
		return loadByUserStoryId(session, userStoryId, null);
	}
	
	/**
	 * Differs from getUxUserStoryByORMID only in calling session.load instead of session.get on
	 * the shared session.
	 */
	public static UxUserStory loadUxUserStoryByORMID(int uxUserStoryId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryByORMID(session, uxUserStoryId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Looks up by primary key through session.get, then applies the same organization check as the
	 * load variant.
	 */
	public static UxUserStory getUxUserStoryByORMID(int uxUserStoryId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryByORMID(session, uxUserStoryId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode counterpart of the load-by-primary-key wrapper; the lock mode is passed unchanged
	 * to session.load.
	 */
	public static UxUserStory loadUxUserStoryByORMID(int uxUserStoryId, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryByORMID(session, uxUserStoryId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStory getUxUserStoryByORMID(int uxUserStoryId, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryByORMID(session, uxUserStoryId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStory loadUxUserStoryByORMID(PersistentSession session, int uxUserStoryId) throws PersistentException {
		try {
			// The key is boxed to Integer because the session lookup takes an object identifier.
			UxUserStory uxObj = (UxUserStory) session.load(com.vp.vpserver.server.model.UxUserStory.class, new Integer(uxUserStoryId));
			// Check the orgId to see if we can only be access by the default orgnaizational id
			if (uxObj == null || uxObj.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return uxObj;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		// Reached when a row is found but its orgId differs from the default organization, so
		// callers get the same null as for a missing row.
		return null;
	}
	
	public static UxUserStory getUxUserStoryByORMID(PersistentSession session, int uxUserStoryId) throws PersistentException {
		try {
			// A null result from get passes the check below and is returned as null.
			UxUserStory uxObj = (UxUserStory) session.get(com.vp.vpserver.server.model.UxUserStory.class, new Integer(uxUserStoryId));
			// Check the orgId to see if we can only be access by the default orgnaizational id
			if (uxObj == null || uxObj.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return uxObj;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return null;
	}
	
	public static UxUserStory loadUxUserStoryByORMID(PersistentSession session, int uxUserStoryId, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			// The lock mode goes straight to session.load; the organization check then works as in
			// the two-argument form.
			UxUserStory uxObj = (UxUserStory) session.load(com.vp.vpserver.server.model.UxUserStory.class, new Integer(uxUserStoryId), lockMode);
			// Check the orgId to see if we can only be access by the default orgnaizational id
			if (uxObj == null || uxObj.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return uxObj;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return null;
	}
	
	public static UxUserStory getUxUserStoryByORMID(PersistentSession session, int uxUserStoryId, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			// The same as the two-argument get, with the lock mode passed to session.get.
			UxUserStory uxObj = (UxUserStory) session.get(com.vp.vpserver.server.model.UxUserStory.class, new Integer(uxUserStoryId), lockMode);
			// Check the orgId to see if we can only be access by the default orgnaizational id
			if (uxObj == null || uxObj.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return uxObj;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return null;
	}
	
	/**
	 * condition and orderBy are raw HQL fragments that may refer to the alias UxUserStory; null
	 * for either leaves that clause out.
	 */
	public static java.util.List queryUxUserStory(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStory(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryUxUserStory(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStory(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Gives the same rows as queryUxUserStory, copied into a typed array.
	 */
	public static UxUserStory[] listUxUserStoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStory[] listUxUserStoryByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryUxUserStory(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// For condition "UxUserStory.name = 'A'" and orderBy "UxUserStory.name", the built HQL is
		// "From com.vp.vpserver.server.model.UxUserStory as UxUserStory Where UxUserStory.orgId =
		// N And UxUserStory.name = 'A' Order By UxUserStory.name", where N is the default
		// organization id.
		StringBuffer sb = new StringBuffer();
		sb.append("From com.vp.vpserver.server.model.UxUserStory as UxUserStory");
		sb.append(" Where UxUserStory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is appended after the orgId filter with "And", so it narrows the
		// organization's rows.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			return session.createQuery(sb.toString()).list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as the three-argument form and also applies a lock mode to the
	 * UxUserStory alias.
	 */
	public static java.util.List queryUxUserStory(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From com.vp.vpserver.server.model.UxUserStory as UxUserStory");
		sb.append(" Where UxUserStory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			// Here setLockMode is called without the null check used in listByUserStoryId, so the
			// given value, null included, reaches the query.
			query.setLockMode("UxUserStory", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Delegates to queryUxUserStory; an empty list becomes a zero-length array.
	 */
	public static UxUserStory[] listUxUserStoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List<?> list = queryUxUserStory(session, condition, orderBy);
			return list.toArray(new UxUserStory[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode version of the array form, built on the four-argument queryUxUserStory.
	 */
	public static UxUserStory[] listUxUserStoryByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			java.util.List<?> list = queryUxUserStory(session, condition, orderBy, lockMode);
			return list.toArray(new UxUserStory[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Resolves the current session and returns the first matching story, or null when none match.
	 */
	public static UxUserStory loadUxUserStoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStory loadUxUserStoryByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * When orderBy is given, the first element is the first row in that order; without it, the
	 * order is left to the database.
	 */
	public static UxUserStory loadUxUserStoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxUserStory[] uxUserStory = listUxUserStoryByQuery(session, condition, orderBy);
		if (uxUserStory != null && uxUserStory.length > 0)
			return uxUserStory[0];
		else
			return null;
	}
	
	/**
	 * Same first-row rule as the three-argument form, with the lock mode carried into the
	 * underlying query.
	 */
	public static UxUserStory loadUxUserStoryByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		UxUserStory[] uxUserStory = listUxUserStoryByQuery(session, condition, orderBy, lockMode);
		if (uxUserStory != null && uxUserStory.length > 0)
			return uxUserStory[0];
		else
			return null;
	}
	
	/**
	 * Resolves the current session and returns a lazy iterator over the matching stories.
	 */
	public static java.util.Iterator iterateUxUserStoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUserStoryByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate's iterate fetches identifiers first and loads each entity as the iterator
	 * advances, so the session must stay open until the iterator is consumed.
	 */
	public static java.util.Iterator iterateUxUserStoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From com.vp.vpserver.server.model.UxUserStory as UxUserStory");
		sb.append(" Where UxUserStory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			return session.createQuery(sb.toString()).iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same HQL as the three-argument iterate, with the lock mode set on the UxUserStory alias
	 * before iterate is called.
	 */
	public static java.util.Iterator iterateUxUserStoryByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From com.vp.vpserver.server.model.UxUserStory as UxUserStory");
		sb.append(" Where UxUserStory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			query.setLockMode("UxUserStory", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The new instance is not persisted until it is passed to save.
	 */
	public static UxUserStory createUxUserStory() {
		return new UxUserStory();
	}
	
	/**
	 * Returns true on success and otherwise throws, so a false return never occurs.
	 */
	public static boolean save(UxUserStory uxUserStory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxUserStory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Deletes through the manager without touching the story's associations; deleteAndDissociate
	 * clears those first.
	 */
	public static boolean delete(UxUserStory uxUserStory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxUserStory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Dissociates the user story from its related objects, then deletes it.
	 * 
	 * @param uxUserStory
	 * @throws PersistentException
	 */
	public static boolean deleteAndDissociate(UxUserStory uxUserStory) throws PersistentException {
		try {
			/* Dissociating ScTeam */
			if (uxUserStory.getTeam() != null) {
				uxUserStory.getTeam().userStories.remove(uxUserStory);
			}
			
			/* Dissociating Release */
			if (uxUserStory.getRelease() != null) {
				uxUserStory.getRelease().userStories.remove(uxUserStory);
			}
			
			/* Dissociating ResponsiblePersons */
			UxSprintMemberUserStory[] responsiblePersonss = uxUserStory.responsiblePersons.toArray();
			for (int i=0; i < responsiblePersonss.length; i++) {
				responsiblePersonss[i].setUserStory(null);
			}
			
			/* Dissociating Estimations */
			UxUserStoryEstimation[] estimationss = uxUserStory.estimations.toArray();
			for (int i=0; i < estimationss.length; i++) {
				estimationss[i].setUserStory(null);
			}
			
			/* Dissociating TaggedValues */
			UxTaggedValue[] taggedValuess = uxUserStory.taggedValues.toArray();
			for (int i=0; i < taggedValuess.length; i++) {
				taggedValuess[i].setUserStory(null);
			}
			// The actual removal goes through the manager's session, and any failure is rethrown
			// as a PersistentException.
			return delete(uxUserStory);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Dissociates the user story from its related objects, then deletes it in the given session.
	 * Returns false if the session delete fails.
	 * 
	 * @param uxUserStory
	 * @param session
	 * @throws PersistentException
	 */
	public static boolean deleteAndDissociate(UxUserStory uxUserStory, PersistentSession session) throws PersistentException {
		// Unlike the single-argument form, this deletes through the session passed in rather than
		// the manager's current session.
		try {
			/* Dissociating ScTeam */
			if (uxUserStory.getTeam() != null) {
				uxUserStory.getTeam().userStories.remove(uxUserStory);
			}
			
			/* Dissociating Release */
			if (uxUserStory.getRelease() != null) {
				uxUserStory.getRelease().userStories.remove(uxUserStory);
			}
			
			/* Dissociating ResponsiblePersons */
			UxSprintMemberUserStory[] responsiblePersonss = uxUserStory.responsiblePersons.toArray();
			for (int i=0; i < responsiblePersonss.length; i++) {
				responsiblePersonss[i].setUserStory(null);
			}
			
			/* Dissociating Estimations */
			UxUserStoryEstimation[] estimationss = uxUserStory.estimations.toArray();
			for (int i=0; i < estimationss.length; i++) {
				estimationss[i].setUserStory(null);
			}
			
			/* Dissociating TaggedValues */
			UxTaggedValue[] taggedValuess = uxUserStory.taggedValues.toArray();
			for (int i=0; i < taggedValuess.length; i++) {
				taggedValuess[i].setUserStory(null);
			}
			// A failure here is swallowed and reported as false, while a failure during
			// dissociation above is rethrown; the in-memory unlinking already done is not undone.
			try {
				session.delete(uxUserStory);
				return true;
			}
			catch (Exception e) {
			}
			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(UxUserStory uxUserStory) throws PersistentException {
		try {
			// Hibernate's refresh reloads the entity's state from the database, replacing any
			// unsaved changes on this instance.
			VPServerDesignPersistentManager.instance().getSession().refresh(uxUserStory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(UxUserStory uxUserStory) throws PersistentException {
		try {
			// Hibernate's evict detaches the instance from the current session, so later changes
			// to it are not tracked by that session.
			VPServerDesignPersistentManager.instance().getSession().evict(uxUserStory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when that result is null or
	 * empty.
	 */
	public static UxUserStory loadUxUserStoryByCriteria(UxUserStoryCriteria uxUserStoryCriteria) {
		UxUserStory[] uxUserStorys = listUxUserStoryByCriteria(uxUserStoryCriteria);
		if(uxUserStorys == null || uxUserStorys.length == 0) {
			return null;
		}
		return uxUserStorys[0];
	}
	
	/**
	 * Adds no orgId filter of its own; the rows are whatever the criteria's listUxUserStory
	 * returns.
	 */
	public static UxUserStory[] listUxUserStoryByCriteria(UxUserStoryCriteria uxUserStoryCriteria) {
		return uxUserStoryCriteria.listUxUserStory();
	}
}
