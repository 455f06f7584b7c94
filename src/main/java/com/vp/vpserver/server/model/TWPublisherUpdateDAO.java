/*
 * Static data-access helpers for TWPublisherUpdate records, each limited to the instance's default
 * organization. Id lookups fetch through a session and then return null for a record whose orgId
 * differs from the default. The query methods put the organization filter into a hand-built HQL
 * string ahead of the caller's condition and ordering. Each operation has a variant that takes its
 * session from the VPServerDesignPersistentManager singleton and delegates to a variant that takes
 * an explicit session, and lock-mode variants set a lock on the query alias. Failures are printed
 * and rethrown wrapped in PersistentException, and save, delete, refresh and evict either return
 * true or throw.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWPublisherUpdateDAO {
	public static TWPublisherUpdate loadTWPublisherUpdateByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// If the inner call fails with its own PersistentException, this catch wraps it again
			// and the stack trace is printed twice, so the original error sits deeper in the cause
			// chain.
			return loadTWPublisherUpdateByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherUpdate getTWPublisherUpdateByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublisherUpdateByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherUpdate loadTWPublisherUpdateByORMID(int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherUpdateByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherUpdate getTWPublisherUpdateByORMID(int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublisherUpdateByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Fetches through session.load and then compares the record's orgId with the default
	 * organization. For example, with default organization 1, a stored record with orgId 2 comes
	 * back as null, so the caller cannot tell it apart from a missing record.
	 */
	public static TWPublisherUpdate loadTWPublisherUpdateByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWPublisherUpdate vpTWPublisherUpdate = (TWPublisherUpdate) session.load(TWPublisherUpdate.class, Integer.valueOf(id));
			if(vpTWPublisherUpdate != null){
				if(vpTWPublisherUpdate.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}
			}
			return vpTWPublisherUpdate;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses the same organization check as the load variant, but fetches through session.get, and a
	 * null from get passes the null test and is returned as is.
	 */
	public static TWPublisherUpdate getTWPublisherUpdateByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWPublisherUpdate vpTWPublisherUpdate = (TWPublisherUpdate) session.get(TWPublisherUpdate.class, Integer.valueOf(id));
			if(vpTWPublisherUpdate != null){
				if(vpTWPublisherUpdate.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}
			}
			return vpTWPublisherUpdate;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The lockMode is passed to the fetch itself, and the organization check still runs
	 * afterwards.
	 */
	public static TWPublisherUpdate loadTWPublisherUpdateByORMID(PersistentSession session, int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			TWPublisherUpdate vpTWPublisherUpdate = (TWPublisherUpdate) session.load(TWPublisherUpdate.class, Integer.valueOf(id), lockMode);
			if(vpTWPublisherUpdate != null){
				if(vpTWPublisherUpdate.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}
			}
			return vpTWPublisherUpdate;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherUpdate getTWPublisherUpdateByORMID(PersistentSession session, int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			TWPublisherUpdate vpTWPublisherUpdate = (TWPublisherUpdate) session.get(TWPublisherUpdate.class, Integer.valueOf(id), lockMode);
			if(vpTWPublisherUpdate != null){
				if(vpTWPublisherUpdate.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}
			}
			return vpTWPublisherUpdate;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Passing null for condition or orderBy leaves that clause out of the query.
	 */
	public static java.util.List queryTWPublisherUpdate(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublisherUpdate(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.List queryTWPublisherUpdate(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublisherUpdate(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherUpdate[] listTWPublisherUpdateByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublisherUpdateByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherUpdate[] listTWPublisherUpdateByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublisherUpdateByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.List queryTWPublisherUpdate(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The query starts with the organization filter, and condition is raw HQL added after And,
		// so it must name properties through the TWPublisherUpdate alias. With default
		// organization 3, condition TWPublisherUpdate.isRead = false and orderBy
		// TWPublisherUpdate.updateDate desc, the text becomes From
		// com.vp.vpserver.server.model.TWPublisherUpdate as TWPublisherUpdate Where
		// TWPublisherUpdate.orgId = 3 And TWPublisherUpdate.isRead = false Order By
		// TWPublisherUpdate.updateDate desc.
		StringBuffer sb = new StringBuffer("From ");
		sb.append("com.vp.vpserver.server.model.TWPublisherUpdate as TWPublisherUpdate");
		sb.append(" Where TWPublisherUpdate.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());		
		
		// And binds tighter than Or, so a condition such as a Or b becomes orgId = 3 And a Or b
		// and matches b rows from any organization unless the caller wraps it in parentheses.
		if (condition != null ){
			sb.append(" And ").append(condition);
		}
		if (orderBy != null ){
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.List queryTWPublisherUpdate(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append("com.vp.vpserver.server.model.TWPublisherUpdate as TWPublisherUpdate");
		sb.append(" Where TWPublisherUpdate.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());		
		if (condition != null ){
			sb.append(" And ").append(condition);
		}
		if (orderBy != null ){
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The alias string must match the as TWPublisherUpdate alias in the From clause above,
			// and renaming one without the other breaks the lock.
			query.setLockMode("TWPublisherUpdate", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherUpdate[] listTWPublisherUpdateByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			// An empty result gives a zero-length array, and this catch wraps a
			// PersistentException from the query a second time.
			java.util.List list = queryTWPublisherUpdate(session, condition, orderBy);
			return (TWPublisherUpdate[]) list.toArray(new TWPublisherUpdate[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherUpdate[] listTWPublisherUpdateByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryTWPublisherUpdate(session, condition, orderBy, lockMode);
			return (TWPublisherUpdate[]) list.toArray(new TWPublisherUpdate[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherUpdate loadTWPublisherUpdateByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherUpdateByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherUpdate loadTWPublisherUpdateByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherUpdateByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherUpdate loadTWPublisherUpdateByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Fetches every matching row and returns only the first, so orderBy decides which record
		// is returned when several match, and null comes back when none match.
		TWPublisherUpdate[] twPublisherUpdates = listTWPublisherUpdateByQuery(session, condition, orderBy);
		if (twPublisherUpdates != null && twPublisherUpdates.length > 0) {
			return twPublisherUpdates[0];
		} else {
			return null;
		}
	}

	public static TWPublisherUpdate loadTWPublisherUpdateByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		TWPublisherUpdate[] twPublisherUpdates = listTWPublisherUpdateByQuery(session, condition, orderBy, lockMode);
		if (twPublisherUpdates != null && twPublisherUpdates.length > 0) {
			return twPublisherUpdates[0];
		} else {
			return null;
		}
	}

	public static java.util.Iterator iterateTWPublisherUpdateByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublisherUpdateByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateTWPublisherUpdateByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublisherUpdateByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateTWPublisherUpdateByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append("com.vp.vpserver.server.model.TWPublisherUpdate as TWPublisherUpdate");
		sb.append(" Where TWPublisherUpdate.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null ){
			sb.append(" And ").append(condition);
		}
		if (orderBy != null ){
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate fetches matching ids first and loads each entity as the iterator
			// advances, so the session must stay open until iteration ends.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateTWPublisherUpdateByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append("com.vp.vpserver.server.model.TWPublisherUpdate as TWPublisherUpdate");
		sb.append(" Where TWPublisherUpdate.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null ){
			sb.append(" And ").append(condition);
		}
		if (orderBy != null ){
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The lock mode is set on the same alias before iterate, as in the list variant.
			query.setLockMode("TWPublisherUpdate", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherUpdate createTWPublisherUpdate() {
		// Only constructs the object, which is not stored until save is called.
		return new TWPublisherUpdate();
	}

	public static boolean save(TWPublisherUpdate twPublisherUpdate) throws PersistentException {
		try {
			PersistentManager pm = VPServerDesignPersistentManager.instance();
			// Stores the object through the manager's current session, and the method returns true
			// on success and otherwise throws, never returning false.
			pm.saveObject(twPublisherUpdate);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(TWPublisherUpdate twPublisherUpdate) throws PersistentException {
		try {
			PersistentManager pm = VPServerDesignPersistentManager.instance();
			// Deletes through the manager's current session and, like save, returns true or
			// throws.
			pm.deleteObject(twPublisherUpdate);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean deleteAndDissociate(TWPublisherUpdate twPublisherUpdate) throws PersistentException {
		try {
			// The record is first removed from its user's updates collection, so the in-memory
			// user no longer refers to a deleted record, and the updateBy and topicContent
			// associations are left as they are.
			if (twPublisherUpdate.getUser() != null) {
				twPublisherUpdate.getUser().updates.remove(twPublisherUpdate);
			}

			// Delegates to delete, which uses the manager's session rather than any other session.
			return delete(twPublisherUpdate);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/** 
	 * Removes the object from its user's updates and deletes it in the given session.
	 * Returns false if the delete itself fails.
	 */ 
	public static boolean deleteAndDissociate(TWPublisherUpdate twPublisherUpdate, PersistentSession session) throws PersistentException {
		try {
			if (twPublisherUpdate.getUser() != null) {
				twPublisherUpdate.getUser().updates.remove(twPublisherUpdate);
			}

			try {
				// This variant deletes in the given session directly, so a failure here yields
				// false without a stack trace, while a failure in the dissociation step above is
				// printed and wrapped.
				session.delete(twPublisherUpdate);
				return true;
			} catch (Exception e) {
				// delete failed, reported as false
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean refresh(TWPublisherUpdate twPublisherUpdate) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Re-reads the object's state through the manager's current session.
			session.refresh(twPublisherUpdate);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean evict(TWPublisherUpdate twPublisherUpdate) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Detaches the object from the current session, so later changes to it are no longer
			// tracked by that session.
			session.evict(twPublisherUpdate);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherUpdate loadTWPublisherUpdateByCriteria(TWPublisherUpdateCriteria twPublisherUpdateCriteria) {
		// The organization filter comes from the criteria's own constructor, not from this method,
		// and null is returned when the list is empty.
		TWPublisherUpdate[] twPublisherUpdates = listTWPublisherUpdateByCriteria(twPublisherUpdateCriteria);
		if(twPublisherUpdates == null || twPublisherUpdates.length == 0) {
			return null;
		}
		return twPublisherUpdates[0];
	}

	public static TWPublisherUpdate[] listTWPublisherUpdateByCriteria(TWPublisherUpdateCriteria twPublisherUpdateCriteria) {
		// Runs the criteria in the session it was created with, and a null criteria raises
		// NullPointerException.
		return twPublisherUpdateCriteria.listTWPublisherUpdate();
	}
}
