/*
 * Static data-access helpers for TWPublishDiagram records held through a PersistentSession, scoped
 * to the organization id returned by InstanceConfig.getDefaultOrganizationId(). Each overload
 * without a session gets one from VPServerDesignPersistentManager and passes it to the overload
 * that takes a session. Id lookups fetch the row first and then hide it if its orgId differs.
 * Every HQL-building method starts its query with the same org filter, the list and single-row
 * loaders build on those queries, and deleteAndDissociate unlinks related objects before deleting.
 * Most failures are printed and rethrown as PersistentException, so a failure from a delegate gets
 * wrapped a second time.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWPublishDiagramDAO {
	/**
	 * Uses whatever session VPServerDesignPersistentManager.getSession() returns, so the returned
	 * entity belongs to that session. A PersistentException from the delegate is caught here and
	 * wrapped again, and its stack trace is printed a second time.
	 */
	public static TWPublishDiagram loadTWPublishDiagramByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublishDiagramByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Differs from loadTWPublishDiagramByORMID only in calling session.get rather than
	 * session.load. Under Hibernate's contract, get returns null for a missing id.
	 */
	public static TWPublishDiagram getTWPublishDiagramByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublishDiagramByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lockMode is passed unchanged to the session overload, which applies it while fetching.
	 */
	public static TWPublishDiagram loadTWPublishDiagramByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublishDiagramByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagram getTWPublishDiagramByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTWPublishDiagramByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagram loadTWPublishDiagramByORMID(PersistentSession session, int id) throws PersistentException {
		try {

			// Under Hibernate's load contract, a missing row shows up as an exception rather than
			// null. That exception is caught below and rethrown as PersistentException, so the
			// null branch rarely decides the result.
			TWPublishDiagram publishDiagram = (TWPublishDiagram) session.load(TWPublishDiagram.class, new Integer(id));
			if (publishDiagram == null) {
				return null;
			}
			else {
				// A row owned by another organization is reported as null, the same as a missing
				// one. Example: with a default org of 3, id 10 stored with orgId 5 returns null.
				if (publishDiagram.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return publishDiagram;
				else
					return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagram getTWPublishDiagramByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			
			// get yields null when no row has this id, so the null branch below covers the
			// not-found case.
			TWPublishDiagram publishDiagram = (TWPublishDiagram) session.get(TWPublishDiagram.class, new Integer(id));
			if (publishDiagram == null) {
				return null;
			}
			else {
				if (publishDiagram.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return publishDiagram;
				else
					return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock is requested in the session call, before the org check, so a row of another
	 * organization is still fetched with this lock even though null is returned.
	 */
	public static TWPublishDiagram loadTWPublishDiagramByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			
			TWPublishDiagram publishDiagram = (TWPublishDiagram) session.load(TWPublishDiagram.class, new Integer(id), lockMode);
			if (publishDiagram == null) {
				return null;
			}
			else {
				if (publishDiagram.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return publishDiagram;
				else
					return null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same steps as the locking load overload, but uses session.get, so a missing id gives null
	 * instead of an exception.
	 */
	public static TWPublishDiagram getTWPublishDiagramByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			TWPublishDiagram publishDiagram = (TWPublishDiagram) session.get(TWPublishDiagram.class, new Integer(id), lockMode);
			if (publishDiagram == null) {
				return null;
			}
			else {
				if (publishDiagram.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return publishDiagram;
				else
					return null;
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * condition and orderBy are HQL fragments inserted as written. They must refer to the entity
	 * through the alias TWPublishDiagram, and either may be null to leave out its clause.
	 */
	public static List queryTWPublishDiagram(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublishDiagram(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWPublishDiagram(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTWPublishDiagram(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns an array rather than a List, using the session from the persistent manager.
	 */
	public static TWPublishDiagram[] listTWPublishDiagramByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublishDiagramByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagram[] listTWPublishDiagramByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTWPublishDiagramByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWPublishDiagram(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Example: with org 1, condition "TWPublishDiagram.name = 'x'" and orderBy
		// "TWPublishDiagram.id", the query reads "From
		// com.vp.vpserver.server.model.TWPublishDiagram as TWPublishDiagram Where
		// TWPublishDiagram.orgId = 1 And TWPublishDiagram.name = 'x' Order By
		// TWPublishDiagram.id".
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublishDiagram as TWPublishDiagram");
		sb.append(" Where TWPublishDiagram.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// With a null condition only the And clause is dropped; the org filter stays, so the
		// result is every row of the default organization.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWPublishDiagram(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublishDiagram as TWPublishDiagram");
		sb.append(" Where TWPublishDiagram.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The string "TWPublishDiagram" must match the alias in the From clause above, or the
			// lock mode is attached to an alias the query does not have.
			query.setLockMode("TWPublishDiagram", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagram[] listTWPublishDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTWPublishDiagram(session, condition, orderBy);
			// The array is sized to the list, so an empty result gives an empty array, never null.
			return (TWPublishDiagram[]) list.toArray(new TWPublishDiagram[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagram[] listTWPublishDiagramByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTWPublishDiagram(session, condition, orderBy, lockMode);
			return (TWPublishDiagram[]) list.toArray(new TWPublishDiagram[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagram loadTWPublishDiagramByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublishDiagramByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWPublishDiagram loadTWPublishDiagramByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTWPublishDiagramByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row of the query, or null if none match. Which row comes first depends on
	 * orderBy; with a null orderBy it is whatever order the database returns.
	 */
	public static TWPublishDiagram loadTWPublishDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWPublishDiagram[] twPublishDiagrams = listTWPublishDiagramByQuery(session, condition, orderBy);
		if (twPublishDiagrams != null && twPublishDiagrams.length > 0)
			return twPublishDiagrams[0];
		else
			return null;
	}
	
	/**
	 * Same as the overload above, with lockMode applied to every row the query reads, not only the
	 * one returned.
	 */
	public static TWPublishDiagram loadTWPublishDiagramByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWPublishDiagram[] twPublishDiagrams = listTWPublishDiagramByQuery(session, condition, orderBy, lockMode);
		if (twPublishDiagrams != null && twPublishDiagrams.length > 0)
			return twPublishDiagrams[0];
		else
			return null;
	}
	
	public static Iterator iterateTWPublishDiagramByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublishDiagramByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTWPublishDiagramByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTWPublishDiagramByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same org-scoped query as queryTWPublishDiagram. It returns query.iterate()
	 * instead of a list, which in Hibernate reads identifiers first and loads each entity as the
	 * iterator reaches it. The session must therefore stay open while iterating.
	 */
	public static Iterator iterateTWPublishDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublishDiagram as TWPublishDiagram");
		sb.append(" Where TWPublishDiagram.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTWPublishDiagramByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWPublishDiagram as TWPublishDiagram");
		sb.append(" Where TWPublishDiagram.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The alias passed here must match the From clause alias, as in the locking query
			// overload.
			query.setLockMode("TWPublishDiagram", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds an unsaved instance only. orgId is not set here, so the caller must set it, or the
	 * org-scoped lookups above will not find the record after saving.
	 */
	public static TWPublishDiagram createTWPublishDiagram() {
		return new com.vp.vpserver.server.model.TWPublishDiagram();
	}
	
	/**
	 * Returns true on success and otherwise throws, so false is never returned.
	 */
	public static boolean save(TWPublishDiagram twPublishDiagram) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twPublishDiagram);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TWPublishDiagram twPublishDiagram) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twPublishDiagram);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The entity is unlinked from its branch and project, from each watching user, and from each
	 * shared and share object before delete runs. Each collection is copied with toArray before
	 * its loop, so the loop walks a fixed array even if removing from the other side also changes
	 * this collection.
	 */
	public static boolean deleteAndDissociate(TWPublishDiagram twPublishDiagram) throws PersistentException {
		try {
			if (twPublishDiagram.getBranch() != null) {
				twPublishDiagram.getBranch().publishDiagrams.remove(twPublishDiagram);
			}
			if (twPublishDiagram.getProject() != null) {
				twPublishDiagram.getProject().publishDiagrams.remove(twPublishDiagram);
			}
			VPUser[] lVPUsers = twPublishDiagram.watchedBy.toArray();
			for (int i = 0; i < lVPUsers.length; i++) {
				lVPUsers[i].watchedDiagram.remove(twPublishDiagram);
			}
			TWPublishSharedDiagram[] lTWPublishSharedDiagrams = twPublishDiagram.shared.toArray();
			for (int i = 0; i < lTWPublishSharedDiagrams.length; i++) {
				// Shared and share objects are kept and only lose their reference to this diagram,
				// unlike the branch, project and user links, which are removed from collections.
				lTWPublishSharedDiagrams[i].setPublishDiagram(null);
			}
			PmDiagramShare[] lPmDiagramShares = twPublishDiagram.shares.toArray();
			for (int i = 0; i < lPmDiagramShares.length; i++) {
				lPmDiagramShares[i].setDiagram(null);
			}
			return delete(twPublishDiagram);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same unlinking as the other overload, but it deletes through the given session instead of
	 * the persistent manager.
	 */
	public static boolean deleteAndDissociate(TWPublishDiagram twPublishDiagram, PersistentSession session) throws PersistentException {
		try {
			if (twPublishDiagram.getBranch() != null) {
				twPublishDiagram.getBranch().publishDiagrams.remove(twPublishDiagram);
			}
			if (twPublishDiagram.getProject() != null) {
				twPublishDiagram.getProject().publishDiagrams.remove(twPublishDiagram);
			}
			VPUser[] lVPUsers = twPublishDiagram.watchedBy.toArray();
			for (int i = 0; i < lVPUsers.length; i++) {
				lVPUsers[i].watchedDiagram.remove(twPublishDiagram);
			}
			TWPublishSharedDiagram[] lTWPublishSharedDiagrams = twPublishDiagram.shared.toArray();
			for (int i = 0; i < lTWPublishSharedDiagrams.length; i++) {
				lTWPublishSharedDiagrams[i].setPublishDiagram(null);
			}
			PmDiagramShare[] lPmDiagramShares = twPublishDiagram.shares.toArray();
			for (int i = 0; i < lPmDiagramShares.length; i++) {
				lPmDiagramShares[i].setDiagram(null);
			}
			// A failure of the delete itself is swallowed without printing and reported as false.
			// Failures while unlinking still print and throw PersistentException.
			try {
				session.delete(twPublishDiagram);
				return true;
			}
			catch (Exception e) {
			}
			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Reload an object from the datastore
	 */
	public static boolean refresh(TWPublishDiagram twPublishDiagram) throws PersistentException {
		// Uses Hibernate refresh semantics, so unsaved changes on this instance are overwritten by
		// the stored values. No org check is made.
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(twPublishDiagram);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the instance from the current session, so later changes to it are no longer tracked
	 * or flushed by that session.
	 */
	public static boolean evict(TWPublishDiagram twPublishDiagram) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(twPublishDiagram);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element the criteria yields, or null for a null or empty result. No org
	 * filter is added here, so any scoping has to come from the criteria itself.
	 */
	public static TWPublishDiagram loadTWPublishDiagramByCriteria(TWPublishDiagramCriteria twPublishDiagramCriteria) {
		TWPublishDiagram[] twPublishDiagrams = listTWPublishDiagramByCriteria(twPublishDiagramCriteria);
		if (twPublishDiagrams == null || twPublishDiagrams.length == 0) {
			return null;
		}
		return twPublishDiagrams[0];
	}
	
	/**
	 * Delegates straight to the criteria object. A null argument throws NullPointerException,
	 * which is not wrapped in PersistentException.
	 */
	public static TWPublishDiagram[] listTWPublishDiagramByCriteria(TWPublishDiagramCriteria twPublishDiagramCriteria) {
		return twPublishDiagramCriteria.listTWPublishDiagram();
	}

}
