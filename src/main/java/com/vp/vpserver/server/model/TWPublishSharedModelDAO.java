/*
 * Static data-access helpers for shared-model records: lookup by id, HQL query, list, first match,
 * iterate, save, delete, refresh and evict. Overloads without a session fetch the current one from
 * VPServerDesignPersistentManager and delegate to the matching session overload, and LockMode
 * overloads add a lock. Id lookups return null for a record from another organization, HQL
 * builders put an orgId clause before the caller's condition, and criteria-based methods rely on
 * the criteria's own orgId filter. Failures are printed and rethrown wrapped in
 * PersistentException, except the session-taking deleteAndDissociate, which returns false when the
 * delete itself fails.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWPublishSharedModelDAO {
	/**
	 * The delegate already throws PersistentException; this catch wraps it again, so a failure
	 * arrives as a PersistentException whose cause is another one, and its stack trace is printed
	 * twice.
	 */
	public static TWPublishSharedModel loadTWPublishSharedModelByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublishSharedModelByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishSharedModel getTWPublishSharedModelByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublishSharedModelByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishSharedModel loadTWPublishSharedModelByORMID(int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublishSharedModelByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishSharedModel getTWPublishSharedModelByORMID(int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublishSharedModelByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishSharedModel loadTWPublishSharedModelByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Hibernate's load returns a proxy; calling getOrgId below initializes it, so a
			// missing row raises an exception inside this try and surfaces as PersistentException
			// rather than as null.
			TWPublishSharedModel tWPublishSharedModel = (TWPublishSharedModel) session.load(com.vp.vpserver.server.model.TWPublishSharedModel.class, Integer.valueOf(id));
			// A row from another organization gives null. For example, with default organization
			// 1, a row with orgId 2 returns null and a row with orgId 1 is returned.
			if(tWPublishSharedModel == null || tWPublishSharedModel.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return tWPublishSharedModel;
			}else{
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishSharedModel getTWPublishSharedModelByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// get returns null for a missing row, and that null passes through the first branch
			// unchanged, so here null means either no row or another organization's row.
			TWPublishSharedModel tWPublishSharedModel = (TWPublishSharedModel) session.get(TWPublishSharedModel.class, Integer.valueOf(id));
			if(tWPublishSharedModel == null || tWPublishSharedModel.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return tWPublishSharedModel;
			}else{
				return null;
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishSharedModel loadTWPublishSharedModelByORMID(PersistentSession session, int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			// As with the lock-free load, the orgId check initializes the proxy, so a missing row
			// throws instead of returning null.
			TWPublishSharedModel tWPublishSharedModel = (TWPublishSharedModel) session.load(com.vp.vpserver.server.model.TWPublishSharedModel.class, Integer.valueOf(id), lockMode);
			if(tWPublishSharedModel == null || tWPublishSharedModel.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return tWPublishSharedModel;
			}else{
				return null;
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishSharedModel getTWPublishSharedModelByORMID(PersistentSession session, int id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			// get with a lock mode; the lock is taken on the row before the orgId check, even if
			// the record is then hidden as null.
			TWPublishSharedModel tWPublishSharedModel = (TWPublishSharedModel) session.get(com.vp.vpserver.server.model.TWPublishSharedModel.class, Integer.valueOf(id), lockMode);
			if(tWPublishSharedModel == null || tWPublishSharedModel.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return tWPublishSharedModel;
			}else{
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryTWPublishSharedModel(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublishSharedModel(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryTWPublishSharedModel(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublishSharedModel(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishSharedModel[] listTWPublishSharedModelByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublishSharedModelByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishSharedModel[] listTWPublishSharedModelByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublishSharedModelByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL text. For example, with default organization 1, condition
	 * "TWPublishSharedModel.sharedBy = 5" and orderBy "TWPublishSharedModel.sharedAt desc", it
	 * produces "From com.vp.vpserver.server.model.TWPublishSharedModel as TWPublishSharedModel
	 * Where TWPublishSharedModel.orgId = 1 And TWPublishSharedModel.sharedBy = 5 Order By
	 * TWPublishSharedModel.sharedAt desc".
	 */
	public static java.util.List queryTWPublishSharedModel(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + TWPublishSharedModel.class.getName() + " as TWPublishSharedModel");
		sb.append(" Where " + "TWPublishSharedModel.orgId = " + InstanceConfig.getDefaultOrganizationId());
		// The condition is appended as raw text after "And", so it must use the
		// TWPublishSharedModel alias. A condition containing Or needs its own parentheses, because
		// And binds tighter and an unbracketed Or would otherwise fall outside the orgId
		// restriction.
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
	
	public static java.util.List queryTWPublishSharedModel(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + TWPublishSharedModel.class.getName() + " as TWPublishSharedModel");
		sb.append(" Where " + "TWPublishSharedModel.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock mode is keyed by the alias, so this name must match the alias in the From
			// clause.
			query.setLockMode("TWPublishSharedModel", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same query as queryTWPublishSharedModel, copied into a typed array; no matches give an empty
	 * array.
	 */
	public static TWPublishSharedModel[] listTWPublishSharedModelByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryTWPublishSharedModel(session, condition, orderBy);
			return (TWPublishSharedModel[]) list.toArray(new TWPublishSharedModel[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishSharedModel[] listTWPublishSharedModelByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryTWPublishSharedModel(session, condition, orderBy, lockMode);
			return (TWPublishSharedModel[]) list.toArray(new TWPublishSharedModel[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishSharedModel loadTWPublishSharedModelByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublishSharedModelByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishSharedModel loadTWPublishSharedModelByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublishSharedModelByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the full list. No row limit is set, so every match is loaded to
	 * pick one, and without orderBy the database decides which row comes first.
	 */
	public static TWPublishSharedModel loadTWPublishSharedModelByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWPublishSharedModel[] tWPublishSharedModels = listTWPublishSharedModelByQuery(session, condition, orderBy);
		if (tWPublishSharedModels == null || tWPublishSharedModels.length == 0) {
			return null;
		}
		return tWPublishSharedModels[0];
	}
	
	/**
	 * The lock mode applies to every matched row, not only the one returned.
	 */
	public static TWPublishSharedModel loadTWPublishSharedModelByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		TWPublishSharedModel[] tWPublishSharedModels = listTWPublishSharedModelByQuery(session, condition, orderBy, lockMode);
		if (tWPublishSharedModels == null || tWPublishSharedModels.length == 0) {
			return null;
		}
		return tWPublishSharedModels[0];
	}
	
	public static java.util.Iterator iterateTWPublishSharedModelByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublishSharedModelByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTWPublishSharedModelByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublishSharedModelByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the same HQL as the query methods, but Hibernate's iterate fetches ids first and loads
	 * each entity as the iterator advances, so the session must stay open while iterating.
	 */
	public static java.util.Iterator iterateTWPublishSharedModelByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + TWPublishSharedModel.class.getName() + " as TWPublishSharedModel");
		sb.append(" Where " + "TWPublishSharedModel.orgId = " + InstanceConfig.getDefaultOrganizationId());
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
	
	public static java.util.Iterator iterateTWPublishSharedModelByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + TWPublishSharedModel.class.getName() + " as TWPublishSharedModel");
		sb.append(" Where " + "TWPublishSharedModel.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock mode is keyed by the same alias as the From clause.
			query.setLockMode("TWPublishSharedModel", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The new instance already carries the default organization id from its constructor; it is not
	 * persisted until save is called.
	 */
	public static TWPublishSharedModel createTWPublishSharedModel() {
		return new com.vp.vpserver.server.model.TWPublishSharedModel();
	}
	
	/**
	 * Returns true or throws; it never returns false.
	 */
	public static boolean save(TWPublishSharedModel tWPublishSharedModel) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tWPublishSharedModel);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TWPublishSharedModel tWPublishSharedModel) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tWPublishSharedModel);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the record from its viewer's sharedModels set before deleting it, so that in-memory
	 * set no longer holds a deleted record.
	 */
	public static boolean deleteAndDissociate(TWPublishSharedModel tWPublishSharedModel) throws PersistentException {
		try {
			if (tWPublishSharedModel.getSharedTo() != null) {
				tWPublishSharedModel.getSharedTo().sharedModels.remove(tWPublishSharedModel);
			}
			
			return delete(tWPublishSharedModel);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The inner catch turns a delete failure into false without printing anything. The outer catch
	 * only covers the dissociation step, which still throws PersistentException.
	 */
	public static boolean deleteAndDissociate(TWPublishSharedModel tWPublishSharedModel, PersistentSession session) throws PersistentException {
		try {
			if (tWPublishSharedModel.getSharedTo() != null) {
				tWPublishSharedModel.getSharedTo().sharedModels.remove(tWPublishSharedModel);
			}
			
			try {
				session.delete(tWPublishSharedModel);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Reloads the record's state from the database through the current session, overwriting
	 * unsaved in-memory changes.
	 */
	public static boolean refresh(TWPublishSharedModel tWPublishSharedModel) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tWPublishSharedModel);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the record from the current session, so later changes to it are no longer tracked
	 * or flushed.
	 */
	public static boolean evict(TWPublishSharedModel tWPublishSharedModel) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tWPublishSharedModel);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * First element of the criteria results, or null when there are none; which element is first
	 * depends on the order set on the criteria.
	 */
	public static TWPublishSharedModel loadTWPublishSharedModelByCriteria(TWPublishSharedModelCriteria tWPublishSharedModelCriteria) {
		TWPublishSharedModel[] tWPublishSharedModels = listTWPublishSharedModelByCriteria(tWPublishSharedModelCriteria);
		if (tWPublishSharedModels == null || tWPublishSharedModels.length == 0) {
			return null;
		}
		return tWPublishSharedModels[0];
	}
	
	/**
	 * No orgId clause is added here; the filter comes from the criteria's constructor.
	 */
	public static TWPublishSharedModel[] listTWPublishSharedModelByCriteria(TWPublishSharedModelCriteria tWPublishSharedModelCriteria) {
		return tWPublishSharedModelCriteria.listTWPublishSharedModel();
	}
}
