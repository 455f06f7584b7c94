/*
 * Reads, queries, saves and deletes WebDiagramRef rows, and every read is limited to
 * InstanceConfig's default organization. Fetches by id check the row's orgId after loading and
 * return null for a row from another organization. HQL queries put "WebDiagramRef.orgId =
 * <default>" in front of the caller's condition. Criteria lookups rely on the criteria class to
 * add the same filter. Overloads without a session take the current one from
 * VPServerDesignPersistentManager, so they act on shared session state. Any exception is printed
 * and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class WebDiagramRefDAO {

	/**
	 * Each session-less overload only fetches the manager's current session and delegates, so its
	 * result and behaviour match the overload that takes a session.
	 */
	public static WebDiagramRef loadWebDiagramRefByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramRefByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebDiagramRef getWebDiagramRefByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebDiagramRefByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebDiagramRef loadWebDiagramRefByORMID(int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramRefByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebDiagramRef getWebDiagramRefByORMID(int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebDiagramRefByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses Hibernate load, which may return an uninitialized proxy; calling getOrgId on it forces
	 * the select, so a missing id surfaces here as an exception wrapped in PersistentException
	 * rather than as null.
	 */
	public static WebDiagramRef loadWebDiagramRefByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			WebDiagramRef webDiagramRef = (WebDiagramRef) session.load(WebDiagramRef.class, new Integer(id));
			// A row owned by a different organization is reported as null, so callers cannot tell
			// it apart from a row that does not exist (through get).
			if(webDiagramRef != null && (webDiagramRef.getOrgId() != InstanceConfig.getDefaultOrganizationId())){
				webDiagramRef = null;
			}
			return webDiagramRef;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses Hibernate get, which returns null for a missing id; the null check keeps that case from
	 * reaching getOrgId.
	 */
	public static WebDiagramRef getWebDiagramRefByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			WebDiagramRef webDiagramRef = (WebDiagramRef) session.get(com.vp.vpserver.server.model.WebDiagramRef.class, new Integer(id));
			if(webDiagramRef != null && (webDiagramRef.getOrgId() != InstanceConfig.getDefaultOrganizationId())){
				webDiagramRef = null;
			}
			return webDiagramRef;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same as the two-argument load, but the row is read under the given lock mode; the
	 * organization check still applies after locking.
	 */
	public static WebDiagramRef loadWebDiagramRefByORMID(PersistentSession session, int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			WebDiagramRef webDiagramRef = (WebDiagramRef) session.load(WebDiagramRef.class, new Integer(id), lockMode);
			if(webDiagramRef != null && (webDiagramRef.getOrgId() != InstanceConfig.getDefaultOrganizationId())){
				webDiagramRef = null;
			}
			return webDiagramRef;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebDiagramRef getWebDiagramRefByORMID(PersistentSession session, int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			WebDiagramRef webDiagramRef = (WebDiagramRef) session.get(com.vp.vpserver.server.model.WebDiagramRef.class, new Integer(id), lockMode);
			if(webDiagramRef != null && (webDiagramRef.getOrgId() != InstanceConfig.getDefaultOrganizationId())){
				webDiagramRef = null;
			}
			return webDiagramRef;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryWebDiagramRef(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagramRef(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryWebDiagramRef(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagramRef(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramRef[] listWebDiagramRefByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramRefByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebDiagramRef[] listWebDiagramRefByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramRefByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds HQL in which the caller's condition and orderBy are raw fragments that must use the
	 * alias WebDiagramRef. For example, with default organization 5, condition
	 * "WebDiagramRef.documentType = 'a'" and orderBy "WebDiagramRef.Id" give "From
	 * com.vp.vpserver.server.model.WebDiagramRef as WebDiagramRef Where WebDiagramRef.orgId = 5
	 * And WebDiagramRef.documentType = 'a' Order By WebDiagramRef.Id".
	 */
	public static List queryWebDiagramRef(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramRef as WebDiagramRef");
		sb.append(" Where ").append("WebDiagramRef.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null){
			// The condition is appended without parentheses, so a condition that contains Or must
			// bracket itself to stay inside the organization filter.
			sb.append(" And ").append(condition);
		}
		if(orderBy != null){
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

	public static List queryWebDiagramRef(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramRef as WebDiagramRef");
		sb.append(" Where ").append("WebDiagramRef.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null){
			sb.append(" And ").append(condition);
		}
		if(orderBy != null){
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The alias passed here must match the "as WebDiagramRef" alias in the query string,
			// or the lock mode does not apply to the selected rows.
			query.setLockMode("WebDiagramRef", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Converts the query's list into a typed array; a query with no matches gives an empty array,
	 * not null.
	 */
	public static WebDiagramRef[] listWebDiagramRefByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List webDiagramRefList = queryWebDiagramRef(session, condition, orderBy);
			return (WebDiagramRef[]) webDiagramRefList.toArray(new WebDiagramRef[webDiagramRefList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramRef[] listWebDiagramRefByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			List webDiagramRefList = queryWebDiagramRef(session, condition, orderBy, lockMode);
			return (WebDiagramRef[]) webDiagramRefList.toArray(new WebDiagramRef[webDiagramRefList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebDiagramRef loadWebDiagramRefByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramRefByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebDiagramRef loadWebDiagramRefByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramRefByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row of the filtered, ordered result or null when there is none, so orderBy
	 * decides which row wins when several match.
	 */
	public static WebDiagramRef loadWebDiagramRefByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		WebDiagramRef[] webDiagramRefs = listWebDiagramRefByQuery(session, condition, orderBy);
		if(webDiagramRefs != null && webDiagramRefs.length > 0) {
			return webDiagramRefs[0];
		} else {
			return null;
		}
	}
	
	public static WebDiagramRef loadWebDiagramRefByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		WebDiagramRef[] webDiagramRefs = listWebDiagramRefByQuery(session, condition, orderBy, lockMode);
		if(webDiagramRefs != null && webDiagramRefs.length > 0) {
			return webDiagramRefs[0];
		} else {
			return null;
		}
	}

	public static java.util.Iterator iterateWebDiagramRefByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramRefByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateWebDiagramRefByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramRefByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Hibernate iterate first selects identifiers and loads each entity as the iterator advances,
	 * so the session must stay open while the iterator is used.
	 */
	public static java.util.Iterator iterateWebDiagramRefByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramRef as WebDiagramRef");
		sb.append(" Where ").append("WebDiagramRef.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null){
			sb.append(" And ").append(condition);
		}
		if(orderBy != null){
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

	public static java.util.Iterator iterateWebDiagramRefByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramRef as WebDiagramRef");
		sb.append(" Where ").append("WebDiagramRef.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null){
			sb.append(" And ").append(condition);
		}
		if(orderBy != null){
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("WebDiagramRef", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The new instance is not persistent until it is passed to save; its constructor, not shown
	 * here, decides its initial orgId.
	 */
	public static WebDiagramRef createWebDiagramRef() {
		return new WebDiagramRef();
	}

	/**
	 * Returns true or throws; it never returns false.
	 */
	public static boolean save(WebDiagramRef webDiagramRef) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(webDiagramRef);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(WebDiagramRef webDiagramRef) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(webDiagramRef);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the reference from its owning WebAsset's collection before deleting, so the
	 * in-memory set does not keep an element whose row is gone.
	 */
	public static boolean deleteAndDissociate(WebDiagramRef webDiagramRef) throws PersistentException {
		try {
			if (webDiagramRef.getWebAsset() != null) {
				webDiagramRef.getWebAsset().webDiagramRef.remove(webDiagramRef);
			}
			
			return delete(webDiagramRef);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Unlike the single-argument form, a failure in session.delete is not printed or rethrown; it
	 * is reported only as a false result. Only a failure while detaching from the WebAsset becomes
	 * a PersistentException.
	 */
	public static boolean deleteAndDissociate(WebDiagramRef webDiagramRef, org.orm.PersistentSession session) throws PersistentException {
		try {
			if (webDiagramRef.getWebAsset() != null) {
				webDiagramRef.getWebAsset().webDiagramRef.remove(webDiagramRef);
			}
			
			try {
				session.delete(webDiagramRef);
				return true;
			} catch(Exception e) {
			}
			
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Re-reads the row into the given object in the current session, overwriting any unsaved
	 * changes to its fields.
	 */
	public static boolean refresh(WebDiagramRef webDiagramRef) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(webDiagramRef);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the object from the current session; later changes to it are no longer tracked or
	 * flushed.
	 */
	public static boolean evict(WebDiagramRef webDiagramRef) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(webDiagramRef);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The organization filter here comes from the criteria object, which adds the orgId condition
	 * when it is built; an empty result gives null.
	 */
	public static WebDiagramRef loadWebDiagramRefByCriteria(WebDiagramRefCriteria webDiagramRefCriteria) {
		WebDiagramRef[] webDiagramRefs = listWebDiagramRefByCriteria(webDiagramRefCriteria);
		if(webDiagramRefs == null || webDiagramRefs.length == 0) {
			return null;
		}
		return webDiagramRefs[0];
	}

	public static WebDiagramRef[] listWebDiagramRefByCriteria(WebDiagramRefCriteria webDiagramRefCriteria) {
		return webDiagramRefCriteria.listWebDiagramRef();
	}
}
