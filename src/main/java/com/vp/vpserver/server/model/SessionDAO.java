/*
 * Static data-access helpers look up, load, save, delete, refresh and evict Session entities
 * through a PersistentSession. Most operations come as overload families. Overloads without a
 * session take the current one from VPServerDesignPersistentManager.instance() and delegate to the
 * session-taking overload, and overloads without a LockMode pass null. Single-result
 * "load...By..." methods run the matching list query and return its first element or null. Each
 * failure is printed and rethrown wrapped in a PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

public class SessionDAO {

	
/**
 * Gets the manager's current session and delegates. The catch also traps a PersistentException
 * thrown by the inner overload, so that failure is printed a second time and wrapped once more.
 */
public static Session[] listBySessionId(String SessionId, LockMode lockMode) throws PersistentException{
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listBySessionId(session, SessionId, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session[] listBySessionId(String SessionId) throws PersistentException {
		return SessionDAO.listBySessionId(SessionId, null);
	}
	
	public static Session[] listBySessionId(PersistentSession session,String SessionId, LockMode lockMode) throws PersistentException {
		try {
			// The alias "Session" declared here is the name that setLockMode refers to below, so
			// both strings must change together. The id is bound as the named parameter :SessionId
			// rather than joined into the query text.
			Query criteria = session.createQuery("From " + "com.vp.vpserver.server.model.Session" + " As Session Where " + "Session.SessionId = :SessionId");
			criteria.setParameter("SessionId", SessionId);			
			if(lockMode != null) {
				// A null lockMode leaves the query's default locking untouched.
				criteria.setLockMode("Session", lockMode);
			}
			List list = criteria.list();
			// The array is sized from the list, so zero matches yield an empty array, not null.
			Session[] result = (Session[]) list.toArray(new Session[list.size()]);
			return result;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}	
	}
	
	public static Session[] listBySessionId(PersistentSession session, String SessionId) throws PersistentException {
		return SessionDAO.listBySessionId(session, SessionId, null);
	}
	
	public static Session loadBySessionId(String SessionId, LockMode lockMode) throws PersistentException{
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadBySessionId(session, SessionId, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session loadBySessionId(String SessionId) throws PersistentException {
		return SessionDAO.loadBySessionId(SessionId, null);
	}
	
	/**
	 * Returns the first row of listBySessionId, or null when nothing matches. The query has no
	 * Order By, so if several rows share one SessionId, which row comes first is up to the
	 * database.
	 */
	public static Session loadBySessionId(PersistentSession session, String SessionId, LockMode lockMode) throws PersistentException {
		Session[] sessions = SessionDAO.listBySessionId(session,SessionId, lockMode);
		if(sessions != null && sessions.length > 0) {
			return sessions[0];
		}
		else {
			return null;
		}
	}
	
	public static Session loadBySessionId(PersistentSession session, String SessionId) throws PersistentException {
		return SessionDAO.loadBySessionId(session, SessionId, null);
	}
	
	// UserId, UserType
	public static Session[] listByUserId(int UserId,int UserType, LockMode lockMode) throws PersistentException{
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listByUserId(session, UserId, UserType, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session[] listByUserId(int UserId, int UserType) throws PersistentException {
		return SessionDAO.listByUserId(UserId, UserType, null);
	}
	
	public static Session[] listByUserId(PersistentSession session,int UserId, int UserType, LockMode lockMode) throws PersistentException {
		try {
			// Both UserId and UserType must match. For example, UserId 7 with UserType 2 does not
			// return a row stored with UserId 7 and UserType 1.
			Query criteria = session.createQuery("From " + "com.vp.vpserver.server.model.Session" + " As Session Where " + "Session.UserId = :UserId And Session.UserType = :UserType");
			// The int arguments are boxed to Integer so they can be bound as query parameters.
			criteria.setParameter("UserId", new Integer(UserId));	
			criteria.setParameter("UserType", new Integer(UserType));
			
			if(lockMode != null)
				criteria.setLockMode("Session", lockMode);
			
			List list = criteria.list();
			Session[] result = (Session[]) list.toArray(new Session[list.size()]);
			return result;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}	
	}
	
	public static Session[] listByUserId(PersistentSession session, int UserId,int UserType) throws PersistentException {
		return SessionDAO.listByUserId(session, UserId, UserType, null);
	}
	
	
	public static Session loadByUserId(int UserId, int UserType,LockMode lockMode) throws PersistentException{
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadByUserId(session, UserId, UserType, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session loadByUserId(int UserId,int UserType) throws PersistentException {
		return SessionDAO.loadByUserId(UserId, UserType, null);
	}
	
	/**
	 * Returns the first of the user's matching sessions, or null if there are none. With no Order
	 * By in the query, the choice among several rows is not fixed.
	 */
	public static Session loadByUserId(PersistentSession session, int UserId,int UserType, LockMode lockMode) throws PersistentException {
		Session[] sessions = SessionDAO.listByUserId(session,UserId,UserType, lockMode);
		if(sessions != null && sessions.length > 0) {
			return sessions[0];
		}
		else {
			return null;
		}
	}
	
	public static Session loadByUserId(PersistentSession session, int UserId,int UserType) throws PersistentException {
		return SessionDAO.loadByUserId(session,UserId,UserType,null);
	}

	/**
	 * Looks up by primary key through load. In Hibernate's load/get contrast, load may hand back
	 * an unloaded proxy and fails on a missing row, while getSessionByORMID returns null for a
	 * missing row.
	 */
	public static Session loadSessionByORMID(int ORM_id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadSessionByORMID(session, ORM_id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session getSessionByORMID(int ORM_id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getSessionByORMID(session, ORM_id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session loadSessionByORMID(int ORM_id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadSessionByORMID(session, ORM_id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session getSessionByORMID(int ORM_id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getSessionByORMID(session, ORM_id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session loadSessionByORMID(PersistentSession session, int ORM_id) throws PersistentException {
		try {
			// The int id is boxed with Integer.valueOf because the identifier is passed as an
			// object.
			return (Session) session.load(com.vp.vpserver.server.model.Session.class, Integer.valueOf(ORM_id));
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session getSessionByORMID(PersistentSession session, int ORM_id) throws PersistentException {
		try {
			// Uses get, so a missing id gives null rather than a proxy.
			return (Session) session.get(com.vp.vpserver.server.model.Session.class, Integer.valueOf(ORM_id));
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session loadSessionByORMID(PersistentSession session, int ORM_id, LockMode lockMode) throws PersistentException {
		try {
			return (Session) session.load(com.vp.vpserver.server.model.Session.class, Integer.valueOf(ORM_id), lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session getSessionByORMID(PersistentSession session, int ORM_id, LockMode lockMode) throws PersistentException {
		try {
			return (Session) session.get(com.vp.vpserver.server.model.Session.class, Integer.valueOf(ORM_id), lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List querySession(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return querySession(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List querySession(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return querySession(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session[] listSessionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listSessionByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session[] listSessionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listSessionByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds "From com.vp.vpserver.server.model.Session as Session", then appends " Where " plus
	 * condition and " Order By " plus orderBy, each only when non-null. Both strings go in
	 * verbatim as HQL, so they must use the alias Session. For example, condition "Session.UserId
	 * = 5" with orderBy "Session.lastAccessAt desc" yields "... as Session Where Session.UserId =
	 * 5 Order By Session.lastAccessAt desc". Passing null for both lists every row.
	 */
	public static List querySession(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + "com.vp.vpserver.server.model.Session" + " as Session");
		if(condition != null) {
			sb.append(" Where " + condition);
		}
		if(orderBy != null) {
			sb.append(" Order By " + orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			
			return query.list();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List querySession(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + "com.vp.vpserver.server.model.Session" + " as Session");
		if(condition != null) {
			sb.append(" Where " + condition);
		}
		if(orderBy != null) {
			sb.append(" Order By " + orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The lock mode is tied to the alias "Session" fixed in the query prefix above.
			query.setLockMode("Session", lockMode);
			return query.list();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Converts querySession's list into a typed array. An empty result gives a zero-length array.
	 */
	public static Session[] listSessionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = querySession(session, condition, orderBy);
			return (Session[]) list.toArray(new Session[list.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session[] listSessionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = querySession(session, condition, orderBy, lockMode);
			return (Session[]) list.toArray(new Session[list.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session loadSessionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadSessionByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Session loadSessionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadSessionByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row of listSessionByQuery, or null. When orderBy is given, that ordering
	 * decides which row counts as first.
	 */
	public static Session loadSessionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		Session[] sessions = listSessionByQuery(session, condition, orderBy);
		if(sessions != null && sessions.length > 0) {
			return sessions[0];
		}
		else {
			return null;
		}
	}
	
	public static Session loadSessionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		Session[] sessions = listSessionByQuery(session, condition, orderBy, lockMode);
		if(sessions != null && sessions.length > 0) {
			return sessions[0];
		}
		else {
			return null;
		}
	}
	
	public static java.util.Iterator iterateSessionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateSessionByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateSessionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateSessionByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as querySession but runs it through iterate instead of list. Hibernate
	 * then fetches identifiers first and loads each entity as the iterator reaches it, so the
	 * session must stay open until iteration ends.
	 */
	public static java.util.Iterator iterateSessionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + "com.vp.vpserver.server.model.Session" + " as Session");
		if(condition != null) {
			sb.append(" Where " + condition);
		}
		if(orderBy != null) {
			sb.append(" Order By " + orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			
			return query.iterate();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateSessionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + "com.vp.vpserver.server.model.Session" + " as Session");
		if(condition != null) {
			sb.append(" Where " + condition);
		}
		if(orderBy != null) {
			sb.append(" Order By " + orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			
			query.setLockMode("Session", lockMode);
			return query.iterate();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only instantiates a Session. Nothing reaches the database until save is called.
	 */
	public static Session createSession() {
		return new com.vp.vpserver.server.model.Session();
	}
	
	/**
	 * Hands the entity to the manager's saveObject. Success returns true, and any failure throws,
	 * so false is never returned.
	 */
	public static boolean save(Session session) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(session);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Like save, this returns true or throws. The removal is done by the manager's deleteObject.
	 */
	public static boolean delete(Session session) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(session);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the instance's state from the database into the current session's copy, replacing
	 * any unsaved in-memory changes.
	 */
	public static boolean refresh(Session session) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(session);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the instance from the current session's cache, so later changes to it are no longer
	 * tracked by that session.
	 */
	public static boolean evict(Session session) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(session);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Has no try/catch. Whatever listSession throws reaches the caller unwrapped, and zero matches
	 * give null.
	 */
	public static Session loadSessionByCriteria(SessionCriteria sessionCriteria) {
		Session[] sessions = listSessionByCriteria(sessionCriteria);
		if(sessions == null || sessions.length == 0) {
			return null;
		}
		return sessions[0];
	}
	
	public static Session[] listSessionByCriteria(SessionCriteria sessionCriteria) {
		return sessionCriteria.listSession();
	}
	
}
