/*
 * Reads, queries and writes TmDependOnTask rows through a Hibernate-backed session. Id lookups and
 * HQL queries are scoped to the organization returned by
 * InstanceConfig.getDefaultOrganizationId(). Each operation has an overload taking an explicit
 * PersistentSession that does the work. A convenience overload fetches the current session from
 * VPServerDesignPersistentManager and delegates to it. Single-result helpers build on the list
 * queries, the criteria helpers delegate to TmDependOnTaskCriteria, and failures are printed and
 * rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmDependOnTaskDAO {
	/**
	 * Uses the manager's current session. Any exception from obtaining it or from the delegated
	 * lookup is printed and wrapped in a new PersistentException, even when it already is one.
	 */
	public static TmDependOnTask loadTmDependOnTaskByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmDependOnTaskByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same session handling as the load overload above, but the lookup goes through session.get
	 * instead of session.load.
	 */
	public static TmDependOnTask getTmDependOnTaskByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmDependOnTaskByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmDependOnTask loadTmDependOnTaskByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmDependOnTaskByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmDependOnTask getTmDependOnTaskByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmDependOnTaskByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Under Hibernate's load semantics this may return an uninitialized proxy. Calling getOrgId
	 * forces the row to be read, so a nonexistent id surfaces as an exception, which is wrapped in
	 * PersistentException, rather than as null.
	 */
	public static TmDependOnTask loadTmDependOnTaskByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TmDependOnTask tmDependOnTask = (TmDependOnTask) session.load(com.vp.vpserver.server.model.TmDependOnTask.class, Integer.valueOf(Id));
			// The organization check hides rows owned by another organization. With a default
			// organization of 1, a row whose orgId is 2 yields null even though it exists.
			if(tmDependOnTask != null && tmDependOnTask.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return tmDependOnTask;
			} else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmDependOnTask getTmDependOnTaskByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// get yields null for a missing id, so an absent row and a row of another organization
			// both end in a null result here.
			TmDependOnTask tmDependOnTask = (TmDependOnTask) session.get(com.vp.vpserver.server.model.TmDependOnTask.class, Integer.valueOf(Id));
			if(tmDependOnTask != null && tmDependOnTask.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return tmDependOnTask;
			} else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmDependOnTask loadTmDependOnTaskByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// Same as the two-argument load, except lockMode is passed to the session so the row
			// is read under that lock.
			TmDependOnTask tmDependOnTask = (TmDependOnTask) session.load(com.vp.vpserver.server.model.TmDependOnTask.class, Integer.valueOf(Id), lockMode);
			if(tmDependOnTask != null && tmDependOnTask.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return tmDependOnTask;
			} else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmDependOnTask getTmDependOnTaskByORMID(PersistentSession session, int Id, LockMode lockMode)
			throws PersistentException {
		try {
			// Locking counterpart of the session-based get: a null result covers both a missing
			// row and another organization's row.
			TmDependOnTask tmDependOnTask = (TmDependOnTask) session.get(com.vp.vpserver.server.model.TmDependOnTask.class, Integer.valueOf(Id), lockMode);
			if(tmDependOnTask != null && tmDependOnTask.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return tmDependOnTask;
			} else {
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Convenience overload of the list query using the manager's current session.
	 */
	public static List queryTmDependOnTask(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmDependOnTask(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Convenience overload of the locking list query using the manager's current session.
	 */
	public static List queryTmDependOnTask(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmDependOnTask(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Convenience overload returning a typed array instead of a raw List.
	 */
	public static TmDependOnTask[] listTmDependOnTaskByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmDependOnTaskByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmDependOnTask[] listTmDependOnTaskByQuery(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmDependOnTaskByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmDependOnTask(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		// The base HQL always starts with the orgId restriction. The condition is appended
		// verbatim after " And " and orderBy after " Order By ", both as HQL using the alias
		// TmDependOnTask. Example: condition "TmDependOnTask.type = 1", orderBy
		// "TmDependOnTask.Id" and default organization 1 give "From
		// com.vp.vpserver.server.model.TmDependOnTask as TmDependOnTask Where TmDependOnTask.orgId
		// = 1 And TmDependOnTask.type = 1 Order By TmDependOnTask.Id".
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmDependOnTask as TmDependOnTask");
		sb.append(" Where TmDependOnTask.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		// A null condition or orderBy simply omits that clause, so passing both as null lists
		// every row of the default organization.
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
	
	public static List queryTmDependOnTask(PersistentSession session, String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmDependOnTask as TmDependOnTask");
		sb.append(" Where TmDependOnTask.orgId = ").append(InstanceConfig.getDefaultOrganizationId());

		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given here must match the "as TmDependOnTask" alias in the from clause
			// built above; renaming one requires renaming the other.
			query.setLockMode("TmDependOnTask", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmDependOnTask[] listTmDependOnTaskByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		try {
			List tmDependOnTasks = queryTmDependOnTask(session, condition, orderBy);
			// Copies the query result into an array sized from the list, so no matches gives an
			// empty array rather than null.
			return (TmDependOnTask[]) tmDependOnTasks.toArray(new TmDependOnTask[tmDependOnTasks.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmDependOnTask[] listTmDependOnTaskByQuery(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			List tmDependOnTasks = queryTmDependOnTask(session, condition, orderBy, lockMode);
			return (TmDependOnTask[]) tmDependOnTasks.toArray(new TmDependOnTask[tmDependOnTasks.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmDependOnTask loadTmDependOnTaskByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmDependOnTaskByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmDependOnTask loadTmDependOnTaskByQuery(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmDependOnTaskByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmDependOnTask loadTmDependOnTaskByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		// Returns the first row in orderBy order, or null when nothing matches. All matching rows
		// are still fetched and only the first is kept.
		TmDependOnTask[] tmDependOnTasks = listTmDependOnTaskByQuery(session, condition, orderBy);
		if (tmDependOnTasks != null && tmDependOnTasks.length > 0)
			return tmDependOnTasks[0];
		else
			return null;
	}
	
	public static TmDependOnTask loadTmDependOnTaskByQuery(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		// Because the list query runs with lockMode, every matching row is read under that lock,
		// not only the one returned.
		TmDependOnTask[] tmDependOnTasks = listTmDependOnTaskByQuery(session, condition, orderBy, lockMode);
		if (tmDependOnTasks != null && tmDependOnTasks.length > 0)
			return tmDependOnTasks[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateTmDependOnTaskByQuery(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmDependOnTaskByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmDependOnTaskByQuery(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmDependOnTaskByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same organization-scoped HQL as queryTmDependOnTask but returns query.iterate().
	 * In Hibernate, that fetches identifiers first and loads entities as the iterator advances, so
	 * the session must stay open while iterating.
	 */
	public static java.util.Iterator iterateTmDependOnTaskByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TmDependOnTask as TmDependOnTask");
		sb.append(" Where TmDependOnTask.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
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
	
	public static java.util.Iterator iterateTmDependOnTaskByQuery(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TmDependOnTask as TmDependOnTask");
		sb.append(" Where TmDependOnTask.orgId = ").append(InstanceConfig.getDefaultOrganizationId());

		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Uses the same alias as the from clause, as in the locking list query.
			query.setLockMode("TmDependOnTask", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new transient instance that is not persisted until passed to save.
	 */
	public static TmDependOnTask createTmDependOnTask() {
		return new com.vp.vpserver.server.model.TmDependOnTask();
	}
	
	/**
	 * Saves through the manager's saveObject. The result is true on success and never false, since
	 * every failure is thrown as PersistentException.
	 */
	public static boolean save(TmDependOnTask tmDependOnTask) throws PersistentException {
		try {
			PersistentManager persistentManager = VPServerDesignPersistentManager.instance();
			persistentManager.saveObject(tmDependOnTask);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Deletes through the manager's deleteObject, with the same true-or-throw result as save.
	 */
	public static boolean delete(TmDependOnTask tmDependOnTask) throws PersistentException {
		try {
			PersistentManager persistentManager = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance();
			persistentManager.deleteObject(tmDependOnTask);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * First removes the object from its dependsFrom task's dependOnTasks collection, so that
	 * in-memory collection no longer holds the deleted entry. It then deletes through delete.
	 */
	public static boolean deleteAndDissociate(TmDependOnTask tmDependOnTask) throws PersistentException {
		try {
			if (tmDependOnTask.getDependsFrom() != null) {
				tmDependOnTask.getDependsFrom().dependOnTasks.remove(tmDependOnTask);
			}
			
			return delete(tmDependOnTask);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-bound variant. A failure in session.delete is swallowed and reported as false, after
	 * the dissociation has already happened. A failure during dissociation is still printed and
	 * rethrown as PersistentException.
	 */
	public static boolean deleteAndDissociate(TmDependOnTask tmDependOnTask, PersistentSession session)
			throws PersistentException {
		try {
			if (tmDependOnTask.getDependsFrom() != null) {
				tmDependOnTask.getDependsFrom().dependOnTasks.remove(tmDependOnTask);
			}
			
			try {
				session.delete(tmDependOnTask);
				return true;
			}
			catch (Exception e) {
			}
			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Overwrites the object's in-memory state with the stored row, using the manager's current
	 * session.
	 */
	public static boolean refresh(TmDependOnTask tmDependOnTask) throws PersistentException {
		try {
			PersistentSession persistentSession = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance()
					.getSession();
			persistentSession.refresh(tmDependOnTask);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session so later changes to it are no longer tracked by
	 * that session.
	 */
	public static boolean evict(TmDependOnTask tmDependOnTask) throws PersistentException {
		try {
			PersistentSession persistentSession = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance()
					.getSession();
			persistentSession.evict(tmDependOnTask);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's list, or null when the list is null or empty.
	 */
	public static TmDependOnTask loadTmDependOnTaskByCriteria(TmDependOnTaskCriteria tmDependOnTaskCriteria) {
		TmDependOnTask[] tmDependOnTasks = listTmDependOnTaskByCriteria(tmDependOnTaskCriteria);
		if (tmDependOnTasks == null || tmDependOnTasks.length == 0) {
			return null;
		}
		return tmDependOnTasks[0];
	}
	
	/**
	 * Delegates entirely to the criteria object, which carries the session and restrictions.
	 */
	public static TmDependOnTask[] listTmDependOnTaskByCriteria(TmDependOnTaskCriteria tmDependOnTaskCriteria) {
		return tmDependOnTaskCriteria.listTmDependOnTask();
	}
}
