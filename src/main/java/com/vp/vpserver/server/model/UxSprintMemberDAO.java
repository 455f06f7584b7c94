/*
 * Static data-access helpers for UxSprintMember rows, scoped to the organization id returned by
 * InstanceConfig.getDefaultOrganizationId(). Each session-less overload takes the current session
 * from VPServerDesignPersistentManager and delegates to the overload that takes a session, and
 * that overload does the work; lock-mode variants pass a LockMode through unchanged. Lookups by id
 * check the fetched member's orgId afterwards, while the HQL query and iterate methods put the
 * orgId test into the Where clause. The list and first-match methods build on the query methods.
 * Most methods print any exception and rethrow it wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxSprintMemberDAO {
	/**
	 * Gets the current session from the manager and delegates. Any exception is printed and
	 * wrapped in a new PersistentException, including a PersistentException thrown by the
	 * delegate, so such failures arrive double-wrapped.
	 */
	public static UxSprintMember loadUxSprintMemberByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadUxSprintMemberByORMID(session, Id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Differs from the session-less load above only in routing to the overload built on
	 * session.get.
	 */
	public static UxSprintMember getUxSprintMemberByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return getUxSprintMemberByORMID(session, Id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lockMode is passed unchanged to the session overload, which hands it to session.load.
	 */
	public static UxSprintMember loadUxSprintMemberByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadUxSprintMemberByORMID(session, Id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lockMode is passed unchanged to the session overload, which hands it to session.get.
	 */
	public static UxSprintMember getUxSprintMemberByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return getUxSprintMemberByORMID(session, Id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxSprintMember loadUxSprintMemberByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			UxSprintMember uxSprintMember = (UxSprintMember) session.load(com.vp.vpserver.server.model.UxSprintMember.class, Integer.valueOf(Id));
			// The organization filter runs after the fetch. A null result passes through, and a
			// member whose orgId equals the default id is returned. A member from any other
			// organization is reported as null, so callers cannot tell it apart from a missing
			// row. Example: default id 1 and stored orgId 3 give null.
			if (uxSprintMember == null ||
				uxSprintMember.getOrgId() == InstanceConfig.getDefaultOrganizationId())
			{
				return uxSprintMember;
			}
			else {
				return null;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same organization check as the load variant, but the member is fetched with session.get.
	 */
	public static UxSprintMember getUxSprintMemberByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			UxSprintMember uxSprintMember = (UxSprintMember) session.get(com.vp.vpserver.server.model.UxSprintMember.class, Integer.valueOf(Id));
			if (uxSprintMember == null ||
				uxSprintMember.getOrgId() == InstanceConfig.getDefaultOrganizationId())
			{
				return uxSprintMember;
			}
			else {
				return null;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the two-argument load, with lockMode passed to session.load.
	 */
	public static UxSprintMember loadUxSprintMemberByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			UxSprintMember uxSprintMember = (UxSprintMember) session.load(com.vp.vpserver.server.model.UxSprintMember.class, Integer.valueOf(Id), lockMode);
			if (uxSprintMember == null ||
				uxSprintMember.getOrgId() == InstanceConfig.getDefaultOrganizationId())
			{
				return uxSprintMember;
			}
			else {
				return null;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the two-argument get, with lockMode passed to session.get.
	 */
	public static UxSprintMember getUxSprintMemberByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			UxSprintMember uxSprintMember = (UxSprintMember) session.get(com.vp.vpserver.server.model.UxSprintMember.class, Integer.valueOf(Id), lockMode);
			if (uxSprintMember == null ||
				uxSprintMember.getOrgId() == InstanceConfig.getDefaultOrganizationId())
			{
				return uxSprintMember;
			}
			else {
				return null;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-less query wrappers follow one pattern: take the manager's session, delegate, and
	 * wrap any failure in PersistentException.
	 */
	public static List queryUxSprintMember(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return queryUxSprintMember(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxSprintMember(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return queryUxSprintMember(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxSprintMember[] listUxSprintMemberByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return listUxSprintMemberByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxSprintMember[] listUxSprintMemberByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return listUxSprintMemberByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL from the fixed organization filter, then the optional condition after And, then
	 * the optional Order By. Example: default org 1, condition "UxSprintMember.userInfoId = 5" and
	 * orderBy "UxSprintMember.Id" give "From com.vp.vpserver.server.model.UxSprintMember as
	 * UxSprintMember Where UxSprintMember.orgId = 1 And UxSprintMember.userInfoId = 5 Order By
	 * UxSprintMember.Id".
	 */
	public static List queryUxSprintMember(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxSprintMember as UxSprintMember");
		sb.append(" Where UxSprintMember.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is raw HQL appended as is, and null skips the clause. A condition using Or
		// needs its own parentheses, because And binds tighter and the organization filter would
		// otherwise cover only its first operand.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxSprintMember(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxSprintMember as UxSprintMember");
		sb.append(" Where UxSprintMember.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given to setLockMode must match the alias "UxSprintMember" declared in the
			// From clause, so renaming one requires renaming the other.
			query.setLockMode("UxSprintMember", lockMode);
			return query.list();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the list result into a typed array sized to the list, so no matches give an empty
	 * array rather than null.
	 */
	public static UxSprintMember[] listUxSprintMemberByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryUxSprintMember(session, condition, orderBy);
			return (UxSprintMember[]) list.toArray(new UxSprintMember[list.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same conversion as the three-argument form, with the lock applied by the query overload.
	 */
	public static UxSprintMember[] listUxSprintMemberByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryUxSprintMember(session, condition, orderBy, lockMode);
			return (UxSprintMember[]) list.toArray(new UxSprintMember[list.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxSprintMember loadUxSprintMemberByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadUxSprintMemberByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxSprintMember loadUxSprintMemberByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return loadUxSprintMemberByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the list query, or null when it is empty. When several rows
	 * match, orderBy decides which one comes first, and all matches are still fetched by the list
	 * call. Exceptions from the list call propagate without extra wrapping here.
	 */
	public static UxSprintMember loadUxSprintMemberByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxSprintMember[] uxSprintMembers = listUxSprintMemberByQuery(session, condition, orderBy);
		if(uxSprintMembers != null && uxSprintMembers.length > 0)
			return uxSprintMembers[0];
		else
			return null;
	}
	
	public static UxSprintMember loadUxSprintMemberByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxSprintMember[] uxSprintMembers = listUxSprintMemberByQuery(session, condition, orderBy, lockMode);
		if(uxSprintMembers != null && uxSprintMembers.length > 0)
			return uxSprintMembers[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateUxSprintMemberByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return iterateUxSprintMemberByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxSprintMemberByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return iterateUxSprintMemberByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses query.iterate instead of list, so entities are read as the iterator advances. The
	 * session passed in must stay open until the iterator is consumed.
	 */
	public static java.util.Iterator iterateUxSprintMemberByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxSprintMember as UxSprintMember");
		sb.append(" Where UxSprintMember.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same HQL as the three-argument iterate, with the lock set on the From alias before
	 * iterating.
	 */
	public static java.util.Iterator iterateUxSprintMemberByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxSprintMember as UxSprintMember");
		sb.append(" Where UxSprintMember.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UxSprintMember", lockMode);
			return query.iterate();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new in-memory instance without touching any session.
	 */
	public static UxSprintMember createUxSprintMember() {
		return new UxSprintMember();
	}
	
	/**
	 * Delegates to the manager's saveObject. It returns true on success and otherwise throws, so
	 * the result is never false.
	 */
	public static boolean save(UxSprintMember uxSprintMember) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxSprintMember);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Delegates to the manager's deleteObject, with the same true-or-throw contract as save.
	 */
	public static boolean delete(UxSprintMember uxSprintMember) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxSprintMember);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the member's persisted state into the given object through the manager's current
	 * session.
	 */
	public static boolean refresh(UxSprintMember uxSprintMember) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			session.refresh(uxSprintMember);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the member from the current session, so later changes to it are no longer tracked
	 * by that session.
	 */
	public static boolean evict(UxSprintMember uxSprintMember) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			session.evict(uxSprintMember);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when the array is null or empty.
	 */
	public static UxSprintMember loadUxSprintMemberByCriteria(UxSprintMemberCriteria uxSprintMemberCriteria) {
		UxSprintMember[] uxSprintMembers = listUxSprintMemberByCriteria(uxSprintMemberCriteria);
		if(uxSprintMembers == null || uxSprintMembers.length == 0) {
			return null;
		}
		return uxSprintMembers[0];
	}
	
	/**
	 * Delegates entirely to the criteria object; no organization filter is added here.
	 */
	public static UxSprintMember[] listUxSprintMemberByCriteria(UxSprintMemberCriteria uxSprintMemberCriteria) {
		return uxSprintMemberCriteria.listUxSprintMember();
	}
}
