/*
 * Static data access for PmCellRole: lookup by id, HQL queries built from fragments, criteria
 * lookups, and save, delete, refresh and evict. Each overload without a session gets the current
 * session from VPServerDesignPersistentManager and delegates to its session-taking twin, so the
 * real logic lives in the session forms. Every id lookup and every HQL query is restricted to
 * InstanceConfig's default organization, matching the restriction built into PmCellRoleCriteria.
 * Failures are printed and rethrown wrapped in PersistentException, and a PersistentException from
 * an inner call gets wrapped a second time by the outer one.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class PmCellRoleDAO {
	/**
	 * The load and get families differ only in which session call they use; the organization check
	 * after it is the same in all of them.
	 */
	public static PmCellRole loadPmCellRoleByORMID(int Id)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmCellRoleByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
				
	public static PmCellRole getPmCellRoleByORMID(int Id)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmCellRoleByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
				
	public static PmCellRole loadPmCellRoleByORMID(int Id, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmCellRoleByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
				
	public static PmCellRole getPmCellRoleByORMID(int Id, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmCellRoleByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
				
	public static PmCellRole loadPmCellRoleByORMID(PersistentSession session,
			int Id) throws PersistentException {
		try {
			// The get variants call session.get here instead; the organization check below is
			// shared by both.
			PmCellRole pmCellRole = (PmCellRole) session.load(
					com.vp.vpserver.server.model.PmCellRole.class, Integer
							.valueOf(Id));
			// A row that exists but belongs to another organization is reported as absent. With a
			// default organization id of 1, a role stored with orgId 3 yields null rather than the
			// object.
			if (pmCellRole != null
					&& pmCellRole.getOrgId() != InstanceConfig
							.getDefaultOrganizationId())
				return null;
			return pmCellRole;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
				
	public static PmCellRole getPmCellRoleByORMID(PersistentSession session,
			int Id) throws PersistentException {
		try {
			// With session.get a missing id gives null, which the null test below passes straight
			// through.
			PmCellRole pmCellRole = (PmCellRole) session.get(
					com.vp.vpserver.server.model.PmCellRole.class, Integer
							.valueOf(Id));
			if (pmCellRole != null
					&& pmCellRole.getOrgId() != InstanceConfig
							.getDefaultOrganizationId())
				return null;
			return pmCellRole;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
				
	public static PmCellRole loadPmCellRoleByORMID(PersistentSession session,
			int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode goes to the session together with the id; the organization check
			// afterwards is the same as in the unlocked form.
			PmCellRole pmCellRole = (PmCellRole) session.load(
					com.vp.vpserver.server.model.PmCellRole.class, Integer
							.valueOf(Id), lockMode);
			if (pmCellRole != null
					&& pmCellRole.getOrgId() != InstanceConfig
							.getDefaultOrganizationId())
				return null;
			return pmCellRole;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
				
	public static PmCellRole getPmCellRoleByORMID(PersistentSession session,
			int Id, LockMode lockMode) throws PersistentException {
		try {
			PmCellRole pmCellRole = (PmCellRole) session.get(
					com.vp.vpserver.server.model.PmCellRole.class, Integer
							.valueOf(Id), lockMode);
			if (pmCellRole != null
					&& pmCellRole.getOrgId() != InstanceConfig
							.getDefaultOrganizationId())
				return null;
			return pmCellRole;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
				
	public static java.util.List queryPmCellRole(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmCellRole(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
				
	public static java.util.List queryPmCellRole(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmCellRole(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Converts the query list into a typed array; the lock-mode overloads differ only by passing
	 * the lock mode through.
	 */
	public static PmCellRole[] listPmCellRoleByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmCellRoleByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmCellRole[] listPmCellRoleByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmCellRoleByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.List queryPmCellRole(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		// The entity is aliased PmCellRole, so condition and orderBy must name properties through
		// that alias. For condition "PmCellRole.RoleType = 2", orderBy "PmCellRole.Id" and default
		// organization 1, the query becomes From com.vp.vpserver.server.model.PmCellRole as
		// PmCellRole Where PmCellRole.orgId = 1 And PmCellRole.RoleType = 2 Order By
		// PmCellRole.Id.
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.PmCellRole as PmCellRole");
		// The organization filter is always the first Where term, so the caller's condition is
		// joined with And and must not carry its own Where.
		sb.append(" Where PmCellRole.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());

		// A null condition or orderBy leaves that clause out; an empty string is not checked and
		// still appends the keyword.
		if (condition != null)
			sb.append(" And ").append(condition);

		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			// The query string is parsed inside the try, so a malformed condition surfaces as a
			// PersistentException.
			Query query = session.createQuery(sb.toString());

			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
				
	public static java.util.List queryPmCellRole(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.PmCellRole as PmCellRole");
		sb.append(" Where PmCellRole.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());

		if (condition != null)
			sb.append(" And ").append(condition);

		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			Query query = session.createQuery(sb.toString());
			// The lock is set on the alias PmCellRole, which must match the alias in the From
			// clause built above.
			query.setLockMode("PmCellRole", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmCellRole[] listPmCellRoleByQuery(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryPmCellRole(session, condition, orderBy);
			return (PmCellRole[]) list.toArray(new PmCellRole[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmCellRole[] listPmCellRoleByQuery(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			java.util.List list = queryPmCellRole(session, condition, orderBy,
					lockMode);
			return (PmCellRole[]) list.toArray(new PmCellRole[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmCellRole loadPmCellRoleByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmCellRoleByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmCellRole loadPmCellRoleByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmCellRoleByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmCellRole loadPmCellRoleByQuery(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		// All matching rows are fetched and only the first is kept, so orderBy decides which one
		// is returned when several match; no match gives null.
		PmCellRole[] pmCellRoles = listPmCellRoleByQuery(session, condition,
				orderBy);
		if (pmCellRoles != null && pmCellRoles.length > 0)
			return pmCellRoles[0];
		else
			return null;
	}

	public static PmCellRole loadPmCellRoleByQuery(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		PmCellRole[] pmCellRoles = listPmCellRoleByQuery(session, condition,
				orderBy, lockMode);
		if (pmCellRoles != null && pmCellRoles.length > 0)
			return pmCellRoles[0];
		else
			return null;
	}

	public static java.util.Iterator iteratePmCellRoleByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmCellRoleByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iteratePmCellRoleByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmCellRoleByQuery(session, condition, orderBy,
					lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same HQL as queryPmCellRole, so the same alias and organization rules apply.
	 */
	public static java.util.Iterator iteratePmCellRoleByQuery(
			PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.PmCellRole as PmCellRole");
		sb.append(" Where PmCellRole.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());

		if (condition != null)
			sb.append(" And ").append(condition);

		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			Query query = session.createQuery(sb.toString());

			// The query's iterate call returns identifiers first and loads each entity as the
			// iterator reaches it, so the session must stay open while the iterator is in use.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iteratePmCellRoleByQuery(
			PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.PmCellRole as PmCellRole");
		sb.append(" Where PmCellRole.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());

		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("PmCellRole", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Only constructs the object; nothing is stored until save is called.
	 */
	public static PmCellRole createPmCellRole() {
		return new com.vp.vpserver.server.model.PmCellRole();
	}

	public static boolean save(PmCellRole pmCellRole)
			throws PersistentException {
		try {
			// Returns true on success; any failure throws, so false is never returned.
			VPServerDesignPersistentManager.instance().saveObject(pmCellRole);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(PmCellRole pmCellRole)
			throws PersistentException {
		try {
			// Deletes without touching the cell's roles collection; deleteAndDissociate below
			// removes the role from that collection first.
			VPServerDesignPersistentManager.instance().deleteObject(pmCellRole);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean deleteAndDissociate(PmCellRole pmCellRole)
			throws PersistentException {
		try {
			// The role is taken out of its cell's roles collection before deletion, so the
			// in-memory cell no longer holds the deleted role; a role without a cell skips this
			// step.
			if (pmCellRole.getCell() != null) {
				pmCellRole.getCell().roles.remove(pmCellRole);
			}

			return delete(pmCellRole);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean deleteAndDissociate(PmCellRole pmCellRole,
			PersistentSession session) throws PersistentException {
		try {
			if (pmCellRole.getCell() != null) {
				pmCellRole.getCell().roles.remove(pmCellRole);
			}

			try {
				// This overload deletes through the session passed in rather than the manager. A
				// failing delete returns false without printing or throwing, so only a failure
				// while dissociating reaches the outer catch.
				session.delete(pmCellRole);
				return true;
			} catch (Exception e) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean refresh(PmCellRole pmCellRole)
			throws PersistentException {
		try {
			// Refresh and evict act on the manager's current session, not on one supplied by the
			// caller.
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(pmCellRole);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean evict(PmCellRole pmCellRole)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(pmCellRole);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmCellRole loadPmCellRoleByCriteria(
			PmCellRoleCriteria pmCellRoleCriteria) {
		// Takes the first element of the criteria result, or null when nothing matches; unlike the
		// query methods, the criteria methods neither catch nor wrap exceptions.
		PmCellRole[] pmCellRoles = listPmCellRoleByCriteria(pmCellRoleCriteria);
		if (pmCellRoles == null || pmCellRoles.length == 0) {
			return null;
		}
		return pmCellRoles[0];
	}

	public static PmCellRole[] listPmCellRoleByCriteria(
			PmCellRoleCriteria pmCellRoleCriteria) {
		// The criteria object already carries the organization restriction, so none is added here.
		return pmCellRoleCriteria.listPmCellRole();
	}
}
