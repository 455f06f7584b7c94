/*
 * Static data access for UxUserStoryLogMember records, limited to the default organization that
 * InstanceConfig reports. Lookup by id and lookup by query each come in four overloads: with or
 * without a session, and with or without a lock mode. The overloads without a session take the
 * current session from VPServerDesignPersistentManager and pass everything else on to the overload
 * that takes a session. Id lookups return null for any record whose orgId is not the default
 * organization, and every HQL query starts with an orgId equality before the caller's own text.
 * The list and single-result forms are built on the query form, and failures are printed and
 * rethrown inside a PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Holds no state; each call reads the current session and the default organization id at the
 * moment it runs.
 */
public class UxUserStoryLogMemberDAO {
	/**
	 * Gets the session at call time and defers to the session overload, so the organization check
	 * applies here too. Any exception is printed and wrapped in a new PersistentException,
	 * including a PersistentException thrown by the delegate, which then ends up as the cause.
	 */
	public static UxUserStoryLogMember loadUxUserStoryLogMemberByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryLogMemberByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Follows the same path as the load variant, except that its delegate calls session.get
	 * instead of session.load.
	 */
	public static UxUserStoryLogMember getUxUserStoryLogMemberByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryLogMemberByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is passed unchanged to the session overload, which hands it to session.load
	 * along with the id.
	 */
	public static UxUserStoryLogMember loadUxUserStoryLogMemberByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryLogMemberByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is passed on to session.get, together with the id, through the session
	 * overload.
	 */
	public static UxUserStoryLogMember getUxUserStoryLogMemberByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryLogMemberByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Boxes the id with Integer.valueOf and fetches it with session.load, then checks the
	 * organization afterwards. With a default organization of 1, id 7 stored with orgId 3 returns
	 * null. A caller therefore sees the same null for a record from another organization as for an
	 * empty result.
	 */
	public static UxUserStoryLogMember loadUxUserStoryLogMemberByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxUserStoryLogMember o = (UxUserStoryLogMember) session.load(UxUserStoryLogMember.class, Integer.valueOf(id));
			// The null check comes first because getOrgId is called on the fetched object.
			if(o != null && o.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return o;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Applies the same organization filter as the load form, but to the result of session.get,
	 * which may be null.
	 */
	public static UxUserStoryLogMember getUxUserStoryLogMemberByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxUserStoryLogMember o = (UxUserStoryLogMember) session.get(UxUserStoryLogMember.class, Integer.valueOf(id));
			if(o != null && o.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return o;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the two-argument session form, except that lockMode goes to session.load.
	 */
	public static UxUserStoryLogMember loadUxUserStoryLogMemberByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxUserStoryLogMember o = (UxUserStoryLogMember) session.load(UxUserStoryLogMember.class, Integer.valueOf(id), lockMode);
			if(o != null && o.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return o;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the two-argument get form, except that lockMode goes to session.get.
	 */
	public static UxUserStoryLogMember getUxUserStoryLogMemberByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxUserStoryLogMember o = (UxUserStoryLogMember) session.get(UxUserStoryLogMember.class, Integer.valueOf(id), lockMode);
			if(o != null && o.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return o;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * condition and orderBy may each be null and pass unchanged to the session overload, which
	 * adds the organization filter.
	 */
	public static List queryUxUserStoryLogMember(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryLogMember(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Takes the current session and passes the lock mode on to the query overload, which applies
	 * it to the query alias.
	 */
	public static List queryUxUserStoryLogMember(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryLogMember(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the same rows as queryUxUserStoryLogMember, but as a typed array instead of a raw
	 * List.
	 */
	public static UxUserStoryLogMember[] listUxUserStoryLogMemberByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryLogMemberByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryLogMember[] listUxUserStoryLogMemberByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryLogMemberByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL from fixed text plus the caller's text. For example, with default organization 1
	 * and condition UxUserStoryLogMember.userInfoId = 4, it yields From
	 * com.vp.vpserver.server.model.UxUserStoryLogMember as UxUserStoryLogMember Where
	 * UxUserStoryLogMember.orgId = 1 And UxUserStoryLogMember.userInfoId = 4.
	 */
	public static List queryUxUserStoryLogMember(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryLogMember as UxUserStoryLogMember");
		sb.append(" Where UxUserStoryLogMember.orgId = " + InstanceConfig.getDefaultOrganizationId());
		// condition is inserted as written, so it must refer to the alias UxUserStoryLogMember.
		// HQL binds And tighter than Or, so a condition like a = 1 Or b = 2 needs parentheses.
		// Without them it reads as (orgId = 1 And a = 1) Or b = 2, and the second branch is not
		// limited to the organization.
		if (condition != null)
			sb.append(" And ").append(condition);
		// orderBy is raw HQL too, for example UxUserStoryLogMember.Id desc. Null leaves out the
		// Order By clause.
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// query.list runs the query and returns every matching row at once.
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxUserStoryLogMember(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryLogMember as UxUserStoryLogMember");
		sb.append(" Where UxUserStoryLogMember.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is set by alias name, so this string must keep matching the alias in the
			// From clause for the lock to reach the selected rows.
			query.setLockMode("UxUserStoryLogMember", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the List into an array of exactly its size. No match gives an empty array, not null.
	 */
	public static UxUserStoryLogMember[] listUxUserStoryLogMemberByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryUxUserStoryLogMember(session, condition, orderBy);
			return (UxUserStoryLogMember[]) list.toArray(new UxUserStoryLogMember[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryLogMember[] listUxUserStoryLogMemberByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryUxUserStoryLogMember(session, condition, orderBy, lockMode);
			return (UxUserStoryLogMember[]) list.toArray(new UxUserStoryLogMember[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row of the organization-filtered query, or null when nothing matches.
	 */
	public static UxUserStoryLogMember loadUxUserStoryLogMemberByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryLogMemberByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryLogMember loadUxUserStoryLogMemberByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryLogMemberByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches every matching row and keeps only the first, so orderBy decides which record is
	 * returned. Without orderBy, the first row is whatever order the query yields.
	 */
	public static UxUserStoryLogMember loadUxUserStoryLogMemberByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxUserStoryLogMember[] uxUserStoryLogMembers = listUxUserStoryLogMemberByQuery(session, condition, orderBy);
		if(uxUserStoryLogMembers != null && uxUserStoryLogMembers.length > 0)
			return uxUserStoryLogMembers[0];
		else
			return null;
	}
	
	/**
	 * Same first-or-null rule as the unlocked form, applied to rows read under the given lock
	 * mode.
	 */
	public static UxUserStoryLogMember loadUxUserStoryLogMemberByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxUserStoryLogMember[] uxUserStoryLogMembers = listUxUserStoryLogMemberByQuery(session, condition, orderBy, lockMode);
		if(uxUserStoryLogMembers != null && uxUserStoryLogMembers.length > 0)
			return uxUserStoryLogMembers[0];
		else
			return null;
	}
	
	/**
	 * Takes the current session and returns an Iterator over the organization-filtered query
	 * instead of a List.
	 */
	public static java.util.Iterator iterateUxUserStoryLogMemberByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryLogMemberByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUserStoryLogMemberByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryLogMemberByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as queryUxUserStoryLogMember but runs it with Hibernate's Query.iterate,
	 * which loads entities on demand as the iterator advances. The session must therefore stay
	 * open while the caller walks the results.
	 */
	public static java.util.Iterator iterateUxUserStoryLogMemberByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryLogMember as UxUserStoryLogMember");
		sb.append(" Where UxUserStoryLogMember.orgId = " + InstanceConfig.getDefaultOrganizationId());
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
	
	public static java.util.Iterator iterateUxUserStoryLogMemberByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryLogMember as UxUserStoryLogMember");
		sb.append(" Where UxUserStoryLogMember.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias-based lock as in the list query, applied before iterate runs.
			query.setLockMode("UxUserStoryLogMember", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object in memory; nothing is stored until it is passed to save. Its
	 * orgId is whatever the UxUserStoryLogMember constructor assigns.
	 */
	public static UxUserStoryLogMember createUxUserStoryLogMember() {
		return new com.vp.vpserver.server.model.UxUserStoryLogMember();
	}
	
	/**
	 * Hands the object to the manager's saveObject. The method returns true on success and throws
	 * otherwise, so it never returns false.
	 */
	public static boolean save(UxUserStoryLogMember uxUserStoryLogMember) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxUserStoryLogMember);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hands the object to the manager's deleteObject. As with save, failure shows up as an
	 * exception rather than a false result.
	 */
	public static boolean delete(UxUserStoryLogMember uxUserStoryLogMember) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxUserStoryLogMember);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Asks the current session to refresh the object; the result is true or an exception.
	 */
	public static boolean refresh(UxUserStoryLogMember uxUserStoryLogMember) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(uxUserStoryLogMember);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Asks the current session to evict the object; the result is true or an exception.
	 */
	public static boolean evict(UxUserStoryLogMember uxUserStoryLogMember) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(uxUserStoryLogMember);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when that result is null or
	 * empty. This path adds no organization filter of its own and catches nothing, so only the
	 * restrictions held by the criteria limit the rows.
	 */
	public static UxUserStoryLogMember loadUxUserStoryLogMemberByCriteria(UxUserStoryLogMemberCriteria uxUserStoryLogMemberCriteria) {
		UxUserStoryLogMember[] uxUserStoryLogMembers = listUxUserStoryLogMemberByCriteria(uxUserStoryLogMemberCriteria);
		if(uxUserStoryLogMembers == null || uxUserStoryLogMembers.length == 0) {
			return null;
		}
		return uxUserStoryLogMembers[0];
	}
	
	/**
	 * Passes straight through to the criteria; a null argument throws NullPointerException.
	 */
	public static UxUserStoryLogMember[] listUxUserStoryLogMemberByCriteria(UxUserStoryLogMemberCriteria uxUserStoryLogMemberCriteria) {
		return uxUserStoryLogMemberCriteria.listUxUserStoryLogMember();
	}
}
