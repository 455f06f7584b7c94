/*
 * Provides static data-access operations for VPProcess rows, with id and HQL reads scoped to the
 * organization returned by InstanceConfig.getDefaultOrganizationId(). Most operations come in
 * pairs: an overload without a session gets the current session from the
 * VPServerDesignPersistentManager singleton and forwards to the overload that takes one, which
 * does the work. Id lookups fetch by key and then return null for any row whose orgId differs.
 * Query lookups build an HQL string that starts with the orgId filter and then append the caller's
 * condition and ordering, and the array, single-result and iterator forms are layered on it.
 * Failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class VPProcessDAO {
	/**
	 * Forwards to the session overload, which already throws PersistentException, so a failure
	 * there is caught here and wrapped a second time.
	 */
	public static VPProcess loadVPProcessByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPProcessDAO.loadVPProcessByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlike the load form, this uses get, which returns null for a missing id, so null here means
	 * either no row or a row of another organization.
	 */
	public static VPProcess getVPProcessByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPProcessDAO.getVPProcessByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same forwarding as above, passing the lock mode through unchanged.
	 */
	public static VPProcess loadVPProcessByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPProcessDAO.loadVPProcessByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcess getVPProcessByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPProcessDAO.getVPProcessByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * With Hibernate's load the result can be an uninitialized proxy rather than null, and the
	 * getOrgId call below forces it to load, so a missing id surfaces as an exception wrapped in
	 * PersistentException instead of null.
	 */
	public static VPProcess loadVPProcessByORMID(PersistentSession session, int Id) throws PersistentException {
		try {

			VPProcess vpProcess = (VPProcess) session.load(com.vp.vpserver.server.model.VPProcess.class, Integer.valueOf(Id));
			
			// Rows of any organization other than the default are treated as absent, so this
			// method cannot return them by id.
			if (vpProcess != null && vpProcess.getOrgId() == InstanceConfig.getDefaultOrganizationId())
				return vpProcess;
			else 
				return null;

		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcess getVPProcessByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			VPProcess vpProcess =(VPProcess) session.get(com.vp.vpserver.server.model.VPProcess.class, Integer.valueOf(Id));
			
			if (vpProcess != null && vpProcess.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return vpProcess;
				else 
					return null;			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcess loadVPProcessByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode is applied when the row is read, which happens before the organization
			// check below.
			VPProcess vpProcess =(VPProcess) session.load(com.vp.vpserver.server.model.VPProcess.class, Integer.valueOf(Id), lockMode);
			
			if (vpProcess != null && vpProcess.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return vpProcess;
				else 
					return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcess getVPProcessByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The read, and any lock that the lock mode takes, happens before the organization
			// check, so a row of another organization is still read that way even though null is
			// returned.
			VPProcess vpProcess = (VPProcess) session.get(com.vp.vpserver.server.model.VPProcess.class, Integer.valueOf(Id), lockMode);
			
			if (vpProcess != null && vpProcess.getOrgId() == InstanceConfig.getDefaultOrganizationId())
					return vpProcess;
				else 
					return null;			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Both query forms without a session reuse the HQL building of the session overloads, so the
	 * orgId filter applies here too.
	 */
	public static List queryVPProcess(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPProcessDAO.queryVPProcess(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPProcess(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPProcessDAO.queryVPProcess(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcess[] listVPProcessByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPProcessDAO.listVPProcessByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcess[] listVPProcessByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPProcessDAO.listVPProcessByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * condition and orderBy are appended verbatim as HQL fragments, so they must refer to the
	 * entity through the alias VPProcess, and null leaves that clause out.
	 */
	public static List queryVPProcess(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPProcess as VPProcess");
		// Example: with a default organization id of 1, condition "VPProcess.name = 'a'" and
		// orderBy "VPProcess.Id", the string becomes From com.vp.vpserver.server.model.VPProcess
		// as VPProcess Where VPProcess.orgId = 1 And VPProcess.name = 'a' Order By VPProcess.Id.
		sb.append(" Where VPProcess.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		// The condition is joined with And without parentheses, and HQL binds And tighter than Or,
		// so a condition containing Or needs its own parentheses to stay under the orgId filter.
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
	
	public static List queryVPProcess(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPProcess as VPProcess");
		sb.append(" Where VPProcess.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// The lock mode is set on the alias VPProcess named in the query string, so renaming
			// that alias requires changing this argument too.
			query.setLockMode("VPProcess", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcess[] listVPProcessByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List vPProcessList = VPProcessDAO.queryVPProcess(session, condition, orderBy);
			// An exactly sized array is filled in list order, so an empty result gives a
			// zero-length array, not null.
			return (VPProcess[]) vPProcessList.toArray(new VPProcess[vPProcessList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcess[] listVPProcessByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List vPProcessList = VPProcessDAO.queryVPProcess(session, condition, orderBy, lockMode);
			return (VPProcess[]) vPProcessList.toArray(new VPProcess[vPProcessList.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcess loadVPProcessByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPProcessDAO.loadVPProcessByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcess loadVPProcessByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPProcessDAO.loadVPProcessByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPProcess loadVPProcessByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		VPProcess[] vPProcesss = VPProcessDAO.listVPProcessByQuery(session, condition, orderBy);
		// All matching rows are fetched and only the first is kept; which row comes first follows
		// orderBy, and with a null orderBy the database decides.
		if (vPProcesss != null && vPProcesss.length > 0)
			return vPProcesss[0];
		else
			return null;
	}
	
	public static VPProcess loadVPProcessByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		VPProcess[] vPProcesss = VPProcessDAO.listVPProcessByQuery(session, condition, orderBy, lockMode);
		if (vPProcesss != null && vPProcesss.length > 0)
			return vPProcesss[0];
		else
			return null;
	}
	
	public static Iterator iterateVPProcessByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPProcessDAO.iterateVPProcessByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateVPProcessByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return VPProcessDAO.iterateVPProcessByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateVPProcessByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPProcess as VPProcess");
		sb.append(" Where VPProcess.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		
		try {
			Query query = session.createQuery(sb.toString());
			// Hibernate's iterate fetches ids first and loads each entity as the iterator
			// advances, so the session must stay open until iteration ends.
			return query.iterate();
		}		
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static Iterator iterateVPProcessByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPProcess as VPProcess");
		sb.append(" Where VPProcess.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// As in the list form, the alias passed here must match the one in the HQL string.
			query.setLockMode("VPProcess", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; nothing is persisted until save is called.
	 */
	public static VPProcess createVPProcess() {
		return new com.vp.vpserver.server.model.VPProcess();
	}
	
	/**
	 * Failure is reported as PersistentException, never as false, so the returned value is true
	 * whenever the method returns.
	 */
	public static boolean save(VPProcess vpProcess) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vpProcess);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(VPProcess vpProcess) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vpProcess);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		
	}
	
	/**
	 * Rereads the object's state through the current session, replacing values set on it since it
	 * was loaded.
	 */
	public static boolean refresh(VPProcess vpProcess) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(vpProcess);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so changes made to it afterwards are not
	 * tracked by that session.
	 */
	public static boolean evict(VPProcess vpProcess) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(vpProcess);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The criteria methods catch nothing, so exceptions from the criteria pass through unwrapped,
	 * and a null criteria gives a NullPointerException.
	 */
	public static VPProcess loadVPProcessByCriteria(VPProcessCriteria vPProcessCriteria) {
		VPProcess[] vPProcesss = VPProcessDAO.listVPProcessByCriteria(vPProcessCriteria);
		if(vPProcesss == null || vPProcesss.length == 0) {
			return null;
		}
		return vPProcesss[0];
	}
	
	public static VPProcess[] listVPProcessByCriteria(VPProcessCriteria vPProcessCriteria) {
		return vPProcessCriteria.listVPProcess();
	}
}
