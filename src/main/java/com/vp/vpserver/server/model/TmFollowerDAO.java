/*
 * Reads and writes TmFollower entities through Hibernate, keeping id lookups and HQL queries
 * scoped to the organization returned by InstanceConfig.getDefaultOrganizationId(). Each overload
 * without a session takes the shared session from VPServerDesignPersistentManager and delegates to
 * its session-taking twin, which does the work, and each lock-mode variant mirrors a plain one. Id
 * lookups fetch the row first and then discard it if its orgId differs. The query, list,
 * first-match and iterate methods build one HQL string that begins with the orgId restriction and
 * appends the caller's condition and order. Methods with a try block print any failure and rethrow
 * it wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmFollowerDAO {
	/**
	 * Runs on the manager's current session; any exception, including one thrown while getting
	 * that session, is printed and wrapped, so callers only ever see PersistentException.
	 */
	public static TmFollower loadTmFollowerByORMID(int id) throws PersistentException {
		try {
			return loadTmFollowerByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike the load variant, this goes through session.get, which yields null for an unknown id
	 * rather than a proxy.
	 */
	public static TmFollower getTmFollowerByORMID(int id) throws PersistentException {
		try {
			return getTmFollowerByORMID(VPServerDesignPersistentManager.instance().getSession(), id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmFollower loadTmFollowerByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			return loadTmFollowerByORMID(VPServerDesignPersistentManager.instance().getSession(), id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmFollower getTmFollowerByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			return getTmFollowerByORMID(VPServerDesignPersistentManager.instance().getSession(), id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * session.load hands back a proxy without querying, and reading getOrgId forces it to
	 * initialize, so a missing id surfaces as a Hibernate exception that is wrapped below rather
	 * than as null.
	 */
	public  static TmFollower loadTmFollowerByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TmFollower tmFollower = (TmFollower) session.load(com.vp.vpserver.server.model.TmFollower.class, Integer.valueOf(id));
			// A follower from another organization is reported as null, just like a missing one:
			// with a default organization of 1, a row with orgId 2 gives null and a row with orgId
			// 1 is returned unchanged.
			if(tmFollower == null || tmFollower.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return tmFollower;
			}else{
				return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * session.get reads from the session cache or the database; a null for an unknown id passes
	 * straight through the organization check.
	 */
	public static TmFollower getTmFollowerByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TmFollower tmFollower = (TmFollower) session.get(com.vp.vpserver.server.model.TmFollower.class, Integer.valueOf(id));
			if(tmFollower == null || tmFollower.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return tmFollower;
			}else{
				return null;
				}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmFollower loadTmFollowerByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TmFollower tmFollower = (TmFollower) session.load(com.vp.vpserver.server.model.TmFollower.class, Integer.valueOf(id),lockMode);
			if(tmFollower == null || tmFollower.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return tmFollower;
			}else{
				return null;
				}
		}
		catch (Exception e) {
			e.printStackTrace();

			throw new PersistentException(e);
		}
	}
	
	/**
	 * session.get requests the lock before the orgId check runs, so the lookup takes whatever lock
	 * the mode asks for even when the result is then discarded as null.
	 */
	public static TmFollower getTmFollowerByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			
			TmFollower tmFollower = (TmFollower) session.get(com.vp.vpserver.server.model.TmFollower.class, Integer.valueOf(id), lockMode);
			if(tmFollower == null || tmFollower.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return tmFollower;
			}else{
				return null;
				}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs on the manager's current session and returns a raw list whose elements are TmFollower
	 * objects.
	 */
	@SuppressWarnings("rawtypes")
	public static List queryTmFollower(String condition, String orderBy) throws PersistentException {
		try {
			return queryTmFollower(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static List queryTmFollower(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return queryTmFollower(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of the query on the current session; an empty result gives a zero-length array.
	 */
	public static TmFollower[] listTmFollowerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return listTmFollowerByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmFollower[] listTmFollowerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
            return listTmFollowerByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
        }
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static List queryTmFollower(PersistentSession session, String condition, String orderBy) throws PersistentException {
		
		// The alias TmFollower is the name that caller conditions and orderBy must use for
		// properties, e.g. the condition "TmFollower.userInfoId = 5".
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmFollower as TmFollower");		
		//default organization condition.
		sb.append(" Where TmFollower.orgId = " + InstanceConfig.getDefaultOrganizationId());
		
		// The condition is appended verbatim after And, and null adds nothing. With default
		// organization 1, condition "TmFollower.userInfoId = 5" and orderBy "TmFollower.Id", this
		// builds: From ... as TmFollower Where TmFollower.orgId = 1 And TmFollower.userInfoId = 5
		// Order By TmFollower.Id. And binds tighter than Or, so a condition containing Or needs
		// its own parentheses to stay inside the organization restriction.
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
	
	@SuppressWarnings("rawtypes")
	public static List queryTmFollower(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmFollower as TmFollower");		
		//default organization condition.
		sb.append(" Where TmFollower.orgId = " + InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// setLockMode names the alias declared in the From clause, so that alias and this
			// string must stay identical for the lock to apply.
			query.setLockMode("TmFollower", lockMode);

			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the raw query list into a TmFollower array presized to the list's length; no match
	 * gives a zero-length array.
	 */
	public static TmFollower[] listTmFollowerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List tmFollowerList = queryTmFollower(session, condition, orderBy);

			return (com.vp.vpserver.server.model.TmFollower[]) tmFollowerList.toArray(new com.vp.vpserver.server.model.TmFollower[tmFollowerList.size()]);
        }
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmFollower[] listTmFollowerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List tmFollowerList = queryTmFollower(session, condition, orderBy, lockMode);

			return (com.vp.vpserver.server.model.TmFollower[]) tmFollowerList.toArray(new com.vp.vpserver.server.model.TmFollower[tmFollowerList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmFollower loadTmFollowerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return loadTmFollowerByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmFollower loadTmFollowerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return loadTmFollowerByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches the whole filtered list and keeps only its first element, so orderBy decides which
	 * match wins, and null means nothing matched. There is no try block, so a PersistentException
	 * from the list call propagates unchanged.
	 */
	public static TmFollower loadTmFollowerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TmFollower[] tmFollowers = listTmFollowerByQuery(session, condition, orderBy);
		if (tmFollowers != null && tmFollowers.length > 0)
			return tmFollowers[0];
		else
			return null;
	}
	
	public static TmFollower loadTmFollowerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmFollower[] tmFollowers = listTmFollowerByQuery(session, condition, orderBy, lockMode);
		if (tmFollowers != null && tmFollowers.length > 0)
			return tmFollowers[0];
		else
			return null;
	}
	
	@SuppressWarnings("rawtypes")
	public static java.util.Iterator iterateTmFollowerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			return iterateTmFollowerByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static java.util.Iterator iterateTmFollowerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			return iterateTmFollowerByQuery(VPServerDesignPersistentManager.instance().getSession(), condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same organization-scoped HQL as queryTmFollower, but returns an iterator instead
	 * of a list.
	 */
	@SuppressWarnings("rawtypes")
	public static java.util.Iterator iterateTmFollowerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmFollower as TmFollower");		
		//default organization condition.
		sb.append(" Where TmFollower.orgId = " + InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate first selects only identifiers and loads each entity as the
			// iterator reaches it, so the session must stay open while the caller iterates.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public static java.util.Iterator iterateTmFollowerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmFollower as TmFollower");		
		//default organization condition.
		sb.append(" Where TmFollower.orgId = " + InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// As in the locking list query, the lock is attached through the TmFollower alias of
			// the From clause.
			query.setLockMode("TmFollower", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new transient TmFollower; it is not persisted until it is passed to save.
	 */
	public static TmFollower createTmFollower() {
		return new com.vp.vpserver.server.model.TmFollower();
	}
	
	/**
	 * Saving and deleting go through the persistent manager. The result is true on success, and
	 * failures arrive as PersistentException, never as false.
	 */
	public static boolean save(com.vp.vpserver.server.model.TmFollower tmFollower) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmFollower);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(com.vp.vpserver.server.model.TmFollower tmFollower) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmFollower);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * refresh and evict act directly on the manager's current session: refresh reloads the
	 * object's state from the database, and evict detaches it from the session cache.
	 */
	public static boolean refresh(com.vp.vpserver.server.model.TmFollower tmFollower) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tmFollower);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(com.vp.vpserver.server.model.TmFollower tmFollower) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tmFollower);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lists everything the criteria matches and returns the first match, or null when there is
	 * none; which match comes first depends on the criteria's own ordering.
	 */
	public static com.vp.vpserver.server.model.TmFollower loadTmFollowerByCriteria(TmFollowerCriteria tmFollowerCriteria) {
		com.vp.vpserver.server.model.TmFollower[] tmFollowers = listTmFollowerByCriteria(tmFollowerCriteria);
		if(tmFollowers == null || tmFollowers.length == 0) {
			return null;
		}
		return tmFollowers[0];
	}
	
	/**
	 * Delegates entirely to the caller's criteria object; no organization restriction is added
	 * here.
	 */
	public static com.vp.vpserver.server.model.TmFollower[] listTmFollowerByCriteria(TmFollowerCriteria tmFollowerCriteria) {
		return tmFollowerCriteria.listTmFollower();
	}
}
