/*
 * Static data-access helpers for TmTaskRole entities that confine reads to the instance's default
 * organization. Each overload without a session argument takes the current session from
 * VPServerDesignPersistentManager and delegates to its session-taking twin, so the filtering logic
 * sits only in the session variants. Id lookups fetch the row and then return null when its orgId
 * differs from InstanceConfig.getDefaultOrganizationId(). The query, list, load-by-query and
 * iterate methods put the same organization test into the HQL they build. Save, delete, refresh
 * and evict pass the entity to the persistence layer with no organization check, and failures are
 * printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmTaskRoleDAO {
	public static TmTaskRole loadTmTaskRoleByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskRoleDAO.loadTmTaskRoleByORMID(session, id);
		}
		catch (Exception e) {
			// The session overload has already printed and wrapped its failure, so the trace
			// prints twice and a caller calling getCause on this exception gets the inner
			// PersistentException, not the original error.
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole getTmTaskRoleByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskRoleDAO.getTmTaskRoleByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole loadTmTaskRoleByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskRoleDAO.loadTmTaskRoleByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole getTmTaskRoleByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskRoleDAO.getTmTaskRoleByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole loadTmTaskRoleByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Any failure while loading, including one raised when the object is first read at the
			// orgId check below, is caught here and rethrown as PersistentException.
			TmTaskRole tmTaskRole = (TmTaskRole) session.load(TmTaskRole.class, new Integer(id));
			if(tmTaskRole!=null){
				// A row whose orgId is not the default organization is reported as absent, so
				// callers cannot tell a foreign row from a missing one; with a default
				// organization of 3, an id whose row has orgId 5 returns null.
				if(tmTaskRole.getOrgId()==InstanceConfig.getDefaultOrganizationId()){
					return tmTaskRole;
				}else{
					return null;
				}
			}
			// Reached only when the session returned null, so this returns null.
			return tmTaskRole;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole getTmTaskRoleByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Same organization check as the load variant, but through session.get; a null result
			// skips the check and passes through at the final return.
			TmTaskRole tmTaskRole = (TmTaskRole) session.get(com.vp.vpserver.server.model.TmTaskRole.class, new Integer(id));
			if(tmTaskRole!=null){
				if(tmTaskRole.getOrgId()==InstanceConfig.getDefaultOrganizationId()){
					return tmTaskRole;
				}else{
					return null;
				}
			}
			return tmTaskRole;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole loadTmTaskRoleByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// The lock is requested while loading, before the organization check, so a row of
			// another organization may still be locked even though null is returned.
			TmTaskRole tmTaskRole = (TmTaskRole) session.load(TmTaskRole.class, new Integer(id), lockMode);
			if(tmTaskRole!=null){
				if(tmTaskRole.getOrgId()==InstanceConfig.getDefaultOrganizationId()){
					return tmTaskRole;
				}else{
					return null;
				}
			}
			return tmTaskRole;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole getTmTaskRoleByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TmTaskRole tmTaskRole = (TmTaskRole) session.get(com.vp.vpserver.server.model.TmTaskRole.class, new Integer(id), lockMode);
			if(tmTaskRole!=null){
				if(tmTaskRole.getOrgId()==InstanceConfig.getDefaultOrganizationId()){
					return tmTaskRole;
				}else{
					return null;
				}
			}
			return tmTaskRole;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmTaskRole(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskRoleDAO.queryTmTaskRole(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmTaskRole(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskRoleDAO.queryTmTaskRole(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole[] listTmTaskRoleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskRoleDAO.listTmTaskRoleByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole[] listTmTaskRoleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskRoleDAO.listTmTaskRoleByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmTaskRole(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias TmTaskRole is used by the organization filter, by caller conditions and
		// orderBy, and by setLockMode in the lock variant, so it must stay unchanged.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskRole as TmTaskRole");
		// The organization filter always comes first and the caller's condition is joined after "
		// And ", so a condition must be an HQL boolean fragment over the TmTaskRole alias; with
		// default organization 4, condition "TmTaskRole.Status = 'open'" and orderBy
		// "TmTaskRole.Id", the query ends "Where TmTaskRole.orgId = 4 And TmTaskRole.Status =
		// 'open' Order By TmTaskRole.Id".
		sb.append(" Where TmTaskRole.orgId = "+InstanceConfig.getDefaultOrganizationId());
		// Pass null, not an empty string, to omit a clause, because only null skips the keyword.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The statement runs at once and returns every matching row; no match gives an empty
			// list.
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmTaskRole(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskRole as TmTaskRole");
		sb.append(" Where TmTaskRole.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias passed here must match the "as TmTaskRole" alias built above for the lock
			// to apply to the selected entities.
			query.setLockMode("TmTaskRole", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole[] listTmTaskRoleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List tmTaskRoleList = TmTaskRoleDAO.queryTmTaskRole(session, condition, orderBy);
			// Filling a pre-sized array returns that array, so an empty result yields a
			// zero-length array, never null.
			return (TmTaskRole[]) tmTaskRoleList.toArray(new TmTaskRole[tmTaskRoleList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole[] listTmTaskRoleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List tmTaskRoleList = TmTaskRoleDAO.queryTmTaskRole(session, condition, orderBy, lockMode);
			return (TmTaskRole[]) tmTaskRoleList.toArray(new TmTaskRole[tmTaskRoleList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole loadTmTaskRoleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskRoleDAO.loadTmTaskRoleByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole loadTmTaskRoleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskRoleDAO.loadTmTaskRoleByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskRole loadTmTaskRoleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Only the first element is returned, so orderBy decides which row wins when several
		// match, and no match gives null; there is no catch here because listTmTaskRoleByQuery
		// already throws PersistentException.
		TmTaskRole[] tmTaskRoles = TmTaskRoleDAO.listTmTaskRoleByQuery(session, condition, orderBy);
		if (tmTaskRoles != null && tmTaskRoles.length > 0)
			return tmTaskRoles[0];
		else
			return null;
	}
	
	public static TmTaskRole loadTmTaskRoleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmTaskRole[] tmTaskRoles = TmTaskRoleDAO.listTmTaskRoleByQuery(session, condition, orderBy, lockMode);
		if (tmTaskRoles != null && tmTaskRoles.length > 0)
			return tmTaskRoles[0];
		else
			return null;
	}
	
	/**
	 * The returned iterator reads through the manager's current session, which must still be open
	 * while the iterator is consumed.
	 */
	public static java.util.Iterator iterateTmTaskRoleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskRoleDAO.iterateTmTaskRoleByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmTaskRoleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskRoleDAO.iterateTmTaskRoleByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmTaskRoleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskRole as TmTaskRole");
		sb.append(" Where TmTaskRole.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's Query.iterate first fetches only identifiers and loads each entity as
			// the iterator reaches it, so the session must stay open until iteration ends.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmTaskRoleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskRole as TmTaskRole");
		sb.append(" Where TmTaskRole.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TmTaskRole", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The new instance is not persisted until it is passed to save.
	 */
	public static TmTaskRole createTmTaskRole() {
		return new com.vp.vpserver.server.model.TmTaskRole();
	}
	
	/**
	 * The result is true whenever no exception occurs, because failures are thrown instead of
	 * returned as false.
	 */
	public static boolean save(TmTaskRole tmTaskRole) throws PersistentException {
		try {
			PersistentManager persistentManager = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance();
			persistentManager.saveObject(tmTaskRole);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TmTaskRole tmTaskRole) throws PersistentException {
		try {
			PersistentManager persistentManager = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance();
			persistentManager.deleteObject(tmTaskRole);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The role is removed from its task's roles collection before deletion, so the task object in
	 * memory no longer lists a deleted role; a role with no task is deleted directly.
	 */
	public static boolean deleteAndDissociate(TmTaskRole tmTaskRole) throws PersistentException {
		try {
			if(tmTaskRole.getTask() != null) {
				tmTaskRole.getTask().roles.remove(tmTaskRole);
			}
			
			return delete(tmTaskRole);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean deleteAndDissociate(TmTaskRole tmTaskRole, PersistentSession session) throws PersistentException {
		try {
			if(tmTaskRole.getTask() != null) {
				tmTaskRole.getTask().roles.remove(tmTaskRole);
			}
			
			// A failure from session.delete is swallowed here and reported as false, unlike the
			// one-argument overload, which rethrows; only the dissociation step can raise
			// PersistentException.
			try {
				session.delete(tmTaskRole);
				return true;
			}
			catch (Exception e) {
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(TmTaskRole tmTaskRole) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Reloads the entity's state from the database into this instance, replacing in-memory
			// values.
			session.refresh(tmTaskRole);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(TmTaskRole tmTaskRole) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Detaches the instance from the current session, so that session no longer tracks
			// later changes to it.
			session.evict(tmTaskRole);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element listed by the criteria object, or null when it lists nothing;
	 * unlike the HQL methods, this declares no PersistentException.
	 */
	public static TmTaskRole loadTmTaskRoleByCriteria(TmTaskRoleCriteria tmTaskRoleCriteria) {
		TmTaskRole[] tmTaskRoles = listTmTaskRoleByCriteria(tmTaskRoleCriteria);
		if(tmTaskRoles == null || tmTaskRoles.length == 0) {
			return null;
		}
		return tmTaskRoles[0];
	}
	
	public static TmTaskRole[] listTmTaskRoleByCriteria(TmTaskRoleCriteria tmTaskRoleCriteria) {
		return tmTaskRoleCriteria.listTmTaskRole();
	}
}
