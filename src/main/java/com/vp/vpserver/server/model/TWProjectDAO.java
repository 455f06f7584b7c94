/*
 * Reads and writes TWProject entities through the server's persistence manager, and limits the HQL
 * queries and id lookups to the instance's default organization id. Most lookups come in pairs. An
 * overload without a session gets one from VPServerDesignPersistentManager and forwards to the
 * overload that takes a PersistentSession, which does the real work; overloads without a LockMode
 * forward null. List methods return arrays, load methods return the first array element or null,
 * and the free-form query methods put the organization filter in front of a caller-supplied HQL
 * condition and order clause. Writes go through the manager's saveObject and deleteObject, and
 * deleteAndDissociate first clears each related object's link to the project.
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
 * Holds no fields, so every call reads the organization id and the session afresh rather than
 * caching them.
 */
public class TWProjectDAO {
	/**
	 * Uses the manager's current session. The inner overload already wraps its own errors in
	 * PersistentException, so a failure there is printed twice and wrapped a second time by this
	 * catch.
	 */
	public static TWProject[] listByTwId(String twId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.listByTwId(session, twId, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();	
			throw new PersistentException(e);
		}
	}
	
	/**
	 * A null lock mode means the query below runs without setLockMode being called.
	 */
	public static TWProject[] listByTwId(String twId) throws PersistentException {
		return listByTwId(twId, null);
	}
	
