/*
 * Static data-access helpers for VPOrganizationSetting that limit every read to the organisation
 * returned by InstanceConfig.getDefaultOrganizationId(). Each overload without a PersistentSession
 * gets the current session from VPServerDesignPersistentManager and passes it to the matching
 * session overload, which does the work. Primary-key lookups read the row and return null when its
 * orgId differs. The HQL query, list, load-first and iterate methods build a string that filters
 * on orgId before the caller's condition and order are added. Failures are printed and rethrown
 * wrapped in PersistentException; save and delete go through the manager, while refresh and evict
 * go through its session.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Holds no state: every method is static, and the organisation id is read from InstanceConfig
 * again on each call.
 */
public class VPOrganizationSettingDAO {
	/**
	 * Session-less form of the ORMID load. The catch also catches the PersistentException thrown
	 * by the delegate and wraps it a second time.
	 */
	public static VPOrganizationSetting loadVPOrganizationSettingByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPOrganizationSettingByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-less form of the ORMID get, with the same double wrapping of PersistentException as
	 * the load above.
	 */
	public static VPOrganizationSetting getVPOrganizationSettingByORMID(int id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPOrganizationSettingByORMID(session, id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the plain session-less load, but also passes lockMode through to the session.
	 */
	public static VPOrganizationSetting loadVPOrganizationSettingByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPOrganizationSettingByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganizationSetting getVPOrganizationSettingByORMID(int id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getVPOrganizationSettingByORMID(session, id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Uses session.load rather than session.get, then applies the same orgId check. For example,
	 * with default organisation 1, id 5 stored with orgId 2 gives null instead of the entity.
	 */
	public static VPOrganizationSetting loadVPOrganizationSettingByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			VPOrganizationSetting vPOrganizationSetting = (VPOrganizationSetting) session.load(com.vp.vpserver.server.model.VPOrganizationSetting.class, Integer.valueOf(id));
			// The comparison is between ints, so only an exact match with the configured
			// organisation id keeps the entity.
			if(vPOrganizationSetting != null && vPOrganizationSetting.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				vPOrganizationSetting = null;
			}
			return vPOrganizationSetting;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * get returns null for a missing id, and that null passes the check unchanged. A row owned by
	 * another organisation is also turned into null, so the caller cannot tell the two cases
	 * apart.
	 */
	public static VPOrganizationSetting getVPOrganizationSettingByORMID(PersistentSession session, int id) throws PersistentException {
		try {
			VPOrganizationSetting vPOrganizationSetting = (VPOrganizationSetting) session.get(com.vp.vpserver.server.model.VPOrganizationSetting.class, Integer.valueOf(id));
			
			if(vPOrganizationSetting != null && vPOrganizationSetting.getOrgId() != InstanceConfig.getDefaultOrganizationId() ){
				vPOrganizationSetting = null;
			}	
			return vPOrganizationSetting;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * The session applies lockMode while reading the row. The orgId check runs afterwards, so a
	 * row from another organisation is read under that lock mode but still returned as null.
	 */
	public static VPOrganizationSetting loadVPOrganizationSettingByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			VPOrganizationSetting vPOrganizationSetting = (VPOrganizationSetting) session.load(com.vp.vpserver.server.model.VPOrganizationSetting.class, Integer.valueOf(id), lockMode);
			
			if(vPOrganizationSetting != null && vPOrganizationSetting.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				vPOrganizationSetting = null;
			}
			return vPOrganizationSetting;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Locked counterpart of the session get: lockMode goes to session.get, and the same orgId
	 * check follows.
	 */
	public static VPOrganizationSetting getVPOrganizationSettingByORMID(PersistentSession session, int id, LockMode lockMode) throws PersistentException {
		try {
			VPOrganizationSetting vPOrganizationSetting = (VPOrganizationSetting) session.get(com.vp.vpserver.server.model.VPOrganizationSetting.class, Integer.valueOf(id), lockMode);
			
			if(vPOrganizationSetting != null && vPOrganizationSetting.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
				vPOrganizationSetting = null;
			}	
			
			return vPOrganizationSetting;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-less entry point for the HQL query; the result list holds only rows of the default
	 * organisation.
	 */
	public static List queryVPOrganizationSetting(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPOrganizationSetting(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryVPOrganizationSetting(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryVPOrganizationSetting(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-less form of the array listing, built on the same filtered HQL.
	 */
	public static VPOrganizationSetting[] listVPOrganizationSettingByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPOrganizationSettingByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganizationSetting[] listVPOrganizationSettingByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listVPOrganizationSettingByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the HQL and returns the raw list. For example, with organisation 1, condition
	 * "VPOrganizationSetting.name = 'x'" and orderBy "VPOrganizationSetting.name", it runs "From
	 * com.vp.vpserver.server.model.VPOrganizationSetting as VPOrganizationSetting Where
	 * VPOrganizationSetting.orgId = 1 And VPOrganizationSetting.name = 'x' Order By
	 * VPOrganizationSetting.name". A null condition or orderBy drops that clause.
	 */
	public static List queryVPOrganizationSetting(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPOrganizationSetting as VPOrganizationSetting");
		// The organisation filter always comes first, so condition must be a further predicate,
		// not a whole Where clause. It follows " And " without parentheses, and And binds tighter
		// than Or, so a condition that uses Or needs its own parentheses to stay inside the
		// filter.
		sb.append(" Where VPOrganizationSetting.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
	 * Builds the same HQL as the unlocked query, and additionally sets a lock mode on the query.
	 */
	public static List queryVPOrganizationSetting(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPOrganizationSetting as VPOrganizationSetting");
		
		sb.append(" Where VPOrganizationSetting.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias given here is the one declared by "as VPOrganizationSetting" in the HQL
			// above, so the lock applies to the selected entities.
			query.setLockMode("VPOrganizationSetting", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Copies the query result into an array of exactly the right size. No match gives an empty
	 * array, not null.
	 */
	public static VPOrganizationSetting[] listVPOrganizationSettingByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List vPOrganizationSettings = queryVPOrganizationSetting(session, condition, orderBy);
			return (VPOrganizationSetting[]) vPOrganizationSettings.toArray(new VPOrganizationSetting[vPOrganizationSettings.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Locked variant of the array listing; the lock mode is forwarded to the locked query.
	 */
	public static VPOrganizationSetting[] listVPOrganizationSettingByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List vPOrganizationSettings = queryVPOrganizationSetting(session, condition, orderBy, lockMode);
			return (VPOrganizationSetting[]) vPOrganizationSettings.toArray(new VPOrganizationSetting[vPOrganizationSettings.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Session-less form of the first-match lookup.
	 */
	public static VPOrganizationSetting loadVPOrganizationSettingByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPOrganizationSettingByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static VPOrganizationSetting loadVPOrganizationSettingByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadVPOrganizationSettingByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Fetches every matching row and returns the first one, or null when none match, so orderBy
	 * decides which row is returned.
	 */
	public static VPOrganizationSetting loadVPOrganizationSettingByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		VPOrganizationSetting[] vPOrganizationSettings = listVPOrganizationSettingByQuery(session, condition, orderBy);
		if (vPOrganizationSettings != null && vPOrganizationSettings.length > 0)
			return vPOrganizationSettings[0];
		else
			return null;
	}
	
	/**
	 * Locked first-match lookup: every matching row is read under lockMode, even though only the
	 * first is returned.
	 */
	public static VPOrganizationSetting loadVPOrganizationSettingByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		VPOrganizationSetting[] vPOrganizationSettings = listVPOrganizationSettingByQuery(session, condition, orderBy, lockMode);
		if (vPOrganizationSettings != null && vPOrganizationSettings.length > 0)
			return vPOrganizationSettings[0];
		else
			return null;
	}
	
	/**
	 * Session-less form of the iterator query.
	 */
	public static java.util.Iterator iterateVPOrganizationSettingByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPOrganizationSettingByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateVPOrganizationSettingByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateVPOrganizationSettingByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same HQL as queryVPOrganizationSetting, but returns Query.iterate(), which loads results
	 * from the session as the iterator advances. Use the iterator while that session is still
	 * open.
	 */
	public static java.util.Iterator iterateVPOrganizationSettingByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPOrganizationSetting as VPOrganizationSetting");
		sb.append(" Where VPOrganizationSetting.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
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
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Iterator variant that also sets the lock mode on the VPOrganizationSetting alias before
	 * iterating.
	 */
	public static java.util.Iterator iterateVPOrganizationSettingByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPOrganizationSetting as VPOrganizationSetting");
		sb.append(" Where VPOrganizationSetting.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("VPOrganizationSetting", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only constructs the object; nothing is stored until it is passed to save.
	 */
	public static VPOrganizationSetting createVPOrganizationSetting() {
		return new com.vp.vpserver.server.model.VPOrganizationSetting();
	}
	
	/**
	 * Returns true on success and throws PersistentException on failure, so it never returns
	 * false. delete, refresh and evict below follow the same pattern.
	 */
	public static boolean save(VPOrganizationSetting vPOrganizationSetting) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(vPOrganizationSetting);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(VPOrganizationSetting vPOrganizationSetting) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(vPOrganizationSetting);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the object's state from the database through the manager's current session,
	 * overwriting changes that have not been flushed.
	 */
	public static boolean refresh(VPOrganizationSetting vPOrganizationSetting) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(vPOrganizationSetting);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the object from the current session, so later changes to it are no longer tracked
	 * by that session.
	 */
	public static boolean evict(VPOrganizationSetting vPOrganizationSetting) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(vPOrganizationSetting);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first listed element, or null for a null or empty array. It adds no orgId filter
	 * and no exception wrapping of its own.
	 */
	public static VPOrganizationSetting loadVPOrganizationSettingByCriteria(VPOrganizationSettingCriteria vPOrganizationSettingCriteria) {
		VPOrganizationSetting[] vPOrganizationSettings = listVPOrganizationSettingByCriteria(vPOrganizationSettingCriteria);
		if (vPOrganizationSettings == null || vPOrganizationSettings.length == 0) {
			return null;
		}
		return vPOrganizationSettings[0];
	}
	
	/**
	 * A null criteria argument throws NullPointerException here.
	 */
	public static VPOrganizationSetting[] listVPOrganizationSettingByCriteria(VPOrganizationSettingCriteria vPOrganizationSettingCriteria) {
		return vPOrganizationSettingCriteria.listVPOrganizationSetting();
	}
}
