/*
 * Static data-access helpers for UxUserStoryLogTag rows, all scoped to the default organization id
 * from InstanceConfig. Each overload without a session argument takes the current session from the
 * VPServerDesignPersistentManager singleton and delegates to the session overload of the same
 * name. The id lookups fetch a row and then drop it if its orgId differs. The query helpers build
 * an HQL string that starts with an orgId test, then run it as a list, an array, a first row or an
 * iterator. The save, delete, refresh and evict helpers act on single objects through the manager
 * or its session. Failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Holds no state; every member is static, so callers use the class without an instance.
 */
public class UxUserStoryLogTagDAO {
	/**
	 * Any exception from getting the session or from the lookup is printed and wrapped in a new
	 * PersistentException, including a PersistentException already thrown by the session overload.
	 */
	public static UxUserStoryLogTag loadUxUserStoryLogTagByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryLogTagByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	/**
	 * Same delegation as the load form, but it ends in session.get; a missing row and a row of
	 * another organization both come back as null.
	 */
	public static UxUserStoryLogTag getUxUserStoryLogTagByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryLogTagByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	/**
	 * Passes lockMode unchanged to the session overload, which hands it to session.load.
	 */
	public static UxUserStoryLogTag loadUxUserStoryLogTagByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryLogTagByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryLogTag getUxUserStoryLogTagByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryLogTagByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches the row through session.load and returns it only when its orgId equals the default
	 * organization id; otherwise it returns null, so callers cannot tell a row of another
	 * organization from an absent one.
	 */
	public static UxUserStoryLogTag loadUxUserStoryLogTagByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxUserStoryLogTag uxUserStoryLogTag = (UxUserStoryLogTag) session.load(com.vp.vpserver.server.model.UxUserStoryLogTag.class, Integer.valueOf(id));
			// A failure while reading orgId here is caught below and rethrown like any other
			// exception from the lookup.
			if (uxUserStoryLogTag != null && uxUserStoryLogTag.getOrgId() ==   app.org.InstanceConfig.getDefaultOrganizationId()) {
				return uxUserStoryLogTag;
			}
	
			return null;
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	/**
	 * Like the load form but through session.get; the same orgId test turns a row of another
	 * organization into null.
	 */
	public static UxUserStoryLogTag getUxUserStoryLogTagByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxUserStoryLogTag uxUserStoryLogTag = (UxUserStoryLogTag) session.get(com.vp.vpserver.server.model.UxUserStoryLogTag.class, Integer.valueOf(id));
			if (uxUserStoryLogTag != null && uxUserStoryLogTag.getOrgId() ==   app.org.InstanceConfig.getDefaultOrganizationId()) {
				return uxUserStoryLogTag;
			}
	
			return null;
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode form of the load lookup: lockMode goes to session.load, and the orgId filter is
	 * applied afterwards as before.
	 */
	public static UxUserStoryLogTag loadUxUserStoryLogTagByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxUserStoryLogTag uxUserStoryLogTag = (UxUserStoryLogTag) session.load(com.vp.vpserver.server.model.UxUserStoryLogTag.class, Integer.valueOf(id), lockMode);
			if (uxUserStoryLogTag != null && uxUserStoryLogTag.getOrgId() ==   app.org.InstanceConfig.getDefaultOrganizationId()) {
				return uxUserStoryLogTag;
			}
	
			return null;
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode form of the get lookup, with the same orgId filter on the result.
	 */
	public static UxUserStoryLogTag getUxUserStoryLogTagByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxUserStoryLogTag uxUserStoryLogTag = (UxUserStoryLogTag) session.get(com.vp.vpserver.server.model.UxUserStoryLogTag.class, Integer.valueOf(id), lockMode);
			if (uxUserStoryLogTag != null && uxUserStoryLogTag.getOrgId() ==   app.org.InstanceConfig.getDefaultOrganizationId()) {
				return uxUserStoryLogTag;
			}
	
