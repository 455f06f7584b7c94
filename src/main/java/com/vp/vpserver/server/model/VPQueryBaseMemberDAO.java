/*
 * Gives static access to VPQueryBaseMember records, limited to the organization id returned by
 * InstanceConfig.getDefaultOrganizationId(). Each overload without a session takes the current
 * session from VPServerDesignPersistentManager and hands off to the overload that takes one, so
 * both follow the same filtering. Lookups by id drop any record whose orgId differs. Text queries
 * always start with an orgId clause, then add the caller's condition and ordering. The list and
 * single-result methods are built on the query methods, and each try block prints a caught
 * exception and rethrows it wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class VPQueryBaseMemberDAO {
	/**
	 * Delegates to the session overload below, which reads through session.load and applies the
	 * organization check, so a record from another organization comes back as null rather than as
	 * an error.
	 */
	public static VPQueryBaseMember loadVPQueryBaseMemberByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPQueryBaseMemberByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Takes the same path as the load overload but through session.get; both end in the same
	 * organization check.
	 */
	public static VPQueryBaseMember getVPQueryBaseMemberByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPQueryBaseMemberByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Passes lockMode unchanged to the session overload, which forwards it to session.load
	 * together with the id.
	 */
	public static VPQueryBaseMember loadVPQueryBaseMemberByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPQueryBaseMemberByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static VPQueryBaseMember getVPQueryBaseMemberByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPQueryBaseMemberByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The id is boxed with Integer.valueOf because the session looks records up by an object key;
	 * the cast relies on the mapping storing VPQueryBaseMember under an int id.
	 */
	public static VPQueryBaseMember loadVPQueryBaseMemberByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			VPQueryBaseMember ret = (VPQueryBaseMember) session.load(VPQueryBaseMember.class, Integer.valueOf(id));
			// Members of another organization are hidden
			if(ret != null && ret.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			return ret;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * A missing id gives null from session.get and so null here, and an id that exists in another
	 * organization also gives null, so callers cannot tell the two cases apart.
	 */
	public static VPQueryBaseMember getVPQueryBaseMemberByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			VPQueryBaseMember ret = (VPQueryBaseMember) session.get(VPQueryBaseMember.class, Integer.valueOf(id));
			if(ret != null && ret.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			return ret;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static VPQueryBaseMember loadVPQueryBaseMemberByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			VPQueryBaseMember ret = (VPQueryBaseMember) session.load(VPQueryBaseMember.class, Integer.valueOf(id), lockMode);
			if(ret != null && ret.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			return ret;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same organization check as the other id lookups; lockMode goes to session.get along with the
	 * id.
	 */
	public static VPQueryBaseMember getVPQueryBaseMemberByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			VPQueryBaseMember ret = (VPQueryBaseMember) session.get(VPQueryBaseMember.class, Integer.valueOf(id), lockMode);
			if(ret != null && ret.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			return ret;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Runs against the manager's current session; see the session overload for how condition and
	 * orderBy are joined into the query text.
	 */
	public static List queryVPQueryBaseMember(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPQueryBaseMember(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryVPQueryBaseMember(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPQueryBaseMember(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Array form of queryVPQueryBaseMember for the manager's current session.
	 */
	public static VPQueryBaseMember[] listVPQueryBaseMemberByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPQueryBaseMemberByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static VPQueryBaseMember[] listVPQueryBaseMemberByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPQueryBaseMemberByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The HQL is built by plain text appends: the organization clause always comes first, then
	 * condition after " And ", then orderBy after " Order By ", and a null skips its part. Both
	 * strings must be valid HQL that refers to the alias VPQueryBaseMember. For example, condition
	 * "VPQueryBaseMember.active = true" and orderBy "VPQueryBaseMember.Id" with a default
	 * organization id of 3 give "... Where VPQueryBaseMember.orgId = 3 And
	 * VPQueryBaseMember.active = true Order By VPQueryBaseMember.Id". A condition containing Or
	 * needs its own parentheses to stay inside the organization filter.
	 */
	public static List queryVPQueryBaseMember(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPQueryBaseMember as VPQueryBaseMember");
		sb.append(" Where VPQueryBaseMember.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	 * Builds the same query text as the overload without lockMode. The lock is set by the alias
	 * name "VPQueryBaseMember", so that name must keep matching the alias in the From clause.
	 */
	public static List queryVPQueryBaseMember(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPQueryBaseMember as VPQueryBaseMember");
		sb.append(" Where VPQueryBaseMember.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPQueryBaseMember", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Converts the query's list into a typed array sized to the list, so the array length equals
	 * the number of matching rows and is zero when none match.
	 */
	public static VPQueryBaseMember[] listVPQueryBaseMemberByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryVPQueryBaseMember(session, condition, orderBy);
			return (VPQueryBaseMember[]) list.toArray(new VPQueryBaseMember[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static VPQueryBaseMember[] listVPQueryBaseMemberByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryVPQueryBaseMember(session, condition, orderBy, lockMode);
			return (VPQueryBaseMember[]) list.toArray(new VPQueryBaseMember[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static VPQueryBaseMember loadVPQueryBaseMemberByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPQueryBaseMemberByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static VPQueryBaseMember loadVPQueryBaseMemberByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPQueryBaseMemberByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first element in orderBy order, or null when no row matches; further matches are
	 * ignored rather than treated as an error.
	 */
	public static VPQueryBaseMember loadVPQueryBaseMemberByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		VPQueryBaseMember[] vPQueryBaseMembers = listVPQueryBaseMemberByQuery(session, condition, orderBy);
		if (vPQueryBaseMembers != null && vPQueryBaseMembers.length > 0)
			return vPQueryBaseMembers[0];
		else
			return null;
	}

	public static VPQueryBaseMember loadVPQueryBaseMemberByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		VPQueryBaseMember[] vPQueryBaseMembers = listVPQueryBaseMemberByQuery(session, condition, orderBy, lockMode);
		if (vPQueryBaseMembers != null && vPQueryBaseMembers.length > 0)
			return vPQueryBaseMembers[0];
		else
			return null;
	}

	/**
	 * Current-session form of the iterator query below.
	 */
	public static Iterator iterateVPQueryBaseMemberByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPQueryBaseMemberByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateVPQueryBaseMemberByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPQueryBaseMemberByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same query text as queryVPQueryBaseMember but runs it with Query.iterate instead
	 * of list. The returned Iterator reads from the session, so that session must still be open
	 * while it is walked.
	 */
	public static Iterator iterateVPQueryBaseMemberByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPQueryBaseMember as VPQueryBaseMember");
		sb.append(" Where VPQueryBaseMember.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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

	public static Iterator iterateVPQueryBaseMemberByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPQueryBaseMember as VPQueryBaseMember");
		sb.append(" Where VPQueryBaseMember.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPQueryBaseMember", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Only builds a new, unsaved instance; nothing is stored until it is passed to save.
	 */
	public static VPQueryBaseMember createVPQueryBaseMember() {
		return new VPQueryBaseMember();
	}

	/**
	 * Returns true on success and otherwise throws, so the result is never false.
	 */
	public static boolean save(VPQueryBaseMember vPQueryBaseMember) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vPQueryBaseMember);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Hands the object to the manager's deleteObject without touching the project or user
	 * collections; deleteAndDissociate clears those links as well.
	 */
	public static boolean delete(VPQueryBaseMember vPQueryBaseMember) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vPQueryBaseMember);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Delete the persistent object from the datastore, after removing it from the member collections
	 * of its project and its user.
	 */
	public static boolean deleteAndDissociate(VPQueryBaseMember vPQueryBaseMember) throws PersistentException {
		// Project and user are each optional, and a null one is skipped. The removals happen
		// before the delete, so if the delete throws, the in-memory collections have already lost
		// the member.
		try {
			if (vPQueryBaseMember.getProject() != null) {
				vPQueryBaseMember.getProject().queryBaseMembers.remove(vPQueryBaseMember);
			}
			if (vPQueryBaseMember.getUser() != null) {
				vPQueryBaseMember.getUser().queryBaseMembers.remove(vPQueryBaseMember);
			}
			return delete(vPQueryBaseMember);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Delete the persistent object in the given session, after removing it from the member collections
	 * of its project and its user. Returns false if the delete fails.
	 */
	public static boolean deleteAndDissociate(VPQueryBaseMember vPQueryBaseMember, PersistentSession session) throws PersistentException {
		// Unlike the overload above, the delete goes through the given session rather than the
		// manager.
		try {
			if (vPQueryBaseMember.getProject() != null) {
				vPQueryBaseMember.getProject().queryBaseMembers.remove(vPQueryBaseMember);
			}
			if (vPQueryBaseMember.getUser() != null) {
				vPQueryBaseMember.getUser().queryBaseMembers.remove(vPQueryBaseMember);
			}
			// Only a failure in session.delete is turned into false. By this point the member has
			// already been removed from both collections, so a false result still leaves it
			// detached from its project and user in memory. A failure while removing it from the
			// collections is still rethrown as PersistentException.
			try {
				session.delete(vPQueryBaseMember);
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
	 * Reloads the object's state from the datastore through the current session, replacing any
	 * field values that were changed but not yet saved.
	 */
	public static boolean refresh(VPQueryBaseMember vPQueryBaseMember) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(vPQueryBaseMember);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Removes the object from the current session's cache, so later changes to it are not written
	 * by that session.
	 */
	public static boolean evict(VPQueryBaseMember vPQueryBaseMember) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(vPQueryBaseMember);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Takes the first element from listVPQueryBaseMemberByCriteria, and returns null when that
	 * result is null or empty; the order is whatever the criteria sets.
	 */
	public static VPQueryBaseMember loadVPQueryBaseMemberByCriteria(VPQueryBaseMemberCriteria vPQueryBaseMemberCriteria) {
		VPQueryBaseMember[] vPQueryBaseMembers = listVPQueryBaseMemberByCriteria(vPQueryBaseMemberCriteria);
		if (vPQueryBaseMembers == null || vPQueryBaseMembers.length == 0) {
			return null;
		}
		return vPQueryBaseMembers[0];
	}

	/**
	 * All filtering, including any organization limit, comes from the criteria object passed in.
	 */
	public static VPQueryBaseMember[] listVPQueryBaseMemberByCriteria(VPQueryBaseMemberCriteria vPQueryBaseMemberCriteria) {
		return vPQueryBaseMemberCriteria.listVPQueryBaseMember();
	}
}
