/*
 * Static entry points for loading, querying, saving, deleting, refreshing and evicting
 * publisher-viewer records. The lookup and query operations come in one form that takes a
 * PersistentSession and another that fetches the current session from
 * VPServerDesignPersistentManager and delegates, and they also have LockMode variants. Lookups are
 * limited to the configured default organization: id loads return null for other organizations,
 * HQL queries start with an orgId condition, and criteria lookups rely on
 * TWPublisherViewerCriteria. Caught failures are printed and rethrown wrapped in
 * PersistentException, except the session delete in one deleteAndDissociate overload.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWPublisherViewerDAO {
	/**
	 * Gets the current session from VPServerDesignPersistentManager and delegates to the session
	 * overload; anything thrown is printed and rethrown as a PersistentException.
	 */
	public static TWPublisherViewer loadTWPublisherViewerByORMID(int ID) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherViewerByORMID(session, ID);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Same wrapper shape as above, delegating to the overload that looks up with session.get.
	 */
	public static TWPublisherViewer getTWPublisherViewerByORMID(int ID) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublisherViewerByORMID(session, ID);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Wrapper for the locked load; the lock mode is passed through unchanged.
	 */
	public static TWPublisherViewer loadTWPublisherViewerByORMID(int ID, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherViewerByORMID(session, ID, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Wrapper for the locked get; the lock mode is passed through unchanged.
	 */
	public static TWPublisherViewer getTWPublisherViewerByORMID(int ID, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublisherViewerByORMID(session, ID, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns null both when the session returns null and when the record belongs to another
	 * organization, so callers cannot tell these apart. For example, with a default organization
	 * id of 2, a stored record with orgId 5 gives null.
	 */
	public static TWPublisherViewer loadTWPublisherViewerByORMID(PersistentSession session, int ID) throws PersistentException {
		try {
			TWPublisherViewer tWPublisherViewer = (TWPublisherViewer) session.load(com.vp.vpserver.server.model.TWPublisherViewer.class, Integer.valueOf(ID));
			if (tWPublisherViewer == null || tWPublisherViewer.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			else
				return tWPublisherViewer;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Same organization check as the load overload; only the lookup differs, using session.get
	 * instead of session.load.
	 */
	public static TWPublisherViewer getTWPublisherViewerByORMID(PersistentSession session, int ID) throws PersistentException {
		try {
			TWPublisherViewer tWPublisherViewer = (TWPublisherViewer) session.get(com.vp.vpserver.server.model.TWPublisherViewer.class, Integer.valueOf(ID));
			if(tWPublisherViewer == null || tWPublisherViewer.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			else
				return tWPublisherViewer;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Locked form of the session load, with the same null rules for a missing record or another
	 * organization.
	 */
	public static TWPublisherViewer loadTWPublisherViewerByORMID(PersistentSession session, int ID, LockMode lockMode) throws PersistentException {
		try {
			TWPublisherViewer tWPublisherViewer = (TWPublisherViewer) session.load(com.vp.vpserver.server.model.TWPublisherViewer.class, Integer.valueOf(ID), lockMode);
			if(tWPublisherViewer == null || tWPublisherViewer.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			else
				return tWPublisherViewer;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Locked form of the session get, with the same null rules for a missing record or another
	 * organization.
	 */
	public static TWPublisherViewer getTWPublisherViewerByORMID(PersistentSession session, int ID, LockMode lockMode) throws PersistentException {
		try {
			TWPublisherViewer tWPublisherViewer = (TWPublisherViewer) session.get(com.vp.vpserver.server.model.TWPublisherViewer.class, Integer.valueOf(ID), lockMode);
			if(tWPublisherViewer == null || tWPublisherViewer.getOrgId() != InstanceConfig.getDefaultOrganizationId())
				return null;
			else
				return tWPublisherViewer;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Condition and orderBy pass through unchanged to the session overload, which builds the HQL.
	 */
	public static java.util.List queryTWPublisherViewer(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublisherViewer(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Locked wrapper; the lock mode reaches the query through the session overload.
	 */
	public static java.util.List queryTWPublisherViewer(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublisherViewer(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Wrapper that returns a typed array instead of a list.
	 */
	public static TWPublisherViewer[] listTWPublisherViewerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublisherViewerByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublisherViewer[] listTWPublisherViewerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublisherViewerByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL under the alias TWPublisherViewer, so condition and orderBy must refer to
	 * properties through that alias or unqualified. With a default organization id of 2, condition
	 * "TWPublisherViewer.InviteCode = 'abc'" and orderBy "TWPublisherViewer.ID" give: From
	 * com.vp.vpserver.server.model.TWPublisherViewer as TWPublisherViewer Where
	 * TWPublisherViewer.orgId = 2 And TWPublisherViewer.InviteCode = 'abc' Order By
	 * TWPublisherViewer.ID. A null condition or orderBy drops that clause.
	 */
	public static java.util.List queryTWPublisherViewer(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherViewer as TWPublisherViewer");
		sb.append(" Where TWPublisherViewer.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// The condition is appended without parentheses, so HQL precedence applies: And binds
		// tighter than Or, and a condition containing Or needs its own parentheses to keep the
		// organization filter on each branch.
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
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Builds the same query text as the unlocked overload before applying the lock.
	 */
	public static java.util.List queryTWPublisherViewer(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherViewer as TWPublisherViewer");
		sb.append(" Where TWPublisherViewer.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is keyed by the alias written in the query string above, so the two names
			// must stay equal.
			query.setLockMode("TWPublisherViewer", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Converts the query list to a typed array; no matches give a zero-length array.
	 */
	public static TWPublisherViewer[] listTWPublisherViewerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryTWPublisherViewer(session, condition, orderBy);
			return (TWPublisherViewer[]) list.toArray(new TWPublisherViewer[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Locked form of the array conversion above.
	 */
	public static TWPublisherViewer[] listTWPublisherViewerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryTWPublisherViewer(session, condition, orderBy, lockMode);
			return (TWPublisherViewer[]) list.toArray(new TWPublisherViewer[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Wrapper that fetches the current session; returns the first match or null.
	 */
	public static TWPublisherViewer loadTWPublisherViewerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherViewerByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Locked wrapper over the single-result query.
	 */
	public static TWPublisherViewer loadTWPublisherViewerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublisherViewerByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the ordered result, or null when nothing matches; the whole
	 * result list is still fetched. Exceptions from the list call propagate without another catch
	 * here.
	 */
	public static TWPublisherViewer loadTWPublisherViewerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWPublisherViewer[] tWPublisherViewers = listTWPublisherViewerByQuery(session, condition, orderBy);
		if (tWPublisherViewers != null && tWPublisherViewers.length > 0) {
			return tWPublisherViewers[0];
		}
		else {
			return null;
		}
	}
	
	/**
	 * Locked form of the single-result query: first match or null.
	 */
	public static TWPublisherViewer loadTWPublisherViewerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWPublisherViewer[] tWPublisherViewers = listTWPublisherViewerByQuery(session, condition, orderBy, lockMode);
		if (tWPublisherViewers != null && tWPublisherViewers.length > 0) {
			return tWPublisherViewers[0];
		}
		else {
			return null;
		}
	}
	
	/**
	 * Wrapper that fetches the current session and returns its iterator.
	 */
	public static java.util.Iterator iterateTWPublisherViewerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublisherViewerByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Locked iterator wrapper over the current session.
	 */
	public static java.util.Iterator iterateTWPublisherViewerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublisherViewerByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same HQL as queryTWPublisherViewer but returns query.iterate(), which reads through the
	 * session it was created with, so that session must stay open while iterating.
	 */
	public static java.util.Iterator iterateTWPublisherViewerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherViewer as TWPublisherViewer");
		sb.append(" Where TWPublisherViewer.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Builds the same text as the unlocked iterate method and sets the lock on the alias before
	 * iterating.
	 */
	public static java.util.Iterator iterateTWPublisherViewerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublisherViewer as TWPublisherViewer");
		sb.append(" Where TWPublisherViewer.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TWPublisherViewer", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; nothing is persisted until save, and the constructor has already
	 * set orgId to the configured default.
	 */
	public static TWPublisherViewer createTWPublisherViewer() {
		return new com.vp.vpserver.server.model.TWPublisherViewer();
	}
	
	/**
	 * Returns true on success; a failure is thrown as PersistentException rather than returned as
	 * false.
	 */
	public static boolean save(TWPublisherViewer tWPublisherViewer) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tWPublisherViewer);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Deletes through VPServerDesignPersistentManager without touching the branch, project, user
	 * or shared-item links; deleteAndDissociate clears those first.
	 */
	public static boolean delete(TWPublisherViewer tWPublisherViewer) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tWPublisherViewer);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Unlinks the record before deleting: it is removed from its branch's, project's and user's
	 * publisherViewers, and each shared model and diagram gets setSharedTo(null). The delete runs
	 * last, through delete(), so its failure is thrown as PersistentException.
	 */
	public static boolean deleteAndDissociate(TWPublisherViewer tWPublisherViewer) throws PersistentException {
		try {
			if (tWPublisherViewer.getBranch() != null) {
				tWPublisherViewer.getBranch().publisherViewers.remove(tWPublisherViewer);
			}
			
			if (tWPublisherViewer.getProject() != null) {
				tWPublisherViewer.getProject().publisherViewers.remove(tWPublisherViewer);
			}
			
			if (tWPublisherViewer.getUser() != null) {
				tWPublisherViewer.getUser().publisherViewers.remove(tWPublisherViewer);
			}
			
			
			// Both loops walk arrays taken from toArray before the first setSharedTo(null) call.
			TWPublishSharedModel[] lSharedModelss = tWPublisherViewer.sharedModels.toArray();
			for (int i = 0; i < lSharedModelss.length; i++) {
				lSharedModelss[i].setSharedTo(null);
			}
			TWPublishSharedDiagram[] lSharedDiagramss = tWPublisherViewer.sharedDiagrams.toArray();
			for (int i = 0; i < lSharedDiagramss.length; i++) {
				lSharedDiagramss[i].setSharedTo(null);
			}
			return delete(tWPublisherViewer);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Same unlinking as the overload above but deletes through the given session. A failure of
	 * that delete is caught and reported as false, while failures in the unlinking steps still
	 * throw PersistentException.
	 */
	public static boolean deleteAndDissociate(TWPublisherViewer tWPublisherViewer, PersistentSession session) throws PersistentException {
		try {
			if (tWPublisherViewer.getBranch() != null) {
				tWPublisherViewer.getBranch().publisherViewers.remove(tWPublisherViewer);
			}
			
			if (tWPublisherViewer.getProject() != null) {
				tWPublisherViewer.getProject().publisherViewers.remove(tWPublisherViewer);
			}
			
			if (tWPublisherViewer.getUser() != null) {
				tWPublisherViewer.getUser().publisherViewers.remove(tWPublisherViewer);
			}
			
			
			TWPublishSharedModel[] lSharedModelss = tWPublisherViewer.sharedModels.toArray();
			for (int i = 0; i < lSharedModelss.length; i++) {
				lSharedModelss[i].setSharedTo(null);
			}
			TWPublishSharedDiagram[] lSharedDiagramss = tWPublisherViewer.sharedDiagrams.toArray();
			for (int i = 0; i < lSharedDiagramss.length; i++) {
				lSharedDiagramss[i].setSharedTo(null);
			}
			try {
				session.delete(tWPublisherViewer);
				return true;
			}
			catch (Exception e) { }
			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Reloads the object's state through the current session; true on success, otherwise
	 * PersistentException.
	 */
	public static boolean refresh(TWPublisherViewer tWPublisherViewer) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tWPublisherViewer);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so that session no longer tracks later changes
	 * to it; true on success.
	 */
	public static boolean evict(TWPublisherViewer tWPublisherViewer) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tWPublisherViewer);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new	PersistentException(e);
		}
	}
	
	/**
	 * Returns the first record of the criteria result, or null when there is none; the
	 * organization filter comes from TWPublisherViewerCriteria. Unlike the other lookups here,
	 * nothing is caught or wrapped.
	 */
	public static TWPublisherViewer loadTWPublisherViewerByCriteria(TWPublisherViewerCriteria tWPublisherViewerCriteria) {
		TWPublisherViewer[] tWPublisherViewers = listTWPublisherViewerByCriteria(tWPublisherViewerCriteria);
		if(tWPublisherViewers == null || tWPublisherViewers.length == 0) {
			return null;
		}
		return tWPublisherViewers[0];
	}
	
	/**
	 * Plain delegation to the criteria object, which runs the query and builds the array.
	 */
	public static TWPublisherViewer[] listTWPublisherViewerByCriteria(TWPublisherViewerCriteria tWPublisherViewerCriteria) {
		return tWPublisherViewerCriteria.listTWPublisherViewer();
	}
	
}
