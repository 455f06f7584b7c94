/*
 * Static data-access helpers for UxUserStoryTag records, scoped to the organization returned by
 * InstanceConfig.getDefaultOrganizationId(). Most operations come in pairs. One overload takes a
 * PersistentSession and does the work, and the other fetches the current session from the
 * VPServerDesignPersistentManager singleton and delegates to it. Lookups by id discard a record
 * whose orgId differs from the default organization. The HQL query, list, load-by-query and
 * iterate methods all build a query that restricts orgId before the caller's condition and
 * ordering are appended. Failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxUserStoryTagDAO {
	/**
	 * Session-less overloads like this one resolve the current session on every call. A
	 * PersistentException thrown by the delegate is caught again by the broad catch and wrapped a
	 * second time, so callers may see nested causes.
	 */
	public static UxUserStoryTag loadUxUserStoryTagByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryTagByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same delegation as above, but through the get-based overload; the pair differs only in
	 * whether session.load or session.get does the fetch.
	 */
	public static UxUserStoryTag getUxUserStoryTagByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryTagByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is passed unchanged to the session-taking overload, which hands it to the
	 * fetch.
	 */
	public static UxUserStoryTag loadUxUserStoryTagByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryTagByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryTag getUxUserStoryTagByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryTagByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches by primary key with session.load, then applies the organization check. A record that
	 * exists but belongs to another organization comes back as null, so callers cannot tell it
	 * apart from no result. For example, with default organization 3, a tag stored with orgId 5
	 * yields null.
	 */
	public static UxUserStoryTag loadUxUserStoryTagByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxUserStoryTag uxUserStoryTag = (UxUserStoryTag) session.load(com.vp.vpserver.server.model.UxUserStoryTag.class, Integer.valueOf(id));
			
			// check organization
            if (uxUserStoryTag != null 
                    && uxUserStoryTag.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
                uxUserStoryTag = null;
            }
            
            return uxUserStoryTag;
            
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses session.get instead of session.load; a null from the session passes straight through
	 * the same organization check.
	 */
	public static UxUserStoryTag getUxUserStoryTagByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxUserStoryTag uxUserStoryTag = (UxUserStoryTag) session.get(com.vp.vpserver.server.model.UxUserStoryTag.class, Integer.valueOf(id));
			
			// check organization
			if (uxUserStoryTag != null 
					&& uxUserStoryTag.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				uxUserStoryTag = null;
            }
            
			return uxUserStoryTag;
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The organization check runs only after the locked fetch, so a row of another organization is
	 * still fetched with this lock mode before null is returned.
	 */
	public static UxUserStoryTag loadUxUserStoryTagByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxUserStoryTag uxUserStoryTag = (UxUserStoryTag) session.load(com.vp.vpserver.server.model.UxUserStoryTag.class, Integer.valueOf(id), lockMode);
			
			// check organization
			if (uxUserStoryTag != null 
					&& uxUserStoryTag.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				uxUserStoryTag = null;
            }
            
			return uxUserStoryTag;
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryTag getUxUserStoryTagByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxUserStoryTag uxUserStoryTag = (UxUserStoryTag) session.get(com.vp.vpserver.server.model.UxUserStoryTag.class, Integer.valueOf(id), lockMode);
			
			// check organization
			if (uxUserStoryTag != null 
					&& uxUserStoryTag.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				uxUserStoryTag = null;
            }
            
			return uxUserStoryTag;
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Condition and orderBy are passed unchanged; either may be null to leave out that clause.
	 */
	public static List queryUxUserStoryTag(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryTag(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxUserStoryTag(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryTag(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * An empty result gives a zero-length array, not null.
	 */
	public static UxUserStoryTag[] listUxUserStoryTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryTagByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryTag[] listUxUserStoryTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryTagByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL text in a fixed order: the From clause with alias UxUserStoryTag, the orgId
	 * restriction, then the condition after And, then Order By. With default organization 3,
	 * condition "UxUserStoryTag.tagId = 8" and orderBy "UxUserStoryTag.Id", the text ends "Where
	 * UxUserStoryTag.orgId = 3 And UxUserStoryTag.tagId = 8 Order By UxUserStoryTag.Id".
	 */
	public static List queryUxUserStoryTag(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryTag as UxUserStoryTag");
		//Filter by organization
		stringBuffer.append(" Where UxUserStoryTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		// The condition is spliced in as raw HQL, so it must use the UxUserStoryTag alias. A
		// condition joined by Or needs its own parentheses, because And binds tighter and an
		// unbracketed Or would let rows of other organizations match.
		if (condition != null)
			stringBuffer.append(" And ").append(condition);
		
		// When orderBy is null, no ordering is requested and row order is left to the database.
		if (orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			// HQL errors from a bad condition or orderBy surface here, when the query is created
			// or run, and are wrapped in PersistentException.
			Query query = session.createQuery(stringBuffer.toString());
			
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxUserStoryTag(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryTag as UxUserStoryTag");
		//Filter by organization
		stringBuffer.append(" Where UxUserStoryTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());

		if (condition != null)
			stringBuffer.append(" And ").append(condition);
		
		if (orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			// The alias given here must match the "as UxUserStoryTag" alias in the query text
			// above, so the two must change together.
			query.setLockMode("UxUserStoryTag", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Because the list is raw, the cast restores the element type. The array passed to toArray is
	 * a UxUserStoryTag[] sized exactly to the result.
	 */
	public static UxUserStoryTag[] listUxUserStoryTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List uxUserStoryTagList = queryUxUserStoryTag(session, condition, orderBy);
			return (UxUserStoryTag[]) uxUserStoryTagList.toArray(new UxUserStoryTag[uxUserStoryTagList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryTag[] listUxUserStoryTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List uxUserStoryTagList = queryUxUserStoryTag(session, condition, orderBy, lockMode);
			return (UxUserStoryTag[]) uxUserStoryTagList.toArray(new UxUserStoryTag[uxUserStoryTagList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryTag loadUxUserStoryTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryTagByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static UxUserStoryTag loadUxUserStoryTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryTagByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches every matching row and keeps only the first, returning null when none match. Which
	 * row comes first depends on orderBy; with orderBy null, it is whatever order the database
	 * returns. No try block is needed, since the list method already wraps its failures.
	 */
	public static UxUserStoryTag loadUxUserStoryTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxUserStoryTag[] uxUserStoryTags = listUxUserStoryTagByQuery(session, condition, orderBy);
		if (uxUserStoryTags != null && uxUserStoryTags.length > 0)
			return uxUserStoryTags[0];
		else
			return null;
	}
	
	/**
	 * Same first-match rule, but the lock mode applies to the whole query, not only to the row
	 * returned.
	 */
	public static UxUserStoryTag loadUxUserStoryTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxUserStoryTag[] uxUserStoryTags = listUxUserStoryTagByQuery(session, condition, orderBy, lockMode);
		if (uxUserStoryTags != null && uxUserStoryTags.length > 0)
			return uxUserStoryTags[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateUxUserStoryTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryTagByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUserStoryTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryTagByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same organization-scoped HQL as the list query but runs it with Hibernate's
	 * iterate. That call fetches identifiers first and loads each entity as the iterator advances,
	 * so the session must stay open until iteration ends.
	 */
	public static java.util.Iterator iterateUxUserStoryTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryTag as UxUserStoryTag");
		//Filter by organization
		stringBuffer.append(" Where UxUserStoryTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());

		if (condition != null)
			stringBuffer.append(" And ").append(condition);
		
		if (orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUserStoryTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryTag as UxUserStoryTag");
		//Filter by organization
		stringBuffer.append(" Where UxUserStoryTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());

		if (condition != null)
			stringBuffer.append(" And ").append(condition);
		
		if (orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			query.setLockMode("UxUserStoryTag", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new instance without touching any session; nothing here persists it, so pass it to
	 * save for that.
	 */
	public static UxUserStoryTag createUxUserStoryTag() {
		return new com.vp.vpserver.server.model.UxUserStoryTag();
	}
	
	/**
	 * Delegates to the persistent manager's saveObject. The true result carries no information,
	 * since any failure is thrown instead of returning false, and no organization check is made
	 * here.
	 */
	public static boolean save(com.vp.vpserver.server.model.UxUserStoryTag uxUserStoryTag) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().saveObject(uxUserStoryTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same contract as save: true on success, an exception on failure, and no check that the
	 * record belongs to the default organization.
	 */
	public static boolean delete(com.vp.vpserver.server.model.UxUserStoryTag uxUserStoryTag) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().deleteObject(uxUserStoryTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the object's state through the current session; returns true or throws.
	 */
	public static boolean refresh(com.vp.vpserver.server.model.UxUserStoryTag uxUserStoryTag) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			session.refresh(uxUserStoryTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so that session no longer tracks it; returns
	 * true or throws.
	 */
	public static boolean evict(com.vp.vpserver.server.model.UxUserStoryTag uxUserStoryTag) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			session.evict(uxUserStoryTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first match, or null for a null or empty array. Unlike the other loaders, it
	 * declares no PersistentException and adds no organization check of its own.
	 */
	public static com.vp.vpserver.server.model.UxUserStoryTag loadUxUserStoryTagByCriteria(com.vp.vpserver.server.model.UxUserStoryTagCriteria uxUserStoryTagCriteria) {
		
		com.vp.vpserver.server.model.UxUserStoryTag[] uxUserStoryTags = listUxUserStoryTagByCriteria(uxUserStoryTagCriteria);
		if(uxUserStoryTags == null || uxUserStoryTags.length == 0) {
			return null;
		}
		return uxUserStoryTags[0];
	}
	
	/**
	 * A null criteria argument throws NullPointerException here.
	 */
	public static com.vp.vpserver.server.model.UxUserStoryTag[] listUxUserStoryTagByCriteria(com.vp.vpserver.server.model.UxUserStoryTagCriteria uxUserStoryTagCriteria) {
		return uxUserStoryTagCriteria.listUxUserStoryTag();
	}
}
