/*
 * Static data-access helpers for UxDependentModel records, all limited to the organization
 * returned by InstanceConfig.getDefaultOrganizationId(). Each operation has one overload that
 * fetches the current session from VPServerDesignPersistentManager and another that takes an
 * explicit PersistentSession, and the first delegates to the second. Lock-mode variants mirror the
 * plain ones. ID lookups hide entities from other organizations by returning null. The query,
 * list, load-by-query and iterate methods build HQL that always starts with an orgId restriction,
 * then add the caller's condition and ordering. Failures are printed and rethrown wrapped in
 * PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxDependentModelDAO {
	/**
	 * Session-less overload: it takes the manager's current session and delegates to the overload
	 * that takes a session. Every session-less method below has this same delegate-and-wrap shape.
	 */
	public static UxDependentModel loadUxDependentModelByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxDependentModelByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			// A PersistentException thrown by the delegate is also caught here, so callers can
			// receive it wrapped a second time.
			throw new PersistentException(e);
		}
	}
	
	public static UxDependentModel getUxDependentModelByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxDependentModelByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxDependentModel loadUxDependentModelByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxDependentModelByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxDependentModel getUxDependentModelByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxDependentModelByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses session.load, which in Hibernate may return an uninitialized proxy instead of null.
	 * Calling getOrgId on that proxy forces it to load, so a missing row raises an exception,
	 * which the catch wraps, rather than returning null.
	 */
	public static UxDependentModel loadUxDependentModelByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			UxDependentModel entity = (UxDependentModel) session.load(com.vp.vpserver.server.model.UxDependentModel.class, Integer.valueOf(Id));
			// A row from another organization is reported as null. For example, with a default
			// organization of 1, an entity whose orgId is 2 yields null.
			if (entity != null && entity.getOrgId() != InstanceConfig.getDefaultOrganizationId()) return null;
			return entity;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxDependentModel getUxDependentModelByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// session.get returns null for an unknown id, so here null means either that no row
			// exists or that the row belongs to another organization.
			UxDependentModel entity = (UxDependentModel) session.get(com.vp.vpserver.server.model.UxDependentModel.class, Integer.valueOf(Id));
			if (entity != null && entity.getOrgId() != InstanceConfig.getDefaultOrganizationId()) return null;
			return entity;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxDependentModel loadUxDependentModelByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock is requested while the entity is read, before the organization check, so a
			// row from another organization may be locked even though null is returned.
			UxDependentModel entity = (UxDependentModel) session.load(com.vp.vpserver.server.model.UxDependentModel.class, Integer.valueOf(Id), lockMode);
			if (entity != null && entity.getOrgId() != InstanceConfig.getDefaultOrganizationId()) return null;
			return entity;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxDependentModel getUxDependentModelByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// Same as the load-with-lock variant, but through session.get, so a missing id gives
			// null rather than an exception.
			UxDependentModel entity = (UxDependentModel) session.get(com.vp.vpserver.server.model.UxDependentModel.class, Integer.valueOf(Id), lockMode);
			if (entity != null && entity.getOrgId() != InstanceConfig.getDefaultOrganizationId()) return null;
			return entity;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The returned raw List holds UxDependentModel instances, because the HQL selects only that
	 * entity.
	 */
	public static List queryUxDependentModel(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxDependentModel(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxDependentModel(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxDependentModel(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxDependentModel[] listUxDependentModelByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxDependentModelByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxDependentModel[] listUxDependentModelByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxDependentModelByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL of the form From ... Where orgId = default [And condition] [Order By orderBy],
	 * leaving out a clause when its argument is null. For example, condition "modelId = 'a'" and
	 * orderBy "Id" with default organization 1 give "... Where UxDependentModel.orgId = 1 And
	 * modelId = 'a' Order By Id".
	 */
	public static List queryUxDependentModel(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias UxDependentModel declared here is the name that condition and orderBy text can
		// use to qualify properties. The lock-mode overloads also refer to it in setLockMode.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxDependentModel as UxDependentModel");
		sb.append(" Where UxDependentModel.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is appended as given, without parentheses, so HQL precedence applies. A
		// condition "a Or b" yields "orgId = N And a Or b", where And binds before Or.
		if (condition != null) sb.append(" And ").append(condition);
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// list() runs the query at once and loads every matching row into memory.
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxDependentModel(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxDependentModel as UxDependentModel");
		sb.append(" Where UxDependentModel.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) sb.append(" And ").append(condition);
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// This name must match the alias declared in the From clause, or the lock mode is not
			// tied to the selected entity.
			query.setLockMode("UxDependentModel", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxDependentModel[] listUxDependentModelByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List uxDependentModelList = queryUxDependentModel(session, condition, orderBy);
			// The array is sized to the list, so an empty result gives a zero-length array, not
			// null.
			return (UxDependentModel[]) uxDependentModelList.toArray(new UxDependentModel[uxDependentModelList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxDependentModel[] listUxDependentModelByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List uxDependentModelList = queryUxDependentModel(session, condition, orderBy, lockMode);
			return (UxDependentModel[]) uxDependentModelList.toArray(new UxDependentModel[uxDependentModelList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxDependentModel loadUxDependentModelByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxDependentModelByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxDependentModel loadUxDependentModelByQuery(String condition,String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxDependentModelByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the result, or null when nothing matches. Every matching row is
	 * still loaded, and orderBy decides which row comes first.
	 */
	public static UxDependentModel loadUxDependentModelByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxDependentModel[] uxDependentModels = listUxDependentModelByQuery(session, condition, orderBy);
		if (uxDependentModels != null && uxDependentModels.length > 0)
			return uxDependentModels[0];
		else
			return null;
	}
	
	public static UxDependentModel loadUxDependentModelByQuery(PersistentSession session, String condition,String orderBy, LockMode lockMode) throws PersistentException {
		UxDependentModel[] uxDependentModels = listUxDependentModelByQuery(session, condition, orderBy, lockMode);
		if (uxDependentModels != null && uxDependentModels.length > 0)
			return uxDependentModels[0];
		else
			return null;
	}
	
	/**
	 * The iterate variants hand back an Iterator over the same org-restricted query instead of a
	 * list.
	 */
	public static Iterator iterateUxDependentModelByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxDependentModelByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateUxDependentModelByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxDependentModelByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateUxDependentModelByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxDependentModel as UxDependentModel");
		sb.append(" Where UxDependentModel.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) sb.append(" And ").append(condition);
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's Query.iterate fetches identifiers first and loads each entity as the
			// iterator reaches it, so the session must remain open while the caller iterates.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateUxDependentModelByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxDependentModel as UxDependentModel");
		sb.append(" Where UxDependentModel.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) sb.append(" And ").append(condition);
		if (orderBy != null) sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UxDependentModel", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only creates the object in memory. It is not persistent until it is passed to save.
	 */
	public static UxDependentModel createUxDependentModel() {
		return new com.vp.vpserver.server.model.UxDependentModel();
	}
	
	/**
	 * Returns true on success. Any failure is thrown as a wrapped PersistentException instead, so
	 * this method never returns false; the same holds for delete, refresh and evict.
	 */
	public static boolean save(UxDependentModel uxDependentModel) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxDependentModel);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(UxDependentModel uxDependentModel) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxDependentModel);
			return true;	
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(UxDependentModel uxDependentModel) throws PersistentException {
		try {
			// Reloads the object's state from the database through the current session, replacing
			// in-memory values that have not been saved.
			VPServerDesignPersistentManager.instance().getSession().refresh(uxDependentModel);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(UxDependentModel uxDependentModel) throws PersistentException {
		try {
			// Detaches the object from the current session's cache, so that session no longer
			// tracks or flushes changes to it.
			VPServerDesignPersistentManager.instance().getSession().evict(uxDependentModel);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first listed element, or null for an empty list. Unlike the query methods, the
	 * criteria methods neither catch nor wrap exceptions, and this class adds no organization
	 * filter of its own here.
	 */
	public static UxDependentModel loadUxDependentModelByCriteria(UxDependentModelCriteria uxDependentModelCriteria) {
		UxDependentModel[] uxDependentModels = listUxDependentModelByCriteria(uxDependentModelCriteria);
		if(uxDependentModels == null || uxDependentModels.length == 0) {
			return null;
		}
		return uxDependentModels[0];
	}
	
	public static UxDependentModel[] listUxDependentModelByCriteria(UxDependentModelCriteria uxDependentModelCriteria) {
		// A null criteria argument fails here with a NullPointerException.
		return uxDependentModelCriteria.listUxDependentModel();
	}
}
