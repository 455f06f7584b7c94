/*
 * Looks up, queries, saves, deletes, refreshes and evicts PmLabel rows through Hibernate, and
 * limits every read to the organization returned by InstanceConfig.getDefaultOrganizationId().
 * Overloads without a PersistentSession fetch the current session from
 * VPServerDesignPersistentManager and pass it to the session overloads, which do the work. By-id
 * lookups return null for a row that belongs to another organization. Every HQL builder starts
 * with an orgId restriction and only then adds the caller's condition and ordering. Exceptions
 * thrown inside the try blocks are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Every member is static and the class keeps no state, so each call reads the session and the
 * organization id again.
 */
public class PmLabelDAO {
	/**
	 * Passes the manager's current session to the session overload, which is where the
	 * organization check happens.
	 */
	public static PmLabel loadPmLabelByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmLabelByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Works like loadPmLabelByORMID(int) but goes through session.get, so an unknown id comes back
	 * as null.
	 */
	public static PmLabel getPmLabelByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmLabelByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Passes the lock mode through to Hibernate together with the id lookup; the organization
	 * check is the same as in the unlocked form.
	 */
	public static PmLabel loadPmLabelByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmLabelByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmLabel getPmLabelByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getPmLabelByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * session.load is Hibernate's proxy-returning lookup; the getOrgId call below forces the row
	 * to be read so its organization can be compared.
	 */
	public static PmLabel loadPmLabelByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmLabel pmLabel = (PmLabel) session.load(PmLabel.class, id);
			// A label whose orgId differs from the default organization is hidden as null. For
			// example, with default org 1 and a stored orgId of 2 the method returns null even
			// though the row exists.
			if (pmLabel != null && pmLabel.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			return pmLabel;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmLabel getPmLabelByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// session.get returns null when no row has this id, and the null check below passes
			// that null straight through.
			PmLabel pmLabel = (PmLabel) session.get(PmLabel.class, id);
			if (pmLabel != null && pmLabel.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			return pmLabel;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmLabel loadPmLabelByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmLabel pmLabel = (PmLabel) session.load(PmLabel.class, id, lockMode);
			if (pmLabel != null && pmLabel.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			return pmLabel;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmLabel getPmLabelByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmLabel pmLabel = (PmLabel) session.get(PmLabel.class, id, lockMode);
			if (pmLabel != null && pmLabel.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			return pmLabel;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the raw Hibernate list; listPmLabelByQuery returns the same rows as a typed array.
	 */
	public static List queryPmLabel(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmLabel(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryPmLabel(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryPmLabel(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmLabel[] listPmLabelByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmLabelByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmLabel[] listPmLabelByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listPmLabelByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the HQL by concatenation. With default org 1, condition "PmLabel.name = 'x'" and
	 * orderBy "PmLabel.id", the query is: From com.vp.vpserver.server.model.PmLabel as PmLabel
	 * Where PmLabel.orgId = 1 And PmLabel.name = 'x' Order By PmLabel.id.
	 */
	public static List queryPmLabel(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmLabel as PmLabel");
		sb.append(" Where " + "PmLabel.orgId = " + InstanceConfig.getDefaultOrganizationId());
		// The condition follows And without parentheses and must refer to the alias PmLabel. A
		// caller's condition that contains Or has to be parenthesized to stay under the
		// organization filter. A null condition or orderBy leaves that clause out.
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

	public static List queryPmLabel(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmLabel as PmLabel");
		sb.append(" Where " + "PmLabel.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias string must match the "as PmLabel" alias in the query text so that the
			// lock applies to the label rows.
			query.setLockMode("PmLabel", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmLabel[] listPmLabelByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryPmLabel(session, condition, orderBy);
			// toArray with a presized array returns a PmLabel[] as long as the result list; an
			// empty result gives an empty array, not null.
			return (PmLabel[]) list.toArray(new PmLabel[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmLabel[] listPmLabelByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryPmLabel(session, condition, orderBy, lockMode);
			return (PmLabel[]) list.toArray(new PmLabel[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static PmLabel loadPmLabelByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmLabelByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static PmLabel loadPmLabelByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmLabelByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Runs the full list query and keeps only the first element, so orderBy decides which row is
	 * returned; an empty result gives null.
	 */
	public static PmLabel loadPmLabelByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		PmLabel[] pmLabels = listPmLabelByQuery(session, condition, orderBy);
		if (pmLabels != null && pmLabels.length > 0)
			return pmLabels[0];
		else
			return null;
	}

	public static PmLabel loadPmLabelByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		PmLabel[] pmLabels = listPmLabelByQuery(session, condition, orderBy, lockMode);
		if (pmLabels != null && pmLabels.length > 0)
			return pmLabels[0];
		else
			return null;
	}

	public static java.util.Iterator iteratePmLabelByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmLabelByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	public static java.util.Iterator iteratePmLabelByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iteratePmLabelByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same HQL as queryPmLabel. Query.iterate fetches the entities as the iterator
	 * advances, so consume it while the session is still open.
	 */
	public static java.util.Iterator iteratePmLabelByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmLabel as PmLabel");
		sb.append(" Where " + "PmLabel.orgId = " + InstanceConfig.getDefaultOrganizationId());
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

	public static java.util.Iterator iteratePmLabelByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmLabel as PmLabel");
		sb.append(" Where " + "PmLabel.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("PmLabel", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Only constructs the object; nothing is persisted until save is called.
	 */
	public static PmLabel createPmLabel() {
		return new PmLabel();
	}

	/**
	 * Returns true on success and throws otherwise, so the result is never false.
	 */
	public static boolean save(PmLabel pmLabel) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(pmLabel);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(PmLabel pmLabel) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(pmLabel);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the label's state from the database into the given object through the manager's
	 * current session.
	 */
	public static boolean refresh(PmLabel pmLabel) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(pmLabel);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the label from the current session, so later changes to the object are no longer
	 * tracked by that session.
	 */
	public static boolean evict(PmLabel pmLabel) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(pmLabel);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first label from the criteria's list, or null when that list is null or empty.
	 * Unlike the methods above, exceptions here are not caught or wrapped.
	 */
	public static PmLabel loadPmLabelByCriteria(PmLabelCriteria pmLabelCriteria) {
		PmLabel[] pmLabels = listPmLabelByCriteria(pmLabelCriteria);
		if(pmLabels == null || pmLabels.length == 0) {
			return null;
		}
		return pmLabels[0];
	}
	
	/**
	 * PmLabelCriteria.listPmLabel does all the work; a null argument throws NullPointerException.
	 */
	public static PmLabel[] listPmLabelByCriteria(PmLabelCriteria pmLabelCriteria) {
		return pmLabelCriteria.listPmLabel();
	}
	
}
