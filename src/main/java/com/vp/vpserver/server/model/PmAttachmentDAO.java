/*
 * Static data-access helpers for PmAttachment records, limited to the organization id from
 * InstanceConfig.getDefaultOrganizationId(). Most operations have two overloads: one takes the
 * current session from VPServerDesignPersistentManager and delegates to one that takes an explicit
 * PersistentSession. Id lookups return null when the fetched object belongs to another
 * organization. The HQL-building methods put an orgId equality ahead of any caller condition.
 * Single-row query lookups build on the array-returning list methods, and those build on the
 * List-returning query methods, so the org filter and lock mode flow through unchanged.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class PmAttachmentDAO {
	/**
	 * Delegates to the session overload using the manager's current session; any failure,
	 * including one already wrapped below, is printed and wrapped again in PersistentException.
	 */
	public static PmAttachment loadPmAttachmentByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmAttachmentDAO.loadPmAttachmentByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmAttachment getPmAttachmentByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmAttachmentDAO.getPmAttachmentByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmAttachment loadPmAttachmentByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmAttachmentDAO.loadPmAttachmentByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmAttachment getPmAttachmentByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmAttachmentDAO.getPmAttachmentByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses session.load rather than session.get; in Hibernate, load does not return null for an
	 * unknown id, and reading getOrgId below touches the object, so a missing row surfaces as a
	 * PersistentException rather than as null.
	 */
	public static PmAttachment loadPmAttachmentByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmAttachment result = (PmAttachment) session.load(PmAttachment.class, Integer.valueOf(id));
			// Hides rows of other organizations by answering as if the id did not exist: with a
			// default org of 1 and a row whose orgId is 2, the caller gets null.
			if (result != null && result.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return result;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmAttachment getPmAttachmentByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// session.get returns null for an unknown id, so here null means either no row or a
			// row owned by another organization, and the caller cannot tell which.
			PmAttachment result = (PmAttachment) session.get(PmAttachment.class, Integer.valueOf(id));
			if (result != null && result.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return result;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmAttachment loadPmAttachmentByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode is passed into the fetch itself, so the lock is requested before the
			// org check; a null result therefore does not mean that no lock was requested.
			PmAttachment result = (PmAttachment) session.load(PmAttachment.class, Integer.valueOf(id), lockMode);
			if (result != null && result.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return result;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmAttachment getPmAttachmentByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmAttachment result = (PmAttachment) session.get(PmAttachment.class, Integer.valueOf(id), lockMode);
			if (result != null && result.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return result;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the raw List from the session overload; its elements are PmAttachment instances from
	 * the HQL built there.
	 */
	public static List queryPmAttachment(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmAttachmentDAO.queryPmAttachment(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryPmAttachment(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmAttachmentDAO.queryPmAttachment(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmAttachment[] listPmAttachmentByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmAttachmentDAO.listPmAttachmentByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmAttachment[] listPmAttachmentByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmAttachmentDAO.listPmAttachmentByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryPmAttachment(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Builds the HQL text; for example, with default org 3, condition "PmAttachment.id > 5"
		// and orderBy "PmAttachment.id", the result is "From
		// com.vp.vpserver.server.model.PmAttachment as PmAttachment Where PmAttachment.orgId = 3
		// And PmAttachment.id > 5 Order By PmAttachment.id".
		StringBuffer sb = new StringBuffer("From " + "com.vp.vpserver.server.model.PmAttachment" + " as PmAttachment");
		sb.append(" Where PmAttachment.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A null condition leaves only the org filter. A non-null condition is appended verbatim,
		// must refer to the alias PmAttachment, and needs its own parentheses if it uses Or,
		// because And binds tighter and would otherwise let the Or branch match other
		// organizations.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		// A null orderBy omits the clause, leaving row order up to the database.
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		// Only query creation and execution are inside the try; building the string happens before
		// it.
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryPmAttachment(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + "com.vp.vpserver.server.model.PmAttachment" + " as PmAttachment");
		sb.append(" Where PmAttachment.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given here has to match the "as PmAttachment" alias in the From clause, or
			// the lock mode is not applied to these rows.
			query.setLockMode("PmAttachment", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmAttachment[] listPmAttachmentByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryPmAttachment(session, condition, orderBy);
			// Copies the list into an array of exactly its size, so an empty result gives an empty
			// array, not null.
			return (PmAttachment[]) list.toArray(new PmAttachment[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmAttachment[] listPmAttachmentByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryPmAttachment(session, condition, orderBy, lockMode);
			return (PmAttachment[]) list.toArray(new PmAttachment[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmAttachment loadPmAttachmentByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmAttachmentDAO.loadPmAttachmentByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmAttachment loadPmAttachmentByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmAttachmentDAO.loadPmAttachmentByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Runs the full list query and keeps only element 0, so orderBy decides which match is
	 * returned; returns null when the org-filtered query has no rows.
	 */
	public static PmAttachment loadPmAttachmentByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		PmAttachment[] pmAttachments = listPmAttachmentByQuery(session, condition, orderBy);
		if (pmAttachments != null && pmAttachments.length > 0) {
			return pmAttachments[0];
		}
		else {
			return null;
		}
	}

	/**
	 * Same as the overload above, but the lock mode is applied to every matched row, not only to
	 * the one returned.
	 */
	public static PmAttachment loadPmAttachmentByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		PmAttachment[] pmAttachments = listPmAttachmentByQuery(session, condition, orderBy, lockMode);
		if (pmAttachments != null && pmAttachments.length > 0) {
			return pmAttachments[0];
		}
		else {
			return null;
		}
	}

	public static Iterator iteratePmAttachmentByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmAttachmentDAO.iteratePmAttachmentByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iteratePmAttachmentByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return PmAttachmentDAO.iteratePmAttachmentByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same org-filtered HQL as queryPmAttachment but returns Hibernate's iterate
	 * result, which loads entities as the caller advances, so the session has to stay open while
	 * the iterator is used.
	 */
	public static Iterator iteratePmAttachmentByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + "com.vp.vpserver.server.model.PmAttachment" + " as PmAttachment");
		sb.append(" Where PmAttachment.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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

	public static Iterator iteratePmAttachmentByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + "com.vp.vpserver.server.model.PmAttachment" + " as PmAttachment");
		sb.append(" Where PmAttachment.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The lock mode is set before iterate so it takes effect on the rows loaded during
			// iteration.
			query.setLockMode("PmAttachment", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Creates a new instance without touching the session; nothing is written to the database
	 * until save is called.
	 */
	public static PmAttachment createPmAttachment() {
		return new PmAttachment();
	}

	/**
	 * Returns true on success and never returns false; any failure reaches the caller as a
	 * PersistentException.
	 */
	public static boolean save(PmAttachment pmAttachment) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(pmAttachment);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Like save, this either returns true or throws.
	 */
	public static boolean delete(PmAttachment pmAttachment) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(pmAttachment);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Re-reads the object's state from the database through the current session, overwriting
	 * in-memory changes that have not been flushed.
	 */
	public static boolean refresh(PmAttachment pmAttachment) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(pmAttachment);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the object from the current session's cache, so later changes to it are no longer
	 * tracked or flushed by that session.
	 */
	public static boolean evict(PmAttachment pmAttachment) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(pmAttachment);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Unlike the HQL methods, this adds no orgId condition itself and has no try block, so
	 * filtering depends only on the criteria passed in and exceptions propagate unwrapped; returns
	 * the first element, or null when nothing matches.
	 */
	public static PmAttachment loadPmAttachmentByCriteria(PmAttachmentCriteria pmAttachmentCriteria) {
		PmAttachment[] pmAttachments = 
			listPmAttachmentByCriteria(pmAttachmentCriteria);
		if(pmAttachments == null || pmAttachments.length == 0) {
			return null;
		}
		return pmAttachments[0];
	}

	/**
	 * Delegates directly to the criteria object; a null argument throws NullPointerException.
	 */
	public static PmAttachment[] listPmAttachmentByCriteria(PmAttachmentCriteria pmAttachmentCriteria) {
		return pmAttachmentCriteria.listPmAttachment();
	}
}
