/*
 * Static data-access helpers for TWMergedRevisionInfo rows that limit id lookups and HQL queries
 * to the organization returned by InstanceConfig.getDefaultOrganizationId(). Most operations come
 * in two forms. One takes a PersistentSession. The other fetches the current session from
 * VPServerDesignPersistentManager and delegates to the session form. Id lookups fetch the row and
 * then hide it as null when its orgId differs from the default. HQL queries put the orgId test in
 * the Where clause ahead of any caller condition. The list, single-row and iterator results are
 * built on the same query text. Failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWMergedRevisionInfoDAO {
	/**
	 * The session-less overloads share this shape: take the manager's current session, call the
	 * overload of the same name that takes a session, and wrap any exception in a new
	 * PersistentException.
	 */
	public static TWMergedRevisionInfo loadTWMergedRevisionInfoByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWMergedRevisionInfoDAO.loadTWMergedRevisionInfoByORMID(session, Id);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWMergedRevisionInfo getTWMergedRevisionInfoByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWMergedRevisionInfoDAO.getTWMergedRevisionInfoByORMID(session, Id);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWMergedRevisionInfo loadTWMergedRevisionInfoByORMID(int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWMergedRevisionInfoDAO.loadTWMergedRevisionInfoByORMID(session, Id, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWMergedRevisionInfo getTWMergedRevisionInfoByORMID(int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWMergedRevisionInfoDAO.getTWMergedRevisionInfoByORMID(session, Id, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWMergedRevisionInfo loadTWMergedRevisionInfoByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TWMergedRevisionInfo tWMergedRevisionInfo = (TWMergedRevisionInfo) session.load(com.vp.vpserver.server.model.TWMergedRevisionInfo.class, Integer.valueOf(Id));
			
			if(tWMergedRevisionInfo != null)
			{
				// A row from another organization is returned as null, just like an absent one, so
				// callers cannot tell the two cases apart. For example, with default organization
				// 1, a row whose orgId is 2 yields null.
				if(tWMergedRevisionInfo.getOrgId() != InstanceConfig.getDefaultOrganizationId() )
				{
					return null;
				}
			}
			
			return tWMergedRevisionInfo;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Applies the same organization check as the load overload above, but looks the row up with
	 * session.get instead of session.load.
	 */
	public static TWMergedRevisionInfo getTWMergedRevisionInfoByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TWMergedRevisionInfo tWMergedRevisionInfo = (TWMergedRevisionInfo) session.get(com.vp.vpserver.server.model.TWMergedRevisionInfo.class, Integer.valueOf(Id));
			
			if(tWMergedRevisionInfo != null)
			{
				if(tWMergedRevisionInfo.getOrgId() != InstanceConfig.getDefaultOrganizationId() )
				{
					return null;
				}
			}
			
			return tWMergedRevisionInfo;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * The lock mode is passed to the lookup, and the organization check runs only after the row is
	 * fetched. A row from another organization can therefore be locked and still come back as
	 * null.
	 */
	public static TWMergedRevisionInfo loadTWMergedRevisionInfoByORMID(PersistentSession session, int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			TWMergedRevisionInfo tWMergedRevisionInfo = (TWMergedRevisionInfo) session.load(com.vp.vpserver.server.model.TWMergedRevisionInfo.class, Integer.valueOf(Id), lockMode);
			
			if(tWMergedRevisionInfo != null)
			{
				if(tWMergedRevisionInfo.getOrgId() != InstanceConfig.getDefaultOrganizationId() )
				{
					return null;
				}
			}
			
			return tWMergedRevisionInfo;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWMergedRevisionInfo getTWMergedRevisionInfoByORMID(PersistentSession session, int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			TWMergedRevisionInfo tWMergedRevisionInfo = (TWMergedRevisionInfo) session.get(com.vp.vpserver.server.model.TWMergedRevisionInfo.class, Integer.valueOf(Id), lockMode);
			
			if(tWMergedRevisionInfo != null)
			{
				if(tWMergedRevisionInfo.getOrgId() != InstanceConfig.getDefaultOrganizationId() )
				{
					return null;
				}
			}
			
			return tWMergedRevisionInfo;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Returns the raw List from the session overload, so its elements must be cast to
	 * TWMergedRevisionInfo by the caller.
	 */
	public static List queryTWMergedRevisionInfo(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWMergedRevisionInfoDAO.queryTWMergedRevisionInfo(session, condition, orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static List queryTWMergedRevisionInfo(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWMergedRevisionInfoDAO.queryTWMergedRevisionInfo(session, condition, orderBy, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWMergedRevisionInfo[] listTWMergedRevisionInfoByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWMergedRevisionInfoDAO.listTWMergedRevisionInfoByQuery(session, condition, orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWMergedRevisionInfo[] listTWMergedRevisionInfoByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWMergedRevisionInfoDAO.listTWMergedRevisionInfoByQuery(session, condition, orderBy, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static List queryTWMergedRevisionInfo(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// With default organization 3, condition "Type = 1" and orderBy "Revision", the text
		// becomes "From com.vp.vpserver.server.model.TWMergedRevisionInfo as TWMergedRevisionInfo
		// Where TWMergedRevisionInfo.orgId = 3 And Type = 1 Order By Revision".
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWMergedRevisionInfo as TWMergedRevisionInfo");
		
		sb.append(" Where TWMergedRevisionInfo.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		// The condition is HQL spliced in verbatim after "And" with no parentheses. A caller that
		// uses Or must bracket it, so the orgId test still applies to every alternative. A null
		// condition leaves only the organization filter.
		if(condition != null)
		{
			sb.append(" And ").append(condition);
		}
		// orderBy is raw HQL and may use the TWMergedRevisionInfo alias. Null leaves the order to
		// the database.
		if(orderBy != null)
		{
			sb.append(" Order By ").append(orderBy);	
		}
			
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static List queryTWMergedRevisionInfo(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWMergedRevisionInfo as TWMergedRevisionInfo");
		
		sb.append(" Where TWMergedRevisionInfo.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null)
		{
			sb.append(" And ").append(condition);
		}
		if(orderBy != null)
		{
			sb.append(" Order By ").append(orderBy);	
		}
		
		try {
			Query query = session.createQuery(sb.toString());
			// The alias named here must match the one in the From clause above. Renaming either
			// one alone means the lock is set on an alias the query does not have.
			query.setLockMode("TWMergedRevisionInfo", lockMode);
			return query.list();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWMergedRevisionInfo[] listTWMergedRevisionInfoByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			// Runs the same query as queryTWMergedRevisionInfo and copies its rows into an array
			// sized exactly to the result, so no matches give a zero-length array.
			List tWMergedRevisionInfoList = TWMergedRevisionInfoDAO.queryTWMergedRevisionInfo(session, condition, orderBy);
			return (TWMergedRevisionInfo[]) tWMergedRevisionInfoList.toArray(new TWMergedRevisionInfo[tWMergedRevisionInfoList.size()]);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWMergedRevisionInfo[] listTWMergedRevisionInfoByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			List tWMergedRevisionInfoList = TWMergedRevisionInfoDAO.queryTWMergedRevisionInfo(session, condition, orderBy, lockMode);
			return (TWMergedRevisionInfo[]) tWMergedRevisionInfoList.toArray(new TWMergedRevisionInfo[tWMergedRevisionInfoList.size()]);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWMergedRevisionInfo loadTWMergedRevisionInfoByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWMergedRevisionInfoDAO.loadTWMergedRevisionInfoByQuery(session, condition, orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWMergedRevisionInfo loadTWMergedRevisionInfoByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWMergedRevisionInfoDAO.loadTWMergedRevisionInfoByQuery(session, condition, orderBy, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static TWMergedRevisionInfo loadTWMergedRevisionInfoByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Returns the first row of the list, so which row is returned depends on orderBy. More
		// than one match is not an error. This method has no try block of its own because
		// listTWMergedRevisionInfoByQuery already wraps failures.
		TWMergedRevisionInfo[] tWMergedRevisionInfos = TWMergedRevisionInfoDAO.listTWMergedRevisionInfoByQuery(session, condition, orderBy);
		if(tWMergedRevisionInfos != null && tWMergedRevisionInfos.length > 0)
		{
			return tWMergedRevisionInfos[0];
		}
		else
			return null;
	}
	
	public static TWMergedRevisionInfo loadTWMergedRevisionInfoByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		// Same as the overload above, with the lock mode applied to every row the query reads, not
		// only to the one returned.
		TWMergedRevisionInfo[] tWMergedRevisionInfos = TWMergedRevisionInfoDAO.listTWMergedRevisionInfoByQuery(session, condition, orderBy, lockMode);
		if(tWMergedRevisionInfos != null && tWMergedRevisionInfos.length > 0)
		{
			return tWMergedRevisionInfos[0];
		}
		else
		{
			return null;
		}
	}
	
	public static java.util.Iterator iterateTWMergedRevisionInfoByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWMergedRevisionInfoDAO.iterateTWMergedRevisionInfoByQuery(session, condition, orderBy);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static java.util.Iterator iterateTWMergedRevisionInfoByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWMergedRevisionInfoDAO.iterateTWMergedRevisionInfoByQuery(session, condition, orderBy, lockMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static java.util.Iterator iterateTWMergedRevisionInfoByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Builds the same query text as queryTWMergedRevisionInfo but returns query.iterate()
		// instead of a list.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWMergedRevisionInfo as TWMergedRevisionInfo");
		
		sb.append(" Where TWMergedRevisionInfo.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null)
		{
			sb.append(" And ").append(condition);
		}
		if(orderBy != null)
		{
			sb.append(" Order By ").append(orderBy);	
		}
		
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			// The iterator reads through this session, so the session must stay open until
			// iteration ends.
			return query.iterate();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	public static java.util.Iterator iterateTWMergedRevisionInfoByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWMergedRevisionInfo as TWMergedRevisionInfo");
		
		sb.append(" Where TWMergedRevisionInfo.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null)
		{
			sb.append(" And ").append(condition);
		}
		if(orderBy != null)
		{
			sb.append(" Order By ").append(orderBy);	
		}
		
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			query.setLockMode("TWMergedRevisionInfo", lockMode);
			return query.iterate();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * The new object is only constructed; nothing is written until save is called.
	 */
	public static TWMergedRevisionInfo createTWMergedRevisionInfo() {
		return new com.vp.vpserver.server.model.TWMergedRevisionInfo();
	}
	
	/**
	 * Returns true on success and throws otherwise, so false is never returned. There is no
	 * organization check on writes.
	 */
	public static boolean save(TWMergedRevisionInfo tWMergedRevisionInfo) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tWMergedRevisionInfo);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Deletes through the manager's current session without touching the project or branch
	 * collections; deleteAndDissociate removes those links first.
	 */
	public static boolean delete(TWMergedRevisionInfo tWMergedRevisionInfo) throws PersistentException {
		try {			
			VPServerDesignPersistentManager.instance().deleteObject(tWMergedRevisionInfo);
			return true;	
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Removes the object from its project's and branch's collections, then deletes it.
	 * No save or update is done after the links are removed.
	 */	
	public static boolean deleteAndDissociate(TWMergedRevisionInfo tWMergedRevisionInfo) throws PersistentException {
		try {

			// The null checks let an object with no project or no branch be deleted; only the
			// links that exist are removed.
			if (tWMergedRevisionInfo.gettWProject() != null) {
				tWMergedRevisionInfo.gettWProject().tWMergedRevisionInfo.remove(tWMergedRevisionInfo);
			}
			
			if (tWMergedRevisionInfo.gettWBranch() != null) {
				tWMergedRevisionInfo.gettWBranch().tWMergedRevisionInfo.remove(tWMergedRevisionInfo);
			}
	
			// The delete goes through the manager's current session, not one passed by the caller.
			return TWMergedRevisionInfoDAO.delete(tWMergedRevisionInfo);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	/**
	 * Session-taking variant: it unlinks the object the same way, then deletes it in the given
	 * session.
	 */
	public static boolean deleteAndDissociate(TWMergedRevisionInfo tWMergedRevisionInfo, org.orm.PersistentSession session) throws PersistentException {
		try {
			if (tWMergedRevisionInfo.gettWProject() != null) {
				tWMergedRevisionInfo.gettWProject().tWMergedRevisionInfo.remove(tWMergedRevisionInfo);
			}
			
			if (tWMergedRevisionInfo.gettWBranch() != null) {
				tWMergedRevisionInfo.gettWBranch().tWMergedRevisionInfo.remove(tWMergedRevisionInfo);
			}
	
			
			try {
				// A failed delete is reported as false with no stack trace. Failures while
				// unlinking still surface as PersistentException.
				session.delete(tWMergedRevisionInfo);
			} catch (Exception ex) {
				return false;
			}
	
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Reloads the object's state from the database in the manager's current session, discarding
	 * any unsaved in-memory changes.
	 */
	public static boolean refresh(TWMergedRevisionInfo tWMergedRevisionInfo) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tWMergedRevisionInfo);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Detaches the object from the current session's cache, so its later changes are no longer
	 * tracked by that session.
	 */
	public static boolean evict(TWMergedRevisionInfo tWMergedRevisionInfo) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tWMergedRevisionInfo);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when the result is null or
	 * empty. Which row is first depends on the ordering the criteria sets.
	 */
	public static TWMergedRevisionInfo loadTWMergedRevisionInfoByCriteria(TWMergedRevisionInfoCriteria tWMergedRevisionInfoCriteria) {
		TWMergedRevisionInfo[] tWMergedRevisionInfos = listTWMergedRevisionInfoByCriteria(tWMergedRevisionInfoCriteria);
		if(tWMergedRevisionInfos == null || tWMergedRevisionInfos.length == 0) {
			return null;
		}
		return tWMergedRevisionInfos[0];
	}
	
	/**
	 * Delegates entirely to the criteria object. Any organization filtering here comes from that
	 * object, not from this class.
	 */
	public static TWMergedRevisionInfo[] listTWMergedRevisionInfoByCriteria(TWMergedRevisionInfoCriteria tWMergedRevisionInfoCriteria) {
		return tWMergedRevisionInfoCriteria.listTWMergedRevisionInfo();
	}
}
