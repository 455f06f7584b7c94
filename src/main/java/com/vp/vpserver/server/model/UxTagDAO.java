/*
 * Static helpers that read, write and detach UxTag records through Hibernate. Every read is scoped
 * to the organization id from InstanceConfig.getDefaultOrganizationId(). Overloads without a
 * session take the current one from VPServerDesignPersistentManager and delegate to the overload
 * that takes a session. Overloads without a LockMode pass null or set no lock. List methods build
 * an HQL query and copy its results into a typed array, load-by-query methods return element 0 of
 * that array or null, and by-id lookups go through Session.get or Session.load and then drop
 * records from another organization. Every caught exception is printed and rethrown wrapped in
 * PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxTagDAO {
	public static UxTag[] listByTagId(int tagId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.listByTagId(session, tagId, lockMode);
		}
		catch (Exception e) {
			// Any exception is printed and wrapped, including a PersistentException thrown by the
			// delegate, so a caller can receive one PersistentException nested inside another.
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag[] listByTagId(int tagId) throws PersistentException {
		return UxTagDAO.listByTagId(tagId, null);
	}
	
	public static UxTag[] listByTagId(PersistentSession session, int tagId, LockMode lockMode) throws PersistentException {
		try {
			// The organization id is concatenated into the HQL text, while tagId is bound as a
			// named parameter. The alias UxTag is the name that setLockMode refers to below. With
			// default organization 1 and tagId 7, this selects rows whose tagId is 7 and whose
			// orgId is 1.
			Query q = session.createQuery("From com.vp.vpserver.server.model.UxTag As UxTag Where UxTag.tagId = :tagId and UxTag.orgId = " + InstanceConfig.getDefaultOrganizationId());
			q.setParameter("tagId", new Integer(tagId));
			
			// A null lock mode leaves Hibernate's default locking in place, and the overloads
			// without a LockMode depend on this by passing null.
			if (lockMode != null) {
				q.setLockMode("UxTag", lockMode);
			}
			List uxTag = q.list();
			// No matching rows gives a zero-length array, never null, which is what lets
			// loadByTagId test the length.
			return (UxTag[]) uxTag.toArray(new UxTag[uxTag.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag[] listByTagId(PersistentSession session, int tagId) throws PersistentException {
		return UxTagDAO.listByTagId(session, tagId, null);
	}
	
	public static UxTag loadByTagId(int tagId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.loadByTagId(session, tagId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag loadByTagId(int tagId) throws PersistentException {
		return UxTagDAO.loadByTagId(tagId, null);
	}
	
	/**
	 * The query has no Order By, so when several rows share this tagId the one returned is
	 * whichever the database lists first. No match returns null.
	 */
	public static UxTag loadByTagId(PersistentSession session, int tagId, LockMode lockMode) throws PersistentException {
		UxTag[] uxTag = UxTagDAO.listByTagId(session, tagId, lockMode);
		
		if (uxTag != null && uxTag.length > 0) {
			return uxTag[0];
		}
		else {
			return null;
		}
	}
	
	public static UxTag loadByTagId(PersistentSession session, int tagId) throws PersistentException {
		return UxTagDAO.loadByTagId(session, tagId, null);
	}
	
	/**
	 * Primary-key lookup through Session.load. The session overload explains how a missing row and
	 * a row from another organization are handled.
	 */
	public static UxTag loadUxTagByORMID(int tagId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.loadUxTagByORMID(session, tagId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same lookup through Session.get, which reports a missing row as null instead of failing.
	 */
	public static UxTag getUxTagByORMID(int tagId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.getUxTagByORMID(session, tagId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag loadUxTagByORMID(int tagId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.loadUxTagByORMID(session, tagId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag getUxTagByORMID(int tagId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.getUxTagByORMID(session, tagId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag loadUxTagByORMID(PersistentSession session, int tagId) throws PersistentException {
		try {
			// Session.load may return an uninitialized proxy without querying. The getOrgId call
			// below forces it to load, so a missing row surfaces there as an exception wrapped in
			// PersistentException rather than as null.
			UxTag uxTag = (UxTag) session.load(com.vp.vpserver.server.model.UxTag.class, Integer.valueOf(tagId));
			
			if (uxTag != null) {
				// A row owned by another organization is reported as absent. For example, with
				// default organization 1, a tag stored with orgId 2 returns null.
				if (uxTag.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return uxTag;
				}
				else {
					return null;
				}
			}
			else {
				// Reached only if load itself returned null, and that null is passed through.
				return uxTag;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag getUxTagByORMID(PersistentSession session, int tagId) throws PersistentException {
		try {
			// Session.get returns null when no row has this id, so here a missing row and a row
			// from another organization both come back as null.
			UxTag uxTag = (UxTag) session.get(com.vp.vpserver.server.model.UxTag.class, Integer.valueOf(tagId));
			
			if (uxTag != null) {
				if (uxTag.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return uxTag;
				}
				else {
					return null;
				}
			}
			else {
				return uxTag;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag loadUxTagByORMID(PersistentSession session, int tagId, LockMode lockMode) throws PersistentException {
		try {
			// Same as the two-argument load, except the lock is requested while the row is read.
			UxTag uxTag = (UxTag) session.load(com.vp.vpserver.server.model.UxTag.class, Integer.valueOf(tagId), lockMode);
			
			if (uxTag != null) {
				if (uxTag.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return uxTag;
				}
				else {
					return null;
				}
			}
			else {
				return uxTag;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag getUxTagByORMID(PersistentSession session, int tagId, LockMode lockMode) throws PersistentException {
		try {
			// Same as the two-argument get, except the lock is requested while the row is read.
			UxTag uxTag = (UxTag) session.get(com.vp.vpserver.server.model.UxTag.class, Integer.valueOf(tagId), lockMode);
			
			if (uxTag != null) {
				if (uxTag.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return uxTag;
				}
				else {
					return null;
				}
			}
			else {
				return uxTag;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the default organization's tags that match condition, sorted by orderBy. The session
	 * overload shows how the query text is built.
	 */
	public static List queryUxTag(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.queryUxTag(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the two-argument form, with the lock applied to the selected rows.
	 */
	public static List queryUxTag(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.queryUxTag(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag[] listUxTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.listUxTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag[] listUxTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.listUxTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxTag(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The organization filter always comes first, and condition is appended verbatim after
		// And, so condition must be HQL that uses the alias UxTag. For example, with organization
		// 1, condition "UxTag.name = 'a'" and orderBy "UxTag.modifiedAt", the text becomes From
		// com.vp.vpserver.server.model.UxTag as UxTag Where UxTag.orgId = 1 And UxTag.name = 'a'
		// Order By UxTag.modifiedAt.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTag as UxTag");
		sb.append(" Where UxTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		// A null condition or a null orderBy drops that clause, so passing both as null lists
		// every tag of the organization.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query q = session.createQuery(sb.toString());
			return q.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxTag(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTag as UxTag");
		sb.append(" Where UxTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query q = session.createQuery(sb.toString());
			// The lock applies to the rows selected under the alias UxTag.
			q.setLockMode("UxTag", lockMode);
			return q.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag[] listUxTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List uxTag = UxTagDAO.queryUxTag(session, condition, orderBy);
			// Copies the query's list into a typed array. No rows gives a zero-length array.
			return (UxTag[]) uxTag.toArray(new UxTag[uxTag.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag[] listUxTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List uxTag = UxTagDAO.queryUxTag(session, condition, orderBy, lockMode);
			return (UxTag[]) uxTag.toArray(new UxTag[uxTag.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag loadUxTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.loadUxTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag loadUxTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.loadUxTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTag loadUxTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Returns the first row in query order, so orderBy decides which of several matching tags
		// is returned. Returns null when nothing matches.
		UxTag[] uxTag = UxTagDAO.listUxTagByQuery(session, condition, orderBy);
		
		if (uxTag != null && uxTag.length > 0) {
			return uxTag[0];
		}
		else {
			return null;
		}
	}
	
	public static UxTag loadUxTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxTag[] uxTag = UxTagDAO.listUxTagByQuery(session, condition, orderBy, lockMode);
		
		if (uxTag != null && uxTag.length > 0) {
			return uxTag[0];
		}
		else {
			return null;
		}
	}
	
	public static Iterator iterateUxTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.iterateUxTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateUxTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTagDAO.iterateUxTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateUxTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTag as UxTag");
		sb.append(" Where UxTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query q = session.createQuery(sb.toString());
			// Query.iterate first queries identifiers and then loads each entity as the iterator
			// reaches it, so the iterator must be consumed while the session is still open.
			return q.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateUxTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTag as UxTag");
		sb.append(" Where UxTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query q = session.createQuery(sb.toString());
			q.setLockMode("UxTag", lockMode);
			return q.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object in memory. Nothing is persisted until save is called.
	 */
	public static UxTag createUxTag() {
		return new UxTag();
	}
	
	/**
	 * Returns true on success and throws on failure, so the result is never false. The same holds
	 * for delete, refresh and evict.
	 */
	public static boolean save(UxTag uxTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(UxTag uxTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(UxTag uxTag) throws PersistentException {
		try {
			// Re-reads the entity's state from the database into this instance, replacing any
			// unsaved changes made to it.
			VPServerDesignPersistentManager.instance().getSession().refresh(uxTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(UxTag uxTag) throws PersistentException {
		try {
			// Detaches the instance from the current session, so that session no longer tracks
			// later changes to it.
			VPServerDesignPersistentManager.instance().getSession().evict(uxTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when the result is empty. A null
	 * criteria throws NullPointerException inside listUxTagByCriteria.
	 */
	public static UxTag loadUxTagByCriteria(UxTagCriteria uxTagCriteria) {
		UxTag[] uxTags = listUxTagByCriteria(uxTagCriteria);
		
		if (uxTags == null || uxTags.length == 0) {
			return null;
		}
		
		return uxTags[0];
	}
	
	public static UxTag[] listUxTagByCriteria(UxTagCriteria uxTagCriteria) {
		// Runs the supplied criteria as it is. No organization filter is added here.
		return uxTagCriteria.listUxTag();
	}
}
