/*
 * Static data access helpers for WorkflowPermission rows, built on the session that
 * VPServerDesignPersistentManager hands out. Each overload that takes no session fetches the
 * manager's current session and hands off to the matching session-taking overload, which does the
 * real work. The lock-mode overloads mirror the plain ones step for step. The id lookups and the
 * HQL queries keep only rows whose orgId equals InstanceConfig.getDefaultOrganizationId(), while
 * save, delete, refresh, evict and the criteria helpers add no such filter here. Failures are
 * printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Holds no state and every member is static, so it is used without creating an instance.
 */
public class WorkflowPermissionDAO {
	/**
	 * Takes the manager's current session and defers to the session overload. A
	 * PersistentException thrown inside is caught by the catch below and wrapped once more, so the
	 * cause chain has two layers.
	 */
	public static WorkflowPermission loadWorkflowPermissionByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWorkflowPermissionByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the load wrapper above but ends in session.get; both paths reach the same org check,
	 * so a row from another organization comes back as null.
	 */
	public static WorkflowPermission getWorkflowPermissionByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWorkflowPermissionByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode form; the lock mode is passed on unchanged to the session call.
	 */
	public static WorkflowPermission loadWorkflowPermissionByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWorkflowPermissionByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode form of the get wrapper; the lock mode is forwarded as is.
	 */
	public static WorkflowPermission getWorkflowPermissionByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWorkflowPermissionByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WorkflowPermission loadWorkflowPermissionByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			WorkflowPermission workflowPermission = (WorkflowPermission) session.load(com.vp.vpserver.server.model.WorkflowPermission.class, Integer.valueOf(Id));		
			// A row whose orgId differs from the default organization is treated as absent. For
			// example, if the default organization id were 1, a stored row with orgId 2 gives null
			// rather than the object.
			return (workflowPermission == null || workflowPermission.getOrgId() != InstanceConfig.getDefaultOrganizationId() ? null : workflowPermission);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the load overload but with session.get. The null test on the result keeps a null
	 * from the session from reaching getOrgId().
	 */
	public static WorkflowPermission getWorkflowPermissionByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			WorkflowPermission workflowPermission = (WorkflowPermission) session.get(com.vp.vpserver.server.model.WorkflowPermission.class, Integer.valueOf(Id));		
			return (workflowPermission == null || workflowPermission.getOrgId() != InstanceConfig.getDefaultOrganizationId() ? null : workflowPermission);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is applied in the session call itself, before the org check filters the
	 * result.
	 */
	public static WorkflowPermission loadWorkflowPermissionByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			WorkflowPermission workflowPermission = (WorkflowPermission) session.load(com.vp.vpserver.server.model.WorkflowPermission.class, Integer.valueOf(Id), lockMode);		
			return (workflowPermission == null || workflowPermission.getOrgId() != InstanceConfig.getDefaultOrganizationId() ? null : workflowPermission);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Lock-mode get: same org check as the plain get, with the lock passed to session.get.
	 */
	public static WorkflowPermission getWorkflowPermissionByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			WorkflowPermission workflowPermission = (WorkflowPermission) session.get(com.vp.vpserver.server.model.WorkflowPermission.class, Integer.valueOf(Id), lockMode);		
			return (workflowPermission == null || workflowPermission.getOrgId() != InstanceConfig.getDefaultOrganizationId() ? null : workflowPermission);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-free wrapper; condition and orderBy are passed through untouched.
	 */
	public static List queryWorkflowPermission(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWorkflowPermission(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWorkflowPermission(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWorkflowPermission(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-free wrapper that returns an array instead of a List.
	 */
	public static WorkflowPermission[] listWorkflowPermissionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWorkflowPermissionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WorkflowPermission[] listWorkflowPermissionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWorkflowPermissionByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL that always starts with the org restriction, so condition is ANDed onto it and
	 * cannot replace it. The org id is written into the text as a literal number, while condition
	 * and orderBy are raw HQL fragments that should name properties through the alias
	 * WorkflowPermission. Example: condition "WorkflowPermission.workflowId = 5" with orderBy
	 * "WorkflowPermission.Id" gives "... as WorkflowPermission Where WorkflowPermission.orgId = N
	 * And WorkflowPermission.workflowId = 5 Order By WorkflowPermission.Id", where N is the
	 * default organization id. A null condition or orderBy drops that clause.
	 */
	public static List queryWorkflowPermission(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer hql = new StringBuffer("From com.vp.vpserver.server.model.WorkflowPermission as WorkflowPermission");
		hql.append(" Where ").append("WorkflowPermission.orgId").append(" = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			hql.append(" And ").append(condition);
		if (orderBy != null)
			hql.append(" Order By ").append(orderBy);		
		try {
			Query query = session.createQuery(hql.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWorkflowPermission(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer hql = new StringBuffer("From com.vp.vpserver.server.model.WorkflowPermission as WorkflowPermission");
		hql.append(" Where ").append("WorkflowPermission.orgId").append(" = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			hql.append(" And ").append(condition);
		if (orderBy != null)
			hql.append(" Order By ").append(orderBy);		
		try {
			Query query = session.createQuery(hql.toString());
			// The alias given to setLockMode must match the "as WorkflowPermission" alias in the
			// HQL text; renaming one without the other breaks the lock.
			query.setLockMode("WorkflowPermission", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WorkflowPermission[] listWorkflowPermissionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryWorkflowPermission(session, condition, orderBy);
			// The array is sized to the list, so a query with no matches gives an empty array,
			// never null.
			return (WorkflowPermission[]) list.toArray(new WorkflowPermission[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WorkflowPermission[] listWorkflowPermissionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryWorkflowPermission(session, condition, orderBy, lockMode);
			return (WorkflowPermission[]) list.toArray(new WorkflowPermission[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WorkflowPermission loadWorkflowPermissionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWorkflowPermissionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WorkflowPermission loadWorkflowPermissionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWorkflowPermissionByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches every matching row and keeps the first in the query's order, or returns null when
	 * none match. Without an orderBy, which row comes first is left to the database.
	 */
	public static WorkflowPermission loadWorkflowPermissionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		WorkflowPermission[] workflowPermissions = listWorkflowPermissionByQuery(session, condition, orderBy);
		if (workflowPermissions != null && workflowPermissions.length > 0)
			return workflowPermissions[0];
		else
			return null;
	}
	
	public static WorkflowPermission loadWorkflowPermissionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		WorkflowPermission[] workflowPermissions = listWorkflowPermissionByQuery(session, condition, orderBy, lockMode);
		if (workflowPermissions != null && workflowPermissions.length > 0)
			return workflowPermissions[0];
		else
			return null;
	}
	
	/**
	 * Session-free wrapper around the iterating query.
	 */
	public static Iterator iterateWorkflowPermissionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWorkflowPermissionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateWorkflowPermissionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWorkflowPermissionByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same HQL as queryWorkflowPermission, but returns Query.iterate(), which loads entities as
	 * the iterator advances. The iterator should therefore be consumed while the session is still
	 * open.
	 */
	public static Iterator iterateWorkflowPermissionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer hql = new StringBuffer("From com.vp.vpserver.server.model.WorkflowPermission as WorkflowPermission");
		hql.append(" Where ").append("WorkflowPermission.orgId").append(" = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) 
			hql.append(" And ").append(condition);
		if (orderBy != null)
			hql.append(" Order By ").append(orderBy);		
		try {
			Query query = session.createQuery(hql.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateWorkflowPermissionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer hql = new StringBuffer("From com.vp.vpserver.server.model.WorkflowPermission as WorkflowPermission");
		hql.append(" Where ").append("WorkflowPermission.orgId").append(" = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			hql.append(" And ").append(condition);
		if (orderBy != null)
			hql.append(" Order By ").append(orderBy);		
		try {
			Query query = session.createQuery(hql.toString());
			// Same alias rule as the lock-mode list query: it must match the alias in the HQL.
			query.setLockMode("WorkflowPermission", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new, unsaved instance; nothing is written until it is passed to save.
	 */
	public static WorkflowPermission createWorkflowPermission() {
		return new com.vp.vpserver.server.model.WorkflowPermission();
	}
	
	/**
	 * Delegates to the manager's saveObject. The method returns true whenever it returns at all,
	 * because any failure is thrown instead.
	 */
	public static boolean save(WorkflowPermission workflowPermission) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(workflowPermission);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);		
		}
	}
	
	/**
	 * Same pattern as save, using deleteObject: true on success, a PersistentException otherwise.
	 */
	public static boolean delete(WorkflowPermission workflowPermission) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(workflowPermission);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);		
		}
	}
	
	/**
	 * Works on the manager's current session rather than on one passed in by the caller.
	 */
	public static boolean refresh(WorkflowPermission workflowPermission) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(workflowPermission);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);		
		}
	}
	
	/**
	 * Also uses the manager's current session; true on success, a PersistentException otherwise.
	 */
	public static boolean evict(WorkflowPermission workflowPermission) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(workflowPermission);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);		
		}
	}
	
	/**
	 * Returns the first element of the criteria's list, or null when it is empty. Unlike the other
	 * lookups it has no try/catch and adds no orgId filter of its own. A null criteria fails with
	 * a NullPointerException in listWorkflowPermissionByCriteria.
	 */
	public static WorkflowPermission loadWorkflowPermissionByCriteria(WorkflowPermissionCriteria workflowPermissionCriteria)
	{
		WorkflowPermission[] workflowPermissions =  listWorkflowPermissionByCriteria(workflowPermissionCriteria);
		if(workflowPermissions == null || workflowPermissions.length == 0) {
			return null;
		}
		return workflowPermissions[0];
	}
	
	public static WorkflowPermission[] listWorkflowPermissionByCriteria(WorkflowPermissionCriteria workflowPermissionCriteria) {
		return workflowPermissionCriteria.listWorkflowPermission();
	}
	
}
