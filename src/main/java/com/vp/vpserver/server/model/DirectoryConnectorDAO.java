/*
 * Static data-access helpers for DirectoryConnector that keep ID lookups and HQL queries inside
 * the default organization from InstanceConfig. Each operation has an overload that takes an
 * explicit PersistentSession and does the work. A second overload gets the current session from
 * VPServerDesignPersistentManager and delegates to the first. ID lookups check the organization in
 * Java after fetching, while the query methods write the organization test into the HQL text.
 * Failures are printed and rethrown as PersistentException, and the single-object loaders build on
 * the list methods by taking the first element.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class DirectoryConnectorDAO {
	/**
	 * Session-less overload that gets the manager's current session and delegates. Any failure,
	 * including a PersistentException thrown by the delegate, is printed and wrapped in a new
	 * PersistentException.
	 */
	public static DirectoryConnector loadDirectoryConnectorByORMID(int ix) throws PersistentException {
		try {
			return loadDirectoryConnectorByORMID(VPServerDesignPersistentManager.instance().getSession(), ix);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static DirectoryConnector getDirectoryConnectorByORMID(int ix) throws PersistentException {
		try {
			return getDirectoryConnectorByORMID(VPServerDesignPersistentManager.instance().getSession(), ix);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Lock-mode variant of the same delegation; the lock mode is passed through unchanged.
	 */
	public static DirectoryConnector loadDirectoryConnectorByORMID(int ix, LockMode lockMode) throws PersistentException {
		try {
			return loadDirectoryConnectorByORMID(VPServerDesignPersistentManager.instance().getSession(), ix, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static DirectoryConnector getDirectoryConnectorByORMID(int ix, LockMode lockMode) throws PersistentException {
		try {
			return getDirectoryConnectorByORMID(VPServerDesignPersistentManager.instance().getSession(), ix, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static DirectoryConnector loadDirectoryConnectorByORMID(PersistentSession session, int ix) throws PersistentException {
		try {
			DirectoryConnector d = (DirectoryConnector) session.load(DirectoryConnector.class, Integer.valueOf(ix));
			// A row that exists but belongs to another organization is treated as missing: the if
			// falls through and the method returns null. Example: with default org 1, a connector
			// with id 5 and orgId 2 yields null, while one with orgId 1 is returned.
			if (d == null || d.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return d;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
		// Reached only when a row was found for another organization.
		return null;
	}
	
	public static DirectoryConnector getDirectoryConnectorByORMID(PersistentSession session, int ix) throws PersistentException {
		try {
			// Uses session.get instead of load; the organization check that follows is the same as
			// in the load variants.
			DirectoryConnector d = (DirectoryConnector) session.get(DirectoryConnector.class, Integer.valueOf(ix));
			if (d == null || d.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return d;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
		return null;
	}
	
	public static DirectoryConnector loadDirectoryConnectorByORMID(PersistentSession session, int ix, LockMode lockMode) throws PersistentException {
		try {
			DirectoryConnector d = (DirectoryConnector) session.load(DirectoryConnector.class, Integer.valueOf(ix), lockMode);
			if (d == null || d.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return d;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
		return null;
	}
	
	public static DirectoryConnector getDirectoryConnectorByORMID(PersistentSession session, int ix, LockMode lockMode) throws PersistentException {
		try {
			// Same organization filter as the other ID lookups; the lock mode only changes how the
			// row is fetched.
			DirectoryConnector d = (DirectoryConnector) session.get(DirectoryConnector.class, Integer.valueOf(ix), lockMode);
			if (d == null || d.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return d;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
		return null;
	}
	
	/**
	 * Session-less query overloads still apply the organization filter, because they delegate to
	 * the session versions below.
	 */
	public static java.util.List queryDirectoryConnector(String condition, String orderBy) throws PersistentException {
		try {
			return queryDirectoryConnector(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.List queryDirectoryConnector(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return queryDirectoryConnector(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Array form of queryDirectoryConnector, run against the current session.
	 */
	public static DirectoryConnector[] listDirectoryConnectorByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return listDirectoryConnectorByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static DirectoryConnector[] listDirectoryConnectorByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return listDirectoryConnectorByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.List queryDirectoryConnector(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias DirectoryConnector is the name callers must use in condition and orderBy. It
		// is also the name that setLockMode refers to in the lock-mode variants.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.DirectoryConnector as DirectoryConnector");
		// The organization filter comes first so the caller's condition is ANDed onto it. Example:
		// default org 1, condition "DirectoryConnector.configure = true" and orderBy
		// "DirectoryConnector.lastSync" produce From
		// com.vp.vpserver.server.model.DirectoryConnector as DirectoryConnector Where
		// DirectoryConnector.orgId = 1 And DirectoryConnector.configure = true Order By
		// DirectoryConnector.lastSync.
		sb.append(" Where DirectoryConnector.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A null condition or orderBy leaves that clause out. Otherwise the text is inserted
		// verbatim into the HQL.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Returns the query's result list; no matches give an empty list.
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.List queryDirectoryConnector(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.DirectoryConnector as DirectoryConnector");
		sb.append(" Where DirectoryConnector.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The first argument must equal the alias in the From clause above, so renaming one
			// without the other breaks the lock.
			query.setLockMode("DirectoryConnector", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static DirectoryConnector[] listDirectoryConnectorByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			// Runs the list query and copies the result into a typed array of the same length.
			java.util.List list = queryDirectoryConnector(session, condition, orderBy);
			return (DirectoryConnector[]) list.toArray(new DirectoryConnector[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static DirectoryConnector[] listDirectoryConnectorByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryDirectoryConnector(session, condition, orderBy, lockMode);
			return (DirectoryConnector[]) list.toArray(new DirectoryConnector[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static DirectoryConnector loadDirectoryConnectorByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return loadDirectoryConnectorByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static DirectoryConnector loadDirectoryConnectorByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return loadDirectoryConnectorByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static DirectoryConnector loadDirectoryConnectorByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		DirectoryConnector[] directoryConnectors = listDirectoryConnectorByQuery(session, condition, orderBy);
		// Returns the first row in orderBy order, or null when nothing matched; any further rows
		// are fetched and then ignored.
		if (directoryConnectors != null && directoryConnectors.length > 0)
			return directoryConnectors[0];
		else
			return null;
	}
	
	public static DirectoryConnector loadDirectoryConnectorByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		DirectoryConnector[] directoryConnectors = listDirectoryConnectorByQuery(session, condition, orderBy, lockMode);
		if (directoryConnectors != null && directoryConnectors.length > 0)
			return directoryConnectors[0];
		else
			return null;
	}
	
	/**
	 * Iterator form, run against the current session.
	 */
	public static java.util.Iterator iterateDirectoryConnectorByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return iterateDirectoryConnectorByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.Iterator iterateDirectoryConnectorByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return iterateDirectoryConnectorByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.Iterator iterateDirectoryConnectorByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.DirectoryConnector as DirectoryConnector");
		sb.append(" Where DirectoryConnector.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Returns an Iterator instead of a List. The organization filter and clauses are built
			// exactly as in queryDirectoryConnector.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static java.util.Iterator iterateDirectoryConnectorByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.DirectoryConnector as DirectoryConnector");
		sb.append(" Where DirectoryConnector.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias requirement as in the list variant.
			query.setLockMode("DirectoryConnector", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static DirectoryConnector createDirectoryConnector() {
		// Only calls the constructor; this method does not touch the session.
		return new DirectoryConnector();
	}
	
	/**
	 * Returns true on success and throws otherwise, so callers never see false. The object's orgId
	 * is not checked here, unlike in the ID lookups.
	 */
	public static boolean save(DirectoryConnector directoryConnector) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(directoryConnector);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static boolean delete(DirectoryConnector directoryConnector) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(directoryConnector);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Reloads the object's state from the database into the current session's copy, overwriting
	 * unsaved changes.
	 */
	public static boolean refresh(DirectoryConnector directoryConnector) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(directoryConnector);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	public static boolean evict(DirectoryConnector directoryConnector) throws PersistentException {
		try {
			// Detaches the object from the current session, so later changes to it are no longer
			// tracked unless it is reattached.
			VPServerDesignPersistentManager.instance().getSession().evict(directoryConnector);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * The criteria object carries its own orgId filter from construction. This method returns the
	 * first listed row, or null when the array is empty.
	 */
	public static DirectoryConnector loadDirectoryConnectorByCriteria(DirectoryConnectorCriteria directoryConnectorCriteria) {
		DirectoryConnector[] directoryConnectors = listDirectoryConnectorByCriteria(directoryConnectorCriteria);
		if (directoryConnectors == null || directoryConnectors.length == 0) {
			return null;
		}
		return directoryConnectors[0];
	}
	
	public static DirectoryConnector[] listDirectoryConnectorByCriteria(DirectoryConnectorCriteria directoryConnectorCriteria) {
		return directoryConnectorCriteria.listDirectoryConnector();
	}
}
