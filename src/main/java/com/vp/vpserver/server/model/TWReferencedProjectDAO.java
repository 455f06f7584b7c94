/*
 * Static data access for TWReferencedProject records, with lookups and queries scoped to the
 * default organization id. Overloads without a session fetch the current one from the design
 * persistent manager and delegate to the overload that takes a session, where the organization
 * check lives. Id lookups check orgId after fetching and return null for records of another
 * organization. Query methods build an HQL string whose Where clause starts with the orgId test,
 * then append the caller's condition and ordering. Failures are printed and rethrown as
 * PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWReferencedProjectDAO {
	/**
	 * Any exception, including a PersistentException raised by the delegate, is printed and
	 * wrapped in a new PersistentException.
	 */
	public static TWReferencedProject loadTWReferencedProjectByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWReferencedProjectByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWReferencedProject getTWReferencedProjectByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWReferencedProjectByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWReferencedProject loadTWReferencedProjectByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWReferencedProjectByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWReferencedProject getTWReferencedProjectByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWReferencedProjectByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate's load may return an uninitialized proxy, and reading getOrgId below forces it to
	 * be fetched. A missing Id therefore surfaces as an exception wrapped in PersistentException
	 * rather than as null.
	 */
	public static TWReferencedProject loadTWReferencedProjectByORMID(PersistentSession session, int id) throws PersistentException {
		TWReferencedProject twReferencedProject = null;
		
		try {
			twReferencedProject = (TWReferencedProject) session.load(com.vp.vpserver.server.model.TWReferencedProject.class, Integer.valueOf(id));
			
			if (twReferencedProject != null) {
				// A record from a different organization is reported as null, the same answer get
				// gives for a missing Id, so callers cannot tell the two cases apart.
				if (twReferencedProject.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					twReferencedProject = null;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
		return twReferencedProject;
	}
	
	/**
	 * Hibernate's get returns null when no row has this Id, and that null passes straight through
	 * the orgId check.
	 */
	public static TWReferencedProject getTWReferencedProjectByORMID(PersistentSession session, int id) throws PersistentException {
		TWReferencedProject twReferencedProject = null;
		
		try {
			twReferencedProject = (TWReferencedProject) session.get(com.vp.vpserver.server.model.TWReferencedProject.class, Integer.valueOf(id));
			
			if (twReferencedProject != null) {
				if (twReferencedProject.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					twReferencedProject = null;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
		return twReferencedProject;
	}
	
	/**
	 * Same as the load above, but the lock is requested before the organization check, so a row
	 * later discarded as belonging to another organization has still been read under that lock.
	 */
	public static TWReferencedProject loadTWReferencedProjectByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		TWReferencedProject twReferencedProject = null;
		
		try {
			twReferencedProject = (TWReferencedProject) session.load(com.vp.vpserver.server.model.TWReferencedProject.class, Integer.valueOf(id), lockMode);
			
			if (twReferencedProject != null) {
				if (twReferencedProject.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					twReferencedProject = null;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
		return twReferencedProject;
	}
	
	public static TWReferencedProject getTWReferencedProjectByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		TWReferencedProject twReferencedProject = null;
		
		try {
			twReferencedProject = (TWReferencedProject) session.get(com.vp.vpserver.server.model.TWReferencedProject.class, Integer.valueOf(id), lockMode);
			
			if (twReferencedProject != null) {
				if (twReferencedProject.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					twReferencedProject = null;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
		return twReferencedProject;
	}
	
	/**
	 * The organization restriction is added by the session overload this delegates to.
	 */
	public static List queryTWReferencedProject(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWReferencedProject(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWReferencedProject(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWReferencedProject(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWReferencedProject[] listTWReferencedProjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWReferencedProjectByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWReferencedProject[] listTWReferencedProjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWReferencedProjectByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Example: with default organization 1, a condition of TWReferencedProject.twId = 'x' and an
	 * orderBy of TWReferencedProject.Id produce "From
	 * com.vp.vpserver.server.model.TWReferencedProject as TWReferencedProject Where
	 * TWReferencedProject.orgId = 1 And TWReferencedProject.twId = 'x' Order By
	 * TWReferencedProject.Id". Condition and orderBy are inserted as written, so they must be HQL
	 * that uses the TWReferencedProject alias.
	 */
	public static List queryTWReferencedProject(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWReferencedProject as TWReferencedProject");
		// The organization id is appended as a number literal, so the filter still applies when
		// condition is null and the And clause is left out.
		sb.append(" Where TWReferencedProject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWReferencedProject(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWReferencedProject as TWReferencedProject");
		sb.append(" Where TWReferencedProject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		
		try {
			Query query = session.createQuery(sb.toString());
			// The alias named here must match the "as TWReferencedProject" alias in the query text
			// for the lock mode to attach to these rows.
			query.setLockMode("TWReferencedProject", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the filtered query result into a typed array, so no matching rows gives an empty
	 * array.
	 */
	public static TWReferencedProject[] listTWReferencedProjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTWReferencedProject(session, condition, orderBy);
			return (TWReferencedProject[]) list.toArray(new TWReferencedProject[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWReferencedProject[] listTWReferencedProjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTWReferencedProject(session, condition, orderBy, lockMode);
			return (TWReferencedProject[]) list.toArray(new TWReferencedProject[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWReferencedProject loadTWReferencedProjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWReferencedProjectByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWReferencedProject loadTWReferencedProjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWReferencedProjectByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row of the filtered list, in orderBy order when one is given, or null when
	 * nothing matches. All matching rows are still fetched to pick that one.
	 */
	public static TWReferencedProject loadTWReferencedProjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWReferencedProject[] twReferencedProjects = listTWReferencedProjectByQuery(session, condition, orderBy);
		if (twReferencedProjects != null && twReferencedProjects.length > 0) {
			return twReferencedProjects[0];
		}
		else {
			return null;
		}
	}
	
	public static TWReferencedProject loadTWReferencedProjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWReferencedProject[] twReferencedProjects = listTWReferencedProjectByQuery(session, condition, orderBy, lockMode);
		if (twReferencedProjects != null && twReferencedProjects.length > 0) {
			return twReferencedProjects[0];
		}
		else {
			return null;
		}
	}
	
	public static Iterator iterateTWReferencedProjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWReferencedProjectByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTWReferencedProjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWReferencedProjectByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as queryTWReferencedProject. Query.iterate fetches identifiers first and
	 * loads each record as the iterator advances, so the session must stay open while iterating.
	 */
	public static Iterator iterateTWReferencedProjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWReferencedProject as TWReferencedProject");
		sb.append(" Where TWReferencedProject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTWReferencedProjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWReferencedProject as TWReferencedProject");
		sb.append(" Where TWReferencedProject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		
		try {
			Query query = session.createQuery(sb.toString());
			// The alias here likewise has to match the one in the query text.
			query.setLockMode("TWReferencedProject", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object. It already carries the default organization id from its
	 * constructor and is not stored until save is called.
	 */
	public static TWReferencedProject createTWReferencedProject() {
		return new com.vp.vpserver.server.model.TWReferencedProject();
	}
	
	/**
	 * Returns true on success. Any failure throws, so false is never returned. The organization is
	 * not checked here, and the record is stored with whatever orgId it holds.
	 */
	public static boolean save(TWReferencedProject twReferencedProject) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twReferencedProject);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TWReferencedProject twReferencedProject) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twReferencedProject);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Rereads the object's state from the database into the current session, overwriting unsaved
	 * changes held in memory.
	 */
	public static boolean refresh(TWReferencedProject twReferencedProject) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(twReferencedProject);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so later changes to it are no longer tracked
	 * there.
	 */
	public static boolean evict(TWReferencedProject twReferencedProject) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(twReferencedProject);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row the criteria lists, or null when there is none. The criteria already
	 * carries the organization restriction from its constructor.
	 */
	public static TWReferencedProject loadTWReferencedProjectByCriteria(TWReferencedProjectCriteria twReferencedProjectCriteria) {
		TWReferencedProject[] twReferencedProjects = listTWReferencedProjectByCriteria(twReferencedProjectCriteria);
		if(twReferencedProjects == null || twReferencedProjects.length == 0) {
			return null;
		}
		return twReferencedProjects[0];
	}
	
	/**
	 * Runs the criteria as built, including any conditions added to its expressions beforehand.
	 */
	public static TWReferencedProject[] listTWReferencedProjectByCriteria(TWReferencedProjectCriteria twReferencedProjectCriteria) {
		return twReferencedProjectCriteria.listTWReferencedProject();
	}
}
