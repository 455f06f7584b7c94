/*
 * Static data-access helpers for WebTag rows, scoped to the instance's default organization id.
 * Each method without a session argument fetches the current session from
 * VPServerDesignPersistentManager and delegates to the overload that takes one, so the lookup and
 * query logic lives in the session overloads. Id lookups return null for a row whose orgId differs
 * from the default. HQL queries put a "WebTag.orgId = " filter ahead of any caller condition.
 * List, single-result and iterator variants all build the same query text, and most failures are
 * printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class WebTagDAO {
	/**
	 * Convenience overload that takes the manager's current session and delegates. Any failure is
	 * wrapped in a new PersistentException, including one that was already a PersistentException.
	 */
	public static WebTag loadWebTagByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebTagByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same delegate-and-wrap pattern as above, but for the get-based lookup.
	 */
	public static WebTag getWebTagByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebTagByORMID(session, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Forwards the lock mode unchanged to the session overload.
	 */
	public static WebTag loadWebTagByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebTagByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebTag getWebTagByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebTagByORMID(session, id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads by primary key through session.load, then filters by organization. A WebTag whose
	 * orgId is not the default organization id yields null instead of the entity. For example,
	 * with default org 1, a row with orgId 2 returns null even though it exists.
	 */
	public static WebTag loadWebTagByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			WebTag webTag = (WebTag) session.load(WebTag.class, Integer.valueOf(id));
			if(webTag != null && webTag.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null; 
			return webTag;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Applies the same organization filter as the load variant but fetches through session.get.
	 */
	public static WebTag getWebTagByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			WebTag webTag = (WebTag) session.get(WebTag.class, Integer.valueOf(id));
			if(webTag != null && webTag.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null; 
			return webTag;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The lock mode is passed to session.load before the organization check runs.
	 */
	public static WebTag loadWebTagByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			WebTag webTag = (WebTag) session.load(WebTag.class, Integer.valueOf(id), lockMode);
			if(webTag != null && webTag.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null; 
			return webTag;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The lock mode is passed to session.get, and the organization check is applied to the result
	 * afterwards.
	 */
	public static WebTag getWebTagByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			WebTag webTag = (WebTag) session.get(WebTag.class, Integer.valueOf(id), lockMode);
			if(webTag != null && webTag.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null; 
			return webTag;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Session-less query overloads follow the same pattern: take the current session, delegate,
	 * and wrap any failure.
	 */
	public static List queryWebTag(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebTag(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryWebTag(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebTag(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the array form produced by the session overload below.
	 */
	public static WebTag[] listWebTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebTagByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebTag[] listWebTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebTagByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds HQL around the fixed alias WebTag. The orgId filter always comes first, a non-null
	 * condition is joined with And, and a non-null orderBy is appended as given, so both must be
	 * HQL fragments written against that alias. With default org 1, condition "WebTag.type = 1"
	 * and orderBy "WebTag.name", the text is "From com.vp.vpserver.server.model.WebTag as WebTag
	 * Where WebTag.orgId = 1 And WebTag.type = 1 Order By WebTag.name". A null condition leaves
	 * only the org filter.
	 */
	public static List queryWebTag(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebTag as WebTag");
		sb.append(" Where WebTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			// The string is built outside the try, but errors from createQuery and list land in
			// the catch and become PersistentException.
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryWebTag(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebTag as WebTag");
		sb.append(" Where WebTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given to setLockMode must match the "as WebTag" alias in the query text,
			// or the lock is not tied to the selected entity.
			query.setLockMode("WebTag", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Copies the query result into a typed array sized to the list, so an empty result gives a
	 * zero-length array.
	 */
	public static WebTag[] listWebTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List webTagList = queryWebTag(session, condition, orderBy);
			return (WebTag[]) webTagList.toArray(new WebTag[webTagList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebTag[] listWebTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List webTagList = queryWebTag(session, condition, orderBy, lockMode);
			return (WebTag[])webTagList.toArray(new WebTag[webTagList.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Single-result variant that takes the current session and delegates.
	 */
	public static WebTag loadWebTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebTagByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebTag loadWebTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebTagByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first row in orderBy order, or null when nothing matches. All matching rows are
	 * still fetched, because no result limit is set.
	 */
	public static WebTag loadWebTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		WebTag[] webTags = listWebTagByQuery(session, condition, orderBy);
		if (webTags != null && webTags.length > 0)
			return webTags[0];
		else
			return null;
	}

	public static WebTag loadWebTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		WebTag[] webTags = listWebTagByQuery(session, condition, orderBy, lockMode);
		if (webTags != null && webTags.length > 0)
			return webTags[0];
		else
			return null;
	}

	/**
	 * Iterator variant that takes the current session and delegates.
	 */
	public static java.util.Iterator iterateWebTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebTagByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateWebTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebTagByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses the same query text as queryWebTag but returns query.iterate(). Hibernate fetches the
	 * entities as the iterator advances, so the session must stay open while the iterator is
	 * consumed.
	 */
	public static java.util.Iterator iterateWebTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebTag as WebTag");
		sb.append(" Where WebTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateWebTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebTag as WebTag");
		sb.append(" Where WebTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Uses the same alias rule as the locked list query above.
			query.setLockMode("WebTag", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Only constructs a WebTag in memory; nothing is persisted until save is called.
	 */
	public static WebTag createWebTag() {
		return new com.vp.vpserver.server.model.WebTag();
	}

	/**
	 * Delegates to the manager's saveObject. It never returns false, because any failure is thrown
	 * as PersistentException instead.
	 */
	public static boolean save(WebTag webTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(webTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Deletes through the manager. Unlike deleteAndDissociate, it leaves the tag references on
	 * associated TaggedWebObject entries unchanged.
	 */
	public static boolean delete(WebTag webTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(webTag);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Sets the tag to null on each TaggedWebObject in the tag's objects collection, then deletes
	 * through delete.
	 */
	public static boolean deleteAndDissociate(WebTag webTag) throws PersistentException {
		try {
			TaggedWebObject[] lObjects = webTag.objects.toArray();
			for(int i = 0; i < lObjects.length; i++) {
				lObjects[i].setTag(null);
			}
			return delete(webTag);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Unlike the other overload, this deletes directly on the given session. A failure of that
	 * delete is swallowed and reported as false. Only failures while clearing the associations are
	 * thrown as PersistentException.
	 */
	public static boolean deleteAndDissociate(WebTag webTag, PersistentSession session) throws PersistentException {
		try {
			TaggedWebObject[] lObjects = webTag.objects.toArray();
			for(int i = 0; i < lObjects.length; i++) {
				lObjects[i].setTag(null);
			}
			try {
				session.delete(webTag);
				return true;
			} catch(Exception e) {
				return false;
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Re-reads the entity's state from the database into the given object through the current
	 * session.
	 */
	public static boolean refresh(WebTag webTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(webTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the object from the current session, so that session no longer tracks or flushes
	 * later changes to it.
	 */
	public static boolean evict(WebTag webTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(webTag);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Takes the first element of the criteria result, or null when it is null or empty. Unlike the
	 * other lookups, exceptions are not wrapped here.
	 */
	public static WebTag loadWebTagByCriteria(WebTagCriteria webTagCriteria) {
		WebTag[] webTags = listWebTagByCriteria(webTagCriteria);
		if(webTags == null || webTags.length == 0) {
			return null;
		}
		return webTags[0];
	}

	/**
	 * Runs the supplied criteria as it is. No organization filter is added here.
	 */
	public static WebTag[] listWebTagByCriteria(WebTagCriteria webTagCriteria) {
		return webTagCriteria.listWebTag();
	}
}
