/*
 * Reads and writes WebDocumentLog rows through the ORM session, and keeps every id lookup and HQL
 * query within the configured default organization. Each overload without a session argument gets
 * the manager's current session and hands off to the matching overload that takes one. The
 * organization check and the query text are therefore built only in the session-taking versions.
 * The list, load and iterate variants all rest on the same HQL string, which starts with the orgId
 * restriction and then appends the caller's where and order fragments. Failures are printed and
 * rethrown as a PersistentException that wraps the cause.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class WebDocumentLogDAO {
	/**
	 * Gets the manager's current session and passes it on. Because the catch takes any Exception,
	 * a PersistentException thrown by the delegate is printed a second time and wrapped in another
	 * PersistentException. The same holds for every session-less overload below.
	 */
	public static WebDocumentLog loadWebDocumentLogByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebDocumentLogDAO.loadWebDocumentLogByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	public static WebDocumentLog getWebDocumentLogByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebDocumentLogDAO.getWebDocumentLogByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	public static WebDocumentLog loadWebDocumentLogByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebDocumentLogDAO.loadWebDocumentLogByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	public static WebDocumentLog getWebDocumentLogByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebDocumentLogDAO.getWebDocumentLogByORMID(session, id, lockMode);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	/**
	 * A row that exists but belongs to another organization comes back as null, the same as a
	 * missing id, so callers cannot tell the two cases apart. The three overloads that follow
	 * apply the same check after their own lookups.
	 */
	public static WebDocumentLog loadWebDocumentLogByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			WebDocumentLog webDocumentLog = (WebDocumentLog) session.load(WebDocumentLog.class, Integer.valueOf(id));
			// For example, with a default organization id of 3, a row whose orgId is 3 is returned
			// and a row whose orgId is 5 becomes null.
			return (webDocumentLog == null || webDocumentLog.getOrgId() == InstanceConfig.getDefaultOrganizationId()) ? webDocumentLog : null;
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	public static WebDocumentLog getWebDocumentLogByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			WebDocumentLog webDocumentLog = (WebDocumentLog) session.get(WebDocumentLog.class, Integer.valueOf(id));
			return (webDocumentLog == null || webDocumentLog.getOrgId() == InstanceConfig.getDefaultOrganizationId()) ? webDocumentLog : null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 	
	}
	
	public static WebDocumentLog loadWebDocumentLogByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			WebDocumentLog webDocumentLog = (WebDocumentLog) session.load(WebDocumentLog.class, Integer.valueOf(id), lockMode);
			return (webDocumentLog == null || webDocumentLog.getOrgId() == InstanceConfig.getDefaultOrganizationId()) ? webDocumentLog : null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDocumentLog getWebDocumentLogByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			WebDocumentLog webDocumentLog = (WebDocumentLog) session.get(WebDocumentLog.class, Integer.valueOf(id), lockMode);
			return (webDocumentLog == null || webDocumentLog.getOrgId() == InstanceConfig.getDefaultOrganizationId()) ? webDocumentLog : null;
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	/**
	 * The session-less query forms only supply the current session. The HQL is built by the
	 * session-taking overloads further down.
	 */
	public static List queryWebDocumentLog(String where, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebDocumentLogDAO.queryWebDocumentLog(session, where, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	public static List queryWebDocumentLog(String where, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebDocumentLogDAO.queryWebDocumentLog(session, where, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	public static WebDocumentLog[] listWebDocumentLogByQuery(String where, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebDocumentLogDAO.listWebDocumentLogByQuery(session, where, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	public static WebDocumentLog[] listWebDocumentLogByQuery(String where, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebDocumentLogDAO.listWebDocumentLogByQuery(session, where, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	/**
	 * where and orderBy are appended verbatim as HQL fragments, so they must name properties
	 * through the alias WebDocumentLog. Passing null for either one leaves that clause out.
	 */
	public static List queryWebDocumentLog(PersistentSession session, String where, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDocumentLog as WebDocumentLog");
		sb.append(" Where WebDocumentLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// With a default id of 3, where "WebDocumentLog.deleted = false" and orderBy
		// "WebDocumentLog.logAt desc", the text becomes From
		// com.vp.vpserver.server.model.WebDocumentLog as WebDocumentLog Where WebDocumentLog.orgId
		// = 3 And WebDocumentLog.deleted = false Order By WebDocumentLog.logAt desc.
		if (where != null) sb.append(" And ").append(where);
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
	 * Builds the same HQL as the unlocked form and also sets a lock mode on the rows the query
	 * returns.
	 */
	public static List queryWebDocumentLog(PersistentSession session, String where, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDocumentLog as WebDocumentLog");
		sb.append(" Where WebDocumentLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (where != null) sb.append(" And ").append(where);
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate sets lock modes per query alias, so this string must match the alias
			// declared in the From clause. Renaming one without the other leaves the lock off the
			// WebDocumentLog rows.
			query.setLockMode("WebDocumentLog", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	/**
	 * Runs the unlocked query and copies the list into an array sized to it. When nothing matches,
	 * the result is an empty array, not null.
	 */
	public static WebDocumentLog[] listWebDocumentLogByQuery(PersistentSession session, String where, String orderBy ) throws PersistentException {
		try {
			List webDocumentLogList = WebDocumentLogDAO.queryWebDocumentLog(session, where, orderBy);
			return (WebDocumentLog[]) webDocumentLogList.toArray(new WebDocumentLog[webDocumentLogList.size()]);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	public static WebDocumentLog[] listWebDocumentLogByQuery(PersistentSession session, String where, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List webDocumentLogList = WebDocumentLogDAO.queryWebDocumentLog(session, where, orderBy, lockMode);
			return (WebDocumentLog[]) webDocumentLogList.toArray(new WebDocumentLog[webDocumentLogList.size()]);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	public static WebDocumentLog loadWebDocumentLogByQuery(String where, String orderBy ) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebDocumentLogDAO.loadWebDocumentLogByQuery(session, where, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDocumentLog loadWebDocumentLogByQuery(String where, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebDocumentLogDAO.loadWebDocumentLogByQuery(session, where, orderBy, lockMode);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	/**
	 * Returns the first row in query order, or null when nothing matches. No maximum is set on the
	 * query, so every matching row is still loaded before the others are dropped.
	 */
	public static WebDocumentLog loadWebDocumentLogByQuery(PersistentSession session, String where, String orderBy) throws PersistentException {
		WebDocumentLog[] webDocumentLogs = WebDocumentLogDAO.listWebDocumentLogByQuery(session, where, orderBy);
		return (webDocumentLogs != null && webDocumentLogs.length > 0) ? webDocumentLogs[0] : null;
	}
	
	public static WebDocumentLog loadWebDocumentLogByQuery(PersistentSession session, String where, String orderBy, LockMode lockMode) throws PersistentException {
		WebDocumentLog[] webDocumentLogs = WebDocumentLogDAO.listWebDocumentLogByQuery(session, where, orderBy, lockMode);
		return (webDocumentLogs != null && webDocumentLogs.length > 0) ? webDocumentLogs[0] : null;
	}
	
	public static java.util.Iterator iterateWebDocumentLogByQuery(String where, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebDocumentLogDAO.iterateWebDocumentLogByQuery(session, where, orderBy);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	public static java.util.Iterator iterateWebDocumentLogByQuery(String where, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebDocumentLogDAO.iterateWebDocumentLogByQuery(session, where, orderBy, lockMode);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	/**
	 * Hibernate's iterate fetches the matching identifiers first and loads each entity when the
	 * iterator reaches it. The session must therefore stay open until iteration is finished.
	 */
	public static java.util.Iterator iterateWebDocumentLogByQuery(PersistentSession session, String where, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDocumentLog as WebDocumentLog");
		sb.append(" Where WebDocumentLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (where != null) sb.append(" And ").append(where);
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	public static java.util.Iterator iterateWebDocumentLogByQuery(PersistentSession session, String where, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDocumentLog as WebDocumentLog");
		sb.append(" Where WebDocumentLog.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (where != null) sb.append(" And ").append(where);
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("WebDocumentLog", lockMode);
			return query.iterate();
		}
		catch (Exception e){
			e.printStackTrace();
			throw new PersistentException(e);
		} 
	}
	
	/**
	 * Only builds the object in memory; nothing is stored until save is called with it.
	 */
	public static WebDocumentLog createWebDocumentLog() {
		return new WebDocumentLog();
	}
	
	/**
	 * Storage is left to the manager's saveObject. The method returns true whenever it returns at
	 * all, because every failure becomes a PersistentException; delete below works the same way.
	 */
	public static boolean save(WebDocumentLog webDocumentLog) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(webDocumentLog);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(WebDocumentLog webDocumentLog) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(webDocumentLog);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * refresh and evict act on the manager's current session, not on a session passed in by the
	 * caller.
	 */
	public static boolean refresh(WebDocumentLog webDocumentLog) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(webDocumentLog);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(WebDocumentLog webDocumentLog) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(webDocumentLog);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike the HQL loaders, this neither catches nor wraps exceptions. Any organization
	 * restriction comes from the criteria object rather than from this class.
	 */
	public static WebDocumentLog loadWebDocumentLogByCriteria(WebDocumentLogCriteria webDocumentLogCriteria) {
		WebDocumentLog[] webDocumentLogs = listWebDocumentLogByCriteria(webDocumentLogCriteria);
		if (webDocumentLogs == null || webDocumentLogs.length == 0) {
			return null;
		}
		return webDocumentLogs[0];
	}
	
	/**
	 * A null criteria argument throws NullPointerException here.
	 */
	public static WebDocumentLog[] listWebDocumentLogByCriteria(WebDocumentLogCriteria webDocumentLogCriteria) {
		return webDocumentLogCriteria.listWebDocumentLog();
	}
}
