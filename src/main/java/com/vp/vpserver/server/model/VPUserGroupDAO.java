package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class VPUserGroupDAO {
	/**
	 * Query VPUserGroup with TW_ID as input and PersistentSession default
	 */
	public static VPUserGroup[] listByTwId(String TW_Id, LockMode lockMode)
			throws PersistentException {
		// Any failure, including getting the session, is printed and rethrown wrapped in a
		// PersistentException, so callers see a single exception type.
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			VPUserGroup[] vpUserGroups = listByTwId(session, TW_Id, lockMode);

			return vpUserGroups;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static VPUserGroup[] listByTwId(String TW_Id)
			throws PersistentException {
		// A null lockMode means no lock is set on the query.
		return listByTwId(TW_Id, null);
	}

	/**
	 * Query VPUserGroup with TW_ID as input and the given PersistentSession
	 */
	public static VPUserGroup[] listByTwId(PersistentSession session,
			String TW_Id, LockMode lockMode) throws PersistentException {
		try {
			VPUserGroup[] vpUserGroups = null;

			// The default organization id is concatenated into the HQL text while TwId is bound as
			// a parameter, so each distinct organization id yields a different query string.
			Query query = session
					.createQuery("From com.vp.vpserver.server.model.VPUserGroup As VPUserGroup Where VPUserGroup.TwId = :TwId and VPUserGroup.orgId = "
							+ InstanceConfig.getDefaultOrganizationId());
			query.setParameter("TwId", TW_Id);

			// A lock is requested only when a mode is given, so passing null leaves the query's
			// default locking unchanged.
			if (lockMode != null)
				query.setLockMode("VPUserGroup", lockMode);

			// Duplicates are possible: the query does not enforce a single row per TwId, and the
			// array keeps the database order, which is unspecified because no Order By is given.
			List list = query.list();
			// toArray is given an array sized to the list, so the list fills it and the cast to
			// VPUserGroup[] holds; an empty list gives a zero-length array, never null.
			vpUserGroups = (VPUserGroup[]) list
					.toArray(new VPUserGroup[list.size()]);

			return vpUserGroups;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Query VPUserGroup with TW_ID as input and the given PersistentSession
	 */
	public static VPUserGroup[] listByTwId(PersistentSession session,
			String TW_Id) throws PersistentException {
		return listByTwId(session, TW_Id, null);
	}

	/**
	 * Load an object by unique constraint(s) using the default
	 * PersistentSession
	 * 
	 * @param TW_Id
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup loadByTwId(String TW_Id, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			VPUserGroup vpUserGroup = loadByTwId(session, TW_Id, lockMode);

			return vpUserGroup;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Load an object by unique constraint(s) using the default
	 * PersistentSession
	 * 
	 * @param TW_Id
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup loadByTwId(String TW_Id) throws PersistentException {
		return loadByTwId(TW_Id, null);
	}
	
	/**
	 * Load an object by unique constraint(s) using the given
	 * PersistentSession
	 * 
	 * @param session
	 * @param TW_Id
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup loadByTwId(PersistentSession session,
			String TW_Id, LockMode lockMode) throws PersistentException {
		// Only the first match is returned; if several groups share this TwId within the
		// organization, which one comes back depends on the database's row order.
		VPUserGroup[] vpUserGroups = listByTwId(session, TW_Id, lockMode);
		// An empty result yields null rather than an exception, so callers must check for null.
		if (vpUserGroups != null && vpUserGroups.length > 0)
			return vpUserGroups[0];
		return null;
	}
	
	/**
	 * Load an object by unique constraint(s) using the given
	 * PersistentSession
	 * 
	 * @param session
	 * @param TW_Id
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup loadByTwId(PersistentSession session,
			String TW_Id) throws PersistentException {
		return loadByTwId(session, TW_Id, null);
	}

	/**
	 * Return the unique persistent instance of VPUserGroup, or null if it
	 * belongs to another organization
	 * 
	 * @param ORMID
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup loadVPUserGroupByORMID(int ORMID)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			VPUserGroup vPUserGroup = loadVPUserGroupByORMID(session, ORMID);

			return vPUserGroup;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique persistent instance of VPUserGroup, or null if it
	 * belongs to another organization
	 * 
	 * @param ORMID
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup getVPUserGroupByORMID(int ORMID)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			VPUserGroup vPUserGroup = getVPUserGroupByORMID(session, ORMID);

			return vPUserGroup;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique persistent instance of VPUserGroup, or null if it
	 * belongs to another organization
	 * 
	 * @param ORMID
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup loadVPUserGroupByORMID(int ORMID,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			VPUserGroup vPUserGroup = loadVPUserGroupByORMID(session, ORMID,
					lockMode);

			return vPUserGroup;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique persistent instance of VPUserGroup, or null if it
	 * belongs to another organization
	 * 
	 * @param ORMID
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup getVPUserGroupByORMID(int ORMID, LockMode lockMode)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			VPUserGroup vPUserGroup = getVPUserGroupByORMID(session, ORMID,
					lockMode);

			return vPUserGroup;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique persistent instance of VPUserGroup, or null if it
	 * belongs to another organization
	 * 
	 * @param session
	 * @param ORMID
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup loadVPUserGroupByORMID(PersistentSession session,
			int ORMID) throws PersistentException {
		try {
			VPUserGroup vPUserGroup = (VPUserGroup) session.load(
					VPUserGroup.class, Integer.valueOf(ORMID));
			
			// session.load may hand back an uninitialized proxy, so reading getOrgId here can hit
			// the database and fail if no row has this id; that failure surfaces as a
			// PersistentException, not as null.
			if (vPUserGroup==null|| vPUserGroup.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return vPUserGroup;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique persistent instance of VPUserGroup, or null if it
	 * belongs to another organization
	 * 
	 * @param session
	 * @param ORMID
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup getVPUserGroupByORMID(PersistentSession session,
			int ORMID) throws PersistentException {
		try {
			VPUserGroup vPUserGroup = (VPUserGroup) session.get(
					VPUserGroup.class, Integer.valueOf(ORMID));
			// session.get returns null for a missing row, so null passes straight through; the
			// orgId test only filters rows that exist but belong to another organization.
			if (vPUserGroup==null|| vPUserGroup.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return vPUserGroup;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique persistent instance of VPUserGroup, or null if it
	 * belongs to another organization
	 * 
	 * @param session
	 * @param ORMID
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup loadVPUserGroupByORMID(PersistentSession session,
			int ORMID, LockMode lockMode) throws PersistentException {
		try {
			VPUserGroup vPUserGroup = (VPUserGroup) session.load(
					VPUserGroup.class, Integer.valueOf(ORMID), lockMode);
			if (vPUserGroup==null|| vPUserGroup.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return vPUserGroup;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the unique persistent instance of VPUserGroup, or null if it
	 * belongs to another organization
	 * 
	 * @param session
	 * @param ORMID
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup getVPUserGroupByORMID(PersistentSession session,
			int ORMID, LockMode lockMode) throws PersistentException {
		try {
			VPUserGroup vPUserGroup = (VPUserGroup) session.get(
					VPUserGroup.class, Integer.valueOf(ORMID), lockMode);
			if (vPUserGroup==null|| vPUserGroup.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return vPUserGroup;
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return a collection of VPUserGroup instances, using the persistent
	 * session from the property PersistentManager.instance().getSession()
	 * 
	 * @param condition
	 * @param orderBy
	 * @return java.util.List<com.vp.vpserver.server.model.VPUserGroup>
	 * @throws org.orm.PersistentException
	 */
	public static List queryVPUserGroup(String condition, String orderBy)
			throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return queryVPUserGroup(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return a collection of VPUserGroup instances, using the persistent
	 * session from the property PersistentManager.instance().getSession()
	 * 
	 * @param condition
	 * @param orderBy
	 * @return java.util.List<com.vp.vpserver.server.model.VPUserGroup>
	 * @throws org.orm.PersistentException
	 */
	public static List queryVPUserGroup(String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return queryVPUserGroup(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return an array of VPUserGroup instances, using the persistent session
	 * from the property PersistentManager.instance().getSession()
	 * 
	 * @param condition
	 * @param orderBy
	 * @return com.vp.vpserver.server.model.VPUserGroup[]
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup[] listVPUserGroupByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return listVPUserGroupByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return an array of VPUserGroup instances, using the persistent session
	 * from the property PersistentManager.instance().getSession()
	 * 
	 * @param condition
	 * @param orderBy
	 * @return com.vp.vpserver.server.model.VPUserGroup[]
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup[] listVPUserGroupByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return listVPUserGroupByQuery(session, condition, orderBy,
					lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return a collection of VPUserGroup instances of the current
	 * organization, using the given persistent session
	 * 
	 * @param session
	 * @param condition
	 * @param orderBy
	 * @return java.util.List<com.vp.vpserver.server.model.VPUserGroup>
	 * @throws org.orm.PersistentException
	 */
	public static List queryVPUserGroup(PersistentSession session,
			String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.VPUserGroup as VPUserGroup");
		// The organization filter is always applied first, and any caller condition is ANDed after
		// it, so a condition cannot widen the result beyond the default organization unless it
		// contains its own OR without parentheses; wrapping the condition keeps the filter
		// binding.
		sb.append(" Where VPUserGroup.orgId = " + InstanceConfig.getDefaultOrganizationId());
		// A null condition or orderBy is simply omitted; an empty string is still appended and
		// produces HQL such as "And " with nothing after it.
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

	/**
	 * Return a collection of VPUserGroup instances of the current
	 * organization, using the given persistent session
	 * 
	 * @param session
	 * @param condition
	 * @param orderBy
	 * @return java.util.List<com.vp.vpserver.server.model.VPUserGroup>
	 * @throws org.orm.PersistentException
	 */
	public static List queryVPUserGroup(PersistentSession session,
			String condition, String orderBy, LockMode lockMode)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.VPUserGroup as VPUserGroup");
		sb.append(" Where VPUserGroup.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			Query query = session.createQuery(sb.toString());
			// Unlike listByTwId, this overload passes lockMode on without a null check.
			query.setLockMode("VPUserGroup", lockMode);

			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return an array of VPUserGroup instances, using the given persistent
	 * session
	 * 
	 * @param session
	 * @param condition
	 * @param orderBy
	 * @return com.vp.vpserver.server.model.VPUserGroup[]
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup[] listVPUserGroupByQuery(
			PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		try {
			List list = queryVPUserGroup(session, condition, orderBy);

			return (VPUserGroup[]) list.toArray(new VPUserGroup[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return an array of VPUserGroup instances, using the given persistent
	 * session
	 * 
	 * @param session
	 * @param condition
	 * @param orderBy
	 * @return com.vp.vpserver.server.model.VPUserGroup[]
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup[] listVPUserGroupByQuery(
			PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		try {
			List list = queryVPUserGroup(session, condition, orderBy, lockMode);

			return (VPUserGroup[]) list.toArray(new VPUserGroup[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the first VPUserGroup matching the query, or null
	 * 
	 * @param condition
	 * @param orderBy
	 * @return com.vp.vpserver.server.model.VPUserGroup
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup loadVPUserGroupByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadVPUserGroupByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the first VPUserGroup matching the query, or null
	 * 
	 * @param condition
	 * @param orderBy
	 * @return com.vp.vpserver.server.model.VPUserGroup
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup loadVPUserGroupByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return loadVPUserGroupByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return the first VPUserGroup matching the query, or null
	 * 
	 * @param session
	 * @param condition
	 * @param orderBy
	 * @return com.vp.vpserver.server.model.VPUserGroup
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup loadVPUserGroupByQuery(
			PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		VPUserGroup[] vPUserGroups = listVPUserGroupByQuery(session, condition,
				orderBy);
		// The list methods never return null, so an empty result is the only way this yields null.
		if (vPUserGroups != null && vPUserGroups.length > 0)
			return vPUserGroups[0];
		return null;
	}

	/**
	 * Return the first VPUserGroup matching the query, or null
	 * 
	 * @param session
	 * @param condition
	 * @param orderBy
	 * @return com.vp.vpserver.server.model.VPUserGroup
	 * @throws org.orm.PersistentException
	 */
	public static VPUserGroup loadVPUserGroupByQuery(
			PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		VPUserGroup[] vPUserGroups = listVPUserGroupByQuery(session, condition,
				orderBy, lockMode);
		if (vPUserGroups != null && vPUserGroups.length > 0)
			return vPUserGroups[0];
		return null;
	}

	/**
	 * Return an iterator over VPUserGroup instances, using the persistent
	 * session from the property PersistentManager.instance().getSession()
	 * 
	 * @param condition
	 * @param orderBy
	 * @return java.util.Iterator
	 * @throws org.orm.PersistentException
	 */
	public static java.util.Iterator iterateVPUserGroupByQuery(String condition,
			String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return iterateVPUserGroupByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return an iterator over VPUserGroup instances, using the persistent
	 * session from the property PersistentManager.instance().getSession()
	 * 
	 * @param condition
	 * @param orderBy
	 * @return java.util.Iterator
	 * @throws org.orm.PersistentException
	 */
	public static java.util.Iterator iterateVPUserGroupByQuery(String condition,
			String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager
					.instance().getSession();
			return iterateVPUserGroupByQuery(session, condition, orderBy,
					lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return an iterator over VPUserGroup instances of the current
	 * organization, using the given persistent session
	 * 
	 * @param session
	 * @param condition
	 * @param orderBy
	 * @return java.util.Iterator
	 * @throws org.orm.PersistentException
	 */
	public static java.util.Iterator iterateVPUserGroupByQuery(
			PersistentSession session, String condition, String orderBy)
			throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.VPUserGroup as VPUserGroup");
		sb.append(" Where VPUserGroup.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			Query query = session.createQuery(sb.toString());

			// query.iterate returns results lazily, so the iterator is only usable while the
			// session that produced it stays open; errors during iteration are not wrapped by this
			// method's catch.
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Return an iterator over VPUserGroup instances of the current
	 * organization, using the given persistent session
	 * 
	 * @param session
	 * @param condition
	 * @param orderBy
	 * @return java.util.Iterator
	 * @throws org.orm.PersistentException
	 */
	public static java.util.Iterator iterateVPUserGroupByQuery(
			PersistentSession session, String condition, String orderBy,
			LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer(
				"From com.vp.vpserver.server.model.VPUserGroup as VPUserGroup");
		sb.append(" Where VPUserGroup.orgId = " + InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);

		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPUserGroup", lockMode);

			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Create a new instance of VPUserGroup
	 * 
	 * @return com.vp.vpserver.server.model.VPUserGroup
	 */
	public static VPUserGroup createVPUserGroup() {
		return new VPUserGroup();
	}

	/**
	 * Save the VPUserGroup in the database using the persistent session from
	 * the property PersistentManager.instance().getSession()
	 * 
	 * @param vPUserGroup
	 * @return boolean
	 * @throws org.orm.PersistentException
	 */
	public static boolean save(VPUserGroup vPUserGroup)
			throws PersistentException {
		try {
			// Always returns true on success; a failure is thrown rather than returned as false.
			VPServerDesignPersistentManager.instance().saveObject(vPUserGroup);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Delete the VPUserGroup from the database using the persistent session
	 * from the property PersistentManager.instance().getSession()
	 * 
	 * @param vPUserGroup
	 * @return boolean
	 * @throws org.orm.PersistentException
	 */
	public static boolean delete(VPUserGroup vPUserGroup)
			throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(
					vPUserGroup);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Delete the VPUserGroup from the database using the persistent session
	 * from the property PersistentManager.instance().getSession(), after
	 * clearing all links (associations) with other objects
	 * 
	 * @param vPUserGroup
	 * @return boolean
	 * @throws org.orm.PersistentException
	 */
	public static boolean deleteAndDissociate(VPUserGroup vPUserGroup)
			throws PersistentException {
		try {
			// clear associations
			VPUser[] lUsers = vPUserGroup.users.toArray();
			for (int i = 0; i < lUsers.length; i++) {
				lUsers[i].groups.remove(vPUserGroup);
			}
			VPUserGroup_TWProject[] lVPUserGroup_TWProject = vPUserGroup.vPUserGroup_TWProject
					.toArray();
			for (int i = 0; i < lVPUserGroup_TWProject.length; i++) {
				// Link objects are kept and only their reference to this group is set to null, so
				// they survive the delete instead of being removed with it.
				lVPUserGroup_TWProject[i].setvPUserGroup(null);
			}
			TWPublisherGroupViewer[] lTWPublisherGroupViewer = vPUserGroup.publisherGroupViewers
					.toArray();
			for (int i = 0; i < lTWPublisherGroupViewer.length; i++) {
				lTWPublisherGroupViewer[i].setUserGroup(null);
			}
			TWProjectWatcher[] lTWProjectWatcher = vPUserGroup.watchProjects
					.toArray();
			for (int i = 0; i < lTWProjectWatcher.length; i++) {
				lTWProjectWatcher[i].setUserGroup(null);
			}

			// All associations are cleared before the delete so that no remaining reference to
			// this group blocks or dangles after it is removed.
			return delete(vPUserGroup);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Delete the VPUserGroup from the database using the PersistentSession
	 * given as argument, after clearing all links (associations) with other
	 * objects
	 * 
	 * @param session
	 * @param vPUserGroup
	 * @return boolean, false if the delete failed
	 * @throws org.orm.PersistentException
	 */
	public static boolean deleteAndDissociate(VPUserGroup vPUserGroup,
			PersistentSession session) throws PersistentException {
		try {
			// clear associations
			VPUser[] lUsers = vPUserGroup.users.toArray();
			for (int i = 0; i < lUsers.length; i++) {
				lUsers[i].groups.remove(vPUserGroup);
			}
			VPUserGroup_TWProject[] lVPUserGroup_TWProject = vPUserGroup.vPUserGroup_TWProject
					.toArray();
			for (int i = 0; i < lVPUserGroup_TWProject.length; i++) {
				lVPUserGroup_TWProject[i].setvPUserGroup(null);
			}
			TWPublisherGroupViewer[] lTWPublisherGroupViewer = vPUserGroup.publisherGroupViewers
					.toArray();
			for (int i = 0; i < lTWPublisherGroupViewer.length; i++) {
				lTWPublisherGroupViewer[i].setUserGroup(null);
			}
			TWProjectWatcher[] lTWProjectWatcher = vPUserGroup.watchProjects
					.toArray();
			for (int i = 0; i < lTWProjectWatcher.length; i++) {
				lTWProjectWatcher[i].setUserGroup(null);
			}

			// The delete failure is swallowed and reported as false, while a failure during
			// dissociation is still thrown as a PersistentException. By the time false is
			// returned, the associations have already been cleared in memory.
			try {
				session.delete(vPUserGroup);
				return true;
			} catch (Exception e) {
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Refresh the properties of the VPUserGroup using the persistent session
	 * from the property PersistentManager.instance().getSession()
	 * 
	 * @param vPUserGroup
	 * @return boolean
	 * @throws org.orm.PersistentException
	 */
	public static boolean refresh(VPUserGroup vPUserGroup)
			throws PersistentException {
		try {
			// Reloads the group's state from the database into the current session's instance,
			// overwriting unsaved changes.
			VPServerDesignPersistentManager.instance().getSession()
					.refresh(vPUserGroup);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Evict the VPUserGroup using the persistent session from the property
	 * PersistentManager.instance().getSession()
	 * 
	 * @param vPUserGroup
	 * @return boolean
	 * @throws org.orm.PersistentException
	 */
	public static boolean evict(VPUserGroup vPUserGroup)
			throws PersistentException {
		try {
			// After eviction the session no longer tracks this instance, so later changes to it
			// are not flushed unless it is reattached.
			VPServerDesignPersistentManager.instance().getSession()
					.evict(vPUserGroup);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static VPUserGroup loadVPUserGroupByCriteria(
			VPUserGroupCriteria vPUserGroupCriteria) {
		VPUserGroup[] vPUserGroups = listVPUserGroupByCriteria(vPUserGroupCriteria);
		// A null or empty array from the criteria is reported as null.
		if (vPUserGroups == null || vPUserGroups.length == 0) {
			return null;
		}
		return vPUserGroups[0];
	}

	public static VPUserGroup[] listVPUserGroupByCriteria(
			VPUserGroupCriteria vPUserGroupCriteria) {
		// Unlike the HQL-based methods, this applies no default-organization filter of its own;
		// any such restriction depends on the criteria passed in.
		return vPUserGroupCriteria.listVPUserGroup();
	}
}
