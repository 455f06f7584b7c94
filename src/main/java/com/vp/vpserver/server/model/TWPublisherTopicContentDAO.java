package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * This class is the data access object (DAO) class of POJO TWPublisherTopicContent
 *  which contains the APIs for manipulating the persistent data in the relational database of this object.
 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
 * @see com.vp.vpserver.server.model.TWPublisherTopicContentDAO
 */
public class TWPublisherTopicContentDAO {

	/**
	 * Return the unique TWPublisherTopicContent instance of given id.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent loadTWPublisherTopicContentByORMID(int id) throws PersistentException {
		// The no-session overloads all take the session from the shared persistent manager, so
		// their results stay attached to that session.
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherTopicContentByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique TWPublisherTopicContent instance of given id.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent getTWPublisherTopicContentByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublisherTopicContentByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique TWPublisherTopicContent instance of given id and lockmode.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent loadTWPublisherTopicContentByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherTopicContentByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique TWPublisherTopicContent instance of given id and lockmode.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent getTWPublisherTopicContentByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublisherTopicContentByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique TWPublisherTopicContent instance of given id.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent loadTWPublisherTopicContentByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// load may hand back an uninitialized proxy without touching the database, so a
			// missing id can surface as an exception when getOrgId is called below, which is then
			// rethrown as PersistentException rather than giving null.
			TWPublisherTopicContent twPublisherTopicContent = (TWPublisherTopicContent) session.load(com.vp.vpserver.server.model.TWPublisherTopicContent.class, Integer.valueOf(id));
			// return only for the default organization 
			if (twPublisherTopicContent == null || twPublisherTopicContent.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId())
				return twPublisherTopicContent;
			// A row that exists but belongs to another organization is reported as null, the same
			// as a missing row, so callers cannot tell the two cases apart.
			return null; 
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique TWPublisherTopicContent instance of given id.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent getTWPublisherTopicContentByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Unlike load, get queries at once and returns null for a missing id, so the null
			// branch below is reachable here.
			TWPublisherTopicContent twPublisherTopicContent = (TWPublisherTopicContent) session.get(com.vp.vpserver.server.model.TWPublisherTopicContent.class, Integer.valueOf(id));
			// return only for the default organization 
			if (twPublisherTopicContent == null || twPublisherTopicContent.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId())
				return twPublisherTopicContent;
			// Rows of other organizations are hidden by returning null even though the session has
			// already loaded them.
			return null;			
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique TWPublisherTopicContent instance of given id and lockmode.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent loadTWPublisherTopicContentByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// The lock is requested before the organization check, so a row of another
			// organization may still be locked although null is returned.
			TWPublisherTopicContent twPublisherTopicContent = (TWPublisherTopicContent) session.load(com.vp.vpserver.server.model.TWPublisherTopicContent.class, Integer.valueOf(id), lockMode);
			// return only for the default organization 
			if (twPublisherTopicContent == null || twPublisherTopicContent.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId())
				return twPublisherTopicContent;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique TWPublisherTopicContent instance of given id and lockmode.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent getTWPublisherTopicContentByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// As with the load variant, the lock may be taken on a row that the organization check
			// then hides.
			TWPublisherTopicContent twPublisherTopicContent = (TWPublisherTopicContent) session.get(com.vp.vpserver.server.model.TWPublisherTopicContent.class, Integer.valueOf(id), lockMode);
			// return only for the default organization 
			if (twPublisherTopicContent == null || twPublisherTopicContent.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId())
				return twPublisherTopicContent;
			return null;	
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the persistent TWPublisherTopicContent instance in DataStatck based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static List queryTWPublisherTopicContent(String whereClause, String order) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublisherTopicContent(session, whereClause, order);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the persistent TWPublisherTopicContent instance in DataStatck based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static List queryTWPublisherTopicContent(String whereClause, String order, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublisherTopicContent(session, whereClause, order, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the persistent TWPublisherTopicContent[] instance in DataStatck based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent[] listTWPublisherTopicContentByQuery(String whereClause, String order) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublisherTopicContentByQuery(session, whereClause, order);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the persistent TWPublisherTopicContent[] instance in DataStatck based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent[] listTWPublisherTopicContentByQuery(String whereClause, String order, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublisherTopicContentByQuery(session, whereClause, order, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		
	}
	/**
	 * Return the persistent TWPublisherTopicContent instance in given PersistentSession based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static List queryTWPublisherTopicContent(PersistentSession session, String whereClause, String order) throws PersistentException {
		// only return the entries for the current organization
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherTopicContent as TWPublisherTopicContent");
		// The organization filter is always the first condition, so whereClause is joined with And
		// and must be a bare condition without its own Where keyword.
		sb.append(" Where TWPublisherTopicContent.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());

		// append WHERE conditions
		if (whereClause != null)
			sb.append(" And ").append(whereClause);
		// append ORDER BY parts
		if (order != null)
			sb.append(" Order By ").append(order);

		// whereClause and order are pasted into the query text unchanged, so they must be valid
		// HQL written against the alias TWPublisherTopicContent.
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);	
		}
	}

	/**
	 * Return the persistent TWPublisherTopicContent instance in given PersistentSession based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static List queryTWPublisherTopicContent(PersistentSession session, String whereClause, String order, LockMode lockMode) throws PersistentException {
		// only return the entries for the current organization
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherTopicContent as TWPublisherTopicContent");
		// Same organization prefix as the overload without a lock mode; whereClause must not start
		// with Where.
		sb.append(" Where TWPublisherTopicContent.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		// append WHERE conditions
		if (whereClause != null)
			sb.append(" And ").append(whereClause);
		// append ORDER BY parts
		if (order != null)
			sb.append(" Order By ").append(order);

		try {
			Query query = session.createQuery(sb.toString());
			// The alias passed here must match the one in the From clause above, or the lock mode
			// applies to nothing.
			query.setLockMode("TWPublisherTopicContent", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);	
		}
	}

	/**
	 * Return the persistent TWPublisherTopicContent[] instance in given PersistentSession based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent[] listTWPublisherTopicContentByQuery(PersistentSession session, String whereClause, String order) throws PersistentException {
		try {
			List list = queryTWPublisherTopicContent(session, whereClause, order);
			// An empty result gives a zero-length array, never null.
			return (TWPublisherTopicContent[]) list.toArray(new TWPublisherTopicContent[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the persistent TWPublisherTopicContent[] instance in given PersistentSession based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent[] listTWPublisherTopicContentByQuery(PersistentSession session, String whereClause, String order, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTWPublisherTopicContent(session, whereClause, order, lockMode);
			return (TWPublisherTopicContent[]) list.toArray(new TWPublisherTopicContent[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique TWPublisherTopicContent instance in DataStatck based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent loadTWPublisherTopicContentByQuery(String whereClause, String order) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherTopicContentByQuery(session, whereClause, order);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		
	}

	/**
	 * Return the unique TWPublisherTopicContent instance in DataStatck based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent loadTWPublisherTopicContentByQuery(String whereClause, String order, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherTopicContentByQuery(session, whereClause, order, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		
	}

	/**
	 * Return the unique TWPublisherTopicContent instance in given PersistentSession based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent loadTWPublisherTopicContentByQuery(PersistentSession session, String whereClause, String order) throws PersistentException {
		// Only the first match is returned; with no order the pick among several matches is up to
		// the database.
		TWPublisherTopicContent[] twPublisherTopicContents = listTWPublisherTopicContentByQuery(session, whereClause, order);
		if (twPublisherTopicContents != null && twPublisherTopicContents.length > 0)
			return twPublisherTopicContents[0];
		else
			return null;
	}

	/**
	 * Return the unique TWPublisherTopicContent instance in given PersistentSession based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent loadTWPublisherTopicContentByQuery(PersistentSession session, String whereClause, String order, LockMode lockMode) throws PersistentException {
		// The lock mode is applied to every matching row even though only the first is returned.
		TWPublisherTopicContent[] twPublisherTopicContents = listTWPublisherTopicContentByQuery(session, whereClause, order, lockMode);
		if (twPublisherTopicContents != null && twPublisherTopicContents.length > 0)
			return twPublisherTopicContents[0];
		else
			return null;
	}

	/**
	 * Return the Iterator of TWPublisherTopicContent instances based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static java.util.Iterator iterateTWPublisherTopicContentByQuery(String whereClause, String order) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublisherTopicContentByQuery(session, whereClause, order);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		
	}

	/**
	 * Return the Iterator of TWPublisherTopicContent instances based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static java.util.Iterator iterateTWPublisherTopicContentByQuery(String whereClause, String order, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublisherTopicContentByQuery(session, whereClause, order, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}		
	}

	/**
	 * Return the Iterator of TWPublisherTopicContent instances in given PersistentSession based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static java.util.Iterator iterateTWPublisherTopicContentByQuery(PersistentSession session, String whereClause, String order) throws PersistentException {
		// only return the entries for the current organization
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherTopicContent as TWPublisherTopicContent");
		// The organization filter is prefixed here as in queryTWPublisherTopicContent, so
		// iteration never sees other organizations.
		sb.append(" Where TWPublisherTopicContent.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		// append WHERE conditions
		if (whereClause != null)
			sb.append(" And ").append(whereClause);
		// append ORDER BY parts
		if (order != null)
			sb.append(" Order By ").append(order);

		try {
			Query query = session.createQuery(sb.toString());
			// iterate loads rows lazily, so the session must stay open while the iterator is used.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);	
		}
	}

	/**
	 * Return the Iterator of TWPublisherTopicContent instances in given PersistentSession based on given where and order by conditions.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static java.util.Iterator iterateTWPublisherTopicContentByQuery(PersistentSession session, String whereClause, String order, LockMode lockMode) throws PersistentException {
		// only return the entries for the current organization
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherTopicContent as TWPublisherTopicContent");
		// whereClause is appended after the organization condition with And, so it must be a bare
		// condition.
		sb.append(" Where TWPublisherTopicContent.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		// append WHERE conditions
		if (whereClause != null)
			sb.append(" And ").append(whereClause);
		// append ORDER BY parts
		if (order != null)
			sb.append(" Order By ").append(order);

		try {
			Query query = session.createQuery(sb.toString());
			// The alias must match the From clause alias for the lock mode to take effect.
			query.setLockMode("TWPublisherTopicContent", lockMode);
			return query.iterate();	
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);	
		}
	}

	/**
	 * Create and return a new instance of TWPublisherTopicContent.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent createTWPublisherTopicContent() {
		return new TWPublisherTopicContent();
	}

	/**
	 * save the given instance of TWPublisherTopicContent.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static boolean save(TWPublisherTopicContent twPublisherTopicContent) throws PersistentException {
		try {
			// Saving goes through the persistent manager and its current session; orgId is not set
			// here, so the caller must set it for the row to be found by the filtered queries.
			VPServerDesignPersistentManager.instance().saveObject(twPublisherTopicContent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * delete the given instance of TWPublisherTopicContent.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static boolean delete(TWPublisherTopicContent twPublisherTopicContent) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twPublisherTopicContent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * deletes the given instance of TWPublisherTopicContent and disassociate all entries with this object.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static boolean deleteAndDissociate(TWPublisherTopicContent twPublisherTopicContent) throws PersistentException {
		try {
			// The reply is taken out of its topic's replies set first so that the in-memory topic
			// no longer holds a deleted object.
			if(twPublisherTopicContent.getReplyToTopic() != null) {
				twPublisherTopicContent.getReplyToTopic().replies.remove(twPublisherTopicContent);
			}
			
			return delete(twPublisherTopicContent);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * deletes the given instance of TWPublisherTopicContent and disassociate all entries with this object.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static boolean deleteAndDissociate(TWPublisherTopicContent twPublisherTopicContent, org.orm.PersistentSession session) throws PersistentException {
		try {
			// The association is cleared before the delete; if the delete then fails, the
			// in-memory topic has still lost this reply.
			if(twPublisherTopicContent.getReplyToTopic() != null) {
				twPublisherTopicContent.getReplyToTopic().replies.remove(twPublisherTopicContent);
			}
			
			// A failure of the session delete is swallowed and reported as false instead of an
			// exception, unlike the other overload.
			try {
				session.delete(twPublisherTopicContent);
				return true;
			}
			catch (Exception ex) {
			} 
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Refresh the properties of the given instance of TWPublisherTopicContent.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static boolean refresh(TWPublisherTopicContent twPublisherTopicContent) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(twPublisherTopicContent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Evict the given instance of TWPublisherTopicContent.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static boolean evict(TWPublisherTopicContent twPublisherTopicContent) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(twPublisherTopicContent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the instance of TWPublisherTopicContent with the given criteria.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent loadTWPublisherTopicContentByCriteria(TWPublisherTopicContentCriteria twPublisherTopicContentCriteria) {
		TWPublisherTopicContent[] twPublisherTopicContents = listTWPublisherTopicContentByCriteria(twPublisherTopicContentCriteria);
		// A null or empty result from the criteria both give null.
		if(twPublisherTopicContents == null || twPublisherTopicContents.length == 0) {
			return null;
		}
		return twPublisherTopicContents[0];
	}

	/**
	 * Return the array of TWPublisherTopicContent instances with the given criteria.
	 * @see com.vp.vpserver.server.model.TWPublisherTopicContent
	 */
	public static TWPublisherTopicContent[] listTWPublisherTopicContentByCriteria(TWPublisherTopicContentCriteria twPublisherTopicContentCriteria) {
		// The result depends on the criteria object, which already carries the organization filter
		// from its own construction.
		return twPublisherTopicContentCriteria.listTWPublisherTopicContent();
	}
}
