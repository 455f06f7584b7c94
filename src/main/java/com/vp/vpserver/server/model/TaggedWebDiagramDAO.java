/*
 * Provides static data-access helpers for TaggedWebDiagram rows, scoped to the organization
 * returned by InstanceConfig.getDefaultOrganizationId(). Overloads without a session take the
 * current one from VPServerDesignPersistentManager and delegate to the matching session overload.
 * Lock-mode overloads pass the mode on to Hibernate unchanged. Id lookups return null for rows of
 * other organizations, and every HQL query puts an orgId restriction in front of the caller's
 * condition. Failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * All members are static, and the class keeps no state of its own; everything runs through the
 * persistent manager's current session or a session the caller passes in.
 */
public class TaggedWebDiagramDAO {
	/**
	 * Fetches the manager's current session and defers to the session overload. Any failure is
	 * printed and wrapped in a new PersistentException, including a PersistentException thrown by
	 * the inner call, so such an error arrives wrapped twice.
	 */
	public static TaggedWebDiagram loadTaggedWebDiagramByORMID(int diagramId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTaggedWebDiagramByORMID(session, diagramId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Takes the same delegation path as the load variant, but ends in session.get, so a missing id
	 * comes back as null rather than as a proxy.
	 */
	public static TaggedWebDiagram getTaggedWebDiagramByORMID(int diagramId) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTaggedWebDiagramByORMID(session, diagramId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Follows the same path as the two-argument form and forwards lockMode unchanged to the
	 * session overload.
	 */
	public static TaggedWebDiagram loadTaggedWebDiagramByORMID(int diagramId, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTaggedWebDiagramByORMID(session, diagramId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebDiagram getTaggedWebDiagramByORMID(int diagramId, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTaggedWebDiagramByORMID(session, diagramId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Hibernate load may hand back an uninitialized proxy instead of null. Calling getOrgId on
	 * that proxy forces the row to be read, so an absent id surfaces as an exception wrapped in
	 * PersistentException, not as a null result.
	 */
	public static TaggedWebDiagram loadTaggedWebDiagramByORMID(PersistentSession session, int diagramId) throws PersistentException {
		try {
			TaggedWebDiagram taggedWebDiagram = (TaggedWebDiagram) session.load(TaggedWebDiagram.class, new Integer(diagramId));
			// Rows belonging to another organization are reported as not found. For example, with
			// default org 1, a diagram whose orgId is 2 returns null even though it exists.
			if (taggedWebDiagram != null && taggedWebDiagram.getOrgId()!=InstanceConfig.getDefaultOrganizationId()){
				return null;
			}
			return taggedWebDiagram;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebDiagram getTaggedWebDiagramByORMID(PersistentSession session, int diagramId) throws PersistentException {
		try {
			// get returns null for a missing id, and the null check below passes that null
			// straight through, so callers must handle a null result.
			TaggedWebDiagram taggedWebDiagram = (TaggedWebDiagram) session.get(TaggedWebDiagram.class, new Integer(diagramId));
			if (taggedWebDiagram != null && taggedWebDiagram.getOrgId()!=InstanceConfig.getDefaultOrganizationId()){
				return null;
			}
			return taggedWebDiagram;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebDiagram loadTaggedWebDiagramByORMID(PersistentSession session, int diagramId, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			// Applies the same organization filtering as the two-argument load, with the lock mode
			// handed to Hibernate's load as given.
			TaggedWebDiagram taggedWebDiagram = (TaggedWebDiagram) session.load(TaggedWebDiagram.class, new Integer(diagramId), lockMode);
			if (taggedWebDiagram != null && taggedWebDiagram.getOrgId()!=InstanceConfig.getDefaultOrganizationId()){
				return null;
			}
			return taggedWebDiagram;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebDiagram getTaggedWebDiagramByORMID(PersistentSession session, int diagramId, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			// Applies the same organization filtering as the lock-free get, so a foreign or
			// missing row yields null.
			TaggedWebDiagram taggedWebDiagram = (TaggedWebDiagram) session.get(TaggedWebDiagram.class, new Integer(diagramId), lockMode);
			if (taggedWebDiagram != null && taggedWebDiagram.getOrgId()!=InstanceConfig.getDefaultOrganizationId()){
				return null;
			}
			return taggedWebDiagram;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the organization-scoped HQL on the current session and returns Hibernate's raw, untyped
	 * list.
	 */
	public static List queryTaggedWebDiagram(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTaggedWebDiagram(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTaggedWebDiagram(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTaggedWebDiagram(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of the query, with the same organization scoping and exception wrapping as
	 * queryTaggedWebDiagram.
	 */
	public static TaggedWebDiagram[] listTaggedWebDiagramByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTaggedWebDiagramByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebDiagram[] listTaggedWebDiagramByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTaggedWebDiagramByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * condition and orderBy are appended verbatim as HQL text, so they must refer to the entity
	 * through the alias TaggedWebDiagram. Passing null for either one leaves that clause out.
	 */
	public static List queryTaggedWebDiagram(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TaggedWebDiagram as TaggedWebDiagram");
		// Example: with default org 1, condition "TaggedWebDiagram.diagramId = 5" and orderBy
		// "TaggedWebDiagram.Id" give "... Where TaggedWebDiagram.orgId = 1 And
		// TaggedWebDiagram.diagramId = 5 Order By TaggedWebDiagram.Id".
		sb.append(" Where TaggedWebDiagram.orgId = ")
		.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTaggedWebDiagram(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TaggedWebDiagram as TaggedWebDiagram");
		sb.append(" Where TaggedWebDiagram.orgId = ")
		.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			// The alias named here has to match the "as TaggedWebDiagram" alias in the query text
			// for Hibernate to apply the lock to that entity.
			query.setLockMode("TaggedWebDiagram", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebDiagram[] listTaggedWebDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTaggedWebDiagram(session, condition, orderBy);
			// toArray with a presized array fills that array in query order. An empty result gives
			// a zero-length array, not null.
			return (TaggedWebDiagram[]) list.toArray(new TaggedWebDiagram[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebDiagram[] listTaggedWebDiagramByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			List list = queryTaggedWebDiagram(session, condition, orderBy, lockMode);
			return (TaggedWebDiagram[]) list.toArray(new TaggedWebDiagram[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebDiagram loadTaggedWebDiagramByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTaggedWebDiagramByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebDiagram loadTaggedWebDiagramByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTaggedWebDiagramByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TaggedWebDiagram loadTaggedWebDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Only the first row of the list is returned. Supply orderBy when several rows can match;
		// otherwise the order, and so the chosen row, is left to the database.
		TaggedWebDiagram[] taggedWebDiagrams = listTaggedWebDiagramByQuery(session, condition, orderBy);
		if (taggedWebDiagrams != null && taggedWebDiagrams.length > 0) {
			return taggedWebDiagrams[0];
		}
		else {
			return null;
		}
	}
	
	public static TaggedWebDiagram loadTaggedWebDiagramByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		TaggedWebDiagram[] taggedWebDiagrams = listTaggedWebDiagramByQuery(session, condition, orderBy, lockMode);
		if (taggedWebDiagrams != null && taggedWebDiagrams.length > 0) {
			return taggedWebDiagrams[0];
		}
		else {
			return null;
		}
	}
	
	public static java.util.Iterator iterateTaggedWebDiagramByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTaggedWebDiagramByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTaggedWebDiagramByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTaggedWebDiagramByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same organization-scoped HQL as queryTaggedWebDiagram but returns Hibernate's
	 * iterator. That iterator reads through the session, so the session must stay open until
	 * iteration ends.
	 */
	public static java.util.Iterator iterateTaggedWebDiagramByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TaggedWebDiagram as TaggedWebDiagram");
		sb.append(" Where TaggedWebDiagram.orgId = ")
		.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTaggedWebDiagramByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TaggedWebDiagram as TaggedWebDiagram");
		sb.append(" Where TaggedWebDiagram.orgId = ")
		.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			org.hibernate.Query query = session.createQuery(sb.toString());
			// The alias must match the query text here as well, exactly as in the list-based
			// lock-mode query.
			query.setLockMode("TaggedWebDiagram", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new instance that has not been persisted; pass it to save to store it.
	 */
	public static TaggedWebDiagram createTaggedWebDiagram() {
		return new TaggedWebDiagram();
	}
	
	/**
	 * Returns true on success. A failure never produces false here; it is printed and rethrown as
	 * PersistentException, and delete, refresh and evict behave the same way.
	 */
	public static boolean save(TaggedWebDiagram taggedWebDiagram) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(taggedWebDiagram);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TaggedWebDiagram taggedWebDiagram) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(taggedWebDiagram);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * First removes the diagram from its tag's objects collection, so the in-memory tag no longer
	 * holds the entity that is about to be deleted. It then deletes through the manager.
	 */
	public static boolean deleteAndDissociate(TaggedWebDiagram taggedWebDiagram) throws PersistentException {
		try {
			if (taggedWebDiagram.getTag() != null) {
				taggedWebDiagram.getTag().objects.remove(taggedWebDiagram);
			}
			
			return delete(taggedWebDiagram);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike the one-argument form, this deletes through the given session and reports a delete
	 * failure as false, without printing or throwing. Only a failure while detaching the diagram
	 * from its tag becomes a PersistentException.
	 */
	public static boolean deleteAndDissociate(TaggedWebDiagram taggedWebDiagram,PersistentSession session) throws PersistentException {
		try {
			if (taggedWebDiagram.getTag() != null) {
				taggedWebDiagram.getTag().objects.remove(taggedWebDiagram);
			}
			try{
				session.delete(taggedWebDiagram);
				return true;
			}catch(Exception e){
				return false;
			}
			
			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the entity's state from the database into the current session's copy, which
	 * discards unsaved in-memory changes to it.
	 */
	public static boolean refresh(TaggedWebDiagram taggedWebDiagram) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(taggedWebDiagram);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the entity from the current session, so later changes to it are not flushed unless
	 * it is attached again.
	 */
	public static boolean evict(TaggedWebDiagram taggedWebDiagram) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(taggedWebDiagram);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row of the criteria's list, or null when that list is null or empty.
	 * Without an ordering on the criteria, which row counts as first is up to the database.
	 */
	public static TaggedWebDiagram loadTaggedWebDiagramByCriteria(TaggedWebDiagramCriteria taggedWebDiagramCriteria) {
		TaggedWebDiagram[] taggedWebDiagrams = listTaggedWebDiagramByCriteria(taggedWebDiagramCriteria);
		if(taggedWebDiagrams == null || taggedWebDiagrams.length == 0) {
			return null;
		}
		return taggedWebDiagrams[0];
	}
	
	public static TaggedWebDiagram[] listTaggedWebDiagramByCriteria(TaggedWebDiagramCriteria taggedWebDiagramCriteria) {
		return taggedWebDiagramCriteria.listTaggedWebDiagram();
	}
	
}
