/*
 * Static helpers that read, query, create, save, delete, refresh and evict PmFollower records
 * through a PersistentSession. ID lookups and HQL queries only return rows whose orgId equals
 * InstanceConfig.getDefaultOrganizationId(). Each overload without a session takes the current one
 * from VPServerDesignPersistentManager.instance() and delegates to the matching overload that
 * takes a session, so each pair shares one code path. All HQL-based methods build the same query
 * text: a fixed org filter, then an optional caller condition joined with "And", then an optional
 * "Order By". Most failures are printed and rethrown wrapped in PersistentException; the
 * criteria-based lookups go through PmFollowerCriteria instead.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/******************************************************************************* 
With this file you can find out what methods can be used to query the data base.
*******************************************************************************/
public class PmFollowerDAO {
	/** 
	 * Default: Loads the PmFollower instance with the specified ORMID from the default data store.
	 */
	public static PmFollower loadPmFollowerByORMID(int id) throws PersistentException {
		// Any exception, including one from getSession() or a PersistentException already thrown
		// by the delegate, is printed and wrapped in a new PersistentException, so callers only
		// ever see that type.
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadPmFollowerByORMID(session, id);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Same wrapping as above, but it delegates to the overload that uses session.get rather than
	 * session.load.
	 */
	public static PmFollower getPmFollowerByORMID(int id) throws PersistentException {
	  	try {
	 		PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
	  		return getPmFollowerByORMID(session, id);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Passes lockMode through unchanged to the overload that takes a session, which hands it to
	 * session.load.
	 */
	public static PmFollower loadPmFollowerByORMID(int id, LockMode lockMode) throws PersistentException {
	  	try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
	  		return loadPmFollowerByORMID(session, id, lockMode);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Passes lockMode through unchanged to the overload that takes a session, which hands it to
	 * session.get.
	 */
	public static PmFollower getPmFollowerByORMID(int id, LockMode lockMode) throws PersistentException {
	  	try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
	  		return getPmFollowerByORMID(session, id, lockMode);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Every ORMID lookup converts the int id with Integer.valueOf, because the session API takes
	 * an object key.
	 */
	public static PmFollower loadPmFollowerByORMID(PersistentSession session, int id) throws PersistentException {
	  	try {
	  		PmFollower obj = (PmFollower) session.load(PmFollower.class, Integer.valueOf(id));
	     	//objects of another organization are treated as not found
			if(obj!=null){
				// Example: if the configured default organization id is 3 and the loaded row has
				// orgId 5, the caller gets null, exactly as if the id did not exist.
				if(obj.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}else{
					return  obj;
				}
			}
			// Reached only when the session returned null, so the result is null.
			return obj;
	  	}
		catch (Exception  ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Works like the load variant but uses session.get, followed by the same organization check on
	 * a non-null result.
	 */
	public static PmFollower getPmFollowerByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			PmFollower obj = (PmFollower) session.get(PmFollower.class, Integer.valueOf(id));
			//objects of another organization are treated as not found
			if(obj!=null){
				// A row from another organization becomes null here, so callers cannot tell a
				// foreign row from a missing one.
				if(obj.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}else{
					return  obj;
				}
			}
	   		return obj;
		}
		catch (Exception  ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * The lock mode is applied when the row is read; the organization check runs only afterwards,
	 * on the returned object.
	 */
	public static PmFollower loadPmFollowerByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmFollower obj = (PmFollower) session.load(PmFollower.class, Integer.valueOf(id), lockMode);
	      	//objects of another organization are treated as not found
			if(obj!=null){
				if(obj.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}else{
					return  obj;
				}
			}
	   	  	return obj;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Combines session.get with the given lock mode and then applies the same organization filter
	 * as the other lookups.
	 */
	public static PmFollower getPmFollowerByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			PmFollower obj = (PmFollower) session.get(PmFollower.class, Integer.valueOf(id), lockMode);
	      	//objects of another organization are treated as not found
			if(obj!=null){
				if(obj.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}else{
					return  obj;
				}
			}
	   	  	return obj;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Returns the raw List from the session-based overload; the list holds PmFollower objects.
	 */
	public static List queryPmFollower(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
	  		return queryPmFollower(session, condition, orderBy);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Same as the previous method, but the lock mode is passed on to query.setLockMode in the
	 * session-based overload.
	 */
	public static List queryPmFollower(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
	  		return queryPmFollower(session, condition, orderBy, lockMode);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Gets the current session and delegates to the session-based overload, which returns a typed
	 * array built from the query list.
	 */
	public static PmFollower[] listPmFollowerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
	  		return listPmFollowerByQuery(session, condition, orderBy);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Returns an array like the previous method, with the given lock mode applied to the query
	 * alias.
	 */
	public static PmFollower[] listPmFollowerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
	  	try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
	  		return listPmFollowerByQuery(session, condition, orderBy, lockMode);
	  	}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	public static List queryPmFollower(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Example: with org id 7, condition "PmFollower.userId = 12" and orderBy "PmFollower.id",
		// the text becomes "From com.vp.vpserver.server.model.PmFollower as PmFollower Where
		// PmFollower.orgId = 7 And PmFollower.userId = 12 Order By PmFollower.id". Conditions must
		// therefore refer to fields through the alias PmFollower.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmFollower as PmFollower");
		//restrict the query to the configured organization id.
		sb.append(" Where PmFollower.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		// A null condition leaves only the org filter, so every row of the default organization
		// matches.
		if(condition!=null){
			sb.append(" And ");
			sb.append(condition);
		}
		// A null orderBy omits the clause, and the row order is left to the database.
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
	   	try {
	   		Query query = session.createQuery(sb.toString());
			// Loads every matching row at once; if none match, the list is empty rather than null.
			return query.list();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	public static List queryPmFollower(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmFollower as PmFollower");
		//restrict the query to the configured organization id.
		sb.append(" Where PmFollower.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition!=null){
			sb.append(" And ");
			sb.append(condition);
		}
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
	   	try {
	   		Query query = session.createQuery(sb.toString());
			// The alias string must match the "as PmFollower" alias in the HQL above; if one is
			// renamed, the other must be renamed too.
			query.setLockMode("PmFollower", lockMode);
			return query.list();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Converts the list to an array sized to it exactly, so an empty result yields a zero-length
	 * array.
	 */
	public static PmFollower[] listPmFollowerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryPmFollower(session, condition, orderBy);
			return (PmFollower[]) list.toArray(new PmFollower[list.size()]);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Same conversion as the previous method, built from the lock-mode query.
	 */
	public static PmFollower[] listPmFollowerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryPmFollower(session, condition, orderBy, lockMode);
			return (PmFollower[]) list.toArray(new PmFollower[list.size()]);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Returns the first row of the query for the current session, or null if nothing matches.
	 */
	public static PmFollower loadPmFollowerByQuery(String condition, String orderBy) throws PersistentException {
	  	try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
	  		return loadPmFollowerByQuery(session, condition, orderBy);
	  	}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	public static PmFollower loadPmFollowerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
	  	try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
	  		return loadPmFollowerByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Fetches the whole matching list and keeps only the first element; without orderBy, which row
	 * comes first is up to the database.
	 */
	public static PmFollower loadPmFollowerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		PmFollower[] pmFollowers = listPmFollowerByQuery(session, condition, orderBy);
		if(pmFollowers != null && pmFollowers.length > 0)
			return pmFollowers[0];
		else
			return null;
	}
	  
	/**
	 * Same as the previous method, with the lock mode applied to every row the query reads.
	 */
	public static PmFollower loadPmFollowerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		PmFollower[] pmFollowers = listPmFollowerByQuery(session, condition, orderBy, lockMode);
		if(pmFollowers != null && pmFollowers.length > 0)
			return pmFollowers[0];
		else
			return null;
	}
	  
	/**
	 * Delegates to the session-based iterator, so the session must stay usable while the caller
	 * walks the results.
	 */
	public static Iterator iteratePmFollowerByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
	  		return iteratePmFollowerByQuery(session, condition, orderBy);
	  	}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	public static Iterator iteratePmFollowerByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
	  		return iteratePmFollowerByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Builds the same HQL text as queryPmFollower but returns query.iterate(). In Hibernate,
	 * iterate first fetches the ids and then loads each entity as the iterator reaches it.
	 */
	public static Iterator iteratePmFollowerByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmFollower as PmFollower");
		//restrict the query to the configured organization id.
		sb.append(" Where PmFollower.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition!=null){
			sb.append(" And ");
			sb.append(condition);
		}
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
	   	try {
	   		Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Combines the lock-mode alias setting with iterate(); the same alias-matching rule as in
	 * queryPmFollower applies.
	 */
	public static Iterator iteratePmFollowerByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PmFollower as PmFollower");
		//restrict the query to the configured organization id.
		sb.append(" Where PmFollower.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if(condition!=null){
			sb.append(" And ");
			sb.append(condition);
		}
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
	   	try {
	   		Query query = session.createQuery(sb.toString());
			query.setLockMode("PmFollower", lockMode);
			return query.iterate();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Returns a new, unsaved instance; no organization id is set here, and nothing is stored until
	 * save is called.
	 */
	public static PmFollower createPmFollower() {
		return new com.vp.vpserver.server.model.PmFollower();
	}
	  
	/**
	 * Returns true on success; on failure it throws, so false is never returned.
	 */
	public static boolean save(PmFollower pmFollower) throws PersistentException {
	  	try {
	  		VPServerDesignPersistentManager.instance().saveObject(pmFollower);
			return true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}

	/**
	 * Delegates to the manager's deleteObject without any organization check; like save, it
	 * returns true or throws.
	 */
	public static boolean delete(PmFollower pmFollower) throws PersistentException {
	  	try {
	  		VPServerDesignPersistentManager.instance().deleteObject(pmFollower);
	  		return true;
	  	}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	
	/**
	 * Re-reads the object's state from the database through the current session, replacing
	 * in-memory values.
	 */
	public static boolean refresh(PmFollower pmFollower) throws PersistentException {
	  	try {
	  		PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
	  		session.refresh(pmFollower);
	  		return true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
	/**
	 * Detaches the object from the current session, so later changes to it are no longer tracked
	 * by that session.
	 */
	public static boolean evict(PmFollower pmFollower) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
	  		session.evict(pmFollower);
			return true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw new PersistentException(ex);
		}
	}
	  
    /**
     * Returns the first element of the criteria result, or null when it is empty. Unlike the
     * methods above, no exception is caught or wrapped here.
     */
    public static PmFollower loadPmFollowerByCriteria(PmFollowerCriteria pmFollowerCriteria) {
		PmFollower[] pmFollowers = listPmFollowerByCriteria(pmFollowerCriteria);
		if(pmFollowers == null || pmFollowers.length == 0) {
			return null;
		}
		return pmFollowers[0];
	}
	  
	/**
	 * Any row filtering, including by organization, is whatever the given PmFollowerCriteria
	 * applies; a null argument throws NullPointerException.
	 */
	public static PmFollower[] listPmFollowerByCriteria(PmFollowerCriteria pmFollowerCriteria) {
		return pmFollowerCriteria.listPmFollower();
	}
}
