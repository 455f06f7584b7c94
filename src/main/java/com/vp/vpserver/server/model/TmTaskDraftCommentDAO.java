/*
 * Static data access for draft comments, scoped to the default organization. Most operations have
 * an overload that fetches the shared manager's session and delegates to one taking an explicit
 * PersistentSession, each with an optional lock mode. The ID lookups turn entities of other
 * organizations into null, and every HQL builder starts with an orgId clause. Failures are printed
 * and rethrown wrapped in PersistentException, so callers handle one exception type.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmTaskDraftCommentDAO {
	/**
	 * Wrapper overload: fetches the manager's current session and delegates. A failure in the
	 * delegate is printed and wrapped there, then printed and wrapped again here.
	 */
	public static TmTaskDraftComment loadTmTaskDraftCommentByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDraftCommentDAO.loadTmTaskDraftCommentByORMID(session, Id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same shape as the load wrapper, but it delegates to the path that calls session.get instead
	 * of session.load.
	 */
	public static TmTaskDraftComment getTmTaskDraftCommentByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDraftCommentDAO.getTmTaskDraftCommentByORMID(session, Id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode variant of the ID load; the lock mode is passed straight through to the session
	 * overload.
	 */
	public static TmTaskDraftComment loadTmTaskDraftCommentByORMID(int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDraftCommentDAO.loadTmTaskDraftCommentByORMID(session, Id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode wrapper for the get path; it delegates the same way as the other wrappers.
	 */
	public static TmTaskDraftComment getTmTaskDraftCommentByORMID(int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDraftCommentDAO.getTmTaskDraftCommentByORMID(session, Id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Boxes the int key for session.load, then compares the entity's orgId with the configured
	 * default.
	 */
	public static TmTaskDraftComment loadTmTaskDraftCommentByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TmTaskDraftComment tmTaskDraftComment = (TmTaskDraftComment) session.load(com.vp.vpserver.server.model.TmTaskDraftComment.class, Integer.valueOf(Id));
			// Entities of another organization are treated as not found
			if(tmTaskDraftComment!=null && tmTaskDraftComment.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			else
				return tmTaskDraftComment;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskDraftComment getTmTaskDraftCommentByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TmTaskDraftComment tmTaskDraftComment = (TmTaskDraftComment) session.get(com.vp.vpserver.server.model.TmTaskDraftComment.class, Integer.valueOf(Id));
			// Same check as the load path. A null result passes through unchanged; an entity with
			// orgId 2 while the default is 1 also yields null.
			if(tmTaskDraftComment!=null && tmTaskDraftComment.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			else
				return tmTaskDraftComment;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The organization check runs only after the locked load, so the lookup itself is not
	 * restricted by organization.
	 */
	public static TmTaskDraftComment loadTmTaskDraftCommentByORMID(PersistentSession session, int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			TmTaskDraftComment tmTaskDraftComment = (TmTaskDraftComment) session.load(com.vp.vpserver.server.model.TmTaskDraftComment.class, Integer.valueOf(Id), lockMode);
			if(tmTaskDraftComment!=null && tmTaskDraftComment.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			else
				return tmTaskDraftComment;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Get with a lock mode; the organization check still runs after the row is fetched.
	 */
	public static TmTaskDraftComment getTmTaskDraftCommentByORMID(PersistentSession session, int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			TmTaskDraftComment tmTaskDraftComment = (TmTaskDraftComment) session.get(com.vp.vpserver.server.model.TmTaskDraftComment.class, Integer.valueOf(Id), lockMode);
			if(tmTaskDraftComment!=null && tmTaskDraftComment.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			else
				return tmTaskDraftComment;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Wrapper for the HQL list query; condition and orderBy are passed unchanged to the session
	 * overload.
	 */
	public static List queryTmTaskDraftComment(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDraftCommentDAO.queryTmTaskDraftComment(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode wrapper; lockMode is passed on as given, to be set on the query alias.
	 */
	public static List queryTmTaskDraftComment(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDraftCommentDAO.queryTmTaskDraftComment(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of the query; it holds the same entities, in the same order, as the list overload
	 * returns.
	 */
	public static TmTaskDraftComment[] listTmTaskDraftCommentByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDraftCommentDAO.listTmTaskDraftCommentByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskDraftComment[] listTmTaskDraftCommentByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDraftCommentDAO.listTmTaskDraftCommentByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL around the alias TmTaskDraftComment so that conditions can reference properties
	 * through it. Example with default org 3, condition "TmTaskDraftComment.taskId = 5" and
	 * orderBy "TmTaskDraftComment.savedAt desc": "From ... as TmTaskDraftComment Where
	 * TmTaskDraftComment.orgId = 3 And TmTaskDraftComment.taskId = 5 Order By
	 * TmTaskDraftComment.savedAt desc".
	 */
	public static List queryTmTaskDraftComment(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskDraftComment as TmTaskDraftComment");
		sb.append(" Where TmTaskDraftComment.orgId = "+InstanceConfig.getDefaultOrganizationId());
		// A null condition leaves only the organization clause. Otherwise the text is appended as
		// given, so it must be valid HQL written in terms of the alias.
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		// A null orderBy leaves the row order up to the database.
		if(orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			// The string is built outside the try, so only failures in creating or running the
			// query are printed and wrapped here.
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmTaskDraftComment(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskDraftComment as TmTaskDraftComment");
		sb.append(" Where TmTaskDraftComment.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if(orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is set by the alias named in the From clause; renaming the alias in the
			// string requires changing it here as well.
			query.setLockMode("TmTaskDraftComment", lockMode);
			return query.list();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskDraftComment[] listTmTaskDraftCommentByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = TmTaskDraftCommentDAO.queryTmTaskDraftComment(session, condition, orderBy);
			return (TmTaskDraftComment[]) list.toArray(new TmTaskDraftComment[list.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock-mode list is converted to an array the same way; the lock belongs to the query, not
	 * to the array.
	 */
	public static TmTaskDraftComment[] listTmTaskDraftCommentByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			List list = TmTaskDraftCommentDAO.queryTmTaskDraftComment(session, condition, orderBy, lockMode);
			return (TmTaskDraftComment[]) list.toArray(new TmTaskDraftComment[list.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Wrapper that resolves the session before taking the first result.
	 */
	public static TmTaskDraftComment loadTmTaskDraftCommentByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDraftCommentDAO.loadTmTaskDraftCommentByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskDraftComment loadTmTaskDraftCommentByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDraftCommentDAO.loadTmTaskDraftCommentByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first match, or null when nothing matches. All matches are still fetched, so
	 * orderBy decides which one comes first.
	 */
	public static TmTaskDraftComment loadTmTaskDraftCommentByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TmTaskDraftComment[] tmTaskDraftComments = listTmTaskDraftCommentByQuery(session, condition, orderBy);
		if(tmTaskDraftComments != null && tmTaskDraftComments.length > 0)
			return tmTaskDraftComments[0];
		else
			return null;
	}
	
	public static TmTaskDraftComment loadTmTaskDraftCommentByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		// Same first-or-null rule, with the lock mode applied to the whole query.
		TmTaskDraftComment[] tmTaskDraftComments = listTmTaskDraftCommentByQuery(session, condition, orderBy, lockMode);
		if(tmTaskDraftComments != null && tmTaskDraftComments.length > 0)
			return tmTaskDraftComments[0];
		else
			return null;
	}
	
	/**
	 * Iterator form of the query, built from the same organization-scoped HQL.
	 */
	public static java.util.Iterator iterateTmTaskDraftCommentByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDraftCommentDAO.iterateTmTaskDraftCommentByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmTaskDraftCommentByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmTaskDraftCommentDAO.iterateTmTaskDraftCommentByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses Hibernate's Query.iterate instead of list, so entities are fetched as the iterator
	 * advances and the session must stay open while it is read.
	 */
	public static java.util.Iterator iterateTmTaskDraftCommentByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskDraftComment as TmTaskDraftComment");
		sb.append(" Where TmTaskDraftComment.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if(orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmTaskDraftCommentByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskDraftComment as TmTaskDraftComment");
		sb.append(" Where TmTaskDraftComment.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if(condition != null) {
			sb.append(" And ").append(condition);
		}
		if(orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TmTaskDraftComment", lockMode);
			return query.iterate();
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	
	/**
	 * Returns a new, unsaved instance whose orgId is already the default organization; nothing is
	 * persisted until save is called.
	 */
	public static TmTaskDraftComment createTmTaskDraftComment() {
		return new TmTaskDraftComment();
	}
	
	/**
	 * Returns true on success and never returns false; a failure surfaces as a PersistentException
	 * instead.
	 */
	public static boolean save(TmTaskDraftComment tmTaskDraftComment) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmTaskDraftComment);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same contract as save: true, or an exception.
	 */
	public static boolean delete(TmTaskDraftComment tmTaskDraftComment) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmTaskDraftComment);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Refresh and evict act on the manager's current session rather than on one the caller passes
	 * in.
	 */
	public static boolean refresh(TmTaskDraftComment tmTaskDraftComment) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tmTaskDraftComment);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(TmTaskDraftComment tmTaskDraftComment) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tmTaskDraftComment);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Takes the first of the criteria's results, or null when the array is empty. The organization
	 * filter comes from the criteria's own constructor.
	 */
	public static TmTaskDraftComment loadTmTaskDraftCommentByCriteria(TmTaskDraftCommentCriteria tmTaskDraftCommentCriteria) {
		TmTaskDraftComment[] tmTaskDraftComments = listTmTaskDraftCommentByCriteria(tmTaskDraftCommentCriteria);
		if(tmTaskDraftComments == null || tmTaskDraftComments.length == 0) {
			return null;
		}
		return tmTaskDraftComments[0];
	}
	
	/**
	 * There is no try here, so criteria errors reach the caller unconverted, and a null argument
	 * throws NullPointerException.
	 */
	public static TmTaskDraftComment[] listTmTaskDraftCommentByCriteria(TmTaskDraftCommentCriteria tmTaskDraftCommentCriteria) {
		return tmTaskDraftCommentCriteria.listTmTaskDraftComment();
	}
}
