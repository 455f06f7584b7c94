/*
 * Static data-access helpers for sprint team entities, each scoped to the configured default
 * organization. Overloads without a session take one from the shared persistent manager and
 * delegate to the session-taking overload of the same name, so the org check and the query text
 * live only in those. Lookups by id fetch with Hibernate load or get and then discard a row whose
 * orgId differs, while query methods build HQL that always starts with an orgId filter and then
 * list, iterate or take the first result. Save and delete go through the persistent manager, and
 * the dissociating deletes first unlink the entity from its team, sprint and members. Failures are
 * printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class ScSprintTeamDAO {
	/**
	 * Wrapper overloads like this one add only the session lookup; a failure to obtain the session
	 * is wrapped in PersistentException as well.
	 */
	public static ScSprintTeam loadScSprintTeamByORMID(int id) throws PersistentException {
		try {
			return loadScSprintTeamByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam getScSprintTeamByORMID(int id) throws PersistentException {
		try {
			return getScSprintTeamByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam loadScSprintTeamByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			return loadScSprintTeamByORMID(VPServerDesignPersistentManager.instance().getSession(), id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam getScSprintTeamByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			return getScSprintTeamByORMID(VPServerDesignPersistentManager.instance().getSession(), id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate load may return an uninitialised proxy; reading getOrgId forces it to be fetched,
	 * so an id with no row surfaces as an exception, wrapped and rethrown, rather than as null.
	 */
	public static ScSprintTeam loadScSprintTeamByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			ScSprintTeam scSprintTeam = (ScSprintTeam) session.load(com.vp.vpserver.server.model.ScSprintTeam.class, Integer.valueOf(id));
			// An existing row whose orgId is not the default organization's is returned as null,
			// so callers see it the same way the get variants report an absent row.
			if (scSprintTeam!=null && scSprintTeam.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				scSprintTeam=null;
			}
			return scSprintTeam;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam getScSprintTeamByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Hibernate get returns null when no row has this id, and that null passes straight
			// through the org check below.
			ScSprintTeam scSprintTeam = (ScSprintTeam) session.get(com.vp.vpserver.server.model.ScSprintTeam.class, Integer.valueOf(id));
			if (scSprintTeam!=null && scSprintTeam.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				scSprintTeam=null;
			}
			return scSprintTeam;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam loadScSprintTeamByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			ScSprintTeam scSprintTeam = (ScSprintTeam) session.load(com.vp.vpserver.server.model.ScSprintTeam.class, Integer.valueOf(id), lockMode);
			if (scSprintTeam!=null && scSprintTeam.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				scSprintTeam=null;
			}
			return scSprintTeam;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam getScSprintTeamByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			ScSprintTeam scSprintTeam = (ScSprintTeam) session.get(com.vp.vpserver.server.model.ScSprintTeam.class, Integer.valueOf(id), lockMode);
			if (scSprintTeam!=null && scSprintTeam.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				scSprintTeam=null;
			}
			return scSprintTeam;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryScSprintTeam(String condition, String orderBy) throws PersistentException {
		try {
			return queryScSprintTeam(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryScSprintTeam(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return queryScSprintTeam(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam[] listScSprintTeamByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return listScSprintTeamByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam[] listScSprintTeamByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return listScSprintTeamByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryScSprintTeam(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Builds HQL with the fixed alias ScSprintTeam; condition and orderBy are appended
		// verbatim and must refer to that alias. For example condition "ScSprintTeam.milestoneId =
		// 7" and orderBy "ScSprintTeam.modifiedAt desc" give From ... as ScSprintTeam Where
		// ScSprintTeam.orgId = <default org> And ScSprintTeam.milestoneId = 7 Order By
		// ScSprintTeam.modifiedAt desc.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.ScSprintTeam as ScSprintTeam");
		sb.append(" Where ScSprintTeam.orgId = "+ InstanceConfig.getDefaultOrganizationId());
		// A null condition leaves only the org filter, so every row of the organization is
		// returned; And binds tighter than Or in HQL, so a condition using Or needs its own
		// parentheses to stay inside the org filter.
		if (condition != null)
			sb.append(" And ").append(condition);
		// A null orderBy adds no ordering, leaving the row order to the database.
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Returns an untyped list of ScSprintTeam entities; no match gives an empty list.
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryScSprintTeam(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.ScSprintTeam as ScSprintTeam");
		sb.append(" Where ScSprintTeam.orgId = "+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias named here must match the alias in the HQL built above for Hibernate to
			// apply the lock to those rows.
			query.setLockMode("ScSprintTeam", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam[] listScSprintTeamByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List scSprintTeamList = queryScSprintTeam(session, condition, orderBy);
			// Copies into an array sized to the list, so no match yields a zero-length array
			// rather than null.
			return (ScSprintTeam[]) scSprintTeamList.toArray(new ScSprintTeam[scSprintTeamList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam[] listScSprintTeamByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List scSprintTeamList = queryScSprintTeam(session, condition, orderBy, lockMode);
			return (ScSprintTeam[]) scSprintTeamList.toArray(new ScSprintTeam[scSprintTeamList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam loadScSprintTeamByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return loadScSprintTeamByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam loadScSprintTeamByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return loadScSprintTeamByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam loadScSprintTeamByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Fetches the whole matching list and keeps only its first element; orderBy decides which
		// one that is, and no match gives null.
		ScSprintTeam[] scSprintTeams = listScSprintTeamByQuery(session, condition, orderBy);
		if(scSprintTeams != null && scSprintTeams.length > 0)
			return scSprintTeams[0];
		else
			return null;
	}
	
	public static ScSprintTeam loadScSprintTeamByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		ScSprintTeam[] scSprintTeams = listScSprintTeamByQuery(session, condition, orderBy, lockMode);
		if(scSprintTeams != null && scSprintTeams.length > 0)
			return scSprintTeams[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateScSprintTeamByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return iterateScSprintTeamByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateScSprintTeamByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return iterateScSprintTeamByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateScSprintTeamByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.ScSprintTeam as ScSprintTeam");
		sb.append(" Where ScSprintTeam.orgId = "+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate iterate fetches identifiers first and loads each entity as the iterator
			// reaches it, so the session must stay open until iteration ends.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateScSprintTeamByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.ScSprintTeam as ScSprintTeam");
		sb.append(" Where ScSprintTeam.orgId = "+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("ScSprintTeam", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam createScSprintTeam() {
		// Returns a new, unsaved instance whose constructor-set fields are in place; save must be
		// called to persist it.
		return new com.vp.vpserver.server.model.ScSprintTeam();
	}
	
	public static boolean save(ScSprintTeam scSprintTeam) throws PersistentException {
		try {
			// Either returns true or throws; the boolean never reports a failure by itself.
			VPServerDesignPersistentManager.instance().saveObject(scSprintTeam);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(ScSprintTeam scSprintTeam) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(scSprintTeam);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlinks the entity from both sides of each association before deleting, so the in-memory
	 * team, sprint and member objects no longer refer to the deleted row.
	 */
	public static boolean deleteAndDissociate(ScSprintTeam scSprintTeam) throws PersistentException {
		try {
			if (scSprintTeam.getTeam() != null) {
				// Removes it from the team's own collection directly; the team link held by this
				// object itself is left untouched.
				scSprintTeam.getTeam().sprintTeams.remove(scSprintTeam);
			}
			
			if (scSprintTeam.getSprint() != null) {
				scSprintTeam.getSprint().sprintTeams.remove(scSprintTeam);
			}
			
			// Copied to an array first because setSprintTeam(null) removes the member from this
			// same collection, which would disturb a loop over the live collection.
			com.vp.vpserver.server.model.ScSprintTeamMember[] lScSprintTeamMembers = scSprintTeam.sprintTeamMembers.toArray();
			
			for(int i = 0; i < lScSprintTeamMembers.length; i++) {
				// Members are not deleted; only their link to this sprint team is cleared from the
				// member side.
				lScSprintTeamMembers[i].setSprintTeam(null);
			}
			return delete(scSprintTeam);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same unlinking as the overload above, but the delete runs on the given session instead of
	 * through the persistent manager.
	 */
	public static boolean deleteAndDissociate(ScSprintTeam scSprintTeam, PersistentSession session) throws PersistentException {
		try {
			if (scSprintTeam.getTeam() != null) {
				scSprintTeam.getTeam().sprintTeams.remove(scSprintTeam);
			}
			
			if (scSprintTeam.getSprint() != null) {
				scSprintTeam.getSprint().sprintTeams.remove(scSprintTeam);
			}
			
			com.vp.vpserver.server.model.ScSprintTeamMember[] lScSprintTeamMembers = scSprintTeam.sprintTeamMembers.toArray();
			
			for(int i = 0; i < lScSprintTeamMembers.length; i++) {
				lScSprintTeamMembers[i].setSprintTeam(null);
			}
			// A failure of the delete itself is reported as false rather than thrown, unlike
			// failures in the unlinking steps before it, which are wrapped in PersistentException.
			try {
				session.delete(scSprintTeam);
			} catch (Exception e) {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(ScSprintTeam scSprintTeam) throws PersistentException {
		try {
			// Reloads the entity's state from the database, overwriting unsaved changes held in
			// memory.
			VPServerDesignPersistentManager.instance().getSession().refresh(scSprintTeam);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(ScSprintTeam scSprintTeam) throws PersistentException {
		try {
			// Detaches the entity from the session, so later changes to it are neither tracked nor
			// flushed.
			VPServerDesignPersistentManager.instance().getSession().evict(scSprintTeam);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static ScSprintTeam loadScSprintTeamByCriteria(ScSprintTeamCriteria scSprintTeamCriteria) {
		// Runs the criteria as a full list and takes the first element, so the criteria's own org
		// filter still applies and no match gives null.
		ScSprintTeam[] scSprintTeams = listScSprintTeamByCriteria(scSprintTeamCriteria);
		if(scSprintTeams == null || scSprintTeams.length == 0) {
			return null;
		}
		return scSprintTeams[0];
	}
	
	public static ScSprintTeam[] listScSprintTeamByCriteria(ScSprintTeamCriteria scSprintTeamCriteria) {
		return scSprintTeamCriteria.listScSprintTeam();
	}
}
