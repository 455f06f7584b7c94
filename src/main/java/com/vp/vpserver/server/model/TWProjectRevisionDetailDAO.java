/*
 * Provides static data access for TWProjectRevisionDetail rows. Each overload without a session
 * takes the current one from VPServerDesignPersistentManager and delegates to the matching session
 * overload. Lookups by id, HQL queries, iteration, save, delete, refresh and evict all pass
 * through here. Reads are limited to the instance's default organization: id lookups discard rows
 * from other organizations, and the HQL builders prepend an orgId filter. Failures are printed and
 * rethrown wrapped in PersistentException, so callers deal with one checked exception type.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWProjectRevisionDetailDAO {

	/**
	 * Uses load semantics, where Hibernate may hand back a proxy instead of reading the row; the
	 * organization check is done by the session overload.
	 */
	public static TWProjectRevisionDetail loadTWProjectRevisionDetailByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWProjectRevisionDetailByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses get semantics, which reads the row at once and yields null when no row has this id.
	 */
	public static TWProjectRevisionDetail getTWProjectRevisionDetailByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return getTWProjectRevisionDetailByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevisionDetail loadTWProjectRevisionDetailByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadTWProjectRevisionDetailByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevisionDetail getTWProjectRevisionDetailByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return getTWProjectRevisionDetailByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Reading orgId on the object from session.load initializes it, so a missing id surfaces as an
	 * exception wrapped in PersistentException rather than as null. A row belonging to another
	 * organization comes back as null.
	 */
	public static TWProjectRevisionDetail loadTWProjectRevisionDetailByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWProjectRevisionDetail twProjectRevisionDetail = (TWProjectRevisionDetail) session.load(TWProjectRevisionDetail.class, Integer.valueOf(id));
			if (twProjectRevisionDetail == null
					|| twProjectRevisionDetail.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return twProjectRevisionDetail;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns null both when no row has this id and when the row belongs to another organization,
	 * so callers cannot tell the two apart.
	 */
	public static TWProjectRevisionDetail getTWProjectRevisionDetailByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWProjectRevisionDetail twProjectRevisionDetail = (TWProjectRevisionDetail) session.get(TWProjectRevisionDetail.class, Integer.valueOf(id));
			if (twProjectRevisionDetail == null
					|| twProjectRevisionDetail.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return twProjectRevisionDetail;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The lock mode goes straight to session.load; the organization filter is applied to the
	 * result afterwards.
	 */
	public static TWProjectRevisionDetail loadTWProjectRevisionDetailByORMID(PersistentSession session, int id, LockMode lockMode)
			throws PersistentException {
		try {
			TWProjectRevisionDetail twProjectRevisionDetail = (TWProjectRevisionDetail) session.load(TWProjectRevisionDetail.class, Integer.valueOf(id), lockMode);
			if (twProjectRevisionDetail == null
					|| twProjectRevisionDetail.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return twProjectRevisionDetail;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevisionDetail getTWProjectRevisionDetailByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWProjectRevisionDetail twProjectRevisionDetail = (TWProjectRevisionDetail) session.get(TWProjectRevisionDetail.class, Integer.valueOf(id), lockMode);
			if (twProjectRevisionDetail == null
					|| twProjectRevisionDetail.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return twProjectRevisionDetail;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * condition and orderBy are HQL fragments; pass null to leave either out.
	 */
	public static List queryTWProjectRevisionDetail(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return queryTWProjectRevisionDetail(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWProjectRevisionDetail(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return queryTWProjectRevisionDetail(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevisionDetail[] listTWProjectRevisionDetailByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return listTWProjectRevisionDetailByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevisionDetail[] listTWProjectRevisionDetailByQuery(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return listTWProjectRevisionDetailByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds HQL with the alias TWProjectRevisionDetail, so condition must name properties through
	 * that alias. For example, with a default organization id of 3, condition
	 * "TWProjectRevisionDetail.diffType = 'u'" and orderBy "TWProjectRevisionDetail.Id" give "From
	 * ... as TWProjectRevisionDetail Where TWProjectRevisionDetail.orgId = 3 And
	 * TWProjectRevisionDetail.diffType = 'u' Order By TWProjectRevisionDetail.Id".
	 */
	public static List queryTWProjectRevisionDetail(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TWProjectRevisionDetail as TWProjectRevisionDetail");
		sb.append(" Where TWProjectRevisionDetail.orgId = ").append(
				InstanceConfig.getDefaultOrganizationId());
		// The condition is joined with And and no parentheses, so a condition containing Or must
		// be parenthesised by the caller to stay inside the organization filter under HQL
		// precedence.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTWProjectRevisionDetail(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TWProjectRevisionDetail as TWProjectRevisionDetail");
		sb.append(" Where TWProjectRevisionDetail.orgId = ").append(
				InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is set on the alias written in the From clause; the two names must match.
			query.setLockMode("TWProjectRevisionDetail", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Copies the query result into a typed array; an empty result gives a zero-length array.
	 */
	public static TWProjectRevisionDetail[] listTWProjectRevisionDetailByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		try {
			List list = queryTWProjectRevisionDetail(session, condition, orderBy);
			return (TWProjectRevisionDetail[]) list.toArray(new TWProjectRevisionDetail[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevisionDetail[] listTWProjectRevisionDetailByQuery(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			List list = queryTWProjectRevisionDetail(session, condition, orderBy, lockMode);
			return (TWProjectRevisionDetail[]) list.toArray(new TWProjectRevisionDetail[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevisionDetail loadTWProjectRevisionDetailByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadTWProjectRevisionDetailByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectRevisionDetail loadTWProjectRevisionDetailByQuery(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return loadTWProjectRevisionDetailByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first element of the full list, so every matching row is still fetched; without
	 * orderBy, which row comes first depends on the database.
	 */
	public static TWProjectRevisionDetail loadTWProjectRevisionDetailByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		TWProjectRevisionDetail[] twProjectRevisionDetails = listTWProjectRevisionDetailByQuery(session, condition, orderBy);
		if (twProjectRevisionDetails != null && twProjectRevisionDetails.length > 0) {
			return twProjectRevisionDetails[0];
		} else {
			return null;
		}
	}

	public static TWProjectRevisionDetail loadTWProjectRevisionDetailByQuery(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		TWProjectRevisionDetail[] twProjectRevisionDetails = listTWProjectRevisionDetailByQuery(session, condition, orderBy, lockMode);
		if (twProjectRevisionDetails != null && twProjectRevisionDetails.length > 0) {
			return twProjectRevisionDetails[0];
		} else {
			return null;
		}
	}

	public static Iterator iterateTWProjectRevisionDetailByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return iterateTWProjectRevisionDetailByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateTWProjectRevisionDetailByQuery(String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession();
			return iterateTWProjectRevisionDetailByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query.iterate in Hibernate selects ids first and loads each entity as the iterator reaches
	 * it, so the session must stay open while iterating.
	 */
	public static Iterator iterateTWProjectRevisionDetailByQuery(PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TWProjectRevisionDetail as TWProjectRevisionDetail");
		sb.append(" Where TWProjectRevisionDetail.orgId = ").append(
				InstanceConfig.getDefaultOrganizationId());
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

	public static Iterator iterateTWProjectRevisionDetailByQuery(PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.TWProjectRevisionDetail as TWProjectRevisionDetail");
		sb.append(" Where TWProjectRevisionDetail.orgId = ").append(
				InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TWProjectRevisionDetail", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Only constructs the object with its organization id stamped; nothing is stored until save.
	 */
	public static TWProjectRevisionDetail createTWProjectRevisionDetail() {
		return new TWProjectRevisionDetail();
	}

	/**
	 * Returns true on success; a failure throws instead of returning false.
	 */
	public static boolean save(TWProjectRevisionDetail twProjectRevisionDetail) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().saveObject(twProjectRevisionDetail);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(TWProjectRevisionDetail twProjectRevisionDetail) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().deleteObject(twProjectRevisionDetail);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Removes the detail from its revision's details collection before deleting, so the loaded
	 * revision no longer holds the deleted row.
	 */
	public static boolean deleteAndDissociate(TWProjectRevisionDetail twProjectRevisionDetail) throws PersistentException {
		try {

			if (twProjectRevisionDetail.getRevision() != null) {
				twProjectRevisionDetail.getRevision().details.remove(twProjectRevisionDetail);
			}

			return delete(twProjectRevisionDetail);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean deleteAndDissociate(TWProjectRevisionDetail twProjectRevisionDetail, PersistentSession session)
			throws PersistentException {
		try {

			if (twProjectRevisionDetail.getRevision() != null) {
				twProjectRevisionDetail.getRevision().details.remove(twProjectRevisionDetail);
			}

			// A failure of session.delete is reported as false rather than as an exception, and
			// this inner catch prints nothing.
			try {
				session.delete(twProjectRevisionDetail);
				return true;
			} catch (Exception e) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Rereads the object's state from the database into the current session, replacing unsaved
	 * changes.
	 */
	public static boolean refresh(TWProjectRevisionDetail twProjectRevisionDetail) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().refresh(twProjectRevisionDetail);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the object from the current session, so later changes to it are not flushed.
	 */
	public static boolean evict(TWProjectRevisionDetail twProjectRevisionDetail) throws PersistentException {
		try {
			com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession().evict(twProjectRevisionDetail);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns null on an empty result, otherwise the first element. These criteria methods wrap no
	 * exceptions, so Hibernate runtime exceptions reach the caller unchanged; the organization
	 * restriction comes from the criteria constructor.
	 */
	public static TWProjectRevisionDetail loadTWProjectRevisionDetailByCriteria(
			TWProjectRevisionDetailCriteria twProjectRevisionDetailCriteria) {
		TWProjectRevisionDetail[] twProjectRevisionDetails = listTWProjectRevisionDetailByCriteria(
				twProjectRevisionDetailCriteria);
		if (twProjectRevisionDetails == null || twProjectRevisionDetails.length == 0) {
			return null;
		}
		return twProjectRevisionDetails[0];
	}

	public static TWProjectRevisionDetail[] listTWProjectRevisionDetailByCriteria(
			TWProjectRevisionDetailCriteria twProjectRevisionDetailCriteria) {
		return twProjectRevisionDetailCriteria.listTWProjectRevisionDetail();
	}
}
