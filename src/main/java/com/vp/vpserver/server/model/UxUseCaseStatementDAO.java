/*
 * Static helpers that read, save, delete, refresh and evict UxUseCaseStatement rows. Most entry
 * points come as a pair: one fetches the session from VPServerDesignPersistentManager and
 * delegates to one that takes the caller's PersistentSession. Reads are held to the instance's
 * default organization: HQL queries carry an orgId equality, and ID lookups turn a record from
 * another organization into null. Single-row loaders run the matching list method and return its
 * first element or null. Failures are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class UxUseCaseStatementDAO {

	/**
	 * Any exception in the try, including one from getSession or a PersistentException already
	 * thrown by the session overload, is caught and wrapped in a new PersistentException.
	 */
	public static UxUseCaseStatement[] listByUseCaseStatementId(int useCaseStatementId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.listByUseCaseStatementId(session, useCaseStatementId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseStatement[] listByUseCaseStatementId(int useCaseStatementId) throws PersistentException {
		// A null lock mode means no lock is set, because the session overload checks for null
		// before calling setLockMode.
		return listByUseCaseStatementId(useCaseStatementId, null);
	}
	
	public static UxUseCaseStatement[] listByUseCaseStatementId(PersistentSession session, int useCaseStatementId, LockMode lockMode) throws PersistentException {
		try {
			// The organization id is concatenated into the HQL as a number, while
			// useCaseStatementId is bound as a named parameter; e.g. with default organization 3
			// and id 42, only rows with useCaseStatementId 42 and orgId 3 match.
			// useCaseStatementId is a separate column from the primary key Id.
			Query query = session.createQuery("From com.vp.vpserver.server.model.UxUseCaseStatement As UxUseCaseStatement Where UxUseCaseStatement.useCaseStatementId = :useCaseStatementId and UxUseCaseStatement.orgId = " + InstanceConfig.getDefaultOrganizationId());
			query.setParameter("useCaseStatementId", new Integer(useCaseStatementId));
			if (lockMode != null) {
				// The lock is set on the alias "UxUseCaseStatement", which must match the alias
				// declared in the HQL above.
				query.setLockMode("UxUseCaseStatement", lockMode);
			}
			java.util.List list = query.list();
			// No matching rows gives an empty array, not null.
			return (UxUseCaseStatement[]) list.toArray(new UxUseCaseStatement[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	public static UxUseCaseStatement[] listByUseCaseStatementId(PersistentSession session, int useCaseStatementId) throws PersistentException {
		return listByUseCaseStatementId(session, useCaseStatementId, null);
	}
	
	public static UxUseCaseStatement loadByUseCaseStatementId(int useCaseStatementId, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.loadByUseCaseStatementId(session, useCaseStatementId, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseStatement loadByUseCaseStatementId(int useCaseStatementId) throws PersistentException {
		return loadByUseCaseStatementId(useCaseStatementId, null);
	}
	
	/**
	 * Several rows can share a useCaseStatementId, and the query has no Order By, so which one
	 * comes first is up to the database; e.g. two rows with statement id 42 give whichever is
	 * listed first. No match gives null.
	 */
	public static UxUseCaseStatement loadByUseCaseStatementId(PersistentSession session, int useCaseStatementId, LockMode lockMode) throws PersistentException {
		UxUseCaseStatement[] uxUseCaseStatements = listByUseCaseStatementId(session, useCaseStatementId, lockMode);
		if (uxUseCaseStatements != null && uxUseCaseStatements.length > 0) {
			return uxUseCaseStatements[0];
		}
		else {
			return null;
		}
	}
	
	public static UxUseCaseStatement loadByUseCaseStatementId(PersistentSession session, int useCaseStatementId) throws PersistentException {
		return loadByUseCaseStatementId(session, useCaseStatementId, null);
	}
	
	
	/**
	 * Looks up by the primary key Id, the value getORMID returns, not by useCaseStatementId.
	 */
	public static UxUseCaseStatement loadUxUseCaseStatementByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.loadUxUseCaseStatementByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as loadUxUseCaseStatementByORMID except that the session overload calls session.get
	 * instead of session.load.
	 */
	public static UxUseCaseStatement getUxUseCaseStatementByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.getUxUseCaseStatementByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	
	
	public static UxUseCaseStatement loadUxUseCaseStatementByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.loadUxUseCaseStatementByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseStatement getUxUseCaseStatementByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.getUxUseCaseStatementByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * A record whose orgId differs from the default organization is returned as null, so callers
	 * cannot tell it from a missing row; e.g. with default organization 3, a record with orgId 5
	 * gives null. Calling getOrgId reads the record's state, and any error raised there ends up in
	 * the catch as a PersistentException.
	 */
	public static UxUseCaseStatement loadUxUseCaseStatementByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			UxUseCaseStatement uxUseCaseStatement = (UxUseCaseStatement) session.load(com.vp.vpserver.server.model.UxUseCaseStatement.class, Integer.valueOf(Id));
			if (uxUseCaseStatement != null && uxUseCaseStatement.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				uxUseCaseStatement = null;
			}
			return uxUseCaseStatement;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same organization check as the load form; the only difference is session.get in place of
	 * session.load.
	 */
	public static UxUseCaseStatement getUxUseCaseStatementByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			UxUseCaseStatement uxUseCaseStatement = (UxUseCaseStatement) session.get(com.vp.vpserver.server.model.UxUseCaseStatement.class, Integer.valueOf(Id));
			if (uxUseCaseStatement != null && uxUseCaseStatement.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				uxUseCaseStatement = null;
			}
			return uxUseCaseStatement;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode is passed straight to the session lookup, and the organization check is
	 * applied afterwards.
	 */
	public static UxUseCaseStatement loadUxUseCaseStatementByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			UxUseCaseStatement uxUseCaseStatement = (UxUseCaseStatement) session.load(com.vp.vpserver.server.model.UxUseCaseStatement.class, Integer.valueOf(Id), lockMode);
			if (uxUseCaseStatement != null && uxUseCaseStatement.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				uxUseCaseStatement = null;
			}
			return uxUseCaseStatement;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseStatement getUxUseCaseStatementByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			UxUseCaseStatement uxUseCaseStatement = (UxUseCaseStatement) session.get(com.vp.vpserver.server.model.UxUseCaseStatement.class, Integer.valueOf(Id), lockMode);
			if (uxUseCaseStatement != null && uxUseCaseStatement.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				uxUseCaseStatement = null;
			}
			return uxUseCaseStatement;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * condition and orderBy are HQL fragments that refer to the alias UxUseCaseStatement; either
	 * may be null to leave that clause out.
	 */
	public static List queryUxUseCaseStatement(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.queryUxUseCaseStatement(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryUxUseCaseStatement(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.queryUxUseCaseStatement(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseStatement[] listUxUseCaseStatementByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.listUxUseCaseStatementByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseStatement[] listUxUseCaseStatementByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.listUxUseCaseStatementByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL in three steps: the From clause with the organization restriction, then " And
	 * " plus condition if it is non-null, then " Order By " plus orderBy if it is non-null. E.g.
	 * with organization 3, condition "UxUseCaseStatement.actor = 'x'" and orderBy
	 * "UxUseCaseStatement.uexcelerListIndex", the query reads "... Where UxUseCaseStatement.orgId
	 * = 3 And UxUseCaseStatement.actor = 'x' Order By UxUseCaseStatement.uexcelerListIndex". And
	 * binds tighter than Or, so a condition containing Or needs parentheses for the organization
	 * restriction to cover all of it.
	 */
	public static List queryUxUseCaseStatement(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUseCaseStatement as UxUseCaseStatement");
		sb.append(" Where UxUseCaseStatement.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	 * Builds the same HQL as the overload above, then sets the lock mode on the UxUseCaseStatement
	 * alias before running the query.
	 */
	public static List queryUxUseCaseStatement(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUseCaseStatement as UxUseCaseStatement");
		sb.append(" Where UxUseCaseStatement.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UxUseCaseStatement", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseStatement[] listUxUseCaseStatementByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			java.util.List list = queryUxUseCaseStatement(session, condition, orderBy);
			// Copies the untyped result list into a typed array; an empty list gives an empty
			// array.
			return (UxUseCaseStatement[]) list.toArray(new UxUseCaseStatement[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseStatement[] listUxUseCaseStatementByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			java.util.List list = queryUxUseCaseStatement(session, condition, orderBy, lockMode);
			return (UxUseCaseStatement[]) list.toArray(new UxUseCaseStatement[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseStatement loadUxUseCaseStatementByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.loadUxUseCaseStatementByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static UxUseCaseStatement loadUxUseCaseStatementByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.loadUxUseCaseStatementByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row or null; only orderBy decides which row comes first when several
	 * match.
	 */
	public static UxUseCaseStatement loadUxUseCaseStatementByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		UxUseCaseStatement[] uxUseCaseStatements = listUxUseCaseStatementByQuery(session, condition, orderBy);
		if (uxUseCaseStatements != null && uxUseCaseStatements.length > 0)
			return uxUseCaseStatements[0];
		else
			return null;
	}
	
	public static UxUseCaseStatement loadUxUseCaseStatementByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		UxUseCaseStatement[] uxUseCaseStatements = listUxUseCaseStatementByQuery(session, condition, orderBy, lockMode);
		if (uxUseCaseStatements != null && uxUseCaseStatements.length > 0)
			return uxUseCaseStatements[0];
		else
			return null;
	}
	
	/**
	 * Passes through to the session overload, which returns Hibernate's query.iterate(); that call
	 * fetches identifiers first and loads each entity as it is reached, so the session must stay
	 * open while the iterator is in use.
	 */
	public static java.util.Iterator iterateUxUseCaseStatementByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.iterateUxUseCaseStatementByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUseCaseStatementByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return UxUseCaseStatementDAO.iterateUxUseCaseStatementByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUseCaseStatementByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUseCaseStatement as UxUseCaseStatement");
		sb.append(" Where UxUseCaseStatement.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Returns an iterator instead of a list; rows are loaded as the caller advances it.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateUxUseCaseStatementByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.UxUseCaseStatement as UxUseCaseStatement");
		sb.append(" Where UxUseCaseStatement.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("UxUseCaseStatement", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The constructor already sets orgId to the default organization; the object is not stored
	 * until save is called.
	 */
	public static UxUseCaseStatement createUxUseCaseStatement() {
		return new com.vp.vpserver.server.model.UxUseCaseStatement();
	}
	
	/**
	 * Returns true or throws; it never returns false. delete, refresh and evict below follow the
	 * same pattern.
	 */
	public static boolean save(UxUseCaseStatement uxUseCaseStatement) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(uxUseCaseStatement);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(UxUseCaseStatement uxUseCaseStatement) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(uxUseCaseStatement);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(UxUseCaseStatement uxUseCaseStatement) throws PersistentException {
		try {
			// Reloads the object's fields from the database through the manager's current session,
			// overwriting any unsaved in-memory changes.
			VPServerDesignPersistentManager.instance().getSession().refresh(uxUseCaseStatement);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(UxUseCaseStatement uxUseCaseStatement) throws PersistentException {
		try {
			// Detaches the object from the current session, so the session no longer tracks later
			// changes to it.
			VPServerDesignPersistentManager.instance().getSession().evict(uxUseCaseStatement);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The criteria's own organization restriction, added in its constructor, applies here; no
	 * match gives null.
	 */
	public static UxUseCaseStatement loadUxUseCaseStatementByCriteria(UxUseCaseStatementCriteria uxUseCaseStatementCriteria) {
		UxUseCaseStatement[] uxUseCaseStatements = listUxUseCaseStatementByCriteria(uxUseCaseStatementCriteria);
		if(uxUseCaseStatements == null || uxUseCaseStatements.length == 0) {
			return null;
		}
		return uxUseCaseStatements[0];
	}
	
	/**
	 * Has no try/catch, so errors raised by the criteria propagate without being wrapped in
	 * PersistentException.
	 */
	public static UxUseCaseStatement[] listUxUseCaseStatementByCriteria(UxUseCaseStatementCriteria uxUseCaseStatementCriteria) {
		return uxUseCaseStatementCriteria.listUxUseCaseStatement();
	}
}
