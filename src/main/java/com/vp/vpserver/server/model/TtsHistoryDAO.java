package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Data access class for the persistent object TtsHistory.
 * This class contains all CRUD (Create, Read, Update, Delete) operations and specific finder methods.
 * All lookups are restricted to the default organization.
 *
 * @see       TtsHistory
 */
public class TtsHistoryDAO {

	/**
	 * Loads an instance of TtsHistory from the persistent storage using the provided ORM identifier.
	 */
	public static TtsHistory loadTtsHistoryByORMID(int ttsHistoryId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTtsHistoryByORMID(session, ttsHistoryId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads an instance of TtsHistory from the persistent storage using the provided ORM identifier.
	 * Returns null if the instance is not found.
	 */
	public static TtsHistory getTtsHistoryByORMID(int ttsHistoryId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTtsHistoryByORMID(session, ttsHistoryId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads an instance of TtsHistory from the persistent storage using the provided ORM identifier.
	 */
	public static TtsHistory loadTtsHistoryByORMID(int ttsHistoryId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTtsHistoryByORMID(session, ttsHistoryId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads an instance of TtsHistory from the persistent storage using the provided ORM identifier.
	 * Returns null if the instance is not found.
	 */
	public static TtsHistory getTtsHistoryByORMID(int ttsHistoryId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTtsHistoryByORMID(session, ttsHistoryId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads an instance of TtsHistory from the persistent storage using the provided ORM identifier.
	 * Returns null if the instance belongs to another organization.
	 */
	public static TtsHistory loadTtsHistoryByORMID(PersistentSession session, int ttsHistoryId) throws PersistentException {
		try {
			// With session.load a missing row is not detected here; the returned object is never
			// null, so the null branch below is not reached for a missing id and the failure
			// surfaces when the object is first read, wrapped as PersistentException by the catch.
			TtsHistory ttsHistory = (com.vp.vpserver.server.model.TtsHistory) session.load(com.vp.vpserver.server.model.TtsHistory.class, Integer.valueOf(ttsHistoryId));
			if (ttsHistory != null) {
				// Reading getOrgId forces the row to be fetched, so an id with no row fails on
				// this line rather than returning null. A row owned by another organization is
				// hidden by returning null, the same as the get variants.
				if (ttsHistory.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return ttsHistory;
				else 
					return null;
			}
			else 
				return ttsHistory;		
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads an instance of TtsHistory from the persistent storage using the provided ORM identifier.
	 * Returns null if the instance is not found or belongs to another organization.
	 */
	public static TtsHistory getTtsHistoryByORMID(PersistentSession session, int ttsHistoryId) throws PersistentException {
		try {
			// session.get returns null when no row has this id, so here null covers both a missing
			// row and a row of another organization; callers cannot tell the two apart.
			TtsHistory ttsHistory = (com.vp.vpserver.server.model.TtsHistory) session.get(com.vp.vpserver.server.model.TtsHistory.class, Integer.valueOf(ttsHistoryId));
			if (ttsHistory != null) {
				if (ttsHistory.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return ttsHistory;
				else 
					return null;
			}
			else 
				return ttsHistory;		
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads an instance of TtsHistory from the persistent storage using the provided ORM identifier.
	 * Returns null if the instance belongs to another organization.
	 */
	public static TtsHistory loadTtsHistoryByORMID(PersistentSession session, int ttsHistoryId, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode is passed through to load; the organization check below runs only
			// after the row is read, so a row of another organization may already be locked when
			// null is returned.
			TtsHistory ttsHistory = (com.vp.vpserver.server.model.TtsHistory) session.load(com.vp.vpserver.server.model.TtsHistory.class, Integer.valueOf(ttsHistoryId), lockMode);
			if (ttsHistory != null) {
				if (ttsHistory.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return ttsHistory;
				else 
					return null;
			}
			else 
				return ttsHistory;		
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads an instance of TtsHistory from the persistent storage using the provided ORM identifier.
	 * Returns null if the instance is not found or belongs to another organization.
	 */
	public static TtsHistory getTtsHistoryByORMID(PersistentSession session, int ttsHistoryId, LockMode lockMode) throws PersistentException {
		try {
			// As with load, the lock is taken before the organization check, so a null result does
			// not mean no lock was acquired.
			TtsHistory ttsHistory = (com.vp.vpserver.server.model.TtsHistory) session.get(com.vp.vpserver.server.model.TtsHistory.class, Integer.valueOf(ttsHistoryId), lockMode);
			if (ttsHistory != null) {
				if (ttsHistory.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return ttsHistory;
				else 
					return null;
			}
			else 
				return ttsHistory;		
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes). To avoid problems with field names, always use the properties names and not the columns names on your filter expressions.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an object holding the loaded instance(s)
	 */
	public static List queryTtsHistory(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTtsHistory(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes). To avoid problems with field names, always use the properties names and not the columns names on your filter expressions. The LockMode gets applied to the queried TtsHistory instances.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an object holding the loaded instance(s)
	 */
	public static List queryTtsHistory(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTtsHistory(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes). To avoid problems with field names, always use the properties names and not the columns names on your filter expressions.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an array holding the loaded instance(s)
	 */
	public static TtsHistory[] listTtsHistoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTtsHistoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes). To avoid problems with field names, always use the properties names and not the columns names on your filter expressions.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an array holding the loaded instance(s)
	 */
	public static TtsHistory[] listTtsHistoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTtsHistoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes). To avoid problems with field names, always use the properties names and not the columns names on your filter expressions.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an object holding the loaded instance(s)
	 */
	public static List queryTtsHistory(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias "TtsHistory" is also the name setLockMode uses in the locking variants;
		// renaming it here would break those calls.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TtsHistory as TtsHistory");
		// The organization filter always comes first, so every query is scoped to the default
		// organization even when condition is null. Example: with id 1, condition "wordCount > 5"
		// and orderBy "createdAt" the text becomes "From ... as TtsHistory Where TtsHistory.orgId
		// = 1 And wordCount > 5 Order By createdAt".
		sb.append(" Where TtsHistory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is appended without parentheses, so a condition containing "Or" binds with
		// the organization filter by HQL precedence; wrap such conditions in parentheses to keep
		// the filter applied to every branch.
		if (condition != null) 
			sb.append(" And ").append(condition);
		if (orderBy != null) 
			sb.append(" Order By ").append(orderBy);
		try {
			// condition and orderBy are inserted as raw HQL text, not as bound parameters, so they
			// must be built only from property names and values the caller controls.
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes). To avoid problems with field names, always use the properties names and not the columns names on your filter expressions. The LockMode gets applied to the queried TtsHistory instances.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an object holding the loaded instance(s)
	 */
	public static List queryTtsHistory(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TtsHistory as TtsHistory");
		sb.append(" Where TtsHistory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) 
			sb.append(" And ").append(condition);
		if (orderBy != null) 
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// "TtsHistory" must match the alias chosen in the From clause above.
			query.setLockMode("TtsHistory", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes). To avoid problems with field names, always use the properties names and not the columns names on your filter expressions.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an array holding the loaded instance(s)
	 */
	public static TtsHistory[] listTtsHistoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			// Exceptions from the query are wrapped twice, once in queryTtsHistory and again here,
			// and the stack trace is printed both times.
			List ttsHistorys = queryTtsHistory(session, condition, orderBy);
			return (TtsHistory[]) ttsHistorys.toArray(new TtsHistory[ttsHistorys.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes). To avoid problems with field names, always use the properties names and not the columns names on your filter expressions. The LockMode gets applied to the queried TtsHistory instances.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an array holding the loaded instance(s)
	 */
	public static TtsHistory[] listTtsHistoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List ttsHistorys = queryTtsHistory(session, condition, orderBy, lockMode);
			return (TtsHistory[]) ttsHistorys.toArray(new TtsHistory[ttsHistorys.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes).
	 * Will return the first matching instance or 'null' if not found.
	 * To avoid problems with field names, always use the properties names and not the columns names
	 * on your filter expressions.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an object holding the loaded instance(s)
	 */
	public static TtsHistory loadTtsHistoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTtsHistoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes).
	 * Will return the first matching instance or 'null' if not found.
	 * To avoid problems with field names, always use the properties names and not the columns names
	 * on your filter expressions. The LockMode gets applied to the queried TtsHistory instances.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an object holding the loaded instance(s)
	 */
	public static TtsHistory loadTtsHistoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTtsHistoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes).
	 * Will return the first matching instance or 'null' if not found.
	 * To avoid problems with field names, always use the properties names and not the columns names
	 * on your filter expressions.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an object holding the loaded instance(s)
	 */
	public static TtsHistory loadTtsHistoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The whole result list is loaded only to return its first element; without an orderBy the
		// choice of first row is not fixed.
		TtsHistory[] ttsHistorys = listTtsHistoryByQuery(session, condition, orderBy);
		if (ttsHistorys != null && ttsHistorys.length > 0) 
			return ttsHistorys[0];
		else 
			return null;
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes).
	 * Will return the first matching instance or 'null' if not found.
	 * To avoid problems with field names, always use the properties names and not the columns names
	 * on your filter expressions. The LockMode gets applied to the queried TtsHistory instances.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an object holding the loaded instance(s)
	 */
	public static TtsHistory loadTtsHistoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TtsHistory[] ttsHistorys = listTtsHistoryByQuery(session, condition, orderBy, lockMode);
		if (ttsHistorys != null && ttsHistorys.length > 0) 
			return ttsHistorys[0];
		else 
			return null;
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes).
	 * Will return an iterator on the query result. The caller must keep the session open.
	 * To avoid problems with field names, always use the properties names and not the columns names
	 * on your filter expressions.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an iterator for the loaded instance(s)
	 */
	public static Iterator iterateTtsHistoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTtsHistoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes).
	 * Will return an iterator on the query result. The caller must keep the session open.
	 * To avoid problems with field names, always use the properties names and not the columns names
	 * on your filter expressions. The LockMode gets applied to the queried TtsHistory instances.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an iterator for the loaded instance(s)
	 */
	public static Iterator iterateTtsHistoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTtsHistoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes).
	 * Will return an iterator on the query result. The caller must keep the session open.
	 * To avoid problems with field names, always use the properties names and not the columns names
	 * on your filter expressions.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an iterator for the loaded instance(s)
	 */
	public static Iterator iterateTtsHistoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TtsHistory as TtsHistory");
		sb.append(" Where TtsHistory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) 
			sb.append(" And ").append(condition);
		if (orderBy != null) 
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Iterate fetches identifiers first and loads each instance lazily as the iterator
			// advances, so the session obtained here must stay open until iteration ends.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query the persistent layer using the provided filters (HQL condition and order attributes).
	 * Will return an iterator on the query result. The caller must keep the session open.
	 * To avoid problems with field names, always use the properties names and not the columns names
	 * on your filter expressions. The LockMode gets applied to the queried TtsHistory instances.
	 *
	 * @param condition an HQL condition joined with <b>And</b> to the organization filter, or null
	 * @param orderBy a comma-separated list of properties to be used in 
	 * the <b>ORDER BY</b> clause (without the keyword), or null
	 * @return an iterator for the loaded instance(s)
	 */
	public static Iterator iterateTtsHistoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TtsHistory as TtsHistory");
		// Same organization scoping and alias as in queryTtsHistory; keep the two builders in
		// step.
		sb.append(" Where TtsHistory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) 
			sb.append(" And ").append(condition);
		if (orderBy != null) 
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TtsHistory", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Creates a new, unsaved instance of TtsHistory.
	 */
	public static TtsHistory createTtsHistory() {
		return new com.vp.vpserver.server.model.TtsHistory();
	}

	/**
	 * Saves an instance of TtsHistory in the persistent storage.
	 */
	public static boolean save(TtsHistory ttsHistory) throws PersistentException {
		try {
			// Returns true on success; a failure never yields false but throws
			// PersistentException.
			VPServerDesignPersistentManager.instance().saveObject(ttsHistory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Deletes an instance of TtsHistory from the persistent storage.
	 */
	public static boolean delete(TtsHistory ttsHistory) throws PersistentException {
		try 
		{
			VPServerDesignPersistentManager.instance().deleteObject(ttsHistory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Refreshes an instance of TtsHistory using the current session.
	 */
	public static boolean refresh(TtsHistory ttsHistory) throws PersistentException {
		try 
		{
			// Refresh rereads the row for an instance already attached to the current session; no
			// organization check is applied here.
			VPServerDesignPersistentManager.instance().getSession().refresh(ttsHistory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Evict an instance of TtsHistory from the ORM's session cache. Wont affect the persistent storage.
	 */
	public static boolean evict(TtsHistory ttsHistory) throws PersistentException {
		try 
		{
			VPServerDesignPersistentManager.instance().getSession().evict(ttsHistory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	* Query TtsHistory objects using the provided criteria.
	*/
	public static TtsHistory loadTtsHistoryByCriteria(TtsHistoryCriteria ttsHistoryCriteria) {
		// Returns the first element of the list, or null when the criteria match nothing.
		TtsHistory[] ttsHistorys = listTtsHistoryByCriteria(ttsHistoryCriteria);
		if(ttsHistorys == null || ttsHistorys.length == 0) {
			return null;
		}
		return ttsHistorys[0];
	}

	/**
	* Query TtsHistory objects using the provided criteria.
	*/
	public static TtsHistory[] listTtsHistoryByCriteria(TtsHistoryCriteria ttsHistoryCriteria) {
		// A null criteria argument throws NullPointerException here, outside any
		// PersistentException wrapping.
		return ttsHistoryCriteria.listTtsHistory();
	}
}
