/*
 * Reads, queries, saves and deletes WebAssetMeta rows through Hibernate, and limits id lookups and
 * string queries to the organization given by InstanceConfig.getDefaultOrganizationId(). Each
 * overload without a session gets the current session from VPServerDesignPersistentManager and
 * hands off to the overload taking a PersistentSession, so the organization check and the query
 * text exist only in the session versions. Id lookups throw away a row whose orgId differs, while
 * string queries put the orgId test into the HQL Where clause ahead of the caller's condition.
 * Most methods print a failure and rethrow it wrapped in PersistentException; the session form of
 * deleteAndDissociate reports a failed delete as false instead.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class WebAssetMetaDAO {
	public static WebAssetMeta loadWebAssetMetaByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebAssetMetaByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetMeta getWebAssetMetaByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebAssetMetaByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetMeta loadWebAssetMetaByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebAssetMetaByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetMeta getWebAssetMetaByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebAssetMetaByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate's load may return an uninitialized proxy without reading the database; calling
	 * getOrgId below forces the fetch, so an unknown Id comes out of this method as a
	 * PersistentException rather than as null.
	 */
	public static WebAssetMeta loadWebAssetMetaByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			WebAssetMeta webAssetMeta = (WebAssetMeta) session.load(com.vp.vpserver.server.model.WebAssetMeta.class, Integer.valueOf(Id));
			// A row from another organization is reported as null, the same as an absent one; for
			// example, with a default organization of 3, a row whose orgId is 7 gives null.
			if(webAssetMeta!= null && webAssetMeta.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				webAssetMeta = null;
			}
			return webAssetMeta;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike load, Hibernate's get returns null for an unknown Id, so this variant returns null
	 * both for a missing row and for a row of another organization.
	 */
	public static WebAssetMeta getWebAssetMetaByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			WebAssetMeta webAssetMeta = (WebAssetMeta) session.get(com.vp.vpserver.server.model.WebAssetMeta.class, Integer.valueOf(Id));
			if(webAssetMeta!= null && webAssetMeta.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				webAssetMeta = null;
			}
			return webAssetMeta;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the two-argument load, but passes the requested LockMode to Hibernate.
	 */
	public static WebAssetMeta loadWebAssetMetaByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			WebAssetMeta webAssetMeta = (WebAssetMeta) session.load(com.vp.vpserver.server.model.WebAssetMeta.class, Integer.valueOf(Id), lockMode);
			if(webAssetMeta!= null && webAssetMeta.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				webAssetMeta = null;
			}
			return webAssetMeta;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * get with a LockMode; a missing row and a row from another organization both give null.
	 */
	public static WebAssetMeta getWebAssetMetaByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			WebAssetMeta webAssetMeta = (WebAssetMeta) session.get(com.vp.vpserver.server.model.WebAssetMeta.class, Integer.valueOf(Id), lockMode);
			if(webAssetMeta!= null && webAssetMeta.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				webAssetMeta = null;
			}
			return webAssetMeta;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebAssetMeta(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebAssetMeta(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebAssetMeta(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebAssetMeta(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetMeta[] listWebAssetMetaByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebAssetMetaByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetMeta[] listWebAssetMetaByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebAssetMetaByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL of the form From … as WebAssetMeta Where WebAssetMeta.orgId = N, then And
	 * condition, then Order By orderBy. With default organization 2, condition
	 * WebAssetMeta.metaKey = 'size' and orderBy WebAssetMeta.Id, the text ends Where
	 * WebAssetMeta.orgId = 2 And WebAssetMeta.metaKey = 'size' Order By WebAssetMeta.Id; a null
	 * condition or orderBy just drops that clause.
	 */
	public static List queryWebAssetMeta(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Conditions and ordering passed in must refer to the entity through the alias
		// WebAssetMeta declared here.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAssetMeta as WebAssetMeta");
	 // The organization test comes first and the condition is appended without parentheses; since
	 // And binds tighter than Or in HQL, a condition containing Or must be wrapped in parentheses
	 // by the caller to keep the organization test on every row.
	 sb.append(" Where WebAssetMeta.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate returns an empty list, not null, when nothing matches.
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebAssetMeta(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAssetMeta as WebAssetMeta");
	 sb.append(" Where WebAssetMeta.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given to setLockMode must match the as WebAssetMeta alias in the query
			// text; renaming one without the other points the lock at an alias the query does not
			// have.
			query.setLockMode("WebAssetMeta", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetMeta[] listWebAssetMetaByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryWebAssetMeta(session, condition, orderBy);
			// Sizing the target array to the list lets toArray fill it in place; an empty result
			// gives a zero-length array.
			return (WebAssetMeta[]) list.toArray(new WebAssetMeta[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetMeta[] listWebAssetMetaByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryWebAssetMeta(session, condition, orderBy, lockMode);
			return (WebAssetMeta[]) list.toArray(new WebAssetMeta[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetMeta loadWebAssetMetaByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebAssetMetaByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetMeta loadWebAssetMetaByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebAssetMetaByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetMeta loadWebAssetMetaByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Fetches the whole matching list and keeps only the first entry, so orderBy decides which
		// row is returned; no match gives null.
		WebAssetMeta[] webAssetMetas = listWebAssetMetaByQuery(session, condition, orderBy);
		if (webAssetMetas != null && webAssetMetas.length > 0)
			return webAssetMetas[0];
		else
			return null;
	}
	
	public static WebAssetMeta loadWebAssetMetaByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		WebAssetMeta[] webAssetMetas = listWebAssetMetaByQuery(session, condition, orderBy, lockMode);
		if (webAssetMetas != null && webAssetMetas.length > 0)
			return webAssetMetas[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateWebAssetMetaByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebAssetMetaByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateWebAssetMetaByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebAssetMetaByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateWebAssetMetaByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAssetMeta as WebAssetMeta");
	 sb.append(" Where WebAssetMeta.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate loads entities as the iterator advances, so the iterator has to
			// be used up while the session that produced it is still open.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateWebAssetMetaByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAssetMeta as WebAssetMeta");
	 sb.append(" Where WebAssetMeta.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("WebAssetMeta", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Calls no persistence method; pass the instance to save to store it.
	 */
	public static WebAssetMeta createWebAssetMeta() {
		return new com.vp.vpserver.server.model.WebAssetMeta();
	}
	
	/**
	 * Returns true on success and throws on any failure, so false is never returned.
	 */
	public static boolean save(WebAssetMeta webAssetMeta) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(webAssetMeta);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Like save, either returns true or throws.
	 */
	public static boolean delete(WebAssetMeta webAssetMeta) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(webAssetMeta);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the meta from its asset's meta collection before deleting it, so the asset held in
	 * memory no longer lists a deleted row; a meta with no asset goes straight to delete.
	 */
	public static boolean deleteAndDissociate(WebAssetMeta webAssetMeta) throws PersistentException {
		try {
			if (webAssetMeta.getAsset() != null) {
				webAssetMeta.getAsset().meta.remove(webAssetMeta);
			}
			
			return delete(webAssetMeta);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Deletes through the given session rather than the manager; an exception from session.delete
	 * is swallowed and returned as false, while a failure while detaching from the asset is still
	 * thrown as PersistentException.
	 */
	public static boolean deleteAndDissociate(WebAssetMeta webAssetMeta, PersistentSession session) throws PersistentException {
		try {
			if (webAssetMeta.getAsset() != null) {
				webAssetMeta.getAsset().meta.remove(webAssetMeta);
			}
			
			try {
				session.delete(webAssetMeta);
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
	 * Reloads the entity's state from the database through the current session, overwriting any
	 * unsaved changes made to it.
	 */
	public static boolean refresh(WebAssetMeta webAssetMeta) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(webAssetMeta);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the entity from the current session's cache, so that session no longer tracks or
	 * flushes later changes to it.
	 */
	public static boolean evict(WebAssetMeta webAssetMeta) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(webAssetMeta);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when that result is null or
	 * empty; unlike the other lookups it wraps no exception.
	 */
	public static  WebAssetMeta loadWebAssetMetaByCriteria(WebAssetMetaCriteria webAssetMetaCriteria) {
		WebAssetMeta[] webAssetMetas = listWebAssetMetaByCriteria(webAssetMetaCriteria);
		if(webAssetMetas == null || webAssetMetas.length == 0) {
			return null;
		}
		return webAssetMetas[0];
	}
	
	/**
	 * Delegates to the criteria object, which carries its own session and restrictions; a null
	 * criteria throws NullPointerException.
	 */
	public static  WebAssetMeta[] listWebAssetMetaByCriteria(WebAssetMetaCriteria webAssetMetaCriteria) {
		return webAssetMetaCriteria.listWebAssetMeta();
	}
}