			return null;
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the HQL query in the current session; condition and orderBy are HQL fragments, and
	 * either may be null to leave out that clause.
	 */
	public static List queryUxUserStoryLogTag(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryLogTag(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	public static List queryUxUserStoryLogTag(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryLogTag(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	
	/**
	 * Returns the same rows as queryUxUserStoryLogTag, copied into a typed array; an empty result
	 * gives a zero-length array.
	 */
	public static UxUserStoryLogTag[] listUxUserStoryLogTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryLogTagByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryLogTag[] listUxUserStoryLogTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryLogTagByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	
	
	/**
	 * Builds the HQL text so that it always starts with the orgId restriction, then returns every
	 * matching row as a List.
	 */
	public static List queryUxUserStoryLogTag(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryLogTag as UxUserStoryLogTag");
		// The organization id is appended as a number literal, so the query is limited to the
		// default organization before any caller condition. Example: with a default id of 1,
		// condition "UxUserStoryLogTag.tagId = 5" and orderBy "UxUserStoryLogTag.Id" give From
		// com.vp.vpserver.server.model.UxUserStoryLogTag as UxUserStoryLogTag Where
		// UxUserStoryLogTag.orgId = 1 And UxUserStoryLogTag.tagId = 5 Order By
		// UxUserStoryLogTag.Id.
		sb.append(" Where UxUserStoryLogTag.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		
		// The condition is joined with And and no parentheses. It must name properties through the
		// UxUserStoryLogTag alias, and callers wrap a condition with a top-level Or in parentheses
		// so that the orgId test covers all of it.
		if (condition != null) {
			sb.append( " And "  +  condition);
		}			
		// orderBy is inserted verbatim, for example "UxUserStoryLogTag.tagId desc".
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
	
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		} 
	}
	
	/**
	 * Builds the same query text as the overload above and sets a lock mode on the alias before
	 * listing.
	 */
	public static List queryUxUserStoryLogTag(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryLogTag as UxUserStoryLogTag");
		sb.append(" Where UxUserStoryLogTag.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append( " And "  +  condition);
		}			
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// This alias string must match the as name declared in the From clause above.
			query.setLockMode("UxUserStoryLogTag", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	
	/**
	 * Runs the session list query and sizes the target array to the list, so toArray fills that
	 * array exactly and returns it.
	 */
	public static UxUserStoryLogTag[] listUxUserStoryLogTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List uxUserStoryLogTags = queryUxUserStoryLogTag(session, condition, orderBy);
			return (UxUserStoryLogTag[]) uxUserStoryLogTags.toArray(new UxUserStoryLogTag[uxUserStoryLogTags.size()]);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}	
	}
	
	public static UxUserStoryLogTag[] listUxUserStoryLogTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List uxUserStoryLogTags = queryUxUserStoryLogTag(session, condition, orderBy, lockMode);
			return (UxUserStoryLogTag[]) uxUserStoryLogTags.toArray(new UxUserStoryLogTag[uxUserStoryLogTags.size()]);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}	
	}
	
	
	
	public static UxUserStoryLogTag loadUxUserStoryLogTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryLogTagByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryLogTag loadUxUserStoryLogTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryLogTagByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the full list query and keeps only its first element, which is the first row by orderBy
	 * when one is given; it returns null when nothing matches. Every matching row is still
	 * fetched, so a narrow condition keeps this small.
	 */
	public static UxUserStoryLogTag loadUxUserStoryLogTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxUserStoryLogTag[] uxUserStoryLogTags = listUxUserStoryLogTagByQuery(session, condition, orderBy);
		if (uxUserStoryLogTags != null && uxUserStoryLogTags.length > 0)
			return uxUserStoryLogTags[0];
		else
			return null;
	}
	
	public static UxUserStoryLogTag loadUxUserStoryLogTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxUserStoryLogTag[] uxUserStoryLogTags = listUxUserStoryLogTagByQuery(session, condition, orderBy, lockMode);
		if (uxUserStoryLogTags != null && uxUserStoryLogTags.length > 0)
			return uxUserStoryLogTags[0];
		else
			return null;
	}
	
	
	/**
	 * Iterator form of the query: results are read through the session as the iterator advances,
	 * so callers consume it while that session stays open.
	 */
	public static java.util.Iterator iterateUxUserStoryLogTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryLogTagByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUserStoryLogTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryLogTagByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds exactly the same HQL as queryUxUserStoryLogTag but returns query.iterate() instead of
	 * a list.
	 */
	public static java.util.Iterator iterateUxUserStoryLogTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryLogTag as UxUserStoryLogTag");
		sb.append(" Where UxUserStoryLogTag.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append( " And "  +  condition);
		}			
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		} 
	}
	
	public static java.util.Iterator iterateUxUserStoryLogTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryLogTag as UxUserStoryLogTag");
		sb.append(" Where UxUserStoryLogTag.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append( " And "  +  condition);
		}			
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UxUserStoryLogTag", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		} 
	}
	
		 	
	/**
	 * Returns a new unsaved instance; no session work is done here.
	 */
	public static UxUserStoryLogTag createUxUserStoryLogTag() {
		return new com.vp.vpserver.server.model.UxUserStoryLogTag();
	}
	
	/**
	 * Hands the object to the persistent manager. It returns true on success and throws on any
	 * failure, so it never returns false.
	 */
	public static boolean save(UxUserStoryLogTag uxUserStoryLogTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxUserStoryLogTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	/**
	 * Same contract as save: either true or a PersistentException.
	 */
	public static boolean delete(UxUserStoryLogTag uxUserStoryLogTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxUserStoryLogTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the object's state from the database through the current session, replacing
	 * in-memory changes to it.
	 */
	public static boolean refresh(UxUserStoryLogTag uxUserStoryLogTag) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(uxUserStoryLogTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so that session no longer tracks later changes
	 * to it.
	 */
	public static boolean evict(UxUserStoryLogTag uxUserStoryLogTag) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(uxUserStoryLogTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
	        throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row the criteria lists, or null when there are none. Unlike the query
	 * paths, this method adds no orgId filter of its own and has no try/catch, so runtime errors
	 * from the criteria propagate unwrapped.
	 */
	public static UxUserStoryLogTag loadUxUserStoryLogTagByCriteria(UxUserStoryLogTagCriteria uxUserStoryLogTagCriteria) {
		UxUserStoryLogTag[] uxUserStoryLogTags = listUxUserStoryLogTagByCriteria(uxUserStoryLogTagCriteria);
		if(uxUserStoryLogTags == null || uxUserStoryLogTags.length == 0) {
			return null;
		}
		return uxUserStoryLogTags[0];
	}
	
	/**
	 * Delegates to the criteria object; a null argument raises NullPointerException.
	 */
	public static UxUserStoryLogTag[] listUxUserStoryLogTagByCriteria(UxUserStoryLogTagCriteria uxUserStoryLogTagCriteria) {
		 
		return uxUserStoryLogTagCriteria.listUxUserStoryLogTag();
	}
}
