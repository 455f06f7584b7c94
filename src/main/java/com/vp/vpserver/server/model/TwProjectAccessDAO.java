/*
 * Reads, queries and writes TwProjectAccess records, limited to the organization that
 * InstanceConfig.getDefaultOrganizationId() returns. Overloads without a session take the current
 * one from VPServerDesignPersistentManager and pass the work to the overloads that take a session,
 * which do the Hibernate calls. Lookups by ID discard a record whose orgId differs from the
 * default organization. Every HQL string built here begins with an orgId filter, placed ahead of
 * any condition the caller adds. Methods with a try block print any failure and rethrow it wrapped
 * in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * All members are static and the class keeps no state, so each call works against whatever session
 * the persistent manager returns at that moment.
 */
public class TwProjectAccessDAO {
	/**
	 * Any failure, including one raised while getting the session, reaches the caller as
	 * PersistentException.
	 */
	public static TwProjectAccess loadTwProjectAccessByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTwProjectAccessByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the overload above, but ends in session.get, which yields null for a missing row
	 * instead of a proxy.
	 */
	public static TwProjectAccess getTwProjectAccessByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTwProjectAccessByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TwProjectAccess loadTwProjectAccessByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTwProjectAccessByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TwProjectAccess getTwProjectAccessByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTwProjectAccessByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * session.load may return an uninitialized proxy, and calling getOrgId forces the row to be
	 * read. A missing ID therefore surfaces as a Hibernate exception, which the catch wraps. A row
	 * owned by another organization yields null.
	 */
	public static TwProjectAccess loadTwProjectAccessByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TwProjectAccess twProjectAccess = (TwProjectAccess) session.load(TwProjectAccess.class, Integer.valueOf(id));
			if(twProjectAccess!=null){
				// A record belonging to any organization other than the default one is hidden by
				// returning null.
				if(twProjectAccess.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					twProjectAccess=null;
				}
			}			
			return twProjectAccess;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * session.get returns null when no row has this ID, so null here means either no such row or a
	 * row owned by another organization.
	 */
	public static TwProjectAccess getTwProjectAccessByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TwProjectAccess twProjectAccess = (TwProjectAccess) session.get(TwProjectAccess.class, Integer.valueOf(id));
			if(twProjectAccess!=null){
				if(twProjectAccess.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					twProjectAccess=null;
				}
			}
			return twProjectAccess;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is passed straight to session.load, and the organization check then works as
	 * in the overload without it.
	 */
	public static TwProjectAccess loadTwProjectAccessByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TwProjectAccess twProjectAccess = (TwProjectAccess) session.load(TwProjectAccess.class, Integer.valueOf(id), lockMode);
			if(twProjectAccess!=null){
				if(twProjectAccess.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					twProjectAccess=null;
				}
			}					
			return twProjectAccess;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Null result follows the same two cases as the get overload without a lock mode.
	 */
	public static TwProjectAccess getTwProjectAccessByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TwProjectAccess twProjectAccess = (TwProjectAccess) session.get(TwProjectAccess.class, Integer.valueOf(id), lockMode);
			if(twProjectAccess!=null){
				if(twProjectAccess.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					twProjectAccess=null;
				}
			}					
			return twProjectAccess;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the manager's current session for the list query below.
	 */
	public static List queryTwProjectAccess(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTwProjectAccess(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTwProjectAccess(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTwProjectAccess(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TwProjectAccess[] listTwProjectAccessByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTwProjectAccessByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TwProjectAccess[] listTwProjectAccessByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTwProjectAccessByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL in a fixed order: the entity with alias TwProjectAccess, the organization
	 * filter, the caller's condition after And, then Order By. For example, with default
	 * organization 3, condition "TwProjectAccess.path = 'a'" and orderBy
	 * "TwProjectAccess.lastAccess", the text becomes "From
	 * com.vp.vpserver.server.model.TwProjectAccess as TwProjectAccess Where TwProjectAccess.orgId
	 * = 3 And TwProjectAccess.path = 'a' Order By TwProjectAccess.lastAccess". A null condition or
	 * orderBy leaves that clause out. Both are inserted as raw HQL text, so they refer to
	 * properties through the same alias.
	 */
	public static List queryTwProjectAccess(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TwProjectAccess as TwProjectAccess");
		// The organization ID is written into the query text as a literal, so the query uses the
		// value current at the time of the call.
		sb.append(" Where TwProjectAccess.orgId = " + InstanceConfig.getDefaultOrganizationId());		 
		if (condition != null)
			sb.append(" And ").append(condition);		
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);		
		try {
			// Building the string happens outside the try. A failure in createQuery or list, such
			// as HQL the parser rejects, is wrapped.
			Query query = session.createQuery(sb.toString());
	 
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTwProjectAccess(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TwProjectAccess as TwProjectAccess");
		sb.append(" Where TwProjectAccess.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);		
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);		
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given to setLockMode must match the "as TwProjectAccess" alias in the
			// query text for the lock to apply to the selected records.
			query.setLockMode("TwProjectAccess", lockMode);
	 
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the list into an array of exactly its size, so an empty result gives an empty array,
	 * not null.
	 */
	public static TwProjectAccess[] listTwProjectAccessByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTwProjectAccess(session, condition, orderBy);
			return (TwProjectAccess[]) list.toArray(new TwProjectAccess[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TwProjectAccess[] listTwProjectAccessByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTwProjectAccess(session, condition, orderBy, lockMode);
			return (TwProjectAccess[]) list.toArray(new TwProjectAccess[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TwProjectAccess loadTwProjectAccessByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTwProjectAccessByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TwProjectAccess loadTwProjectAccessByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTwProjectAccessByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row in orderBy order, or null when nothing matches. Without orderBy, which
	 * row comes first is up to the database. All matching rows are still fetched, not only the
	 * first.
	 */
	public static TwProjectAccess loadTwProjectAccessByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TwProjectAccess[] twProjectAccesss = listTwProjectAccessByQuery(session, condition, orderBy);
		if (twProjectAccesss != null && twProjectAccesss.length > 0)
			return twProjectAccesss[0];
		else
			return null;
	}
	
	public static TwProjectAccess loadTwProjectAccessByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TwProjectAccess[] twProjectAccesss = listTwProjectAccessByQuery(session, condition, orderBy, lockMode);
		if (twProjectAccesss != null && twProjectAccesss.length > 0)
			return twProjectAccesss[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateTwProjectAccessByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTwProjectAccessByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTwProjectAccessByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTwProjectAccessByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate's iterate first selects identifiers and loads each entity as the iterator reaches
	 * it, so the session must stay open while the iterator is in use.
	 */
	public static java.util.Iterator iterateTwProjectAccessByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TwProjectAccess as TwProjectAccess");	
		sb.append(" Where TwProjectAccess.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);		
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
	
	public static java.util.Iterator iterateTwProjectAccessByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TwProjectAccess as TwProjectAccess");
		sb.append(" Where TwProjectAccess.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);		
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);		
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias rule for the lock mode as in the list query.
			query.setLockMode("TwProjectAccess", lockMode);
	 
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Nothing here sets orgId. The lookups in this class only find a record whose orgId equals the
	 * default organization.
	 */
	public static TwProjectAccess createTwProjectAccess() {
		return new com.vp.vpserver.server.model.TwProjectAccess();
	}
	
	/**
	 * Returns true on success. Failures throw rather than return false, so the result is never
	 * false.
	 */
	public static boolean save(TwProjectAccess twProjectAccess) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twProjectAccess);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * No organization check is applied before deleting.
	 */
	public static boolean delete(TwProjectAccess twProjectAccess) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twProjectAccess);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Rereads the object's state from the database into this instance, replacing in-memory
	 * changes, using the manager's current session.
	 */
	public static boolean refresh(TwProjectAccess twProjectAccess) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(twProjectAccess);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session's cache, so later changes to it are not written
	 * on flush, and a later get for its ID reads the row again.
	 */
	public static boolean evict(TwProjectAccess twProjectAccess) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(twProjectAccess);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * 
	 * @return TwProjectAccess
	 */
	public static TwProjectAccess loadTwProjectAccessByCriteria(TwProjectAccessCriteria twProjectAccessCriteria) {
		// Returns the first element, or null for a null or empty array. No catch wraps failures
		// here, so they reach the caller unchanged.
		TwProjectAccess[] twProjectAccesss = listTwProjectAccessByCriteria(twProjectAccessCriteria);
		if(twProjectAccesss == null || twProjectAccesss.length == 0) {
			return null;
		}
		return twProjectAccesss[0];
	}
	
	/**
	 * 
	 * @return TwProjectAccess[]
	 */
	public static TwProjectAccess[] listTwProjectAccessByCriteria(TwProjectAccessCriteria twProjectAccessCriteria) {
		// Rows returned depend entirely on the restrictions the criteria object carries, and no
		// organization filter is added here.
		return twProjectAccessCriteria.listTwProjectAccess();
	}
	
}
