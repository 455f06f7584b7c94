/*
 * Static data-access helpers for TWFileInfo entities, limited to the organization that
 * InstanceConfig.getDefaultOrganizationId() returns. Each overload without a PersistentSession
 * gets the current session from the VPServerDesignPersistentManager singleton and delegates to the
 * overload that takes a session, where the real work happens. Lookups by ID check orgId after the
 * entity is fetched, while HQL queries put the orgId test into the Where clause, and criteria
 * lookups defer to TWFileInfoCriteria. Most failures are printed and rethrown wrapped in
 * PersistentException, so callers usually deal with one checked exception type.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWFileInfoDAO {
	public static TWFileInfo loadTWFileInfoByORMID(int Id) throws PersistentException {
		try {
			// The session comes from the shared manager, so the returned entity stays attached to
			// that session.
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadTWFileInfoByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as loadTWFileInfoByORMID(int) except that it goes through session.get, which queries
	 * the database and returns null for a missing row instead of a proxy.
	 */
	public static TWFileInfo getTWFileInfoByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return getTWFileInfoByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is passed unchanged to the session-level load; for example, LockMode.UPGRADE
	 * locks the row for the current transaction.
	 */
	public static TWFileInfo loadTWFileInfoByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadTWFileInfoByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWFileInfo getTWFileInfoByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return getTWFileInfoByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWFileInfo loadTWFileInfoByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// Hibernate load may return an uninitialized proxy without querying. The getOrgId call
			// on the next line forces it to load, so a missing row shows up there as an exception,
			// which is wrapped below.
			TWFileInfo pojo = (TWFileInfo) session.load(com.vp.vpserver.server.model.TWFileInfo.class, new Integer(Id));
			// Rows from another organization are hidden. With default organization 1, an entity
			// whose orgId is 2 gives null, while orgId 1 gives the entity back. Hibernate load
			// never returns null, so the null test matters only for the get variants.
			return pojo == null || pojo.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? pojo : null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWFileInfo getTWFileInfoByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// session.get returns null for an unknown id, and that null passes straight through
			// the organization test on the next line.
			TWFileInfo pojo = (TWFileInfo) session.get(com.vp.vpserver.server.model.TWFileInfo.class, new Integer(Id));
			return pojo == null || pojo.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? pojo : null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWFileInfo loadTWFileInfoByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock is applied as part of the fetch, before the organization test below.
			TWFileInfo pojo = (TWFileInfo) session.load(com.vp.vpserver.server.model.TWFileInfo.class, new Integer(Id), lockMode);
			return pojo == null || pojo.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? pojo : null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWFileInfo getTWFileInfoByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			TWFileInfo pojo = (TWFileInfo) session.get(com.vp.vpserver.server.model.TWFileInfo.class, new Integer(Id), lockMode);
			return pojo == null || pojo.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? pojo : null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns raw TWFileInfo entities as an untyped List; the session overload shows how condition
	 * and orderBy are combined.
	 */
	public static List queryTWFileInfo(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return queryTWFileInfo(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWFileInfo(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return queryTWFileInfo(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of queryTWFileInfo, built from the same HQL.
	 */
	public static TWFileInfo[] listTWFileInfoByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return listTWFileInfoByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWFileInfo[] listTWFileInfoByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return listTWFileInfoByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWFileInfo(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// condition and orderBy must refer to the alias TWFileInfo. For example, condition
		// "TWFileInfo.Deleted = false" and orderBy "TWFileInfo.Revision desc" with default
		// organization 1 produce: From com.vp.vpserver.server.model.TWFileInfo as TWFileInfo Where
		// TWFileInfo.orgId = 1 And TWFileInfo.Deleted = false Order By TWFileInfo.Revision desc.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWFileInfo as TWFileInfo");
		// The organization filter is always added. A null condition therefore still limits results
		// to the default organization, and the " And " below always has a clause in front of it.
		sb.append(" Where TWFileInfo.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// condition and orderBy are inserted as HQL text, not bound parameters, so each must be a
		// valid HQL fragment; null leaves that clause out.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			// The string is built outside the try, so only failures in creating or running the
			// query are wrapped here.
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWFileInfo(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWFileInfo as TWFileInfo");
		sb.append(" Where TWFileInfo.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The first argument is the alias from the From clause; if the alias in the query
			// string is renamed, it must be changed here too.
			query.setLockMode("TWFileInfo", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWFileInfo[] listTWFileInfoByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTWFileInfo(session, condition, orderBy);
			// An empty result gives a zero-length array, not null.
			return (TWFileInfo[]) list.toArray(new TWFileInfo[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWFileInfo[] listTWFileInfoByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTWFileInfo(session, condition, orderBy, lockMode);
			return (TWFileInfo[]) list.toArray(new TWFileInfo[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWFileInfo loadTWFileInfoByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadTWFileInfoByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWFileInfo loadTWFileInfoByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadTWFileInfoByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWFileInfo loadTWFileInfoByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Fetches the whole matching list and keeps only its first element, so orderBy decides
		// which row is returned; no match gives null.
		TWFileInfo[] tWFileInfos = listTWFileInfoByQuery(session, condition, orderBy);
		if (tWFileInfos != null && tWFileInfos.length > 0)
			return tWFileInfos[0];
		else
			return null;
	}
	
	public static TWFileInfo loadTWFileInfoByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWFileInfo[] tWFileInfos = listTWFileInfoByQuery(session, condition, orderBy, lockMode);
		if (tWFileInfos != null && tWFileInfos.length > 0)
			return tWFileInfos[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateTWFileInfoByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return iterateTWFileInfoByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTWFileInfoByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return iterateTWFileInfoByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTWFileInfoByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWFileInfo as TWFileInfo");
		sb.append(" Where TWFileInfo.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate first selects only identifiers and loads each entity as the
			// iterator reaches it, so the session must stay open until iteration ends.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTWFileInfoByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWFileInfo as TWFileInfo");
		sb.append(" Where TWFileInfo.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias rule as in queryTWFileInfo: this name must match "as TWFileInfo" in the
			// query string.
			query.setLockMode("TWFileInfo", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only creates the object; nothing is written to the database until save is called.
	 */
	public static TWFileInfo createTWFileInfo() {
		return new com.vp.vpserver.server.model.TWFileInfo();
	}
	
	/**
	 * Returns true on success; any failure comes back as a PersistentException rather than false.
	 */
	public static boolean save(TWFileInfo tWFileInfo) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().saveObject(tWFileInfo);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Deletes without touching associations; deleteAndDissociate also unlinks related collections
	 * first.
	 */
	public static boolean delete(TWFileInfo tWFileInfo) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().deleteObject(tWFileInfo);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlinks the file from every association shown here before deleting it, so in-memory owners
	 * and children no longer point at the removed entity.
	 */
	public static boolean deleteAndDissociate(TWFileInfo tWFileInfo) throws PersistentException {
		try {
			// Removes this file from the project's, branch's and parent's child sets; each owner
			// is checked for null because a file may not have it.
			if(tWFileInfo.gettWProject() != null) {
				tWFileInfo.gettWProject().tWFileInfo.remove(tWFileInfo);
			}
			
			if(tWFileInfo.gettWBranch() != null) {
				tWFileInfo.gettWBranch().tWFileInfo.remove(tWFileInfo);
			}
			
			if(tWFileInfo.getCurrentParent() != null) {
				tWFileInfo.getCurrentParent().tWFileInfo.remove(tWFileInfo);
			}
			
			// The set is copied to an array first because settWFileInfo(null) removes each
			// revision from this file's tWFileRevision set, which would change the set during the
			// loop.
			com.vp.vpserver.server.model.TWFileRevision[] lTWFileRevisions = tWFileInfo.tWFileRevision.toArray();
			for(int i = 0; i < lTWFileRevisions.length; i++) {
				lTWFileRevisions[i].settWFileInfo(null);
			}
			// Child entries lose their parent link rather than being deleted; looping over a
			// snapshot keeps the loop unaffected by any changes setCurrentParent makes to this
			// set.
			com.vp.vpserver.server.model.TWFileInfo[] lTWFileInfos = tWFileInfo.tWFileInfo.toArray();
			for(int i = 0; i < lTWFileInfos.length; i++) {
				lTWFileInfos[i].setCurrentParent(null);
			}
			
			// Deletion goes through the manager's current session, which is not necessarily the
			// session used to load the entity.
			return delete(tWFileInfo);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Does the same unlinking as the one-argument form, but deletes through the given session.
	 */
	public static boolean deleteAndDissociate(TWFileInfo tWFileInfo, PersistentSession session) throws PersistentException {
		try {
			if(tWFileInfo.gettWProject() != null) {
				tWFileInfo.gettWProject().tWFileInfo.remove(tWFileInfo);
			}
			
			if(tWFileInfo.gettWBranch() != null) {
				tWFileInfo.gettWBranch().tWFileInfo.remove(tWFileInfo);
			}
			
			if(tWFileInfo.getCurrentParent() != null) {
				tWFileInfo.getCurrentParent().tWFileInfo.remove(tWFileInfo);
			}
			
			com.vp.vpserver.server.model.TWFileRevision[] lTWFileRevisions = tWFileInfo.tWFileRevision.toArray();
			for(int i = 0; i < lTWFileRevisions.length; i++) {
				lTWFileRevisions[i].settWFileInfo(null);
			}
			com.vp.vpserver.server.model.TWFileInfo[] lTWFileInfos = tWFileInfo.tWFileInfo.toArray();
			for(int i = 0; i < lTWFileInfos.length; i++) {
				lTWFileInfos[i].setCurrentParent(null);
			}
			
			// In this overload a failure in session.delete is caught and returned as false, while
			// the rest of the class throws PersistentException instead.
			try {
				session.delete(tWFileInfo);
				return true;
			}
			catch (Exception e) {
			}
			
			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the entity's state from the database through the current session, overwriting any
	 * unsaved changes in memory.
	 */
	public static boolean refresh(TWFileInfo tWFileInfo) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().refresh(tWFileInfo);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the entity from the current session's cache, so later changes to it are not flushed
	 * unless it is reattached.
	 */
	public static boolean evict(TWFileInfo tWFileInfo) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().evict(tWFileInfo);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's list, or null when nothing matches; any ordering
	 * comes from the criteria object.
	 */
	public static TWFileInfo loadTWFileInfoByCriteria(TWFileInfoCriteria tWFileInfoCriteria) {
		TWFileInfo[] tWFileInfos = listTWFileInfoByCriteria(tWFileInfoCriteria);
		if(tWFileInfos == null || tWFileInfos.length == 0) {
			return null;
		}
		return tWFileInfos[0];
	}
	
	public static TWFileInfo[] listTWFileInfoByCriteria(TWFileInfoCriteria tWFileInfoCriteria) {
		return tWFileInfoCriteria.listTWFileInfo();
	}
}
