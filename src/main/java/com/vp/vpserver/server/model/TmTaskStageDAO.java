/*
 * Reads, lists, iterates, saves and deletes TmTaskStage rows through Hibernate sessions, and
 * confines every read to the organization returned by InstanceConfig.getDefaultOrganizationId().
 * Most operations come in two forms. One takes no session, fetches the current session from
 * VPServerDesignPersistentManager and delegates. The other takes a PersistentSession and does the
 * work, and many also have a LockMode variant. By-id lookups check the organization after
 * fetching, while the query and iterate methods write it into the HQL where clause. Every failure
 * is printed and rethrown as PersistentException, so a failure inside a delegated call is printed
 * at both levels and reaches the caller wrapped twice.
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
 * This class aggregates the DAO methods that are usually used 
 * by the program for the TmTaskStage persistent entity.
 */
public class TmTaskStageDAO {
	
	/**
	 * Delegates with the manager's current session; the organization check happens in the session
	 * overload.
	 */
	public static TmTaskStage loadTmTaskStageByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTaskStageByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the session-less load, but goes through session.get, which gives null for a missing
	 * id instead of a proxy.
	 */
	public static TmTaskStage getTmTaskStageByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmTaskStageByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskStage loadTmTaskStageByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTaskStageByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskStage getTmTaskStageByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmTaskStageByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate's load may return an uninitialized proxy without reading the database; calling
	 * getOrgId below forces the read, so a missing id shows up as an exception wrapped in
	 * PersistentException rather than as null.
	 */
	public static TmTaskStage loadTmTaskStageByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TmTaskStage tmTaskStage = (TmTaskStage) session.load(TmTaskStage.class, new Integer(id));
			// A row that belongs to another organization is answered with null, exactly as if it
			// did not exist; for example, with default organization 3 and a stored orgId of 7, the
			// caller gets null.
			if (tmTaskStage != null && tmTaskStage.getOrgId()!=InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return tmTaskStage;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskStage getTmTaskStageByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// get returns null for a missing id, so the null guard matters here; a missing row and
			// a row from another organization both come back as null.
			TmTaskStage tmTaskStage = (TmTaskStage) session.get(TmTaskStage.class, new Integer(id));
			if (tmTaskStage != null && tmTaskStage.getOrgId()!=InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return tmTaskStage;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskStage loadTmTaskStageByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// Same organization filtering as the two-argument load; the lock mode is passed
			// straight to Hibernate's load.
			TmTaskStage tmTaskStage = (TmTaskStage) session.load(TmTaskStage.class, new Integer(id), lockMode);
			if (tmTaskStage != null && tmTaskStage.getOrgId()!=InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return tmTaskStage;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskStage getTmTaskStageByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TmTaskStage tmTaskStage = (TmTaskStage) session.get(TmTaskStage.class, new Integer(id), lockMode);
			if (tmTaskStage != null && tmTaskStage.getOrgId()!=InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return tmTaskStage;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * A null condition or a null orderBy simply drops that clause from the generated HQL.
	 */
	public static List queryTmTaskStage(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmTaskStage(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmTaskStage(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmTaskStage(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskStage[] listTmTaskStageByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmTaskStageByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskStage[] listTmTaskStageByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmTaskStageByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL of the form From TmTaskStage Where orgId = default And condition Order By
	 * orderBy; with default organization 3, condition "TmTaskStage.completed = false" and orderBy
	 * "TmTaskStage.dueDate" the text ends "Where TmTaskStage.orgId = 3 And TmTaskStage.completed =
	 * false Order By TmTaskStage.dueDate".
	 */
	public static List queryTmTaskStage(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskStage as TmTaskStage");
		// condition and orderBy are pasted in verbatim and must be HQL that refers to the entity
		// through the alias TmTaskStage; because the condition follows And without parentheses, a
		// condition containing Or must be wrapped in parentheses by the caller to stay inside the
		// organization restriction.
		sb.append(" Where TmTaskStage.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// Loads all matching rows at once; no match gives an empty list.
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmTaskStage(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskStage as TmTaskStage");
		sb.append(" Where TmTaskStage.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());			
			// The alias given here must match the "as TmTaskStage" alias declared in the HQL
			// above, or Hibernate cannot tie the lock mode to the entity.
			query.setLockMode("TmTaskStage", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskStage[] listTmTaskStageByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List tmTaskStageList = queryTmTaskStage(session, condition, orderBy);
			// Copies the list into a typed array of exactly its size, so no matches yields a
			// zero-length array.
			return (TmTaskStage[]) tmTaskStageList.toArray(new TmTaskStage[tmTaskStageList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskStage[] listTmTaskStageByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List tmTaskStageList = queryTmTaskStage(session, condition, orderBy, lockMode);
			return (TmTaskStage[]) tmTaskStageList.toArray(new TmTaskStage[tmTaskStageList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	public static TmTaskStage loadTmTaskStageByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTaskStageByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskStage loadTmTaskStageByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTaskStageByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	/**
	 * Runs the full list query and keeps only the first element, which is first in orderBy when
	 * one is given and otherwise whichever row the database returns first; returns null when
	 * nothing matches.
	 */
	public static TmTaskStage loadTmTaskStageByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TmTaskStage[] tmTaskStages = listTmTaskStageByQuery(session, condition, orderBy);
		if (tmTaskStages != null && tmTaskStages.length > 0) {
			return tmTaskStages[0];
		}
		else {
			return null;
		}
	}
	
	public static TmTaskStage loadTmTaskStageByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmTaskStage[] tmTaskStages = listTmTaskStageByQuery(session, condition, orderBy, lockMode);
		if (tmTaskStages != null && tmTaskStages.length > 0) {
			return tmTaskStages[0];
		}
		else {
			return null;
		}
	}
	
	public static java.util.Iterator iterateTmTaskStageByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmTaskStageByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmTaskStageByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmTaskStageByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as queryTmTaskStage, but Query.iterate loads entities through the
	 * session as the iterator advances, so the session must stay open until iteration is finished.
	 */
	public static java.util.Iterator iterateTmTaskStageByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskStage as TmTaskStage");
		sb.append(" Where TmTaskStage.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmTaskStageByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskStage as TmTaskStage");
		sb.append(" Where TmTaskStage.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			
			// As in queryTmTaskStage, the alias must match the one declared in the HQL string.
			query.setLockMode("TmTaskStage", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs a transient object; nothing reaches the database until save is called, and
	 * orgId is not set here.
	 */
	public static TmTaskStage createTmTaskStage() {
		return new com.vp.vpserver.server.model.TmTaskStage();
	}
	
	/**
	 * true only means saveObject threw nothing; failure is reported solely through
	 * PersistentException.
	 */
	public static boolean save(TmTaskStage tmTaskStage) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmTaskStage);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TmTaskStage tmTaskStage) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmTaskStage);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the stage from its owning task's stages collection before deleting it, so the task
	 * held in memory no longer references the deleted row.
	 */
	public static boolean deleteAndDissociate(TmTaskStage tmTaskStage) throws PersistentException {
		try {
			if (tmTaskStage.getTask() != null) {
				tmTaskStage.getTask().stages.remove(tmTaskStage);
			}
			
			return delete(tmTaskStage);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlinks the stage from its task in the same way, then deletes through the given session; if
	 * that delete throws, the exception is discarded and false is returned instead of a
	 * PersistentException.
	 */
	public static boolean deleteAndDissociate(TmTaskStage tmTaskStage, org.orm.PersistentSession session) throws PersistentException {
		try {
			if (tmTaskStage.getTask() != null) {
				tmTaskStage.getTask().stages.remove(tmTaskStage);
			}
			
			try {
				session.delete(tmTaskStage);
				return true;
			}
			catch (Exception e){}
			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the object's state from the database in the manager's current session, overwriting
	 * unsaved in-memory changes.
	 */
	public static boolean refresh(TmTaskStage tmTaskStage) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tmTaskStage);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session so later changes to it are not flushed; true
	 * only signals that no exception occurred.
	 */
	public static boolean evict(TmTaskStage tmTaskStage) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tmTaskStage);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first stage from listTmTaskStageByCriteria, or null when that result is null or
	 * empty.
	 */
	public static TmTaskStage loadTmTaskStageByCriteria(TmTaskStageCriteria tmTaskStageCriteria) {
		TmTaskStage[] tmTaskStages = listTmTaskStageByCriteria(tmTaskStageCriteria);
		if(tmTaskStages == null || tmTaskStages.length == 0) {
			return null;
		}
		return tmTaskStages[0];
	}
	
	/**
	 * Delegates entirely to the criteria object, so any filtering, the organization included, is
	 * whatever that criteria carries.
	 */
	public static TmTaskStage[] listTmTaskStageByCriteria(TmTaskStageCriteria tmTaskStageCriteria) {
		return tmTaskStageCriteria.listTmTaskStage();
	}
}
