/*
 * Gives static lookup, query and persistence operations for VPUserInfo records, each confined to
 * the default organization of this instance. Most operations come in pairs: the form without a
 * session fetches the shared session from the persistent manager and delegates to the form that
 * takes an explicit session, which does the work. Lookups by userInfoId and by free-form HQL
 * condition build a query string that starts with an orgId equality. Lookups by primary key fetch
 * the row first and discard it when its orgId differs. Failures inside the try blocks are printed
 * and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class VPUserInfoDAO {
	/**
	 * Delegates with the shared session; the catch turns any failure, including a
	 * PersistentException raised by the inner call, into a new PersistentException.
	 */
	public static VPUserInfo[] listByUserInfoId(int userInfoId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.listByUserInfoId(session, userInfoId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * A null lock mode means the query runs without setLockMode being called.
	 */
	public static VPUserInfo[] listByUserInfoId(int userInfoId) throws PersistentException {
		return listByUserInfoId(userInfoId, null);
	}
	
	public static VPUserInfo[] listByUserInfoId(PersistentSession session, int userInfoId, LockMode lockMode) throws PersistentException {
		try {
			// The organization id is concatenated into the HQL text, while userInfoId is bound as
			// a named parameter; with default org 2 and userInfoId 15 the query matches rows where
			// userInfoId = 15 and orgId = 2.
			Query query = session.createQuery("From com.vp.vpserver.server.model.VPUserInfo As VPUserInfo Where VPUserInfo.userInfoId = :userInfoId and VPUserInfo.orgId = " + InstanceConfig.getDefaultOrganizationId());
			query.setParameter("userInfoId", new Integer(userInfoId));
			// The lock mode is applied to the alias VPUserInfo, the same alias declared in the
			// From clause, so the two names have to stay identical.
			if (lockMode != null) {
				query.setLockMode("VPUserInfo", lockMode);
			}
			java.util.List list = query.list();
			// No Order By is given, so the order of the returned array is whatever the database
			// yields.
			return (VPUserInfo[]) list.toArray(new VPUserInfo[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserInfo[] listByUserInfoId(PersistentSession session, int userInfoId) throws PersistentException {
		return listByUserInfoId(session, userInfoId, null);
	}
	
	/**
	 * Returns null when no row for that userInfoId exists in the default organization.
	 */
	public static VPUserInfo loadByUserInfoId(int userInfoId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.loadByUserInfoId(session, userInfoId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserInfo loadByUserInfoId(int userInfoId) throws PersistentException {
		return loadByUserInfoId(userInfoId, null);
	}
	
	/**
	 * Returns the first row of the org-filtered list, or null when none match. With several
	 * matches the pick follows the unordered query result, so callers that rely on a single answer
	 * need userInfoId to be unique within an organization.
	 */
	public static VPUserInfo loadByUserInfoId(PersistentSession session, int userInfoId, LockMode lockMode) throws PersistentException {
		VPUserInfo[] vPUserInfos = listByUserInfoId(session, userInfoId, lockMode);
		if (vPUserInfos != null && vPUserInfos.length > 0) {
			return vPUserInfos[0];
		} else {
			return null;
		}
	}
	
	public static VPUserInfo loadByUserInfoId(PersistentSession session, int userInfoId) throws PersistentException {
		return loadByUserInfoId(session, userInfoId, null);
	}
	
	public static VPUserInfo loadVPUserInfoByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.loadVPUserInfoByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserInfo getVPUserInfoByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.getVPUserInfoByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserInfo loadVPUserInfoByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.loadVPUserInfoByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserInfo getVPUserInfoByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.getVPUserInfoByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches by primary key through session.load, then returns null for a row from another
	 * organization. A valid Id that belongs to a different organization therefore behaves like a
	 * missing one.
	 */
	public static VPUserInfo loadVPUserInfoByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			VPUserInfo vPUserInfo = (VPUserInfo) session.load(com.vp.vpserver.server.model.VPUserInfo.class, Integer.valueOf(Id));
			if(null != vPUserInfo && vPUserInfo.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				vPUserInfo = null;
			}
			return vPUserInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same org check as the load form, but fetches through session.get; a null result passes
	 * through unchanged.
	 */
	public static VPUserInfo getVPUserInfoByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			VPUserInfo vPUserInfo = (VPUserInfo) session.get(com.vp.vpserver.server.model.VPUserInfo.class, Integer.valueOf(Id));
			if(null != vPUserInfo && vPUserInfo.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				vPUserInfo = null;
			}
			return vPUserInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same org check, with the requested lock mode passed on to load.
	 */
	public static VPUserInfo loadVPUserInfoByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			VPUserInfo vPUserInfo = (VPUserInfo) session.load(com.vp.vpserver.server.model.VPUserInfo.class, Integer.valueOf(Id), lockMode);
			if(null != vPUserInfo && vPUserInfo.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				vPUserInfo = null;
			}
			return vPUserInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserInfo getVPUserInfoByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			VPUserInfo vPUserInfo = (VPUserInfo) session.get(com.vp.vpserver.server.model.VPUserInfo.class, Integer.valueOf(Id), lockMode);
			if(null != vPUserInfo && vPUserInfo.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				vPUserInfo = null;
			}
			return vPUserInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryVPUserInfo(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.queryVPUserInfo(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryVPUserInfo(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.queryVPUserInfo(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserInfo[] listVPUserInfoByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.listVPUserInfoByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserInfo[] listVPUserInfoByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.listVPUserInfoByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL in a fixed order: the From clause, the org restriction, the caller's condition
	 * joined by And, then Order By. For org 3, condition "VPUserInfo.active = true" and orderBy
	 * "VPUserInfo.name", the text is "From com.vp.vpserver.server.model.VPUserInfo as VPUserInfo
	 * Where VPUserInfo.orgId = 3 And VPUserInfo.active = true Order By VPUserInfo.name". A null
	 * condition or orderBy leaves that part out.
	 */
	public static java.util.List queryVPUserInfo(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUserInfo as VPUserInfo");
		sb.append(" Where VPUserInfo.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is raw HQL that must refer to the alias VPUserInfo. Because And binds
		// tighter than Or, a condition using Or needs its own parentheses to stay inside the org
		// restriction.
		if (condition != null)
			sb.append(" And ").append(condition);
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
	
	/**
	 * Same query text as the form without a lock mode; the lock mode is then set on the alias
	 * VPUserInfo.
	 */
	public static java.util.List queryVPUserInfo(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUserInfo as VPUserInfo");
		sb.append(" Where VPUserInfo.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPUserInfo", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the org-filtered query and copies the list into a typed array, which is empty when
	 * nothing matches.
	 */
	public static VPUserInfo[] listVPUserInfoByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryVPUserInfo(session, condition, orderBy);
			return (VPUserInfo[]) list.toArray(new VPUserInfo[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserInfo[] listVPUserInfoByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryVPUserInfo(session, condition, orderBy, lockMode);
			return (VPUserInfo[]) list.toArray(new VPUserInfo[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns null when the org-filtered query finds no row.
	 */
	public static VPUserInfo loadVPUserInfoByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.loadVPUserInfoByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserInfo loadVPUserInfoByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.loadVPUserInfoByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Takes the first row of the result, or null when there is no match; passing an orderBy makes
	 * that choice predictable.
	 */
	public static VPUserInfo loadVPUserInfoByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		VPUserInfo[] vPUserInfos = listVPUserInfoByQuery(session, condition, orderBy);
		if (vPUserInfos != null && vPUserInfos.length > 0) {
			return vPUserInfos[0];
		} else {
			return null;
		}
	}
	
	public static VPUserInfo loadVPUserInfoByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		VPUserInfo[] vPUserInfos = listVPUserInfoByQuery(session, condition, orderBy, lockMode);
		if (vPUserInfos != null && vPUserInfos.length > 0) {
			return vPUserInfos[0];
		} else {
			return null;
		}
	}
	
	public static java.util.Iterator iterateVPUserInfoByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.iterateVPUserInfoByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPUserInfoByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPUserInfoDAO.iterateVPUserInfoByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same query text as queryVPUserInfo, but Query.iterate hands back rows as the
	 * iterator advances. The session must stay open while the iterator is in use.
	 */
	public static java.util.Iterator iterateVPUserInfoByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUserInfo as VPUserInfo");
		sb.append(" Where VPUserInfo.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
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
	
	public static java.util.Iterator iterateVPUserInfoByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUserInfo as VPUserInfo");
		sb.append(" Where VPUserInfo.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPUserInfo", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new instance that is not yet stored; call save to persist it.
	 */
	public static VPUserInfo createVPUserInfo() {
		return new com.vp.vpserver.server.model.VPUserInfo();
	}
	
	/**
	 * Saves through the persistent manager and returns true on success; a failure throws rather
	 * than returning false.
	 */
	public static boolean save(com.vp.vpserver.server.model.VPUserInfo vPUserInfo) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vPUserInfo);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the record through the persistent manager; like save, it returns true or throws,
	 * never false.
	 */
	public static boolean delete(com.vp.vpserver.server.model.VPUserInfo vPUserInfo) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vPUserInfo);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Works on the shared session from the persistent manager rather than on a caller-supplied
	 * session.
	 */
	public static boolean refresh(com.vp.vpserver.server.model.VPUserInfo vPUserInfo) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(vPUserInfo);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Like refresh, this acts on the shared session rather than on a caller-supplied one.
	 */
	public static boolean evict(com.vp.vpserver.server.model.VPUserInfo vPUserInfo) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(vPUserInfo);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the criteria's full list and takes the first row, or returns null when the list is
	 * empty. Unlike the other loaders it has no try block, so exceptions from the criteria
	 * propagate unwrapped.
	 */
	public static VPUserInfo loadVPUserInfoByCriteria(VPUserInfoCriteria vPUserInfoCriteria) {
		VPUserInfo[] vPUserInfos = listVPUserInfoByCriteria(vPUserInfoCriteria);
		if(vPUserInfos == null || vPUserInfos.length == 0) {
			return null;
		}
		return vPUserInfos[0];
	}
	
	/**
	 * The org restriction comes from the criteria's own constructor, not from this method.
	 */
	public static VPUserInfo[] listVPUserInfoByCriteria(VPUserInfoCriteria vPUserInfoCriteria) {
		return vPUserInfoCriteria.listVPUserInfo();
	}
}
