/*
 * Static data-access helpers for PmIcon rows that keep every read inside the instance's default
 * organization. Each method without a session argument gets the current session from
 * VPServerDesignPersistentManager and hands off to its session-taking twin, which does the work.
 * ID lookups fetch the entity and return null when its orgId differs from the default. Query and
 * iterate methods build an HQL string whose Where clause starts with the orgId filter. Writes go
 * through the manager, and most methods print any exception and rethrow it as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class PmIconDAO {
	/**
	 * Session-less overloads such as this one differ from their session overloads only in getting
	 * the session from the manager. A failure to obtain the session is wrapped the same way as a
	 * lookup failure.
	 */
	public static PmIcon loadPmIconByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmIconByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static PmIcon getPmIconByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmIconByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static PmIcon loadPmIconByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmIconByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static PmIcon getPmIconByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmIconByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Loads by primary key and returns null when the loaded icon's orgId is not the default
	 * organization. To callers, an ID belonging to another organization's icon therefore behaves
	 * as if it were unknown.
	 */
	public static PmIcon loadPmIconByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmIcon pmIcon = (PmIcon) session.load(com.vp.vpserver.server.model.PmIcon.class, Integer.valueOf(id));			
			// Any exception from the load itself or from reading getOrgId is raised inside this
			// try and rethrown as PersistentException.
			if (pmIcon != null && pmIcon.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return pmIcon;
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static PmIcon getPmIconByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// A null result skips the org check and is returned as is. The caller therefore sees
			// null both when there is no result and when the icon is owned by another
			// organization.
			PmIcon pmIcon = (PmIcon) session.get(com.vp.vpserver.server.model.PmIcon.class, Integer.valueOf(id));
			
			if (pmIcon != null && pmIcon.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return pmIcon;
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static PmIcon loadPmIconByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode is passed to the load before the org check runs, so the check does not
			// stop the lock request for a row it then hides.
			PmIcon pmIcon = (PmIcon) session.load(com.vp.vpserver.server.model.PmIcon.class, Integer.valueOf(id), lockMode);
			
			if (pmIcon != null && pmIcon.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return pmIcon;
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static PmIcon getPmIconByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmIcon pmIcon = (PmIcon) session.get(com.vp.vpserver.server.model.PmIcon.class, Integer.valueOf(id), lockMode);
			
			if (pmIcon != null && pmIcon.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return pmIcon;
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static List queryPmIcon(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmIcon(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static List queryPmIcon(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmIcon(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static PmIcon[] listPmIconByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmIconByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static PmIcon[] listPmIconByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmIconByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL with the org filter first, then the condition joined by And, then orderBy.
	 * Both are raw HQL fragments that use the alias PmIcon, not bound parameters. Example, with a
	 * default org id of 1, condition "PmIcon.iconId = 5" and orderBy "PmIcon.id": From
	 * com.vp.vpserver.server.model.PmIcon as PmIcon Where PmIcon.orgId = 1 And PmIcon.iconId = 5
	 * Order By PmIcon.id. A null in either part leaves that clause out.
	 */
	public static List queryPmIcon(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmIcon as PmIcon");
		sb.append(" Where PmIcon.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// In HQL, And binds tighter than Or, so a condition containing Or must be wrapped in
		// parentheses to stay within the org filter.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static List queryPmIcon(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmIcon as PmIcon");
		sb.append(" Where PmIcon.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// This alias must equal the "as PmIcon" alias in the query text for the lock mode to
			// apply to the icon rows.
			query.setLockMode("PmIcon", lockMode);
			
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static PmIcon[] listPmIconByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryPmIcon(session, condition, orderBy);
			
			// Copies the query result into a typed array. An empty result gives an empty array,
			// not null.
			return (PmIcon[]) list.toArray(new PmIcon[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static PmIcon[] listPmIconByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryPmIcon(session, condition, orderBy, lockMode);
			
			return (PmIcon[]) list.toArray(new PmIcon[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static PmIcon loadPmIconByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmIconByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static PmIcon loadPmIconByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmIconByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the full list query and returns its first element, or null when nothing matches. Every
	 * matching row is fetched even though only one is kept, so the condition and orderBy decide
	 * which icon comes back.
	 */
	public static PmIcon loadPmIconByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		PmIcon[] pmIcons = listPmIconByQuery(session, condition, orderBy);
		if (pmIcons != null && pmIcons.length > 0)
			return pmIcons[0];
		else
			return null;
	}
	
	public static PmIcon loadPmIconByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		PmIcon[] pmIcons = listPmIconByQuery(session, condition, orderBy, lockMode);
		if (pmIcons != null && pmIcons.length > 0)
			return pmIcons[0];
		else
			return null;
	}
	
	public static java.util.Iterator iteratePmIconByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmIconByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iteratePmIconByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmIconByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the same HQL as queryPmIcon but returns Hibernate's Query.iterate. That fetches
	 * identifiers first and loads each entity as the iterator advances, so the session must stay
	 * open until iteration ends.
	 */
	public static java.util.Iterator iteratePmIconByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmIcon as PmIcon");
		sb.append(" Where PmIcon.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iteratePmIconByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmIcon as PmIcon");
		sb.append(" Where PmIcon.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("PmIcon", lockMode);
			
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only instantiates the icon; it is not persisted until it is passed to save.
	 */
	public static PmIcon createPmIcon() {
		return new com.vp.vpserver.server.model.PmIcon();
	}
	
	/**
	 * Returns true on success and never false; failures show up only as PersistentException. The
	 * same holds for delete, refresh and evict.
	 */
	public static boolean save(PmIcon pmIcon) throws PersistentException {
		try {			
			VPServerDesignPersistentManager.instance().saveObject(pmIcon);
			
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(PmIcon pmIcon) throws PersistentException {
		try {			
			VPServerDesignPersistentManager.instance().deleteObject(pmIcon);
			
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Passes the icon to the current session's refresh. Unlike the lookups, no org check is made
	 * here.
	 */
	public static boolean refresh(PmIcon pmIcon) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(pmIcon);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the icon from the current session, so that session no longer tracks later changes
	 * to it.
	 */
	public static boolean evict(PmIcon pmIcon) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(pmIcon);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The criteria-based lookups neither catch nor wrap exceptions. A null criteria causes a
	 * NullPointerException in listPmIconByCriteria.
	 */
	public static PmIcon loadPmIconByCriteria(PmIconCriteria pmIconCriteria) {
		PmIcon[] pmIcons = listPmIconByCriteria(pmIconCriteria);
		if(pmIcons == null || pmIcons.length == 0) {
			return null;
		}
		return pmIcons[0];
	}
	
	public static PmIcon[] listPmIconByCriteria(PmIconCriteria pmIconCriteria) {
		return pmIconCriteria.listPmIcon();
	}
}