	public static TWProject[] listByTwId(PersistentSession session, String twId, LockMode lockMode) throws PersistentException {
		try {
			// The organization id is concatenated into the HQL text, while TwId is bound as a
			// named parameter. Example: twId abc with organization id 3 matches only rows whose
			// TwId is abc and whose orgId is 3. The alias TWProject is the name that setLockMode
			// refers to.
			Query query = session.createQuery("From com.vp.vpserver.server.model.TWProject As TWProject Where TWProject.TwId = :TwId and TWProject.orgId = "+InstanceConfig.getDefaultOrganizationId()); 
			query.setParameter("TwId", twId);
			// Locking is applied only when a mode is given; the other query builders further down
			// set it without this check.
			if(lockMode != null)
				query.setLockMode("TWProject", lockMode);
			List list = query.list();
			// A query that matches nothing gives a zero-length array, not null.
			return (TWProject[]) list.toArray(new TWProject[list.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();	
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lets a caller run the lookup inside a session it already manages, with no locking.
	 */
	public static TWProject[] listByTwId(PersistentSession session, String twId) throws PersistentException {
		return listByTwId(session, twId, null);
	}
	
	/**
	 * Session-less entry point; it adds the same double wrapping of errors as listByTwId.
	 */
	public static TWProject loadByTwId(String twId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.loadByTwId(session, twId, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProject loadByTwId(String twId) throws PersistentException {
		return loadByTwId(twId, null);
	}
	
	/**
	 * The query has no Order By. When several rows share the TwId, the one returned is whichever
	 * the database lists first, and an empty array yields null.
	 */
	public static TWProject loadByTwId(PersistentSession session, String twId, LockMode lockMode) throws PersistentException {
		TWProject[] twProjects = listByTwId( session, twId, lockMode);
		if (twProjects != null && twProjects.length > 0) return twProjects[0];
		else return null;
	}
	
	public static TWProject loadByTwId(PersistentSession session, String twId) throws PersistentException {
		return loadByTwId(session, twId, null);
	}
	
	/**
	 * Mirrors listByTwId but filters on the numeric projectId.
	 */
	public static TWProject[] listByProjectId(int projectId, LockMode lockMode) throws PersistentException {
	
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.listByProjectId(session, projectId, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProject[] listByProjectId(int projectId) throws PersistentException {
	
		return listByProjectId(projectId, null);
	}
	
	public static TWProject[] listByProjectId(PersistentSession session, int projectId, LockMode lockMode) throws PersistentException {
		try {
			// Same shape as the TwId query: the organization id is part of the text, and projectId
			// is a named parameter.
			Query query = session.createQuery("From com.vp.vpserver.server.model.TWProject As TWProject Where TWProject.projectId = :projectId and TWProject.orgId = "+InstanceConfig.getDefaultOrganizationId());
			// The int is boxed so it can be bound as the named parameter's value.
			query.setParameter("projectId", new Integer(projectId));
			if(lockMode != null)
				query.setLockMode("TWProject", lockMode);
			List list = query.list();
			return (TWProject[]) list.toArray(new TWProject[list.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();	
			throw new PersistentException(e);
		}
	}
	
	public static TWProject[] listByProjectId(PersistentSession session, int projectId) throws PersistentException {
	
		return listByProjectId(session, projectId, null);
	}
	
	/**
	 * Session-less wrapper for the single-result projectId lookup.
	 */
	public static TWProject loadByProjectId(int projectId, LockMode lockMode) throws PersistentException {
	
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.loadByProjectId(session, projectId, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProject loadByProjectId(int projectId) throws PersistentException {
	
		return loadByProjectId(projectId, null);
	}
	
	/**
	 * Returns the first match or null; with no Order By, the row picked among duplicates is not
	 * fixed.
	 */
	public static TWProject loadByProjectId(PersistentSession session, int projectId, LockMode lockMode) throws PersistentException {
		TWProject[] twProjects = listByProjectId( session, projectId, lockMode);
		if (twProjects != null && twProjects.length > 0) return twProjects[0];
		else return null;
	}
	
	public static TWProject loadByProjectId(PersistentSession session, int projectId) throws PersistentException {
	
		return loadByProjectId(session, projectId, null);
	}
	
	/**
	 * Forwards to the session overload that uses session.load; the organization check happens
	 * there.
	 */
	public static TWProject loadTWProjectByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.loadTWProjectByORMID(session, id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Forwards to the session overload that uses session.get; apart from that call it behaves like
	 * loadTWProjectByORMID.
	 */
	public static TWProject getTWProjectByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.getTWProjectByORMID(session, id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the one-argument form, with the lock mode passed on to session.load.
	 */
	public static TWProject loadTWProjectByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.loadTWProjectByORMID(session, id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the one-argument form, with the lock mode passed on to session.get.
	 */
	public static TWProject getTWProjectByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.getTWProjectByORMID(session, id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProject loadTWProjectByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// The int id is boxed as the primary key. A project that belongs to another
			// organization comes back as null, so a caller cannot tell it apart from one that does
			// not exist.
			TWProject twProject = (TWProject) session.load(TWProject.class, Integer.valueOf(id));
			if (twProject == null || twProject.getOrgId() ==  InstanceConfig.getDefaultOrganizationId())
				return twProject;
			else 
				return null;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProject getTWProjectByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			// Differs from the load variant only in calling session.get. A null from get passes
			// straight through the first branch of the check.
			TWProject twProject = (TWProject) session.get(TWProject.class, Integer.valueOf(id));
			if (twProject == null || twProject.getOrgId() ==  InstanceConfig.getDefaultOrganizationId())
				return twProject;
			else 
				return null;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProject loadTWProjectByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode goes to load together with the key, and the organization filter is
			// then applied as in the two-argument form.
			TWProject twProject = (TWProject) session.load(TWProject.class, Integer.valueOf(id), lockMode);
			if (twProject == null ||  twProject.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return twProject;
			else 
				return null;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProject getTWProjectByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode goes to get together with the key, and the organization filter is
			// applied afterwards.
			TWProject twProject = (TWProject) session.get(TWProject.class, Integer.valueOf(id), lockMode);
			if (twProject == null ||  twProject.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return twProject;
			else 
				return null;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-less wrapper; condition and orderBy are forwarded unchanged into the HQL text.
	 */
	public static java.util.List queryTWProject(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.queryTWProject(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the two-argument form, but it forwards a lock mode that the session overload applies
	 * to the alias.
	 */
	public static java.util.List queryTWProject(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.queryTWProject(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-less wrapper that returns an array instead of a raw list.
	 */
	public static TWProject[] listTWProjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.listTWProjectByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProject[] listTWProjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.listTWProjectByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL by string concatenation. The caller's condition and orderBy must be HQL fragments
	 * that refer to the entity through the alias TWProject.
	 */
	public static java.util.List queryTWProject(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProject as TWProject");
		sb.append(" Where TWProject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is ANDed after the organization filter without parentheses, so a condition
		// that contains Or should be wrapped by the caller. With orgId 3, the condition a Or b
		// gives orgId = 3 And a Or b, which groups as (orgId = 3 And a) Or b.
		if (condition != null)
			sb.append(" And ").append(condition);
		// Example: condition TWProject.projectId = 7 with orderBy TWProject.TwId gives From
		// com.vp.vpserver.server.model.TWProject as TWProject Where TWProject.orgId = 3 And
		// TWProject.projectId = 7 Order By TWProject.TwId. A null orderBy leaves the order to the
		// database.
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// The raw list is returned, so its TWProject elements are typed only as Object.
			List list = query.list();
			return list;
		}
		catch(Exception e) {
			e.printStackTrace();	
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same text as the three-argument form, then adds locking.
	 */
	public static java.util.List queryTWProject(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProject as TWProject");
		sb.append(" Where TWProject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// The lock mode is set on every call here, unlike listByTwId, which checks for null
			// first.
			query.setLockMode("TWProject", lockMode);
			List list = query.list();
			return list;
		}
		catch(Exception e) {
			e.printStackTrace();	
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Converts the list from queryTWProject into an array; a condition that matches nothing gives
	 * an empty array.
	 */
	public static TWProject[] listTWProjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = TWProjectDAO.queryTWProject(session, condition, orderBy);
			return (TWProject[]) list.toArray(new TWProject[list.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();	
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of the locking query; the element order follows orderBy when one is given.
	 */
	public static TWProject[] listTWProjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = TWProjectDAO.queryTWProject(session, condition, orderBy, lockMode);
			return (TWProject[]) list.toArray(new TWProject[list.size()]);
		}
		catch(Exception e) {
			e.printStackTrace();	
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-less wrapper for the single-result query lookup.
	 */
	public static TWProject loadTWProjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.loadTWProjectByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();	
			throw new PersistentException(e);
		}
	}
	
	public static TWProject loadTWProjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.loadTWProjectByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();	
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element or null. Passing orderBy is the way to decide which row wins when
	 * several match.
	 */
	public static TWProject loadTWProjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWProject[] twProjects = listTWProjectByQuery(session, condition, orderBy);
		if (twProjects != null && twProjects.length > 0) return twProjects[0];
		else return null;
	}
	
	public static TWProject loadTWProjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWProject[] twProjects = listTWProjectByQuery(session, condition, orderBy, lockMode);
		if (twProjects != null && twProjects.length > 0) return twProjects[0];
		else return null;
	}
	
	/**
	 * Session-less wrapper for the iterator form; the iterator it returns is tied to the manager's
	 * session.
	 */
	public static java.util.Iterator iterateTWProjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.iterateTWProjectByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the two-argument form, but with a lock mode.
	 */
	public static java.util.Iterator iterateTWProjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectDAO.iterateTWProjectByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();	
			throw new PersistentException(e);
		}
			
	}
	
	/**
	 * Builds the same HQL text as queryTWProject, so the same rules for condition, orderBy and the
	 * alias apply.
	 */
	public static java.util.Iterator iterateTWProjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProject as TWProject");
		sb.append(" Where TWProject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// Query.iterate returns an iterator instead of a filled list. Hibernate ties that
			// iterator to the session, so it should be consumed while the session is still open.
			java.util.Iterator iterator = query.iterate();
			return iterator;
		}
		catch(Exception e) {
			e.printStackTrace();	
			throw new PersistentException(e);
		}	
	}
	
	/**
	 * Iterator form with locking; the lock mode is set without a null check.
	 */
	public static java.util.Iterator iterateTWProjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProject as TWProject");
		sb.append(" Where TWProject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
	
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is applied to the alias TWProject, the same name that the from clause
			// declares.
			query.setLockMode("TWProject", lockMode);
			java.util.Iterator iterator = query.iterate();
			return iterator;
		}
		catch(Exception e) {
			e.printStackTrace();	
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only builds the object; nothing is stored until it is passed to save.
	 */
	public static TWProject createTWProject() {
	
		return new TWProject();
	}
	
	/**
	 * Returns true on success; a failure is rethrown as PersistentException rather than reported
	 * as false.
	 */
	public static boolean save(TWProject twProject) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twProject);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Deletes through the manager without touching related objects; deleteAndDissociate is the
	 * variant that clears their links first.
	 */
	public static boolean delete(TWProject twProject) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twProject);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Before deleting, it clears the project reference held by each object in the project's twelve
	 * related collections, so those objects no longer point at the removed row. Each collection is
	 * first copied with toArray, and the loop runs over that copy rather than over the live
	 * collection.
	 */
	public static boolean deleteAndDissociate(TWProject twProject) throws PersistentException {
		try {
			// queryBaseMembers and the publisher viewer, publish diagram, publisher group viewer,
			// stakeholder group and project watcher collections use setProject; the other
			// collections use settWProject. Every one is given null.
			VPQueryBaseMember[] lQueryBaseMembers = twProject.queryBaseMembers.toArray();
			for(int i = 0; i < lQueryBaseMembers.length; i++) {
				lQueryBaseMembers[i].setProject(null);
			}
			VPUserGroup_TWProject[] lVPUserGroup_TWProjects = twProject.vPUserGroup_TWProject.toArray();
			for(int i = 0; i < lVPUserGroup_TWProjects.length; i++) {
				lVPUserGroup_TWProjects[i].settWProject(null);
			}
			VPUser_TWProject[] lVPUser_TWProjects = twProject.vPUser_TWProject.toArray();
			for(int i = 0; i < lVPUser_TWProjects.length; i++) {
				lVPUser_TWProjects[i].settWProject(null);
			}
			TWMergedRevisionInfo[] lTWMergedRevisionInfos = twProject.tWMergedRevisionInfo.toArray();
			for(int i = 0; i < lTWMergedRevisionInfos.length; i++) {
				lTWMergedRevisionInfos[i].settWProject(null);
			}
			TWBranch[] lTWBranchs = twProject.tWBranch.toArray();
			for(int i = 0; i < lTWBranchs.length; i++) {
				lTWBranchs[i].settWProject(null);
			}
			TWProjectRevision[] lTWProjectRevisions = twProject.tWProjectRevision.toArray();
			for(int i = 0; i < lTWProjectRevisions.length; i++) {
				lTWProjectRevisions[i].settWProject(null);
			}
			TWFileInfo[] lTWFileInfos = twProject.tWFileInfo.toArray();
			for(int i = 0; i < lTWFileInfos.length; i++) {
				lTWFileInfos[i].settWProject(null);
			}
			TWPublisherViewer[] lpublisherViewers = twProject.publisherViewers.toArray();
			for (int i = 0; i < lpublisherViewers.length; i++) {
				lpublisherViewers[i].setProject(null);
			}
			TWPublishDiagram[] lpublishDiagrams = twProject.publishDiagrams.toArray();
			for (int i = 0; i < lpublishDiagrams.length; i++) {
				lpublishDiagrams[i].setProject(null);
			}
			TWPublisherGroupViewer[] lpublisherGroupViewers = twProject.publisherGroupViewers.toArray();
			for (int i = 0; i < lpublisherGroupViewers.length; i++) {
				lpublisherGroupViewers[i].setProject(null);
			}
			TWStakeholderGroup[] lstakeholderGroups = twProject.stakeholderGroups.toArray();
			for (int i = 0; i < lstakeholderGroups.length; i++) {
				lstakeholderGroups[i].setProject(null);
			}
			TWProjectWatcher[] lprojectWatchers = twProject.projectWatchers.toArray();
			for (int i = 0; i < lprojectWatchers.length; i++) {
				lprojectWatchers[i].setProject(null);
			}
			
			// The delete goes through the manager rather than a caller-supplied session. The
			// related objects are only detached, not deleted.
			return delete(twProject);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the same twelve collections as the one-argument form, but runs the delete on the
	 * given session.
	 */
	public static boolean deleteAndDissociate(TWProject twProject, PersistentSession session) throws PersistentException {
		try {
			VPQueryBaseMember[] lQueryBaseMembers = twProject.queryBaseMembers.toArray();
			for(int i = 0; i < lQueryBaseMembers.length; i++) {
				lQueryBaseMembers[i].setProject(null);
			}
			VPUserGroup_TWProject[] lVPUserGroup_TWProjects = twProject.vPUserGroup_TWProject.toArray();
			for(int i = 0; i < lVPUserGroup_TWProjects.length; i++) {
				lVPUserGroup_TWProjects[i].settWProject(null);
			}
			VPUser_TWProject[] lVPUser_TWProjects = twProject.vPUser_TWProject.toArray();
			for(int i = 0; i < lVPUser_TWProjects.length; i++) {
				lVPUser_TWProjects[i].settWProject(null);
			}
			TWMergedRevisionInfo[] lTWMergedRevisionInfos = twProject.tWMergedRevisionInfo.toArray();
			for(int i = 0; i < lTWMergedRevisionInfos.length; i++) {
				lTWMergedRevisionInfos[i].settWProject(null);
			}
			TWBranch[] lTWBranchs = twProject.tWBranch.toArray();
			for(int i = 0; i < lTWBranchs.length; i++) {
				lTWBranchs[i].settWProject(null);
			}
			TWProjectRevision[] lTWProjectRevisions = twProject.tWProjectRevision.toArray();
			for(int i = 0; i < lTWProjectRevisions.length; i++) {
				lTWProjectRevisions[i].settWProject(null);
			}
			TWFileInfo[] lTWFileInfos = twProject.tWFileInfo.toArray();
			for(int i = 0; i < lTWFileInfos.length; i++) {
				lTWFileInfos[i].settWProject(null);
			}
			TWPublisherViewer[] lpublisherViewers = twProject.publisherViewers.toArray();
			for (int i = 0; i < lpublisherViewers.length; i++) {
				lpublisherViewers[i].setProject(null);
			}
			TWPublishDiagram[] lpublishDiagrams = twProject.publishDiagrams.toArray();
			for (int i = 0; i < lpublishDiagrams.length; i++) {
				lpublishDiagrams[i].setProject(null);
			}
			TWPublisherGroupViewer[] lpublisherGroupViewers = twProject.publisherGroupViewers.toArray();
			for (int i = 0; i < lpublisherGroupViewers.length; i++) {
				lpublisherGroupViewers[i].setProject(null);
			}
			TWStakeholderGroup[] lstakeholderGroups = twProject.stakeholderGroups.toArray();
			for (int i = 0; i < lstakeholderGroups.length; i++) {
				lstakeholderGroups[i].setProject(null);
			}
			TWProjectWatcher[] lprojectWatchers = twProject.projectWatchers.toArray();
			for (int i = 0; i < lprojectWatchers.length; i++) {
				lprojectWatchers[i].setProject(null);
			}
			
			// A failing delete is swallowed and reported as false, while the one-argument form
			// throws. Errors from the detachment loops above still reach the outer catch and are
			// rethrown.
			try {
				session.delete(twProject);
				return true;
			}
			catch(Exception e) {}
			
			return false;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Both refresh and evict act on the manager's current session rather than one passed in, and
	 * each returns true or throws.
	 */
	public static boolean refresh(TWProject twProject) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(twProject);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Calls evict on the manager's current session; the object itself is not deleted.
	 */
	public static boolean evict(TWProject twProject) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(twProject);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	/**
	 * Has no try/catch, so whatever listTWProjectByCriteria throws reaches the caller unwrapped. A
	 * null or empty array gives null; otherwise the first element is returned.
	 */
	public static TWProject loadTWProjectByCriteria(TWProjectCriteria twProjectCriteria) {
	
		TWProject[] twProjects = listTWProjectByCriteria(twProjectCriteria);
		if(twProjects == null || twProjects.length == 0) {
			return null;
		}
		
		return twProjects[0];
	}
	
	/**
	 * A null criteria object causes a NullPointerException. The query is built by the criteria
	 * object, and this class adds no organization filter of its own here.
	 */
	public static TWProject[] listTWProjectByCriteria(TWProjectCriteria twProjectCriteria) {
		return twProjectCriteria.listTWProject();
	}
}
