/*
 * Static data-access helpers for ScSprintTeamMember cover id lookups, HQL queries, criteria
 * queries, save, delete, refresh and evict. Each overload without a session gets one from the
 * shared persistence manager and delegates to the overload that takes a session, which holds the
 * real logic. Id lookups return null for a row of another organization, and every HQL string
 * starts with a restriction to the default organization id. Most failures are printed and rethrown
 * wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class ScSprintTeamMemberDAO {
	/**
	 * The catch also wraps any failure to obtain the session, not only failures of the lookup
	 * itself.
	 */
	public static ScSprintTeamMember loadScSprintTeamMemberByORMID(int sprintTeamMemberId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScSprintTeamMemberByORMID(session, sprintTeamMemberId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Same delegation as the load variant, but it ends in session.get, so an unknown id gives null
	 * rather than an exception.
	 */
	public static ScSprintTeamMember getScSprintTeamMemberByORMID(int sprintTeamMemberId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getScSprintTeamMemberByORMID(session, sprintTeamMemberId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * The lock mode is passed unchanged to the session overload.
	 */
	public static ScSprintTeamMember loadScSprintTeamMemberByORMID(int sprintTeamMemberId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScSprintTeamMemberByORMID(session, sprintTeamMemberId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static ScSprintTeamMember getScSprintTeamMemberByORMID(int sprintTeamMemberId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getScSprintTeamMemberByORMID(session, sprintTeamMemberId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * session.load may hand back an uninitialized proxy. Calling getOrgId on it makes Hibernate
	 * fetch the row, so an unknown id fails here and is rethrown as PersistentException.
	 */
	public static ScSprintTeamMember loadScSprintTeamMemberByORMID(PersistentSession session, int sprintTeamMemberId) throws PersistentException {
		try {
			ScSprintTeamMember vpObj = (ScSprintTeamMember) session.load(ScSprintTeamMember.class, Integer.valueOf(sprintTeamMemberId));
			// A row from another organization is hidden as if it did not exist. For example, with
			// default organization 1, a row whose orgId is 2 yields null.
			if (null != vpObj && vpObj.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			} else {
				return vpObj;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static ScSprintTeamMember getScSprintTeamMemberByORMID(PersistentSession session, int sprintTeamMemberId) throws PersistentException {
		try {
			// session.get returns null for an unknown id; that null skips the organization check
			// and is returned as is.
			ScSprintTeamMember vpObj = (ScSprintTeamMember) session.get(ScSprintTeamMember.class, Integer.valueOf(sprintTeamMemberId));
			if (null != vpObj && vpObj.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			} else {
				return vpObj;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static ScSprintTeamMember loadScSprintTeamMemberByORMID(PersistentSession session, int sprintTeamMemberId, LockMode lockMode) throws PersistentException {
		try {
			// The lock is requested as the entity is loaded, and the organization check runs
			// afterwards. A row of another organization still yields null after being locked.
			ScSprintTeamMember vpObj = (ScSprintTeamMember) session.load(ScSprintTeamMember.class, Integer.valueOf(sprintTeamMemberId), lockMode);
			if (null != vpObj && vpObj.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			} else {
				return vpObj;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static ScSprintTeamMember getScSprintTeamMemberByORMID(PersistentSession session, int sprintTeamMemberId, LockMode lockMode) throws PersistentException {
		try {
			// Same as the lock-free get variant, except the row is read under the given lock mode.
			ScSprintTeamMember vpObj =  (ScSprintTeamMember) session.get(ScSprintTeamMember.class, Integer.valueOf(sprintTeamMemberId), lockMode);
			if (null != vpObj && vpObj.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			} else {
				return vpObj;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * condition and orderBy are HQL fragments, appended as written, that must refer to the alias
	 * ScSprintTeamMember.
	 */
	public static List queryScSprintTeamMember(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryScSprintTeamMember(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryScSprintTeamMember(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryScSprintTeamMember(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeamMember[] listScSprintTeamMemberByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listScSprintTeamMemberByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeamMember[] listScSprintTeamMemberByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listScSprintTeamMemberByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the query text by hand. With default organization 1, condition
	 * "ScSprintTeamMember.role = 2" and orderBy "ScSprintTeamMember.Id", the result is "From
	 * com.vp.vpserver.server.model.ScSprintTeamMember as ScSprintTeamMember Where
	 * ScSprintTeamMember.orgId = 1 And ScSprintTeamMember.role = 2 Order By
	 * ScSprintTeamMember.Id".
	 */
	public static List queryScSprintTeamMember(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.ScSprintTeamMember as ScSprintTeamMember");
		sb.append(" Where ScSprintTeamMember.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A null condition leaves only the organization filter, and a null orderBy leaves the
		// database's own order.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryScSprintTeamMember(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.ScSprintTeamMember as ScSprintTeamMember");
		sb.append(" Where ScSprintTeamMember.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The lock mode is keyed by the alias from the From clause, so the alias string here
			// and in the query text must stay identical.
			query.setLockMode("ScSprintTeamMember", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeamMember[] listScSprintTeamMemberByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			// Reuses the HQL builder, so the organization filter applies here too.
			List list = queryScSprintTeamMember(session, condition, orderBy);
			return (ScSprintTeamMember[]) list.toArray(new ScSprintTeamMember[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeamMember[] listScSprintTeamMemberByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryScSprintTeamMember(session, condition, orderBy, lockMode);
			return (ScSprintTeamMember[]) list.toArray(new ScSprintTeamMember[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeamMember loadScSprintTeamMemberByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScSprintTeamMemberByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeamMember loadScSprintTeamMemberByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScSprintTeamMemberByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * There is no try block here, because the list overload already wraps its failures. Every
	 * matching row is loaded, and the first under orderBy is returned, or null when none match.
	 */
	public static ScSprintTeamMember loadScSprintTeamMemberByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		ScSprintTeamMember[] vpObjs = listScSprintTeamMemberByQuery(session, condition, orderBy);
		if(vpObjs != null && vpObjs.length > 0) {
			return vpObjs[0];
		}
		else {
			return null;
		}
	}
	
	public static ScSprintTeamMember loadScSprintTeamMemberByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		ScSprintTeamMember[] vpObjs = listScSprintTeamMemberByQuery(session, condition, orderBy, lockMode);
		if(vpObjs != null && vpObjs.length > 0) {
			return vpObjs[0];
		}
		else {
			return null;
		}
	}
	
	public static java.util.Iterator iterateScSprintTeamMemberByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateScSprintTeamMemberByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateScSprintTeamMemberByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateScSprintTeamMemberByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Query.iterate first fetches only identifiers and loads each entity as the iterator reaches
	 * it, so the session must stay open while iterating.
	 */
	public static java.util.Iterator iterateScSprintTeamMemberByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.ScSprintTeamMember as ScSprintTeamMember");
		sb.append(" Where ScSprintTeamMember.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateScSprintTeamMemberByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.ScSprintTeamMember as ScSprintTeamMember");
		sb.append(" Where ScSprintTeamMember.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// As in the list variant, the lock alias must match the one in the From clause.
			query.setLockMode("ScSprintTeamMember", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new transient instance; nothing is stored until save is called.
	 */
	public static ScSprintTeamMember createScSprintTeamMember() {
		return new ScSprintTeamMember();
	}
	
	/**
	 * Success returns true and failure throws, so this method never returns false.
	 */
	public static boolean save(ScSprintTeamMember scSprintTeamMember) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(scSprintTeamMember);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(ScSprintTeamMember scSprintTeamMember) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(scSprintTeamMember);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the member from its team's sprintTeamMembers collection before deleting it, so the
	 * team's in-memory set no longer holds the deleted object.
	 */
	public static boolean deleteAndDissociate(ScSprintTeamMember scSprintTeamMember) throws PersistentException {
		try {
			if (scSprintTeamMember.getSprintTeam() != null) {
				scSprintTeamMember.getSprintTeam().sprintTeamMembers.remove(scSprintTeamMember);
			}
			
			return delete(scSprintTeamMember);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Deletes through the given session rather than the shared manager. A failure in sess.delete
	 * returns false instead of throwing, while a failure while detaching from the team is still
	 * wrapped and thrown.
	 */
	public static boolean deleteAndDissociate(ScSprintTeamMember scSprintTeamMember, org.orm.PersistentSession sess) throws PersistentException {
		try {
			if (scSprintTeamMember.getSprintTeam() != null) {
				scSprintTeamMember.getSprintTeam().sprintTeamMembers.remove(scSprintTeamMember);
			}
			
			try {
				sess.delete(scSprintTeamMember);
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
	 * Hibernate re-reads the row into the object, which overwrites any unsaved changes on it.
	 */
	public static boolean refresh(ScSprintTeamMember scSprintTeamMember) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(scSprintTeamMember);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * The object is detached from the shared session, so later changes to it are no longer tracked
	 * or flushed.
	 */
	public static boolean evict(ScSprintTeamMember scSprintTeamMember) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(scSprintTeamMember);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * All matching rows are loaded and the first one is returned, or null when none match. Unlike
	 * uniqueScSprintTeamMember, several matches do not raise an error.
	 */
	public static ScSprintTeamMember loadScSprintTeamMemberByCriteria(ScSprintTeamMemberCriteria scSprintTeamMemberCriteria) {
		ScSprintTeamMember[] scSprintTeamMembers = listScSprintTeamMemberByCriteria(scSprintTeamMemberCriteria);
		if(scSprintTeamMembers == null || scSprintTeamMembers.length == 0) {
			return null;
		}
		return scSprintTeamMembers[0];
	}
	
	public static ScSprintTeamMember[] listScSprintTeamMemberByCriteria(ScSprintTeamMemberCriteria scSprintTeamMemberCriteria) {
		// The criteria already carries the organization restriction from its constructor, so no
		// extra filter is added here.
		return scSprintTeamMemberCriteria.listScSprintTeamMember();
	}
}
