/*
 * Static data-access helpers for ScTeam: lookup by id, HQL queries built from caller fragments,
 * single-result and iterator variants, creation, save, delete, refresh and evict. Most operations
 * come in a form that fetches the current session from VPServerDesignPersistentManager and
 * delegates to a form taking an explicit PersistentSession, optionally with a LockMode. Every id
 * lookup and every HQL query restricts results to InstanceConfig's default organization id, so
 * teams of other organizations look absent. Failures are printed and rethrown wrapped in
 * PersistentException, with the session-taking deleteAndDissociate returning false when its delete
 * fails.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class ScTeamDAO {
	/**
	 * Uses the manager's current session; the session overload performs the load and the
	 * organization check.
	 */
	public static ScTeam loadScTeamByORMID(int IdORM) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadScTeamByORMID(session, IdORM);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Like loadScTeamByORMID, but goes through session get, which returns null when no row has
	 * this id.
	 */
	public static ScTeam getScTeamByORMID(int IdORM) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return getScTeamByORMID(session, IdORM);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The lock mode is passed unchanged to the session overload, which applies it when reading the
	 * row.
	 */
	public static ScTeam loadScTeamByORMID(int IdORM, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadScTeamByORMID(session, IdORM, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScTeam getScTeamByORMID(int IdORM, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return getScTeamByORMID(session, IdORM, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Hibernate's load may return an uninitialized proxy, and reading orgId in the check below
	 * makes it fetch the row.
	 */
	public static ScTeam loadScTeamByORMID(PersistentSession session,
			int IdORM) throws PersistentException {
		try {
			ScTeam scTeam = (ScTeam) session.load(
					com.vp.vpserver.server.model.ScTeam.class, Integer.valueOf(
							IdORM));
			// A team of another organization is reported as null, exactly like a missing one, so
			// callers cannot tell the two cases apart.
			if ((scTeam != null)
					&& (scTeam.getOrgId() != InstanceConfig
							.getDefaultOrganizationId())) {
				scTeam = null;
			}
			return scTeam;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Null here means either that no row has this id or that the row belongs to another
	 * organization.
	 */
	public static ScTeam getScTeamByORMID(PersistentSession session,
			int IdORM) throws PersistentException {
		try {
			ScTeam scTeam = (ScTeam) session.get(
					com.vp.vpserver.server.model.ScTeam.class, Integer.valueOf(
							IdORM));
			if ((scTeam != null)
					&& (scTeam.getOrgId() != InstanceConfig
							.getDefaultOrganizationId())) {
				scTeam = null;
			}
			return scTeam;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScTeam loadScTeamByORMID(PersistentSession session,
			int IdORM, LockMode lockMode) throws PersistentException {
		try {
			ScTeam scTeam = (ScTeam) session.load(
					com.vp.vpserver.server.model.ScTeam.class, Integer.valueOf(
							IdORM), lockMode);
			if ((scTeam != null)
					&& (scTeam.getOrgId() != InstanceConfig
							.getDefaultOrganizationId())) {
				scTeam = null;
			}
			return scTeam;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The organization check runs after the locked read, so a row read under this lock mode can
	 * still come back as null.
	 */
	public static ScTeam getScTeamByORMID(PersistentSession session,
			int IdORM, LockMode lockMode) throws PersistentException {
		try {
			ScTeam scTeam = (ScTeam) session.get(
					com.vp.vpserver.server.model.ScTeam.class, Integer.valueOf(
							IdORM), lockMode);
			if ((scTeam != null)
					&& (scTeam.getOrgId() != InstanceConfig
							.getDefaultOrganizationId())) {
				scTeam = null;
			}
			return scTeam;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * condition and orderBy are optional HQL fragments; passing null leaves out the And or the
	 * Order By clause.
	 */
	public static List queryScTeam(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return queryScTeam(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryScTeam(String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return queryScTeam(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScTeam[] listScTeamByQuery(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return listScTeamByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScTeam[] listScTeamByQuery(String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return listScTeamByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * With default organization 3, condition "ScTeam.name = 'A'" and orderBy "ScTeam.Id", the text
	 * built is: From com.vp.vpserver.server.model.ScTeam as ScTeam Where ScTeam.orgId = 3 And
	 * ScTeam.name = 'A' Order By ScTeam.Id.
	 */
	public static List queryScTeam(PersistentSession session, String condition,
			String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.ScTeam as ScTeam");
		sb.append(" Where ScTeam.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());
		// The condition is appended verbatim, so it must be valid HQL referring to the entity
		// through the alias ScTeam; an Or at its top level binds more loosely than the And, so its
		// right side is only limited by the organization filter when wrapped in parentheses.
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryScTeam(PersistentSession session, String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.ScTeam as ScTeam");
		sb.append(" Where ScTeam.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is set by alias, so this name must match the "as ScTeam" alias in the From
			// clause built above.
			query.setLockMode("ScTeam", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Converts the list from queryScTeam into a typed array; no matching rows gives an empty
	 * array.
	 */
	public static ScTeam[] listScTeamByQuery(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		try {
			List list = queryScTeam(session, condition, orderBy);
			return (ScTeam[]) list.toArray(new ScTeam[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScTeam[] listScTeamByQuery(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			List list = queryScTeam(session, condition, orderBy,
					lockMode);
			return (ScTeam[]) list.toArray(new ScTeam[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScTeam loadScTeamByQuery(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadScTeamByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static ScTeam loadScTeamByQuery(String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadScTeamByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first row in orderBy order, or null when nothing matches; without an orderBy,
	 * which row comes first is left to the database.
	 */
	public static ScTeam loadScTeamByQuery(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		ScTeam[] scTeams = listScTeamByQuery(session, condition, orderBy);
		if (scTeams != null && scTeams.length > 0)
			return scTeams[0];
		else
			return null;
	}

	public static ScTeam loadScTeamByQuery(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		ScTeam[] scTeams = listScTeamByQuery(session, condition, orderBy,
				lockMode);
		if (scTeams != null && scTeams.length > 0)
			return scTeams[0];
		else
			return null;
	}

	public static Iterator iterateScTeamByQuery(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return iterateScTeamByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateScTeamByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return iterateScTeamByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query.iterate in Hibernate first fetches the matching ids and loads each entity as the
	 * iterator reaches it, so the session has to stay open while iterating.
	 */
	public static Iterator iterateScTeamByQuery(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.ScTeam as ScTeam");
		sb.append(" Where ScTeam.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateScTeamByQuery(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.ScTeam as ScTeam");
		sb.append(" Where ScTeam.orgId = "
				+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("ScTeam", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The new team carries the default organization id set by its constructor, but it is not
	 * stored until save is called.
	 */
	public static ScTeam createScTeam() {
		return new com.vp.vpserver.server.model.ScTeam();
	}

	/**
	 * Returns true on success; any failure comes out as PersistentException, not as false.
	 */
	public static boolean save(ScTeam scTeam) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(scTeam);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(ScTeam scTeam) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(scTeam);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Clears the team reference on every sprint team, user story and team member before deleting,
	 * so none of them is left pointing at the deleted team.
	 */
	public static boolean deleteAndDissociate(ScTeam scTeam)
			throws PersistentException {
		try {
			// Each collection is copied to an array first, so the loop walks a fixed snapshot
			// rather than the live set while setTeam runs.
			com.vp.vpserver.server.model.ScSprintTeam[] lScSprintTeams = scTeam.sprintTeams
					.toArray();
			for (int i = 0; i < lScSprintTeams.length; i++) {
				lScSprintTeams[i].setTeam(null);
			}
			com.vp.vpserver.server.model.UxUserStory[] lUxUserStorys = scTeam.userStories
					.toArray();
			for (int i = 0; i < lUxUserStorys.length; i++) {
				lUxUserStorys[i].setTeam(null);
			}
			com.vp.vpserver.server.model.ScTeamMember[] lScTeamMembers = scTeam.teamMembers
					.toArray();
			for (int i = 0; i < lScTeamMembers.length; i++) {
				lScTeamMembers[i].setTeam(null);
			}

			return delete(scTeam);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same dissociation steps, but the delete goes through the given session instead of the
	 * manager.
	 */
	public static boolean deleteAndDissociate(ScTeam scTeam,
			PersistentSession s) throws PersistentException {
		try {
			com.vp.vpserver.server.model.ScSprintTeam[] lScSprintTeams = scTeam.sprintTeams
					.toArray();
			for (int i = 0; i < lScSprintTeams.length; i++) {
				lScSprintTeams[i].setTeam(null);
			}
			com.vp.vpserver.server.model.UxUserStory[] lUxUserStorys = scTeam.userStories
					.toArray();
			for (int i = 0; i < lUxUserStorys.length; i++) {
				lUxUserStorys[i].setTeam(null);
			}
			com.vp.vpserver.server.model.ScTeamMember[] lScTeamMembers = scTeam.teamMembers
					.toArray();
			for (int i = 0; i < lScTeamMembers.length; i++) {
				lScTeamMembers[i].setTeam(null);
			}

			// A failure of the delete itself returns false without printing anything; only
			// failures while dissociating are wrapped in PersistentException.
			try {
				s.delete(scTeam);
				return true;
			} catch (Exception e) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Rereads the team's state from the database into this object, replacing in-memory changes
	 * that were not saved.
	 */
	public static boolean refresh(ScTeam scTeam) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession()
					.refresh(scTeam);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the team from the current session, so later changes to the object are not written
	 * by that session.
	 */
	public static boolean evict(ScTeam scTeam) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession()
					.evict(scTeam);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The criteria already carries the organization restriction from its constructor; this returns
	 * its first result or null when there is none, and exceptions are not wrapped here.
	 */
	public static ScTeam loadScTeamByCriteria(ScTeamCriteria scTeamCriteria) {
		ScTeam[] scTeams = listScTeamByCriteria(scTeamCriteria);
		if (scTeams == null || scTeams.length == 0) {
			return null;
		}
		return scTeams[0];
	}

	public static ScTeam[] listScTeamByCriteria(ScTeamCriteria scTeamCriteria) {
		return scTeamCriteria.listScTeam();
	}
}
