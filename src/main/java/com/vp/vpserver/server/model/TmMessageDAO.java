/*
 * Looks up, queries, saves and deletes TmMessage rows through Hibernate, and limits every read to
 * the organization from InstanceConfig.getDefaultOrganizationId(). Most operations come in pairs:
 * the overload without a session takes the current session from the
 * VPServerDesignPersistentManager singleton and hands off to the overload that takes a session,
 * which does the work. Id lookups discard a found message whose orgId differs, and every HQL query
 * starts with an orgId filter that the caller's condition is ANDed onto. Exceptions are printed
 * and rethrown wrapped in a PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmMessageDAO {
	/**
	 * Each session-less overload has this shape: get the manager's current session, call the
	 * matching session overload, and wrap any failure. A PersistentException thrown by the
	 * delegate is therefore wrapped a second time.
	 */
	public static TmMessage loadTmMessageByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmMessageByORMID(session, id);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessage getTmMessageByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmMessageByORMID(session, id);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessage loadTmMessageByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmMessageByORMID(session, id, lockMode);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessage getTmMessageByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmMessageByORMID(session, id, lockMode);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Loads by primary key with session.load and keeps the result only when its orgId equals the
	 * default organization id. A message that belongs to another organization comes back as null
	 * rather than as an error.
	 */
	public static TmMessage loadTmMessageByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TmMessage tmMessage = (TmMessage) session.load(com.vp.vpserver.server.model.TmMessage.class, new Integer(id));
			if (null == tmMessage || tmMessage.getOrgId() == InstanceConfig.getDefaultOrganizationId()) return tmMessage;
			else return null;
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the same organization check as the load variant, but reads through session.get, which
	 * returns null when no row has that id. The null test comes first, so orgId is never read on a
	 * missing row. Example: if the default id is 3 and row 42 has orgId 7, the result is null.
	 */
	public static TmMessage getTmMessageByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TmMessage tmMessage = (TmMessage) session.get(com.vp.vpserver.server.model.TmMessage.class, new Integer(id));
			if (null == tmMessage || tmMessage.getOrgId() == InstanceConfig.getDefaultOrganizationId()) return tmMessage;
			else return null;
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode goes straight to the session. The organization check runs afterwards on the
	 * returned object, so the caller still gets null for a row of another organization.
	 */
	public static TmMessage loadTmMessageByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TmMessage tmMessage = (TmMessage) session.load(com.vp.vpserver.server.model.TmMessage.class, new Integer(id), lockMode);
			if (null == tmMessage || tmMessage.getOrgId() == InstanceConfig.getDefaultOrganizationId()) return tmMessage;
			else return null;
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessage getTmMessageByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TmMessage tmMessage = (TmMessage) session.get(com.vp.vpserver.server.model.TmMessage.class, new Integer(id), lockMode);
			if (null == tmMessage || tmMessage.getOrgId() == InstanceConfig.getDefaultOrganizationId()) return tmMessage;
			else return null;
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmMessage(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmMessage(session, condition, orderBy);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmMessage(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmMessage(session, condition, orderBy, lockMode);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessage[] listTmMessageByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmMessageByQuery(session, condition, orderBy);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessage[] listTmMessageByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmMessageByQuery(session, condition, orderBy, lockMode);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL by appending text. With a default id of 5, the condition "TmMessage.read =
	 * false" and the orderBy "TmMessage.modifiedAt desc", it runs "From
	 * com.vp.vpserver.server.model.TmMessage as TmMessage Where TmMessage.orgId = 5 And
	 * TmMessage.read = false Order By TmMessage.modifiedAt desc". A null condition or orderBy
	 * simply drops its clause. Conditions must use the alias TmMessage.
	 */
	public static List queryTmMessage(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmMessage as TmMessage");
		// The org filter goes first and the condition is joined with And. HQL binds And before Or,
		// so a condition "A Or B" becomes (org filter And A) Or B, which lets B match rows of any
		// organization. Callers must wrap such conditions in parentheses.
		sb.append(" Where TmMessage.orgId = " + InstanceConfig.getDefaultOrganizationId());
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
	
	public static List queryTmMessage(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmMessage as TmMessage");
		sb.append(" Where TmMessage.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock applies to the alias name, so this string must match the alias in the From
			// clause above. If the alias is renamed in only one place, the lock no longer targets
			// the query's entity.
			query.setLockMode("TmMessage", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Turns the list into a typed array. No matches gives a zero-length array, not null.
	 */
	public static TmMessage[] listTmMessageByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List tmMessageList = queryTmMessage(session, condition, orderBy);
			return (TmMessage[]) tmMessageList.toArray(new TmMessage[tmMessageList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessage[] listTmMessageByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List tmMessageList = queryTmMessage(session, condition, orderBy, lockMode);
			return (TmMessage[]) tmMessageList.toArray(new TmMessage[tmMessageList.size()]);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessage loadTmMessageByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmMessageByQuery(session, condition, orderBy);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmMessage loadTmMessageByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmMessageByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the full list query and keeps only element 0, so every matching row is still fetched.
	 * orderBy decides which one comes first, and the method returns null when nothing matches.
	 */
	public static TmMessage loadTmMessageByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TmMessage[] tmMessages = listTmMessageByQuery(session, condition, orderBy);
		if (tmMessages != null && tmMessages.length > 0)
			return tmMessages[0];
		else
			return null;
	}
	
	public static TmMessage loadTmMessageByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmMessage[] tmMessages = listTmMessageByQuery(session, condition, orderBy, lockMode);
		if (tmMessages != null && tmMessages.length > 0)
			return tmMessages[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateTmMessageByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmMessageByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmMessageByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmMessageByQuery(session, condition, orderBy, lockMode);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the same HQL as queryTmMessage but calls Hibernate's iterate, which fetches ids first
	 * and loads each entity as the iterator reaches it. The session must therefore stay open until
	 * iteration ends.
	 */
	public static java.util.Iterator iterateTmMessageByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmMessage as TmMessage");
		sb.append(" Where TmMessage.orgId = " + InstanceConfig.getDefaultOrganizationId());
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
	
	public static java.util.Iterator iterateTmMessageByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmMessage as TmMessage");
		sb.append(" Where TmMessage.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TmMessage", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new, unsaved object. It reaches the database only after save is called with it.
	 */
	public static TmMessage createTmMessage() {
		return new com.vp.vpserver.server.model.TmMessage();
	}
	
	/**
	 * Returns true on success. Failures throw rather than return false, so callers need not test
	 * the result.
	 */
	public static boolean save(TmMessage tmMessage) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmMessage);
			return true;
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TmMessage tmMessage) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmMessage);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return true;
	}
	
	/**
	 * Each story is unlinked through setMessage(null), which removes it from tmMessage.stories.
	 * The loop walks the array returned by toArray, not the collection that those calls shrink.
	 * Deletion then goes through delete(), so its failures come back wrapped twice.
	 */
	public static boolean deleteAndDissociate(TmMessage tmMessage) throws PersistentException {
		try {
			com.vp.vpserver.server.model.TmMessageStory[] lStorys = tmMessage.stories.toArray();
			for (int i = 0; i < lStorys.length; i++) {
				lStorys[i].setMessage(null);
			}
			
			delete(tmMessage);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return true;
	}
	
	/**
	 * Unlinks the stories in the same way, but deletes through the supplied session. If that
	 * delete fails, the method returns false instead of throwing. Failures while unlinking still
	 * throw a PersistentException.
	 */
	public static boolean deleteAndDissociate(TmMessage tmMessage, PersistentSession session) throws PersistentException {
		try {
			com.vp.vpserver.server.model.TmMessageStory[] lStorys = tmMessage.stories.toArray();
			for (int i = 0; i < lStorys.length; i++) {
				lStorys[i].setMessage(null);
			}
			
			try {
				session.delete(tmMessage);
				return true;
			}
			catch (Exception e) {
				// Ignore exception
			}
			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the object's state from the database through the manager's current session,
	 * replacing any changes in memory that were not saved.
	 */
	public static boolean refresh(TmMessage tmMessage) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tmMessage);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return true;
	}
	
	/**
	 * Detaches the object from the manager's current session, so Hibernate no longer tracks it and
	 * later changes are not flushed automatically.
	 */
	public static boolean evict(TmMessage tmMessage) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tmMessage);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return true;
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when it is empty. Which rows are
	 * eligible depends on the criteria object the caller passes in.
	 */
	public static TmMessage loadTmMessageByCriteria(TmMessageCriteria tmMessageCriteria) {
		TmMessage[] tmMessages = listTmMessageByCriteria(tmMessageCriteria);
		if (tmMessages == null || tmMessages.length == 0) {
			return null;
		}
		return tmMessages[0];
	}
	
	/**
	 * A null criteria argument throws NullPointerException here. It is not wrapped in a
	 * PersistentException.
	 */
	public static TmMessage[] listTmMessageByCriteria(TmMessageCriteria tmMessageCriteria) {
		return tmMessageCriteria.listTmMessage();
	}
}
