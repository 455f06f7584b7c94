/*
 * Gives static access to VPRole rows through Hibernate, keeping lookups inside the default
 * organization read from InstanceConfig. Each operation has an overload taking a
 * PersistentSession, which does the work, and one without, which fetches the manager's current
 * session and delegates to it. Id lookups return null for a role of another organization, and
 * every HQL query starts with an orgId condition, with list, first-result and iterator forms built
 * on one query builder per lock mode. Writes, refresh and evict go to the manager or its session,
 * and most failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class VPRoleDAO {
	/**
	 * Session-free overloads differ from the session overload only in fetching the current session
	 * first; an exception already wrapped below is wrapped again, so the cause of the thrown
	 * PersistentException can itself be a PersistentException.
	 */
	public static VPRole loadVPRoleByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPRoleByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPRole getVPRoleByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPRoleByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPRole loadVPRoleByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPRoleByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPRole getVPRoleByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPRoleByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPRole loadVPRoleByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// Hibernate load does not return null for a missing id; it gives a proxy or throws, so
			// a missing row shows up as an exception when the proxy is first read, wrapped here,
			// while null comes only from the organization check.
			VPRole vPRole = (VPRole) session.load(com.vp.vpserver.server.model.VPRole.class, new Integer(Id));
			// Check if Organization Consistency Failed ...
			if (vPRole != null && vPRole.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				// A role stored under another organization id is treated as not found, so callers
				// cannot reach it by id even though the row exists.
				return null;
			}
			return vPRole;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPRole getVPRoleByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// Unlike load, get queries at once and returns null for a missing id, so null here
			// means either no row or a row of another organization.
			VPRole vPRole = (VPRole) session.get(com.vp.vpserver.server.model.VPRole.class, new Integer(Id));
			// Check if Organization Consistency Failed ...
			if (vPRole != null && vPRole.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return vPRole;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPRole loadVPRoleByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// Same as the two-argument load, with the lock mode handed to Hibernate so the row is
			// locked as requested when read.
			VPRole vPRole = (VPRole) session.load(com.vp.vpserver.server.model.VPRole.class, new Integer(Id), lockMode);
			// Check if Organization Consistency Failed ...
			if (vPRole != null && vPRole.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return vPRole;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPRole getVPRoleByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			VPRole vPRole = (VPRole) session.get(com.vp.vpserver.server.model.VPRole.class, new Integer(Id), lockMode);
			// Check if Organization Consistency Failed ...
			if (vPRole != null && vPRole.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return vPRole;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Condition and orderBy are raw HQL fragments written against the alias VPRole; either may be
	 * null to leave that clause out.
	 */
	public static java.util.List queryVPRole(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPRole(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.List queryVPRole(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPRole(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPRole[] listVPRoleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPRoleByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPRole[] listVPRoleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPRoleByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.List queryVPRole(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias VPRole is what condition, orderBy and the lock-mode overloads refer to, so it
		// must stay in step with them.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPRole as VPRole");
		// The organization id is concatenated as a literal. With default id 5, condition
		// "VPRole.Active = true" and orderBy "VPRole.Name", the query reads From
		// com.vp.vpserver.server.model.VPRole as VPRole Where VPRole.orgId = 5 And VPRole.Active =
		// true Order By VPRole.Name.
		sb.append(" Where VPRole.orgId = "  + InstanceConfig.getDefaultOrganizationId());
		// The condition is appended without brackets and And binds tighter than Or, so a condition
		// such as "a Or b" must arrive bracketed to stay inside the organization filter.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			// A malformed condition or orderBy fails here as an HQL parse error, which is wrapped
			// as PersistentException.
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.List queryVPRole(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPRole as VPRole");
		sb.append(" Where VPRole.orgId = "  + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The first argument names the alias from the From clause; the lock mode applies to
			// rows selected under it.
			query.setLockMode("VPRole", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPRole[] listVPRoleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryVPRole(session, condition, orderBy);
			// Hibernate list returns an empty list when nothing matches, so this yields an empty
			// array rather than null.
			return (VPRole[]) list.toArray(new VPRole[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPRole[] listVPRoleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryVPRole(session, condition, orderBy, lockMode);
			return (VPRole[]) list.toArray(new VPRole[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPRole loadVPRoleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPRoleByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPRole loadVPRoleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPRoleByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Fetches the full matching list and returns only its first element, or null if it is empty;
	 * which row comes first depends on orderBy, and without it on the database.
	 */
	public static VPRole loadVPRoleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		VPRole[] vPRoles = listVPRoleByQuery(session, condition, orderBy);
		if (vPRoles != null && vPRoles.length > 0)
			return vPRoles[0];
		else
			return null;
	}
	
	public static VPRole loadVPRoleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		VPRole[] vPRoles = listVPRoleByQuery(session, condition, orderBy, lockMode);
		if (vPRoles != null && vPRoles.length > 0)
			return vPRoles[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateVPRoleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPRoleByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.Iterator iterateVPRoleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPRoleByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.Iterator iterateVPRoleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPRole as VPRole");
		sb.append(" Where VPRole.orgId = "  + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate iterate selects ids first and loads each role as the iterator reaches it,
			// so the session must stay open while the iterator is consumed.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.Iterator iterateVPRoleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPRole as VPRole");
		sb.append(" Where VPRole.orgId = "  + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPRole", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Only builds the object in memory; nothing is stored until it is passed to save.
	 */
	public static VPRole createVPRole() {
		return new com.vp.vpserver.server.model.VPRole();
	}
	
	/**
	 * Returns true on success and never false; failures arrive as PersistentException.
	 */
	public static boolean save(VPRole vPRole) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vPRole);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static boolean delete(VPRole vPRole) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vPRole);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Clears each user's role reference before deleting, so no loaded VPUser is left pointing at
	 * the removed role.
	 */
	public static boolean deleteAndDissociate(VPRole vPRole) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPUser[] lVPUser = vPRole.vPUser.toArray();
			for (int i = 0; i < lVPUser.length; i++) {
				lVPUser[i].setvPRole(null);
			}
			// Delegates to delete, so unlike the session overload a failed delete is thrown, not
			// turned into false.
			return delete(vPRole);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static boolean deleteAndDissociate(VPRole vPRole, PersistentSession session) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPUser[] lVPUser = vPRole.vPUser.toArray();
			for (int i = 0; i < lVPUser.length; i++) {
				lVPUser[i].setvPRole(null);
			}
			// A failure in session.delete is neither printed nor rethrown; the method returns
			// false instead, with the users' role references already cleared in memory.
			try {
				session.delete(vPRole);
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
	 * Re-reads the role's state from the database into the same object, replacing unsaved changes,
	 * using the manager's current session.
	 */
	public static boolean refresh(VPRole vPRole) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(vPRole);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static boolean evict(VPRole vPRole) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Removes the role from the session cache, so later changes to it are no longer
			// tracked by that session.
			session.evict(vPRole);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Lists every match and returns the first, or null when none match; the criteria's own orgId
	 * condition keeps results in the default organization.
	 */
	public static VPRole loadVPRoleByCriteria(VPRoleCriteria vPRoleCriteria) {
		VPRole[] vPRoles = listVPRoleByCriteria(vPRoleCriteria);
		if(vPRoles == null || vPRoles.length == 0) {
			return null;
		}
		return vPRoles[0];
	}
	
	/**
	 * No try block here, so exceptions from the criteria reach the caller without being wrapped in
	 * PersistentException.
	 */
	public static VPRole[] listVPRoleByCriteria(VPRoleCriteria vPRoleCriteria) {
		return vPRoleCriteria.listVPRole();
	}
}
