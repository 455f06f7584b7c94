/*
 * Static data-access helpers for WebDiagram entities, each scoped to the organization id from
 * InstanceConfig.getDefaultOrganizationId(). Overloads without a PersistentSession take the
 * current one from VPServerDesignPersistentManager and delegate to the overload that takes a
 * session, passing any LockMode through. Id lookups return the entity only when its orgId equals
 * the default organization id, while the HQL builders put an orgId equality ahead of the caller's
 * condition. Listing wraps queryWebDiagram, and loadWebDiagramByQuery picks the first listed
 * element. Most methods catch any exception, print its stack trace and rethrow it wrapped in
 * PersistentException, so callers see one checked exception type.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class WebDiagramDAO {
	public static WebDiagram loadWebDiagramByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram getWebDiagramByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebDiagramByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram loadWebDiagramByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram getWebDiagramByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebDiagramByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram loadWebDiagramByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// load is used here while the get overloads call session.get; both then run the same
			// organization check before returning.
			WebDiagram diagram = (WebDiagram) session.load(WebDiagram.class, Integer.valueOf(id));
			if(diagram != null) {
				int orgId = diagram.getOrgId();
				// A diagram from another organization is treated as absent: with a default
				// organization id of 5, a row whose orgId is 7 yields null, and the caller gets no
				// hint that the row exists.
				if(orgId == InstanceConfig.getDefaultOrganizationId()) {
					return diagram;
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram getWebDiagramByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			WebDiagram diagram = (WebDiagram) session.get(WebDiagram.class, Integer.valueOf(id));
			// Both a row that get does not find and a row of another organization end at the null
			// return below.
			if(diagram != null) {
				int orgId = diagram.getOrgId();
				if(orgId == InstanceConfig.getDefaultOrganizationId()) {
					return diagram;
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram loadWebDiagramByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			WebDiagram diagram = (WebDiagram) session.load(WebDiagram.class, Integer.valueOf(id), lockMode);
			if(diagram != null) {
				int orgId = diagram.getOrgId();
				// The lock mode only affects the lookup; the organization check after it is the
				// same as in the overloads without a lock.
				if(orgId == InstanceConfig.getDefaultOrganizationId()) {
					return diagram;
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram getWebDiagramByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			WebDiagram diagram = (WebDiagram) session.get(WebDiagram.class, Integer.valueOf(id), lockMode);
			if(diagram != null) {
				int orgId = diagram.getOrgId();
				if(orgId == InstanceConfig.getDefaultOrganizationId()) {
					return diagram;
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebDiagram(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagram(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The locking overloads hand the lock mode to setLockMode on the alias WebDiagram, so it
	 * applies to the rows the query returns.
	 */
	public static List queryWebDiagram(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagram(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram[] listWebDiagramByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram[] listWebDiagramByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebDiagram(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Builds the HQL text; with default organization id 5, condition WebDiagram.name = 'x' and
		// orderBy WebDiagram.createAt desc, it yields From com.vp.vpserver.server.model.WebDiagram
		// as WebDiagram Where WebDiagram.orgId = 5 And WebDiagram.name = 'x' Order By
		// WebDiagram.createAt desc.
		StringBuffer sb = new StringBuffer("From ").append("com.vp.vpserver.server.model.WebDiagram").append(" as WebDiagram");
		sb.append(" Where WebDiagram.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			// The condition is inserted as raw HQL and must refer to properties through the alias
			// WebDiagram; since And binds tighter than Or, a condition containing Or needs its own
			// parentheses, or only its first branch is limited to the organization.
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			// A null orderBy leaves the order to the database, so which row comes first is then
			// not fixed.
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
	
	public static List queryWebDiagram(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ").append("com.vp.vpserver.server.model.WebDiagram").append(" as WebDiagram");
		sb.append(" Where WebDiagram.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The first argument must match the alias declared in the From clause above, so the
			// two have to be changed together.
			query.setLockMode("WebDiagram", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram[] listWebDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryWebDiagram(session, condition, orderBy);
			// Passing a WebDiagram array of exactly the list size makes toArray fill and return
			// that array, so the cast succeeds; an empty result gives an empty array, not null.
			return (WebDiagram[]) list.toArray(new WebDiagram[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram[] listWebDiagramByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryWebDiagram(session, condition, orderBy, lockMode);
			return (WebDiagram[]) list.toArray(new WebDiagram[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram loadWebDiagramByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram loadWebDiagramByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram loadWebDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The whole result list is fetched and only its first element kept, so orderBy decides
		// which diagram is returned; no match gives null.
		WebDiagram[] webDiagrams = listWebDiagramByQuery(session, condition, orderBy);
		if(webDiagrams != null && webDiagrams.length > 0)
			return webDiagrams[0];
		else
			return null;
	}
	
	public static WebDiagram loadWebDiagramByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		WebDiagram[] webDiagrams = listWebDiagramByQuery(session, condition, orderBy, lockMode);
		if(webDiagrams != null && webDiagrams.length > 0)
			return webDiagrams[0];
		else
			return null;
	}
	
	public static Iterator iterateWebDiagramByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateWebDiagramByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateWebDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ").append("com.vp.vpserver.server.model.WebDiagram").append(" as WebDiagram");
		sb.append(" Where WebDiagram.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate first selects identifiers and loads each entity as the iterator
			// reaches it, so the session must stay open while the iterator is consumed.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateWebDiagramByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ").append("com.vp.vpserver.server.model.WebDiagram").append(" as WebDiagram");
		sb.append(" Where WebDiagram.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias coupling as in queryWebDiagram with a lock mode.
			query.setLockMode("WebDiagram", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagram createWebDiagram() {
		return new WebDiagram();
	}
	
	/**
	 * save, delete, refresh and evict each return true or throw; none of them returns false.
	 */
	public static boolean save(WebDiagram webDiagram) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(webDiagram);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(WebDiagram webDiagram) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(webDiagram);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean deleteAndDissociate(WebDiagram webDiagram) throws PersistentException {
		try {
			// Each revision's diagram reference is cleared before the diagram is deleted, so no
			// revision is left pointing at the removed diagram.
			WebDiagramRevision[] lRevisions = webDiagram.revisions.toArray();
			for(int i = 0; i < lRevisions.length; i++) {
				lRevisions[i].setDiagram(null);
			}
			return delete(webDiagram);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same dissociation, but the delete goes through the given session rather than the manager's
	 * deleteObject.
	 */
	public static boolean deleteAndDissociate(WebDiagram webDiagram, PersistentSession session) throws PersistentException {
		try {
			WebDiagramRevision[] lRevisions = webDiagram.revisions.toArray();
			for(int i = 0; i < lRevisions.length; i++) {
				lRevisions[i].setDiagram(null);
			}
			try {
				session.delete(webDiagram);
				return true;
			} catch (Exception e) {
				
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(WebDiagram webDiagram) throws PersistentException {
		try {
			// Re-reads the diagram's state from the database through the manager's current
			// session, replacing its in-memory values.
			VPServerDesignPersistentManager.instance().getSession().refresh(webDiagram);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(WebDiagram webDiagram) throws PersistentException {
		try {
			// Detaches the diagram from the current session, so later changes to it are not
			// flushed by that session.
			VPServerDesignPersistentManager.instance().getSession().evict(webDiagram);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lists every match and keeps the first; a null or empty array yields null.
	 */
	public static WebDiagram loadWebDiagramByCriteria(WebDiagramCriteria webDiagramCriteria) {
		WebDiagram[] webDiagrams = listWebDiagramByCriteria(webDiagramCriteria);
		if(webDiagrams == null || webDiagrams.length == 0) {
			return null;
		}
		return webDiagrams[0];
	}
	
	/**
	 * All filtering and execution is left to the criteria object passed in.
	 */
	public static WebDiagram[] listWebDiagramByCriteria(WebDiagramCriteria webDiagramCriteria) {
		return webDiagramCriteria.listWebDiagram();
	}
}
