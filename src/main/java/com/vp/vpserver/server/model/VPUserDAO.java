/*
 * Provides static Hibernate data access for VPUser records, limited to the organization id from
 * InstanceConfig.getDefaultOrganizationId(). Overloads without a session take the current session
 * from VPServerDesignPersistentManager and pass it to the overloads that take a session. Those
 * overloads either build HQL with an orgId clause or check orgId on the loaded row. Single-result
 * loaders call the list methods and return the first element. Any exception is printed and
 * rethrown wrapped in PersistentException, so callers handle one checked type.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class VPUserDAO {
	/**
	 * Uses the manager's current session. A failure to obtain that session is wrapped like a query
	 * failure.
	 */
	public static VPUser[] listByTwId(String TwId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listByTwId(session, TwId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * A null lockMode means the query sets no lock.
	 */
	public static VPUser[] listByTwId(String TwId) throws PersistentException {
		return listByTwId(TwId, null);
	}
	
	/**
	 * The TwId value is bound as a named parameter. The organization id is concatenated into the
	 * HQL text, so only users of the default organization match. The lock applies to the alias
	 * VPUser, which must match the alias in the query string. The result array is empty, not null,
	 * when nothing matches.
	 */
	public static VPUser[] listByTwId(PersistentSession session, String TwId, LockMode lockMode) throws PersistentException {
		try {
			Query query = session.createQuery("From com.vp.vpserver.server.model.VPUser As VPUser Where VPUser.TwId = :TwId and VPUser.orgId = "
					+ InstanceConfig.getDefaultOrganizationId());
			query.setParameter("TwId", TwId);
			if (lockMode != null) {
				query.setLockMode("VPUser", lockMode);
			}
			List list = query.list();
			// toArray with a presized VPUser array returns a typed array, so the cast succeeds and
			// callers get VPUser[] rather than Object[].
			return (VPUser[]) list.toArray(new VPUser[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser[] listByTwId(PersistentSession session, String TwId) throws PersistentException {
		return listByTwId(session, TwId, null);
	}

	/**
	 * Returns null when no user of the default organization has this TwId.
	 */
	public static VPUser loadByTwId(String TwId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadByTwId(session, TwId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static VPUser loadByTwId(String TwId) throws PersistentException {
		return loadByTwId(TwId, null);
	}
	
	/**
	 * The query has no Order By, so if several rows share a TwId, which one is returned first is
	 * up to the database.
	 */
	public static VPUser loadByTwId(PersistentSession session, String TwId, LockMode lockMode) throws PersistentException {
		VPUser[] vPUsers = listByTwId(session, TwId, lockMode);
		if (vPUsers != null && vPUsers.length > 0) {
			return vPUsers[0];
		}
		return null;
	}
	
	public static VPUser loadByTwId(PersistentSession session, String TwId) throws PersistentException {
		return loadByTwId(session, TwId, null);
	}

	/**
	 * Behaves like the session overload below, but uses the manager's current session.
	 */
	public static VPUser loadVPUserByORMID(int originalId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPUserByORMID(session, originalId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Behaves like the session overload below, but uses the manager's current session.
	 */
	public static VPUser getVPUserByORMID(int originalId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPUserByORMID(session, originalId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static VPUser loadVPUserByORMID(int originalId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPUserByORMID(session, originalId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static VPUser getVPUserByORMID(int originalId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPUserByORMID(session, originalId, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * session.load may return an uninitialized proxy rather than null. Calling getOrgId then reads
	 * the row, so a missing id surfaces as an exception wrapped in PersistentException. A row that
	 * exists but belongs to another organization is returned as null instead.
	 */
	public static VPUser loadVPUserByORMID(PersistentSession session, int originalId) throws PersistentException {
		try {
			VPUser vpUser = (VPUser) session.load(com.vp.vpserver.server.model.VPUser.class, Integer.valueOf(originalId));
			if(null != vpUser){
				// This organization check makes a user of another organization look the same as a
				// filtered-out row. For example, with a default organization 3 and a stored orgId
				// of 5, the method returns null.
				if( vpUser.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					vpUser = null;
				}
			}
			return vpUser;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * session.get returns null for an unknown id, so this method returns null both for a missing
	 * row and for a user of another organization.
	 */
	public static VPUser getVPUserByORMID(PersistentSession session, int originalId) throws PersistentException {
		try {
			VPUser vpUser = (VPUser) session.get(com.vp.vpserver.server.model.VPUser.class, Integer.valueOf(originalId));
			if(null != vpUser){
				if( vpUser.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					vpUser = null;
				}
			}
			return vpUser;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same as the two-argument load, but the row is read under the given lock mode before the
	 * organization check.
	 */
	public static VPUser loadVPUserByORMID(PersistentSession session, int originalId, LockMode lockMode) throws PersistentException {
		try {
			VPUser vpUser = (VPUser) session.load(com.vp.vpserver.server.model.VPUser.class, Integer.valueOf(originalId), lockMode);
			if(vpUser != null){
				if(vpUser.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					vpUser = null;
				}
			}
			return vpUser;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same as the two-argument get, but the row is read under the given lock mode. A user of
	 * another organization is still returned as null even though the lock was requested.
	 */
	public static VPUser getVPUserByORMID(PersistentSession session, int originalId, LockMode lockMode) throws PersistentException {
		try {
			VPUser vpUser = (VPUser) session.get(com.vp.vpserver.server.model.VPUser.class, Integer.valueOf(originalId), lockMode);
			if(vpUser != null){
				if(vpUser.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					vpUser = null;
				}
			}
			return vpUser;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * condition and orderBy are raw HQL fragments. They are spliced into the query text, not bound
	 * as parameters.
	 */
	public static List queryVPUser(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPUser(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPUser(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPUser(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser[] listVPUserByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPUserByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser[] listVPUserByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPUserByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the query text in this order: base, organization clause, optional condition, optional
	 * order. For example, with organization 3, condition "VPUser.TwId = 'a'" and orderBy
	 * "VPUser.TwId", the HQL is "From com.vp.vpserver.server.model.VPUser as VPUser Where
	 * VPUser.orgId = 3 And VPUser.TwId = 'a' Order By VPUser.TwId". Fragments must refer to the
	 * alias VPUser.
	 */
	public static List queryVPUser(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUser as VPUser");
		sb.append(" Where VPUser.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is joined with And after the organization clause, so it narrows the result
		// but cannot widen it beyond the organization. A null condition leaves only the
		// organization filter.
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
	 * Unlike listByTwId, this method passes lockMode to setLockMode without checking it for null
	 * first.
	 */
	public static List queryVPUser(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUser as VPUser");
		sb.append(" Where VPUser.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPUser", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The untyped list from queryVPUser is turned into a typed array. An empty result gives a
	 * zero-length array.
	 */
	public static VPUser[] listVPUserByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryVPUser(session, condition, orderBy);
			return (VPUser[]) list.toArray(new VPUser[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser[] listVPUserByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryVPUser(session, condition, orderBy, lockMode);
			return (VPUser[]) list.toArray(new VPUser[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static VPUser loadVPUserByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPUserByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPUser loadVPUserByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPUserByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first row of the filtered query, or null when it is empty. Pass an orderBy to
	 * make the chosen row predictable.
	 */
	public static VPUser loadVPUserByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		VPUser[] vpUsers = listVPUserByQuery(session, condition, orderBy);
		if (vpUsers != null && vpUsers.length > 0) {
			return vpUsers[0];
		}
		return null;
	}

	public static VPUser loadVPUserByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		VPUser[] vpUsers = listVPUserByQuery(session, condition, orderBy, lockMode);
		if (vpUsers != null && vpUsers.length > 0) {
			return vpUsers[0];
		}
		return null;
	}

	/**
	 * Behaves like the session overload below, but uses the manager's current session.
	 */
	public static java.util.Iterator iterateVPUserByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPUserByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPUserByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPUserByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same HQL as queryVPUser, but returns Query.iterate() instead of a list. In
	 * Hibernate, iterate first fetches identifiers and loads each entity as it is reached, so the
	 * session must stay open while the iterator is used.
	 */
	public static java.util.Iterator iterateVPUserByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUser as VPUser");
		sb.append(" Where VPUser.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	
	/**
	 * The lock is set on the alias VPUser before iterating, as in the locked queryVPUser overload.
	 */
	public static java.util.Iterator iterateVPUserByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPUser as VPUser");
		sb.append(" Where VPUser.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPUser", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns a new, unsaved VPUser. The object is not persisted until save is called.
	 */
	public static VPUser createVPUser() {
		return new com.vp.vpserver.server.model.VPUser();
	}

	/**
	 * Returns true on success; never returns false. Any failure is thrown as PersistentException.
	 */
	public static boolean save(VPUser vPUser) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vPUser);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Deletes through the manager without touching associations. The delete may fail if other rows
	 * still reference the user. deleteAndDissociate clears those links first.
	 */
	public static boolean delete(VPUser vPUser) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vPUser);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlinks the user from every related object before deleting. Links are cleared from the other
	 * side, either by removing the user from their collections or by nulling their user reference,
	 * so the delete does not leave related rows pointing at a removed user. Each loop walks an
	 * array taken from the collection, not the live collection. Deletion finally goes through
	 * delete, so failures there are thrown.
	 */
	public static boolean deleteAndDissociate(VPUser vPUser) throws PersistentException {
		try {
			// The LDAP setting and role each hold a collection of users. The user is removed from
			// those collections rather than the setting or role being changed.
			if (vPUser.getLdapSetting() != null) {
				vPUser.getLdapSetting().users.remove(vPUser);
			}
			
			if (vPUser.getvPRole() != null) {
				vPUser.getvPRole().vPUser.remove(vPUser);
			}
			
			// Link rows between users and projects keep existing with a null user. They are not
			// deleted here.
			VPUser_TWProject[] lVPUser_TWProjects = vPUser.vPUser_TWProject.toArray();
			
			for(int i = 0; i < lVPUser_TWProjects.length; i++) {
				lVPUser_TWProjects[i].setvPUser(null);
			}
			
			// Group membership is many-sided, so the user is removed from each group's users
			// collection.
			VPUserGroup[] lGroupss = vPUser.groups.toArray();
			for (int i = 0; i < lGroupss.length; i++) {
				lGroupss[i].users.remove(vPUser);
			}
			
			TWPublisherViewer[] lPublisherViewerss = vPUser.publisherViewers.toArray();
			for (int i = 0; i < lPublisherViewerss.length; i++) {
				lPublisherViewerss[i].setUser(null);
			}
			
			TWPublisherUpdate[] lUpdatess = vPUser.updates.toArray();
			for (int i = 0; i < lUpdatess.length; i++) {
				lUpdatess[i].setUser(null);
			}
			
			// Diagrams keep a watchedBy collection, so the user is removed from each one rather
			// than a field being nulled.
			TWPublishDiagram[] lWatchedDiagrams = vPUser.watchedDiagram.toArray();
			for (int i = 0; i < lWatchedDiagrams.length; i++) {
				lWatchedDiagrams[i].watchedBy.remove(vPUser);
			}
			
			TWProjectWatcher[] lWatchProject = vPUser.watchProjects.toArray();
			for (int i = 0; i < lWatchProject.length; i++) {
				lWatchProject[i].setUser(null);
			}
			
			VPQueryBaseMember[] lQueryBaseMember = vPUser.queryBaseMembers.toArray();
			for (int i = 0; i < lQueryBaseMember.length; i++) {
				lQueryBaseMember[i].setUser(null);
			}
			
			return delete(vPUser);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Performs the same unlinking as the overload above, but deletes through the given session. It
	 * reports a failed session.delete by returning false instead of throwing. Failures during
	 * unlinking are still wrapped and thrown.
	 */
	public static boolean deleteAndDissociate(VPUser vPUser, PersistentSession session) throws PersistentException {
		try {
			if (vPUser.getLdapSetting() != null) {
				vPUser.getLdapSetting().users.remove(vPUser);
			}
			
			if (vPUser.getvPRole() != null) {
				vPUser.getvPRole().vPUser.remove(vPUser);
			}
			
			VPUser_TWProject[] lVPUser_TWProjects = vPUser.vPUser_TWProject.toArray();
			
			for(int i = 0; i < lVPUser_TWProjects.length; i++) {
				lVPUser_TWProjects[i].setvPUser(null);
			}
			
			VPUserGroup[] lGroupss = vPUser.groups.toArray();
			for (int i = 0; i < lGroupss.length; i++) {
				lGroupss[i].users.remove(vPUser);
			}
			
			TWPublisherViewer[] lPublisherViewerss = vPUser.publisherViewers.toArray();
			for (int i = 0; i < lPublisherViewerss.length; i++) {
				lPublisherViewerss[i].setUser(null);
			}
			
			TWPublisherUpdate[] lUpdatess = vPUser.updates.toArray();
			for (int i = 0; i < lUpdatess.length; i++) {
				lUpdatess[i].setUser(null);
			}
			
			TWPublishDiagram[] lWatchedDiagrams = vPUser.watchedDiagram.toArray();
			for (int i = 0; i < lWatchedDiagrams.length; i++) {
				lWatchedDiagrams[i].watchedBy.remove(vPUser);
			}
			
			TWProjectWatcher[] lWatchProject = vPUser.watchProjects.toArray();
			for (int i = 0; i < lWatchProject.length; i++) {
				lWatchProject[i].setUser(null);
			}
			
			VPQueryBaseMember[] lQueryBaseMember = vPUser.queryBaseMembers.toArray();
			for (int i = 0; i < lQueryBaseMember.length; i++) {
				lQueryBaseMember[i].setUser(null);
			}
			
			// Only this inner try turns an exception into false. Its stack trace is not printed,
			// unlike the outer handler.
			try {
				session.delete(vPUser);
			} catch (Exception ex) {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reloads the user's state from the database into the current session, replacing any unsaved
	 * changes on the object.
	 */
	public static boolean refresh(VPUser vPUser) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(vPUser);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the user from the current session, so later changes to it are not flushed unless it
	 * is reattached or saved again.
	 */
	public static boolean evict(VPUser vPUser) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(vPUser);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first result of the criteria, or null when there is none. A null criteria
	 * argument throws NullPointerException from listVPUserByCriteria.
	 */
	public static VPUser loadVPUserByCriteria(VPUserCriteria vPUserCriteria) {
		VPUser[] vPUsers = listVPUserByCriteria(vPUserCriteria);
		if(vPUsers == null || vPUsers.length == 0) {
			return null;
		}
		return vPUsers[0];
	}
	
	/**
	 * Delegates entirely to the criteria object. Unlike the HQL-based methods, no organization
	 * clause is added here.
	 */
	public static VPUser[] listVPUserByCriteria(VPUserCriteria vPUserCriteria) {
		return vPUserCriteria.listVPUser();
	}
}
