package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * This class manages access to and persistence of UxTaggedValueEnumValue objects.
 * 
 */
public class UxTaggedValueEnumValueDAO {

	/**
	 * Loads an object from the datastore according to the specified identity. Returns null if the object belongs to another
	 * organization.
	 */
	public static UxTaggedValueEnumValue loadUxTaggedValueEnumValueByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxTaggedValueEnumValueByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Gets an object from the datastore according to the specified identity. Returns null if the object is not found or belongs to
	 * another organization.
	 */
	public static UxTaggedValueEnumValue getUxTaggedValueEnumValueByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxTaggedValueEnumValueByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads an object from the datastore according to the specified identity. Returns null if the object belongs to another
	 * organization.
	 */
	public static UxTaggedValueEnumValue loadUxTaggedValueEnumValueByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxTaggedValueEnumValueByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Gets an object from the datastore according to the specified identity. Returns null if the object is not found or belongs to
	 * another organization.
	 */
	public static UxTaggedValueEnumValue getUxTaggedValueEnumValueByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxTaggedValueEnumValueByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads an object from the datastore according to the specified identity. Returns null if the object belongs to another
	 * organization.
	 */
	public static UxTaggedValueEnumValue loadUxTaggedValueEnumValueByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			UxTaggedValueEnumValue uxTaggedValueEnumValue = (UxTaggedValueEnumValue) session.load(UxTaggedValueEnumValue.class, Integer
					.valueOf(Id));
			// session.load may hand back an uninitialized proxy, so reading getOrgId here can hit
			// the datastore, and a missing row surfaces as an exception wrapped in
			// PersistentException rather than as null.
			if (uxTaggedValueEnumValue == null || uxTaggedValueEnumValue.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return uxTaggedValueEnumValue;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Gets an object from the datastore according to the specified identity. Returns null if the object is not found or belongs to
	 * another organization.
	 */
	public static UxTaggedValueEnumValue getUxTaggedValueEnumValueByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			UxTaggedValueEnumValue uxTaggedValueEnumValue = (UxTaggedValueEnumValue) session.get(UxTaggedValueEnumValue.class, Integer
					.valueOf(Id));
			// session.get returns null for a missing row, and that null passes straight through;
			// an object whose orgId differs from the default organization is also reported as
			// null, so callers cannot tell "absent" from "belongs elsewhere".
			if (uxTaggedValueEnumValue == null || uxTaggedValueEnumValue.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return uxTaggedValueEnumValue;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads an object from the datastore according to the specified identity. Returns null if the object belongs to another
	 * organization.
	 */
	public static UxTaggedValueEnumValue loadUxTaggedValueEnumValueByORMID(PersistentSession session, int Id, LockMode lockMode)
			throws PersistentException {
		try {
			UxTaggedValueEnumValue uxTaggedValueEnumValue = (UxTaggedValueEnumValue) session.load(UxTaggedValueEnumValue.class, Integer
					.valueOf(Id), lockMode);
			// Same organization check as the lockless load; the lock is requested before the orgId
			// is compared, so a row of another organization may already be locked when null is
			// returned.
			if (uxTaggedValueEnumValue == null || uxTaggedValueEnumValue.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return uxTaggedValueEnumValue;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Gets an object from the datastore according to the specified identity. Returns null if the object is not found or belongs to
	 * another organization.
	 */
	public static UxTaggedValueEnumValue getUxTaggedValueEnumValueByORMID(PersistentSession session, int Id, LockMode lockMode)
			throws PersistentException {
		try {
			UxTaggedValueEnumValue uxTaggedValueEnumValue = (UxTaggedValueEnumValue) session.get(UxTaggedValueEnumValue.class, Integer
					.valueOf(Id), lockMode);
			// Same organization check as the lockless get; the lock may already be held on a row
			// that is then hidden by returning null.
			if (uxTaggedValueEnumValue == null || uxTaggedValueEnumValue.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return uxTaggedValueEnumValue;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Lists objects of the current organization from the datastore according to the specified condition.
	 */
	public static List queryUxTaggedValueEnumValue(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxTaggedValueEnumValue(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Lists objects of the current organization from the datastore with the given lock mode according to the specified condition.
	 */
	public static List queryUxTaggedValueEnumValue(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxTaggedValueEnumValue(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Lists objects from the datastore according to the specified condition.
	 */
	public static UxTaggedValueEnumValue[] listUxTaggedValueEnumValueByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxTaggedValueEnumValueByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Lists objects from the datastore with the given lock mode according to the specified condition.
	 */
	public static UxTaggedValueEnumValue[] listUxTaggedValueEnumValueByQuery(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxTaggedValueEnumValueByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Lists objects of the current organization from the datastore according to the specified condition.
	 */
	public static List queryUxTaggedValueEnumValue(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTaggedValueEnumValue as UxTaggedValueEnumValue");
		// The organization filter is always the first term, so no condition passed in can drop it;
		// the caller's condition is joined with And and must be a valid HQL fragment using the
		// alias UxTaggedValueEnumValue.
		sb.append(" Where UxTaggedValueEnumValue.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// Condition and orderBy are pasted into the HQL text as given, not bound as parameters;
		// null skips the clause. For example, condition "UxTaggedValueEnumValue.value = 'A'" with
		// orderBy "UxTaggedValueEnumValue.enumTypeListIndex" gives "... Where
		// UxTaggedValueEnumValue.orgId = <id> And UxTaggedValueEnumValue.value = 'A' Order By
		// UxTaggedValueEnumValue.enumTypeListIndex".
		if (condition != null)
			sb.append(" And ").append(condition);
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
	 * Lists objects of the current organization from the datastore with the given lock mode according to the specified condition.
	 */
	public static List queryUxTaggedValueEnumValue(PersistentSession session, String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTaggedValueEnumValue as UxTaggedValueEnumValue");
		sb.append(" Where UxTaggedValueEnumValue.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias passed here must match the "as UxTaggedValueEnumValue" in the From clause,
			// or the lock mode is not applied to the selected rows.
			query.setLockMode("UxTaggedValueEnumValue", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Lists objects from the datastore according to the specified condition.
	 */
	public static UxTaggedValueEnumValue[] listUxTaggedValueEnumValueByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		try {
			List uxTaggedValueEnumValueList = queryUxTaggedValueEnumValue(session, condition, orderBy);
			// toArray with an array sized to the list gives a typed array of the same length; an
			// empty result yields an empty array, never null.
			return (UxTaggedValueEnumValue[]) uxTaggedValueEnumValueList.toArray(new UxTaggedValueEnumValue[uxTaggedValueEnumValueList
					.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Lists objects from the datastore with the given lock mode according to the specified condition.
	 */
	public static UxTaggedValueEnumValue[] listUxTaggedValueEnumValueByQuery(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			List uxTaggedValueEnumValueList = queryUxTaggedValueEnumValue(session, condition, orderBy, lockMode);
			return (UxTaggedValueEnumValue[]) uxTaggedValueEnumValueList.toArray(new UxTaggedValueEnumValue[uxTaggedValueEnumValueList
					.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads the first object matching the specified condition, or null if there is none.
	 */
	public static UxTaggedValueEnumValue loadUxTaggedValueEnumValueByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxTaggedValueEnumValueByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads the first object matching the specified condition, or null if there is none.
	 */
	public static UxTaggedValueEnumValue loadUxTaggedValueEnumValueByQuery(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxTaggedValueEnumValueByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads the first object matching the specified condition, or null if there is none.
	 */
	public static UxTaggedValueEnumValue loadUxTaggedValueEnumValueByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		UxTaggedValueEnumValue[] uxTaggedValueEnumValues = listUxTaggedValueEnumValueByQuery(session, condition, orderBy);
		// The null test is defensive, since the list methods return an array or throw; "first"
		// follows orderBy, and without orderBy the choice of row is left to the datastore.
		if (uxTaggedValueEnumValues != null && uxTaggedValueEnumValues.length > 0)
			return uxTaggedValueEnumValues[0];
		else
			return null;
	}

	/**
	 * Loads the first object matching the specified condition, or null if there is none.
	 */
	public static UxTaggedValueEnumValue loadUxTaggedValueEnumValueByQuery(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		UxTaggedValueEnumValue[] uxTaggedValueEnumValues = listUxTaggedValueEnumValueByQuery(session, condition, orderBy, lockMode);
		// Same as the lockless variant, except that every matching row is locked, not just the
		// returned first one.
		if (uxTaggedValueEnumValues != null && uxTaggedValueEnumValues.length > 0)
			return uxTaggedValueEnumValues[0];
		else
			return null;
	}

	/**
	 * Iterate objects from the datastore according to the specified condition.
	 */
	public static java.util.Iterator iterateUxTaggedValueEnumValueByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxTaggedValueEnumValueByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Iterate objects from the datastore with the given lock mode according to the specified condition.
	 */
	public static java.util.Iterator iterateUxTaggedValueEnumValueByQuery(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxTaggedValueEnumValueByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Iterate objects from the datastore according to the specified condition.
	 */
	public static java.util.Iterator iterateUxTaggedValueEnumValueByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTaggedValueEnumValue as UxTaggedValueEnumValue");
		// Iteration applies the same organization filter and string concatenation as the list
		// queries, so the same HQL rules hold for condition and orderBy.
		sb.append(" Where UxTaggedValueEnumValue.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// query.iterate returns an iterator bound to this session, so it should be consumed
			// before the session is closed.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Iterate objects from the datastore with the given lock mode according to the specified condition.
	 */
	public static java.util.Iterator iterateUxTaggedValueEnumValueByQuery(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxTaggedValueEnumValue as UxTaggedValueEnumValue");
		sb.append(" Where UxTaggedValueEnumValue.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias must match the From clause here too, or the lock mode has no effect.
			query.setLockMode("UxTaggedValueEnumValue", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Creates a new, not yet saved instance of UxTaggedValueEnumValue.
	 * 
	 */
	public static UxTaggedValueEnumValue createUxTaggedValueEnumValue() {
		return new UxTaggedValueEnumValue();
	}

	/**
	 * saves the specified UxTaggedValueEnumValue object in the datastore.
	 */
	public static boolean save(UxTaggedValueEnumValue uxTaggedValueEnumValue) throws PersistentException {
		try {
			// The result is true on success and failures throw, so the boolean never carries
			// false.
			VPServerDesignPersistentManager.instance().saveObject(uxTaggedValueEnumValue);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Deletes the specified UxTaggedValueEnumValue from the datastore.
	 */
	public static boolean delete(UxTaggedValueEnumValue uxTaggedValueEnumValue) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxTaggedValueEnumValue);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Use this method to reload object from datastore.
	 * 
	 */
	public static boolean refresh(UxTaggedValueEnumValue uxTaggedValueEnumValue) throws PersistentException {
		try {
			// refresh overwrites the object's in-memory state with the datastore row and discards
			// any unsaved changes.
			VPServerDesignPersistentManager.instance().getSession().refresh(uxTaggedValueEnumValue);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * detaches an object from the PersistentSession.
	 */
	public static boolean evict(UxTaggedValueEnumValue uxTaggedValueEnumValue) throws PersistentException {
		try {
			// After eviction, changes to the object are no longer tracked by the session and are
			// not flushed.
			VPServerDesignPersistentManager.instance().getSession().evict(uxTaggedValueEnumValue);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first element of the criteria's result list, or null when it is empty; unlike
	 * the query methods this does not wrap failures in PersistentException.
	 */
	public static UxTaggedValueEnumValue loadUxTaggedValueEnumValueByCriteria(UxTaggedValueEnumValueCriteria uxTaggedValueEnumValueCriteria) {
		UxTaggedValueEnumValue[] uxTaggedValueEnumValues = listUxTaggedValueEnumValueByCriteria(uxTaggedValueEnumValueCriteria);
		if (uxTaggedValueEnumValues == null || uxTaggedValueEnumValues.length == 0) {
			return null;
		}
		return uxTaggedValueEnumValues[0];
	}

	public static UxTaggedValueEnumValue[] listUxTaggedValueEnumValueByCriteria(UxTaggedValueEnumValueCriteria uxTaggedValueEnumValueCriteria) {
		// A null criteria argument throws NullPointerException here.
		return uxTaggedValueEnumValueCriteria.listUxTaggedValueEnumValue();
	}
}
