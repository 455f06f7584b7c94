/*
 * Reads, queries and writes FLModule records through Hibernate, limiting results to the
 * organization returned by InstanceConfig.getDefaultOrganizationId(). Operations come in pairs: an
 * overload without a session gets the current session from VPServerDesignPersistentManager and
 * passes it to an overload that takes one, with or without a LockMode. ID lookups read the entity
 * and then hide it if its orgId differs. String queries build HQL with the org test placed ahead
 * of the caller's condition, and the list, first-match and iterator forms all rest on that text.
 * save, delete, refresh and evict act on single instances.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class FLModuleDAO {
	/**
	 * Passes the current session to the session overload. A failure there is already a
	 * PersistentException, and this catch wraps it again, so callers can get one
	 * PersistentException nested inside another.
	 */
	public static FLModule loadFLModuleByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return FLModuleDAO.loadFLModuleByORMID(session, Id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Works the same way as the load variant above, but goes to the lookup based on session.get.
	 */
	public static FLModule getFLModuleByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return FLModuleDAO.getFLModuleByORMID(session, Id);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLModule loadFLModuleByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return FLModuleDAO.loadFLModuleByORMID(session, Id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLModule getFLModuleByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return FLModuleDAO.getFLModuleByORMID(session, Id, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLModule loadFLModuleByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			FLModule flModule = (FLModule) session.load(com.vp.vpserver.server.model.FLModule.class, Integer.valueOf(Id));
			// only return modules belonging to the current organization
			if(flModule == null || flModule.getOrgId() == InstanceConfig.getDefaultOrganizationId()) 
			{
				// A null result passes straight through, and a module of the default organization
				// is returned unchanged.
				return flModule;
			}
			// A module from another organization is hidden as if it were absent. With default org
			// 1, a row with orgId 7 gives null, the same result as an id that does not exist.
			return null;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Follows the load-based lookup but uses session.get. The org rule is the same, so a module of
	 * another organization also comes back as null.
	 */
	public static FLModule getFLModuleByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			FLModule flModule = (FLModule) session.get(com.vp.vpserver.server.model.FLModule.class, Integer.valueOf(Id));
			if(flModule == null || flModule.getOrgId() == InstanceConfig.getDefaultOrganizationId()) 
			{
				return flModule;
			}
			return null;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same org rule as the lookups above, with the lock mode passed to session.load.
	 */
	public static FLModule loadFLModuleByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			FLModule flModule = (FLModule) session.load(com.vp.vpserver.server.model.FLModule.class, Integer.valueOf(Id), lockMode);
			if(flModule == null || flModule.getOrgId() == InstanceConfig.getDefaultOrganizationId()) 
			{
				return flModule;
			}
			return null;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static FLModule getFLModuleByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The row is read with the lock mode before the org check runs, so a row of another
			// organization can be read under the lock even though null is returned.
			FLModule flModule = (FLModule) session.get(com.vp.vpserver.server.model.FLModule.class, Integer.valueOf(Id), lockMode);
			if(flModule == null || flModule.getOrgId() == InstanceConfig.getDefaultOrganizationId()) 
			{
				return flModule;
			}
			return null;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * condition and orderBy are HQL fragments, and either may be null to leave out its clause. The
	 * org restriction is added in every case.
	 */
	public static List queryFLModule(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return FLModuleDAO.queryFLModule(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryFLModule(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return FLModuleDAO.queryFLModule(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLModule[] listFLModuleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return FLModuleDAO.listFLModuleByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLModule[] listFLModuleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return FLModuleDAO.listFLModuleByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryFLModule(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Example with default org 1, condition "FLModule.Enabled = true" and orderBy
		// "FLModule.Id": "From com.vp.vpserver.server.model.FLModule as FLModule Where
		// FLModule.orgId = 1 And FLModule.Enabled = true Order By FLModule.Id".
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.FLModule as FLModule");
		// Caller fragments must name properties through the alias FLModule defined just above,
		// because that alias is the only one in the query.
		sb.append(" Where FLModule.orgId = ").append(InstanceConfig.getDefaultOrganizationId());	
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
	
	public static List queryFLModule(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.FLModule as FLModule");
		sb.append(" Where FLModule.orgId = ").append(InstanceConfig.getDefaultOrganizationId());	
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// This alias string must match the "as FLModule" alias in the query text. Renaming one
			// without the other breaks the lock setting.
			query.setLockMode("FLModule", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLModule[] listFLModuleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = FLModuleDAO.queryFLModule(session, condition, orderBy);
			// Copies the list into a typed array. An empty result gives a zero-length array, not
			// null.
			return (FLModule[]) list.toArray(new FLModule[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static FLModule[] listFLModuleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = FLModuleDAO.queryFLModule(session, condition, orderBy, lockMode);
			return (FLModule[]) list.toArray(new FLModule[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first row of the org-filtered result, or null when nothing matches. When orderBy
	 * is null, which row comes first is up to the database.
	 */
	public static FLModule loadFLModuleByQuery(String condition, String orderBy) throws PersistentException {
		FLModule[] flModules = null;
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			flModules = FLModuleDAO.listFLModuleByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		if (flModules != null && flModules.length > 0) {
			return flModules[0];
		}
		return null;
	}
	
	public static FLModule loadFLModuleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		FLModule[] flModules = null;
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			flModules = FLModuleDAO.listFLModuleByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
		if (flModules != null && flModules.length > 0) {
			return flModules[0];
		}
		return null;
	}
	
	/**
	 * Unlike the form without a session, this one adds no catch, so a PersistentException from the
	 * list call reaches the caller without being wrapped again.
	 */
	public static FLModule loadFLModuleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		FLModule[] flModules = FLModuleDAO.listFLModuleByQuery(session, condition, orderBy);
		if (flModules != null && flModules.length > 0) {
			return flModules[0];
		}
		else {
			return null;
		}
	}
	
	public static FLModule loadFLModuleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		FLModule[] flModules = FLModuleDAO.listFLModuleByQuery(session, condition, orderBy, lockMode);
		if (flModules != null && flModules.length > 0) {		
			return flModules[0];
		}
		else {
			return null;
		}
	}
	
	public static java.util.Iterator iterateFLModuleByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return FLModuleDAO.iterateFLModuleByQuery(session, condition, orderBy);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateFLModuleByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return FLModuleDAO.iterateFLModuleByQuery(session, condition, orderBy, lockMode);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as queryFLModule, but returns an iterator instead of a list.
	 */
	public static java.util.Iterator iterateFLModuleByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.FLModule as FLModule");
		sb.append(" Where FLModule.orgId = ").append(InstanceConfig.getDefaultOrganizationId());		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// iterate() loads results as the iterator advances rather than all at once, so the
			// session must stay open until iteration ends.
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateFLModuleByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.FLModule as FLModule");
		sb.append(" Where FLModule.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias string has to match the query alias, as in the list form.
			query.setLockMode("FLModule", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns a new, unsaved instance. Nothing is written until it is passed to save.
	 */
	public static FLModule createFLModule() {
		return new com.vp.vpserver.server.model.FLModule();
	}
	
	/**
	 * Returns true on success and throws on failure, so the result is never false.
	 */
	public static boolean save(com.vp.vpserver.server.model.FLModule flModule) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(flModule);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removal goes through the manager's deleteObject rather than the session directly. As with
	 * save, false is never returned.
	 */
	public static boolean delete(com.vp.vpserver.server.model.FLModule flModule) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(flModule);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean refresh(com.vp.vpserver.server.model.FLModule flModule) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Overwrites the instance's fields with the current database state, which discards any
			// unsaved changes to it.
			session.refresh(flModule);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean evict(com.vp.vpserver.server.model.FLModule flModule) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			// Detaches the instance from the session cache, so this session stops tracking later
			// changes to it.
			session.evict(flModule);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Takes the first element of the criteria's list, or null for an empty result. No exception is
	 * caught or wrapped here, and any org filtering depends on how the criteria was built.
	 */
	public static FLModule loadFLModuleByCriteria(FLModuleCriteria flModuleCriteria) {
		FLModule[] flModules = listFLModuleByCriteria(flModuleCriteria);
		if(flModules == null || flModules.length == 0) {
			return null;
		}
		return flModules[0];
	}
	
	public static FLModule[] listFLModuleByCriteria(FLModuleCriteria flModuleCriteria) 
	{
		// A null criteria argument fails with a NullPointerException on this call.
		return flModuleCriteria.listFLModule();
	}
}
