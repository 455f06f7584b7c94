/*
 * Looks up, queries, saves and removes TWPublisherTopicSelection records through
 * VPServerDesignPersistentManager, and keeps every read within the default organization from
 * InstanceConfig. Each overload without a session takes the manager's current session and
 * delegates to the matching session overload, which does the work. ID lookups fetch the row and
 * then return null when its orgId differs from the default. Query methods instead put the orgId
 * test at the head of the HQL Where clause. The list, single-result and iterate variants all use
 * the same query text, and every failure is printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Every member is static; the constructor does nothing.
 */
public class TWPublisherTopicSelectionDAO {

	public TWPublisherTopicSelectionDAO() {
	}

	/**
	 * Uses the manager's current session. An exception from the session overload is already a
	 * PersistentException, but it is printed again here and wrapped in a second one.
	 */
	public static TWPublisherTopicSelection loadTWPublisherTopicSelectionByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherTopicSelectionByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same as the load overload above, except that it delegates to the get family; the two
	 * families differ only in calling session.get instead of session.load.
	 */
	public static TWPublisherTopicSelection getTWPublisherTopicSelectionByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublisherTopicSelectionByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Passes lockMode through unchanged to the session overload, which gives it to session.load
	 * together with the id.
	 */
	public static TWPublisherTopicSelection loadTWPublisherTopicSelectionByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherTopicSelectionByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherTopicSelection getTWPublisherTopicSelectionByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublisherTopicSelectionByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherTopicSelection loadTWPublisherTopicSelectionByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWPublisherTopicSelection _TWPublisherTopicSelection = (TWPublisherTopicSelection) session.load(com.vp.vpserver.server.model.TWPublisherTopicSelection.class, Integer.valueOf(id));
			// A record from another organization is treated as not found. With a default
			// organization id of 1, a row whose orgId is 2 yields null, never the object; the null
			// check also covers a lookup that returned nothing.
			if(null != _TWPublisherTopicSelection && _TWPublisherTopicSelection.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				_TWPublisherTopicSelection = null;
			}
			return _TWPublisherTopicSelection;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Identical to the load overload except for session.get, so a row from another organization
	 * ends as null, just like a null from session.get.
	 */
	public static TWPublisherTopicSelection getTWPublisherTopicSelectionByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWPublisherTopicSelection _TWPublisherTopicSelection = (TWPublisherTopicSelection) session.get(com.vp.vpserver.server.model.TWPublisherTopicSelection.class, Integer.valueOf(id));
			if(null != _TWPublisherTopicSelection && _TWPublisherTopicSelection.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				_TWPublisherTopicSelection = null;
			}
			return _TWPublisherTopicSelection;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The organization check runs after the locked load, on the object that the load returned.
	 */
	public static TWPublisherTopicSelection loadTWPublisherTopicSelectionByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWPublisherTopicSelection _TWPublisherTopicSelection = (TWPublisherTopicSelection) session.load(com.vp.vpserver.server.model.TWPublisherTopicSelection.class, Integer.valueOf(id), lockMode);
			if(null != _TWPublisherTopicSelection && _TWPublisherTopicSelection.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				_TWPublisherTopicSelection = null;
			}
			return _TWPublisherTopicSelection;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherTopicSelection getTWPublisherTopicSelectionByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWPublisherTopicSelection _TWPublisherTopicSelection = (TWPublisherTopicSelection) session.get(com.vp.vpserver.server.model.TWPublisherTopicSelection.class, Integer.valueOf(id), lockMode);
			if(null != _TWPublisherTopicSelection && _TWPublisherTopicSelection.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				_TWPublisherTopicSelection = null;
			}
			return _TWPublisherTopicSelection;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the raw List from the session overload; its elements come only from the default
	 * organization.
	 */
	public static java.util.List queryTWPublisherTopicSelection(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublisherTopicSelection(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryTWPublisherTopicSelection(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublisherTopicSelection(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWPublisherTopicSelection[] listTWPublisherTopicSelectionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublisherTopicSelectionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublisherTopicSelection[] listTWPublisherTopicSelectionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublisherTopicSelectionByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the HQL in a fixed order: entity and alias, the orgId filter, the optional condition
	 * after And, then the optional Order By. With default organization 1, condition "modelId =
	 * 'm1'" and orderBy "id", the text reads From ... as TWPublisherTopicSelection Where
	 * TWPublisherTopicSelection.orgId = 1 And modelId = 'm1' Order By id. A null condition or
	 * orderBy just drops that part.
	 */
	public static java.util.List queryTWPublisherTopicSelection(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherTopicSelection as TWPublisherTopicSelection");
		sb.append(" Where TWPublisherTopicSelection.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is inserted verbatim, without parentheses, so HQL precedence applies: a
		// condition "a Or b" is read as (orgId filter And a) Or b. Callers must parenthesize Or
		// conditions themselves.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.List queryTWPublisherTopicSelection(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherTopicSelection as TWPublisherTopicSelection");
		sb.append(" Where TWPublisherTopicSelection.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// This alias string must match the alias in the From clause built above; renaming one
			// without the other breaks the lock request.
			query.setLockMode("TWPublisherTopicSelection", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Copies the list into a typed array of the list's size, so an empty result gives a
	 * zero-length array rather than null.
	 */
	public static TWPublisherTopicSelection[] listTWPublisherTopicSelectionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryTWPublisherTopicSelection(session, condition, orderBy);
			return (TWPublisherTopicSelection[]) list.toArray(new TWPublisherTopicSelection[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublisherTopicSelection[] listTWPublisherTopicSelectionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryTWPublisherTopicSelection(session, condition, orderBy, lockMode);
			return (TWPublisherTopicSelection[]) list.toArray(new TWPublisherTopicSelection[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Takes the current session and returns the first match in orderBy order, or null.
	 */
	public static TWPublisherTopicSelection loadTWPublisherTopicSelectionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherTopicSelectionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublisherTopicSelection loadTWPublisherTopicSelectionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherTopicSelectionByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Fetches the full result array and keeps only its first element in orderBy order; it returns
	 * null when nothing matches.
	 */
	public static TWPublisherTopicSelection loadTWPublisherTopicSelectionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWPublisherTopicSelection[] twPublisherTopicSelections = listTWPublisherTopicSelectionByQuery(session, condition, orderBy);
		if (twPublisherTopicSelections != null && twPublisherTopicSelections.length > 0)
			return twPublisherTopicSelections[0];
		else
			return null;
	}
	
	public static TWPublisherTopicSelection loadTWPublisherTopicSelectionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWPublisherTopicSelection[] twPublisherTopicSelections = listTWPublisherTopicSelectionByQuery(session, condition, orderBy, lockMode);
		if (twPublisherTopicSelections != null && twPublisherTopicSelections.length > 0)
			return twPublisherTopicSelections[0];
		else
			return null;
	}

	public static java.util.Iterator iterateTWPublisherTopicSelectionByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublisherTopicSelectionByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTWPublisherTopicSelectionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublisherTopicSelectionByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses the same query text as queryTWPublisherTopicSelection, but returns Hibernate's
	 * Query.iterate result. That result fetches identifiers first and loads each entity as the
	 * iterator reaches it, so the session must stay open while the caller iterates.
	 */
	public static java.util.Iterator iterateTWPublisherTopicSelectionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherTopicSelection as TWPublisherTopicSelection");
		sb.append(" Where TWPublisherTopicSelection.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTWPublisherTopicSelectionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherTopicSelection as TWPublisherTopicSelection");
		sb.append(" Where TWPublisherTopicSelection.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The same alias rule applies as in the locked list query.
			query.setLockMode("TWPublisherTopicSelection", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns a new, unsaved instance; nothing reaches the database until save is called.
	 */
	public static TWPublisherTopicSelection createTWPublisherTopicSelection() {
		return new com.vp.vpserver.server.model.TWPublisherTopicSelection();
	}

	/**
	 * Delegates to the manager's saveObject. It returns true on success and never false, because
	 * any failure is rethrown.
	 */
	public static boolean save(TWPublisherTopicSelection twPublisherTopicSelection) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twPublisherTopicSelection);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(TWPublisherTopicSelection twPublisherTopicSelection) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twPublisherTopicSelection);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * refresh and evict, unlike save and delete, act on the manager's current session rather than
	 * on the manager itself.
	 */
	public static boolean refresh(TWPublisherTopicSelection twPublisherTopicSelection) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(twPublisherTopicSelection);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean evict(TWPublisherTopicSelection twPublisherTopicSelection) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(twPublisherTopicSelection);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first element that the criteria lists, or null for a null or empty array. Unlike
	 * the other loaders, it takes no session and declares no PersistentException.
	 */
	public static TWPublisherTopicSelection loadTWPublisherTopicSelectionByCriteria(TWPublisherTopicSelectionCriteria twPublisherTopicSelectionCriteria) {
		TWPublisherTopicSelection[] twPublisherTopicSelections = listTWPublisherTopicSelectionByCriteria(twPublisherTopicSelectionCriteria);
		if(twPublisherTopicSelections == null || twPublisherTopicSelections.length == 0) {
			return null;
		}
		return twPublisherTopicSelections[0];
	}

	/**
	 * The criteria object runs its own query; no organization filter is added in this method.
	 */
	public static TWPublisherTopicSelection[] listTWPublisherTopicSelectionByCriteria(TWPublisherTopicSelectionCriteria twPublisherTopicSelectionCriteria) {
		return twPublisherTopicSelectionCriteria.listTWPublisherTopicSelection();
	}
}
