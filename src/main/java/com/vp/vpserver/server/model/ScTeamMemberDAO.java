/*
 * Static data-access helpers for team members, all scoped to the configured default organization.
 * Most operations have an overload without a session, which gets the current session from the
 * shared persistent manager and delegates to the overload that takes one, and many also have
 * lock-mode variants. Id lookups null out rows from other organizations after loading. HQL queries
 * put an orgId restriction before the caller's condition, and the list, single-row and iterator
 * forms build on that same query. Failures inside these try blocks are printed and rethrown
 * wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class ScTeamMemberDAO {
	/**
	 * Session-less overloads like this one add only the session lookup; a PersistentException
	 * thrown by the delegate is caught here, printed again and wrapped a second time.
	 */
	public static ScTeamMember loadScTeamMemberByORMID(final int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScTeamMemberByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember getScTeamMemberByORMID(final int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getScTeamMemberByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember loadScTeamMemberByORMID(final int id, final org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScTeamMemberByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember getScTeamMemberByORMID(final int id, final org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getScTeamMemberByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember loadScTeamMemberByORMID(final org.orm.PersistentSession session, final int id) throws PersistentException {
		try {
			// Hibernate's load can return an uninitialized proxy; the orgId read below forces the
			// row to load inside this try, so a missing row surfaces here as a wrapped
			// PersistentException.
			ScTeamMember scTeamMember = (ScTeamMember) session.load(com.vp.vpserver.server.model.ScTeamMember.class, new Integer(id));
			// Example: default organization 3 and a stored row with orgId 5 give 5 != 3, so the
			// caller receives null, the same as for an id that does not exist.
			if(scTeamMember != null && scTeamMember.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {// belongs to another organization
				scTeamMember = null;
			}
			return scTeamMember;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember getScTeamMemberByORMID(final org.orm.PersistentSession session, final int id) throws PersistentException {
		try {
			// Unlike load, get returns null for a missing row, and the null check below passes
			// that through unchanged.
			ScTeamMember scTeamMember = (ScTeamMember) session.get(com.vp.vpserver.server.model.ScTeamMember.class, new Integer(id));
			if(scTeamMember != null && scTeamMember.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {// belongs to another organization
				scTeamMember = null;
			}
			return scTeamMember;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember loadScTeamMemberByORMID(final org.orm.PersistentSession session, final int id, final org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			// The row is read under the given lock mode; the organization check matches the
			// two-argument load.
			ScTeamMember scTeamMember = (ScTeamMember) session.load(com.vp.vpserver.server.model.ScTeamMember.class, new Integer(id), lockMode);
			if(scTeamMember != null && scTeamMember.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {// belongs to another organization
				scTeamMember = null;
			}
			return scTeamMember;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember getScTeamMemberByORMID(final org.orm.PersistentSession session, final int id, final org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			ScTeamMember scTeamMember = (ScTeamMember) session.get(com.vp.vpserver.server.model.ScTeamMember.class, new Integer(id), lockMode);
			if(scTeamMember != null && scTeamMember.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {// belongs to another organization
				scTeamMember = null;
			}
			return scTeamMember;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryScTeamMember(final String condition, final String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryScTeamMember(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryScTeamMember(final String condition, final String orderBy, final org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryScTeamMember(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember[] listScTeamMemberByQuery(final String condition, final String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listScTeamMemberByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember[] listScTeamMemberByQuery(final String condition, final String orderBy, final org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listScTeamMemberByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL as From class as ScTeamMember Where ScTeamMember.orgId = org, then And condition
	 * and Order By orderBy when those are non-null. Example with org 1, condition
	 * ScTeamMember.role = 2 and orderBy ScTeamMember.Id: From
	 * com.vp.vpserver.server.model.ScTeamMember as ScTeamMember Where ScTeamMember.orgId = 1 And
	 * ScTeamMember.role = 2 Order By ScTeamMember.Id.
	 */
	public static java.util.List queryScTeamMember(final org.orm.PersistentSession session, final String condition, final String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append(com.vp.vpserver.server.model.ScTeamMember.class.getName());
		// The alias ScTeamMember is the name that callers' conditions and orderBy must use for the
		// entity.
		sb.append(" as ScTeamMember");
		// restrict to the current organization
		sb.append(" Where ");
		sb.append("ScTeamMember.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		// condition is inserted verbatim after And, so it must be valid HQL over the alias; an
		// empty string leaves a bare And that fails to parse.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			// Parsing happens in createQuery, so a malformed condition or orderBy fails here and
			// is wrapped like any other error.
			org.hibernate.Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryScTeamMember(final org.orm.PersistentSession session, final String condition, final String orderBy, final org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append(com.vp.vpserver.server.model.ScTeamMember.class.getName());
		sb.append(" as ScTeamMember");
		// restrict to the current organization
		sb.append(" Where ");
		sb.append("ScTeamMember.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			// The first argument must match the alias appended above; renaming the alias alone
			// would leave the lock mode attached to an alias the query does not have.
			query.setLockMode("ScTeamMember", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember[] listScTeamMemberByQuery(final org.orm.PersistentSession session, final String condition, final String orderBy) throws PersistentException {
		try {
			java.util.List list = queryScTeamMember(session, condition, orderBy);
			// Sizing the array to list.size() lets toArray fill and return that same array, so the
			// cast holds; no rows give a zero-length array.
			return (ScTeamMember[]) list.toArray(new ScTeamMember[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember[] listScTeamMemberByQuery(final org.orm.PersistentSession session, final String condition, final String orderBy, final org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryScTeamMember(session, condition, orderBy, lockMode);
			return (ScTeamMember[]) list.toArray(new ScTeamMember[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember loadScTeamMemberByQuery(final String condition, final String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScTeamMemberByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember loadScTeamMemberByQuery(final String condition, final String orderBy, final org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScTeamMemberByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember loadScTeamMemberByQuery(final org.orm.PersistentSession session, final String condition, final String orderBy) throws PersistentException {
		ScTeamMember[] scTeamMembers = listScTeamMemberByQuery(session, condition, orderBy);
		// Returns only the first row of the ordered result, with no check that it is unique; no
		// rows give null. The whole result list is still fetched.
		if (scTeamMembers != null && scTeamMembers.length > 0)
			return scTeamMembers[0];
		else
			return null;
	}
	
	public static ScTeamMember loadScTeamMemberByQuery(final org.orm.PersistentSession session, final String condition, final String orderBy, final org.hibernate.LockMode lockMode) throws PersistentException {
		ScTeamMember[] scTeamMembers = listScTeamMemberByQuery(session, condition, orderBy, lockMode);
		if (scTeamMembers != null && scTeamMembers.length > 0)
			return scTeamMembers[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateScTeamMemberByQuery(final String condition, final String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateScTeamMemberByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateScTeamMemberByQuery(final String condition, final String orderBy, final org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateScTeamMemberByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same HQL as queryScTeamMember, built separately; a change to the organization filter has to
	 * be made in all four query builders.
	 */
	public static java.util.Iterator iterateScTeamMemberByQuery(final org.orm.PersistentSession session, final String condition, final String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append(com.vp.vpserver.server.model.ScTeamMember.class.getName());
		sb.append(" as ScTeamMember");
		// restrict to the current organization
		sb.append(" Where ");
		sb.append("ScTeamMember.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			// Hibernate's iterate first fetches ids and loads each entity as the iterator reaches
			// it, so the session must stay open while iterating.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateScTeamMemberByQuery(final org.orm.PersistentSession session, final String condition, final String orderBy, final org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append(com.vp.vpserver.server.model.ScTeamMember.class.getName());
		sb.append(" as ScTeamMember");
		// restrict to the current organization
		sb.append(" Where ");
		sb.append("ScTeamMember.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			query.setLockMode("ScTeamMember", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The constructor has already set orgId to the default organization; nothing is persisted
	 * until save.
	 */
	public static ScTeamMember createScTeamMember() {
		return new com.vp.vpserver.server.model.ScTeamMember();
	}
	
	public static boolean save(ScTeamMember scTeamMember) throws PersistentException {
		try {
			// Returns true or throws; it never returns false.
			VPServerDesignPersistentManager.instance().saveObject(scTeamMember);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(ScTeamMember scTeamMember) throws PersistentException {
		try {
			// Deletes without touching the team's member set; deleteAndDissociate does both.
			VPServerDesignPersistentManager.instance().deleteObject(scTeamMember);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * removes the member from its team, then deletes it
	 */
	public static boolean deleteAndDissociate(ScTeamMember scTeamMember) throws PersistentException {
		try {
			if(scTeamMember.getTeam() != null) {
				// Removing the member from the team's set first keeps that in-memory set from
				// holding a member that is then deleted.
				scTeamMember.getTeam().teamMembers.remove(scTeamMember);
			}
			
			// Delegates to delete, so the delete goes through the persistent manager.
			return delete(scTeamMember);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * removes the member from its team, then deletes it in the given session
	 * returns false if the delete fails
	 */
	public static boolean deleteAndDissociate(ScTeamMember scTeamMember, org.orm.PersistentSession session) throws PersistentException {
		try {
			if(scTeamMember.getTeam() != null) {
				scTeamMember.getTeam().teamMembers.remove(scTeamMember);
			}
			
			// A failure in session.delete is swallowed by the inner catch, with no stack trace,
			// and shows only as false; the outer catch covers errors while detaching from the
			// team.
			try {
				session.delete(scTeamMember);
				return true;
			}
			catch (Exception e) {
			}
			// Reached only when the delete threw; by then the member has already been removed from
			// its team's set.
			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(ScTeamMember scTeamMember) throws PersistentException {
		try {
			// Reloads the object's state from the database and overwrites unsaved changes to it.
			VPServerDesignPersistentManager.instance().getSession().refresh(scTeamMember);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(ScTeamMember scTeamMember) throws PersistentException {
		try {
			// Detaches the object from the session cache, so later changes to it are not tracked.
			VPServerDesignPersistentManager.instance().getSession().evict(scTeamMember);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScTeamMember loadScTeamMemberByCriteria(ScTeamMemberCriteria scTeamMemberCriteria) {
		ScTeamMember[] scTeamMembers = listScTeamMemberByCriteria(scTeamMemberCriteria);
		// Unlike uniqueScTeamMember, this takes the first row without checking for more and
		// returns null when none match; errors from the criteria are not wrapped in
		// PersistentException.
		if(scTeamMembers == null || scTeamMembers.length == 0) {
			return null;
		}
		return scTeamMembers[0];
	}
	
	public static ScTeamMember[] listScTeamMemberByCriteria(ScTeamMemberCriteria scTeamMemberCriteria) {
		// The organization filter comes from the criteria's own constructor, not from this method.
		return scTeamMemberCriteria.listScTeamMember();
	}
}
