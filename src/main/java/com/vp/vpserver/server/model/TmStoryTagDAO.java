/*
 * Reads and writes TmStoryTag records through the VPServerDesignPersistentManager session, keeping
 * every lookup inside the default organization from InstanceConfig. Each overload without a
 * session argument fetches the manager's current session and hands off to the matching overload
 * that takes one, so the org check and the query text live in the session-taking versions. Id
 * lookups turn a found record from another organization into null, and every HQL query starts with
 * an orgId equality before any caller condition. Criteria lookups are left to TmStoryTagCriteria.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmStoryTagDAO {
	/**
	 * Every session-less overload follows this pattern: any failure is printed and wrapped in a
	 * new PersistentException. That includes a PersistentException thrown by the inner call, so a
	 * caller may get one exception nested inside another.
	 */
	public static TmStoryTag loadTmStoryTagByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmStoryTagDAO.loadTmStoryTagByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag getTmStoryTagByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return TmStoryTagDAO.getTmStoryTagByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag loadTmStoryTagByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmStoryTagDAO.loadTmStoryTagByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag getTmStoryTagByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session =  VPServerDesignPersistentManager.instance().getSession();
			return TmStoryTagDAO.getTmStoryTagByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag loadTmStoryTagByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// Unlike the get variants this goes through session.load, but the org filter below is
			// identical.
			TmStoryTag result = (TmStoryTag) session.load(TmStoryTag.class, Integer.valueOf(Id));
			// A record from another organization comes back as null, just like a missing one. For
			// example, with a default organization id of 1, a row with orgId 2 yields null.
			if (result != null && result.getOrgId() != InstanceConfig.getDefaultOrganizationId() ) {
				return null;
			}
			return result;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag getTmStoryTagByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// Because of the org check, callers cannot tell an id from another organization apart
			// from an id that does not exist.
			TmStoryTag result = (TmStoryTag) session.get(TmStoryTag.class, Integer.valueOf(Id));
			if (result != null && result.getOrgId() != InstanceConfig.getDefaultOrganizationId() ) {
				return null;
			}
			return result;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag loadTmStoryTagByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode is passed along with the id, but a record from another organization is
			// still replaced by null afterwards.
			TmStoryTag result = (TmStoryTag) session.load(TmStoryTag.class, Integer.valueOf(Id), lockMode);
			if (result != null && result.getOrgId() != InstanceConfig.getDefaultOrganizationId() ) {
				return null;
			}
			return result;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag getTmStoryTagByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode has no effect on which records pass the org check.
			TmStoryTag result = (TmStoryTag) session.get(TmStoryTag.class, Integer.valueOf(Id), lockMode);
			if (result != null && result.getOrgId() != InstanceConfig.getDefaultOrganizationId() ) {
				return null;
			}	
			return result;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmStoryTag(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmStoryTagDAO.queryTmStoryTag(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmStoryTag(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmStoryTagDAO.queryTmStoryTag(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag[] listTmStoryTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmStoryTagDAO.listTmStoryTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag[] listTmStoryTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmStoryTagDAO.listTmStoryTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL in a fixed order: entity and alias, org filter, optional condition, optional
	 * ordering. With a default organization id of 1, condition "TmStoryTag.tagId = 5" and orderBy
	 * "TmStoryTag.Id", the text becomes From com.vp.vpserver.server.model.TmStoryTag as TmStoryTag
	 * Where TmStoryTag.orgId = 1 And TmStoryTag.tagId = 5 Order By TmStoryTag.Id.
	 */
	public static List queryTmStoryTag(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmStoryTag as TmStoryTag");
		sb.append(" Where " + "TmStoryTag.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			// The condition is appended as raw HQL, so it must name fields through the alias
			// TmStoryTag. A condition with a top-level Or needs its own parentheses, because orgId
			// = 1 And a Or b groups as (orgId = 1 And a) Or b and would let other organizations'
			// rows through.
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			// A null condition keeps only the org filter and returns every tag of the
			// organization. A null orderBy adds no Order By clause.
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmStoryTag(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmStoryTag as TmStoryTag");
		sb.append(" Where " + "TmStoryTag.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// This alias string must match the "as TmStoryTag" alias in the from clause built
			// above; renaming one without the other detaches the lock from the query.
			query.setLockMode("TmStoryTag", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag[] listTmStoryTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = TmStoryTagDAO.queryTmStoryTag(session, condition, orderBy);
			// Copies the list into a typed array, so no matches gives an empty array rather than
			// null.
			return (TmStoryTag[]) list.toArray(new TmStoryTag[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag[] listTmStoryTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = TmStoryTagDAO.queryTmStoryTag(session, condition, orderBy, lockMode);
			return (TmStoryTag[]) list.toArray(new TmStoryTag[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag loadTmStoryTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmStoryTagDAO.loadTmStoryTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag loadTmStoryTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmStoryTagDAO.loadTmStoryTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the full list query and keeps only its first element, or returns null when nothing
	 * matches. Pass an orderBy so that which row comes first is deterministic.
	 */
	public static TmStoryTag loadTmStoryTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TmStoryTag[] tmStoryTags = listTmStoryTagByQuery(session, condition, orderBy);
		if (tmStoryTags != null && tmStoryTags.length > 0) {
			return tmStoryTags[0];
		}
		else {
			return null;
		}
	}
	
	public static TmStoryTag loadTmStoryTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmStoryTag[] tmStoryTags = listTmStoryTagByQuery(session, condition, orderBy, lockMode);
		if (tmStoryTags != null && tmStoryTags.length > 0) {
			return tmStoryTags[0];
		}
		else {
			return null;
		}
	}
	
	public static java.util.Iterator iterateTmStoryTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmStoryTagDAO.iterateTmStoryTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmStoryTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmStoryTagDAO.iterateTmStoryTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as queryTmStoryTag but returns query.iterate(). Results are read through
	 * the session as the iterator advances, so the session must stay open until iteration ends.
	 */
	public static java.util.Iterator iterateTmStoryTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmStoryTag as TmStoryTag");
		sb.append(" Where " + "TmStoryTag.orgId = " + InstanceConfig.getDefaultOrganizationId());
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
	
	public static java.util.Iterator iterateTmStoryTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmStoryTag as TmStoryTag");
		sb.append(" Where " + "TmStoryTag.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TmStoryTag", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmStoryTag createTmStoryTag() {
		return new TmStoryTag();
	}
	
	/**
	 * Returns true on success and otherwise throws a wrapped PersistentException, so the result is
	 * never false.
	 */
	public static boolean save(TmStoryTag tmStoryTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmStoryTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same contract as save: it either returns true or throws.
	 */
	public static boolean delete(TmStoryTag tmStoryTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmStoryTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Rereads the object's state through the manager's current session, overwriting its in-memory
	 * values.
	 */
	public static boolean refresh(TmStoryTag tmStoryTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tmStoryTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the manager's current session, so that session stops tracking later
	 * changes to it.
	 */
	public static boolean evict(TmStoryTag tmStoryTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tmStoryTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the criteria's first result, or null when the list is empty. Unlike the query
	 * methods, this path declares no PersistentException and adds no org filter of its own.
	 */
	public static TmStoryTag loadTmStoryTagByCriteria(TmStoryTagCriteria tmStoryTagCriteria) {
		TmStoryTag[] tmStoryTags = listTmStoryTagByCriteria(tmStoryTagCriteria);
		if(tmStoryTags == null || tmStoryTags.length == 0) {
			return null;
		}
		return tmStoryTags[0];
	}
	
	/**
	 * Delegates entirely to the criteria object, so a null argument fails with a
	 * NullPointerException.
	 */
	public static TmStoryTag[] listTmStoryTagByCriteria(TmStoryTagCriteria tmStoryTagCriteria) {
		return tmStoryTagCriteria.listTmStoryTag();
	}
}
