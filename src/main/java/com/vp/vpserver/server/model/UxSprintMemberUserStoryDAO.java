/*
 * Static data-access helpers that load, query, save, delete, refresh and evict
 * UxSprintMemberUserStory rows. The ID lookups and HQL queries here return only rows whose orgId
 * equals the instance's default organization id from InstanceConfig. Each method without a session
 * argument takes the current session from VPServerDesignPersistentManager and passes it to its
 * session-taking overload, which holds the lookup or query logic. The list, single-result and
 * iterator methods all reuse the same HQL shape. Failures are printed and rethrown wrapped in
 * PersistentException, except in the session form of deleteAndDissociate, where a failed delete
 * returns false.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxSprintMemberUserStoryDAO {
	/**
	 * Uses the shared session, so the returned object belongs to whichever session the manager
	 * currently holds. A PersistentException thrown by the session overload is caught here and
	 * wrapped a second time.
	 */
	public static UxSprintMemberUserStory loadUxSprintMemberUserStoryByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxSprintMemberUserStoryDAO.loadUxSprintMemberUserStoryByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same pattern as the load wrapper above, but routed to the session.get overload.
	 */
	public static UxSprintMemberUserStory getUxSprintMemberUserStoryByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxSprintMemberUserStoryDAO.getUxSprintMemberUserStoryByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is passed through unchanged to the session overload.
	 */
	public static UxSprintMemberUserStory loadUxSprintMemberUserStoryByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxSprintMemberUserStoryDAO.loadUxSprintMemberUserStoryByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the wrapper above, routed to the session.get overload with the given lock mode.
	 */
	public static UxSprintMemberUserStory getUxSprintMemberUserStoryByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxSprintMemberUserStoryDAO.getUxSprintMemberUserStoryByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches through session.load, then returns the object only if its orgId matches the default
	 * organization. A row of another organization falls through to the final return null, so to
	 * the caller it looks missing: with default org 1, a row whose orgId is 3 gives null.
	 */
	public static UxSprintMemberUserStory loadUxSprintMemberUserStoryByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxSprintMemberUserStory uxSprintMemberUserStory = (UxSprintMemberUserStory) session.load(com.vp.vpserver.server.model.UxSprintMemberUserStory.class, new Integer(id));
			// Reading getOrgId here makes the organization check depend on the row's stored value,
			// not only on the id.
			if (uxSprintMemberUserStory == null || uxSprintMemberUserStory.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return uxSprintMemberUserStory;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return null;
	}
	
	/**
	 * Uses session.get. A null result passes the first test unchanged, so a missing id returns
	 * null instead of throwing.
	 */
	public static UxSprintMemberUserStory getUxSprintMemberUserStoryByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxSprintMemberUserStory uxSprintMemberUserStory = (UxSprintMemberUserStory) session.get(com.vp.vpserver.server.model.UxSprintMemberUserStory.class, new Integer(id));
			if (uxSprintMemberUserStory == null || uxSprintMemberUserStory.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return uxSprintMemberUserStory;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return null;
	}
	
	/**
	 * Lock-mode form of the load lookup. The same organization check decides between the object
	 * and null.
	 */
	public static UxSprintMemberUserStory loadUxSprintMemberUserStoryByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxSprintMemberUserStory uxSprintMemberUserStory = (UxSprintMemberUserStory) session.load(com.vp.vpserver.server.model.UxSprintMemberUserStory.class, new Integer(id), lockMode);
			if (uxSprintMemberUserStory == null || uxSprintMemberUserStory.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return uxSprintMemberUserStory;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return null;
	}
	
	/**
	 * Lock-mode form of the get lookup. Missing ids and rows of another organization both come
	 * back as null.
	 */
	public static UxSprintMemberUserStory getUxSprintMemberUserStoryByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxSprintMemberUserStory uxSprintMemberUserStory = (UxSprintMemberUserStory) session.get(com.vp.vpserver.server.model.UxSprintMemberUserStory.class, new Integer(id), lockMode);
			if (uxSprintMemberUserStory == null || uxSprintMemberUserStory.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return uxSprintMemberUserStory;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return null;
	}
	
	/**
	 * Returns the raw List from the session overload. Callers must cast each element.
	 */
	public static List queryUxSprintMemberUserStory(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxSprintMemberUserStoryDAO.queryUxSprintMemberUserStory(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode wrapper. The lock is applied inside the session overload under the query alias.
	 */
	public static List queryUxSprintMemberUserStory(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxSprintMemberUserStoryDAO.queryUxSprintMemberUserStory(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Typed-array form of the query, using the shared session.
	 */
	public static UxSprintMemberUserStory[] listUxSprintMemberUserStoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxSprintMemberUserStoryDAO.listUxSprintMemberUserStoryByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Typed-array form with a lock mode, using the shared session.
	 */
	public static UxSprintMemberUserStory[] listUxSprintMemberUserStoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxSprintMemberUserStoryDAO.listUxSprintMemberUserStoryByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL text piece by piece. For example, with default org 1, condition
	 * "UxSprintMemberUserStory.userStory.Id = 5" and a null orderBy, the query reads: From
	 * com.vp.vpserver.server.model.UxSprintMemberUserStory as UxSprintMemberUserStory Where
	 * UxSprintMemberUserStory.orgId = 1 And UxSprintMemberUserStory.userStory.Id = 5.
	 */
	public static List queryUxSprintMemberUserStory(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From com.vp.vpserver.server.model.UxSprintMemberUserStory as UxSprintMemberUserStory");
		sb.append(" Where UxSprintMemberUserStory.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		// The condition is inserted verbatim after And, without parentheses. A condition with a
		// top-level Or therefore binds as (orgId = 1 And a) Or b, so wrap such conditions in
		// parentheses to keep them under the organization filter. Properties in the condition must
		// be named through the alias UxSprintMemberUserStory.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		// Without orderBy, the row order is whatever the database returns.
		if (orderBy != null) {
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
	
	public static List queryUxSprintMemberUserStory(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From com.vp.vpserver.server.model.UxSprintMemberUserStory as UxSprintMemberUserStory");
		sb.append(" Where UxSprintMemberUserStory.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// setLockMode is keyed by alias name, so this string must match the "as
			// UxSprintMemberUserStory" alias in the From clause.
			query.setLockMode("UxSprintMemberUserStory", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the HQL query and copies the rows into a typed array. No matches give an array of
	 * length 0, not null.
	 */
	public static UxSprintMemberUserStory[] listUxSprintMemberUserStoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List uxSprintMemberUserStories = UxSprintMemberUserStoryDAO.queryUxSprintMemberUserStory(session, condition, orderBy);
			return (UxSprintMemberUserStory[]) uxSprintMemberUserStories.toArray(new UxSprintMemberUserStory[uxSprintMemberUserStories.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same copy step as above, over the locked query.
	 */
	public static UxSprintMemberUserStory[] listUxSprintMemberUserStoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List uxSprintMemberUserStories = UxSprintMemberUserStoryDAO.queryUxSprintMemberUserStory(session, condition, orderBy, lockMode);
			return (UxSprintMemberUserStory[]) uxSprintMemberUserStories.toArray(new UxSprintMemberUserStory[uxSprintMemberUserStories.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxSprintMemberUserStory loadUxSprintMemberUserStoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxSprintMemberUserStoryDAO.loadUxSprintMemberUserStoryByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxSprintMemberUserStory loadUxSprintMemberUserStoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxSprintMemberUserStoryDAO.loadUxSprintMemberUserStoryByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row in query order, or null when nothing matches. When several rows match,
	 * orderBy decides which one is returned.
	 */
	public static UxSprintMemberUserStory loadUxSprintMemberUserStoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxSprintMemberUserStory[] uxSprintMemberUserStories = UxSprintMemberUserStoryDAO.listUxSprintMemberUserStoryByQuery(session, condition, orderBy);
		if (uxSprintMemberUserStories != null && uxSprintMemberUserStories.length > 0) {
			return uxSprintMemberUserStories[0];
		}
		return null;
	}
	
	/**
	 * Lock-mode form of the first-row lookup. The lock applies to every matched row, not only the
	 * one returned.
	 */
	public static UxSprintMemberUserStory loadUxSprintMemberUserStoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxSprintMemberUserStory[] uxSprintMemberUserStories = UxSprintMemberUserStoryDAO.listUxSprintMemberUserStoryByQuery(session, condition, orderBy, lockMode);
		if (uxSprintMemberUserStories != null && uxSprintMemberUserStories.length > 0) {
			return uxSprintMemberUserStories[0];
		}
		return null;
	}
	
	/**
	 * Iterator form of the query, using the shared session.
	 */
	public static java.util.Iterator iterateUxSprintMemberUserStoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxSprintMemberUserStoryDAO.iterateUxSprintMemberUserStoryByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxSprintMemberUserStoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxSprintMemberUserStoryDAO.iterateUxSprintMemberUserStoryByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as queryUxSprintMemberUserStory but returns query.iterate() instead of a
	 * list. Condition and orderBy follow the same rules.
	 */
	public static java.util.Iterator iterateUxSprintMemberUserStoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From com.vp.vpserver.server.model.UxSprintMemberUserStory as UxSprintMemberUserStory");
		sb.append(" Where UxSprintMemberUserStory.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Iterator form with a lock mode. The lock is again keyed by the query alias.
	 */
	public static java.util.Iterator iterateUxSprintMemberUserStoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From com.vp.vpserver.server.model.UxSprintMemberUserStory as UxSprintMemberUserStory");
		sb.append(" Where UxSprintMemberUserStory.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The alias passed here must stay in step with the From clause built above.
			query.setLockMode("UxSprintMemberUserStory", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new object that is not saved. It stays transient until it is passed to save.
	 */
	public static UxSprintMemberUserStory createUxSprintMemberUserStory() {
		return new com.vp.vpserver.server.model.UxSprintMemberUserStory();
	}
	
	/**
	 * Returns true on success. A failure throws instead of returning false, so the result is never
	 * false.
	 */
	public static boolean save(UxSprintMemberUserStory uxSprintMemberUserStory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxSprintMemberUserStory);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(UxSprintMemberUserStory uxSprintMemberUserStory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxSprintMemberUserStory);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the object from its user story's responsiblePersons collection before deleting it.
	 * This keeps the in-memory collection from still holding the deleted row. The delete then goes
	 * through delete(), so a failure there is wrapped twice.
	 */
	public static boolean deleteAndDissociate(UxSprintMemberUserStory uxSprintMemberUserStory) throws PersistentException {
		try {
			if (uxSprintMemberUserStory.getUserStory() != null) {
				uxSprintMemberUserStory.getUserStory().responsiblePersons.remove(uxSprintMemberUserStory);
			}
			return UxSprintMemberUserStoryDAO.delete(uxSprintMemberUserStory);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Works on the given session instead of the shared manager. A failure inside s.delete is
	 * swallowed and returns false without printing, while a failure in the dissociation step is
	 * printed and wrapped.
	 */
	public static boolean deleteAndDissociate(UxSprintMemberUserStory uxSprintMemberUserStory, org.orm.PersistentSession s) throws PersistentException {
		try {
			if (uxSprintMemberUserStory.getUserStory() != null) {
				uxSprintMemberUserStory.getUserStory().responsiblePersons.remove(uxSprintMemberUserStory);
			}
			try {
				s.delete(uxSprintMemberUserStory);
				return true;
			} catch (Exception e) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the object's state from the database into the same instance, using the manager's
	 * current session. Unsaved in-memory changes are replaced.
	 */
	public static boolean refresh(UxSprintMemberUserStory uxSprintMemberUserStory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(uxSprintMemberUserStory);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session. Later changes to it are not tracked or written
	 * by that session.
	 */
	public static boolean evict(UxSprintMemberUserStory uxSprintMemberUserStory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(uxSprintMemberUserStory);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first criteria result, or null when there is none. Nothing is wrapped here, so
	 * exceptions from the criteria reach the caller as thrown. Any organization restriction
	 * depends on the criteria object passed in.
	 */
	public static UxSprintMemberUserStory loadUxSprintMemberUserStoryByCriteria(UxSprintMemberUserStoryCriteria uxSprintMemberUserStoryCriteria) {
		UxSprintMemberUserStory[] uxSprintMemberUserStories = listUxSprintMemberUserStoryByCriteria(uxSprintMemberUserStoryCriteria);
		if(uxSprintMemberUserStories == null || uxSprintMemberUserStories.length == 0) {
			return null;
		}
		return uxSprintMemberUserStories[0];
	}
	
	/**
	 * Delegates entirely to the criteria object. A null argument raises NullPointerException.
	 */
	public static UxSprintMemberUserStory[] listUxSprintMemberUserStoryByCriteria(UxSprintMemberUserStoryCriteria uxSprintMemberUserStoryCriteria) {
		return uxSprintMemberUserStoryCriteria.listUxSprintMemberUserStory();
	}
}
