/*
 * Reads, queries, saves and deletes TaggedWebMap rows through Hibernate, and every read path
 * except the criteria ones limits results to InstanceConfig's default organization id. Finders
 * come in pairs: the overload without a session takes the current one from
 * VPServerDesignPersistentManager and delegates to the overload that takes a PersistentSession,
 * and lock-mode variants mirror the plain ones. ID lookups test the fetched object's orgId after
 * the fetch, while the HQL queries put the orgId test in their Where clause. Where a method
 * catches, it prints the stack trace and rethrows the failure wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TaggedWebMapDAO {
	public static TaggedWebMap loadTaggedWebMapByORMID(int mapId) throws PersistentException {
		try {
			// The session comes from the manager rather than the caller, so the returned object is
			// attached to whatever session the manager currently holds.
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();			
			return loadTaggedWebMapByORMID(session, mapId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebMap getTaggedWebMapByORMID(int mapId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();			
			return getTaggedWebMapByORMID(session, mapId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebMap loadTaggedWebMapByORMID(int mapId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();			
			return loadTaggedWebMapByORMID(session, mapId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebMap getTaggedWebMapByORMID(int mapId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();			
			return getTaggedWebMapByORMID(session, mapId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * session.load may hand back an uninitialized proxy, and calling getOrgId below forces it to
	 * load, so a missing id surfaces as an exception (rethrown as PersistentException) rather than
	 * as null.
	 */
	public static TaggedWebMap loadTaggedWebMapByORMID(PersistentSession session, int mapId) throws PersistentException {
		try {
			TaggedWebMap webTag = (TaggedWebMap) session.load(TaggedWebMap.class, Integer.valueOf(mapId));
			if (webTag != null) {
				// A row of any other organization is reported as absent: with a default
				// organization of 1 and a row whose orgId is 2, the caller gets null even though
				// the row exists.
				if (webTag.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return webTag;
				else
					return null;
			}
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * session.get returns null for a missing id, so here a missing row and a row of another
	 * organization both give null.
	 */
	public static TaggedWebMap getTaggedWebMapByORMID(PersistentSession session, int mapId) throws PersistentException {
		try {
			TaggedWebMap webTag = (TaggedWebMap) session.get(TaggedWebMap.class, Integer.valueOf(mapId));
			if (webTag != null) {
				if (webTag.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return webTag;
				else
					return null;
			}
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is applied when the row is read; the orgId check afterwards still returns null
	 * for another organization's row even though the lock was taken.
	 */
	public static TaggedWebMap loadTaggedWebMapByORMID(PersistentSession session, int mapId, LockMode lockMode) throws PersistentException {
		try {
			TaggedWebMap webTag = (TaggedWebMap) session.load(TaggedWebMap.class, Integer.valueOf(mapId), lockMode);
			if (webTag != null) {
				if (webTag.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return webTag;
				else
					return null;
			}
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the session get variant, with the lock mode passed through to session.get.
	 */
	public static TaggedWebMap getTaggedWebMapByORMID(PersistentSession session, int mapId, LockMode lockMode) throws PersistentException {
		try {
			TaggedWebMap webTag = (TaggedWebMap) session.get(TaggedWebMap.class, Integer.valueOf(mapId), lockMode);
			if (webTag != null) {
				if (webTag.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return webTag;
				else
					return null;
			}
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTaggedWebMap(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();			
			return queryTaggedWebMap(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTaggedWebMap(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();			
			return queryTaggedWebMap(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebMap[] listTaggedWebMapByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();			
			return listTaggedWebMapByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebMap[] listTaggedWebMapByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();			
			return listTaggedWebMapByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTaggedWebMap(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias TaggedWebMap is the name that condition, orderBy and the setLockMode call must
		// use.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TaggedWebMap as TaggedWebMap");
		// The organization test is always the first restriction, and condition is appended as raw
		// HQL after it: condition "TaggedWebMap.mapId = 5" with orderBy "TaggedWebMap.Id" gives
		// "... Where TaggedWebMap.orgId = <default> And TaggedWebMap.mapId = 5 Order By
		// TaggedWebMap.Id".
		sb.append(" Where TaggedWebMap.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A null condition leaves only the organization restriction, so every row of the default
		// organization is returned.
		if (condition != null)
			sb.append(" And ").append(condition);
		// With a null orderBy no Order By clause is added and row order is left to the database.
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTaggedWebMap(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TaggedWebMap as TaggedWebMap");
		sb.append(" Where TaggedWebMap.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// The alias string must match the "as TaggedWebMap" alias in the query text above;
			// renaming one without the other breaks the lock.
			query.setLockMode("TaggedWebMap", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebMap[] listTaggedWebMapByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTaggedWebMap(session, condition, orderBy);
			// The array is sized exactly to the list, so toArray fills it rather than allocating a
			// new one.
			return (TaggedWebMap[]) list.toArray(new TaggedWebMap[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebMap[] listTaggedWebMapByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTaggedWebMap(session, condition, orderBy, lockMode);
			return (TaggedWebMap[]) list.toArray(new TaggedWebMap[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebMap loadTaggedWebMapByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();			
			return loadTaggedWebMapByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebMap loadTaggedWebMapByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();			
			return loadTaggedWebMapByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebMap loadTaggedWebMapByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Every matching row is still fetched; only the first in orderBy order is returned, and
		// null when nothing matches.
		TaggedWebMap[] objects = listTaggedWebMapByQuery(session, condition, orderBy);
		if (objects != null && objects.length > 0) {
			return objects[0];
		}
		else
			return null;
	}
	
	public static TaggedWebMap loadTaggedWebMapByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TaggedWebMap[] objects = listTaggedWebMapByQuery(session, condition, orderBy, lockMode);
		if (objects != null && objects.length > 0) {
			return objects[0];
		}
		else
			return null;
	}
	
	public static Iterator iterateTaggedWebMapByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();			
			return iterateTaggedWebMapByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTaggedWebMapByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();			
			return iterateTaggedWebMapByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTaggedWebMapByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TaggedWebMap as TaggedWebMap");
		sb.append(" Where TaggedWebMap.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate fetches the ids first and loads each entity as next() is called,
			// so the iterator is only usable while this session stays open.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTaggedWebMapByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TaggedWebMap as TaggedWebMap");
		sb.append(" Where TaggedWebMap.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// The lock-mode alias must match the query alias, as in the list variant.
			query.setLockMode("TaggedWebMap", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The new object is transient; nothing is written until save is called.
	 */
	public static TaggedWebMap createTaggedWebMap() {
		return new TaggedWebMap();
	}
	
	/**
	 * Returns true on success and never false; any failure of the manager's save is thrown
	 * instead.
	 */
	public static boolean save(TaggedWebMap taggedWebMap) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(taggedWebMap);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TaggedWebMap taggedWebMap) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(taggedWebMap);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean deleteAndDissociate(TaggedWebMap taggedWebMap) throws PersistentException {
		try {
			// The map is first removed from its tag's objects collection so the in-memory tag no
			// longer lists an object that is being deleted.
			if (taggedWebMap.getTag() != null) {
				taggedWebMap.getTag().objects.remove(taggedWebMap);
			}
			
			return delete(taggedWebMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean deleteAndDissociate(TaggedWebMap taggedWebMap, org.orm.PersistentSession session) throws PersistentException {
		try {
			if (taggedWebMap.getTag() != null) {
				taggedWebMap.getTag().objects.remove(taggedWebMap);
			}
			
			// A failure of session.delete is swallowed and turned into a false result with no
			// stack trace; only failures while dissociating from the tag reach the outer catch.
			try {
				session.delete(taggedWebMap);
				return true;
			} catch (Exception e) {
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(TaggedWebMap taggedWebMap) throws PersistentException {
		try {
			// Reloads the object's state from the database into the manager's current session,
			// overwriting any unsaved changes on it.
			VPServerDesignPersistentManager.instance().getSession().refresh(taggedWebMap);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(TaggedWebMap taggedWebMap) throws PersistentException {
		try {
			// After eviction the session stops tracking this object, so later changes to it are
			// not flushed unless it is saved again.
			VPServerDesignPersistentManager.instance().getSession().evict(taggedWebMap);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when the result is null or
	 * empty; ordering depends on how the criteria was set up.
	 */
	public static TaggedWebMap loadTaggedWebMapByCriteria(TaggedWebMapCriteria taggedWebMapCriteria) {
		TaggedWebMap[] taggedWebMaps = listTaggedWebMapByCriteria(taggedWebMapCriteria);
		if(taggedWebMaps == null || taggedWebMaps.length == 0) {
			return null;
		}
		return taggedWebMaps[0];
	}
	
	/**
	 * The criteria must not be null; there is no check, and nothing here adds the organization
	 * filter.
	 */
	public static TaggedWebMap[] listTaggedWebMapByCriteria(TaggedWebMapCriteria taggedWebMapCriteria) {
		return taggedWebMapCriteria.listTaggedWebMap();
	}
}
