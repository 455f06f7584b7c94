/*
 * Static data-access helpers for WebDiagramPage records that confine every lookup to the default
 * organization id from InstanceConfig. The by-id methods fetch the row and return null when its
 * orgId differs. The query methods start their HQL with a Where clause on orgId, then append the
 * caller's condition and ordering. Each overload without a session argument takes the session from
 * the VPServerDesignPersistentManager singleton and delegates to its session-taking twin, and
 * LockMode variants pass the lock through unchanged. Failures are printed and rethrown inside a
 * PersistentException, so an outer overload can wrap a PersistentException already thrown by the
 * inner one.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class WebDiagramPageDAO {
	public static WebDiagramPage loadWebDiagramPageByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPageByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the load form except that session.get is used underneath; the session overloads show
	 * how the two differ on a missing id.
	 */
	public static WebDiagramPage getWebDiagramPageByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebDiagramPageByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPage loadWebDiagramPageByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPageByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPage getWebDiagramPageByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebDiagramPageByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Resolves the id with session.load, which under Hibernate semantics need not read the row at
	 * once. The getOrgId call then forces the read, so a missing id surfaces as an exception
	 * wrapped in PersistentException rather than as null.
	 */
	public static WebDiagramPage loadWebDiagramPageByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			WebDiagramPage webDiagramPage = (WebDiagramPage) session.load(com.vp.vpserver.server.model.WebDiagramPage.class, Integer.valueOf(id));
			// A row owned by another organization is reported as null instead of being returned,
			// which hides it from this instance.
			if(null != webDiagramPage && webDiagramPage.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				webDiagramPage = null;
			
			return webDiagramPage;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses session.get, which returns null when no row has this id, so null here means either no
	 * such row or a row owned by another organization.
	 */
	public static WebDiagramPage getWebDiagramPageByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			WebDiagramPage webDiagramPage = (WebDiagramPage) session.get(com.vp.vpserver.server.model.WebDiagramPage.class, Integer.valueOf(id));
			// For example, if the default organization id is 1, an id whose row has orgId 2 yields
			// null, exactly as an id with no row at all.
			if(null != webDiagramPage && webDiagramPage.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				webDiagramPage = null;
			
			return webDiagramPage;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same organization filter as the two-argument form; the lock mode is applied when the row is
	 * read.
	 */
	public static WebDiagramPage loadWebDiagramPageByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			WebDiagramPage webDiagramPage = (WebDiagramPage) session.load(com.vp.vpserver.server.model.WebDiagramPage.class, Integer.valueOf(id), lockMode);
			if(null != webDiagramPage && webDiagramPage.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				webDiagramPage = null;
			
			return webDiagramPage;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPage getWebDiagramPageByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			WebDiagramPage webDiagramPage = (WebDiagramPage) session.get(com.vp.vpserver.server.model.WebDiagramPage.class, Integer.valueOf(id), lockMode);
			if(null != webDiagramPage && webDiagramPage.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				webDiagramPage = null;
			
			return webDiagramPage;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Condition and orderBy are HQL fragments that refer to the entity through the alias
	 * WebDiagramPage, the alias declared in the From clause built below.
	 */
	public static List queryWebDiagramPage(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagramPage(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebDiagramPage(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagramPage(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPage[] listWebDiagramPageByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramPageByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPage[] listWebDiagramPageByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramPageByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL in a fixed order: entity and alias, the organization filter, the caller's
	 * condition joined with And, then Order By. For example, with default organization 1,
	 * condition "WebDiagramPage.name = 'A'" and orderBy "WebDiagramPage.Id" give From
	 * com.vp.vpserver.server.model.WebDiagramPage as WebDiagramPage Where WebDiagramPage.orgId = 1
	 * And WebDiagramPage.name = 'A' Order By WebDiagramPage.Id.
	 */
	public static List queryWebDiagramPage(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPage as WebDiagramPage");
		sb.append(" Where WebDiagramPage.orgId = " + InstanceConfig.getDefaultOrganizationId());
		
		// A null condition leaves only the organization filter, so every page of the default
		// organization matches. An empty string is not treated as null: it leaves the query ending
		// in And, and createQuery then fails with an exception that is wrapped below. An empty
		// orderBy ends the query the same way.
		if (condition != null)
			sb.append(" And ").append(condition);
		
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// list() runs the query at once and loads every matching row into memory.
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebDiagramPage(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPage as WebDiagramPage");
		sb.append(" Where WebDiagramPage.orgId = " + InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given here must match the alias WebDiagramPage declared in the From clause
			// for the lock to apply to the selected pages.
			query.setLockMode("WebDiagramPage", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPage[] listWebDiagramPageByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List webDiagramPageList = queryWebDiagramPage(session, condition, orderBy);
			// Copies the result into a typed array sized exactly to the list; an empty result
			// gives a zero-length array.
			return (WebDiagramPage[]) webDiagramPageList.toArray(new WebDiagramPage[webDiagramPageList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPage[] listWebDiagramPageByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List webDiagramPageList = queryWebDiagramPage(session, condition, orderBy, lockMode);
			return (WebDiagramPage[]) webDiagramPageList.toArray(new WebDiagramPage[webDiagramPageList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPage loadWebDiagramPageByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPageByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPage loadWebDiagramPageByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPageByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the full result list, or null when nothing matches. All
	 * matching rows are still fetched, and without an orderBy the database decides which row comes
	 * first.
	 */
	public static WebDiagramPage loadWebDiagramPageByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		WebDiagramPage[] webDiagramPages = listWebDiagramPageByQuery(session, condition, orderBy);
		if (webDiagramPages != null && webDiagramPages.length > 0)
			return webDiagramPages[0];
		else
			return null;
	}
	
	public static WebDiagramPage loadWebDiagramPageByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		WebDiagramPage[] webDiagramPages = listWebDiagramPageByQuery(session, condition, orderBy, lockMode);
		if (webDiagramPages != null && webDiagramPages.length > 0)
			return webDiagramPages[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateWebDiagramPageByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramPageByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateWebDiagramPageByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramPageByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateWebDiagramPageByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPage as WebDiagramPage");
		sb.append(" Where WebDiagramPage.orgId = " + InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// iterate() returns an iterator instead of a list. With Hibernate it fetches
			// identifiers first and loads each page as it is reached, so the session must stay
			// open until iteration finishes.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateWebDiagramPageByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPage as WebDiagramPage");
		sb.append(" Where WebDiagramPage.orgId = " + InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// As in the locked list query, this alias must match the one declared in the From
			// clause.
			query.setLockMode("WebDiagramPage", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only creates the object in memory; nothing reaches the database until it is passed to save.
	 */
	public static WebDiagramPage createWebDiagramPage() {
		return new com.vp.vpserver.server.model.WebDiagramPage();
	}
	
	/**
	 * The true result is fixed here and in delete, refresh and evict: a failure never returns
	 * false but arrives as PersistentException.
	 */
	public static boolean save(WebDiagramPage webDiagramPage) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(webDiagramPage);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(WebDiagramPage webDiagramPage) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(webDiagramPage);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the page's state from the database into this instance through the shared session,
	 * replacing unsaved in-memory changes.
	 */
	public static boolean refresh(WebDiagramPage webDiagramPage) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(webDiagramPage);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the instance from the shared session, so later changes to it are no longer tracked
	 * by that session.
	 */
	public static boolean evict(WebDiagramPage webDiagramPage) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(webDiagramPage);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria result, or null when the array is null or empty.
	 * Unlike the other lookups, this method and listWebDiagramPageByCriteria declare no
	 * PersistentException and add no organization filter of their own.
	 */
	public static WebDiagramPage loadWebDiagramPageByCriteria(WebDiagramPageCriteria webDiagramPageCriteria) {
		WebDiagramPage[] webDiagramPages = listWebDiagramPageByCriteria(webDiagramPageCriteria);
		if(webDiagramPages == null || webDiagramPages.length == 0) {
			return null;
		}
		return webDiagramPages[0];
	}
	
	/**
	 * A null criteria argument throws NullPointerException.
	 */
	public static WebDiagramPage[] listWebDiagramPageByCriteria(WebDiagramPageCriteria webDiagramPageCriteria) {
		return webDiagramPageCriteria.listWebDiagramPage();
	}
}
