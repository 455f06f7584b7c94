/*
 * Static data-access helpers for TWLDAPSetting rows. They fetch rows by primary key, by an HQL
 * condition and ordering, or through a criteria object, and they create, save, delete, refresh and
 * evict rows. Each overload without a session argument takes the current session from
 * VPServerDesignPersistentManager.instance() and forwards to the matching overload that accepts a
 * PersistentSession, so the two behave alike apart from which session is used. The query, list,
 * load-by-query and iterate families build the same HQL text and differ only in how rows come
 * back: as a List, an array, the first element or an Iterator. Most methods print a failure and
 * rethrow it wrapped in PersistentException, and because the session-less overloads wrap again, an
 * error from the inner overload reaches the caller wrapped twice.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * All members are static and the class keeps no state; the session used is whichever one the
 * persistent manager returns at call time.
 */
public class TWLDAPSettingDAO {
	/**
	 * Resolves the row by primary key through the session's load. Under Hibernate's contract, load
	 * may hand back an uninitialised proxy and report a missing row only when that proxy is first
	 * used, instead of returning null.
	 */
	public static TWLDAPSetting loadTWLDAPSettingByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWLDAPSettingByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Looks up by primary key with get, which returns null when no row has that id, so callers
	 * must null-check the result.
	 */
	public static TWLDAPSetting getTWLDAPSettingByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWLDAPSettingByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the load overload above, but the row is read under the given lock mode.
	 */
	public static TWLDAPSetting loadTWLDAPSettingByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWLDAPSettingByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWLDAPSetting getTWLDAPSettingByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWLDAPSettingByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The int id is boxed to an Integer key. The cast is unchecked, so if the session returned
	 * another type the ClassCastException would surface here wrapped as PersistentException.
	 */
	public static TWLDAPSetting loadTWLDAPSettingByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			return (TWLDAPSetting) session.load(com.vp.vpserver.server.model.TWLDAPSetting.class, Integer.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWLDAPSetting getTWLDAPSettingByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			return (TWLDAPSetting) session.get(com.vp.vpserver.server.model.TWLDAPSetting.class, Integer.valueOf(id));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWLDAPSetting loadTWLDAPSettingByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			return (TWLDAPSetting) session.load(com.vp.vpserver.server.model.TWLDAPSetting.class, Integer.valueOf(id), lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWLDAPSetting getTWLDAPSettingByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			return (TWLDAPSetting) session.get(com.vp.vpserver.server.model.TWLDAPSetting.class, Integer.valueOf(id), lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * condition and orderBy are raw HQL fragments, and a null in either one leaves out that
	 * clause; see the session overload for the exact text built.
	 */
	public static List queryTWLDAPSetting(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWLDAPSetting(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWLDAPSetting(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWLDAPSetting(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWLDAPSetting[] listTWLDAPSettingByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWLDAPSettingByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWLDAPSetting[] listTWLDAPSettingByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWLDAPSettingByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Appends " Where " plus condition and " Order By " plus orderBy when each is non-null, then
	 * runs the query. Example: condition "TWLDAPSetting.Id > 5" and orderBy "TWLDAPSetting.Id"
	 * give "From com.vp.vpserver.server.model.TWLDAPSetting as TWLDAPSetting Where
	 * TWLDAPSetting.Id > 5 Order By TWLDAPSetting.Id", while both null return every row in no set
	 * order. The fragments go in verbatim, so they may refer to the alias TWLDAPSetting.
	 */
	public static List queryTWLDAPSetting(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWLDAPSetting as TWLDAPSetting");
		if (condition != null)
			sb.append(" Where ").append(condition);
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
	
	public static List queryTWLDAPSetting(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWLDAPSetting as TWLDAPSetting");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// This alias must equal the "as TWLDAPSetting" alias in the query text above; renaming
			// one without the other makes the lock point at an unknown alias.
			query.setLockMode("TWLDAPSetting", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the query's List into a typed array, so an empty result gives a zero-length array
	 * rather than null.
	 */
	public static TWLDAPSetting[] listTWLDAPSettingByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTWLDAPSetting(session, condition, orderBy);
			return (TWLDAPSetting[]) list.toArray(new TWLDAPSetting[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWLDAPSetting[] listTWLDAPSettingByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTWLDAPSetting(session, condition, orderBy, lockMode);
			return (TWLDAPSetting[]) list.toArray(new TWLDAPSetting[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWLDAPSetting loadTWLDAPSettingByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWLDAPSettingByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWLDAPSetting loadTWLDAPSettingByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWLDAPSettingByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row of the ordered result, or null when none match. The whole result list
	 * is still fetched before the first element is taken.
	 */
	public static TWLDAPSetting loadTWLDAPSettingByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWLDAPSetting[] twLDAPSettings = listTWLDAPSettingByQuery(session, condition, orderBy);
		if (twLDAPSettings != null && twLDAPSettings.length > 0)
			return twLDAPSettings[0];
		else
			return null;
	}
	
	public static TWLDAPSetting loadTWLDAPSettingByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWLDAPSetting[] twLDAPSettings = listTWLDAPSettingByQuery(session, condition, orderBy, lockMode);
		if (twLDAPSettings != null && twLDAPSettings.length > 0)
			return twLDAPSettings[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateTWLDAPSettingByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWLDAPSettingByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTWLDAPSettingByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWLDAPSettingByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses Query.iterate instead of list. In Hibernate this fetches identifiers first and loads
	 * each entity as the iterator advances, so the session must stay open until iteration ends.
	 */
	public static java.util.Iterator iterateTWLDAPSettingByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWLDAPSetting as TWLDAPSetting");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTWLDAPSettingByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWLDAPSetting as TWLDAPSetting");
		if (condition != null)
			sb.append(" Where ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// As in the list variant, the lock alias has to match the alias written into the query
			// string.
			query.setLockMode("TWLDAPSetting", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only creates the object in memory; nothing is persisted until the result is passed to save.
	 */
	public static TWLDAPSetting createTWLDAPSetting() {
		return new com.vp.vpserver.server.model.TWLDAPSetting();
	}
	
	/**
	 * Returns true on success. A failure throws instead, so false is never returned.
	 */
	public static boolean save(TWLDAPSetting twLDAPSetting) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twLDAPSetting);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Deletes through the persistent manager; as with save, a failure throws rather than returning
	 * false.
	 */
	public static boolean delete(TWLDAPSetting twLDAPSetting) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twLDAPSetting);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Clears each user's link to this setting before deleting it, so no user keeps a reference to
	 * the removed row.
	 */
	public static boolean deleteAndDissociate(TWLDAPSetting twLDAPSetting) throws PersistentException {
		try {
			VPUser[] lUsers = twLDAPSetting.users.toArray();
			for(int i = 0; i < lUsers.length; i++) {
				lUsers[i].setLdapSetting(null);
			}
			return delete(twLDAPSetting);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Variant that deletes through the given session. A failure inside s.delete returns false
	 * without printing anything, while a failure while unlinking users is printed and rethrown as
	 * PersistentException.
	 */
	public static boolean deleteAndDissociate(TWLDAPSetting twLDAPSetting, PersistentSession s) throws PersistentException {
		try {
			VPUser[] lUsers = twLDAPSetting.users.toArray();
			for(int i = 0; i < lUsers.length; i++) {
				lUsers[i].setLdapSetting(null);
			}
			try {
				s.delete(twLDAPSetting);
				return true;
			} catch (Exception e) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Reloads the entity's state from the database into the instance held by the current session,
	 * which overwrites any unsaved in-memory changes to it.
	 */
	public static boolean refresh(TWLDAPSetting twLDAPSetting) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(twLDAPSetting);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Detaches the entity from the current session, so later changes to it are no longer tracked
	 * or flushed by that session.
	 */
	public static boolean evict(TWLDAPSetting twLDAPSetting) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(twLDAPSetting);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Unlike the HQL helpers, neither criteria method catches exceptions. This one returns the
	 * first listed row, or null when the list is null or empty.
	 */
	public static TWLDAPSetting loadTWLDAPSettingByCriteria(TWLDAPSettingCriteria twLDAPSettingCriteria) {
		TWLDAPSetting[] twLDAPSettings = listTWLDAPSettingByCriteria(twLDAPSettingCriteria);
		if(twLDAPSettings == null || twLDAPSettings.length == 0) {
			return null;
		}
		return twLDAPSettings[0];
	}
	
	/**
	 * Forwards to the criteria object, which already holds its own restrictions.
	 */
	public static TWLDAPSetting[] listTWLDAPSettingByCriteria(TWLDAPSettingCriteria twLDAPSettingCriteria) {
		return twLDAPSettingCriteria.listTWLDAPSetting();
	}
}
