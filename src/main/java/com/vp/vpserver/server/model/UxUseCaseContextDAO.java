/*
 * Static data-access functions for UxUseCaseContext records: fetch by id, query by HQL condition
 * into a List, array, single object or Iterator, and create, save, delete, refresh or evict. Each
 * overload without a PersistentSession gets the current session from
 * VPServerDesignPersistentManager.instance() and delegates to the matching session overload. Reads
 * are confined to InstanceConfig.getDefaultOrganizationId(): id lookups discard a result whose
 * orgId differs, and HQL queries start with an orgId equality clause. Failures are printed and
 * rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxUseCaseContextDAO {
	/**
	 * If the session overload throws a PersistentException, it is caught here, its stack trace is
	 * printed a second time, and it is wrapped in a new PersistentException, so the original error
	 * sits two causes deep. The same pattern holds for every session-less overload below.
	 */
	public static UxUseCaseContext loadUxUseCaseContextByORMID(int id) throws PersistentException {
		try {
			return loadUxUseCaseContextByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseContext getUxUseCaseContextByORMID(int id) throws PersistentException {
		try {
			return getUxUseCaseContextByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseContext loadUxUseCaseContextByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			return loadUxUseCaseContextByORMID(VPServerDesignPersistentManager.instance().getSession(), id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseContext getUxUseCaseContextByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			return getUxUseCaseContextByORMID(VPServerDesignPersistentManager.instance().getSession(), id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches through session.load and returns the object only if its orgId equals the default
	 * organization id, otherwise null, so a record of another organization looks absent. Reading
	 * getOrgId touches the loaded object's state, and any exception raised there is wrapped as
	 * PersistentException.
	 */
	public static UxUseCaseContext loadUxUseCaseContextByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxUseCaseContext result = (UxUseCaseContext) session.load(UxUseCaseContext.class, Integer.valueOf(id));
			if (result != null && result.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return result;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * session.get yields null for an absent row, and the short-circuit then skips the orgId check
	 * and returns null. Example: with default organization 1, a row with id 7 and orgId 2 returns
	 * null, the same as a missing id 7.
	 */
	public static UxUseCaseContext getUxUseCaseContextByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			UxUseCaseContext result = (UxUseCaseContext) session.get(UxUseCaseContext.class, Integer.valueOf(id));
			if (result != null && result.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return result;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same organization filter as above; lockMode is passed unchanged to session.load.
	 */
	public static UxUseCaseContext loadUxUseCaseContextByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxUseCaseContext result = (UxUseCaseContext) session.load(UxUseCaseContext.class, Integer.valueOf(id), lockMode);
			if (result != null && result.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return result;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseContext getUxUseCaseContextByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			UxUseCaseContext result = (UxUseCaseContext) session.get(UxUseCaseContext.class, Integer.valueOf(id), lockMode);
			if (result != null && result.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return result;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxUseCaseContext(String condition, String orderBy) throws PersistentException {
		try {
			return queryUxUseCaseContext(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxUseCaseContext(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return queryUxUseCaseContext(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseContext[] listUxUseCaseContextByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return listUxUseCaseContextByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseContext[] listUxUseCaseContextByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return listUxUseCaseContextByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL text, then runs it. condition and orderBy are inserted unchanged and may refer to
	 * the alias UxUseCaseContext; null omits either clause. Example with default organization 3,
	 * condition "UxUseCaseContext.useCaseName = 'x'" and orderBy "UxUseCaseContext.Id": From
	 * com.vp.vpserver.server.model.UxUseCaseContext as UxUseCaseContext Where
	 * UxUseCaseContext.orgId = 3 And UxUseCaseContext.useCaseName = 'x' Order By
	 * UxUseCaseContext.Id. Only createQuery and list sit inside the try, so an exception while
	 * building the text propagates unwrapped.
	 */
	public static List queryUxUseCaseContext(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUseCaseContext as UxUseCaseContext");
		sb.append(" Where UxUseCaseContext.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is attached by alias name, so the string "UxUseCaseContext" here must stay
	 * equal to the alias after "as" in the query text, or it stops matching.
	 */
	public static List queryUxUseCaseContext(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUseCaseContext as UxUseCaseContext");
		sb.append(" Where UxUseCaseContext.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UxUseCaseContext", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Converts the query result to a typed array sized to the list; no match gives an empty array,
	 * not null.
	 */
	public static UxUseCaseContext[] listUxUseCaseContextByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryUxUseCaseContext(session, condition, orderBy);
			return (UxUseCaseContext[]) list.toArray(new UxUseCaseContext[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseContext[] listUxUseCaseContextByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryUxUseCaseContext(session, condition, orderBy, lockMode);
			return (UxUseCaseContext[]) list.toArray(new UxUseCaseContext[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseContext loadUxUseCaseContextByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return loadUxUseCaseContextByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseContext loadUxUseCaseContextByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return loadUxUseCaseContextByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row or null when none match; which row comes first depends on orderBy, and
	 * with a null orderBy on whatever order the database returns. There is no try here because
	 * listUxUseCaseContextByQuery already converts exceptions to PersistentException.
	 */
	public static UxUseCaseContext loadUxUseCaseContextByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxUseCaseContext[] uxUseCaseContexts = listUxUseCaseContextByQuery(session, condition, orderBy);
		if (uxUseCaseContexts != null && uxUseCaseContexts.length > 0)
			return uxUseCaseContexts[0];
		else
			return null;
	}
	
	public static UxUseCaseContext loadUxUseCaseContextByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxUseCaseContext[] uxUseCaseContexts = listUxUseCaseContextByQuery(session, condition, orderBy, lockMode);
		if (uxUseCaseContexts != null && uxUseCaseContexts.length > 0)
			return uxUseCaseContexts[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateUxUseCaseContextByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return iterateUxUseCaseContextByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUseCaseContextByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return iterateUxUseCaseContextByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same HQL as queryUxUseCaseContext, but run with Query.iterate, which returns results lazily,
	 * so the session must remain open while the Iterator is consumed.
	 */
	public static java.util.Iterator iterateUxUseCaseContextByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUseCaseContext as UxUseCaseContext");
		sb.append(" Where UxUseCaseContext.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUseCaseContextByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUseCaseContext as UxUseCaseContext");
		sb.append(" Where UxUseCaseContext.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UxUseCaseContext", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new instance whose orgId is already the default organization id from its
	 * constructor; nothing is written until save.
	 */
	public static UxUseCaseContext createUxUseCaseContext() {
		return new UxUseCaseContext();
	}
	
	/**
	 * Hands the object to VPServerDesignPersistentManager and returns true on success; any failure
	 * surfaces as PersistentException, never as false. delete below follows the same contract.
	 */
	public static boolean save(UxUseCaseContext uxUseCaseContext) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxUseCaseContext);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(UxUseCaseContext uxUseCaseContext) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxUseCaseContext);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the object's state from the database through the manager's current session,
	 * overwriting unsaved in-memory changes.
	 */
	public static boolean refresh(UxUseCaseContext uxUseCaseContext) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(uxUseCaseContext);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so later changes to it are not written on
	 * flush unless it is reattached or saved again.
	 */
	public static boolean evict(UxUseCaseContext uxUseCaseContext) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(uxUseCaseContext);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of listUxUseCaseContextByCriteria, or null when it is empty; the
	 * criteria already carries the default-organization restriction from its constructor. Unlike
	 * the other methods, neither this nor listUxUseCaseContextByCriteria wraps exceptions.
	 */
	public static UxUseCaseContext loadUxUseCaseContextByCriteria(UxUseCaseContextCriteria uxUseCaseContextCriteria) {
		UxUseCaseContext[] uxUseCaseContexts = listUxUseCaseContextByCriteria(uxUseCaseContextCriteria);
		if(uxUseCaseContexts == null || uxUseCaseContexts.length == 0) {
			return null;
		}
		return uxUseCaseContexts[0];
	}
	
	public static UxUseCaseContext[] listUxUseCaseContextByCriteria(UxUseCaseContextCriteria uxUseCaseContextCriteria) {
		return uxUseCaseContextCriteria.listUxUseCaseContext();
	}
}
