/*
 * Static data-access helpers for JobHistory rows that limit every read to the instance's default
 * organization. Each operation comes in pairs: an overload without a session takes the current one
 * from VPServerDesignPersistentManager and hands off to the overload that takes a
 * PersistentSession, which does the work. By-id lookups fetch the entity and then discard it if
 * its orgId differs from the default. Query methods build an HQL string whose Where clause begins
 * with the orgId test, then append the caller's condition and ordering. List, first-row, iterator
 * and criteria helpers sit on top of those query methods, while save, delete, refresh and evict
 * pass straight to the manager or its session.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class JobHistoryDAO {
	/**
	 * Session-less overloads like this one catch every exception, including the
	 * PersistentException thrown by the session overload, print it and wrap it in a new
	 * PersistentException, so the first cause sits two levels deep.
	 */
	public static JobHistory loadJobHistoryByORMID(int historyId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return JobHistoryDAO.loadJobHistoryByORMID(session, historyId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same shape as the load overload above, but it reaches the session's get rather than load;
	 * both paths apply the same organization check afterwards.
	 */
	public static JobHistory getJobHistoryByORMID(int historyId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return JobHistoryDAO.getJobHistoryByORMID(session, historyId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static JobHistory loadJobHistoryByORMID(int historyId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return JobHistoryDAO.loadJobHistoryByORMID(session, historyId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static JobHistory getJobHistoryByORMID(int historyId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return JobHistoryDAO.getJobHistoryByORMID(session, historyId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * A found row whose orgId is not the default organization is treated as absent. For example,
	 * with default organization 3, a row stored under organization 5 gives null. A null result
	 * therefore does not tell the caller whether the id was missing or belonged elsewhere.
	 */
	public static JobHistory loadJobHistoryByORMID(PersistentSession session, int historyId) throws PersistentException {
		JobHistory jobHistory;
		try {
			jobHistory = (JobHistory) session.load(com.vp.vpserver.server.model.JobHistory.class, Integer.valueOf(historyId));
			// The null check keeps getOrgId from being called on a missing result.
			if (jobHistory != null) {
				if (jobHistory.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					return null;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return jobHistory;
	}
	
	public static JobHistory getJobHistoryByORMID(PersistentSession session, int historyId) throws PersistentException {
		JobHistory jobHistory;
		try {
			jobHistory = (JobHistory) session.get(com.vp.vpserver.server.model.JobHistory.class, Integer.valueOf(historyId));
			if (jobHistory != null) {
				if (jobHistory.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					return null;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return jobHistory;
	}
	
	public static JobHistory loadJobHistoryByORMID(PersistentSession session, int historyId, LockMode lockMode) throws PersistentException {
		JobHistory jobHistory;
		try {
			jobHistory = (JobHistory) session.load(com.vp.vpserver.server.model.JobHistory.class, Integer.valueOf(historyId), lockMode);
			if (jobHistory != null) {
				if (jobHistory.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					return null;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return jobHistory;
	}
	
	/**
	 * The lock mode goes to the session with the lookup itself, so the row is locked before the
	 * organization test runs, even when the test then rejects it and null is returned.
	 */
	public static JobHistory getJobHistoryByORMID(PersistentSession session, int historyId, LockMode lockMode) throws PersistentException {
		JobHistory jobHistory;
		try {
			jobHistory = (JobHistory) session.get(com.vp.vpserver.server.model.JobHistory.class, Integer.valueOf(historyId), lockMode);
			if (jobHistory != null) {
				if (jobHistory.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
					return null;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		return jobHistory;
	}
	
	/**
	 * Returns the raw List of JobHistory entities from the session overload below.
	 */
	public static List queryJobHistory(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return JobHistoryDAO.queryJobHistory(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryJobHistory(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return JobHistoryDAO.queryJobHistory(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static JobHistory[] listJobHistoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return JobHistoryDAO.listJobHistoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static JobHistory[] listJobHistoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return JobHistoryDAO.listJobHistoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL text in a fixed order: From clause with alias, organization test, optional
	 * condition, optional ordering. For example, with default organization 7, condition
	 * "JobHistory.status = 1" and orderBy "JobHistory.submitAt desc", the text is "From
	 * com.vp.vpserver.server.model.JobHistory as JobHistory Where JobHistory.orgId = 7 And
	 * JobHistory.status = 1 Order By JobHistory.submitAt desc". Both arguments are inserted as HQL
	 * text and must refer to the entity through the alias JobHistory. A null condition or orderBy
	 * leaves that part out.
	 */
	public static List queryJobHistory(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append("com.vp.vpserver.server.model.JobHistory as JobHistory");	
		
		// The organization test is written first, so the optional " And " always has a left-hand
		// side and the text stays valid HQL even with a caller condition.
		sb.append(" Where JobHistory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
			
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
			
		try {
			Query query = session.createQuery(sb.toString());
			// list runs the query at once and loads every matching entity into memory.
			List list = query.list();
			return list;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same text as the unlocked builder. The lock mode is applied to the alias JobHistory declared
	 * in the From clause, so renaming the alias means changing both places.
	 */
	public static List queryJobHistory(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append("com.vp.vpserver.server.model.JobHistory as JobHistory");	
		
		sb.append(" Where JobHistory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
			
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
			
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("JobHistory", lockMode);
			List list = query.list();
			return list;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * When nothing matches, the result is a zero-length array, not null.
	 */
	public static JobHistory[] listJobHistoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = JobHistoryDAO.queryJobHistory(session, condition, orderBy);
			// Sizing the target array to the list lets toArray fill it in place and return that
			// same array.
			return (JobHistory[]) list.toArray(new JobHistory[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static JobHistory[] listJobHistoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = JobHistoryDAO.queryJobHistory(session, condition, orderBy, lockMode);
			return (JobHistory[]) list.toArray(new JobHistory[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	public static JobHistory loadJobHistoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return JobHistoryDAO.loadJobHistoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static JobHistory loadJobHistoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return JobHistoryDAO.loadJobHistoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches the whole matching list and keeps only the first element, so orderBy decides which
	 * row comes back. Returns null when nothing matches.
	 */
	public static JobHistory loadJobHistoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		JobHistory[] jobHistories = JobHistoryDAO.listJobHistoryByQuery(session, condition, orderBy);
		if (jobHistories != null && jobHistories.length > 0)
			return jobHistories[0];
		else
			return null;
	}
	
	public static JobHistory loadJobHistoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		JobHistory[] jobHistories = JobHistoryDAO.listJobHistoryByQuery(session, condition, orderBy, lockMode);
		if (jobHistories != null && jobHistories.length > 0)
			return jobHistories[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateJobHistoryByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return JobHistoryDAO.iterateJobHistoryByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateJobHistoryByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return JobHistoryDAO.iterateJobHistoryByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate's iterate selects identifiers first and loads each entity as the iterator
	 * advances. The session must therefore stay open until iteration ends.
	 */
	public static java.util.Iterator iterateJobHistoryByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append("com.vp.vpserver.server.model.JobHistory as JobHistory");	
		
		sb.append(" Where JobHistory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
			
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
			
		try {
			Query query = session.createQuery(sb.toString());
			java.util.Iterator iterator = query.iterate();
			return iterator;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the unlocked iterator, with the lock mode set on the alias JobHistory before iterate
	 * is called.
	 */
	public static java.util.Iterator iterateJobHistoryByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From ");
		sb.append("com.vp.vpserver.server.model.JobHistory as JobHistory");
				
		sb.append(" Where JobHistory.orgId = ").append(InstanceConfig.getDefaultOrganizationId());	
		
		if (condition != null)
			sb.append(" And ").append(condition);
			
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
			
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("JobHistory", lockMode);
			java.util.Iterator iterator = query.iterate();
			return iterator;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new transient instance; nothing reaches the database until save is called with it.
	 */
	public static JobHistory createJobHistory() {
		return new com.vp.vpserver.server.model.JobHistory();
	}
	
	/**
	 * Returns true on success and never returns false; any failure arrives as a
	 * PersistentException instead.
	 */
	public static boolean save(JobHistory jobHistory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(jobHistory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(JobHistory jobHistory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(jobHistory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Rereads the entity's state from the database through the current session, overwriting
	 * changes held only in the object.
	 */
	public static boolean refresh(JobHistory jobHistory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(jobHistory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so that session stops tracking later changes
	 * to it.
	 */
	public static boolean evict(JobHistory jobHistory) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(jobHistory);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike the other helpers, this method neither fetches a session nor catches exceptions; the
	 * criteria object runs the query. A null argument ends in a NullPointerException.
	 */
	public static JobHistory loadJobHistoryByCriteria(JobHistoryCriteria jobHistoryCriteria) {
		JobHistory[] jobHistories = listJobHistoryByCriteria(jobHistoryCriteria);
		if (jobHistories == null || jobHistories.length == 0) {
			return null;
		}
		return jobHistories[0];
	}
	
	public static JobHistory[] listJobHistoryByCriteria(JobHistoryCriteria jobHistoryCriteria) {
		return jobHistoryCriteria.listJobHistory();
	}
	
}
