/*
 * Provides static helpers that find, list, create, save, refresh, evict and delete TWBranch
 * records, with finds and queries limited to the organization id returned by
 * InstanceConfig.getDefaultOrganizationId(). Most overloads without a PersistentSession take the
 * session from VPServerDesignPersistentManager and pass it to the overload that takes one. They
 * print any failure's stack trace and wrap the failure in a PersistentException. Query helpers
 * build HQL text that starts with the organization filter, then add the caller's condition and
 * ordering. Single-object loads return the first element of the matching list method, or null if
 * it is empty.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWBranchDAO {
	/**
	 * Takes the manager's current session and hands the lookup to the session-taking overload. An
	 * exception from getting the session or from the lookup itself ends up in the catch below.
	 */
	public static TWBranch[] listByTwId(String TwId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.listByTwId(session, TwId, lockMode);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * A null lock mode makes the session-taking overload skip setLockMode, so the query uses the
	 * session's default locking.
	 */
	public static TWBranch[] listByTwId(String TwId) throws PersistentException {
		return listByTwId(TwId, null);
	}
	
	/**
	 * TwId is bound as a named parameter, but the organization id is joined into the HQL text.
	 * With TwId "abc" and organization id 5, the query ends "Where TWBranch.TwId = :TwId and
	 * TWBranch.orgId = 5", and :TwId is set to "abc".
	 */
	public static TWBranch[] listByTwId(PersistentSession session, String TwId, LockMode lockMode) throws PersistentException {
		try {
			Query query = session.createQuery("From com.vp.vpserver.server.model.TWBranch As TWBranch Where TWBranch.TwId = :TwId" +
					" and TWBranch.orgId = "+InstanceConfig.getDefaultOrganizationId());
			query.setParameter("TwId", TwId);
			// The lock applies to the alias TWBranch declared in the From clause, so the alias and
			// this name must stay the same if the query is edited.
			if (lockMode != null)
				query.setLockMode("TWBranch", lockMode);
			List list = query.list();
			// The array is sized from the list, so toArray fills that array and returns it. No
			// match gives an empty array rather than null.
			return (TWBranch[]) list.toArray(new TWBranch[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWBranch[] listByTwId(PersistentSession session, String TwId) throws PersistentException {
		return listByTwId(session,TwId, null);
	}
	
	/**
	 * Same session handling as listByTwId, but the result is a single branch or null.
	 */
	public static TWBranch loadByTwId(String TwId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.loadByTwId(session, TwId, lockMode);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWBranch loadByTwId(String TwId) throws PersistentException {
		return loadByTwId(TwId, null);
	}
	
	/**
	 * Returns the first row the TwId query gives. That query has no Order By, so when several
	 * branches share a TwId, which one comes first is not fixed by this code. Returns null when
	 * nothing matches.
	 */
	public static TWBranch loadByTwId(PersistentSession session, String TwId, LockMode lockMode) throws PersistentException {
		TWBranch[] twBranches = listByTwId(session, TwId, lockMode);
		if (twBranches != null && twBranches.length > 0)
			return twBranches[0];
		else
			return null;
	}
	
	public static TWBranch loadByTwId(PersistentSession session, String TwId) throws PersistentException {
		return loadByTwId(session, TwId, null);
	}
	
	/**
	 * Each ORMID overload without a session gets the manager's session and passes the id, and the
	 * lock mode if given, to its session-taking overload.
	 */
	public static TWBranch loadTWBranchByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.loadTWBranchByORMID(session, id);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWBranch getTWBranchByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.getTWBranchByORMID(session, id);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWBranch loadTWBranchByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.loadTWBranchByORMID(session, id, lockMode);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWBranch getTWBranchByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.getTWBranchByORMID(session, id, lockMode);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reads the branch by primary key, then hides it unless its orgId equals the default
	 * organization id. A branch of another organization therefore comes back as null, not as the
	 * object. The load and get variants differ only in which session method they call.
	 */
	public static TWBranch loadTWBranchByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWBranch twBranch = (TWBranch) session.load(com.vp.vpserver.server.model.TWBranch.class, new Integer(id));
			
			// The null test covers a session call that finds nothing. The organization comparison
			// is what limits results to the default organization for key lookups, since these do
			// not go through HQL.
			if(twBranch != null && (twBranch.getOrgId() == InstanceConfig.getDefaultOrganizationId())){
				return twBranch;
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
	 * Same organization check as the load variant, but it reads the row with session.get.
	 */
	public static TWBranch getTWBranchByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			TWBranch twBranch = (TWBranch) session.get(com.vp.vpserver.server.model.TWBranch.class, new Integer(id));
			
			if(twBranch != null && (twBranch.getOrgId() == InstanceConfig.getDefaultOrganizationId())){
				return twBranch;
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
	 * Passes lockMode to session.load, then applies the same organization check before returning.
	 */
	public static TWBranch loadTWBranchByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWBranch twBranch = (TWBranch) session.load(com.vp.vpserver.server.model.TWBranch.class, new Integer(id), lockMode);
			
			if(twBranch != null && (twBranch.getOrgId() == InstanceConfig.getDefaultOrganizationId())){
				return twBranch;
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
	 * Passes lockMode to session.get, then applies the same organization check before returning.
	 */
	public static TWBranch getTWBranchByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWBranch twBranch = (TWBranch) session.get(com.vp.vpserver.server.model.TWBranch.class, new Integer(id), lockMode);
			
			if(twBranch != null && (twBranch.getOrgId() == InstanceConfig.getDefaultOrganizationId())){
				return twBranch;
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
	 * Runs the HQL query on the manager's session and returns the raw List of TWBranch objects.
	 */
	public static List queryTWBranch(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.queryTWBranch(session, condition, orderBy);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWBranch(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.queryTWBranch(session, condition, orderBy, lockMode);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of queryTWBranch on the manager's session, with no lock mode.
	 */
	public static TWBranch[] listTWBranchByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.listTWBranchByQuery(session, condition, orderBy);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWBranch[] listTWBranchByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.listTWBranchByQuery(session, condition, orderBy, lockMode);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * condition and orderBy are copied into the HQL as they are, so they must be HQL that uses the
	 * alias TWBranch. With condition "TWBranch.TwId = 'a'", orderBy "TWBranch.ID" and organization
	 * id 5, the text is "From ... as TWBranch Where TWBranch.orgId = 5 And TWBranch.TwId = 'a'
	 * Order By TWBranch.ID". If both are null, the query returns every branch of the default
	 * organization.
	 */
	public static List queryTWBranch(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWBranch as TWBranch");
		sb.append(" Where TWBranch.orgId = "+InstanceConfig.getDefaultOrganizationId());
		// The condition is joined with And after the organization filter, so it narrows that
		// filter and cannot widen it unless it contains its own Or.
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
	
	/**
	 * Builds the same HQL as the overload above. lockMode goes straight to setLockMode for the
	 * TWBranch alias, with no check for null.
	 */
	public static List queryTWBranch(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWBranch as TWBranch");
		sb.append(" Where TWBranch.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
			
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TWBranch", lockMode);
			
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Turns the query result into a typed array sized to the list. An empty result gives a
	 * zero-length array.
	 */
	public static TWBranch[] listTWBranchByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List twBranches = TWBranchDAO.queryTWBranch(session, condition, orderBy);
			return (TWBranch[]) twBranches.toArray(new TWBranch[twBranches.size()]);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same conversion as above, for the locking query.
	 */
	public static TWBranch[] listTWBranchByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List twBranches = TWBranchDAO.queryTWBranch(session, condition, orderBy, lockMode);
			return (TWBranch[]) twBranches.toArray(new TWBranch[twBranches.size()]);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Gets the manager's session and returns the first match of the query, or null.
	 */
	public static TWBranch loadTWBranchByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.loadTWBranchByQuery(session, condition, orderBy);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWBranch loadTWBranchByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.loadTWBranchByQuery(session, condition, orderBy, lockMode);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The first element follows orderBy when one is given. With orderBy null, which match comes
	 * first is not set by this code.
	 */
	public static TWBranch loadTWBranchByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWBranch[] twBranches = listTWBranchByQuery(session, condition, orderBy);
		if (twBranches != null && twBranches.length > 0)
			return twBranches[0];
		else
			return null;
	}
	
	/**
	 * Same first-or-null rule as above, with the lock mode applied to the query.
	 */
	public static TWBranch loadTWBranchByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWBranch[] twBranches = listTWBranchByQuery(session, condition, orderBy, lockMode);
		if (twBranches != null && twBranches.length > 0)
			return twBranches[0];
		else
			return null;
	}
	
	/**
	 * Gets the manager's session and returns an iterator over the matching branches.
	 */
	public static java.util.Iterator iterateTWBranchByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.iterateTWBranchByQuery(session, condition, orderBy);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTWBranchByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWBranchDAO.iterateTWBranchByQuery(session, condition, orderBy, lockMode);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the same HQL as queryTWBranch but returns Query.iterate(), so rows are fetched as the
	 * iterator advances. The session it came from must still be open while the caller reads it.
	 */
	public static java.util.Iterator iterateTWBranchByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWBranch as TWBranch");
		sb.append(" Where TWBranch.orgId = "+InstanceConfig.getDefaultOrganizationId());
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
	
	/**
	 * Same as the overload above, with lockMode set on the TWBranch alias before iterating.
	 */
	public static java.util.Iterator iterateTWBranchByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWBranch as TWBranch");
		sb.append(" Where TWBranch.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
			
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TWBranch", lockMode);
			
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only builds a new instance. Nothing is stored until it is passed to save.
	 */
	public static TWBranch createTWBranch() {
		return new com.vp.vpserver.server.model.TWBranch();
	}
	
	/**
	 * Returns true on success. Any failure is thrown as PersistentException, so false is never
	 * returned.
	 */
	public static boolean save(com.vp.vpserver.server.model.TWBranch twBranch) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twBranch);
			return true;
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the object through the manager with no unlinking. Related objects that still refer
	 * to the branch are left as they are.
	 */
	public static boolean delete(com.vp.vpserver.server.model.TWBranch twBranch) throws PersistentException {
		
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twBranch);
			return true;
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlinks the branch from its project and from every related collection before deleting it, so
	 * no child object is still set to this branch when it is removed.
	 */
	public static boolean deleteAndDissociate(com.vp.vpserver.server.model.TWBranch twBranch) throws PersistentException {
		
		try {
			// Takes the branch out of the owning project's branch collection so the in-memory
			// project no longer lists it.
			if (twBranch.gettWProject() != null) {
				twBranch.gettWProject().tWBranch.remove(twBranch);
			}
			
			// Each loop walks an array taken before the loop starts, not the live collection. The
			// loop therefore works the same whether or not the setter also edits that collection.
			TWMergedRevisionInfo[] lTWMergedRevisionInfos = twBranch.tWMergedRevisionInfo.toArray();
			for(int i = 0; i < lTWMergedRevisionInfos.length; i++) {
				lTWMergedRevisionInfos[i].settWBranch(null);
			}
			TWProjectRevision[] lTWProjectRevisions = twBranch.tWProjectRevision.toArray();
			for(int i = 0; i < lTWProjectRevisions.length; i++) {
				lTWProjectRevisions[i].settWBranch(null);
			}
			TWFileInfo[] lTWFileInfos = twBranch.tWFileInfo.toArray();
			for(int i = 0; i < lTWFileInfos.length; i++) {
				lTWFileInfos[i].settWBranch(null);
			}
			// Publish diagrams, publisher viewers and group viewers point back through setBranch
			// rather than settWBranch, but they are cleared the same way.
			TWPublishDiagram[] lTWPublishDiagrams = twBranch.publishDiagrams.toArray();
			for(int i = 0; i < lTWPublishDiagrams.length; i++) {
				lTWPublishDiagrams[i].setBranch(null);
			}
			
			VPUserGroup_TWProject[] vpUserGroup_TWProjects = twBranch.vPUserGroup_TWProjects.toArray();
			for(int i = 0; i < vpUserGroup_TWProjects.length; i++){
				vpUserGroup_TWProjects[i].settWBranch(null);
			}
			
			VPUser_TWProject[] vpUser_TWProjects = twBranch.vPUser_TWProjects.toArray();
			for(int i = 0; i < vpUser_TWProjects.length; i++){
				vpUser_TWProjects[i].settWBranch(null);
			}
			
			TWPublisherViewer[] lTWPublisherViewers = twBranch.publisherViewers.toArray();
			for(int i = 0; i < lTWPublisherViewers.length; i++) {
				lTWPublisherViewers[i].setBranch(null);
			}
			
			TWPublisherGroupViewer[] lTWPublisherGroupViewers = twBranch.publisherGroupViewers.toArray();
			for(int i = 0; i < lTWPublisherGroupViewers.length; i++) {
				lTWPublisherGroupViewers[i].setBranch(null);
			}
			
			// Deletion comes last, after every reference to the branch has been cleared.
			return delete(twBranch);
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlinks related objects the same way as the overload above, but deletes through the given
	 * session instead of the manager.
	 */
	public static boolean deleteAndDissociate(com.vp.vpserver.server.model.TWBranch twBranch,PersistentSession session) throws PersistentException {		
		try {
			if (twBranch.gettWProject() != null) {
				twBranch.gettWProject().tWBranch.remove(twBranch);
			}
			
			TWMergedRevisionInfo[] lTWMergedRevisionInfos = twBranch.tWMergedRevisionInfo.toArray();
			for(int i = 0; i < lTWMergedRevisionInfos.length; i++) {
				lTWMergedRevisionInfos[i].settWBranch(null);
			}
			TWProjectRevision[] lTWProjectRevisions = twBranch.tWProjectRevision.toArray();
			for(int i = 0; i < lTWProjectRevisions.length; i++) {
				lTWProjectRevisions[i].settWBranch(null);
			}
			TWFileInfo[] lTWFileInfos = twBranch.tWFileInfo.toArray();
			for(int i = 0; i < lTWFileInfos.length; i++) {
				lTWFileInfos[i].settWBranch(null);
			}
			TWPublishDiagram[] lTWPublishDiagrams = twBranch.publishDiagrams.toArray();
			for(int i = 0; i < lTWPublishDiagrams.length; i++) {
				lTWPublishDiagrams[i].setBranch(null);
			}
			
			VPUserGroup_TWProject[] vpUserGroup_TWProjects = twBranch.vPUserGroup_TWProjects.toArray();
			for(int i = 0; i < vpUserGroup_TWProjects.length; i++){
				vpUserGroup_TWProjects[i].settWBranch(null);
			}
			
			VPUser_TWProject[] vpUser_TWProjects = twBranch.vPUser_TWProjects.toArray();
			for(int i = 0; i < vpUser_TWProjects.length; i++){
				vpUser_TWProjects[i].settWBranch(null);
			}
			
			TWPublisherViewer[] lTWPublisherViewers = twBranch.publisherViewers.toArray();
			for(int i = 0; i < lTWPublisherViewers.length; i++) {
				lTWPublisherViewers[i].setBranch(null);
			}
			
			TWPublisherGroupViewer[] lTWPublisherGroupViewers = twBranch.publisherGroupViewers.toArray();
			for(int i = 0; i < lTWPublisherGroupViewers.length; i++) {
				lTWPublisherGroupViewers[i].setBranch(null);
			}
			
			// If the delete itself fails, the method returns false and prints nothing. A failure
			// during the unlinking steps still prints a trace and throws PersistentException.
			try {
				session.delete(twBranch);
				
				return true;
			}
			catch (Exception e) {
				return false;
			}
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Refreshes the branch through the manager's current session. Returns true, or throws
	 * PersistentException on failure.
	 */
	public static boolean refresh(com.vp.vpserver.server.model.TWBranch twBranch) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(twBranch);
			return true;
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Evicts the branch from the manager's current session. Returns true, or throws
	 * PersistentException on failure.
	 */
	public static boolean evict(com.vp.vpserver.server.model.TWBranch twBranch) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(twBranch);
			return true;
		}	
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first branch from the criteria's list, or null when the list is null or empty.
	 * twBranchCriteria must not be null, because listTWBranchByCriteria calls a method on it.
	 */
	public static TWBranch loadTWBranchByCriteria(TWBranchCriteria twBranchCriteria) {
		TWBranch[] twBranches = listTWBranchByCriteria(twBranchCriteria);
		if (twBranches == null || twBranches.length == 0) {
			return null;
		}
		return twBranches[0];
	}
	
	/**
	 * Leaves all filtering to the criteria object. Unlike the HQL helpers, this method adds no
	 * organization filter of its own.
	 */
	public static TWBranch[] listTWBranchByCriteria(TWBranchCriteria twBranchCriteria) {
		return twBranchCriteria.listTWBranch();
	}
}
