/*
 * Static data access for TWStakeholder through the session that VPServerDesignPersistentManager
 * supplies. Id lookups return null for a found entity whose orgId differs from InstanceConfig's
 * default organization id. Every HQL string starts with that orgId condition, before any caller
 * condition. Overloads without a session fetch the shared one and delegate to the session
 * overload, and LockMode overloads pass the mode through. Failures are printed and rethrown as
 * PersistentException, and outer overloads rewrap what inner ones throw, so one failure can be
 * printed twice and nested.
 */
package com.vp.vpserver.server.model;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWStakeholderDAO {
	/**
	 * Fetches the shared session and delegates. The inner call already wraps its failures, so its
	 * PersistentException is caught here and wrapped a second time.
	 */
	public static TWStakeholder loadTWStakeholderByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWStakeholderByORMID(session, id);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Shared-session form of the session.get lookup further down.
	 */
	public static TWStakeholder getTWStakeholderByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWStakeholderByORMID(session, id);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The LockMode overloads behave the same way and hand lockMode to the session call.
	 */
	public static TWStakeholder loadTWStakeholderByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWStakeholderByORMID(session, id, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWStakeholder getTWStakeholderByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWStakeholderByORMID(session, id, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Loads by primary key and returns the entity only if its orgId equals the default
	 * organization id, while a null from the session passes through. For example, with default org
	 * 1, an id stored with orgId 2 returns null, just like a missing id.
	 */
	public static TWStakeholder loadTWStakeholderByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWStakeholder twStakeholder = (TWStakeholder) session.load(com.vp.vpserver.server.model.TWStakeholder.class, Integer.valueOf(id));
			if (twStakeholder == null || twStakeholder.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return twStakeholder;
			}
			return null;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same organization check as the load form, but over session.get.
	 */
	public static TWStakeholder getTWStakeholderByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWStakeholder twStakeholder = (TWStakeholder) session.get(com.vp.vpserver.server.model.TWStakeholder.class, Integer.valueOf(id));
			if (twStakeholder == null || twStakeholder.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return twStakeholder;
			}
			return null;
			
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * As above, with lockMode passed to session.load.
	 */
	public static TWStakeholder loadTWStakeholderByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWStakeholder twStakeholder = (TWStakeholder) session.load(com.vp.vpserver.server.model.TWStakeholder.class, Integer.valueOf(id), lockMode);
			if (twStakeholder == null || twStakeholder.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return twStakeholder;
			}
			return null;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * As above, with lockMode passed to session.get.
	 */
	public static TWStakeholder getTWStakeholderByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWStakeholder twStakeholder = (TWStakeholder) session.get(com.vp.vpserver.server.model.TWStakeholder.class, Integer.valueOf(id), lockMode);
			if (twStakeholder == null || twStakeholder.getOrgId() == InstanceConfig.getDefaultOrganizationId()){
				return twStakeholder;
			}
			return null;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Shared-session form. condition and orderBy are HQL fragments, and either may be null.
	 */
	public static java.util.List queryTWStakeholder(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWStakeholder(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.List queryTWStakeholder(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWStakeholder(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Shared-session wrapper around the array-returning list query.
	 */
	public static TWStakeholder[] listTWStakeholderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWStakeholderByQuery(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWStakeholder[] listTWStakeholderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWStakeholderByQuery(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the HQL text directly: condition follows And after the orgId test and orderBy follows
	 * Order By, both appended verbatim, so they must use the alias TWStakeholder. With default org
	 * 1, condition "TWStakeholder.Id > 10" and orderBy "TWStakeholder.Id" give From
	 * com.vp.vpserver.server.model.TWStakeholder as TWStakeholder Where TWStakeholder.orgId = 1
	 * And TWStakeholder.Id > 10 Order By TWStakeholder.Id.
	 */
	public static java.util.List queryTWStakeholder(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWStakeholder as TWStakeholder");
		sb.append(" Where TWStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A null condition leaves only the orgId test, and no argument removes that test.
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.List queryTWStakeholder(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWStakeholder as TWStakeholder");
		sb.append(" Where TWStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is set on the alias from the From clause, so renaming the alias in the
			// query text requires changing this string too.
			query.setLockMode("TWStakeholder", lockMode);
			return query.list();
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Runs the list query and copies the result into a typed array, and no matches give a
	 * zero-length array.
	 */
	public static TWStakeholder[] listTWStakeholderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryTWStakeholder(session, condition, orderBy);
			return (TWStakeholder[]) list.toArray(new TWStakeholder[list.size()]);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWStakeholder[] listTWStakeholderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryTWStakeholder(session, condition, orderBy, lockMode);
			return (TWStakeholder[]) list.toArray(new TWStakeholder[list.size()]);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWStakeholder loadTWStakeholderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWStakeholderByQuery(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWStakeholder loadTWStakeholderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWStakeholderByQuery(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns element 0 of the full list. With orderBy that is the first match in sort order;
	 * without it, it is whichever row the database returns first. Every match is fetched even
	 * though only one is used, and the method returns null when nothing matches.
	 */
	public static TWStakeholder loadTWStakeholderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWStakeholder[] twStakeholders = listTWStakeholderByQuery(session, condition, orderBy);
		if(twStakeholders != null && twStakeholders.length > 0) {
			return twStakeholders[0];
		}
		else {
			return null;
		}
	}

	public static TWStakeholder loadTWStakeholderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWStakeholder[] twStakeholders = listTWStakeholderByQuery(session, condition, orderBy, lockMode);
		if(twStakeholders != null && twStakeholders.length > 0) {
			return twStakeholders[0];
		}
		else {
			return null;
		}
	}

	public static java.util.Iterator iterateTWStakeholderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWStakeholderByQuery(session, condition, orderBy);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateTWStakeholderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWStakeholderByQuery(session, condition, orderBy, lockMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same query text as queryTWStakeholder but returns the query's iterate() result
	 * instead of a list.
	 */
	public static java.util.Iterator iterateTWStakeholderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWStakeholder as TWStakeholder");
		sb.append(" Where TWStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateTWStakeholderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWStakeholder as TWStakeholder"); 
		sb.append(" Where TWStakeholder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TWStakeholder", lockMode);
			return query.iterate();
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The new entity gets the default organization id from its constructor, and this call stores
	 * nothing.
	 */
	public static TWStakeholder createTWStakeholder() {
		return new com.vp.vpserver.server.model.TWStakeholder();
	}

	/**
	 * Delegates to the manager's saveObject. It returns true on success and never false, because
	 * failures are thrown instead.
	 */
	public static boolean save(TWStakeholder twStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twStakeholder);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Deletes without calling remove on the owners' collections, unlike deleteAndDissociate.
	 */
	public static boolean delete(TWStakeholder twStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twStakeholder);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Calls remove on the projectUser.stakeholder and stakeholderGroup.stakeholders collections
	 * before deleting, and skips any association that is null.
	 */
	public static boolean deleteAndDissociate(TWStakeholder twStakeholder) throws PersistentException {
		try {
			if(twStakeholder.getProjectUser() != null) {
				twStakeholder.getProjectUser().stakeholder.remove(twStakeholder);
			}
			
			if(twStakeholder.getStakeholderGroup() != null) {
				twStakeholder.getStakeholderGroup().stakeholders.remove(twStakeholder);
			}
			return delete(twStakeholder);
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Dissociates the same way but deletes through the given session. A failure in session.delete
	 * returns false without printing, while failures during dissociation are thrown as
	 * PersistentException.
	 */
	public static boolean deleteAndDissociate(TWStakeholder twStakeholder, PersistentSession session) throws PersistentException {
		try {
			if(twStakeholder.getProjectUser() != null) {
				twStakeholder.getProjectUser().stakeholder.remove(twStakeholder);
			}
			
			if(twStakeholder.getStakeholderGroup() != null) {
				twStakeholder.getStakeholderGroup().stakeholders.remove(twStakeholder);
			}
			
			try {
				session.delete(twStakeholder);
				return true;
			}
			catch(Exception e) {
				return false;
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Reloads the object's state from the database through the shared session, and returns true
	 * unless that throws.
	 */
	public static boolean refresh(TWStakeholder twStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(twStakeholder);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the object from the shared session, and returns true unless that throws.
	 */
	public static boolean evict(TWStakeholder twStakeholder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(twStakeholder);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first listed match or null. The criteria's own orgId expression applies here,
	 * not the HQL condition.
	 */
	public static TWStakeholder loadTWStakeholderByCriteria(TWStakeholderCriteria twStakeholderCriteria) {
		TWStakeholder[] twStakeholders = listTWStakeholderByCriteria(twStakeholderCriteria);
		if(twStakeholders == null || twStakeholders.length == 0) {
			return null;
		}
		return twStakeholders[0];
	}

	public static TWStakeholder[] listTWStakeholderByCriteria(TWStakeholderCriteria twStakeholderCriteria) {
		return twStakeholderCriteria.listTWStakeholder();
	}
}
