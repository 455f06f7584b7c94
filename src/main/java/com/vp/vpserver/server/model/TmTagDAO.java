/*
 * Static data-access helpers for TmTag rows, with every HQL query and ID lookup here limited to
 * InstanceConfig's default organization. Each overload without a PersistentSession only takes the
 * current session from VPServerDesignPersistentManager and forwards to the overload that takes a
 * session. List results become arrays, and single-object loads return the first array element or
 * null. Failures are caught, printed and rethrown inside a PersistentException, so a failure in a
 * delegated call reaches the caller wrapped once per layer it passes through.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmTagDAO {
	/**
	 * Uses the manager's current session, which is also the session the other session-less
	 * overloads use. Any failure, including a PersistentException from the delegate, is printed
	 * and wrapped again.
	 */
	public static TmTag[] listByTagId(int tagId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listByTagId(session, tagId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * A null lockMode means the query runs without setting a lock.
	 */
	public static TmTag[] listByTagId(int tagId) throws PersistentException {
		return listByTagId(tagId, null);
	}
	
	public static TmTag[] listByTagId(PersistentSession session, int tagId, LockMode lockMode) throws PersistentException {
		try {
			// tagId is bound as a named parameter, but the organization id is concatenated into
			// the HQL as a literal. For example, if the default organization id is 7 and tagId is
			// 3, the query matches rows with tagId 3 and orgId 7.
			String sql = "From com.vp.vpserver.server.model.TmTag As TmTag Where TmTag.tagId = :tagId and TmTag.orgId = "+InstanceConfig.getDefaultOrganizationId();
			Query query = session.createQuery(sql);
			query.setParameter("tagId",new Integer(tagId));
			// The lock is applied to the alias "TmTag", which must stay the same as the alias in
			// the query string above.
			if(lockMode != null)
				query.setLockMode("TmTag",lockMode);
			
			List list = query.list();
			// The array is sized from the list, so no matching rows gives a zero-length array, not
			// null.
			return (TmTag[]) list.toArray(new TmTag[list.size()]);
			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmTag[] listByTagId(PersistentSession session, int tagId) throws PersistentException {
		return listByTagId(session, tagId, null);
	}

	
	/**
	 * Same session lookup and wrapping as listByTagId, with the single-result rule of the session
	 * overload below.
	 */
	public static TmTag loadByTagId(int tagId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadByTagId(session, tagId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTag loadByTagId(int tagId) throws PersistentException {
		return loadByTagId(tagId, null);
	}	
	
	/**
	 * Returns the first row of listByTagId, or null when nothing matches. The query has no Order
	 * By, so if several rows share the tagId, the database decides which one comes back.
	 */
	public static TmTag loadByTagId(PersistentSession session, int tagId, LockMode lockMode) throws PersistentException {
		TmTag[] tmTags = listByTagId(session, tagId, lockMode);
		if (tmTags != null && tmTags.length > 0)
			return tmTags[0];
		else
			return null;
	}
	
	public static TmTag loadByTagId(PersistentSession session, int tagId) throws PersistentException {
		return loadByTagId(session,tagId,null);
	}
	
	/**
	 * Load an object of com.vp.vpserver.server.model.TmTag for the given ormID.
	 * <p>You need handle exception yourself.
	 *
	 */
	public static TmTag loadTmTagByORMID(int ormID) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTagByORMID(session, ormID);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Get an object of com.vp.vpserver.server.model.TmTag for the given ormID.
	 * <p>You need handle exception yourself.
	 *
	 */
	public static TmTag getTmTagByORMID(int ormID) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmTagByORMID(session, ormID);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Load an object of com.vp.vpserver.server.model.TmTag for the given ormID using the given LockMode.
	 * <p>You need handle exception yourself.
	 *
	 */
	public static TmTag loadTmTagByORMID(int ormID, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTagByORMID(session, ormID, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Get an object of com.vp.vpserver.server.model.TmTag for the given ormID using the given LockMode.
	 * <p>You need handle exception yourself.
	 *
	 */
	public static TmTag getTmTagByORMID(int ormID, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmTagByORMID(session, ormID, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Load an object of com.vp.vpserver.server.model.TmTag for the given ormID using the given PersistentSession.
	 * <p>You need handle exception yourself.
	 *
	 */
	public static TmTag loadTmTagByORMID(PersistentSession session, int ormID) throws PersistentException {
		try {
			// The organization check runs after the lookup by primary key. A row that exists but
			// belongs to another organization gives null, just as a missing row would for a get.
			TmTag tmTag = (TmTag) session.load(com.vp.vpserver.server.model.TmTag.class, new Integer(ormID));
			if(tmTag!=null && tmTag.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
				tmTag=null;
			return tmTag;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Get an object of com.vp.vpserver.server.model.TmTag for the given ormID using the given PersistentSession.
	 * <p>You need handle exception yourself.
	 *
	 */
	public static TmTag getTmTagByORMID(PersistentSession session, int ormID) throws PersistentException {
		try {
			// Same organization check as the load overload, but the object is fetched with
			// session.get.
			TmTag tmTag=(TmTag) session.get(com.vp.vpserver.server.model.TmTag.class, new Integer(ormID));
			if(tmTag!=null && tmTag.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
				tmTag=null;
			return tmTag;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Load an object of com.vp.vpserver.server.model.TmTag for the given ormID using the given PersistentSession and LockMode.
	 * <p>You need handle exception yourself.
	 *
	 */
	public static TmTag loadTmTagByORMID(PersistentSession session, int ormID, LockMode lockMode) throws PersistentException {
		try {
			// Load by primary key with the given lock mode. A result from another organization is
			// still replaced by null after the lookup.
			TmTag tmTag = (TmTag) session.load(com.vp.vpserver.server.model.TmTag.class, new Integer(ormID), lockMode);
			if(tmTag!=null && tmTag.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
				tmTag=null;
			return tmTag;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Get an object of com.vp.vpserver.server.model.TmTag for the given ormID using the given PersistentSession and LockMode.
	 * <p>You need handle exception yourself.
	 *
	 */
	public static TmTag getTmTagByORMID(PersistentSession session, int ormID, LockMode lockMode) throws PersistentException {
		try {
			// Same as the load variant with a lock, but uses session.get.
			TmTag tmTag=(TmTag) session.get(com.vp.vpserver.server.model.TmTag.class, new Integer(ormID), lockMode);
			if(tmTag!=null && tmTag.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
				tmTag=null;
			return tmTag;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Query for a list of com.vp.vpserver.server.model.TmTag using the given condition.
	 * <p>You need handle exception yourself.
	 *
	 */
	public static List queryTmTag(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmTag(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	} 
	
	/**
	 * Query for a list of com.vp.vpserver.server.model.TmTag using the given condition, using the given LockMode.
	 * <p>You need handle exception yourself.
	 *
	 */
	public static List queryTmTag(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmTag(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmTag[] listTmTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTag[] listTmTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Query for a list of com.vp.vpserver.server.model.TmTag using the given PersistentSession
	 * <p>You need handle exception yourself.
	 *
	 */
	public static List queryTmTag(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The organization filter always comes first. condition and orderBy are appended verbatim
		// as HQL, so they must use the alias TmTag. For example, with default organization 7,
		// condition "TmTag.name = 'a'" and orderBy "TmTag.name", the result is "From
		// com.vp.vpserver.server.model.TmTag as TmTag Where TmTag.orgId = 7 And TmTag.name = 'a'
		// Order By TmTag.name".
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTag as TmTag");
		sb.append(" Where TmTag.orgId = "+InstanceConfig.getDefaultOrganizationId());
		// The condition is joined with And and no parentheses. A condition containing Or must
		// bring its own parentheses to keep the organization filter on every row.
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
	 * Query for a list of com.vp.vpserver.server.model.TmTag using the given PersistentSession, using the given LockMode.
	 * <p>You need handle exception yourself.
	 *
	 */
	public static List queryTmTag(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		// Builds the same HQL as the overload above. It differs only in the lock step.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTag as TmTag");
		sb.append(" Where TmTag.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null) 
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());	
			// lockMode is passed to setLockMode for the alias TmTag as given, with no null check
			// here, unlike listByTagId.
			query.setLockMode("TmTag",lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Runs queryTmTag and converts its list to an array. The catch wraps any PersistentException
	 * from that call a second time.
	 */
	public static TmTag[] listTmTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List tmTagList = queryTmTag(session, condition, orderBy);
			// No matches gives a zero-length array.
			return (TmTag[]) tmTagList.toArray(new TmTag[tmTagList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTag[] listTmTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List tmTagList = queryTmTag(session, condition, orderBy, lockMode);
			return (TmTag[]) tmTagList.toArray(new TmTag[tmTagList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Session-less form: it returns the first match of the HQL condition, or null.
	 */
	public static TmTag loadTmTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TmTag loadTmTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element by the given orderBy. With a null orderBy, which row comes first
	 * is left to the database.
	 */
	public static TmTag loadTmTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TmTag[] tmTags = listTmTagByQuery(session, condition, orderBy);
		if (tmTags != null && tmTags.length > 0)
			return tmTags[0];
		else
			return null;
	}
	
	/**
	 * Same as above, with the lock mode applied to every matched row of the query.
	 */
	public static TmTag loadTmTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmTag[] tmTags = listTmTagByQuery(session, condition, orderBy, lockMode);
		if (tmTags != null && tmTags.length > 0)
			return tmTags[0];
		else
			return null;
	}

	/**
	 * Returns an iterator over the HQL condition, built on the manager's current session.
	 */
	public static java.util.Iterator iterateTmTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same HQL construction as queryTmTag, so the same alias and parenthesis rules apply to
	 * condition and orderBy.
	 */
	public static java.util.Iterator iterateTmTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTag as TmTag");
		sb.append(" Where TmTag.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null) 
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());	
			// The org.hibernate.Query iterator reads through the session, so the session must stay
			// open while the caller iterates.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTag as TmTag");
		sb.append(" Where TmTag.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null) 
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());	
			// As in queryTmTag, the lock mode is set on the alias TmTag without a null check.
			query.setLockMode("TmTag",lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Create an object of com.vp.vpserver.server.model.TmTag.
	 * You need to call save() to make the changes persistent.
	 *
	 */
	public static TmTag createTmTag() {
		// Nothing here sets orgId. A tag saved with an orgId other than the default is not
		// returned by any HQL query or ID lookup in this class.
		return new com.vp.vpserver.server.model.TmTag();
	}
	
	/**
	 * Save the com.vp.vpserver.server.model.TmTag in the database.
	 * <p>You need handle exception yourself.
	 *
	 */
	public static boolean save(TmTag tmTag) throws PersistentException {
		try {
			// Returns true on success. Every failure is thrown as a PersistentException, so false
			// is never returned.
			VPServerDesignPersistentManager.instance().saveObject(tmTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Delete the com.vp.vpserver.server.model.TmTag from the database.
	 * <p>You need handle exception yourself.
	 *
	 */	
	public static boolean delete(TmTag tmTag) throws PersistentException {
		try {
			// Like save, this either returns true or throws. It never returns false.
			VPServerDesignPersistentManager.instance().deleteObject(tmTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Refresh the state of the com.vp.vpserver.server.model.TmTag from the database.
	 * <p>You need handle exception yourself.
	 *
	 */		
	public static boolean refresh(TmTag tmTag) throws PersistentException {
		try {
			// Refreshes through the manager's current session, the same one the session-less reads
			// use.
			VPServerDesignPersistentManager.instance().getSession().refresh(tmTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Evict the com.vp.vpserver.server.model.TmTag instance from the current session.
	 * <p>You need handle exception yourself.
	 * @return boolean
	 */		
	public static boolean evict(TmTag tmTag) throws PersistentException {
		try {
			// Detaches the object from the manager's current session. Later changes to it are not
			// tracked by that session.
			VPServerDesignPersistentManager.instance().getSession().evict(tmTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike the other methods, this does not catch or wrap exceptions, so failures from the
	 * criteria reach the caller unchanged.
	 */
	public static TmTag loadTmTagByCriteria(TmTagCriteria tmTagCriteria) {
		TmTag[] tmTags = listTmTagByCriteria(tmTagCriteria);
		// An empty or null array gives null. Otherwise the first element is returned.
		if(tmTags == null || tmTags.length == 0) {
			return null;
		}
		return tmTags[0];
	}
	
	public static TmTag[] listTmTagByCriteria(TmTagCriteria tmTagCriteria) {
		// A null tmTagCriteria throws a NullPointerException here, because the call is made
		// directly on it.
		return tmTagCriteria.listTmTag();
	}
}
