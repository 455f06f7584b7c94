/*
 * Static data-access helpers for TmMessageStory records, scoped to the instance's default
 * organization id from InstanceConfig. Most operations come in pairs: an overload that takes the
 * manager's current session and forwards to one that takes an explicit PersistentSession, with
 * optional LockMode variants. Id lookups fetch by primary key and then drop any record whose
 * organization differs. Query methods build query text whose Where clause starts with the
 * organization filter and then appends the caller's condition and ordering. The list,
 * single-result and iterator forms build that text the same way, and the save, delete, refresh and
 * evict helpers pass objects to the manager or a session, printing failures and rethrowing them
 * wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmMessageStoryDAO {
	/**
	 * Takes the shared session the manager hands out rather than one from the caller. An exception
	 * from the session overload has already been printed and wrapped there, so it is printed and
	 * wrapped once more here.
	 */
	public static TmMessageStory loadTmMessageStoryByORMID(int storyId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmMessageStoryByORMID(session, storyId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the load form but ends in the session's get call; the session overload decides when
	 * null comes back.
	 */
	public static TmMessageStory getTmMessageStoryByORMID(int storyId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmMessageStoryByORMID(session, storyId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessageStory loadTmMessageStoryByORMID(int storyId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmMessageStoryByORMID(session, storyId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessageStory getTmMessageStoryByORMID(int storyId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmMessageStoryByORMID(session, storyId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the record only when its organization id equals the default organization id. A
	 * record of another organization yields null, the same as a missing record, so callers cannot
	 * tell the two cases apart.
	 */
	public static TmMessageStory loadTmMessageStoryByORMID(PersistentSession session, int storyId) throws PersistentException {
		try {
			TmMessageStory obj = (TmMessageStory) session.load(com.vp.vpserver.server.model.TmMessageStory.class, Integer.valueOf(storyId));
			if (obj != null) {
				if (obj.getOrgId() == InstanceConfig.getDefaultOrganizationId()) return obj;
				else return null;
			}
			else return obj;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Differs from the load overload only in calling get on the session; the organization check
	 * afterwards is identical.
	 */
	public static TmMessageStory getTmMessageStoryByORMID(PersistentSession session, int storyId) throws PersistentException {
		try {
			TmMessageStory obj = (TmMessageStory) session.get(com.vp.vpserver.server.model.TmMessageStory.class, Integer.valueOf(storyId));
			if (obj != null) {
				if (obj.getOrgId() == InstanceConfig.getDefaultOrganizationId()) return obj;
				else return null;
			}
			else return obj;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode goes to the session call together with the id; the organization check
	 * afterwards is unchanged.
	 */
	public static TmMessageStory loadTmMessageStoryByORMID(PersistentSession session, int storyId, LockMode lockMode) throws PersistentException {
		try {
			TmMessageStory obj = (TmMessageStory) session.load(com.vp.vpserver.server.model.TmMessageStory.class, Integer.valueOf(storyId), lockMode);
			if (obj != null) {
				if (obj.getOrgId() == InstanceConfig.getDefaultOrganizationId()) return obj;
				else return null;
			}
			else return obj;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessageStory getTmMessageStoryByORMID(PersistentSession session, int storyId, LockMode lockMode) throws PersistentException {
		try {
			TmMessageStory obj = (TmMessageStory) session.get(com.vp.vpserver.server.model.TmMessageStory.class, Integer.valueOf(storyId), lockMode);
			if (obj != null) {
				if (obj.getOrgId() == InstanceConfig.getDefaultOrganizationId()) return obj;
				else return null;
			}
			else return obj;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Forwards to the session overload with the manager's current session, so the query runs in
	 * that shared session.
	 */
	public static List queryTmMessageStory(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmMessageStory(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmMessageStory(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmMessageStory(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessageStory[] listTmMessageStoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmMessageStoryByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessageStory[] listTmMessageStoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmMessageStoryByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the query text in a fixed order: entity with alias TmMessageStory, organization
	 * filter, then the caller's condition after And, then Order By. With a default organization id
	 * of 7, condition "TmMessageStory.id > 5" and orderBy "TmMessageStory.id", the text ends "as
	 * TmMessageStory Where TmMessageStory.orgId = 7 And TmMessageStory.id > 5 Order By
	 * TmMessageStory.id". With both arguments null only the organization filter remains, so every
	 * record of that organization is returned.
	 */
	public static List queryTmMessageStory(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ").append("com.vp.vpserver.server.model.TmMessageStory as TmMessageStory");
		sb.append(" Where TmMessageStory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// condition and orderBy are inserted as raw text, so they must be valid query syntax and
		// refer to fields through the alias TmMessageStory; a syntax error surfaces as a
		// PersistentException from createQuery or list.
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
	 * Builds the same text as the overload without a lock mode; only the lock request on the query
	 * differs.
	 */
	public static List queryTmMessageStory(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ").append("com.vp.vpserver.server.model.TmMessageStory as TmMessageStory");
		sb.append(" Where TmMessageStory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias string must match the "as TmMessageStory" alias in the query text;
			// renaming one without the other breaks the lock request.
			query.setLockMode("TmMessageStory", lockMode);
			
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Converts the query list into a typed array; an empty result gives a zero-length array rather
	 * than null.
	 */
	public static TmMessageStory[] listTmMessageStoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTmMessageStory(session, condition, orderBy);
			return (TmMessageStory[]) list.toArray(new TmMessageStory[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessageStory[] listTmMessageStoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTmMessageStory(session, condition, orderBy, lockMode);
			return (TmMessageStory[]) list.toArray(new TmMessageStory[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessageStory loadTmMessageStoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmMessageStoryByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessageStory loadTmMessageStoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmMessageStoryByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches the whole matching list and keeps only its first element, so with several matches
	 * the result depends on orderBy; with no matches it returns null.
	 */
	public static TmMessageStory loadTmMessageStoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TmMessageStory[] tmMessageStorys = listTmMessageStoryByQuery(session, condition, orderBy);
		if (tmMessageStorys != null && tmMessageStorys.length > 0)
			return tmMessageStorys[0];
		else
			return null;
	}
	
	public static TmMessageStory loadTmMessageStoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmMessageStory[] tmMessageStorys = listTmMessageStoryByQuery(session, condition, orderBy, lockMode);
		if (tmMessageStorys != null && tmMessageStorys.length > 0)
			return tmMessageStorys[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateTmMessageStoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmMessageStoryByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmMessageStoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmMessageStoryByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same text as queryTmMessageStory but returns an iterator instead of a list.
	 */
	public static java.util.Iterator iterateTmMessageStoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ").append("com.vp.vpserver.server.model.TmMessageStory as TmMessageStory");
		sb.append(" Where TmMessageStory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			
			// The iterator returned by iterate pulls its results through the session as it
			// advances, so the session must stay open until iteration ends.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmMessageStoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ").append("com.vp.vpserver.server.model.TmMessageStory as TmMessageStory");
		sb.append(" Where TmMessageStory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Must match the alias in the query text, as in the lock-mode list query.
			query.setLockMode("TmMessageStory", lockMode);
			
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new instance that nothing stores until save is called on it.
	 */
	public static TmMessageStory createTmMessageStory() {
		return new com.vp.vpserver.server.model.TmMessageStory();
	}
	
	/**
	 * Returns true on success and throws otherwise, so the boolean result is never false; delete,
	 * refresh and evict behave the same way.
	 */
	public static boolean save(TmMessageStory tmMessageStory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmMessageStory);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TmMessageStory tmMessageStory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmMessageStory);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the story from its message's stories collection before deleting, so the parent's
	 * in-memory collection no longer holds the deleted object; the delete then goes through the
	 * manager.
	 */
	public static boolean deleteAndDissociate(TmMessageStory tmMessageStory) throws PersistentException {
		try {
			if (tmMessageStory.getMessage() != null) {
				tmMessageStory.getMessage().stories.remove(tmMessageStory);
			}
			
			return delete(tmMessageStory);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same dissociation step, but the delete goes through the given session. An exception from
	 * that delete yields false rather than a PersistentException, while an exception from the
	 * dissociation step is still printed, wrapped and thrown.
	 */
	public static boolean deleteAndDissociate(TmMessageStory tmMessageStory, PersistentSession s) throws PersistentException {
		try {
			if (tmMessageStory.getMessage() != null) {
				tmMessageStory.getMessage().stories.remove(tmMessageStory);
			}
			
			try {
				s.delete(tmMessageStory);
				return true;
			} catch (Exception e) {
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the object's state from the database through the manager's session, replacing any
	 * unsaved in-memory changes to it.
	 */
	public static boolean refresh(TmMessageStory tmMessageStory) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(tmMessageStory);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the manager's session, so that session no longer tracks later
	 * changes to it.
	 */
	public static boolean evict(TmMessageStory tmMessageStory) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(tmMessageStory);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first entry of the criteria's result, or null when that result is null or empty.
	 */
	public static TmMessageStory loadTmMessageStoryByCriteria(TmMessageStoryCriteria tmMessageStoryCriteria) {
		TmMessageStory[] tmMessageStorys = listTmMessageStoryByCriteria(tmMessageStoryCriteria);
		if(tmMessageStorys == null || tmMessageStorys.length == 0) {
			return null;
		}
		return tmMessageStorys[0];
	}
	
	/**
	 * Delegates entirely to the criteria object; a null argument throws NullPointerException, not
	 * PersistentException.
	 */
	public static TmMessageStory[] listTmMessageStoryByCriteria(TmMessageStoryCriteria tmMessageStoryCriteria) {
		return tmMessageStoryCriteria.listTmMessageStory();
	}
}
