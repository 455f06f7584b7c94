/*
 * Static data access for UxTaggedValue rows, with id lookups and HQL queries limited to the
 * default organization from InstanceConfig. Each method without a session argument gets the
 * current session from VPServerDesignPersistentManager and delegates to its session overload, so
 * lookups, queries, iteration, refresh and evict run on that shared session. Id lookups fetch the
 * row and then discard it if its orgId differs, while the HQL methods put the same check into the
 * Where clause. The list, single-result and iterator helpers are layered over the query methods.
 * Caught exceptions are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxTaggedValueDAO {
	/**
	 * Looks up by id in the manager's current session; a PersistentException thrown by the session
	 * overload is also caught here and wrapped a second time.
	 */
	public static UxTaggedValue loadUxTaggedValueByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTaggedValueDAO.loadUxTaggedValueByORMID(session, Id);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the load form but goes through session.get; a missing row passes the null check and
	 * comes back as null.
	 */
	public static UxTaggedValue getUxTaggedValueByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTaggedValueDAO.getUxTaggedValueByORMID(session, Id);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValue loadUxTaggedValueByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTaggedValueDAO.loadUxTaggedValueByORMID(session, Id, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValue getUxTaggedValueByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTaggedValueDAO.getUxTaggedValueByORMID(session, Id, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Loads by primary key, then returns the entity only if its orgId equals the default
	 * organization id, so a row of another organization looks the same as a missing one. Example:
	 * with a default id of 1, a row whose orgId is 2 yields null.
	 */
	public static UxTaggedValue loadUxTaggedValueByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			UxTaggedValue uxTaggedValue = (UxTaggedValue) session.load(UxTaggedValue.class, Integer.valueOf(Id));
			// A null result is returned as it is; only a non-null row of a different organization
			// is turned into null.
			if(uxTaggedValue == null || uxTaggedValue.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return uxTaggedValue;
			}
			return null;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValue getUxTaggedValueByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			UxTaggedValue uxTaggedValue = (UxTaggedValue) session.get(UxTaggedValue.class, Integer.valueOf(Id));
			if(uxTaggedValue == null || uxTaggedValue.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return uxTaggedValue;
			}
			return null;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same organization check as the plain load, with the given lock mode passed through to
	 * session.load.
	 */
	public static UxTaggedValue loadUxTaggedValueByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			UxTaggedValue uxTaggedValue = (UxTaggedValue) session.load(UxTaggedValue.class, Integer.valueOf(Id), lockMode);
			if(uxTaggedValue == null || uxTaggedValue.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return uxTaggedValue;
			}
			return null;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same organization check as the plain get, with the given lock mode passed through to
	 * session.get.
	 */
	public static UxTaggedValue getUxTaggedValueByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			UxTaggedValue uxTaggedValue = (UxTaggedValue) session.get(UxTaggedValue.class, Integer.valueOf(Id), lockMode);
			if(uxTaggedValue == null || uxTaggedValue.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return uxTaggedValue;
			}
			return null;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the HQL built by the session overload; a null condition or orderBy leaves that clause
	 * out.
	 */
	public static List queryUxTaggedValue(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTaggedValueDAO.queryUxTaggedValue(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxTaggedValue(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTaggedValueDAO.queryUxTaggedValue(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same query as queryUxTaggedValue, returned as a typed array.
	 */
	public static UxTaggedValue[] listUxTaggedValueByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTaggedValueDAO.listUxTaggedValueByQuery(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValue[] listUxTaggedValueByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTaggedValueDAO.listUxTaggedValueByQuery(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL as the fixed From clause, then the orgId filter, then the caller's condition
	 * joined with And, then Order By. Example: condition "UxTaggedValue.name = 'x'" and orderBy
	 * "UxTaggedValue.Id" give From ... Where UxTaggedValue.orgId = (default id) And
	 * UxTaggedValue.name = 'x' Order By UxTaggedValue.Id. Both arguments are raw HQL text and must
	 * use the alias UxTaggedValue.
	 */
	public static List queryUxTaggedValue(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTaggedValue as UxTaggedValue");
		// The org filter is placed first, so each caller condition is ANDed onto it. The string is
		// built outside the try, so only failures in creating or running the query are wrapped.
		sb.append(" Where UxTaggedValue.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if(orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxTaggedValue(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTaggedValue as UxTaggedValue");
		sb.append(" Where UxTaggedValue.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if(orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given here must match the "as UxTaggedValue" alias in the From clause, or
			// the lock mode has nothing to apply to.
			query.setLockMode("UxTaggedValue", lockMode);
			return query.list();
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Converts the query result to a typed array; an empty result gives an empty array rather than
	 * null.
	 */
	public static UxTaggedValue[] listUxTaggedValueByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = UxTaggedValueDAO.queryUxTaggedValue(session, condition, orderBy);
			return (UxTaggedValue[]) list.toArray(new UxTaggedValue[list.size()]);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValue[] listUxTaggedValueByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = UxTaggedValueDAO.queryUxTaggedValue(session, condition, orderBy, lockMode);
			return (UxTaggedValue[]) list.toArray(new UxTaggedValue[list.size()]);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValue loadUxTaggedValueByQuery(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTaggedValueDAO.loadUxTaggedValueByQuery(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxTaggedValue loadUxTaggedValueByQuery(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTaggedValueDAO.loadUxTaggedValueByQuery(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches the whole ordered list and returns its first element, or null if it is empty;
	 * orderBy decides which row is returned when several match.
	 */
	public static UxTaggedValue loadUxTaggedValueByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		UxTaggedValue[] uxTaggedValues = UxTaggedValueDAO.listUxTaggedValueByQuery(session, condition, orderBy);
		if(uxTaggedValues != null && uxTaggedValues.length > 0) {
			return uxTaggedValues[0];
		} else {
			return null;
		}
	}
	
	/**
	 * Same as the form above, with the lock mode applied to the underlying query.
	 */
	public static UxTaggedValue loadUxTaggedValueByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		UxTaggedValue[] uxTaggedValues = UxTaggedValueDAO.listUxTaggedValueByQuery(session, condition, orderBy, lockMode);
		if(uxTaggedValues != null && uxTaggedValues.length > 0) {
			return uxTaggedValues[0];
		} else {
			return null;
		}
	}
	
	public static java.util.Iterator iterateUxTaggedValueByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTaggedValueDAO.iterateUxTaggedValueByQuery(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxTaggedValueByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxTaggedValueDAO.iterateUxTaggedValueByQuery(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same HQL as queryUxTaggedValue, but returns the query's iterator instead of a list, so the
	 * session must stay open while the caller walks it.
	 */
	public static java.util.Iterator iterateUxTaggedValueByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTaggedValue as UxTaggedValue");
		sb.append(" Where UxTaggedValue.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if(orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxTaggedValueByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTaggedValue as UxTaggedValue");
		sb.append(" Where UxTaggedValue.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if(orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias rule as in queryUxTaggedValue: the name must match the From clause alias.
			query.setLockMode("UxTaggedValue", lockMode);
			return query.iterate();
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; its constructor's state is all it has, and nothing is persisted
	 * until save is called.
	 */
	public static UxTaggedValue createUxTaggedValue() {
		return new UxTaggedValue();
	}
	
	/**
	 * Hands the object to the manager's saveObject; returns true on success and throws otherwise,
	 * so it never returns false.
	 */
	public static boolean save(UxTaggedValue uxTaggedValue) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxTaggedValue);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(UxTaggedValue uxTaggedValue) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxTaggedValue);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the object from its user story's taggedValues collection before deleting it, so the
	 * in-memory parent no longer holds the deleted child; a value with no user story is deleted
	 * directly.
	 */
	public static boolean deleteAndDissociate(UxTaggedValue uxTaggedValue)
			throws PersistentException {
		try {
			if(uxTaggedValue.getUserStory() != null) {
				uxTaggedValue.getUserStory().taggedValues.remove(uxTaggedValue);
			}
			return UxTaggedValueDAO.delete(uxTaggedValue);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session form: a failure in the delete itself is swallowed and reported as false, while a
	 * failure during dissociation still throws PersistentException.
	 */
	public static boolean deleteAndDissociate(UxTaggedValue uxTaggedValue, PersistentSession session)
			throws PersistentException {
		try {
			if(uxTaggedValue.getUserStory() != null) {
				uxTaggedValue.getUserStory().taggedValues.remove(uxTaggedValue);
			}
			try {
				session.delete(uxTaggedValue);
				return true;
			} catch(Exception e) {
			}
			return false;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the object's state from the database in the manager's current session, replacing
	 * changes held only in memory.
	 */
	public static boolean refresh(UxTaggedValue uxTaggedValue) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(uxTaggedValue);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session so that session no longer tracks later changes
	 * to it.
	 */
	public static boolean evict(UxTaggedValue uxTaggedValue) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(uxTaggedValue);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when that result is null or
	 * empty.
	 */
	public static UxTaggedValue loadUxTaggedValueByCriteria(UxTaggedValueCriteria uxTaggedValueCriteria) {
		UxTaggedValue[] uxTaggedValues = listUxTaggedValueByCriteria(uxTaggedValueCriteria);
		if(uxTaggedValues == null || uxTaggedValues.length == 0) {
			return null;
		}
		return uxTaggedValues[0];
	}
	
	/**
	 * Delegates entirely to the criteria object's own listUxTaggedValue.
	 */
	public static UxTaggedValue[] listUxTaggedValueByCriteria(UxTaggedValueCriteria uxTaggedValueCriteria) {
		return uxTaggedValueCriteria.listUxTaggedValue();
	}
}
