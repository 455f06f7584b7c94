/*
 * Static data-access helpers for VPOrganizationUsageChange records, confined to the organization
 * that InstanceConfig.getDefaultOrganizationId() returns. Each session-less overload takes the
 * current session from VPServerDesignPersistentManager and delegates to the overload that takes a
 * PersistentSession, where the real work happens. By-id lookups discard rows of other
 * organizations, and HQL queries put an orgId test ahead of any caller condition. The list and
 * single-result variants are built on the query variants, while save, delete, refresh and evict
 * pass straight to the manager or its session. Failures are printed and rethrown as
 * PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class VPOrganizationUsageChangeDAO {
	/**
	 * Uses the manager's current session; a failure in the delegate, which is already a
	 * PersistentException, is printed again and wrapped in a second one.
	 */
	public static VPOrganizationUsageChange loadVPOrganizationUsageChangeByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPOrganizationUsageChangeByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same path as the load overload above, but it ends in session.get, which gives null for a
	 * missing row instead of a proxy.
	 */
	public static VPOrganizationUsageChange getVPOrganizationUsageChangeByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPOrganizationUsageChangeByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode variant; the lock itself is applied by the session-taking overload it calls.
	 */
	public static VPOrganizationUsageChange loadVPOrganizationUsageChangeByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPOrganizationUsageChangeByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganizationUsageChange getVPOrganizationUsageChangeByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPOrganizationUsageChangeByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Loads the change with the given id; returns null when it belongs to another organization.
	 */
	public static VPOrganizationUsageChange loadVPOrganizationUsageChangeByORMID(PersistentSession session, int vpOrganizationUsageChangeId) throws PersistentException {
		try {
			// With Hibernate's load semantics the result may be an uninitialized proxy, so a
			// missing row only shows up when getOrgId forces the proxy to load; the catch then
			// turns it into a PersistentException rather than a null result.
			VPOrganizationUsageChange vpOrganizationUsageChange = (VPOrganizationUsageChange) session.load(VPOrganizationUsageChange.class, Integer.valueOf(vpOrganizationUsageChangeId));
			// Callers cannot tell a foreign row from a missing one: with default organization 3, a
			// stored change with orgId 5 gives the same null as no row at all.
			if(vpOrganizationUsageChange!=null && vpOrganizationUsageChange.getOrgId()==InstanceConfig.getDefaultOrganizationId()){
				return vpOrganizationUsageChange;
			}
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganizationUsageChange getVPOrganizationUsageChangeByORMID(PersistentSession session, int vpOrganizationUsageChangeId) throws PersistentException {
		try {
			// get returns null for a missing row, and the null check turns that into a null result
			// with no exception, the same result a row of another organization gets.
			VPOrganizationUsageChange vpOrganizationUsageChange = (VPOrganizationUsageChange) session.get(VPOrganizationUsageChange.class, Integer.valueOf(vpOrganizationUsageChangeId));
			if(vpOrganizationUsageChange!=null && vpOrganizationUsageChange.getOrgId()==InstanceConfig.getDefaultOrganizationId()){
				return vpOrganizationUsageChange;
			}
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganizationUsageChange loadVPOrganizationUsageChangeByORMID(PersistentSession session, int vpOrganizationUsageChangeId, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode is passed to load, so the lock request is made before the organization
			// check decides whether the row is returned.
			VPOrganizationUsageChange vpOrganizationUsageChange = (VPOrganizationUsageChange) session.load(VPOrganizationUsageChange.class, Integer.valueOf(vpOrganizationUsageChangeId), lockMode);
			if(vpOrganizationUsageChange!=null && vpOrganizationUsageChange.getOrgId()==InstanceConfig.getDefaultOrganizationId()){
				return vpOrganizationUsageChange;
			}
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganizationUsageChange getVPOrganizationUsageChangeByORMID(PersistentSession session, int vpOrganizationUsageChangeId, LockMode lockMode) throws PersistentException {
		try {
			VPOrganizationUsageChange vpOrganizationUsageChange = (VPOrganizationUsageChange) session.get(VPOrganizationUsageChange.class, Integer.valueOf(vpOrganizationUsageChangeId), lockMode);
			if(vpOrganizationUsageChange!=null && vpOrganizationUsageChange.getOrgId()==InstanceConfig.getDefaultOrganizationId()){
				return vpOrganizationUsageChange;
			}
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-less entry point; condition and orderBy reach the HQL text unchanged.
	 */
	public static List queryVPOrganizationUsageChange(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPOrganizationUsageChange(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPOrganizationUsageChange(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPOrganizationUsageChange(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of the query; it uses the current session from the manager.
	 */
	public static VPOrganizationUsageChange[] listVPOrganizationUsageChangeByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPOrganizationUsageChangeByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganizationUsageChange[] listVPOrganizationUsageChangeByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPOrganizationUsageChangeByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Queries the changes of the current organization; condition and orderBy are optional HQL fragments.
	 */
	public static List queryVPOrganizationUsageChange(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Example with default organization 3, condition "diskUsage > 0" and orderBy "id": From
		// com.vp.vpserver.server.model.VPOrganizationUsageChange as VPOrganizationUsageChange
		// Where VPOrganizationUsageChange.orgId = 3 And diskUsage > 0 Order By id.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPOrganizationUsageChange as VPOrganizationUsageChange");
		sb.append(" Where VPOrganizationUsageChange.orgId = "+InstanceConfig.getDefaultOrganizationId());
		// The condition is appended without parentheses, so an Or inside it binds more loosely
		// than the And that joins it to the orgId test.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			// HQL parse errors caused by a malformed condition or orderBy surface here and are
			// wrapped like any other failure.
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPOrganizationUsageChange(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPOrganizationUsageChange as VPOrganizationUsageChange");
		sb.append(" Where VPOrganizationUsageChange.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias string must match the "as VPOrganizationUsageChange" alias in the From
			// clause, or the lock mode is not tied to the queried entity.
			query.setLockMode("VPOrganizationUsageChange", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganizationUsageChange[] listVPOrganizationUsageChangeByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			// An empty result list gives a zero-length array, not null.
			List vpOrganizationUsageChangeList = queryVPOrganizationUsageChange(session, condition, orderBy);
			return (VPOrganizationUsageChange[]) vpOrganizationUsageChangeList.toArray(new VPOrganizationUsageChange[vpOrganizationUsageChangeList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganizationUsageChange[] listVPOrganizationUsageChangeByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			// Same conversion as above; the lock is applied inside the query method.
			List vpOrganizationUsageChangeList = queryVPOrganizationUsageChange(session, condition, orderBy, lockMode);
			return (VPOrganizationUsageChange[]) vpOrganizationUsageChangeList.toArray(new VPOrganizationUsageChange[vpOrganizationUsageChangeList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganizationUsageChange loadVPOrganizationUsageChangeByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPOrganizationUsageChangeByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganizationUsageChange loadVPOrganizationUsageChangeByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPOrganizationUsageChangeByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganizationUsageChange loadVPOrganizationUsageChangeByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Every matching row is fetched and only element 0 is kept, so orderBy decides which row
		// wins; no match gives null.
		VPOrganizationUsageChange[] vpOrganizationUsageChanges = listVPOrganizationUsageChangeByQuery(session, condition, orderBy);
		if (vpOrganizationUsageChanges != null && vpOrganizationUsageChanges.length > 0)
			return vpOrganizationUsageChanges[0];
		else
			return null;
	}
	
	public static VPOrganizationUsageChange loadVPOrganizationUsageChangeByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		// Lock-mode variant of the first-row lookup; the lock covers every fetched row, not just
		// the one returned.
		VPOrganizationUsageChange[] vpOrganizationUsageChanges = listVPOrganizationUsageChangeByQuery(session, condition, orderBy, lockMode);
		if (vpOrganizationUsageChanges != null && vpOrganizationUsageChanges.length > 0)
			return vpOrganizationUsageChanges[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateVPOrganizationUsageChangeByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPOrganizationUsageChangeByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPOrganizationUsageChangeByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPOrganizationUsageChangeByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same organization-scoped HQL as queryVPOrganizationUsageChange but returns a lazy
	 * iterator.
	 */
	public static java.util.Iterator iterateVPOrganizationUsageChangeByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPOrganizationUsageChange as VPOrganizationUsageChange");
		sb.append(" Where VPOrganizationUsageChange.orgId = "+InstanceConfig.getDefaultOrganizationId());		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate first fetches identifiers and loads each entity as the iterator
			// reaches it, so the session must stay open while iterating.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPOrganizationUsageChangeByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPOrganizationUsageChange as VPOrganizationUsageChange");
		sb.append(" Where VPOrganizationUsageChange.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias must match the From clause alias here too.
			query.setLockMode("VPOrganizationUsageChange", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new unsaved instance; nothing reaches the database until save is called.
	 */
	public static VPOrganizationUsageChange createVPOrganizationUsageChange() {
		return new com.vp.vpserver.server.model.VPOrganizationUsageChange();
	}
	
	/**
	 * Returns true on success and throws otherwise; it never returns false.
	 */
	public static boolean save(VPOrganizationUsageChange vpOrganizationUsageChange) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vpOrganizationUsageChange);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(VPOrganizationUsageChange vpOrganizationUsageChange) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vpOrganizationUsageChange);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the instance's state from the database, overwriting unsaved changes held in it.
	 */
	public static boolean refresh(VPOrganizationUsageChange vpOrganizationUsageChange) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(vpOrganizationUsageChange);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the instance from the current session, so later changes to it are not flushed
	 * unless it is saved again.
	 */
	public static boolean evict(VPOrganizationUsageChange vpOrganizationUsageChange) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(vpOrganizationUsageChange);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Has no try/catch, so exceptions from the criteria pass through unwrapped; an empty or null
	 * array gives null, otherwise the first element.
	 */
	public static VPOrganizationUsageChange loadVPOrganizationUsageChangeByCriteria(VPOrganizationUsageChangeCriteria vpOrganizationUsageChangeCriteria) {
		VPOrganizationUsageChange[] vpOrganizationUsageChanges = listVPOrganizationUsageChangeByCriteria(vpOrganizationUsageChangeCriteria);
		if(vpOrganizationUsageChanges == null || vpOrganizationUsageChanges.length==0) {
			return null;
		}
		return vpOrganizationUsageChanges[0];
	}
	
	/**
	 * Runs against whatever session the criteria object was built with, not necessarily the
	 * manager's current one.
	 */
	public static VPOrganizationUsageChange[] listVPOrganizationUsageChangeByCriteria(VPOrganizationUsageChangeCriteria vpOrganizationUsageChangeCriteria) {
		return vpOrganizationUsageChangeCriteria.listVPOrganizationUsageChange();
	}
}
