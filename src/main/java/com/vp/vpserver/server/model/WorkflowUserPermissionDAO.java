/*
 * Reads and writes WorkflowUserPermission rows through the ORM session and keeps every lookup
 * limited to the instance's default organization. Each method without a session argument takes the
 * shared session from VPServerDesignPersistentManager and passes it to the matching overload that
 * takes one, so the two forms behave the same. ID lookups return null for a row from another
 * organization, just as for a missing row. Query methods build one HQL string with the orgId test
 * first, then the caller's condition and ordering, and the list, first-match and iterate variants
 * all run it. Save and delete go through the manager, while refresh and evict use its current
 * session.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class WorkflowUserPermissionDAO {
	/**
	 * Any failure is printed and rethrown as a PersistentException, even one the session overload
	 * has already wrapped, so a caller can get one PersistentException nested inside another.
	 */
	public static WorkflowUserPermission loadWorkflowUserPermissionByORMID(int Id) throws PersistentException {
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWorkflowUserPermissionByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WorkflowUserPermission getWorkflowUserPermissionByORMID(int Id) throws PersistentException {
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWorkflowUserPermissionByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WorkflowUserPermission loadWorkflowUserPermissionByORMID(int Id, LockMode lockMode) throws PersistentException {
		
				try {
					PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
					return loadWorkflowUserPermissionByORMID(session, Id, lockMode);
				} catch (Exception e) {
					e.printStackTrace();
					throw new PersistentException(e);
				}
	}
	
	public static WorkflowUserPermission getWorkflowUserPermissionByORMID(int Id, LockMode lockMode) throws PersistentException {
		
				try {
					PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
					return getWorkflowUserPermissionByORMID(session, Id, lockMode);
				} catch (Exception e) {
					e.printStackTrace();
					throw new PersistentException(e);
				}
			}
	
	/**
	 * Uses session.load, then checks the result against the default organization ID and returns
	 * null for a row from another organization. A caller therefore cannot tell that case from an
	 * ID with no row: with default organization 1, a row with ID 7 and orgId 2 yields null.
	 */
	public static WorkflowUserPermission loadWorkflowUserPermissionByORMID(PersistentSession session, int Id) throws PersistentException {
		
				try {
					WorkflowUserPermission loadedObject = (WorkflowUserPermission) session.load(com.vp.vpserver.server.model.WorkflowUserPermission.class, Integer.valueOf(Id));
					
					// The null test comes first so that getOrgId is only called on a real object.
					if (loadedObject == null || loadedObject.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
						return loadedObject;
					} else {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw new PersistentException(e);
				}
	}
	
	/**
	 * Applies the same organization check as the load variant, but fetches through session.get.
	 */
	public static WorkflowUserPermission getWorkflowUserPermissionByORMID(PersistentSession session, int Id) throws PersistentException {
		
				try {
					WorkflowUserPermission loadedObject = (WorkflowUserPermission) session.get(com.vp.vpserver.server.model.WorkflowUserPermission.class, Integer.valueOf(Id));
					
					if (loadedObject == null || loadedObject.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
						return loadedObject;
					} else {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw new PersistentException(e);
				}
	}
	
	/**
	 * The lock mode is passed to the session call before the organization check runs, so the lock
	 * request is made even for a row that is then dropped as belonging to another organization.
	 */
	public static WorkflowUserPermission loadWorkflowUserPermissionByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		
				try {
					WorkflowUserPermission loadedObject = (WorkflowUserPermission) session.load(com.vp.vpserver.server.model.WorkflowUserPermission.class, Integer.valueOf(Id), lockMode);
					
					if (loadedObject == null || loadedObject.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
						return loadedObject;
					} else {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw new PersistentException(e);
				}
			}
	
	public static WorkflowUserPermission getWorkflowUserPermissionByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		
				try {
					WorkflowUserPermission loadedObject = (WorkflowUserPermission) session.get(com.vp.vpserver.server.model.WorkflowUserPermission.class, Integer.valueOf(Id), lockMode);
					
					if (loadedObject == null || loadedObject.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
						return loadedObject;
					} else {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw new PersistentException(e);
				}
	}
	
	/**
	 * Returns an untyped List of entity objects, and the caller must cast each element.
	 */
	public static List queryWorkflowUserPermission(String condition, String orderBy) throws PersistentException {
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWorkflowUserPermission(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWorkflowUserPermission(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWorkflowUserPermission(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WorkflowUserPermission[] listWorkflowUserPermissionByQuery(String condition, String orderBy) throws PersistentException {
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWorkflowUserPermissionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WorkflowUserPermission[] listWorkflowUserPermissionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWorkflowUserPermissionByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL in a fixed order: the entity with the alias WorkflowUserPermission, the orgId
	 * test, then the optional condition after And and the optional ordering. With default
	 * organization 1, condition "WorkflowUserPermission.workflowId = 5" and orderBy
	 * "WorkflowUserPermission.Id", the query becomes "From
	 * com.vp.vpserver.server.model.WorkflowUserPermission as WorkflowUserPermission Where
	 * WorkflowUserPermission.orgId = 1 And WorkflowUserPermission.workflowId = 5 Order By
	 * WorkflowUserPermission.Id".
	 */
	public static List queryWorkflowUserPermission(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.WorkflowUserPermission as WorkflowUserPermission");
		stringBuffer.append(" Where WorkflowUserPermission.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is appended as given, without parentheses, and must name properties
		// through the WorkflowUserPermission alias. A condition containing Or needs parentheses
		// from the caller so that the orgId test still covers every branch.
		if(condition != null)
			stringBuffer.append(" And ").append(condition);
		// A null orderBy adds no Order By clause, so the database decides the row order.
		if(orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWorkflowUserPermission(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.WorkflowUserPermission as WorkflowUserPermission");
		stringBuffer.append(" Where WorkflowUserPermission.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null)
			stringBuffer.append(" And ").append(condition);
		if(orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			// This alias has to match the one written into the query string, so renaming either
			// one alone breaks the lock setting.
			query.setLockMode("WorkflowUserPermission", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the list into a typed array sized to the result, so an empty result gives an empty
	 * array rather than null.
	 */
	public static WorkflowUserPermission[] listWorkflowUserPermissionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryWorkflowUserPermission(session, condition, orderBy);
			return (WorkflowUserPermission[]) list.toArray(new WorkflowUserPermission[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WorkflowUserPermission[] listWorkflowUserPermissionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryWorkflowUserPermission(session, condition, orderBy, lockMode);
			return (WorkflowUserPermission[]) list.toArray(new WorkflowUserPermission[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WorkflowUserPermission loadWorkflowUserPermissionByQuery(String condition, String orderBy) throws PersistentException {
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWorkflowUserPermissionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WorkflowUserPermission loadWorkflowUserPermissionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWorkflowUserPermissionByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the full query and returns only the first element, so orderBy decides which row wins
	 * when several match. Returns null when none match.
	 */
	public static WorkflowUserPermission loadWorkflowUserPermissionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		WorkflowUserPermission[] workflowUserPermissions = listWorkflowUserPermissionByQuery(session, condition, orderBy);
		if(workflowUserPermissions != null && workflowUserPermissions.length > 0)
			return workflowUserPermissions[0];
		else
			return null;
	}
	
	public static WorkflowUserPermission loadWorkflowUserPermissionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		WorkflowUserPermission[] workflowUserPermissions = listWorkflowUserPermissionByQuery(session, condition, orderBy, lockMode);
		if(workflowUserPermissions != null && workflowUserPermissions.length > 0)
			return workflowUserPermissions[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateWorkflowUserPermissionByQuery(String condition, String orderBy) throws PersistentException {
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWorkflowUserPermissionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateWorkflowUserPermissionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWorkflowUserPermissionByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as queryWorkflowUserPermission but runs it with Query.iterate, which
	 * yields entities as the iterator advances. The session must therefore stay open until the
	 * iterator has been consumed.
	 */
	public static java.util.Iterator iterateWorkflowUserPermissionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.WorkflowUserPermission as WorkflowUserPermission");
		stringBuffer.append(" Where WorkflowUserPermission.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null)
			stringBuffer.append(" And ").append(condition);
		if(orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateWorkflowUserPermissionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.WorkflowUserPermission as WorkflowUserPermission");
		stringBuffer.append(" Where WorkflowUserPermission.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null)
			stringBuffer.append(" And ").append(condition);
		if(orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			query.setLockMode("WorkflowUserPermission", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object and does not store it; that happens when it is passed to save.
	 * Its orgId must equal the default organization ID, or the lookups in this class will never
	 * return the saved row.
	 */
	public static WorkflowUserPermission createWorkflowUserPermission() {
		return new com.vp.vpserver.server.model.WorkflowUserPermission();
	}
	
	/**
	 * Returns true on success and throws otherwise, so the result is never false. The same holds
	 * for delete, refresh and evict.
	 */
	public static boolean save(WorkflowUserPermission workflowUserPermission) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(workflowUserPermission);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(WorkflowUserPermission workflowUserPermission) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(workflowUserPermission);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the object's state from the database through the shared session, which overwrites
	 * any unsaved changes made to it in memory.
	 */
	public static boolean refresh(WorkflowUserPermission workflowUserPermission) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(workflowUserPermission);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the shared session, so changes made to it afterwards are not
	 * flushed unless it is reattached.
	 */
	public static boolean evict(WorkflowUserPermission workflowUserPermission) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(workflowUserPermission);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike the other lookups, the criteria methods have no try block, so runtime errors reach
	 * the caller unwrapped. They also add no orgId test here, so scoping depends on the criteria
	 * object passed in. An empty or null list gives null.
	 */
	public static WorkflowUserPermission loadWorkflowUserPermissionByCriteria(WorkflowUserPermissionCriteria workflowUserPermissionCriteria) {
		WorkflowUserPermission[] workflowUserPermissions = listWorkflowUserPermissionByCriteria(workflowUserPermissionCriteria);
		if(workflowUserPermissions == null || workflowUserPermissions.length == 0) {
			return null;
		}
		return workflowUserPermissions[0];
	}
	
	/**
	 * A null criteria argument throws NullPointerException when the method is called on it.
	 */
	public static WorkflowUserPermission[] listWorkflowUserPermissionByCriteria(WorkflowUserPermissionCriteria workflowUserPermissionCriteria) {
		return workflowUserPermissionCriteria.listWorkflowUserPermission();
	}
}
