/*
 * Reads and writes UxConfirmationStep rows through the session of the shared
 * VPServerDesignPersistentManager, and limits every read to the instance's default organization.
 * Each method without a session argument gets the manager's current session and delegates to the
 * overload that takes one, so both paths share one implementation. Lookups by id drop any object
 * whose orgId differs from the default organization. HQL queries start with an orgId clause, and
 * any caller condition or ordering is appended after it. Writes, refresh and evict go straight to
 * the manager or the session, and failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * This class is used to access UxConfirmationStep object. It manipulate the
 * database directly.
 */
public class UxConfirmationStepDAO {

	/**
	 * Works on the manager's current session, so the object it returns stays attached to that
	 * session. An exception from the inner overload, including a PersistentException, is printed a
	 * second time and wrapped in a new PersistentException.
	 */
	public static UxConfirmationStep loadUxConfirmationStepByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxConfirmationStepByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxConfirmationStep getUxConfirmationStepByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxConfirmationStepByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The lock mode goes unchanged to session.load on the shared session.
	 */
	public static UxConfirmationStep loadUxConfirmationStepByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxConfirmationStepByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxConfirmationStep getUxConfirmationStepByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getUxConfirmationStepByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads by primary key with session.load and then hides rows from other organizations. A step
	 * whose orgId differs from InstanceConfig.getDefaultOrganizationId() comes back as null, so a
	 * null result covers both a null from the session and a row owned by another organization.
	 */
	public static UxConfirmationStep loadUxConfirmationStepByORMID(PersistentSession session, int Id)
			throws PersistentException {
		try {
			UxConfirmationStep uxConfirmationStep = (UxConfirmationStep) session.load(
					com.vp.vpserver.server.model.UxConfirmationStep.class, Integer.valueOf(Id));
			if (uxConfirmationStep != null) {
				if (uxConfirmationStep.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return uxConfirmationStep;
				} else {
					return null;
				}
			} else {
				return uxConfirmationStep;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Applies the same organization check as the load overload, but fetches the object with
	 * session.get.
	 */
	public static UxConfirmationStep getUxConfirmationStepByORMID(PersistentSession session, int Id)
			throws PersistentException {
		try {
			UxConfirmationStep uxConfirmationStep = (UxConfirmationStep) session.get(
					com.vp.vpserver.server.model.UxConfirmationStep.class, Integer.valueOf(Id));
			if (uxConfirmationStep != null) {
				if (uxConfirmationStep.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return uxConfirmationStep;
				} else {
					return null;
				}
			} else {
				return uxConfirmationStep;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxConfirmationStep loadUxConfirmationStepByORMID(PersistentSession session, int Id, LockMode lockMode)
			throws PersistentException {
		try {
			UxConfirmationStep uxConfirmationStep = (UxConfirmationStep) session.load(
					com.vp.vpserver.server.model.UxConfirmationStep.class, Integer.valueOf(Id), lockMode);
			if (uxConfirmationStep != null) {
				if (uxConfirmationStep.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return uxConfirmationStep;
				} else {
					return null;
				}
			} else {
				return uxConfirmationStep;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Combines session.get with the lock mode, then applies the same orgId check, so a locked row
	 * of another organization is still returned as null.
	 */
	public static UxConfirmationStep getUxConfirmationStepByORMID(PersistentSession session, int Id, LockMode lockMode)
			throws PersistentException {
		try {
			UxConfirmationStep uxConfirmationStep = (UxConfirmationStep) session.get(
					com.vp.vpserver.server.model.UxConfirmationStep.class, Integer.valueOf(Id), lockMode);
			if (uxConfirmationStep != null) {
				if (uxConfirmationStep.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return uxConfirmationStep;
				} else {
					return null;
				}
			} else {
				return uxConfirmationStep;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the raw list; its elements are UxConfirmationStep objects from the default
	 * organization only.
	 */
	public static List queryUxConfirmationStep(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxConfirmationStep(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryUxConfirmationStep(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryUxConfirmationStep(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxConfirmationStep[] listUxConfirmationStepByQuery(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxConfirmationStepByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxConfirmationStep[] listUxConfirmationStepByQuery(String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listUxConfirmationStepByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds HQL text. For example, condition "UxConfirmationStep.stepId = 3" with orderBy
	 * "UxConfirmationStep.confirmationListIndex" gives: From
	 * com.vp.vpserver.server.model.UxConfirmationStep as UxConfirmationStep Where
	 * UxConfirmationStep.orgId = <default org id> And UxConfirmationStep.stepId = 3 Order By
	 * UxConfirmationStep.confirmationListIndex. A null condition or orderBy leaves that clause
	 * out.
	 */
	public static List queryUxConfirmationStep(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		StringBuffer sb = new StringBuffer("From ").append(
				"com.vp.vpserver.server.model.UxConfirmationStep as UxConfirmationStep");
		sb.append(" Where UxConfirmationStep.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is inserted as raw HQL and must refer to rows through the
		// UxConfirmationStep alias. And binds tighter than Or, so an Or in the condition without
		// parentheses is not grouped under the orgId test.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			// The string is built outside the try, so an exception from InstanceConfig propagates
			// unwrapped; only query creation and execution are wrapped here.
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryUxConfirmationStep(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ").append(
				"com.vp.vpserver.server.model.UxConfirmationStep as UxConfirmationStep");
		sb.append(" Where UxConfirmationStep.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// This name must match the alias declared in the From clause above; renaming one
			// without the other breaks this lock.
			query.setLockMode("UxConfirmationStep", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Copies the query list into a typed array sized to the list, so an empty result gives an
	 * empty array, not null.
	 */
	public static UxConfirmationStep[] listUxConfirmationStepByQuery(PersistentSession session, String condition,
			String orderBy) throws PersistentException {
		try {
			List list = queryUxConfirmationStep(session, condition, orderBy);
			return (UxConfirmationStep[]) list.toArray(new UxConfirmationStep[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxConfirmationStep[] listUxConfirmationStepByQuery(PersistentSession session, String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryUxConfirmationStep(session, condition, orderBy, lockMode);
			return (UxConfirmationStep[]) list.toArray(new UxConfirmationStep[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxConfirmationStep loadUxConfirmationStepByQuery(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxConfirmationStepByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static UxConfirmationStep loadUxConfirmationStepByQuery(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadUxConfirmationStepByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first row in the requested order, or null when the query finds none. With a null
	 * orderBy, the first row is whichever one the database returns first.
	 */
	public static UxConfirmationStep loadUxConfirmationStepByQuery(PersistentSession session, String condition,
			String orderBy) throws PersistentException {
		UxConfirmationStep[] uxConfirmationSteps = listUxConfirmationStepByQuery(session, condition, orderBy);
		if (uxConfirmationSteps != null && uxConfirmationSteps.length > 0) {
			return uxConfirmationSteps[0];
		} else {
			return null;
		}
	}

	public static UxConfirmationStep loadUxConfirmationStepByQuery(PersistentSession session, String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		UxConfirmationStep[] uxConfirmationSteps = listUxConfirmationStepByQuery(session, condition, orderBy,
				lockMode);
		if (uxConfirmationSteps != null && uxConfirmationSteps.length > 0) {
			return uxConfirmationSteps[0];
		} else {
			return null;
		}
	}

	public static java.util.Iterator iterateUxConfirmationStepByQuery(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxConfirmationStepByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateUxConfirmationStepByQuery(String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateUxConfirmationStepByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same HQL as queryUxConfirmationStep but runs it with iterate(), which in
	 * Hibernate initializes entities on demand. The shared session must therefore stay open while
	 * the iterator is in use.
	 */
	public static java.util.Iterator iterateUxConfirmationStepByQuery(PersistentSession session, String condition,
			String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ").append(
				"com.vp.vpserver.server.model.UxConfirmationStep as UxConfirmationStep");
		sb.append(" Where UxConfirmationStep.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateUxConfirmationStepByQuery(PersistentSession session, String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ").append(
				"com.vp.vpserver.server.model.UxConfirmationStep as UxConfirmationStep");
		sb.append(" Where UxConfirmationStep.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// Again, the alias must match the one in the From clause for the lock mode to reach
			// the step rows.
			query.setLockMode("UxConfirmationStep", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Creates a plain object only; nothing is stored until it is passed to save.
	 */
	public static UxConfirmationStep createUxConfirmationStep() {
		return new com.vp.vpserver.server.model.UxConfirmationStep();
	}

	/**
	 * Returns true whenever saveObject completes. A failure comes out as a PersistentException,
	 * never as false.
	 */
	public static boolean save(UxConfirmationStep uxConfirmationStep) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxConfirmationStep);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * As with save, the object's orgId is not checked before the delete is handed to the manager.
	 */
	public static boolean delete(UxConfirmationStep uxConfirmationStep) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxConfirmationStep);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Re-reads the object's state from the database through the shared session, overwriting
	 * in-memory values that were never saved.
	 */
	public static boolean refresh(UxConfirmationStep uxConfirmationStep) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(uxConfirmationStep);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the object from the shared session, so that session no longer tracks later changes
	 * to it.
	 */
	public static boolean evict(UxConfirmationStep uxConfirmationStep) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(uxConfirmationStep);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Takes the first element of the criteria's list, or null if the list is empty. Unlike most
	 * methods here, it neither catches nor wraps exceptions.
	 */
	public static UxConfirmationStep loadUxConfirmationStepByCriteria(UxConfirmationStepCriteria uxConfirmationStepCriteria) {
		UxConfirmationStep[] uxConfirmationSteps = listUxConfirmationStepByCriteria(uxConfirmationStepCriteria);
		if (uxConfirmationSteps == null || uxConfirmationSteps.length == 0) {
			return null;
		}
		return uxConfirmationSteps[0];
	}

	/**
	 * A null criteria causes a NullPointerException here.
	 */
	public static UxConfirmationStep[] listUxConfirmationStepByCriteria(
			UxConfirmationStepCriteria uxConfirmationStepCriteria) {
		return uxConfirmationStepCriteria.listUxConfirmationStep();
	}
}
