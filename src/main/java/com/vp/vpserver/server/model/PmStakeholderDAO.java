/*
 * Static data-access helpers for PmStakeholder rows, all scoped to the organization id returned by
 * InstanceConfig.getDefaultOrganizationId(). Overloads without a PersistentSession take the
 * current session from VPServerDesignPersistentManager and pass it to the overload that takes a
 * session, which does the work. ID lookups return null for a row owned by another organization.
 * Query methods put an orgId clause in front of the caller's HQL condition, and the list,
 * single-result and iterate methods all use that same query shape. Criteria methods hand off to a
 * PmStakeholderCriteria, and save, delete, refresh and evict act on one entity. Most methods print
 * a failure and rethrow it wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class PmStakeholderDAO {
	/**
	 * This is the wrapper pattern shared by the overloads that take no session. An exception from
	 * the inner call is already a PersistentException, but catch (Exception) catches it again. It
	 * is therefore printed twice and reaches the caller wrapped one level deeper.
	 */
	public static PmStakeholder loadPmStakeholderByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmStakeholderByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmStakeholder getPmStakeholderByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmStakeholderByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmStakeholder loadPmStakeholderByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmStakeholderByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmStakeholder getPmStakeholderByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmStakeholderByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads by primary key with session.load, then hides the object when its orgId differs from
	 * the default organization id. Such a row comes back as null, exactly like a missing row, so
	 * callers cannot tell the two cases apart. For example, with a default id of 1, a stakeholder
	 * stored under orgId 2 yields null. Reading getOrgId happens inside the try, so any exception
	 * it raises is also wrapped.
	 */
	public static PmStakeholder loadPmStakeholderByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmStakeholder obj = (PmStakeholder) session.load(PmStakeholder.class, Integer.valueOf(id));
			if(obj != null && obj.getOrgId() != InstanceConfig.getDefaultOrganizationId())
			{
				return null;
			}
			
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Applies the same organization check as the load variant but fetches with session.get. The
	 * two variants differ only in which session call obtains the object.
	 */
	public static PmStakeholder getPmStakeholderByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmStakeholder obj = (PmStakeholder) session.get(PmStakeholder.class, Integer.valueOf(id));
			if(obj != null && obj.getOrgId() != InstanceConfig.getDefaultOrganizationId())
			{
				return null;
			}
			
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The lockMode is passed straight to the session call. The organization check afterwards is
	 * the same as in the variants without a lock.
	 */
	public static PmStakeholder loadPmStakeholderByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmStakeholder obj = (PmStakeholder) session.load(PmStakeholder.class, Integer.valueOf(id), lockMode);
			if(obj != null && obj.getOrgId() != InstanceConfig.getDefaultOrganizationId())
			{
				return null;
			}
			
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * This is the get counterpart of the locking load above, with the same organization check
	 * applied after the fetch.
	 */
	public static PmStakeholder getPmStakeholderByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmStakeholder obj = (PmStakeholder) session.get(PmStakeholder.class, Integer.valueOf(id), lockMode);
			if(obj != null && obj.getOrgId() != InstanceConfig.getDefaultOrganizationId())
			{
				return null;
			}
			
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryPmStakeholder(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmStakeholder(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryPmStakeholder(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmStakeholder(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmStakeholder[] listPmStakeholderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmStakeholderByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmStakeholder[] listPmStakeholderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmStakeholderByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds HQL with the fixed alias PmStakeholder. For example, condition
	 * "PmStakeholder.projectId = 5" and orderBy "PmStakeholder.name" give "From
	 * com.vp.vpserver.server.model.PmStakeholder as PmStakeholder Where PmStakeholder.orgId =
	 * <default id> And PmStakeholder.projectId = 5 Order By PmStakeholder.name".
	 */
	public static List queryPmStakeholder(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmStakeholder as PmStakeholder");
		// The orgId clause comes first and the caller's condition is joined to it with And. A
		// condition that uses Or must therefore carry its own parentheses to stay inside the
		// organization filter. Both condition and orderBy must refer to the alias PmStakeholder.
		sb.append(" Where PmStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		// A null condition or orderBy simply leaves that part out. An empty string is not treated
		// like null: the keyword is still appended with nothing after it.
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

	public static List queryPmStakeholder(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmStakeholder as PmStakeholder");
		sb.append(" Where PmStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given here must match the "as PmStakeholder" alias in the HQL built above,
			// otherwise the lock request does not name the queried entity.
			query.setLockMode("PmStakeholder", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Runs the query and copies the list into a typed array sized to the result count. An empty
	 * result gives a zero-length array, not null.
	 */
	public static PmStakeholder[] listPmStakeholderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryPmStakeholder(session, condition, orderBy);
			return (PmStakeholder[]) list.toArray(new PmStakeholder[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same as above but with the locking query, so every returned row is requested with lockMode.
	 */
	public static PmStakeholder[] listPmStakeholderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryPmStakeholder(session, condition, orderBy, lockMode);
			return (PmStakeholder[]) list.toArray(new PmStakeholder[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmStakeholder loadPmStakeholderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmStakeholderByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmStakeholder loadPmStakeholderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmStakeholderByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first element of the full result list, so orderBy decides which row wins. All
	 * matching rows are still fetched first. When nothing matches, the result is null.
	 */
	public static PmStakeholder loadPmStakeholderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		PmStakeholder[] pmStakeholders = listPmStakeholderByQuery(session, condition, orderBy);
		if (pmStakeholders != null && pmStakeholders.length > 0)
			return pmStakeholders[0];
		else
			return null;
	}

	public static PmStakeholder loadPmStakeholderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		PmStakeholder[] pmStakeholders = listPmStakeholderByQuery(session, condition, orderBy, lockMode);
		if (pmStakeholders != null && pmStakeholders.length > 0)
			return pmStakeholders[0];
		else
			return null;
	}

	public static java.util.Iterator iteratePmStakeholderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmStakeholderByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iteratePmStakeholderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmStakeholderByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses the same HQL as queryPmStakeholder but returns query.iterate(). That iterator loads
	 * entities through the session as the caller advances, so it should be consumed while the
	 * session is still open.
	 */
	public static java.util.Iterator iteratePmStakeholderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmStakeholder as PmStakeholder");
		sb.append(" Where PmStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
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

	/**
	 * Locking form of the iterator query; the alias passed to setLockMode must match the one in
	 * the HQL.
	 */
	public static java.util.Iterator iteratePmStakeholderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmStakeholder as PmStakeholder");
		sb.append(" Where PmStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("PmStakeholder", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns a new instance that is not yet persisted; nothing is written until save is called.
	 */
	public static PmStakeholder createPmStakeholder() {
		return new com.vp.vpserver.server.model.PmStakeholder();
	}

	/**
	 * Returns true on success and throws on failure. Save, delete, refresh and evict never return
	 * false, so the boolean carries no information beyond the absence of an exception.
	 */
	public static boolean save(PmStakeholder pmStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(pmStakeholder);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(PmStakeholder pmStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(pmStakeholder);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Works on whatever session the manager currently returns, so the object is refreshed within
	 * that session rather than one the caller may hold.
	 */
	public static boolean refresh(PmStakeholder pmStakeholder) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(pmStakeholder);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the object from the current session, so that session no longer tracks later changes
	 * to it.
	 */
	public static boolean evict(PmStakeholder pmStakeholder) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(pmStakeholder);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Unlike the other lookups, the criteria methods neither catch nor wrap exceptions and do not
	 * declare PersistentException. This one returns the first row of the criteria's list, or null
	 * when that list is empty.
	 */
	public static PmStakeholder loadPmStakeholderByCriteria(PmStakeholderCriteria pmStakeholderCriteria) {
		PmStakeholder[] pmStakeholders = listPmStakeholderByCriteria(pmStakeholderCriteria);
		if(pmStakeholders == null || pmStakeholders.length == 0) {
			return null;
		}
		return pmStakeholders[0];
	}

	/**
	 * A null criteria argument throws NullPointerException here.
	 */
	public static PmStakeholder[] listPmStakeholderByCriteria(PmStakeholderCriteria pmStakeholderCriteria) {
		return pmStakeholderCriteria.listPmStakeholder();
	}
}
