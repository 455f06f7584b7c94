/*
 * Static data-access helpers for TWPublisherTopic records, with reads by id and by HQL query
 * scoped to the instance's default organization id from InstanceConfig. Overloads without a
 * session take the shared session from VPServerDesignPersistentManager and delegate to the
 * matching overload that takes one, so callers can pass their own session to share its work.
 * Lookups by id fetch first and then hide rows of another organization by returning null, while
 * the query, list, load-by-query and iterate methods put the organization test into the HQL
 * itself. Writes, refresh and evict go through the manager or its current session, and most
 * failures are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWPublisherTopicDAO {
	/**
	 * Uses the manager's current session; any exception, including a PersistentException from the
	 * delegate, is printed and wrapped again in a new PersistentException.
	 */
	public static TWPublisherTopic loadTWPublisherTopicByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublisherTopicDAO.loadTWPublisherTopicByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the load form but the lookup goes through session.get; both hide a row that belongs
	 * to another organization by returning null.
	 */
	public static TWPublisherTopic getTWPublisherTopicByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublisherTopicDAO.getTWPublisherTopicByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is passed unchanged to the session-taking overload.
	 */
	public static TWPublisherTopic loadTWPublisherTopicByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublisherTopicDAO.loadTWPublisherTopicByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublisherTopic getTWPublisherTopicByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublisherTopicDAO.getTWPublisherTopicByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Looks the entity up with session.load, then compares its orgId with the default organization
	 * id: with a default of 5, a row stored with orgId 3 comes back as null, as if it did not
	 * exist, while a row with orgId 5 is returned.
	 */
	public static TWPublisherTopic loadTWPublisherTopicByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWPublisherTopic twPublisherTopic = (TWPublisherTopic) session.load(com.vp.vpserver.server.model.TWPublisherTopic.class, new Integer(id));
			// The null test lets an empty lookup fall through as null instead of failing on
			// getOrgId.
			if (twPublisherTopic != null && twPublisherTopic.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return twPublisherTopic;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same organization filtering as the load overload, but the lookup uses session.get rather
	 * than session.load.
	 */
	public static TWPublisherTopic getTWPublisherTopicByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWPublisherTopic twPublisherTopic = (TWPublisherTopic) session.get(com.vp.vpserver.server.model.TWPublisherTopic.class, new Integer(id));
			if (twPublisherTopic != null && twPublisherTopic.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return twPublisherTopic;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Applies the given lock mode in the lookup itself, then filters by organization in the same
	 * way.
	 */
	public static TWPublisherTopic loadTWPublisherTopicByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWPublisherTopic twPublisherTopic = (TWPublisherTopic) session.load(com.vp.vpserver.server.model.TWPublisherTopic.class, new Integer(id), lockMode);
			if (twPublisherTopic != null && twPublisherTopic.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return twPublisherTopic;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublisherTopic getTWPublisherTopicByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWPublisherTopic twPublisherTopic = (TWPublisherTopic) session.get(com.vp.vpserver.server.model.TWPublisherTopic.class, new Integer(id), lockMode);
			if (twPublisherTopic != null && twPublisherTopic.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				return null;
			}
			return twPublisherTopic;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the HQL built by the session-taking overload on the manager's session and returns the
	 * raw result list.
	 */
	public static List queryTWPublisherTopic(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublisherTopicDAO.queryTWPublisherTopic(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWPublisherTopic(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublisherTopicDAO.queryTWPublisherTopic(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same query as queryTWPublisherTopic, returned as a typed array.
	 */
	public static TWPublisherTopic[] listTWPublisherTopicByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublisherTopicDAO.listTWPublisherTopicByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublisherTopic[] listTWPublisherTopicByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublisherTopicDAO.listTWPublisherTopicByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL in a fixed order: the entity under alias TWPublisherTopic, the organization test,
	 * the optional condition joined with And, then the optional ordering. With a default
	 * organization of 5, condition "TWPublisherTopic.title = 'x'" and orderBy
	 * "TWPublisherTopic.createDate" the text is "From
	 * com.vp.vpserver.server.model.TWPublisherTopic as TWPublisherTopic Where
	 * TWPublisherTopic.orgId = 5 And TWPublisherTopic.title = 'x' Order By
	 * TWPublisherTopic.createDate".
	 */
	public static List queryTWPublisherTopic(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From ").append("com.vp.vpserver.server.model.TWPublisherTopic as TWPublisherTopic");
		sb.append(" Where ").append("TWPublisherTopic.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is inserted verbatim, so it must be an HQL boolean expression using the
		// alias TWPublisherTopic, with any Or wrapped in parentheses so the organization test
		// still binds to every branch; null leaves only the organization test.
		if (condition != null)
			sb.append(" And ").append(condition);
		// orderBy is also inserted as is; null adds no ordering.
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		// Only query creation and execution sit inside the try; building the string happens before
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
	
	public static List queryTWPublisherTopic(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From ").append("com.vp.vpserver.server.model.TWPublisherTopic as TWPublisherTopic");
		sb.append(" Where ").append("TWPublisherTopic.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// The lock mode is registered against the alias TWPublisherTopic, which must stay
			// identical to the alias in the From clause above.
			query.setLockMode("TWPublisherTopic", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Converts the query result to an array sized to the list; no matches gives a zero-length
	 * array, not null.
	 */
	public static TWPublisherTopic[] listTWPublisherTopicByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = TWPublisherTopicDAO.queryTWPublisherTopic(session, condition, orderBy);
			return (TWPublisherTopic[]) list.toArray(new TWPublisherTopic[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublisherTopic[] listTWPublisherTopicByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = TWPublisherTopicDAO.queryTWPublisherTopic(session, condition, orderBy, lockMode);
			return (TWPublisherTopic[]) list.toArray(new TWPublisherTopic[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublisherTopic loadTWPublisherTopicByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublisherTopicDAO.loadTWPublisherTopicByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublisherTopic loadTWPublisherTopicByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublisherTopicDAO.loadTWPublisherTopicByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches the whole matching list and keeps only its first element, so orderBy decides which
	 * row is returned when several match; no matches gives null.
	 */
	public static TWPublisherTopic loadTWPublisherTopicByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWPublisherTopic[] twPublisherTopics = TWPublisherTopicDAO.listTWPublisherTopicByQuery(session, condition, orderBy);
		if (twPublisherTopics != null && twPublisherTopics.length > 0)
			return twPublisherTopics[0];
		else
			return null;
	}
	
	public static TWPublisherTopic loadTWPublisherTopicByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWPublisherTopic[] twPublisherTopics = TWPublisherTopicDAO.listTWPublisherTopicByQuery(session, condition, orderBy, lockMode);
		if (twPublisherTopics != null && twPublisherTopics.length > 0)
			return twPublisherTopics[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateTWPublisherTopicByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublisherTopicDAO.iterateTWPublisherTopicByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTWPublisherTopicByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWPublisherTopicDAO.iterateTWPublisherTopicByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same HQL as queryTWPublisherTopic, but run with Query.iterate, which loads entities as the
	 * iterator advances, so the session has to stay open until the iterator is used up.
	 */
	public static java.util.Iterator iterateTWPublisherTopicByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From ").append("com.vp.vpserver.server.model.TWPublisherTopic as TWPublisherTopic");
		sb.append(" Where ").append("TWPublisherTopic.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	
	public static java.util.Iterator iterateTWPublisherTopicByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer();
		sb.append("From ").append("com.vp.vpserver.server.model.TWPublisherTopic as TWPublisherTopic");
		sb.append(" Where ").append("TWPublisherTopic.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TWPublisherTopic", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; nothing is written until it is passed to save.
	 */
	public static TWPublisherTopic createTWPublisherTopic() {
		return new com.vp.vpserver.server.model.TWPublisherTopic();
	}
	
	/**
	 * Returns true on success and throws otherwise, so the result is never false.
	 */
	public static boolean save(TWPublisherTopic twPublisherTopic) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twPublisherTopic);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TWPublisherTopic twPublisherTopic) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twPublisherTopic);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Delete the persistent object and dissociate all of its links from associated objects
	 */
	public static boolean deleteAndDissociate(TWPublisherTopic twPublisherTopic) throws PersistentException {
		// Clears each reply's link back to this topic before deleting it, so no
		// TWPublisherTopicContent keeps pointing at the removed topic.
		try {
			TWPublisherTopicContent[] lReplieses = twPublisherTopic.replies.toArray();
			for (int i = 0; i < lReplieses.length; i++) {
				lReplieses[i].setReplyToTopic(null);
			}
			// Delegates to delete, so a failed delete throws here rather than returning false.
			return delete(twPublisherTopic);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Delete the persistent object and dissociate all of its links from associated objects
	 */
	public static boolean deleteAndDissociate(TWPublisherTopic twPublisherTopic, org.orm.PersistentSession session) throws PersistentException {
		// Same dissociation as the other overload, but the delete runs on the caller's session.
		try {
			TWPublisherTopicContent[] lReplieses = twPublisherTopic.replies.toArray();
			for (int i = 0; i < lReplieses.length; i++) {
				lReplieses[i].setReplyToTopic(null);
			}
			// A failure of the delete itself is swallowed and reported as false, unlike the other
			// overload; only errors while clearing the replies are wrapped and thrown.
			try {
				session.delete(twPublisherTopic);
				return true;
			}
			catch (Exception e) {
			
			}
			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the object's state from the database into the manager's current session, replacing
	 * in-memory changes that were not saved.
	 */
	public static boolean refresh(TWPublisherTopic twPublisherTopic) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(twPublisherTopic);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the manager's current session, so later changes to it are no longer
	 * tracked there.
	 */
	public static boolean evict(TWPublisherTopic twPublisherTopic) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(twPublisherTopic);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when it is empty; any
	 * organization filtering comes from the criteria object. Unlike the other lookups, it declares
	 * no PersistentException and adds no wrapping.
	 */
	public static TWPublisherTopic loadTWPublisherTopicByCriteria(TWPublisherTopicCriteria twPublisherTopicCriteria) {
		TWPublisherTopic[] twPublisherTopics = listTWPublisherTopicByCriteria(twPublisherTopicCriteria);
		if (twPublisherTopics == null || twPublisherTopics.length == 0) {
			return null;
		}
		return twPublisherTopics[0];
	}
	
	/**
	 * Runs the criteria as given; no restriction is added here.
	 */
	public static TWPublisherTopic[] listTWPublisherTopicByCriteria(TWPublisherTopicCriteria twPublisherTopicCriteria) {
		return twPublisherTopicCriteria.listTWPublisherTopic();
	}
}
