/*
 * Static data-access helpers for TmBucketFile records, each limited to the organization returned
 * by InstanceConfig.getDefaultOrganizationId(). Every operation comes in two forms: one takes a
 * PersistentSession, and the other fetches the current session from
 * VPServerDesignPersistentManager and delegates to the first. Id lookups fetch the row, then
 * discard it when its orgId differs. The HQL queries put an orgId equality before any caller
 * condition, and the list, load-first and iterate methods build on those queries. Save, delete,
 * refresh and evict forward to the manager or its session, and failures are printed and rethrown
 * as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmBucketFileDAO {
	/**
	 * Delegates to the session overload using the manager's current session. An exception from
	 * that overload is printed a second time and wrapped in another PersistentException, so
	 * callers may see it nested.
	 */
	public static TmBucketFile loadTmBucketFileByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmBucketFileByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmBucketFile getTmBucketFileByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmBucketFileByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmBucketFile loadTmBucketFileByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmBucketFileByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmBucketFile getTmBucketFileByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTmBucketFileByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses session.load, then reads getOrgId, which forces the record to be fetched. A record from
	 * another organization yields null, the same answer as a missing record, so callers cannot
	 * tell the two apart. Hibernate's load returns a proxy rather than null, so an absent id shows
	 * up as an exception, wrapped in PersistentException, when getOrgId touches the proxy.
	 */
	public static TmBucketFile loadTmBucketFileByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TmBucketFile tmBucketFile = (TmBucketFile) session.load(com.vp.vpserver.server.model.TmBucketFile.class, new Integer(Id));
			if(tmBucketFile != null) {
				if(tmBucketFile.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return tmBucketFile;
				}
				return null;
			}
			return tmBucketFile;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses session.get, which returns null for an absent id, and that null passes straight
	 * through. A record whose orgId is not the default organization also becomes null. Example:
	 * with default organization 1, a stored row with orgId 2 gives null, while a row with orgId 1
	 * gives the object.
	 */
	public static TmBucketFile getTmBucketFileByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TmBucketFile tmBucketFile = (TmBucketFile) session.get(com.vp.vpserver.server.model.TmBucketFile.class, new Integer(Id));
			if(tmBucketFile != null) {
				if(tmBucketFile.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return tmBucketFile;
				}
				return null;
			}
			return tmBucketFile;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Makes the same organization check as the two-argument form, folded into one condition. The
	 * lock mode is passed to session.load unchanged.
	 */
	public static TmBucketFile loadTmBucketFileByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			TmBucketFile tmBucketFile = (TmBucketFile) session.load(com.vp.vpserver.server.model.TmBucketFile.class, new Integer(Id), lockMode);
			if(tmBucketFile != null && tmBucketFile.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
				return tmBucketFile;
			}
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Works like the unlocked get form. The row is read under the requested lock even when it is
	 * then dropped for belonging to another organization.
	 */
	public static TmBucketFile getTmBucketFileByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			TmBucketFile tmBucketFile = (TmBucketFile) session.get(com.vp.vpserver.server.model.TmBucketFile.class, new Integer(Id), lockMode);
			if(tmBucketFile != null) {
				if(tmBucketFile.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
					return tmBucketFile;
				}
				return null;
			}
			return tmBucketFile;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The session-less query entry points below follow the same delegate-and-wrap pattern as
	 * loadTmBucketFileByORMID(int).
	 */
	public static List queryTmBucketFile(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmBucketFile(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmBucketFile(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTmBucketFile(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmBucketFile[] listTmBucketFileByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmBucketFileByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmBucketFile[] listTmBucketFileByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTmBucketFileByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL text by concatenation, so condition and orderBy are raw fragments written
	 * against the alias TmBucketFile. Example: organization 7, condition "TmBucketFile.size > 0"
	 * and orderBy "TmBucketFile.name" give From com.vp.vpserver.server.model.TmBucketFile as
	 * TmBucketFile Where TmBucketFile.orgId = 7 And TmBucketFile.size > 0 Order By
	 * TmBucketFile.name.
	 */
	public static List queryTmBucketFile(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmBucketFile as TmBucketFile");
		sb.append(" Where TmBucketFile.orgId = "+InstanceConfig.getDefaultOrganizationId());
		// A null condition skips the clause and leaves only the organization filter. The condition
		// goes in without parentheses, so "a Or b" is read as (orgId = 7 And a) Or b. Callers must
		// wrap disjunctions themselves to keep the filter on every row.
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTmBucketFile(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmBucketFile as TmBucketFile");
		sb.append(" Where TmBucketFile.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The name passed here is the query alias declared by "as TmBucketFile" above, so
			// renaming one means renaming the other.
			query.setLockMode("TmBucketFile", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmBucketFile[] listTmBucketFileByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			// Runs the same filtered query and copies the result list into an array. An empty
			// result gives a zero-length array.
			List tmBucketFiles = queryTmBucketFile(session, condition, orderBy);
			return (com.vp.vpserver.server.model.TmBucketFile[]) tmBucketFiles.toArray(new TmBucketFile[tmBucketFiles.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmBucketFile[] listTmBucketFileByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List tmBucketFiles = queryTmBucketFile(session, condition, orderBy, lockMode);
			return (com.vp.vpserver.server.model.TmBucketFile[]) tmBucketFiles.toArray(new TmBucketFile[tmBucketFiles.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmBucketFile loadTmBucketFileByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmBucketFileByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmBucketFile loadTmBucketFileByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTmBucketFileByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TmBucketFile loadTmBucketFileByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Fetches the whole matching list and returns its first element, so orderBy decides which
		// record is returned. No match gives null.
		TmBucketFile[] tmBucketFiles = listTmBucketFileByQuery(session, condition, orderBy);
		if (tmBucketFiles != null && tmBucketFiles.length > 0)
			return tmBucketFiles[0];
		else
			return null;
	}
	
	public static TmBucketFile loadTmBucketFileByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TmBucketFile[] tmBucketFiles = listTmBucketFileByQuery(session, condition, orderBy, lockMode);
		if (tmBucketFiles != null && tmBucketFiles.length > 0)
			return tmBucketFiles[0];
		else
			return null;
	}
	
	public static Iterator iterateTmBucketFileByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmBucketFileByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTmBucketFileByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTmBucketFileByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the same query text as queryTmBucketFile. Hibernate's iterate fetches identifiers first
	 * and loads each entity as the iterator advances, so the session must stay open until
	 * iteration ends.
	 */
	public static Iterator iterateTmBucketFileByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmBucketFile as TmBucketFile");
		sb.append(" Where TmBucketFile.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateTmBucketFileByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TmBucketFile as TmBucketFile");
		sb.append(" Where TmBucketFile.orgId = "+InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TmBucketFile", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs an unsaved instance. Nothing is persisted until save is called.
	 */
	public static TmBucketFile createTmBucketFile() {
		return new com.vp.vpserver.server.model.TmBucketFile();
	}
	
	/**
	 * Returns true on success and never false; any failure from saveObject arrives as a
	 * PersistentException instead.
	 */
	public static boolean save(TmBucketFile tmBucketFile) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(tmBucketFile);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TmBucketFile tmBucketFile) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(tmBucketFile);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Refresh and evict use the manager's current session rather than one the caller supplies.
	 * Like save and delete, they return true or throw.
	 */
	public static boolean refresh(TmBucketFile tmBucketFile) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(tmBucketFile);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(TmBucketFile tmBucketFile) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(tmBucketFile);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of listTmBucketFileByCriteria, or null when the result is null or
	 * empty. There is no try block here, so a runtime failure propagates unwrapped, and a null
	 * criteria throws NullPointerException.
	 */
	public static TmBucketFile loadTmBucketFileByCriteria(TmBucketFileCriteria tmBucketFileCriteria) {
		TmBucketFile[] tmBucketFiles = listTmBucketFileByCriteria(tmBucketFileCriteria);
		if(tmBucketFiles == null || tmBucketFiles.length == 0) {
			return null;
		}
		return tmBucketFiles[0];
	}
	
	public static TmBucketFile[] listTmBucketFileByCriteria(TmBucketFileCriteria tmBucketFileCriteria) {
		return tmBucketFileCriteria.listTmBucketFile();
	}
}
