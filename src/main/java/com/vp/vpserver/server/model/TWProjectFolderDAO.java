/*
 * Static data-access helpers that fetch, list, iterate, save, delete, refresh and evict
 * TWProjectFolder rows, and keep every lookup inside the default organization from InstanceConfig.
 * Each overload without a PersistentSession takes the current session from the
 * VPServerDesignPersistentManager singleton and passes it to the matching session overload, so the
 * filtering for each operation lives in one place. Lookups by id turn a row whose orgId differs
 * into null. Query methods put an orgId restriction in front of the caller's HQL fragment. Any
 * exception is printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWProjectFolderDAO {
	
	/**
	 * Passes the manager's current session to the session overload. A PersistentException thrown
	 * there is caught as an Exception and wrapped a second time.
	 */
	public static TWProjectFolder loadTWProjectFolderByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectFolderDAO.loadTWProjectFolderByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProjectFolder getTWProjectFolderByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectFolderDAO.getTWProjectFolderByORMID(session, Id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProjectFolder loadTWProjectFolderByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectFolderDAO.loadTWProjectFolderByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProjectFolder getTWProjectFolderByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectFolderDAO.getTWProjectFolderByORMID(session, Id, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns null instead of the row when the stored orgId differs from the default organization,
	 * so callers cannot tell a row of another organization from a missing one. For example, with
	 * default organization 1, an id stored under orgId 2 gives null.
	 */
	public static TWProjectFolder loadTWProjectFolderByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TWProjectFolder twProjectFolder = (TWProjectFolder) session.load(com.vp.vpserver.server.model.TWProjectFolder.class, Integer.valueOf(Id));
			if (twProjectFolder != null && twProjectFolder.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				twProjectFolder = null;
			}
			return twProjectFolder;
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the same organization check as the load variant but reads with the session's get. A
	 * null result from get skips the check and is returned as is.
	 */
	public static TWProjectFolder getTWProjectFolderByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TWProjectFolder twProjectFolder = (TWProjectFolder) session.get(com.vp.vpserver.server.model.TWProjectFolder.class, Integer.valueOf(Id));
			if (twProjectFolder != null && twProjectFolder.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				twProjectFolder = null;
			}
			return twProjectFolder;
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The lock mode goes to the session together with the id. The organization check runs only
	 * after that session call has returned.
	 */
	public static TWProjectFolder loadTWProjectFolderByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			TWProjectFolder twProjectFolder = (TWProjectFolder) session.load(com.vp.vpserver.server.model.TWProjectFolder.class, Integer.valueOf(Id), lockMode);
			if (twProjectFolder != null && twProjectFolder.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				twProjectFolder = null;
			}
			return twProjectFolder;

		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectFolder getTWProjectFolderByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			TWProjectFolder twProjectFolder = (TWProjectFolder) session.get(com.vp.vpserver.server.model.TWProjectFolder.class, Integer.valueOf(Id), lockMode);
			if (twProjectFolder != null && twProjectFolder.getOrgId() != InstanceConfig.getDefaultOrganizationId()) {
				twProjectFolder = null;
			}
			return twProjectFolder;

		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses the manager's current session; the HQL is built in the session overload.
	 */
	public static List queryTWProjectFolder(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectFolderDAO.queryTWProjectFolder(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWProjectFolder(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectFolderDAO.queryTWProjectFolder(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProjectFolder[] listTWProjectFolderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectFolderDAO.listTWProjectFolderByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProjectFolder[] listTWProjectFolderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectFolderDAO.listTWProjectFolderByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds HQL of the form "From ... Where TWProjectFolder.orgId = <default org> [And condition]
	 * [Order By orderBy]". Condition and orderBy are pasted in word for word, so they must be
	 * valid HQL that uses the alias TWProjectFolder. For example, with organization 1, condition
	 * "TWProjectFolder.Name = 'A'" and orderBy "TWProjectFolder.Name", the text ends "Where
	 * TWProjectFolder.orgId = 1 And TWProjectFolder.Name = 'A' Order By TWProjectFolder.Name". A
	 * null part drops that clause.
	 */
	public static List queryTWProjectFolder(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProjectFolder as TWProjectFolder");
		sb.append(" Where TWProjectFolder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// Wrap a condition that uses Or in parentheses. And binds tighter in HQL, so a bare "A Or
		// B" would keep the organization restriction on A only.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		// The text is built outside the try, so an unchecked exception while building it
		// propagates unwrapped; only creating and running the query is wrapped.
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryTWProjectFolder(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProjectFolder as TWProjectFolder");
		sb.append(" Where TWProjectFolder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// setLockMode is keyed by alias, so this string must match the alias in the From
			// clause. Renaming one without the other breaks the lock.
			query.setLockMode("TWProjectFolder", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Turns the query's list into a typed array of the same size. No match gives an empty array,
	 * not null.
	 */
	public static TWProjectFolder[] listTWProjectFolderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = TWProjectFolderDAO.queryTWProjectFolder(session, condition, orderBy);
			return (TWProjectFolder[]) list.toArray(new TWProjectFolder[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProjectFolder[] listTWProjectFolderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = TWProjectFolderDAO.queryTWProjectFolder(session, condition, orderBy, lockMode);
			return (TWProjectFolder[]) list.toArray(new TWProjectFolder[list.size()]);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static TWProjectFolder loadTWProjectFolderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectFolderDAO.loadTWProjectFolderByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TWProjectFolder loadTWProjectFolderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectFolderDAO.loadTWProjectFolderByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns the first row of the list, or null when nothing matches. Every matching row is still
	 * fetched, so orderBy decides which row wins. For example, "TWProjectFolder.Id desc" returns
	 * the folder with the highest id.
	 */
	public static TWProjectFolder loadTWProjectFolderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		TWProjectFolder[] twProjectFolders = listTWProjectFolderByQuery(session, condition, orderBy);
		if (twProjectFolders != null && twProjectFolders.length > 0) {
			return twProjectFolders[0];
		}
		else {
			return null;
		}
	}
	
	public static TWProjectFolder loadTWProjectFolderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TWProjectFolder[] twProjectFolders = listTWProjectFolderByQuery(session, condition, orderBy, lockMode);
		if (twProjectFolders != null && twProjectFolders.length > 0) {
			return twProjectFolders[0];
		}
		else {
			return null;
		}
	}
	
	public static java.util.Iterator iterateTWProjectFolderByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectFolderDAO.iterateTWProjectFolderByQuery(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateTWProjectFolderByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return TWProjectFolderDAO.iterateTWProjectFolderByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as queryTWProjectFolder, but Hibernate's Query.iterate returns an
	 * iterator that loads entities as it advances. The session must therefore stay open until
	 * iteration ends.
	 */
	public static java.util.Iterator iterateTWProjectFolderByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProjectFolder as TWProjectFolder");
		sb.append(" Where TWProjectFolder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	
	public static java.util.Iterator iterateTWProjectFolderByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProjectFolder as TWProjectFolder");
		sb.append(" Where TWProjectFolder.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// Follows the same alias rule for the lock as the list variant.
			query.setLockMode("TWProjectFolder", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new instance that is not yet stored; nothing is persisted until save is called.
	 */
	public static TWProjectFolder createTWProjectFolder() {
		return new TWProjectFolder();
	}
	
	/**
	 * Returns true or throws; it never returns false.
	 */
	public static boolean save(TWProjectFolder twProjectFolder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(twProjectFolder);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(TWProjectFolder twProjectFolder) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(twProjectFolder);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlinks both sides of the parent-child hierarchy before deleting. The folder leaves its
	 * parent's subFolders, and each child's parent is cleared, so no remaining folder points at
	 * the deleted one. Children are not deleted; they are left with no parent.
	 */
	public static boolean deleteAndDissociate(TWProjectFolder twProjectFolder) throws PersistentException {
		try {
			if(twProjectFolder.getParent()!=null)
				twProjectFolder.getParent().subFolders.remove(twProjectFolder);
			
			// Copies the children to an array first, so the loop walks a snapshot while setParent
			// changes the links.
			TWProjectFolder[] lSubFolders = twProjectFolder.subFolders.toArray();
			for(int i = 0; i < lSubFolders.length; i++)
				lSubFolders[i].setParent(null);
			
			return delete(twProjectFolder);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Does the same unlinking, then deletes through the given session instead of the manager. If
	 * that delete fails, the method returns false and prints nothing. Failures during unlinking
	 * are printed, wrapped and rethrown.
	 */
	public static boolean deleteAndDissociate(TWProjectFolder twProjectFolder, PersistentSession session) throws PersistentException {
		try {
			if(twProjectFolder.getParent()!=null)
				twProjectFolder.getParent().subFolders.remove(twProjectFolder);
			
			TWProjectFolder[] lSubFolders = twProjectFolder.subFolders.toArray();
			for(int i = 0; i < lSubFolders.length; i++)
				lSubFolders[i].setParent(null);
			
			try {
				session.delete(twProjectFolder);
				return true;
			}
			catch(Exception e) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
		
	/**
	 * Re-reads the instance's state through the manager's current session.
	 */
	public static boolean refresh(TWProjectFolder twProjectFolder) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(twProjectFolder);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the instance from the manager's current session.
	 */
	public static boolean evict(TWProjectFolder twProjectFolder) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(twProjectFolder);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Takes the first element of the criteria's list, or null when the list is null or empty. No
	 * organization restriction is added here, so any such filter must come from the criteria
	 * itself.
	 */
	public static TWProjectFolder loadTWProjectFolderByCriteria(TWProjectFolderCriteria twProjectFolderCriteria) {
		TWProjectFolder[] twProjectFolders = listTWProjectFolderByCriteria(twProjectFolderCriteria);
		if(twProjectFolders == null || twProjectFolders.length == 0) {
			return null;
		}
		return twProjectFolders[0];
	}
	
	/**
	 * Hands the whole call to the criteria object; a null argument throws NullPointerException.
	 */
	public static TWProjectFolder[] listTWProjectFolderByCriteria(TWProjectFolderCriteria twProjectFolderCriteria) {
		return twProjectFolderCriteria.listTWProjectFolder();
	}
	
}
