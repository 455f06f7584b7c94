/*
 * Static data access for WebAssetTags rows, limited to the organization returned by
 * InstanceConfig.getDefaultOrganizationId(). Each overload without a session gets the current
 * session from VPServerDesignPersistentManager and hands off to the matching overload that takes a
 * PersistentSession, which does the real work. Id lookups return null for a row from another
 * organization. HQL queries put an orgId filter ahead of the caller's condition and ordering, and
 * the list, first-row and iterator forms all build on that same query text. Writes, refresh and
 * evict go through the same manager and session, and most failures are printed and rethrown as
 * PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class WebAssetTagsDAO {
	/**
	 * Reads by id through session.load; the organization check is done in the session overload
	 * this delegates to.
	 */
	public static WebAssetTags loadWebAssetTagsByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebAssetTagsDAO.loadWebAssetTagsByORMID(session, id);
		}
		catch (Exception e) {
			// Any failure, including one the delegate has already wrapped, is printed and rethrown
			// as PersistentException, so callers handle only that checked type.
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the load overload but uses session.get; the delegate returns null both for a missing
	 * id and for a row owned by another organization.
	 */
	public static WebAssetTags getWebAssetTagsByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebAssetTagsDAO.getWebAssetTagsByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is passed on to the session, so the row is read under that lock.
	 */
	public static WebAssetTags loadWebAssetTagsByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebAssetTagsDAO.loadWebAssetTagsByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTags getWebAssetTagsByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebAssetTagsDAO.getWebAssetTagsByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTags loadWebAssetTagsByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			WebAssetTags tag = (WebAssetTags) session.load(com.vp.vpserver.server.model.WebAssetTags.class, Integer.valueOf(id));
			// The row is returned only when it is absent or owned by the default organization;
			// otherwise null is returned, so callers cannot tell a foreign row from a missing one.
			// Example: with default org 1, id 7 stored with orgId 2 yields null.
			if (tag == null || tag.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return tag;
			else
				return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTags getWebAssetTagsByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			WebAssetTags tag = (WebAssetTags) session.get(com.vp.vpserver.server.model.WebAssetTags.class, Integer.valueOf(id));
			if (tag == null || tag.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return tag;
			else
				return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTags loadWebAssetTagsByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		
		try {
			WebAssetTags tag = (WebAssetTags) session.load(com.vp.vpserver.server.model.WebAssetTags.class, Integer.valueOf(id), lockMode);
			if (tag == null || tag.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return tag;
			else
				return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTags getWebAssetTagsByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// The lock is requested as part of the read, before the org check, so a row from
			// another organization can still be locked even though null is returned.
			WebAssetTags tag = (WebAssetTags) session.get(com.vp.vpserver.server.model.WebAssetTags.class, Integer.valueOf(id), lockMode);
			if (tag == null || tag.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return tag;
			else 
				return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a raw List of WebAssetTags entities from the current session. Both condition and
	 * orderBy are HQL fragments, and null leaves a fragment out.
	 */
	public static List queryWebAssetTags(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebAssetTagsDAO.queryWebAssetTags(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebAssetTags(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebAssetTagsDAO.queryWebAssetTags(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of queryWebAssetTags; an empty result gives a zero-length array, not null.
	 */
	public static WebAssetTags[] listWebAssetTagsByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebAssetTagsDAO.listWebAssetTagsByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTags[] listWebAssetTagsByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebAssetTagsDAO.listWebAssetTagsByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebAssetTags(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias WebAssetTags is used by the org filter, by setLockMode in the locking
		// overloads, and by caller conditions that refer to properties.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAssetTags as WebAssetTags");
		// The org filter comes first and the caller's condition is joined with And. Because And
		// binds tighter than Or, a condition with a top-level Or needs its own parentheses to stay
		// inside the filter. Example: default org 3, condition "WebAssetTags.tag.Id = 5" and
		// orderBy "WebAssetTags.Id" give "From com.vp.vpserver.server.model.WebAssetTags as
		// WebAssetTags Where WebAssetTags.orgId = 3 And WebAssetTags.tag.Id = 5 Order By
		// WebAssetTags.Id".
		sb.append(" Where WebAssetTags.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	
	public static List queryWebAssetTags(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAssetTags as WebAssetTags");
		sb.append(" Where WebAssetTags.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given here must match the one declared in the query text above.
			query.setLockMode("WebAssetTags", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTags[] listWebAssetTagsByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			// Reuses the org-filtered query, so the array holds only rows from the default
			// organization.
			List list = WebAssetTagsDAO.queryWebAssetTags(session, condition, orderBy);
			return (WebAssetTags[]) list.toArray(new WebAssetTags[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTags[] listWebAssetTagsByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {		
		try {
			List list = WebAssetTagsDAO.queryWebAssetTags(session, condition, orderBy, lockMode);
			return (WebAssetTags[]) list.toArray(new WebAssetTags[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTags loadWebAssetTagsByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebAssetTagsDAO.loadWebAssetTagsByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTags loadWebAssetTagsByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebAssetTagsDAO.loadWebAssetTagsByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTags loadWebAssetTagsByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Builds the full result list and returns its first element, so orderBy decides which row
		// is returned; an empty result gives null.
		WebAssetTags[] webAssetTagss = WebAssetTagsDAO.listWebAssetTagsByQuery(session, condition, orderBy);
		if (webAssetTagss != null && webAssetTagss.length > 0)
			return webAssetTagss[0];
		else
			return null;
	}
	
	public static WebAssetTags loadWebAssetTagsByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		WebAssetTags[] webAssetTagss = WebAssetTagsDAO.listWebAssetTagsByQuery(session, condition, orderBy, lockMode);
		if (webAssetTagss != null && webAssetTagss.length > 0)
			return webAssetTagss[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateWebAssetTagsByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebAssetTagsDAO.iterateWebAssetTagsByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateWebAssetTagsByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return WebAssetTagsDAO.iterateWebAssetTagsByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateWebAssetTagsByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAssetTags as WebAssetTags");
		sb.append(" Where WebAssetTags.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate fetches identifiers first and loads each entity as next is
			// called, so the session must stay open until iteration ends.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateWebAssetTagsByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAssetTags as WebAssetTags");
		sb.append(" Where WebAssetTags.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("WebAssetTags", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Creates a new unsaved instance; nothing is written until save is called.
	 */
	public static WebAssetTags createWebAssetTags() {
		return new com.vp.vpserver.server.model.WebAssetTags();
	}
	
	/**
	 * Returns true on success; a failure is raised as PersistentException rather than returned as
	 * false.
	 */
	public static boolean save(WebAssetTags webAssetTags) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(webAssetTags);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(WebAssetTags webAssetTags) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(webAssetTags);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the link from both ends before deleting it, from the tag's assets set and from the
	 * asset's tags set, so objects still in memory no longer refer to the deleted row. A null tag
	 * or asset is skipped.
	 */
	public static boolean deleteAndDissociate(WebAssetTags webAssetTags) throws PersistentException {
		try {
			if (webAssetTags.getTag() != null) {
				webAssetTags.getTag().assets.remove(webAssetTags);
			}
			
			if (webAssetTags.getAsset() != null) {
				webAssetTags.getAsset().tags.remove(webAssetTags);
			}
			
			
			return WebAssetTagsDAO.delete(webAssetTags);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean deleteAndDissociate(WebAssetTags webAssetTags, PersistentSession s) throws PersistentException {
		try {
			if (webAssetTags.getTag() != null) {
				webAssetTags.getTag().assets.remove(webAssetTags);
			}
			
			if (webAssetTags.getAsset() != null) {
				webAssetTags.getAsset().tags.remove(webAssetTags);
			}
			
			
			// Unlike the one-argument form, a delete failure on the given session returns false
			// instead of throwing, and nothing is printed.
			try {
				s.delete(webAssetTags);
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
	
	public static boolean refresh(WebAssetTags webAssetTags) throws PersistentException {
		try {
			// Reloads the entity's state from the database over the current session, replacing its
			// in-memory field values.
			VPServerDesignPersistentManager.instance().getSession().refresh(webAssetTags);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(WebAssetTags webAssetTags) throws PersistentException {
		try {
			// Detaches the entity from the current session, so that session no longer flushes
			// later changes to it.
			VPServerDesignPersistentManager.instance().getSession().evict(webAssetTags);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first criteria result, or null when there is none; this path adds no org
	 * condition of its own.
	 */
	public static WebAssetTags loadWebAssetTagsByCriteria(WebAssetTagsCriteria webAssetTagsCriteria) {
		WebAssetTags[] webAssetTagss = WebAssetTagsDAO.listWebAssetTagsByCriteria(webAssetTagsCriteria);
		if(webAssetTagss == null || webAssetTagss.length == 0) {
			return null;
		}
		return webAssetTagss[0];
	}
	
	public static WebAssetTags[] listWebAssetTagsByCriteria(WebAssetTagsCriteria webAssetTagsCriteria) {
		return webAssetTagsCriteria.listWebAssetTags();
	}
}
