/*
 * Static data-access facade for stakeholder groups, built on persistent sessions. Each overload
 * without a session asks the VPServerDesignPersistentManager singleton for its current session and
 * passes it to the matching session overload, so the two sets behave alike. Every read path limits
 * results to the default organization id from InstanceConfig: lookups by Id check orgId after
 * fetching, and HQL queries start their Where clause with it. Failures are printed and rethrown as
 * PersistentException, and saving, deleting, refreshing and evicting go through the same manager.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWStakeholderGroupDAO {
	
	/**
	 * The session overload already wraps its failures, so an error reaches the caller as a
	 * PersistentException wrapping another PersistentException.
	 */
	public static TWStakeholderGroup loadTWStakeholderGroupByORMID(int Id) throws PersistentException {
		try {
			return loadTWStakeholderGroupByORMID(VPServerDesignPersistentManager.instance().getSession(), Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup getTWStakeholderGroupByORMID(int Id) throws PersistentException {
		try {
			return getTWStakeholderGroupByORMID(VPServerDesignPersistentManager.instance().getSession(), Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup loadTWStakeholderGroupByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			return loadTWStakeholderGroupByORMID(VPServerDesignPersistentManager.instance().getSession(), Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup getTWStakeholderGroupByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			return getTWStakeholderGroupByORMID(VPServerDesignPersistentManager.instance().getSession(), Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup loadTWStakeholderGroupByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TWStakeholderGroup twStakeholderGroup = (TWStakeholderGroup) session.load(com.vp.vpserver.server.model.TWStakeholderGroup.class, Integer.valueOf(Id));
			// A group of another organization is reported as null, just like a missing one, so
			// callers cannot tell the two apart; with default organization 1, a row with orgId 2
			// yields null. If the session hands back a Hibernate proxy, reading getOrgId
			// initializes it, so a missing Id surfaces as an exception wrapped in
			// PersistentException instead of reaching the null branch.
			if(twStakeholderGroup == null) 
				return twStakeholderGroup;
			else if(twStakeholderGroup.getOrgId() == InstanceConfig.getDefaultOrganizationId()) 
				return twStakeholderGroup;
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup getTWStakeholderGroupByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// This uses get rather than load, so a missing Id comes back null and passes straight
			// through; the organization check is the same as in the load variant.
			TWStakeholderGroup twStakeholderGroup = (TWStakeholderGroup) session.get(com.vp.vpserver.server.model.TWStakeholderGroup.class, Integer.valueOf(Id));
			if(twStakeholderGroup == null)
				return twStakeholderGroup;
			else if(twStakeholderGroup.getOrgId() == InstanceConfig.getDefaultOrganizationId()) 
				return twStakeholderGroup;
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup loadTWStakeholderGroupByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode goes to the session together with the Id; the organization check runs
			// only on the object that comes back.
			TWStakeholderGroup twStakeholderGroup = (TWStakeholderGroup) session.load(com.vp.vpserver.server.model.TWStakeholderGroup.class, Integer.valueOf(Id), lockMode);
			if(twStakeholderGroup == null)
				return twStakeholderGroup;
			else if(twStakeholderGroup.getOrgId() == InstanceConfig.getDefaultOrganizationId()) 
				return twStakeholderGroup;
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup getTWStakeholderGroupByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			TWStakeholderGroup twStakeholderGroup = (TWStakeholderGroup) session.get(com.vp.vpserver.server.model.TWStakeholderGroup.class, Integer.valueOf(Id), lockMode);
			if(twStakeholderGroup == null)
				return twStakeholderGroup;
			else if(twStakeholderGroup.getOrgId() == InstanceConfig.getDefaultOrganizationId()) 
				return twStakeholderGroup;
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * The condition and orderBy are raw HQL fragments spliced into the statement text, so they
	 * must refer to the entity through the alias TWStakeholderGroup.
	 */
	public static List queryTWStakeholderGroup(String condition, String orderBy) throws PersistentException {
		try {
			return queryTWStakeholderGroup(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static List queryTWStakeholderGroup(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return queryTWStakeholderGroup(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup[] listTWStakeholderGroupByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return listTWStakeholderGroupByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup[] listTWStakeholderGroupByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return listTWStakeholderGroupByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static List queryTWStakeholderGroup(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The organization test is the first Where term and the caller's condition follows with
		// And. For example, default organization 3, condition name = 'A' and orderBy name give
		// From ... as TWStakeholderGroup Where TWStakeholderGroup.orgId = 3 And name = 'A' Order
		// By name.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWStakeholderGroup as TWStakeholderGroup");
		sb.append(" Where TWStakeholderGroup.orgId = " + InstanceConfig.getDefaultOrganizationId());
		// A null condition or orderBy leaves that clause out, so passing both as null lists every
		// group of the default organization in unspecified order.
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
	
	public static List queryTWStakeholderGroup(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWStakeholderGroup as TWStakeholderGroup");
		sb.append(" Where TWStakeholderGroup.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias named here must stay equal to the as TWStakeholderGroup alias in the
			// statement above, or the lock mode no longer points at the queried entity.
			query.setLockMode("TWStakeholderGroup", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup[] listTWStakeholderGroupByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTWStakeholderGroup(session, condition, orderBy);
			// Typed-array form of the query list; an empty result gives a zero-length array.
			return (TWStakeholderGroup[]) list.toArray(new TWStakeholderGroup[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup[] listTWStakeholderGroupByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTWStakeholderGroup(session, condition, orderBy, lockMode);
			return (TWStakeholderGroup[]) list.toArray(new TWStakeholderGroup[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup loadTWStakeholderGroupByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return loadTWStakeholderGroupByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup loadTWStakeholderGroupByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return loadTWStakeholderGroupByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static TWStakeholderGroup loadTWStakeholderGroupByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWStakeholderGroup[] twStakeholderGroup = listTWStakeholderGroupByQuery(session, condition, orderBy);
		// Only the first row is returned, but the full list is fetched first, and without an
		// orderBy the database decides which row comes first.
		if(twStakeholderGroup != null && twStakeholderGroup.length > 0)
			return twStakeholderGroup[0];
		else
			return null;
	}
	
	public static TWStakeholderGroup loadTWStakeholderGroupByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWStakeholderGroup[] twStakeholderGroup = listTWStakeholderGroupByQuery(session, condition, orderBy, lockMode);
		if(twStakeholderGroup != null && twStakeholderGroup.length > 0)
			return twStakeholderGroup[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateTWStakeholderGroupByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return iterateTWStakeholderGroupByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.Iterator iterateTWStakeholderGroupByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return iterateTWStakeholderGroupByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.Iterator iterateTWStakeholderGroupByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWStakeholderGroup as TWStakeholderGroup");
		sb.append(" Where TWStakeholderGroup.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's Query.iterate fetches identifiers first and loads each entity as the
			// iterator reaches it, so the iterator is only usable while the session stays open.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.Iterator iterateTWStakeholderGroupByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWStakeholderGroup as TWStakeholderGroup");
		sb.append(" Where TWStakeholderGroup.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TWStakeholderGroup", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Returns a new transient instance; nothing is stored until it is passed to save.
	 */
	public static TWStakeholderGroup createTWStakeholderGroup() {
		return new TWStakeholderGroup();
	}
	
	public static boolean save(TWStakeholderGroup twStakeholderGroup) throws PersistentException {
		try {
			// Returns true on success; a failure is thrown as PersistentException, so false is
			// never returned.
			VPServerDesignPersistentManager.instance().saveObject(twStakeholderGroup);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static boolean delete(TWStakeholderGroup twStakeholderGroup) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twStakeholderGroup);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Delete the persistent object from the datastore. The associations 
	 * of this object with other persistent objects will also be deleted.
	 */
	public static boolean deleteAndDissociate(TWStakeholderGroup twStakeholderGroup) throws PersistentException {
		try {
			// Both sides are detached before the delete: the group leaves its project's
			// stakeholderGroups set and each member stakeholder has its group cleared, so no
			// loaded object still points at the deleted group.
			if(twStakeholderGroup.getProject() != null) {
				twStakeholderGroup.getProject().stakeholderGroups.remove(twStakeholderGroup);
			}
			
			// Copying the members to an array first gives the loop a fixed snapshot, even if
			// clearing a member's group also updates this set.
			com.vp.vpserver.server.model.TWStakeholder[] lStakeholders = twStakeholderGroup.stakeholders.toArray();
			for(int i = 0; i < lStakeholders.length; i++) {
				lStakeholders[i].setStakeholderGroup(null);
			}
			
			return TWStakeholderGroupDAO.delete(twStakeholderGroup);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Delete the persistent object from the datastore. The associations 
	 * of this object with other persistent objects will also be deleted.
	 */
	public static boolean deleteAndDissociate(TWStakeholderGroup twStakeholderGroup, PersistentSession session) throws PersistentException {
		try {
			if(twStakeholderGroup.getProject() != null) {
				twStakeholderGroup.getProject().stakeholderGroups.remove(twStakeholderGroup);
			}
			
			com.vp.vpserver.server.model.TWStakeholder[] lStakeholders = twStakeholderGroup.stakeholders.toArray();
			for(int i = 0; i < lStakeholders.length; i++) {
				lStakeholders[i].setStakeholderGroup(null);
			}
			
			// Unlike the other overload, this one deletes through the given session, and a failing
			// delete returns false instead of throwing; only failures while dissociating reach the
			// outer handler and become a PersistentException.
			try {
				session.delete(twStakeholderGroup);
				return true;
			} catch (Exception e) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(TWStakeholderGroup twStakeholderGroup) throws PersistentException {
		try {
			// Reloads the object's state from the database through the manager's current session,
			// overwriting in-memory changes that were not saved.
			VPServerDesignPersistentManager.instance().getSession().refresh(twStakeholderGroup);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static boolean evict(TWStakeholderGroup twStakeholderGroup) throws PersistentException {
		try {
			// Removes the object from the current session's cache, so that session no longer
			// tracks later changes to it.
			VPServerDesignPersistentManager.instance().getSession().evict(twStakeholderGroup);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Lists every match and keeps the first, returning null when there is none. Unlike the other
	 * loaders there is no try block, so failures are not wrapped in PersistentException.
	 */
	public static TWStakeholderGroup loadTWStakeholderGroupByCriteria(TWStakeholderGroupCriteria twStakeholderGroupCriteria) {
		TWStakeholderGroup[] twStakeholderGroups = listTWStakeholderGroupByCriteria(twStakeholderGroupCriteria);
		if(twStakeholderGroups == null || twStakeholderGroups.length == 0) {
			return null;
		}
		return twStakeholderGroups[0];
	}
	
	/**
	 * The organization filter comes from the criteria object's own constructor, not from this
	 * method.
	 */
	public static TWStakeholderGroup[] listTWStakeholderGroupByCriteria(TWStakeholderGroupCriteria twStakeholderGroupCriteria) {
		return twStakeholderGroupCriteria.listTWStakeholderGroup();
	}
}
