/*
 * Static data-access helpers for VPUserGroup_TWProject rows that keep Id and HQL lookups inside
 * the default organization from InstanceConfig. Each overload without a session takes the current
 * session from VPServerDesignPersistentManager and delegates to the matching session overload.
 * Failures print their stack trace and are rethrown wrapped in PersistentException. Id lookups
 * return null for a row of another organization, while the query, list, load and iterate methods
 * put an orgId clause in front of the caller's condition and ordering. Save and delete go through
 * the manager, and deleteAndDissociate first unlinks the row from its branch, user group and
 * project collections.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class VPUserGroup_TWProjectDAO {
	/**
	 * Loads by primary key on the manager's current session; the session overload below does the
	 * organization check and decides how a missing Id behaves.
	 */
	public static VPUserGroup_TWProject loadVPUserGroup_TWProjectByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPUserGroup_TWProjectByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches by primary key on the current session and returns null both for a missing row and
	 * for a row of another organization.
	 */
	public static VPUserGroup_TWProject getVPUserGroup_TWProjectByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPUserGroup_TWProjectByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the unlocked load, with lockMode passed through to the session overload unchanged.
	 */
	public static VPUserGroup_TWProject loadVPUserGroup_TWProjectByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPUserGroup_TWProjectByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the unlocked get, with lockMode passed through to the session overload unchanged.
	 */
	public static VPUserGroup_TWProject getVPUserGroup_TWProjectByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPUserGroup_TWProjectByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate's session.load may return an uninitialized proxy, and calling getOrgId on it
	 * forces the row to be read. A missing Id therefore shows up as an exception wrapped in
	 * PersistentException rather than as null.
	 */
	public static VPUserGroup_TWProject loadVPUserGroup_TWProjectByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			VPUserGroup_TWProject vpUserGroup_TWProject = (VPUserGroup_TWProject) session.load(com.vp.vpserver.server.model.VPUserGroup_TWProject.class, Integer.valueOf(Id));
			// A row whose orgId differs from the default organization is treated as absent. For
			// example, Id 7 stored with orgId 2 while the default is 1 gives the caller null,
			// although the entity was still read into the session.
			if(vpUserGroup_TWProject != null && vpUserGroup_TWProject.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return vpUserGroup_TWProject;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserGroup_TWProject getVPUserGroup_TWProjectByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// Hibernate's session.get returns null for an unknown Id, so a null result here means
			// either no row or a row of another organization.
			VPUserGroup_TWProject vpUserGroup_TWProject = (VPUserGroup_TWProject) session.get(com.vp.vpserver.server.model.VPUserGroup_TWProject.class, Integer.valueOf(Id));
			if(vpUserGroup_TWProject != null && vpUserGroup_TWProject.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return vpUserGroup_TWProject;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserGroup_TWProject loadVPUserGroup_TWProjectByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// Same organization filter as the unlocked load; lockMode goes straight to
			// session.load.
			VPUserGroup_TWProject vpUserGroup_TWProject = (VPUserGroup_TWProject) session.load(com.vp.vpserver.server.model.VPUserGroup_TWProject.class, Integer.valueOf(Id), lockMode);
			if(vpUserGroup_TWProject != null && vpUserGroup_TWProject.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return vpUserGroup_TWProject;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserGroup_TWProject getVPUserGroup_TWProjectByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// Same organization filter as the unlocked get; lockMode goes straight to session.get.
			VPUserGroup_TWProject vpUserGroup_TWProject = (VPUserGroup_TWProject) session.get(com.vp.vpserver.server.model.VPUserGroup_TWProject.class, Integer.valueOf(Id), lockMode);
			if(vpUserGroup_TWProject != null && vpUserGroup_TWProject.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return vpUserGroup_TWProject;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a raw List of matching entities within the default organization. Both condition and
	 * orderBy are HQL fragments that may be null.
	 */
	public static List queryVPUserGroup_TWProject(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPUserGroup_TWProject(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPUserGroup_TWProject(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPUserGroup_TWProject(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserGroup_TWProject[] listVPUserGroup_TWProjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPUserGroup_TWProjectByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserGroup_TWProject[] listVPUserGroup_TWProjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPUserGroup_TWProjectByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPUserGroup_TWProject(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Given default organization 1, condition "VPUserGroup_TWProject.UpdateProject = true" and
		// orderBy "VPUserGroup_TWProject.Id", the query becomes "From ... as VPUserGroup_TWProject
		// Where VPUserGroup_TWProject.orgId = 1 And VPUserGroup_TWProject.UpdateProject = true
		// Order By VPUserGroup_TWProject.Id".
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.VPUserGroup_TWProject as VPUserGroup_TWProject");
		// The condition is appended without parentheses, so a condition with a top-level Or groups
		// as (orgId = 1 And a) Or b. Such a condition needs its own parentheses for the
		// organization filter to cover every row.
		stringBuffer.append(" Where VPUserGroup_TWProject.orgId = " + InstanceConfig.getDefaultOrganizationId());
		// Condition and orderBy must refer to properties through the alias VPUserGroup_TWProject
		// declared in the FROM clause.
		if (condition != null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPUserGroup_TWProject(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.VPUserGroup_TWProject as VPUserGroup_TWProject");
		stringBuffer.append(" Where VPUserGroup_TWProject.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			// The alias string must match the "as VPUserGroup_TWProject" in the FROM clause,
			// otherwise Hibernate cannot attach the lock mode to the selected entity.
			query.setLockMode("VPUserGroup_TWProject", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserGroup_TWProject[] listVPUserGroup_TWProjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List vpUserGroup_TWProjects = queryVPUserGroup_TWProject(session, condition, orderBy);
			// The target array is sized to the list length, so toArray fills it in place. An empty
			// result gives a zero-length array.
			return (com.vp.vpserver.server.model.VPUserGroup_TWProject[]) vpUserGroup_TWProjects.toArray(new VPUserGroup_TWProject[vpUserGroup_TWProjects.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserGroup_TWProject[] listVPUserGroup_TWProjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List vpUserGroup_TWProjects = queryVPUserGroup_TWProject(session, condition, orderBy, lockMode);
			return (com.vp.vpserver.server.model.VPUserGroup_TWProject[]) vpUserGroup_TWProjects.toArray(new VPUserGroup_TWProject[vpUserGroup_TWProjects.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserGroup_TWProject loadVPUserGroup_TWProjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPUserGroup_TWProjectByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserGroup_TWProject loadVPUserGroup_TWProjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPUserGroup_TWProjectByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUserGroup_TWProject loadVPUserGroup_TWProjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Runs the full list query and keeps only the first row, so orderBy decides which row wins
		// when several match; with no match it returns null.
		VPUserGroup_TWProject[] vpUserGroup_TWProjects = listVPUserGroup_TWProjectByQuery(session, condition, orderBy);
		if (vpUserGroup_TWProjects != null && vpUserGroup_TWProjects.length > 0)
			return vpUserGroup_TWProjects[0];
		else
			return null;
	}
	
	public static VPUserGroup_TWProject loadVPUserGroup_TWProjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		// Locked variant of the first-match lookup; every matching row is read under lockMode, not
		// only the one returned.
		VPUserGroup_TWProject[] vpUserGroup_TWProjects = listVPUserGroup_TWProjectByQuery(session, condition, orderBy, lockMode);
		if (vpUserGroup_TWProjects != null && vpUserGroup_TWProjects.length > 0)
			return vpUserGroup_TWProjects[0];
		else
			return null;
	}
	
	/**
	 * Iterator variant of the query on the current session, with the same condition and orderBy
	 * rules.
	 */
	public static java.util.Iterator iterateVPUserGroup_TWProjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPUserGroup_TWProjectByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPUserGroup_TWProjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPUserGroup_TWProjectByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPUserGroup_TWProjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.VPUserGroup_TWProject as VPUserGroup_TWProject");
		stringBuffer.append(" Where VPUserGroup_TWProject.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			
			// Hibernate's Query.iterate selects identifiers first and loads each entity as the
			// iterator reaches it, so the iterator has to be consumed while the session is open.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPUserGroup_TWProjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.VPUserGroup_TWProject as VPUserGroup_TWProject");
		stringBuffer.append(" Where VPUserGroup_TWProject.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			query.setLockMode("VPUserGroup_TWProject", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new instance that is not stored until it is passed to save.
	 */
	public static VPUserGroup_TWProject createVPUserGroup_TWProject() {
		return new com.vp.vpserver.server.model.VPUserGroup_TWProject();
	}
	
	/**
	 * Returns true on success; every failure is thrown as PersistentException, so false is never
	 * returned.
	 */
	public static boolean save(VPUserGroup_TWProject vpUserGroup_TWProject) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vpUserGroup_TWProject);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(VPUserGroup_TWProject vpUserGroup_TWProject) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vpUserGroup_TWProject);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the row from the in-memory collections of its branch, user group and project before
	 * deleting it, so those loaded parents no longer hold it; a null parent is skipped.
	 */
	public static boolean deleteAndDissociate(VPUserGroup_TWProject vpUserGroup_TWProject) throws PersistentException {
		try {
			
			if (vpUserGroup_TWProject.gettWBranch() != null) {
				vpUserGroup_TWProject.gettWBranch().vPUserGroup_TWProjects.remove(vpUserGroup_TWProject);
			}
			
			if (vpUserGroup_TWProject.getvPUserGroup() != null) {
				vpUserGroup_TWProject.getvPUserGroup().vPUserGroup_TWProject.remove(vpUserGroup_TWProject);
			}
			
			if (vpUserGroup_TWProject.gettWProject() != null) {
				vpUserGroup_TWProject.gettWProject().vPUserGroup_TWProject.remove(vpUserGroup_TWProject);
			}
			
			return delete(vpUserGroup_TWProject);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean deleteAndDissociate(VPUserGroup_TWProject vpUserGroup_TWProject, org.orm.PersistentSession session) throws PersistentException {
		try {
			if (vpUserGroup_TWProject.gettWBranch() != null) {
				vpUserGroup_TWProject.gettWBranch().vPUserGroup_TWProjects.remove(vpUserGroup_TWProject);
			}
			
			if (vpUserGroup_TWProject.getvPUserGroup() != null) {
				vpUserGroup_TWProject.getvPUserGroup().vPUserGroup_TWProject.remove(vpUserGroup_TWProject);
			}
			
			if (vpUserGroup_TWProject.gettWProject() != null) {
				vpUserGroup_TWProject.gettWProject().vPUserGroup_TWProject.remove(vpUserGroup_TWProject);
			}
			
			// Deletes directly on the given session instead of through the manager. An exception
			// from session.delete is swallowed and reported as false, while a failure during the
			// unlinking above is still thrown as PersistentException.
			try {
				session.delete(vpUserGroup_TWProject);
				return true;
			}
			catch (Exception e) {
				return false;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the object's state from the database on the current session, replacing any unsaved
	 * changes held in it.
	 */
	public static boolean refresh(VPUserGroup_TWProject vpUserGroup_TWProject) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(vpUserGroup_TWProject);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so later changes to it are not flushed and a
	 * fresh lookup reads the row again.
	 */
	public static boolean evict(VPUserGroup_TWProject vpUserGroup_TWProject) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(vpUserGroup_TWProject);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Takes the first element of the criteria result, or null when that result is null or empty.
	 * Unlike the HQL methods, exceptions here are not wrapped in PersistentException.
	 */
	public static VPUserGroup_TWProject loadVPUserGroup_TWProjectByCriteria(VPUserGroup_TWProjectCriteria vpUserGroup_TWProjectCriteria) {
		VPUserGroup_TWProject[] vpUserGroup_TWProjects = listVPUserGroup_TWProjectByCriteria(vpUserGroup_TWProjectCriteria);
		if (vpUserGroup_TWProjects == null || vpUserGroup_TWProjects.length == 0) {
			return null;
		}
		return vpUserGroup_TWProjects[0];
	}
	
	/**
	 * Delegates entirely to the criteria object's own list method.
	 */
	public static VPUserGroup_TWProject[] listVPUserGroup_TWProjectByCriteria(VPUserGroup_TWProjectCriteria vpUserGroup_TWProjectCriteria) {
		return vpUserGroup_TWProjectCriteria.listVPUserGroup_TWProject();
	}
}
