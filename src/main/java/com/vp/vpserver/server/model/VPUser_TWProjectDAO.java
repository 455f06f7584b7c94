/*
 * Static data access for VPUser_TWProject rows, with reads scoped to the organization returned by
 * InstanceConfig.getDefaultOrganizationId(). Overloads without a session take the current session
 * from VPServerDesignPersistentManager and forward to the overload that takes a session, so each
 * read ends in one id lookup or one HQL builder. Id lookups treat a row from another organization
 * as absent and return null. Every HQL query starts with an orgId test before any caller
 * condition. Most methods print the stack trace and rethrow failures wrapped in
 * PersistentException, so an error from an inner call arrives wrapped twice.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class VPUser_TWProjectDAO {
	/**
	 * Uses the manager's current session and gives the same result as the session overload below,
	 * including null for a row outside the default organization.
	 */
	public static VPUser_TWProject loadVPUser_TWProjectByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPUser_TWProjectByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static VPUser_TWProject getVPUser_TWProjectByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPUser_TWProjectByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
			
		}
		
	}
	
	public static VPUser_TWProject loadVPUser_TWProjectByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPUser_TWProjectByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser_TWProject getVPUser_TWProjectByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPUser_TWProjectByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches through session.load. The get variants below use session.get, and the two families
	 * differ only in that call.
	 */
	public static VPUser_TWProject loadVPUser_TWProjectByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			VPUser_TWProject tmp =  (VPUser_TWProject) session.load(com.vp.vpserver.server.model.VPUser_TWProject.class, Integer.valueOf(Id));
			// A row whose orgId differs from the default organization is returned as null.
			// Example: with default org 1, an existing id whose row has orgId 2 yields null.
			if(tmp != null && tmp.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				tmp = null;
			}
			return tmp;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser_TWProject getVPUser_TWProjectByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// This is the get counterpart of the load path above, and the same orgId filter
			// follows it.
			VPUser_TWProject tmp =  (VPUser_TWProject) session.get(com.vp.vpserver.server.model.VPUser_TWProject.class, Integer.valueOf(Id));
			if(tmp != null && tmp.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				tmp = null;
			}
			return tmp;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser_TWProject loadVPUser_TWProjectByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode goes to the session together with the fetch. The org test runs only
			// after that fetch, so a row from another organization is fetched and then returned as
			// null.
			VPUser_TWProject tmp =  (VPUser_TWProject) session.load(com.vp.vpserver.server.model.VPUser_TWProject.class, Integer.valueOf(Id), lockMode);
			if(tmp != null && tmp.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				tmp = null;
			}
			return tmp;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser_TWProject getVPUser_TWProjectByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			VPUser_TWProject tmp =  (VPUser_TWProject) session.get(com.vp.vpserver.server.model.VPUser_TWProject.class, Integer.valueOf(Id), lockMode);
			if(tmp != null && tmp.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				tmp = null;
			}
			return tmp;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Forwards to the HQL builder with the manager's current session. The lock-mode and list
	 * variants below forward in the same way.
	 */
	public static List queryVPUser_TWProject(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPUser_TWProject(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPUser_TWProject(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPUser_TWProject(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser_TWProject[] listVPUser_TWProjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPUser_TWProjectByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser_TWProject[] listVPUser_TWProjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPUser_TWProjectByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static List queryVPUser_TWProject(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Builds HQL whose alias VPUser_TWProject is used by the org test. Example: condition
		// "vPUser.Id = 5" and orderBy "Id" give From com.vp.vpserver.server.model.VPUser_TWProject
		// as VPUser_TWProject Where VPUser_TWProject.orgId = <default id> And vPUser.Id = 5 Order
		// By Id. A null condition or orderBy simply omits that clause, while the org test is
		// always present.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUser_TWProject as VPUser_TWProject");
		sb.append(" Where VPUser_TWProject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	
	public static List queryVPUser_TWProject(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUser_TWProject as VPUser_TWProject");
		sb.append(" Where VPUser_TWProject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The first argument must stay equal to the alias in the From clause built above,
			// because the lock is tied to that alias.
			query.setLockMode("VPUser_TWProject", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser_TWProject[] listVPUser_TWProjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryVPUser_TWProject(session, condition, orderBy);
			// Copies the query result into a typed array sized to the list, so an empty result
			// gives a zero-length array rather than null.
			return (VPUser_TWProject[]) list.toArray(new VPUser_TWProject[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static VPUser_TWProject[] listVPUser_TWProjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryVPUser_TWProject(session, condition, orderBy, lockMode);
			return (VPUser_TWProject[]) list.toArray(new VPUser_TWProject[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser_TWProject loadVPUser_TWProjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPUser_TWProjectByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser_TWProject loadVPUser_TWProjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPUser_TWProjectByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser_TWProject loadVPUser_TWProjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		VPUser_TWProject[] vPUser_TWProjects = listVPUser_TWProjectByQuery(session, condition, orderBy);
		// Loads the whole matching list and returns its first element, or null when nothing
		// matches. Without orderBy, which row comes first is left to the database.
		if(vPUser_TWProjects != null && vPUser_TWProjects.length > 0)
			return vPUser_TWProjects[0];
		else
			return null;
	}
	
	public static VPUser_TWProject loadVPUser_TWProjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		VPUser_TWProject[] vPUser_TWProjects = listVPUser_TWProjectByQuery(session, condition, orderBy, lockMode);
		if(vPUser_TWProjects != null && vPUser_TWProjects.length > 0)
			return vPUser_TWProjects[0];
		else
			return null;
	}
	
	public static Iterator iterateVPUser_TWProjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPUser_TWProjectByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateVPUser_TWProjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPUser_TWProjectByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL and org filter as queryVPUser_TWProject, but returns the Iterator from
	 * Query.iterate instead of a List.
	 */
	public static Iterator iterateVPUser_TWProjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUser_TWProject as VPUser_TWProject");
		sb.append(" Where VPUser_TWProject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	
	public static Iterator iterateVPUser_TWProjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUser_TWProject as VPUser_TWProject");
		sb.append(" Where VPUser_TWProject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPUser_TWProject", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object. Nothing is persisted until save is called.
	 */
	public static VPUser_TWProject createVPUser_TWProject() {
		return new com.vp.vpserver.server.model.VPUser_TWProject();
	}
	
	/**
	 * Persists through the manager's saveObject. It returns true on success and never returns
	 * false, since any failure is rethrown.
	 */
	public static boolean save(VPUser_TWProject vPUser_TWProject) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vPUser_TWProject);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(VPUser_TWProject vPUser_TWProject) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vPUser_TWProject);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Before deleting, removes the row from each side of its relations. It is taken out of the
	 * owning branch, user and project collections, and every stakeholder pointing at it has its
	 * project user cleared, so loaded objects no longer reference the deleted row.
	 */
	public static boolean deleteAndDissociate(VPUser_TWProject vPUser_TWProject) throws PersistentException {
		try {
			if (vPUser_TWProject.gettWBranch() != null) {
				vPUser_TWProject.gettWBranch().vPUser_TWProjects.remove(vPUser_TWProject);
			}
			
			if (vPUser_TWProject.getvPUser() != null) {
				vPUser_TWProject.getvPUser().vPUser_TWProject.remove(vPUser_TWProject);
			}
			
			if (vPUser_TWProject.gettWProject() != null) {
				vPUser_TWProject.gettWProject().vPUser_TWProject.remove(vPUser_TWProject);
			}
			
			// Null parents are skipped above, but the stakeholder collection is read
			// unconditionally. A null stakeholder field would fail here and surface as
			// PersistentException.
			com.vp.vpserver.server.model.TWStakeholder[] lStakeholder = vPUser_TWProject.stakeholder.toArray();
			for(int i = 0; i < lStakeholder.length; i++) {
				lStakeholder[i].setProjectUser(null);
			}
			// Deletion goes through the manager here, whereas the session overload calls
			// session.delete directly.
			return delete(vPUser_TWProject);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Performs the same dissociation as above, but deletes through the given session instead of
	 * the manager.
	 */
	public static boolean deleteAndDissociate(VPUser_TWProject vPUser_TWProject, PersistentSession session) throws PersistentException {
		try {
			if (vPUser_TWProject.gettWBranch() != null) {
				vPUser_TWProject.gettWBranch().vPUser_TWProjects.remove(vPUser_TWProject);
			}
			
			if (vPUser_TWProject.getvPUser() != null) {
				vPUser_TWProject.getvPUser().vPUser_TWProject.remove(vPUser_TWProject);
			}
			
			if (vPUser_TWProject.gettWProject() != null) {
				vPUser_TWProject.gettWProject().vPUser_TWProject.remove(vPUser_TWProject);
			}
			
			com.vp.vpserver.server.model.TWStakeholder[] lStakeholder = vPUser_TWProject.stakeholder.toArray();
			for(int i = 0; i < lStakeholder.length; i++) {
				lStakeholder[i].setProjectUser(null);
			}
			// A failure inside session.delete is swallowed and reported as false instead of an
			// exception. Failures during dissociation are still printed and wrapped.
			try {
				session.delete(vPUser_TWProject);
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
	 * Reloads the object's state from the database through the manager's current session. It
	 * returns true or throws.
	 */
	public static boolean refresh(VPUser_TWProject vPUser_TWProject) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(vPUser_TWProject);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the object from the manager's current session, so that session no longer tracks
	 * later changes to it.
	 */
	public static boolean evict(VPUser_TWProject vPUser_TWProject) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(vPUser_TWProject);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Takes the first element of the criteria's list, or null when the array is null or empty.
	 * Unlike the HQL paths, the criteria methods neither catch nor wrap exceptions.
	 */
	public static VPUser_TWProject loadVPUser_TWProjectByCriteria(VPUser_TWProjectCriteria vPUser_TWProjectCriteria) {
		VPUser_TWProject[] vPUser_TWProjects = listVPUser_TWProjectByCriteria(vPUser_TWProjectCriteria);
		if(vPUser_TWProjects == null || vPUser_TWProjects.length == 0) {
			return null;
		}
		return vPUser_TWProjects[0];
	}
	
	/**
	 * Delegates entirely to the criteria object, so any organization restriction comes from that
	 * criteria rather than from this DAO.
	 */
	public static VPUser_TWProject[] listVPUser_TWProjectByCriteria(VPUser_TWProjectCriteria vPUser_TWProjectCriteria) {
		return vPUser_TWProjectCriteria.listVPUser_TWProject();
	}
}
