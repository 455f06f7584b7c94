/*
 * Data access helpers for SharedDocument rows that limit every read to the instance's default
 * organization id. Most operations come in pairs: an overload without a session gets the current
 * session from VPServerDesignPersistentManager and delegates to the overload that takes a
 * PersistentSession, which does the Hibernate work. Lookups by id turn any entity whose orgId
 * differs from the default into null. The HQL queries put an orgId filter in front of the caller's
 * condition. Failures are printed and rethrown as PersistentException, and save, delete, refresh
 * and evict act through the same manager.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class SharedDocumentDAO {
	/**
	 * Uses Hibernate load semantics, so the session may return a proxy, and reading its orgId in
	 * the delegate forces the row to be read; a missing id therefore surfaces as an exception
	 * rather than null. A PersistentException thrown by the delegate is caught again here and
	 * wrapped in a second PersistentException.
	 */
	public static SharedDocument loadSharedDocumentByORMID(String id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadSharedDocumentByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses Hibernate get, which yields null when no row has this id, so a null result means either
	 * no such document or one owned by another organization.
	 */
	public static SharedDocument getSharedDocumentByORMID(String id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getSharedDocumentByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the one-argument load but passes lockMode to the session, so the row is read under
	 * that lock.
	 */
	public static SharedDocument loadSharedDocumentByORMID(String id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadSharedDocumentByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static SharedDocument getSharedDocumentByORMID(String id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getSharedDocumentByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * session.load may hand back an uninitialized proxy, and the getOrgId call below is what
	 * initializes it.
	 */
	public static SharedDocument loadSharedDocumentByORMID(PersistentSession session, String id) throws PersistentException {
		try {
			SharedDocument sharedDocument = (SharedDocument) session.load(com.vp.vpserver.server.model.SharedDocument.class, id);
			// The entity is kept only when its orgId equals the default organization id. For
			// example, with a default of 3, a document stored with orgId 7 comes back as null,
			// exactly like a missing one. The null test keeps getOrgId from being called on a null
			// result.
			return sharedDocument == null || sharedDocument.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? sharedDocument : null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * get resolves the id at once from the session or the database, and an unknown id yields null,
	 * which the check below passes through unchanged.
	 */
	public static SharedDocument getSharedDocumentByORMID(PersistentSession session, String id) throws PersistentException {
		try {
			SharedDocument sharedDocument = (SharedDocument) session.get(com.vp.vpserver.server.model.SharedDocument.class, id);
			return sharedDocument == null || sharedDocument.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? sharedDocument : null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode variant of the load above; the organization check is the same.
	 */
	public static SharedDocument loadSharedDocumentByORMID(PersistentSession session, String id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			SharedDocument sharedDocument = (SharedDocument) session.load(com.vp.vpserver.server.model.SharedDocument.class, id, lockMode);
			return sharedDocument == null || sharedDocument.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? sharedDocument : null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode variant of get; a document of another organization is still read and locked before
	 * being returned as null.
	 */
	public static SharedDocument getSharedDocumentByORMID(PersistentSession session, String id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			SharedDocument sharedDocument = (SharedDocument) session.get(com.vp.vpserver.server.model.SharedDocument.class, id, lockMode);
			return sharedDocument == null || sharedDocument.getOrgId() == InstanceConfig.getDefaultOrganizationId() ? sharedDocument : null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a raw List of SharedDocument entities. condition and orderBy are HQL fragments, and
	 * either may be null to leave that clause out.
	 */
	public static List querySharedDocument(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return querySharedDocument(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List querySharedDocument(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return querySharedDocument(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Array form of querySharedDocument, run on the current session.
	 */
	public static SharedDocument[] listSharedDocumentByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listSharedDocumentByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static SharedDocument[] listSharedDocumentByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listSharedDocumentByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List querySharedDocument(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias SharedDocument is the name that callers' condition and orderBy fragments must
		// use for properties. The lock-mode overloads also pass it to setLockMode.
		StringBuffer sb = new StringBuffer("From " + "com.vp.vpserver.server.model.SharedDocument" + " as SharedDocument");
		// The organization filter is always the first clause, so the caller's condition is ANDed
		// onto it. With default id 3 and condition "SharedDocument.name = 'a'", the text becomes
		// "From com.vp.vpserver.server.model.SharedDocument as SharedDocument Where
		// SharedDocument.orgId = 3 And SharedDocument.name = 'a'".
		sb.append(" Where SharedDocument.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		// orderBy is appended verbatim after Order By, e.g. "SharedDocument.name desc".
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
	
	public static List querySharedDocument(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + "com.vp.vpserver.server.model.SharedDocument" + " as SharedDocument");
		sb.append(" Where SharedDocument.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias string must match the "as SharedDocument" in the query text built above.
			query.setLockMode("SharedDocument", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Runs the query on the given session and copies the resulting list into an array.
	 */
	public static SharedDocument[] listSharedDocumentByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = querySharedDocument(session, condition, orderBy);
			// toArray into a presized array gives exactly list.size() elements, and an empty
			// result yields a zero-length array rather than null.
			return (SharedDocument[]) list.toArray(new SharedDocument[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static SharedDocument[] listSharedDocumentByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			List list = querySharedDocument(session, condition, orderBy, lockMode);
			return (SharedDocument[]) list.toArray(new SharedDocument[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static SharedDocument loadSharedDocumentByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadSharedDocumentByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static SharedDocument loadSharedDocumentByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadSharedDocumentByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches the whole filtered list and returns its first element, so orderBy decides which row
	 * is returned when several match. Returns null when none match.
	 */
	public static SharedDocument loadSharedDocumentByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		SharedDocument[] sharedDocuments = listSharedDocumentByQuery(session, condition, orderBy);
		if (sharedDocuments != null && sharedDocuments.length > 0)
			return sharedDocuments[0];
		else
			return null;
	}
	
	/**
	 * The lock applies to every row the query reads, not only the one returned.
	 */
	public static SharedDocument loadSharedDocumentByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		SharedDocument[] sharedDocuments = listSharedDocumentByQuery(session, condition, orderBy, lockMode);
		if (sharedDocuments != null && sharedDocuments.length > 0)
			return sharedDocuments[0];
		else
			return null;
	}
	
	/**
	 * Returns the lazy iterator from iterateSharedDocumentByQuery on the current session.
	 */
	public static Iterator iterateSharedDocumentByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateSharedDocumentByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateSharedDocumentByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateSharedDocumentByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same organization-filtered HQL as querySharedDocument.
	 */
	public static Iterator iterateSharedDocumentByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + "com.vp.vpserver.server.model.SharedDocument" + " as SharedDocument");
		sb.append(" Where SharedDocument.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate iterate first selects only identifiers and loads each entity as the
			// iterator advances. The session must therefore stay open until iteration ends.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateSharedDocumentByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From " + "com.vp.vpserver.server.model.SharedDocument" + " as SharedDocument");
		sb.append(" Where SharedDocument.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Same alias rule as in querySharedDocument: the lock is bound by the name used in the
			// query text.
			query.setLockMode("SharedDocument", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new instance that reaches the database only once it is passed to save.
	 */
	public static SharedDocument createSharedDocument() {
		return new com.vp.vpserver.server.model.SharedDocument();
	}
	
	/**
	 * Returns true on success and never false; any failure is thrown as PersistentException.
	 * Persisting is delegated to the manager's saveObject.
	 */
	public static boolean save(SharedDocument sharedDocument) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(sharedDocument);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Like save, it reports failure only by throwing, so the true result carries no information.
	 */
	public static boolean delete(SharedDocument sharedDocument) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(sharedDocument);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Overwrites the entity's in-memory state with the current database row via the current
	 * session, discarding changes not yet flushed.
	 */
	public static boolean refresh(SharedDocument sharedDocument) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(sharedDocument);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the entity from the current session so later changes to it are no longer tracked or
	 * flushed.
	 */
	public static boolean evict(SharedDocument sharedDocument) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(sharedDocument);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result or null for an empty one. Unlike the HQL
	 * methods, it adds no organization filter of its own and wraps no exceptions.
	 */
	public static SharedDocument loadSharedDocumentByCriteria(SharedDocumentCriteria sharedDocumentCriteria) {
		SharedDocument[] sharedDocuments = listSharedDocumentByCriteria(sharedDocumentCriteria);
		if (sharedDocuments == null || sharedDocuments.length == 0)
			return null;
		return sharedDocuments[0];
	}
	
	/**
	 * Delegates entirely to the criteria's listSharedDocument, so a null argument throws
	 * NullPointerException.
	 */
	public static SharedDocument[] listSharedDocumentByCriteria(SharedDocumentCriteria sharedDocumentCriteria) {
		return sharedDocumentCriteria.listSharedDocument();
	}
	
}
