/*
 * Static data-access helpers that read, query, save, delete, refresh and evict VPOrganization
 * entities. Most operations come in pairs: an overload without a session fetches the shared
 * session from VPServerDesignPersistentManager.instance() and forwards to the overload that takes
 * an explicit PersistentSession and does the work. Free-form queries are built as HQL text from a
 * fixed From clause with the alias VPOrganization, plus optional caller-supplied Where and Order
 * By fragments. Results come back as a List, a typed array, an Iterator or just the first row.
 * Failures inside the try blocks are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

public class VPOrganizationDAO {
	/**
	 * Like every session-less wrapper here, it catches what the inner overload throws, and that
	 * overload already prints and wraps. An error therefore prints twice and reaches the caller as
	 * a PersistentException wrapping another PersistentException.
	 */
	public static VPOrganization loadVPOrganizationByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPOrganizationByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganization getVPOrganizationByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPOrganizationByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganization loadVPOrganizationByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPOrganizationByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganization getVPOrganizationByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPOrganizationByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Boxes the id as Integer and calls session.load. It differs from getVPOrganizationByORMID
	 * only in using load instead of get, so its behaviour for an id with no row is whatever the
	 * session's load does.
	 */
	public static VPOrganization loadVPOrganizationByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			return (VPOrganization) session.load(VPOrganization.class, new Integer(id));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same lookup as loadVPOrganizationByORMID but through session.get; keep the two in step when
	 * changing either.
	 */
	public static VPOrganization getVPOrganizationByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			return (VPOrganization) session.get(VPOrganization.class, new Integer(id));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is passed to session.load unchanged, with no null check.
	 */
	public static VPOrganization loadVPOrganizationByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			return (VPOrganization) session.load(VPOrganization.class, new Integer(id), lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganization getVPOrganizationByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			return (VPOrganization) session.get(VPOrganization.class, new Integer(id), lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPOrganization(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPOrganization(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPOrganization(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPOrganization(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganization[] listVPOrganizationByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPOrganizationByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganization[] listVPOrganizationByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPOrganizationByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the query by plain string appends. For example, condition "VPOrganization.domain =
	 * 'a'" with orderBy "VPOrganization.name" gives "From
	 * com.vp.vpserver.server.model.VPOrganization as VPOrganization Where VPOrganization.domain =
	 * 'a' Order By VPOrganization.name". A null argument drops its clause. Fragments must use the
	 * VPOrganization alias and are inserted verbatim, so they must already be valid HQL.
	 */
	public static List queryVPOrganization(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPOrganization as VPOrganization");
		if (condition != null) 
			sb.append(" Where ").append(condition);
		if (orderBy != null) 
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * setLockMode names the alias "VPOrganization" declared in the From clause. Renaming the alias
	 * in the string means changing this argument too.
	 */
	public static List queryVPOrganization(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPOrganization as VPOrganization");
		if (condition != null) 
			sb.append(" Where ").append(condition);
		if (orderBy != null) 
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPOrganization", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}								
	
	/**
	 * Copies the query result into an array sized exactly to list.size(). An empty result gives a
	 * zero-length array, never null.
	 */
	public static VPOrganization[] listVPOrganizationByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryVPOrganization(session, condition, orderBy);
			return (VPOrganization[]) list.toArray(new VPOrganization[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganization[] listVPOrganizationByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryVPOrganization(session, condition, orderBy, lockMode);
			return (VPOrganization[]) list.toArray(new VPOrganization[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}								
	
	public static VPOrganization loadVPOrganizationByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPOrganizationByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganization loadVPOrganizationByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPOrganizationByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the array, or null when nothing matches. Without an orderBy,
	 * which row counts as first depends on the order the database returns.
	 */
	public static VPOrganization loadVPOrganizationByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		VPOrganization[] vPOrganizations = listVPOrganizationByQuery(session, condition, orderBy);
		if (vPOrganizations != null && vPOrganizations.length > 0) 
			return vPOrganizations[0];
		else 
			return null;
	}
	
	public static VPOrganization loadVPOrganizationByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		VPOrganization[] vPOrganizations = listVPOrganizationByQuery(session, condition, orderBy, lockMode);
		if (vPOrganizations != null && vPOrganizations.length > 0) 
			return vPOrganizations[0];
		else 
			return null;
	}
	
	public static Iterator iterateVPOrganizationByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPOrganizationByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateVPOrganizationByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPOrganizationByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as queryVPOrganization but returns Hibernate's Query.iterate(), so rows
	 * come back as an Iterator instead of a fully built List.
	 */
	public static Iterator iterateVPOrganizationByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPOrganization as VPOrganization");
		if (condition != null) 
			sb.append(" Where ").append(condition);
		if (orderBy != null) 
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateVPOrganizationByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPOrganization as VPOrganization");
		if (condition != null) 
			sb.append(" Where ").append(condition);
		if (orderBy != null) 
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPOrganization", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; nothing reaches the database until save is called with it.
	 */
	public static VPOrganization createVPOrganization() {
		return new com.vp.vpserver.server.model.VPOrganization();
	}
	
	/**
	 * Goes through the persistent manager rather than a session taken here. It returns true on
	 * success and throws instead of ever returning false.
	 */
	public static boolean save(VPOrganization vPOrganization) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vPOrganization);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(VPOrganization vPOrganization) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vPOrganization);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the given object's state through the shared session. Like save and delete, it
	 * returns true or throws.
	 */
	public static boolean refresh(VPOrganization vPOrganization) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(vPOrganization);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the given object from the shared session, so later changes to it are not tracked by
	 * that session.
	 */
	public static boolean evict(VPOrganization vPOrganization) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(vPOrganization);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike the query methods, this has no try block and no throws clause, so exceptions from the
	 * criteria pass through unwrapped. A null or empty array gives null; otherwise it returns
	 * element 0.
	 */
	public static VPOrganization loadVPOrganizationByCriteria(VPOrganizationCriteria vPOrganizationCriteria) {
		VPOrganization[] vPOrganizations = listVPOrganizationByCriteria(vPOrganizationCriteria);
		if(vPOrganizations == null || vPOrganizations.length==0) {
			return null;
		}
		return vPOrganizations[0];
	}
	
	public static VPOrganization[] listVPOrganizationByCriteria(VPOrganizationCriteria vPOrganizationCriteria) {		
		// Runs the query through the criteria object's own listVPOrganization.
		return vPOrganizationCriteria.listVPOrganization();
	}
	
	public static VPOrganization[] listByDomain(String parameter, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listByDomain(session, parameter, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganization[] listByDomain(String parameter) throws PersistentException {
		return listByDomain(parameter, null);
	}
	
	/**
	 * The domain is bound as the named parameter :domain instead of being pasted into the HQL
	 * text. A null lockMode skips setLockMode, which is how the overloads without a lock mode
	 * work: they pass null.
	 */
	public static VPOrganization[] listByDomain(PersistentSession session, String parameter, LockMode lockMode) throws PersistentException {
		try {
			String queryString = "From com.vp.vpserver.server.model.VPOrganization As VPOrganization Where VPOrganization.domain = :domain";
			Query query = session.createQuery(queryString);
			query.setParameter("domain", parameter);
			if(lockMode != null) {
				query.setLockMode("VPOrganization", lockMode);
			}
			List list = query.list();
			return (VPOrganization[]) list.toArray(new VPOrganization[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganization[] listByDomain(PersistentSession session, String parameter) throws PersistentException {
		return listByDomain(session, parameter, null);
	}
	
	public static VPOrganization loadByDomain(String parameter, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadByDomain(session, parameter, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganization loadByDomain(String parameter) throws PersistentException {
		return loadByDomain(parameter, null);
	}
	
	/**
	 * Returns the first domain match or null. The query has no Order By, so if several rows share
	 * a domain, which one is returned is up to the database.
	 */
	public static VPOrganization loadByDomain(PersistentSession session, String parameter, LockMode lockMode) throws PersistentException {
		VPOrganization[] vPOrganizations = listByDomain(session, parameter, lockMode);
		if(vPOrganizations != null && vPOrganizations.length > 0) {
			return vPOrganizations[0];
		} else {
			return null;
		}
	}
	
	public static VPOrganization loadByDomain(PersistentSession session, String parameter) throws PersistentException {
		return loadByDomain(session, parameter, null);
	}
}
