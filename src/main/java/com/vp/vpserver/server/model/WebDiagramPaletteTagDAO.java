/*
 * Static data-access helpers for WebDiagramPaletteTag rows, limited to the organization id
 * returned by InstanceConfig.getDefaultOrganizationId(). Overloads without a session fetch the
 * current session from VPServerDesignPersistentManager and hand off to the matching session
 * overload, which makes the Hibernate call. By-id reads return null for a row of another
 * organization, and the HQL query, list and iterate paths always add an orgId equality to the
 * where clause. Failures in most methods are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class WebDiagramPaletteTagDAO {
	/**
	 * Uses the current managed session. The session overload does the lookup, and any failure,
	 * including one already wrapped, is wrapped again in a new PersistentException.
	 */
	public static WebDiagramPaletteTag loadWebDiagramPaletteTagByORMID(int webdiagrampalettetagid) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			WebDiagramPaletteTag _webDiagramPaletteTag = loadWebDiagramPaletteTagByORMID(session, webdiagrampalettetagid);
			return _webDiagramPaletteTag;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the load variant, but it goes through session.get, so a missing id gives null rather
	 * than an exception.
	 */
	public static WebDiagramPaletteTag getWebDiagramPaletteTagByORMID(int webdiagrampalettetagid) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			WebDiagramPaletteTag _webDiagramPaletteTag = getWebDiagramPaletteTagByORMID(session, webdiagrampalettetagid);
			return _webDiagramPaletteTag;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * The lock mode is passed through to session.load, so the row can be locked when it is read.
	 */
	public static WebDiagramPaletteTag loadWebDiagramPaletteTagByORMID(int webdiagrampalettetagid, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			WebDiagramPaletteTag _webDiagramPaletteTag = loadWebDiagramPaletteTagByORMID(session, webdiagrampalettetagid, lockMode);
			return _webDiagramPaletteTag;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebDiagramPaletteTag getWebDiagramPaletteTagByORMID(int webdiagrampalettetagid, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			WebDiagramPaletteTag _webDiagramPaletteTag = getWebDiagramPaletteTagByORMID(session, webdiagrampalettetagid, lockMode);
			return _webDiagramPaletteTag;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Hibernate's session.load may return an uninitialized proxy. Reading getOrgId below forces it
	 * to load, so a missing id fails there and is wrapped in PersistentException.
	 */
	public static WebDiagramPaletteTag loadWebDiagramPaletteTagByORMID(PersistentSession session, int webdiagrampalettetagid) throws PersistentException {
		try {
			WebDiagramPaletteTag webDiagramPaletteTag = (WebDiagramPaletteTag) session.load(WebDiagramPaletteTag.class, Integer.valueOf(webdiagrampalettetagid)); 
			if (webDiagramPaletteTag != null){
				// A row from another organization is reported as absent. For example, with default
				// organization 1 and a row whose orgId is 3, the result is null, just as if the
				// row did not exist.
				if (webDiagramPaletteTag.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}
			}
			return webDiagramPaletteTag;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * session.get returns null for an unknown id, so null here means either not found or owned by
	 * another organization.
	 */
	public static WebDiagramPaletteTag getWebDiagramPaletteTagByORMID(PersistentSession session, int webdiagrampalettetagid) throws PersistentException {
		try {
			WebDiagramPaletteTag webDiagramPaletteTag = (WebDiagramPaletteTag) session.get(WebDiagramPaletteTag.class, Integer.valueOf(webdiagrampalettetagid)); 
			if (webDiagramPaletteTag != null){
				if (webDiagramPaletteTag.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}
			}
			return webDiagramPaletteTag;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Same organization check as the unlocked load, but the lock is requested at load time.
	 */
	public static WebDiagramPaletteTag loadWebDiagramPaletteTagByORMID(PersistentSession session, int webdiagrampalettetagid, LockMode lockMode) throws PersistentException {
		try {
			WebDiagramPaletteTag webDiagramPaletteTag = (WebDiagramPaletteTag) session.load(WebDiagramPaletteTag.class, Integer.valueOf(webdiagrampalettetagid), lockMode); 
			if (webDiagramPaletteTag != null){
				if (webDiagramPaletteTag.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}
			}
			return webDiagramPaletteTag;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same organization check as the unlocked get, but the lock is requested at read time.
	 */
	public static WebDiagramPaletteTag getWebDiagramPaletteTagByORMID(PersistentSession session, int webdiagrampalettetagid, LockMode lockMode) throws PersistentException {
		try {
			WebDiagramPaletteTag webDiagramPaletteTag = (WebDiagramPaletteTag) session.get(WebDiagramPaletteTag.class, Integer.valueOf(webdiagrampalettetagid), lockMode); 
			if (webDiagramPaletteTag != null){
				if (webDiagramPaletteTag.getOrgId() != InstanceConfig.getDefaultOrganizationId()){
					return null;
				}
			}
			return webDiagramPaletteTag;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns a raw List of WebDiagramPaletteTag entities matched by the HQL built in the session
	 * overload.
	 */
	public static List queryWebDiagramPaletteTag(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagramPaletteTag(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryWebDiagramPaletteTag(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagramPaletteTag(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebDiagramPaletteTag[] listWebDiagramPaletteTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramPaletteTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebDiagramPaletteTag[] listWebDiagramPaletteTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramPaletteTagByQuery(session, condition, orderBy, lockMode);			
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * condition and orderBy are added verbatim as HQL fragments that use the alias
	 * WebDiagramPaletteTag. Null leaves out the clause, but an empty string does not. For example,
	 * condition "WebDiagramPaletteTag.paletteTab = 'x'" gives "... Where
	 * WebDiagramPaletteTag.orgId = 1 And WebDiagramPaletteTag.paletteTab = 'x'" when the default
	 * organization is 1.
	 */
	public static List queryWebDiagramPaletteTag(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPaletteTag as WebDiagramPaletteTag");
		sb.append(" Where WebDiagramPaletteTag.orgId = ");
		// The organization filter always comes first, so a caller's condition can narrow the
		// organization scope but never widen it.
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryWebDiagramPaletteTag(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPaletteTag as WebDiagramPaletteTag");
		sb.append(" Where WebDiagramPaletteTag.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The name given here must equal the alias declared in the from clause, or the lock
			// mode will not apply to the selected entity.
			query.setLockMode("WebDiagramPaletteTag", lockMode);
			return query.list();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Converts the query result into a typed array whose length equals the number of matches; no
	 * match gives an empty array.
	 */
	public static WebDiagramPaletteTag[] listWebDiagramPaletteTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryWebDiagramPaletteTag(session, condition, orderBy);
			return (WebDiagramPaletteTag[]) list.toArray(new WebDiagramPaletteTag[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebDiagramPaletteTag[] listWebDiagramPaletteTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryWebDiagramPaletteTag(session, condition, orderBy, lockMode);
			return (WebDiagramPaletteTag[]) list.toArray(new WebDiagramPaletteTag[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebDiagramPaletteTag loadWebDiagramPaletteTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPaletteTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static WebDiagramPaletteTag loadWebDiagramPaletteTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPaletteTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns only the first match, so orderBy decides which tag is returned when several match;
	 * no match gives null. Errors arrive already wrapped by the list call.
	 */
	public static WebDiagramPaletteTag loadWebDiagramPaletteTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		WebDiagramPaletteTag[] webDiagramPaletteTags = listWebDiagramPaletteTagByQuery(session, condition, orderBy);
		if (webDiagramPaletteTags != null && webDiagramPaletteTags.length > 0) {
			return webDiagramPaletteTags[0];
		}
		else {
			return null;
		}
	}

	public static WebDiagramPaletteTag loadWebDiagramPaletteTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		WebDiagramPaletteTag[] webDiagramPaletteTags = listWebDiagramPaletteTagByQuery(session, condition, orderBy, lockMode);
		if (webDiagramPaletteTags != null && webDiagramPaletteTags.length > 0) {
			return webDiagramPaletteTags[0];
		}
		else {
			return null;
		}
	}

	public static Iterator iterateWebDiagramPaletteTagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramPaletteTagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateWebDiagramPaletteTagByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramPaletteTagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Hibernate's Query.iterate loads entities as the iterator advances. The session must
	 * therefore stay open until iteration ends.
	 */
	public static Iterator iterateWebDiagramPaletteTagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPaletteTag as WebDiagramPaletteTag");
		sb.append(" Where WebDiagramPaletteTag.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateWebDiagramPaletteTagByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPaletteTag as WebDiagramPaletteTag");
		sb.append(" Where WebDiagramPaletteTag.orgId = ");
		sb.append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null) {
			sb.append(" And ").append(condition);
		}
		if (orderBy != null) {
			sb.append(" Order By ").append(orderBy);
		}
		try {
			Query query = session.createQuery(sb.toString());
			// The lock applies to the alias WebDiagramPaletteTag, the same as in the list variant.
			query.setLockMode("WebDiagramPaletteTag", lockMode);
			return query.iterate();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns a new instance that is not persisted; nothing reaches the database until save is
	 * called.
	 */
	public static WebDiagramPaletteTag createWebDiagramPaletteTag() {
		return new com.vp.vpserver.server.model.WebDiagramPaletteTag();
	}

	/**
	 * Returns true on success and throws on failure, so it never returns false.
	 */
	public static boolean save(WebDiagramPaletteTag webDiagramPaletteTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(webDiagramPaletteTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(WebDiagramPaletteTag webDiagramPaletteTag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(webDiagramPaletteTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}


	/**
	 * Sets the tag reference to null on each linked WebDiagramPalette2Tag before the delete, so no
	 * link still points at the removed tag.
	 */
	public static boolean deleteAndDissociate(WebDiagramPaletteTag webDiagramPaletteTag) throws PersistentException {
		try {
			WebDiagramPalette2Tag[] paletteTags = webDiagramPaletteTag.paletteTags.toArray();
			for (int i = 0; i < paletteTags.length; i++) {
				paletteTags[i].setTag(null);
			}
			return delete(webDiagramPaletteTag);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Unlike the managed-session variant, this one reports a failure of session.delete by
	 * returning false. The exception is caught silently, while failures during dissociation are
	 * still thrown as PersistentException.
	 */
	public static boolean deleteAndDissociate(WebDiagramPaletteTag webDiagramPaletteTag, PersistentSession session) throws PersistentException {
		try {
			WebDiagramPalette2Tag[] paletteTags = webDiagramPaletteTag.paletteTags.toArray();
			for (int i = 0; i < paletteTags.length; i++) {
				paletteTags[i].setTag(null);
			}
			try {
				session.delete(webDiagramPaletteTag);
				return true;
			}
			catch (Exception e) {
			}
			return false;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Reloads the entity's state from the database into the given object, replacing changes that
	 * have not been saved.
	 */
	public static boolean refresh(WebDiagramPaletteTag webDiagramPaletteTag) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.refresh(webDiagramPaletteTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Detaches the entity from the current session, so later changes to it are no longer tracked
	 * or flushed by that session.
	 */
	public static boolean evict(WebDiagramPaletteTag webDiagramPaletteTag) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			session.evict(webDiagramPaletteTag);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first criteria result, or null when there is none. This path gets no managed
	 * session and no PersistentException wrapping in this class.
	 */
	public static WebDiagramPaletteTag loadWebDiagramPaletteTagByCriteria(WebDiagramPaletteTagCriteria webDiagramPaletteTagCriteria) {
		WebDiagramPaletteTag[] webDiagramPaletteTags = listWebDiagramPaletteTagByCriteria(webDiagramPaletteTagCriteria);
		if (webDiagramPaletteTags == null || webDiagramPaletteTags.length == 0) {
			return null;
		}
		return webDiagramPaletteTags[0];
	}
	
	public static WebDiagramPaletteTag[] listWebDiagramPaletteTagByCriteria(WebDiagramPaletteTagCriteria webDiagramPaletteTagCriteria) {
		return webDiagramPaletteTagCriteria.listWebDiagramPaletteTag();
	}
}
