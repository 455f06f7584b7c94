/*
 * Static data-access helpers for UxUserStoryEstimation rows. They cover lookups by id, HQL queries
 * built from a caller condition, criteria lookups, and save, delete, refresh and evict. Each
 * overload without a session takes the current one from VPServerDesignPersistentManager and hands
 * off to the matching session overload. The id lookups and HQL builders confine reads to the
 * organization id from InstanceConfig.getDefaultOrganizationId(): id lookups compare getOrgId()
 * after fetching, and the query builders put orgId into the where clause. Errors are printed and
 * rethrown wrapped in PersistentException, so callers only need to handle that one checked type.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxUserStoryEstimationDAO {
	/**
	 * Goes through session.load(). In Hibernate, load() may return an uninitialized proxy rather
	 * than null for a missing id. The getOrgId() call in the session overload then fails, and that
	 * failure comes back here as a PersistentException.
	 */
	public static UxUserStoryEstimation loadUxUserStoryEstimationByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryEstimationByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Goes through session.get(), which in Hibernate returns null for a missing id. A missing row
	 * and a row of another organization therefore both give null.
	 */
	public static UxUserStoryEstimation getUxUserStoryEstimationByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryEstimationByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the plain load lookup, but the row is read under the given Hibernate LockMode.
	 */
	public static UxUserStoryEstimation loadUxUserStoryEstimationByORMID(int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryEstimationByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the plain get lookup, but the row is read under the given Hibernate LockMode.
	 */
	public static UxUserStoryEstimation getUxUserStoryEstimationByORMID(int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxUserStoryEstimationByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryEstimation loadUxUserStoryEstimationByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// The entity is fetched first and filtered afterwards, so the organization check runs
			// on the loaded object, not in the query.
			UxUserStoryEstimation uxUserStoryEstimation = (UxUserStoryEstimation) session.load(com.vp.vpserver.server.model.UxUserStoryEstimation.class, Integer.valueOf(Id));		
			//organization filter
			if (uxUserStoryEstimation == null) {
				return uxUserStoryEstimation;
			}
			else if (uxUserStoryEstimation.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId()) {
				return uxUserStoryEstimation;
			}
			else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryEstimation getUxUserStoryEstimationByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// Same organization filter as the load variant, applied after get() has read the row.
			UxUserStoryEstimation uxUserStoryEstimation = (UxUserStoryEstimation) session.get(com.vp.vpserver.server.model.UxUserStoryEstimation.class, Integer.valueOf(Id));	
			//organization filter
			if (uxUserStoryEstimation == null) {
				return uxUserStoryEstimation;
			}
			else if (uxUserStoryEstimation.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId()) {
				return uxUserStoryEstimation;
			}
			else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryEstimation loadUxUserStoryEstimationByORMID(PersistentSession session, int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			// The lock is taken by the read itself, before the organization check runs.
			UxUserStoryEstimation uxUserStoryEstimation = (UxUserStoryEstimation) session.load(com.vp.vpserver.server.model.UxUserStoryEstimation.class, Integer.valueOf(Id), lockMode);
			//organization filter
			if (uxUserStoryEstimation == null) {
				return uxUserStoryEstimation;
			}
			else if (uxUserStoryEstimation.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId()) {
				return uxUserStoryEstimation;
			}
			else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryEstimation getUxUserStoryEstimationByORMID(PersistentSession session, int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			// The lock is taken by the get() read itself, before the organization check decides
			// whether to return the row.
			UxUserStoryEstimation uxUserStoryEstimation = (UxUserStoryEstimation) session.get(com.vp.vpserver.server.model.UxUserStoryEstimation.class, Integer.valueOf(Id), lockMode);
			//organization filter
			if (uxUserStoryEstimation == null) {
				return uxUserStoryEstimation;
			}
			else if (uxUserStoryEstimation.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId()) {
				return uxUserStoryEstimation;
			}
			else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the HQL query on the current session and returns the raw List of matching entities.
	 */
	public static List queryUxUserStoryEstimation(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryEstimation(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as above, with the given LockMode applied to the query alias.
	 */
	public static List queryUxUserStoryEstimation(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxUserStoryEstimation(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same results as queryUxUserStoryEstimation, returned as a typed array.
	 */
	public static UxUserStoryEstimation[] listUxUserStoryEstimationByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryEstimationByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Typed-array form of the locked query.
	 */
	public static UxUserStoryEstimation[] listUxUserStoryEstimationByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxUserStoryEstimationByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxUserStoryEstimation(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias "UxUserStoryEstimation" is part of the contract: caller conditions and orderBy
		// must refer to properties through it. The lock-mode overloads also name this alias.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryEstimation as UxUserStoryEstimation");
		// The organization restriction always comes first, and the caller condition is joined to
		// it with And. With org 1, condition "UxUserStoryEstimation.days > 2" and orderBy
		// "UxUserStoryEstimation.Id", the query becomes "... Where UxUserStoryEstimation.orgId = 1
		// And UxUserStoryEstimation.days > 2 Order By UxUserStoryEstimation.Id".
		sb.append(" Where UxUserStoryEstimation.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A null condition leaves only the organization restriction, so all rows of the default
		// organization match.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			// The condition and orderBy text are pasted into the HQL as written, so any syntax
			// error in them shows up here as a PersistentException.
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxUserStoryEstimation(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryEstimation as UxUserStoryEstimation");
		sb.append(" Where UxUserStoryEstimation.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// The alias string here must match the alias declared in the from clause, or the lock
			// mode applies to nothing.
			query.setLockMode("UxUserStoryEstimation", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryEstimation[] listUxUserStoryEstimationByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List uxUserStoryEstimationList = queryUxUserStoryEstimation(session, condition, orderBy);
			// An empty result gives a zero-length array, never null.
			return (UxUserStoryEstimation[]) uxUserStoryEstimationList.toArray(new UxUserStoryEstimation[uxUserStoryEstimationList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryEstimation[] listUxUserStoryEstimationByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			List uxUserStoryEstimationList = queryUxUserStoryEstimation(session, condition, orderBy, lockMode);
			// Same conversion for the locked query.
			return (UxUserStoryEstimation[]) uxUserStoryEstimationList.toArray(new UxUserStoryEstimation[uxUserStoryEstimationList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryEstimation loadUxUserStoryEstimationByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryEstimationByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryEstimation loadUxUserStoryEstimationByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxUserStoryEstimationByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryEstimation loadUxUserStoryEstimationByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Every matching row is fetched and only the first is kept, so orderBy decides which row
		// is returned.
		UxUserStoryEstimation[] uxUserStoryEstimations = listUxUserStoryEstimationByQuery(session, condition, orderBy);
		// Returns null when no row of the default organization matches.
		if (uxUserStoryEstimations != null && uxUserStoryEstimations.length > 0)
			return uxUserStoryEstimations[0];
		else
			return null;
	}
	
	public static UxUserStoryEstimation loadUxUserStoryEstimationByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		// Locked variant. The lock mode applies to every matched row, not only the first one
		// returned.
		UxUserStoryEstimation[] uxUserStoryEstimations = listUxUserStoryEstimationByQuery(session, condition, orderBy, lockMode);
		if (uxUserStoryEstimations != null && uxUserStoryEstimations.length > 0)
			return uxUserStoryEstimations[0];
		else
			return null;
	}
	
	/**
	 * Iterator form of the query on the current session.
	 */
	public static java.util.Iterator iterateUxUserStoryEstimationByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryEstimationByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Iterator form with a lock mode.
	 */
	public static java.util.Iterator iterateUxUserStoryEstimationByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxUserStoryEstimationByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUserStoryEstimationByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryEstimation as UxUserStoryEstimation");
		sb.append(" Where UxUserStoryEstimation.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate iterate() first fetches ids and then loads each entity as the iterator
			// advances. The session must therefore stay open while the iterator is used.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUserStoryEstimationByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUserStoryEstimation as UxUserStoryEstimation");
		sb.append(" Where UxUserStoryEstimation.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias-based lock as the list variant, applied to the lazily loaded rows.
			query.setLockMode("UxUserStoryEstimation", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only instantiates the object; nothing reaches the database until save is called.
	 */
	public static UxUserStoryEstimation createUxUserStoryEstimation() {
		return new com.vp.vpserver.server.model.UxUserStoryEstimation();
	}

	public static boolean save(UxUserStoryEstimation uxUserStoryEstimation) throws PersistentException {
		try {
			// Returns true on success and throws otherwise; this method never returns false.
			VPServerDesignPersistentManager.instance().saveObject(uxUserStoryEstimation);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(UxUserStoryEstimation uxUserStoryEstimation) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxUserStoryEstimation);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean deleteAndDissociate(UxUserStoryEstimation uxUserStoryEstimation) throws PersistentException {
		try {
			// Removes the estimation from its user story's estimations set before deleting.
			// Without this, the parent collection would keep a reference to a deleted row.
			if (uxUserStoryEstimation.getUserStory() != null) {
				uxUserStoryEstimation.getUserStory().estimations.remove(uxUserStoryEstimation);
			}
			
			// The actual delete goes through the persistent manager, like delete(). Any failure is
			// rethrown as PersistentException.
			return delete(uxUserStoryEstimation);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike the overload without a session, this one deletes through the given session.
	 */
	public static boolean deleteAndDissociate(UxUserStoryEstimation uxUserStoryEstimation, PersistentSession session) throws PersistentException {
		try {
			if (uxUserStoryEstimation.getUserStory() != null) {
				uxUserStoryEstimation.getUserStory().estimations.remove(uxUserStoryEstimation);
			}
			
			try {
				// A failure of the delete itself is swallowed and reported as false. A failure
				// while detaching from the user story still throws PersistentException.
				session.delete(uxUserStoryEstimation);
				return true;
			} catch (Exception e) {
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(UxUserStoryEstimation uxUserStoryEstimation) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// In Hibernate, refresh rereads the row from the database and overwrites any unsaved
			// changes on the object.
			session.refresh(uxUserStoryEstimation);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(UxUserStoryEstimation uxUserStoryEstimation) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// In Hibernate, evict detaches the object from the session, so later changes to it are
			// not flushed unless it is reattached.
			session.evict(uxUserStoryEstimation);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUserStoryEstimation loadUxUserStoryEstimationByCriteria(UxUserStoryEstimationCriteria uxUserStoryEstimationCriteria) {
		// Returns the first element of the criteria result, or null when the result is null or
		// empty.
		UxUserStoryEstimation[] uxUserStoryEstimations = listUxUserStoryEstimationByCriteria(uxUserStoryEstimationCriteria);
		if(uxUserStoryEstimations == null || uxUserStoryEstimations.length == 0) {
			return null;
		}
		return uxUserStoryEstimations[0];
	}
	
	public static UxUserStoryEstimation[] listUxUserStoryEstimationByCriteria(UxUserStoryEstimationCriteria uxUserStoryEstimationCriteria) {
		// Execution is left to the criteria object; this class adds no organization check of its
		// own on this path.
		return uxUserStoryEstimationCriteria.listUxUserStoryEstimation();
	}
}
