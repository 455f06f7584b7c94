/*
 * Static data-access helpers for PmSearchHistory records that keep every read inside the default
 * organization returned by InstanceConfig. Each overload without a PersistentSession fetches the
 * shared session from VPServerDesignPersistentManager and delegates to the matching session
 * overload, so the real work happens in the session versions. Id lookups fetch the row and then
 * discard it if its orgId differs. The query and iterate builders produce HQL that starts with the
 * orgId restriction and then append the caller's condition and ordering. The array and
 * single-result helpers sit on top of those builders, while save, delete, refresh and evict hand
 * the object to the manager or its session.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class PmSearchHistoryDAO {
	/**
	 * Delegates to the session overload below. A PersistentException thrown there is caught by the
	 * Exception handler here and wrapped a second time, so callers may see a PersistentException
	 * whose cause is another PersistentException.
	 */
	public static PmSearchHistory loadPmSearchHistoryByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmSearchHistoryDAO.loadPmSearchHistoryByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Same delegation pattern as the load variant, but ends in session.get, so a missing id yields
	 * null instead of an exception.
	 */
	public static PmSearchHistory getPmSearchHistoryByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmSearchHistoryDAO.getPmSearchHistoryByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Session-less form of the locked load below; the lock mode is passed through unchanged.
	 */
	public static PmSearchHistory loadPmSearchHistoryByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmSearchHistoryDAO.loadPmSearchHistoryByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Session-less form of the locked get below; like the unlocked get, it returns null for a
	 * missing id.
	 */
	public static PmSearchHistory getPmSearchHistoryByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmSearchHistoryDAO.getPmSearchHistoryByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Uses Hibernate load, which may hand back an uninitialised proxy for the id. The getOrgId
	 * call then forces the row to be read, so an id with no row fails at that point and leaves the
	 * method as a wrapped PersistentException rather than as null.
	 */
	public static PmSearchHistory loadPmSearchHistoryByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmSearchHistory pmSearchHistory = (PmSearchHistory) session.load(com.vp.vpserver.server.model.PmSearchHistory.class, Integer.valueOf(id));
			if(pmSearchHistory != null){
				 // A row owned by another organization is reported as null, exactly like a missing
				 // row, so callers cannot tell the two cases apart. For example, with a default
				 // organization of 7, a stored record whose orgId is 3 comes back as null.
				 if(pmSearchHistory.getOrgId()!=InstanceConfig.getDefaultOrganizationId()){
					 pmSearchHistory = null;
				 }
			}
			return pmSearchHistory;
			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses Hibernate get, which returns null when no row has this id; the organization check below
	 * then also turns rows of other organizations into null.
	 */
	public static PmSearchHistory getPmSearchHistoryByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmSearchHistory pmSearchHistory = (PmSearchHistory) session.get(com.vp.vpserver.server.model.PmSearchHistory.class, Integer.valueOf(id));
			if(pmSearchHistory != null){
				 if(pmSearchHistory.getOrgId()!=InstanceConfig.getDefaultOrganizationId()){
					 pmSearchHistory = null;
				 }
			}
			return pmSearchHistory;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Locked variant of the load lookup; the lock is requested through session.load before the
	 * organization check runs, so it is taken even for a row that is then reported as null.
	 */
	public static PmSearchHistory loadPmSearchHistoryByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmSearchHistory pmSearchHistory = (PmSearchHistory) session.load(com.vp.vpserver.server.model.PmSearchHistory.class, Integer.valueOf(id), lockMode);
			if(pmSearchHistory != null){
				 if(pmSearchHistory.getOrgId()!=InstanceConfig.getDefaultOrganizationId()){
					 pmSearchHistory = null;
				 }
			}
			return pmSearchHistory;
			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Locked variant of the get lookup with the same null-on-missing and
	 * null-on-other-organization results.
	 */
	public static PmSearchHistory getPmSearchHistoryByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmSearchHistory pmSearchHistory = (PmSearchHistory) session.get(com.vp.vpserver.server.model.PmSearchHistory.class, Integer.valueOf(id), lockMode);
			if(pmSearchHistory != null){
				 if(pmSearchHistory.getOrgId()!=InstanceConfig.getDefaultOrganizationId()){
					 pmSearchHistory = null;
				 }
			}
			return pmSearchHistory;
			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-less entry point for the HQL query built by the session overload; condition and
	 * orderBy are HQL fragments and may each be null.
	 */
	public static List queryPmSearchHistory(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmSearchHistoryDAO.queryPmSearchHistory(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static List queryPmSearchHistory(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmSearchHistoryDAO.queryPmSearchHistory(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Returns the same rows as queryPmSearchHistory, converted to a typed array.
	 */
	public static PmSearchHistory[] listPmSearchHistoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmSearchHistoryDAO.listPmSearchHistoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static PmSearchHistory[] listPmSearchHistoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmSearchHistoryDAO.listPmSearchHistoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Builds the HQL by concatenation. With a default organization of 7, condition
	 * "PmSearchHistory.words = 'a'" and orderBy "PmSearchHistory.searchAt desc", the text becomes
	 * "From ... as PmSearchHistory Where PmSearchHistory.orgId = 7 And PmSearchHistory.words = 'a'
	 * Order By PmSearchHistory.searchAt desc".
	 */
	public static List queryPmSearchHistory(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmSearchHistory as PmSearchHistory");
		sb.append(" Where PmSearchHistory.orgId = "+ InstanceConfig.getDefaultOrganizationId());
		// The condition is joined with And after the organization test, and HQL binds And tighter
		// than Or, so a condition containing a top-level Or has to be parenthesised by the caller
		// to stay inside the organization filter.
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
	
	public static List queryPmSearchHistory(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmSearchHistory as PmSearchHistory");
		sb.append(" Where PmSearchHistory.orgId = "+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias passed here must match the "as PmSearchHistory" alias in the query text
			// above, or the lock mode is not tied to the selected entity.
			query.setLockMode("PmSearchHistory", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the unlocked query and copies the list into an array sized to the list, so no matches
	 * give an empty array rather than null.
	 */
	public static PmSearchHistory[] listPmSearchHistoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = PmSearchHistoryDAO.queryPmSearchHistory(session, condition, orderBy);
			return (PmSearchHistory[]) list.toArray(new PmSearchHistory[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmSearchHistory[] listPmSearchHistoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = PmSearchHistoryDAO.queryPmSearchHistory(session, condition, orderBy, lockMode);
			return (PmSearchHistory[]) list.toArray(new PmSearchHistory[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmSearchHistory loadPmSearchHistoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmSearchHistoryDAO.loadPmSearchHistoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static PmSearchHistory loadPmSearchHistoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmSearchHistoryDAO.loadPmSearchHistoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Fetches every matching row and returns only the first, so orderBy decides which record wins;
	 * no matches give null.
	 */
	public static PmSearchHistory loadPmSearchHistoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		PmSearchHistory[] pmSearchHistorys = PmSearchHistoryDAO.listPmSearchHistoryByQuery(session, condition, orderBy);
		if (pmSearchHistorys != null && pmSearchHistorys.length > 0)
			return pmSearchHistorys[0];
		else
			return null;
	}
	
	public static PmSearchHistory loadPmSearchHistoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		PmSearchHistory[] pmSearchHistorys = PmSearchHistoryDAO.listPmSearchHistoryByQuery(session, condition, orderBy, lockMode);
		if (pmSearchHistorys != null && pmSearchHistorys.length > 0)
			return pmSearchHistorys[0];
		else
			return null;
	}
	
	/**
	 * Session-less entry point for the iterate form of the query.
	 */
	public static Iterator iteratePmSearchHistoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmSearchHistoryDAO.iteratePmSearchHistoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static Iterator iteratePmSearchHistoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmSearchHistoryDAO.iteratePmSearchHistoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Same HQL construction as queryPmSearchHistory, but runs it with Query.iterate, which loads
	 * entities as the iterator advances. The session must therefore stay open while the caller
	 * walks the results.
	 */
	public static Iterator iteratePmSearchHistoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmSearchHistory as PmSearchHistory");
		sb.append(" Where PmSearchHistory.orgId = "+ InstanceConfig.getDefaultOrganizationId());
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
	
	public static Iterator iteratePmSearchHistoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmSearchHistory as PmSearchHistory");
		sb.append(" Where PmSearchHistory.orgId = "+ InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Ties the lock mode to the PmSearchHistory alias, as in the locked list query.
			query.setLockMode("PmSearchHistory", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only creates the object in memory; nothing is stored until save is called with it.
	 */
	public static PmSearchHistory createPmSearchHistory() {
		return new com.vp.vpserver.server.model.PmSearchHistory();
	}
	
	/**
	 * Returns true on success and throws on any failure, so the result is never false.
	 */
	public static boolean save(PmSearchHistory pmSearchHistory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(pmSearchHistory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static boolean delete(PmSearchHistory pmSearchHistory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(pmSearchHistory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Reloads the object's state from the database through the shared session, overwriting unsaved
	 * changes held in memory.
	 */
	public static boolean refresh(PmSearchHistory pmSearchHistory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(pmSearchHistory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Detaches the object from the shared session, so later changes to it are not tracked by that
	 * session.
	 */
	public static boolean evict(PmSearchHistory pmSearchHistory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(pmSearchHistory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Returns the first element of the criteria result, or null when it is null or empty. A null
	 * criteria argument throws NullPointerException from listPmSearchHistoryByCriteria, and
	 * neither method declares PersistentException.
	 */
	public static PmSearchHistory loadPmSearchHistoryByCriteria(PmSearchHistoryCriteria pmSearchHistoryCriteria) {
		PmSearchHistory[] pmSearchHistorys = listPmSearchHistoryByCriteria(pmSearchHistoryCriteria);
		if(pmSearchHistorys == null || pmSearchHistorys.length==0) {
			return null;
		}
		return pmSearchHistorys[0];
	}
	
	public static PmSearchHistory[] listPmSearchHistoryByCriteria(PmSearchHistoryCriteria pmSearchHistoryCriteria) {
		return pmSearchHistoryCriteria.listPmSearchHistory();
	}
}
