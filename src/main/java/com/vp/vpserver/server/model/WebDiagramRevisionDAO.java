/*
 * Static data-access helpers that load, query, save, delete, refresh and evict WebDiagramRevision
 * records through VPServerDesignPersistentManager. Each overload without a PersistentSession
 * fetches the manager's current session and delegates to the overload that takes one. The by-ID
 * lookups and the HQL queries all restrict results to InstanceConfig.getDefaultOrganizationId().
 * By-ID lookups hide a row of another organization by returning null, and the HQL builders put an
 * orgId equality in front of any caller condition. Most failures are printed and rethrown wrapped
 * in PersistentException, so a maintainer sees one exception type regardless of the cause.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class WebDiagramRevisionDAO {
	/**
	 * The session comes from the manager's current session rather than being opened here, so the
	 * result belongs to that shared session. Any error, including one raised by the delegate, is
	 * wrapped a second time in PersistentException.
	 */
	public static WebDiagramRevision loadWebDiagramRevisionByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramRevisionByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * This is the same as the load variant above, but it delegates to session.get instead of
	 * session.load.
	 */
	public static WebDiagramRevision getWebDiagramRevisionByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebDiagramRevisionByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramRevision loadWebDiagramRevisionByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramRevisionByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramRevision getWebDiagramRevisionByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebDiagramRevisionByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * A null id is impossible because the int is boxed with Integer.valueOf before it reaches the
	 * session.
	 */
	public static WebDiagramRevision loadWebDiagramRevisionByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			WebDiagramRevision obj = (WebDiagramRevision) session.load(com.vp.vpserver.server.model.WebDiagramRevision.class, Integer.valueOf(Id));
			// A row of another organization is reported as absent. For example, with a default
			// organization of 1 and a stored orgId of 2, the caller gets null exactly as if no row
			// existed. Any exception thrown by the load or by reading getOrgId is printed and
			// wrapped in PersistentException.
			return (obj != null && obj.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? obj : null);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static WebDiagramRevision getWebDiagramRevisionByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			WebDiagramRevision obj = (WebDiagramRevision) session.get(com.vp.vpserver.server.model.WebDiagramRevision.class, Integer.valueOf(Id));
			// Both cases yield null: get finding nothing, and a match that belongs to a different
			// organization.
			return (obj != null && obj.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? obj : null);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramRevision loadWebDiagramRevisionByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode is handed to the session together with the id. The organization check
			// still runs afterwards, so a locked row of another organization is returned as null.
			WebDiagramRevision obj = (WebDiagramRevision) session.load(com.vp.vpserver.server.model.WebDiagramRevision.class, Integer.valueOf(Id), lockMode);
			return (obj != null && obj.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? obj : null);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramRevision getWebDiagramRevisionByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			WebDiagramRevision obj = (WebDiagramRevision) session.get(com.vp.vpserver.server.model.WebDiagramRevision.class, Integer.valueOf(Id), lockMode);
			return (obj != null && obj.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? obj : null);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The condition and orderBy are raw HQL fragments. They must refer to the entity through the
	 * alias WebDiagramRevision, because that alias is what the builder declares.
	 */
	public static List queryWebDiagramRevision(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagramRevision(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebDiagramRevision(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagramRevision(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramRevision[] listWebDiagramRevisionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramRevisionByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramRevision[] listWebDiagramRevisionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramRevisionByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebDiagramRevision(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Worked example: with organization 1, condition "WebDiagramRevision.revision > 3" and
		// orderBy "WebDiagramRevision.revision desc", the query text becomes "From ... as
		// WebDiagramRevision Where WebDiagramRevision.orgId = 1 And WebDiagramRevision.revision >
		// 3 Order By WebDiagramRevision.revision desc".
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramRevision as WebDiagramRevision");
		sb.append(" Where WebDiagramRevision.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A null condition leaves only the organization filter. A non-null condition is appended
		// without parentheses, and And binds tighter than Or. Callers must therefore parenthesise
		// a condition that uses Or: "orgId = 1 And a Or b" is read as "(orgId = 1 And a) Or b".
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
	
	public static List queryWebDiagramRevision(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramRevision as WebDiagramRevision");
		sb.append(" Where WebDiagramRevision.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is set on the alias "WebDiagramRevision". That alias must match the one
			// declared in the From clause above, or the lock targets nothing.
			query.setLockMode("WebDiagramRevision", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramRevision[] listWebDiagramRevisionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryWebDiagramRevision(session, condition, orderBy);
			// The array is sized from the list before copying, so an empty result gives a
			// zero-length array rather than null.
			return (WebDiagramRevision[]) list.toArray(new WebDiagramRevision[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramRevision[] listWebDiagramRevisionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryWebDiagramRevision(session, condition, orderBy, lockMode);
			return (WebDiagramRevision[]) list.toArray(new WebDiagramRevision[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramRevision loadWebDiagramRevisionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramRevisionByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramRevision loadWebDiagramRevisionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramRevisionByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The whole ordered result list is fetched and only its first element is returned, so orderBy
	 * decides which match wins. An empty result returns null.
	 */
	public static WebDiagramRevision loadWebDiagramRevisionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		WebDiagramRevision[] webDiagramRevisions = listWebDiagramRevisionByQuery(session, condition, orderBy);
		if (webDiagramRevisions != null && webDiagramRevisions.length > 0)
			return webDiagramRevisions[0];
		else
			return null;
	}
	
	public static WebDiagramRevision loadWebDiagramRevisionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		WebDiagramRevision[] webDiagramRevisions = listWebDiagramRevisionByQuery(session, condition, orderBy, lockMode);
		if (webDiagramRevisions != null && webDiagramRevisions.length > 0)
			return webDiagramRevisions[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateWebDiagramRevisionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramRevisionByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateWebDiagramRevisionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramRevisionByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The query is built exactly as in queryWebDiagramRevision, but it returns Hibernate's
	 * query.iterate() result instead of a materialised list.
	 */
	public static java.util.Iterator iterateWebDiagramRevisionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramRevision as WebDiagramRevision");
		sb.append(" Where WebDiagramRevision.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	
	public static java.util.Iterator iterateWebDiagramRevisionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramRevision as WebDiagramRevision");
		sb.append(" Where WebDiagramRevision.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("WebDiagramRevision", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The object is only constructed here. It is not persistent until it is passed to save.
	 */
	public static WebDiagramRevision createWebDiagramRevision() {
		return new com.vp.vpserver.server.model.WebDiagramRevision();
	}
	
	/**
	 * The result is true on success. A failure never returns false; it throws PersistentException
	 * instead.
	 */
	public static boolean save(WebDiagramRevision webDiagramRevision) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(webDiagramRevision);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(WebDiagramRevision webDiagramRevision) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(webDiagramRevision);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The revision is first removed from its diagram's revisions collection. This stops the
	 * parent's in-memory set from still holding a deleted object. The revision is then deleted
	 * through the shared manager.
	 */
	public static boolean deleteAndDissociate(WebDiagramRevision webDiagramRevision) throws PersistentException {
		try {
			if (webDiagramRevision.getDiagram() != null) {
				webDiagramRevision.getDiagram().revisions.remove(webDiagramRevision);
			}
			
			return delete(webDiagramRevision);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike the other methods, a failure of session.delete is swallowed and reported as a false
	 * return. A failure while dissociating from the diagram still throws PersistentException.
	 */
	public static boolean deleteAndDissociate(WebDiagramRevision webDiagramRevision, PersistentSession session) throws PersistentException {
		try {
			if (webDiagramRevision.getDiagram() != null) {
				webDiagramRevision.getDiagram().revisions.remove(webDiagramRevision);
			}
			
			try {
				session.delete(webDiagramRevision);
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
	
	/**
	 * The object's state is reloaded from the database through the manager's current session,
	 * overwriting any in-memory changes.
	 */
	public static boolean refresh(WebDiagramRevision webDiagramRevision) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(webDiagramRevision);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The object is detached from the current session, so later changes to it are no longer
	 * tracked by that session.
	 */
	public static boolean evict(WebDiagramRevision webDiagramRevision) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(webDiagramRevision);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * This returns the first element of the criteria's list, or null when the list is null or
	 * empty.
	 */
	public static WebDiagramRevision loadWebDiagramRevisionByCriteria(WebDiagramRevisionCriteria webDiagramRevisionCriteria) {
		WebDiagramRevision[] webDiagramRevisions = listWebDiagramRevisionByCriteria(webDiagramRevisionCriteria);
		if(webDiagramRevisions == null || webDiagramRevisions.length == 0) {
			return null;
		}
		return webDiagramRevisions[0];
	}
	
	/**
	 * A null criteria argument raises NullPointerException here.
	 */
	public static WebDiagramRevision[] listWebDiagramRevisionByCriteria(WebDiagramRevisionCriteria webDiagramRevisionCriteria) {
		return webDiagramRevisionCriteria.listWebDiagramRevision();
	}
}
