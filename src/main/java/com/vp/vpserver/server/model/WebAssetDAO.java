/*
 * Static data-access helpers for WebAsset rows that scope reads to the organization returned by
 * InstanceConfig.getDefaultOrganizationId(). Most operations come in two forms: one opens the
 * current session from VPServerDesignPersistentManager, and one takes the caller's
 * PersistentSession. The first form simply delegates to the second. Id lookups fetch by key and
 * then discard rows that belong to another organization. The query, list, load-first and iterate
 * helpers build an HQL string whose Where clause starts with the organization filter. Most
 * failures are printed and rethrown as PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class WebAssetDAO {
	/**
	 * Opens the manager's current session and delegates to the session overload. Any exception,
	 * including a PersistentException from the delegate, is printed and wrapped again in a new
	 * PersistentException.
	 */
	public static WebAsset loadWebAssetByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebAssetByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same delegation as the load form above, but the lookup goes through session.get instead of
	 * session.load.
	 */
	public static WebAsset getWebAssetByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebAssetByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebAsset loadWebAssetByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebAssetByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebAsset getWebAssetByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebAssetByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The fetched object is kept only if its orgId equals the default organization. For example,
	 * id 7 stored under org 2 while the default is 1 comes back as null rather than being exposed.
	 * Any exception from the lookup or from reading orgId is printed and wrapped.
	 */
	public static WebAsset loadWebAssetByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			WebAsset webAsset = (WebAsset) session.load(WebAsset.class, Integer.valueOf(Id));
			if (webAsset != null && webAsset.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return webAsset;
			else return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses session.get with the same organization check. A null result therefore means either that
	 * nothing was found or that the row belongs to another organization.
	 */
	public static WebAsset getWebAssetByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			WebAsset webAsset = (WebAsset) session.get(WebAsset.class, Integer.valueOf(Id));
			if (webAsset != null && webAsset.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return webAsset;
			else return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The lockMode is handed to the session together with the id. The organization check is the
	 * same as in the two-argument form.
	 */
	public static WebAsset loadWebAssetByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			WebAsset webAsset = (WebAsset) session.load(WebAsset.class, Integer.valueOf(Id), lockMode);
			if (webAsset != null && webAsset.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return webAsset;
			else return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebAsset getWebAssetByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			WebAsset webAsset = (WebAsset) session.get(WebAsset.class, Integer.valueOf(Id), lockMode);
			if (webAsset != null && webAsset.getOrgId()==InstanceConfig.getDefaultOrganizationId())
				return webAsset;
			else return null;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Opens a session and delegates. The condition and orderBy arguments are passed on unchanged.
	 */
	public static List queryWebAsset(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebAsset(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryWebAsset(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebAsset(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Session-opening wrapper around the array-returning list overload.
	 */
	public static WebAsset[] listWebAssetByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebAssetByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebAsset[] listWebAssetByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebAssetByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds "From com.vp.vpserver.server.model.WebAsset as WebAsset Where WebAsset.orgId = N" and
	 * appends the caller's fragments verbatim, so condition must be HQL that uses the alias
	 * WebAsset. With default org 1, condition "WebAsset.isPublic = true" and orderBy
	 * "WebAsset.name" give "... Where WebAsset.orgId = 1 And WebAsset.isPublic = true Order By
	 * WebAsset.name". A null fragment omits its clause. Because And binds tighter than Or, a
	 * condition "a Or b" is read as (orgId = 1 And a) Or b.
	 */
	public static List queryWebAsset(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAsset as WebAsset");
		sb.append(" Where ").append("WebAsset.orgId").append(" = ").append(InstanceConfig.getDefaultOrganizationId());
		
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			// Only query creation and execution sit inside the try. Building the string cannot
			// fail here.
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryWebAsset(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAsset as WebAsset");
		sb.append(" Where ").append("WebAsset.orgId").append(" = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The lock is keyed by the alias "WebAsset", which must match the alias written in the
			// From clause above.
			query.setLockMode("WebAsset", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Runs queryWebAsset and copies the raw List into a typed array. An empty result gives a
	 * zero-length array, not null.
	 */
	public static WebAsset[] listWebAssetByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List results = queryWebAsset(session, condition, orderBy);
			return (WebAsset[]) results.toArray(new WebAsset[results.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebAsset[] listWebAssetByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List results = queryWebAsset(session, condition, orderBy, lockMode);
			return (WebAsset[]) results.toArray(new WebAsset[results.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebAsset loadWebAssetByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebAssetByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebAsset loadWebAssetByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebAssetByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Fetches the whole filtered, ordered list and returns element 0, or null when it is empty, so
	 * orderBy decides which row counts as first. There is no try block, so a PersistentException
	 * from the list call reaches the caller unwrapped.
	 */
	public static WebAsset loadWebAssetByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		WebAsset[] webAssets = listWebAssetByQuery(session, condition, orderBy);
		if (webAssets != null && webAssets.length > 0)
			return webAssets[0];
		else
			return null;
	}
	
	public static WebAsset loadWebAssetByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		WebAsset[] webAssets = listWebAssetByQuery(session, condition, orderBy, lockMode);
		if (webAssets != null && webAssets.length > 0)
			return webAssets[0];
		else
			return null;
	}

	/**
	 * Session-opening wrapper around the iterator overload.
	 */
	public static java.util.Iterator iterateWebAssetByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebAssetByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static java.util.Iterator iterateWebAssetByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebAssetByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds the same organization-scoped HQL as queryWebAsset, but returns the rows through
	 * Query.iterate as an Iterator instead of a full List.
	 */
	public static java.util.Iterator iterateWebAssetByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAsset as WebAsset");
		sb.append(" Where ").append("WebAsset.orgId").append(" = ").append(InstanceConfig.getDefaultOrganizationId());
		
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

	public static java.util.Iterator iterateWebAssetByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebAsset as WebAsset");
		sb.append(" Where ").append("WebAsset.orgId").append(" = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// As in the locking queryWebAsset, the alias passed here must match the From clause.
			query.setLockMode("WebAsset", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns a fresh, unsaved instance. It becomes persistent only through save.
	 */
	public static WebAsset createWebAsset() {
		return new WebAsset();
	}
	
	/**
	 * Returns true on success. Otherwise it throws, so false is never returned.
	 */
	public static boolean save(WebAsset webAsset) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(webAsset);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(WebAsset webAsset) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(webAsset);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Unlinks every meta entry, diagram reference and tag before deleting through delete(). Each
	 * collection is first copied to an array because the setters remove the child from that same
	 * collection during the loop, as WebAssetMeta.setAsset shows for meta.
	 */
	public static boolean deleteAndDissociate(WebAsset webAsset) throws PersistentException {
		try {
			WebAssetMeta[] lMeta = webAsset.meta.toArray();
			for (int i = 0; i < lMeta.length; i++) {
				lMeta[i].setAsset(null);
			}
			WebDiagramRef[] lWebDiagramRef = webAsset.webDiagramRef.toArray();
			for (int i = 0; i < lWebDiagramRef.length; i++) {
				lWebDiagramRef[i].setWebAsset(null);
			}
			WebAssetTags[] lTags = webAsset.tags.toArray();
			for (int i = 0; i < lTags.length; i++) {
				lTags[i].setAsset(null);
			}
			return delete(webAsset);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Unlinks children exactly as the overload above, but deletes through the given session. A
	 * failing session.delete returns false without printing. Failures while unlinking are printed
	 * and wrapped instead.
	 */
	public static boolean deleteAndDissociate(WebAsset webAsset, PersistentSession session) throws PersistentException {
		try {
			WebAssetMeta[] lMeta = webAsset.meta.toArray();
			for (int i = 0; i < lMeta.length; i++) {
				lMeta[i].setAsset(null);
			}
			WebDiagramRef[] lWebDiagramRef = webAsset.webDiagramRef.toArray();
			for (int i = 0; i < lWebDiagramRef.length; i++) {
				lWebDiagramRef[i].setWebAsset(null);
			}
			WebAssetTags[] lTags = webAsset.tags.toArray();
			for (int i = 0; i < lTags.length; i++) {
				lTags[i].setAsset(null);
			}
			try {
				session.delete(webAsset);
				return true;
			}
			catch (Exception e) {
				return false;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Re-reads the instance's state through the manager's current session. It returns true or
	 * throws.
	 */
	public static boolean refresh(WebAsset webAsset) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(webAsset);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the instance from the manager's current session.
	 */
	public static boolean evict(WebAsset webAsset) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(webAsset);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's result, or null when the array is null or empty.
	 * Which row is first depends on any ordering the criteria carries.
	 */
	public static WebAsset loadWebAssetByCriteria(WebAssetCriteria webAssetCriteria) {
		WebAsset[] webAssets = listWebAssetByCriteria(webAssetCriteria);
		if(webAssets == null || webAssets.length == 0) {
			return null;
		}
		return webAssets[0];
	}
	
	/**
	 * Delegates entirely to the criteria object. A null argument throws NullPointerException,
	 * which is not wrapped.
	 */
	public static WebAsset[] listWebAssetByCriteria(WebAssetCriteria webAssetCriteria) {
		return webAssetCriteria.listWebAsset();
	}
}
