/*
 * Static data access for WebAssetTag entities, limited to the organization id returned by
 * InstanceConfig.getDefaultOrganizationId(). Each overload that takes no PersistentSession gets
 * the current session from VPServerDesignPersistentManager and hands the work to its twin that
 * takes a session, so both paths apply the same filtering. Lookups by id return null for rows that
 * belong to another organization. The HQL builders put the orgId restriction ahead of any caller
 * condition and ordering, and the list, load and iterate variants are built on those builders.
 * Most methods catch any Exception, print it and rethrow it wrapped in a PersistentException, so
 * nested calls can wrap an exception twice.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class WebAssetTagDAO {
	/**
	 * Runs the same lookup as the overload that takes a session, on whatever session the manager
	 * currently hands out.
	 */
	public static WebAssetTag loadWebAssetTagByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebAssetTagByORMID(session, Id);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTag getWebAssetTagByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebAssetTagByORMID(session, Id);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTag loadWebAssetTagByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebAssetTagByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTag getWebAssetTagByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebAssetTagByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Looks the row up with session.load and hides it when its orgId differs from the default
	 * organization: with a default id of 3, a row with orgId 5 gives null and a row with orgId 3
	 * is returned.
	 */
	public static WebAssetTag loadWebAssetTagByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			WebAssetTag webAssetTag = (WebAssetTag) session.load(com.vp.vpserver.server.model.WebAssetTag.class, Integer.valueOf(Id));
			if ( webAssetTag != null 
					&& webAssetTag.getOrgId() != InstanceConfig.getDefaultOrganizationId() ) {
				return null;
			}
			return webAssetTag;
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Applies the same organization check as the load variant but uses session.get, so a missing
	 * id and a row of another organization both give null and callers cannot tell them apart.
	 */
	public static WebAssetTag getWebAssetTagByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			WebAssetTag webAssetTag = (WebAssetTag) session.get(com.vp.vpserver.server.model.WebAssetTag.class, Integer.valueOf(Id));
			if ( webAssetTag != null 
					&& webAssetTag.getOrgId() != InstanceConfig.getDefaultOrganizationId() ) {
				return null;
			}
			return webAssetTag;
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The session call applies lockMode before the organization check runs, so a row hidden by
	 * that check has still been read under the lock.
	 */
	public static WebAssetTag loadWebAssetTagByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			WebAssetTag webAssetTag = (WebAssetTag) session.load(com.vp.vpserver.server.model.WebAssetTag.class, Integer.valueOf(Id), lockMode);
			if ( webAssetTag != null 
					&& webAssetTag.getOrgId() != InstanceConfig.getDefaultOrganizationId() ) {
				return null;
			}
			return webAssetTag;
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * As in the load variant, the lock is requested before the orgId comparison, so a row that
	 * returns null here may still have been locked.
	 */
	public static WebAssetTag getWebAssetTagByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			WebAssetTag webAssetTag = (WebAssetTag) session.get(com.vp.vpserver.server.model.WebAssetTag.class, Integer.valueOf(Id), lockMode);
			if ( webAssetTag != null 
					&& webAssetTag.getOrgId() != InstanceConfig.getDefaultOrganizationId() ) {
				return null;
			}
			return webAssetTag;
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebAssetTag(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebAssetTag(session, condition, orderBy);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebAssetTag(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebAssetTag(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTag[] listWebAssetTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebAssetTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTag[] listWebAssetTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebAssetTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL in a fixed order: the entity with alias WebAssetTag, the orgId restriction, then
	 * " And " with the caller's condition inserted verbatim, then " Order By " with orderBy. For
	 * example, default id 2, condition "WebAssetTag.name = 'x'" and orderBy "WebAssetTag.name"
	 * give "From com.vp.vpserver.server.model.WebAssetTag as WebAssetTag Where WebAssetTag.orgId =
	 * 2 And WebAssetTag.name = 'x' Order By WebAssetTag.name". A null condition or orderBy drops
	 * its clause, but an empty string is still appended and leaves an incomplete clause that fails
	 * as PersistentException.
	 */
	public static List queryWebAssetTag(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAssetTag as WebAssetTag");
		sb.append(" Where WebAssetTag.orgId = ")
			.append(InstanceConfig.getDefaultOrganizationId());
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
	
	/**
	 * Builds the same query text as the three-argument builder. setLockMode is keyed by the string
	 * "WebAssetTag", which must stay identical to the alias in the from clause because the lock is
	 * bound to that name.
	 */
	public static List queryWebAssetTag(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAssetTag as WebAssetTag");
		sb.append(" Where WebAssetTag.orgId = ")
			.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);		
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("WebAssetTag", lockMode);
			return query.list();
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the query result into a typed array sized to the list, so no matches give a
	 * zero-length array, not null.
	 */
	public static WebAssetTag[] listWebAssetTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryWebAssetTag(session, condition, orderBy);
			return (WebAssetTag[]) list.toArray(new WebAssetTag[list.size()]);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTag[] listWebAssetTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryWebAssetTag(session, condition, orderBy, lockMode);
			return (WebAssetTag[]) list.toArray(new WebAssetTag[list.size()]);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTag loadWebAssetTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebAssetTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebAssetTag loadWebAssetTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebAssetTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row of the full result, or null when nothing matches. orderBy decides
	 * which row is first, and every matching row is still read to pick it: with orderBy
	 * "WebAssetTag.name desc" the tag with the greatest name comes back.
	 */
	public static WebAssetTag loadWebAssetTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		WebAssetTag[] webAssetTags = listWebAssetTagByQuery(session, condition, orderBy);
		if(webAssetTags != null && webAssetTags.length > 0)
			return webAssetTags[0];
		else 
			return null;
	}
	
	/**
	 * The lock mode applies to every row the query selects, not only to the one returned.
	 */
	public static WebAssetTag loadWebAssetTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		WebAssetTag[] webAssetTags = listWebAssetTagByQuery(session, condition, orderBy, lockMode);
		if(webAssetTags != null && webAssetTags.length > 0)
			return webAssetTags[0];
		else 
			return null;
	}
	
	public static Iterator iterateWebAssetTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebAssetTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateWebAssetTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebAssetTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the same HQL as queryWebAssetTag but runs it with Query.iterate, which hands entities
	 * back one at a time through the session instead of building a list. The session must still be
	 * open while the iterator is being read.
	 */
	public static Iterator iterateWebAssetTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAssetTag as WebAssetTag");
		sb.append(" Where WebAssetTag.orgId = ")
			.append(InstanceConfig.getDefaultOrganizationId());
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
	
	public static Iterator iterateWebAssetTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAssetTag as WebAssetTag");
		sb.append(" Where WebAssetTag.orgId = ")
			.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);		
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("WebAssetTag", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only builds the object in memory; nothing is written until save is called.
	 */
	public static WebAssetTag createWebAssetTag() {
		return new com.vp.vpserver.server.model.WebAssetTag();
	}
	
	/**
	 * Returns true on success and never returns false, because any failure from saveObject is
	 * thrown as PersistentException instead.
	 */
	public static boolean save(WebAssetTag webAssetTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(webAssetTag);
			return true;
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(WebAssetTag webAssetTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(webAssetTag);
			return true;
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlinks every WebAssetTags row from this tag before deleting it. The collection is copied to
	 * an array first because setTag(null) removes each link from its current tag's assets, and the
	 * loop must not walk a collection that shrinks under it. The tag is then removed through
	 * delete on the manager's session.
	 */
	public static boolean deleteAndDissociate(WebAssetTag webAssetTag) throws PersistentException {
		try {
			WebAssetTags[] lAssets = webAssetTag.assets.toArray();
			for(int i = 0; i < lAssets.length; i++) {
				lAssets[i].setTag(null);
			}
			return WebAssetTagDAO.delete(webAssetTag);
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlinks the same way, but deletes on the given session and swallows any failure of that
	 * delete, returning false. Failures while unlinking still come back as PersistentException.
	 */
	public static boolean deleteAndDissociate(WebAssetTag webAssetTag, PersistentSession session) throws PersistentException {
		try {
			WebAssetTags[] lAssets = webAssetTag.assets.toArray();
			for(int i = 0; i < lAssets.length; i++) {
				lAssets[i].setTag(null);
			}
			try {
				session.delete(webAssetTag);
				return true;
			}
			catch (Exception ex) {
			}
			return false;
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reads the tag's state from the database back into the object, using the manager's current
	 * session rather than one passed in.
	 */
	public static boolean refresh(WebAssetTag webAssetTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(webAssetTag);
			return true;
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the tag from that session's cache, so the session stops tracking later changes to
	 * the object.
	 */
	public static boolean evict(WebAssetTag webAssetTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(webAssetTag);
			return true;
		}
		catch (Exception e) {
            e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when it is empty. This method
	 * adds no orgId filter of its own and depends on the restrictions tagCriteria already carries.
	 * Unlike the HQL helpers, it declares no PersistentException.
	 */
	public static WebAssetTag loadWebAssetTagByCriteria(WebAssetTagCriteria tagCriteria) {
		WebAssetTag[] webAssetTags = listWebAssetTagByCriteria(tagCriteria);
		if(webAssetTags == null || webAssetTags.length == 0) {
			return null;
		}
		return webAssetTags[0];
	}
	
	public static WebAssetTag[] listWebAssetTagByCriteria(WebAssetTagCriteria tagCriteria) {
		return tagCriteria.listWebAssetTag();
	}
}
