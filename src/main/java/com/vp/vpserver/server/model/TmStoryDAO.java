/*
 * Reads and writes TmStory records through the shared VPServerDesignPersistentManager, and limits
 * every read to the organization returned by InstanceConfig.getDefaultOrganizationId(). Most
 * operations come in two forms: one fetches the current session from the manager, and the other
 * takes a PersistentSession, with the first only delegating to the second. ID lookups fetch the
 * row and then return null if its orgId differs. HQL queries put the orgId test into the Where
 * clause ahead of any caller condition. Single-result and array methods are built on the list
 * queries, and caught exceptions are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * All members are static and the class holds no state. The organization id is requested from
 * InstanceConfig on each call and is never stored here.
 */
public class TmStoryDAO {
	/**
	 * A PersistentException thrown by the inner overload is caught by the generic handler and
	 * wrapped again, so callers may see it nested inside another PersistentException.
	 */
	public static TmStory loadTmStoryByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadTmStoryByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory getTmStoryByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return getTmStoryByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory loadTmStoryByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadTmStoryByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory getTmStoryByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return getTmStoryByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory loadTmStoryByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// The org check below reads getOrgId on whatever the session returns, so a record from
			// another organization is hidden from the caller instead of being returned.
			TmStory tmStory = (TmStory) session.load(com.vp.vpserver.server.model.TmStory.class, new Integer(Id));
            if(tmStory != null){
                // Returns null both when nothing is found and when the row belongs to another
                // organization, so callers cannot tell the two apart. For example, with default
                // org 3, a story with orgId 7 comes back as null.
                return tmStory.getOrgId()==InstanceConfig.getDefaultOrganizationId()?tmStory:null;
            }else{
                return null;
            }
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory getTmStoryByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// Same organization filter as the load variants, but the row is fetched with
			// session.get.
			TmStory tmStory = (TmStory) session.get(com.vp.vpserver.server.model.TmStory.class, new Integer(Id));
            if(tmStory != null){
                return tmStory.getOrgId()==InstanceConfig.getDefaultOrganizationId()?tmStory:null;
            }else{
                return null;
            }
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory loadTmStoryByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode is applied in the fetch itself, before the org check decides whether
			// the caller sees the row.
			TmStory tmStory = (TmStory) session.load(com.vp.vpserver.server.model.TmStory.class, new Integer(Id), lockMode);
            if(tmStory != null){
                return tmStory.getOrgId()==InstanceConfig.getDefaultOrganizationId()?tmStory:null;
            }else{
                return null;
            }
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory getTmStoryByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			TmStory tmStory = (TmStory) session.get(com.vp.vpserver.server.model.TmStory.class, new Integer(Id), lockMode);
            if(tmStory != null){
                return tmStory.getOrgId()==InstanceConfig.getDefaultOrganizationId()?tmStory:null;
            }else{
                return null;
            }
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the untyped List produced by the session-taking overload, with the org test already
	 * applied.
	 */
	public static List queryTmStory(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return queryTmStory(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmStory(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return queryTmStory(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory[] listTmStoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return listTmStoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory[] listTmStoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return listTmStoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmStory(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias TmStory is part of the contract: the caller's condition and orderBy strings
		// are HQL fragments that must refer to properties through it. Example: with default org 3,
		// condition "TmStory.projectId = 5" and orderBy "TmStory.logAt" build "From
		// com.vp.vpserver.server.model.TmStory as TmStory Where TmStory.orgId = 3 And
		// TmStory.projectId = 5 Order By TmStory.logAt".
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmStory as TmStory");
        sb.append(" Where TmStory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is joined with And after the org test, so it can only narrow the result
		// within the default organization. A null condition leaves just the org test. The text is
		// inserted unchanged, so it must already be valid HQL.
		if (condition != null)
			sb.append(" And ").append(condition);
		// A null orderBy adds no Order By clause, leaving row order to the database.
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
	
	public static List queryTmStory(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmStory as TmStory");
        sb.append(" Where TmStory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias passed to setLockMode must match the "TmStory" alias in the From clause
			// built above.
			query.setLockMode("TmStory", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory[] listTmStoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List tmStoryList = queryTmStory(session, condition, orderBy);
			// The array is sized to the list, so toArray fills and returns that same array,
			// holding every row in query order.
			return (TmStory[]) tmStoryList.toArray(new TmStory[tmStoryList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory[] listTmStoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List tmStoryList = queryTmStory(session, condition, orderBy, lockMode);
			return (TmStory[]) tmStoryList.toArray(new TmStory[tmStoryList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory loadTmStoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadTmStoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory loadTmStoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadTmStoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStory loadTmStoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Loads the whole result list and returns only its first element, so a broad condition
		// still reads every matching row. With no orderBy, which row comes first is not fixed.
		TmStory[] tmStories = listTmStoryByQuery(session, condition, orderBy);
		if (tmStories != null && tmStories.length > 0)
			return tmStories[0];
		else
			return null;
	}
	
	public static TmStory loadTmStoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmStory[] tmStories = listTmStoryByQuery(session, condition, orderBy, lockMode);
		if (tmStories != null && tmStories.length > 0)
			return tmStories[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateTmStoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return iterateTmStoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmStoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return iterateTmStoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmStoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmStory as TmStory");
        sb.append(" Where TmStory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Query.iterate reads results through the session, so the session must stay open while
			// the caller walks the iterator.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmStoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmStory as TmStory");
        sb.append(" Where TmStory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Lock mode is set on the same alias as in queryTmStory.
			query.setLockMode("TmStory", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object. Nothing is stored until it is passed to save.
	 */
	public static TmStory createTmStory() {
		return new com.vp.vpserver.server.model.TmStory();
	}
	
	/**
	 * Returns true on success; any failure is thrown as PersistentException and never reported as
	 * false.
	 */
	public static boolean save(TmStory tmStory) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().saveObject(tmStory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Like save, this either returns true or throws; it does not return false.
	 */
	public static boolean delete(TmStory tmStory) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().deleteObject(tmStory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the manager's current session and re-reads the object's state from the database,
	 * replacing unsaved in-memory changes. No org check is made here.
	 */
	public static boolean refresh(TmStory tmStory) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().refresh(tmStory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so later changes to it are no longer tracked
	 * by that session.
	 */
	public static boolean evict(TmStory tmStory) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().evict(tmStory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike the other lookups, this neither catches nor wraps exceptions and adds no org test of
	 * its own; any filtering comes from the criteria object passed in.
	 */
	public static TmStory loadTmStoryByCriteria(TmStoryCriteria tmStoryCriteria) {
		TmStory[] tmStories = listTmStoryByCriteria(tmStoryCriteria);
		if(tmStories == null || tmStories.length == 0) {
			return null;
		}
		return tmStories[0];
	}
	
	public static TmStory[] listTmStoryByCriteria(TmStoryCriteria tmStoryCriteria) {
		// A null tmStoryCriteria throws NullPointerException here.
		return tmStoryCriteria.listTmStory();
	}
}
