/*
 * Reads and writes ScModelElement rows through the persistent manager's session, and confines
 * every lookup to the default organization id from InstanceConfig. Most lookups come in pairs. The
 * overload without a session takes the manager's current session and delegates to the overload
 * that takes one, so a caller that already holds a session can pass it in and share its cache and
 * transaction. Lookups by id read the row and then blank out a row that belongs to another
 * organization, while the HQL queries write the organization test into their Where clause.
 * Failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Every member is static and the class keeps no state of its own.
 */
public class ScModelElementDAO {
	/**
	 * Session-less overloads like this one fetch the manager's current session and delegate. Any
	 * exception is printed and wrapped in a new PersistentException, so a PersistentException
	 * thrown by the delegate reaches the caller wrapped a second time.
	 */
	public static ScModelElement loadScModelElementByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScModelElementByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Delegates to the overload that uses Hibernate's get rather than load, so an id with no row
	 * yields null instead of a proxy.
	 */
	public static ScModelElement getScModelElementByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getScModelElementByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Same as the load above, but the row is read under the given lock mode.
	 */
	public static ScModelElement loadScModelElementByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScModelElementByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static ScModelElement getScModelElementByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getScModelElementByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Hibernate's load may hand back an uninitialized proxy without checking that the row exists.
	 * Reading orgId below initializes that proxy, so a missing id can surface here as an exception
	 * wrapped in PersistentException rather than as null.
	 */
	public static ScModelElement loadScModelElementByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			ScModelElement scModelElement = (ScModelElement) session.load(com.vp.vpserver.server.model.ScModelElement.class, Integer.valueOf(Id));
			// A row owned by any other organization is reported as null, the same as a missing
			// row. For example, with a default organization id of 1, a row whose orgId is 2 comes
			// back as null.
			if(scModelElement != null && scModelElement.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				scModelElement = null;
			}
			return scModelElement;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Hibernate's get returns null for an unknown id, so the null result covers both a missing row
	 * and the organization filter.
	 */
	public static ScModelElement getScModelElementByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			ScModelElement scModelElement = (ScModelElement) session.get(com.vp.vpserver.server.model.ScModelElement.class, Integer.valueOf(Id));
			if(scModelElement != null && scModelElement.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				scModelElement = null;
			}
			return scModelElement;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static ScModelElement loadScModelElementByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			ScModelElement scModelElement = (ScModelElement) session.load(com.vp.vpserver.server.model.ScModelElement.class, Integer.valueOf(Id), lockMode);
			if(scModelElement != null && scModelElement.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				scModelElement = null;
			}
			return scModelElement;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Same as the get above, with the row read under the given lock mode.
	 */
	public static ScModelElement getScModelElementByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			ScModelElement scModelElement = (ScModelElement) session.get(com.vp.vpserver.server.model.ScModelElement.class, Integer.valueOf(Id), lockMode);
			if(scModelElement != null && scModelElement.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				scModelElement = null;
			}
			return scModelElement;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * The condition and orderBy are raw HQL fragments; passing null for either leaves that clause
	 * out.
	 */
	public static List queryScModelElement(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryScModelElement(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static List queryScModelElement(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryScModelElement(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Returns the same rows as queryScModelElement, but as a typed array instead of a raw List.
	 */
	public static ScModelElement[] listScModelElementByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listScModelElementByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static ScModelElement[] listScModelElementByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listScModelElementByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static List queryScModelElement(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias ScModelElement is what conditions, ordering and setLockMode refer to. For
		// example, condition "ScModelElement.name = 'a'" with orderBy "ScModelElement.Id" gives
		// From ... as ScModelElement Where ScModelElement.orgId = <default id> And
		// ScModelElement.name = 'a' Order By ScModelElement.Id.
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.ScModelElement as ScModelElement");
		// The organization test is always present, so the caller's condition is joined to it with
		// And, without brackets. Any And or Or inside the condition therefore combines with this
		// test under HQL operator precedence.
		stringBuffer.append(" Where ScModelElement.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static List queryScModelElement(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.ScModelElement as ScModelElement");
		stringBuffer.append(" Where ScModelElement.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		Query query;
		try {
			query = session.createQuery(stringBuffer.toString());
			// The lock is applied to the alias named in the From clause, so renaming that alias
			// needs the same change here.
			query.setLockMode("ScModelElement", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Runs queryScModelElement and copies the result into a typed array; an empty result gives a
	 * zero-length array.
	 */
	public static ScModelElement[] listScModelElementByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List scModelElementList = queryScModelElement(session, condition, orderBy);
			return (ScModelElement[]) scModelElementList.toArray(new ScModelElement[scModelElementList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static ScModelElement[] listScModelElementByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List scModelElementList = queryScModelElement(session, condition, orderBy, lockMode);
			return (ScModelElement[]) scModelElementList.toArray(new ScModelElement[scModelElementList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static ScModelElement loadScModelElementByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScModelElementByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static ScModelElement loadScModelElementByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadScModelElementByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Lists every matching row and returns the first one in orderBy order, or null when nothing
	 * matches. Without orderBy, the first row is in whatever order the database returns.
	 */
	public static ScModelElement loadScModelElementByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		ScModelElement[] scModelElements = listScModelElementByQuery(session, condition, orderBy);
		if (scModelElements != null && scModelElements.length > 0)
			return scModelElements[0];
		else
			return null;
	}
	
	public static ScModelElement loadScModelElementByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		ScModelElement[] scModelElements = listScModelElementByQuery(session, condition, orderBy, lockMode);
		if (scModelElements != null && scModelElements.length > 0)
			return scModelElements[0];
		else
			return null;
	}
	
	public static Iterator iterateScModelElementByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateScModelElementByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static Iterator iterateScModelElementByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateScModelElementByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Hibernate's iterate fetches the matching ids first and loads each entity as the iterator
	 * reaches it, so the session must stay open while the iterator is in use.
	 */
	public static Iterator iterateScModelElementByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.ScModelElement as ScModelElement");
		stringBuffer.append(" Where ScModelElement.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(stringBuffer.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static Iterator iterateScModelElementByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer stringBuffer = new StringBuffer("From com.vp.vpserver.server.model.ScModelElement as ScModelElement");
		stringBuffer.append(" Where ScModelElement.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			stringBuffer.append(" And ").append(condition);
		if (orderBy != null)
			stringBuffer.append(" Order By ").append(orderBy);
		
		Query query;
		try {
			query = session.createQuery(stringBuffer.toString());
			query.setLockMode("ScModelElement", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Only constructs the object; nothing is stored until save is called.
	 */
	public static ScModelElement createScModelElement() {
		return new com.vp.vpserver.server.model.ScModelElement();
	}
	
	/**
	 * Returns true on success and throws on failure, so false is never returned; delete, refresh
	 * and evict follow the same pattern.
	 */
	public static boolean save(ScModelElement scModelElement) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(scModelElement);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static boolean delete(ScModelElement scModelElement) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(scModelElement);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Overwrites the object's state with its database row through the manager's current session.
	 */
	public static boolean refresh(ScModelElement scModelElement) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(scModelElement);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Removes the object from the current session's cache, so that session stops tracking later
	 * changes to it.
	 */
	public static boolean evict(ScModelElement scModelElement) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(scModelElement);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Returns the first element the criteria list, or null when the criteria match nothing.
	 */
	public static ScModelElement loadScModelElementByCriteria(ScModelElementCriteria scModelElementCriteria) {
		ScModelElement[] scModelElements = listScModelElementByCriteria(scModelElementCriteria);
		if(scModelElements == null || scModelElements.length == 0) {
			return null;
		}
		return scModelElements[0];
	}
	
	public static ScModelElement[] listScModelElementByCriteria(ScModelElementCriteria scModelElementCriteria) {
		return scModelElementCriteria.listScModelElement();
	}
}
