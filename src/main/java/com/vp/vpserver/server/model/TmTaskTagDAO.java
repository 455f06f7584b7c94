/*
 * Reads and writes TmTaskTag entities through the VPServerDesignPersistentManager session. Every
 * read by id or by query keeps only tags whose orgId equals
 * InstanceConfig.getDefaultOrganizationId(). Each overload without a session argument takes the
 * manager's current session and delegates to the matching session overload, so both kinds share
 * the same organization rule and exception wrapping. The query, list, load-by-query and iterate
 * methods build one HQL string: the org restriction first, the caller's condition after And, and
 * the caller's orderBy last. Failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Every member is static and the class holds no state of its own, so calls share only the
 * manager's session.
 */
public class TmTaskTagDAO {
	/**
	 * Gets the manager's current session and delegates to it. Any exception from either step is
	 * wrapped in a new PersistentException, including a PersistentException thrown by the
	 * delegate.
	 */
	public static TmTaskTag loadTmTaskTagByORMID(int tagId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTaskTagByORMID(session, tagId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskTag getTmTaskTagByORMID(int tagId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmTaskTagByORMID(session, tagId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same path as the overload without a lock; lockMode is passed through unchanged to the
	 * session overload.
	 */
	public static TmTaskTag loadTmTaskTagByORMID(int tagId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTaskTagByORMID(session, tagId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskTag getTmTaskTagByORMID(int tagId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmTaskTagByORMID(session, tagId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskTag loadTmTaskTagByORMID(PersistentSession session, int tagId) throws PersistentException {
		try {
			// The Integer key boxes tagId for the ORM call. The check below drops a tag of another
			// organization, so the caller gets null exactly as for a missing id. For example, with
			// default organization 1, a stored tag with orgId 2 returns null here even though the
			// row exists.
			TmTaskTag tmTaskTag = (TmTaskTag) session.load(com.vp.vpserver.server.model.TmTaskTag.class, new Integer(tagId));
			// tags of other organizations are hidden
			if(tmTaskTag!=null&&tmTaskTag.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
				return null;
			return tmTaskTag;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskTag getTmTaskTagByORMID(PersistentSession session, int tagId) throws PersistentException {
		try {
			// The null test covers an id with no row, so getOrgId is never called on null. The org
			// rule is the same as in the load variant.
			TmTaskTag tmTaskTag = (TmTaskTag) session.get(com.vp.vpserver.server.model.TmTaskTag.class, new Integer(tagId));
			if(tmTaskTag!=null&&tmTaskTag.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
				return null;
			return tmTaskTag;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskTag loadTmTaskTagByORMID(PersistentSession session, int tagId, LockMode lockMode) throws PersistentException {
		try {
			// lockMode is handed to the lookup as given, and the same org check is applied to the
			// result afterwards.
			TmTaskTag tmTaskTag = (TmTaskTag) session.load(com.vp.vpserver.server.model.TmTaskTag.class, new Integer(tagId), lockMode);
			if(tmTaskTag!=null&&tmTaskTag.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
				return null;
			return tmTaskTag;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskTag getTmTaskTagByORMID(PersistentSession session, int tagId, LockMode lockMode) throws PersistentException {
		try {
			TmTaskTag tmTaskTag = (TmTaskTag) session.get(com.vp.vpserver.server.model.TmTaskTag.class, new Integer(tagId), lockMode);
			if(tmTaskTag!=null&&tmTaskTag.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
				return null;
			return tmTaskTag;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * condition and orderBy are HQL fragments that refer to the alias TmTaskTag. Either may be
	 * null to leave out that clause.
	 */
	public static List queryTmTaskTag(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmTaskTag(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmTaskTag(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmTaskTag(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskTag[] listTmTaskTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmTaskTagByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskTag[] listTmTaskTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmTaskTagByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmTaskTag(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// For example, with default organization 3, condition "TmTaskTag.tagId = 7" and orderBy
		// "TmTaskTag.Id", the string becomes "From com.vp.vpserver.server.model.TmTaskTag as
		// TmTaskTag Where TmTaskTag.orgId = 3 And TmTaskTag.tagId = 7 Order By TmTaskTag.Id".
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskTag as TmTaskTag");
		sb.append(" Where TmTaskTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is appended without parentheses, and in HQL Or binds more loosely than
		// And. A condition that uses Or must therefore be wrapped in parentheses to stay inside
		// the organization restriction.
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
	
	public static List queryTmTaskTag(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskTag as TmTaskTag");
		sb.append(" Where TmTaskTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias here must be the same "TmTaskTag" used in the From clause. Renaming one
			// requires renaming the other, or the lock is not tied to the selected entity.
			query.setLockMode("TmTaskTag", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskTag[] listTmTaskTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTmTaskTag(session, condition, orderBy);
			// The typed array is sized to the list so toArray fills it in place. An empty result
			// gives a zero-length array, not null.
			return (TmTaskTag[]) list.toArray(new TmTaskTag[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskTag[] listTmTaskTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTmTaskTag(session, condition, orderBy, lockMode);
			return (TmTaskTag[]) list.toArray(new TmTaskTag[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskTag loadTmTaskTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTaskTagByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskTag loadTmTaskTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmTaskTagByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmTaskTag loadTmTaskTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Returns the first row in orderBy order, or null when nothing matches. With a null
		// orderBy, which row comes first is left to the database.
		TmTaskTag[] tmTaskTags = listTmTaskTagByQuery(session, condition, orderBy);
		if (tmTaskTags != null && tmTaskTags.length > 0)
			return tmTaskTags[0];
		else
			return null;
	}
	
	public static TmTaskTag loadTmTaskTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmTaskTag[] tmTaskTags = listTmTaskTagByQuery(session, condition, orderBy, lockMode);
		if (tmTaskTags != null && tmTaskTags.length > 0)
			return tmTaskTags[0];
		else
			return null;
	}
	
	public static Iterator iterateTmTaskTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmTaskTagByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTmTaskTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmTaskTagByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTmTaskTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskTag as TmTaskTag");
		sb.append(" Where TmTaskTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate hands out results as the iterator is advanced. The iterator must
			// therefore be used while the session it came from is still open.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTmTaskTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmTaskTag as TmTaskTag");
		sb.append(" Where TmTaskTag.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Uses the same alias rule as the locked queryTmTaskTag overload.
			query.setLockMode("TmTaskTag", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new, unsaved instance and sets no fields here. Nothing is written until it is
	 * passed to save.
	 */
	public static TmTaskTag createTmTaskTag() {
		return new com.vp.vpserver.server.model.TmTaskTag();
	}
	
	/**
	 * Returns true on success. Every failure throws instead, so false is never returned; the same
	 * holds for delete, refresh and evict.
	 */
	public static boolean save(TmTaskTag tmTaskTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmTaskTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TmTaskTag tmTaskTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmTaskTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(TmTaskTag tmTaskTag) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Reloads the instance's state from the database through the current session.
			session.refresh(tmTaskTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(TmTaskTag tmTaskTag) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Removes the instance from the current session. Later changes to it are no longer
			// tracked by that session.
			session.evict(tmTaskTag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike the other methods, neither this nor listTmTaskTagByCriteria catches exceptions, so
	 * failures propagate unwrapped. A null argument throws NullPointerException. Returns the first
	 * array element, or null when the array is null or empty.
	 */
	public static TmTaskTag loadTmTaskTagByCriteria(TmTaskTagCriteria tmTaskTagCriteria) {
		TmTaskTag[] tmTaskTags = listTmTaskTagByCriteria(tmTaskTagCriteria);
		if(tmTaskTags == null || tmTaskTags.length == 0) {
			return null;
		}
		return tmTaskTags[0];
	}
	
	public static TmTaskTag[] listTmTaskTagByCriteria(TmTaskTagCriteria tmTaskTagCriteria) {
		return tmTaskTagCriteria.listTmTaskTag();
	}
}
