/*
 * Provides static lookup, query and persistence helpers for TmAttachment rows, all scoped to the
 * organization returned by InstanceConfig.getDefaultOrganizationId(). Overloads without a session
 * fetch the current one from VPServerDesignPersistentManager and delegate to the matching overload
 * that takes a session, so the work always happens in the session overloads. Id lookups check the
 * loaded row's orgId afterwards and return null on a mismatch. Query methods build the org
 * restriction into the query text itself. List, single-result and iterator forms all reuse the
 * same query construction.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmAttachmentDAO {
	/**
	 * Uses the manager's current session and delegates. Any failure is printed and wrapped in a
	 * new PersistentException, including a PersistentException already thrown by the inner
	 * overload, so callers can see it nested one level deeper.
	 */
	public static TmAttachment loadTmAttachmentByORMID(int idFilePath) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmAttachmentDAO.loadTmAttachmentByORMID(session, idFilePath);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same delegation as the load wrapper above, but it ends in session.get. The four session-less
	 * id lookups differ only in load versus get and in whether a LockMode is passed on.
	 */
	public static TmAttachment getTmAttachmentByORMID(int idFilePath) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmAttachmentDAO.getTmAttachmentByORMID(session, idFilePath);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmAttachment loadTmAttachmentByORMID(int idFilePath, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmAttachmentDAO.loadTmAttachmentByORMID(session, idFilePath, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmAttachment getTmAttachmentByORMID(int idFilePath, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmAttachmentDAO.getTmAttachmentByORMID(session, idFilePath, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Looks the row up by its integer id and then applies the organization check, so an id
	 * belonging to another organization reads as if it were absent. For example, with a default
	 * organization of 1, a row whose orgId is 2 yields null.
	 */
	public static TmAttachment loadTmAttachmentByORMID(org.orm.PersistentSession session, int idFilePath) throws PersistentException {
		try {
			TmAttachment tmAttachment = (TmAttachment) session.load(com.vp.vpserver.server.model.TmAttachment.class, Integer.valueOf(idFilePath));
			
			// A null result passes through unchanged. A non-null result is returned only when its
			// orgId equals the default organization; otherwise null is returned, so callers cannot
			// tell a missing row from another organization's row.
			if(tmAttachment == null || tmAttachment.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tmAttachment;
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
	 * Differs from the load overload above only in using session.get. The same organization check
	 * follows the lookup.
	 */
	public static TmAttachment getTmAttachmentByORMID(org.orm.PersistentSession session, int idFilePath) throws PersistentException {
		try {
			TmAttachment tmAttachment = (TmAttachment) session.get(com.vp.vpserver.server.model.TmAttachment.class, Integer.valueOf(idFilePath));
			
			if(tmAttachment == null || tmAttachment.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tmAttachment;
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
	 * The lock mode goes straight to the session call. The organization check still runs
	 * afterwards, so a row from another organization still comes back as null.
	 */
	public static TmAttachment loadTmAttachmentByORMID(org.orm.PersistentSession session, int idFilePath, LockMode lockMode) throws PersistentException {
		try {
			TmAttachment tmAttachment = (TmAttachment) session.load(com.vp.vpserver.server.model.TmAttachment.class, Integer.valueOf(idFilePath), lockMode);
			
			if(tmAttachment == null || tmAttachment.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tmAttachment;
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
	 * The lock mode is passed to session.get. The organization filter is then applied exactly as
	 * in the overloads above.
	 */
	public static TmAttachment getTmAttachmentByORMID(org.orm.PersistentSession session, int idFilePath, LockMode lockMode) throws PersistentException {
		try {
			TmAttachment tmAttachment = (TmAttachment) session.get(com.vp.vpserver.server.model.TmAttachment.class, Integer.valueOf(idFilePath), lockMode);
			
			if(tmAttachment == null || tmAttachment.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tmAttachment;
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
	 * Each query wrapper from here on only obtains the current session and delegates, wrapping
	 * failures the same way as the id lookups.
	 */
	public static java.util.List queryTmAttachment(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmAttachmentDAO.queryTmAttachment(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryTmAttachment(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmAttachmentDAO.queryTmAttachment(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of the wrapped query. The element type and order are those produced by
	 * queryTmAttachment.
	 */
	public static TmAttachment[] listTmAttachmentByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmAttachmentDAO.listTmAttachmentByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmAttachment[] listTmAttachmentByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmAttachmentDAO.listTmAttachmentByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the query text in a fixed order: entity and alias, org restriction, optional
	 * condition, optional ordering. For example, with org 1, condition "TmAttachment.deleted =
	 * false" and orderBy "TmAttachment.modifiedAt desc", the text ends "Where TmAttachment.orgId =
	 * 1 And TmAttachment.deleted = false Order By TmAttachment.modifiedAt desc".
	 */
	public static java.util.List queryTmAttachment(org.orm.PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmAttachment as TmAttachment");
		// The org restriction is always present, which is why the caller's condition is joined
		// with And rather than starting a Where clause. A condition should therefore not begin
		// with Where.
		sb.append(" Where TmAttachment.orgId = " + InstanceConfig.getDefaultOrganizationId());
		
		// Only null omits a clause. An empty string still appends the keyword, leaving a bare And
		// or Order By that fails when the query is created and surfaces as a PersistentException.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			// Parsing happens here, inside the try block, so a malformed condition or ordering is
			// wrapped like any other failure.
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryTmAttachment(org.orm.PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmAttachment as TmAttachment");
		sb.append(" Where TmAttachment.orgId = " + InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is applied by alias, so this string must match the "as TmAttachment" alias
			// in the query text; renaming one without the other breaks the lock call.
			query.setLockMode("TmAttachment", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the query and converts the raw list into a typed array sized to the result. An empty
	 * result gives a zero-length array.
	 */
	public static TmAttachment[] listTmAttachmentByQuery(org.orm.PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = TmAttachmentDAO.queryTmAttachment(session, condition, orderBy);
			return (com.vp.vpserver.server.model.TmAttachment[]) list.toArray(new com.vp.vpserver.server.model.TmAttachment[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmAttachment[] listTmAttachmentByQuery(org.orm.PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			// Same conversion as above, with the lock mode applied during the query.
			java.util.List list = TmAttachmentDAO.queryTmAttachment(session, condition, orderBy, lockMode);
			return (com.vp.vpserver.server.model.TmAttachment[]) list.toArray(new com.vp.vpserver.server.model.TmAttachment[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-less wrapper for the single-result lookup below.
	 */
	public static TmAttachment loadTmAttachmentByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmAttachmentDAO.loadTmAttachmentByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmAttachment loadTmAttachmentByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmAttachmentDAO.loadTmAttachmentByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row of the ordered result, or null when nothing matches. The whole result
	 * list is still fetched, so orderBy decides which row counts as first.
	 */
	public static TmAttachment loadTmAttachmentByQuery(org.orm.PersistentSession session, String condition, String orderBy) throws PersistentException {
		TmAttachment[] tmAttachments = TmAttachmentDAO.listTmAttachmentByQuery(session, condition, orderBy);
		if (tmAttachments != null && tmAttachments.length > 0)
			return tmAttachments[0];
		else
			return null;
	}
	
	/**
	 * Locked variant of the first-row lookup. It applies the lock mode to every matching row, not
	 * only the one returned.
	 */
	public static TmAttachment loadTmAttachmentByQuery(org.orm.PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmAttachment[] tmAttachments = TmAttachmentDAO.listTmAttachmentByQuery(session, condition, orderBy, lockMode);
		if (tmAttachments != null && tmAttachments.length > 0)
			return tmAttachments[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateTmAttachmentByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmAttachmentDAO.iterateTmAttachmentByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTmAttachmentByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TmAttachmentDAO.iterateTmAttachmentByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the same query text as queryTmAttachment but returns query.iterate() instead of a
	 * materialized list, so results are read as the caller advances the iterator.
	 */
	public static java.util.Iterator iterateTmAttachmentByQuery(org.orm.PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmAttachment as TmAttachment");
		sb.append(" Where TmAttachment.orgId = " + InstanceConfig.getDefaultOrganizationId());
		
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
	
	/**
	 * Locked iterator form. The lock is set by the same alias as in the list query.
	 */
	public static java.util.Iterator iterateTmAttachmentByQuery(org.orm.PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmAttachment as TmAttachment");
		sb.append(" Where TmAttachment.orgId = " + InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TmAttachment", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object in memory. Nothing is written until save is called with it.
	 */
	public static TmAttachment createTmAttachment() {
		return new com.vp.vpserver.server.model.TmAttachment();
	}
	
	/**
	 * Persists through the manager rather than a session passed in. Failures throw, so the method
	 * never returns false.
	 */
	public static boolean save(TmAttachment tmAttachment) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmAttachment);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Deletes through the manager. As with save, the method either returns true or throws.
	 */
	public static boolean delete(TmAttachment tmAttachment) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmAttachment);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the object's state from the database into the current session's instance. Like evict
	 * below, it returns true or throws.
	 */
	public static boolean refresh(TmAttachment tmAttachment) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tmAttachment);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so later changes to it are not tracked by that
	 * session.
	 */
	public static boolean evict(TmAttachment tmAttachment) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tmAttachment);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first criteria result, or null for a null or empty array. Unlike the methods
	 * above it declares no PersistentException and adds no org filter of its own.
	 */
	public static TmAttachment loadTmAttachmentByCriteria(TmAttachmentCriteria tmAttachmentCriteria) {
		TmAttachment[] tmAttachments = listTmAttachmentByCriteria(tmAttachmentCriteria);
		if (tmAttachments == null || tmAttachments.length == 0) {
			return null;
		}
		return tmAttachments[0];
	}
	
	/**
	 * Delegates directly, so a null criteria object raises NullPointerException.
	 */
	public static TmAttachment[] listTmAttachmentByCriteria(TmAttachmentCriteria tmAttachmentCriteria) {
		return tmAttachmentCriteria.listTmAttachment();
	}
}
