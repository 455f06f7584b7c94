/*
 * Provides static lookup, query, save and delete operations for PmDiagramShare records through
 * Hibernate, limited to the instance's default organization. Most operations come in pairs: the
 * overload without a session gets the current session from the VPServerDesignPersistentManager
 * singleton and passes it to the overload that takes one, so the organization check and query text
 * live only in the session-taking versions. ID lookups return null for any record whose orgId
 * differs from the default, and each HQL query built here starts with an orgId equality before the
 * caller's condition and ordering are appended. Failures are printed and rethrown wrapped in
 * PersistentException, except in the criteria methods, which do neither.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * All members are static and the class keeps no state; the session in use comes either from the
 * caller or from the persistence manager.
 */
public class PmDiagramShareDAO {
	/**
	 * A PersistentException thrown by the delegate is also caught here, so it reaches the caller
	 * wrapped a second time.
	 */
	public static PmDiagramShare loadPmDiagramShareByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmDiagramShareByORMID(session, id);
		}catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Unlike the load variant, this path returns null for an id with no row, because it ends in
	 * session.get.
	 */
	public static PmDiagramShare getPmDiagramShareByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmDiagramShareByORMID(session, id);
		}catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * The lock mode is passed unchanged to session.load, so Hibernate applies any row locking when
	 * the record is read.
	 */
	public static PmDiagramShare loadPmDiagramShareByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmDiagramShareByORMID(session, id, lockMode);
		}catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static PmDiagramShare getPmDiagramShareByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmDiagramShareByORMID(session, id, lockMode);
		}catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * session.load may return an uninitialized proxy, and reading getOrgId makes Hibernate fetch
	 * the row. An id with no row therefore surfaces as an exception, rethrown as
	 * PersistentException, rather than as null.
	 */
	public static PmDiagramShare loadPmDiagramShareByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmDiagramShare pmDiagramShare = (PmDiagramShare) session.load(com.vp.vpserver.server.model.PmDiagramShare.class, Integer.valueOf(id));
			// A record from another organization is reported as null, just as if it did not exist.
			// For example, with a default organization id of 5, a row whose orgId is 7 yields
			// null, while a row with orgId 5 is returned.
			if(pmDiagramShare==null || pmDiagramShare.getOrgId()==InstanceConfig.getDefaultOrganizationId()){
				return pmDiagramShare;
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static PmDiagramShare getPmDiagramShareByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// session.get returns null when no row has this id, and that null passes through the
			// check below unchanged.
			PmDiagramShare pmDiagramShare = (PmDiagramShare) session.get(com.vp.vpserver.server.model.PmDiagramShare.class, Integer.valueOf(id));
			if(pmDiagramShare==null || pmDiagramShare.getOrgId()==InstanceConfig.getDefaultOrganizationId()){
				return pmDiagramShare;
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static PmDiagramShare loadPmDiagramShareByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmDiagramShare pmDiagramShare = (PmDiagramShare) session.load(com.vp.vpserver.server.model.PmDiagramShare.class, Integer.valueOf(id), lockMode);
			if(pmDiagramShare==null || pmDiagramShare.getOrgId()==InstanceConfig.getDefaultOrganizationId()){
				return pmDiagramShare;
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static PmDiagramShare getPmDiagramShareByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// Same organization rule as above, with the lock mode passed to session.get.
			PmDiagramShare pmDiagramShare = (PmDiagramShare) session.get(com.vp.vpserver.server.model.PmDiagramShare.class, Integer.valueOf(id), lockMode);
			if(pmDiagramShare==null || pmDiagramShare.getOrgId()==InstanceConfig.getDefaultOrganizationId()){
				return pmDiagramShare;
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static List queryPmDiagramShare(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmDiagramShare(session, condition, orderBy);
		}catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static List queryPmDiagramShare(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmDiagramShare(session, condition, orderBy, lockMode);
		}catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static PmDiagramShare[] listPmDiagramShareByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmDiagramShareByQuery(session, condition, orderBy);
		}catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static PmDiagramShare[] listPmDiagramShareByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmDiagramShareByQuery(session, condition, orderBy, lockMode);
		}catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * Builds the HQL text by concatenation. The condition is appended as given after And and must
	 * refer to the entity through the PmDiagramShare alias; orderBy is appended as given after
	 * Order By. For example, condition "PmDiagramShare.id > 3" and orderBy "PmDiagramShare.id",
	 * with default organization 5, give: From com.vp.vpserver.server.model.PmDiagramShare as
	 * PmDiagramShare Where PmDiagramShare.orgId = 5 And PmDiagramShare.id > 3 Order By
	 * PmDiagramShare.id.
	 */
	public static List queryPmDiagramShare(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmDiagramShare as PmDiagramShare");
		sb.append(" Where PmDiagramShare.orgId = "+InstanceConfig.getDefaultOrganizationId());
		// A null condition or orderBy simply omits that clause, leaving only the organization
		// filter.
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// list() runs the query at once and returns every matching row.
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static List queryPmDiagramShare(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmDiagramShare as PmDiagramShare");
		sb.append(" Where PmDiagramShare.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The first argument names the query alias, so it must match the "as PmDiagramShare"
			// alias in the built text for the lock to apply.
			query.setLockMode("PmDiagramShare", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static PmDiagramShare[] listPmDiagramShareByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			// The raw List from the query is assigned to a typed list without a check. Each
			// element is a PmDiagramShare because the query selects only that entity.
			List<PmDiagramShare> list = queryPmDiagramShare(session, condition, orderBy);
			// The array is sized exactly, so an empty result gives a zero-length array, not null.
			return list.toArray(new PmDiagramShare[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static PmDiagramShare[] listPmDiagramShareByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List<PmDiagramShare> list = queryPmDiagramShare(session, condition, orderBy, lockMode);
			return list.toArray(new PmDiagramShare[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static PmDiagramShare loadPmDiagramShareByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmDiagramShareByQuery(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static PmDiagramShare loadPmDiagramShareByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmDiagramShareByQuery(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static PmDiagramShare loadPmDiagramShareByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The whole result list is fetched and only its first element is kept, so orderBy decides
		// which record is returned when several match; no match yields null.
		PmDiagramShare[] pmDiagramShares = listPmDiagramShareByQuery(session, condition, orderBy);
		if(pmDiagramShares != null && pmDiagramShares.length > 0)
			return pmDiagramShares[0];
		else
			return null;
	}
	public static PmDiagramShare loadPmDiagramShareByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		PmDiagramShare[] pmDiagramShares = listPmDiagramShareByQuery(session, condition, orderBy, lockMode);
		if(pmDiagramShares != null && pmDiagramShares.length > 0)
			return pmDiagramShares[0];
		else
			return null;
	}
	public static java.util.Iterator iteratePmDiagramShareByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmDiagramShareByQuery(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static java.util.Iterator iteratePmDiagramShareByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmDiagramShareByQuery(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static java.util.Iterator iteratePmDiagramShareByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmDiagramShare as PmDiagramShare");
		sb.append(" Where PmDiagramShare.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// iterate() first queries for identifiers and then loads each entity as the iterator
			// reaches it, so the session must stay open while the iterator is consumed.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static java.util.Iterator iteratePmDiagramShareByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmDiagramShare as PmDiagramShare");
		sb.append(" Where PmDiagramShare.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("PmDiagramShare", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * Only builds the object in memory; nothing is stored until save is called.
	 */
	public static PmDiagramShare createPmDiagramShare() {
		return new com.vp.vpserver.server.model.PmDiagramShare();
	}
	/**
	 * Returns true on success. A failure never yields false; it is thrown as PersistentException.
	 */
	public static boolean save(PmDiagramShare pmDiagramShare) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(pmDiagramShare);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * Deletion goes through the persistence manager, not through a session supplied by the caller.
	 */
	public static boolean delete(PmDiagramShare pmDiagramShare) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(pmDiagramShare);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static boolean deleteAndDissociate(PmDiagramShare pmDiagramShare) throws PersistentException {
		try {
			// The share is first removed from its diagram's shares collection, so the in-memory
			// diagram no longer holds a record that is being deleted. A share with no diagram
			// skips this step.
			if (pmDiagramShare.getDiagram() != null) {
				pmDiagramShare.getDiagram().shares.remove(pmDiagramShare);
			}
			return delete(pmDiagramShare);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static boolean deleteAndDissociate(PmDiagramShare pmDiagramShare, PersistentSession session) throws PersistentException {
		try {
			if (pmDiagramShare.getDiagram() != null) {
				pmDiagramShare.getDiagram().shares.remove(pmDiagramShare);
			}
			try {
				// This overload deletes through the given session directly instead of through the
				// persistence manager.
				session.delete(pmDiagramShare);
				return true;
			} catch (Exception e) {
			}
			// An exception from session.delete is caught inside and turns into false, while an
			// exception from the dissociation step is wrapped in PersistentException.
			return false;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static boolean refresh(PmDiagramShare pmDiagramShare) throws PersistentException {
		try {
			// Reloads the record's state from the database into this object, overwriting any
			// unsaved in-memory changes.
			VPServerDesignPersistentManager.instance().getSession().refresh(pmDiagramShare);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	public static boolean evict(PmDiagramShare pmDiagramShare) throws PersistentException {
		try {
			// Detaches the object from the current session, so that session no longer tracks later
			// changes to it.
			VPServerDesignPersistentManager.instance().getSession().evict(pmDiagramShare);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * Takes the first element of the criteria result, or null when there is none. Unlike the query
	 * methods, no organization filter is added here and exceptions are not wrapped.
	 */
	public static PmDiagramShare loadPmDiagramShareByCriteria(PmDiagramShareCriteria pmDiagramShareCriteria) {
		PmDiagramShare[] pmDiagramShares = listPmDiagramShareByCriteria(pmDiagramShareCriteria);
		if(pmDiagramShares == null || pmDiagramShares.length == 0) {
			return null;
		}
		return pmDiagramShares[0];
	}
	public static PmDiagramShare[] listPmDiagramShareByCriteria(PmDiagramShareCriteria pmDiagramShareCriteria) {
		// A null criteria argument causes a NullPointerException here.
		return pmDiagramShareCriteria.listPmDiagramShare();
	}
}
