/*
 * Static data-access helpers for WebDiagramPalette2Tag rows, with every lookup scoped to the
 * default organization id from InstanceConfig. Operations come in pairs. An overload without a
 * session takes the current one from VPServerDesignPersistentManager and delegates to the overload
 * that takes a session, and each lock-mode overload mirrors a plain one. Id lookups go through
 * Hibernate get or load and then hide rows of another organization. Query methods build an HQL
 * string that carries the organization filter, and the list, single-result and iterator forms are
 * built on the same string. Failures are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Holds no state; every method is static, so the session and the organization id are read from
 * shared singletons at each call.
 */
public class WebDiagramPalette2TagDAO {
	/**
	 * Loads by primary key through the current session, with the same organization check as the
	 * session overload below. Any exception, including one raised while obtaining the session, is
	 * rethrown as PersistentException.
	 */
	public static WebDiagramPalette2Tag loadWebDiagramPalette2TagByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPalette2TagByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Same as the load variant, but it goes through session.get, which in Hibernate returns null
	 * for a missing id rather than a proxy.
	 */
	public static WebDiagramPalette2Tag getWebDiagramPalette2TagByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebDiagramPalette2TagByORMID(session, Id);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Lock-mode form of the load lookup; the lock mode is passed through to session.load
	 * unchanged.
	 */
	public static WebDiagramPalette2Tag loadWebDiagramPalette2TagByORMID(int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPalette2TagByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette2Tag getWebDiagramPalette2TagByORMID(int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getWebDiagramPalette2TagByORMID(session, Id, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * session.load can return an uninitialized proxy, so the getOrgId call below may be what
	 * actually reads the database. A missing row then fails there and reaches the caller as
	 * PersistentException rather than null.
	 */
	public static WebDiagramPalette2Tag loadWebDiagramPalette2TagByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			WebDiagramPalette2Tag webDiagramPalette2Tag = (WebDiagramPalette2Tag) session.load(com.vp.vpserver.server.model.WebDiagramPalette2Tag.class, Integer.valueOf(Id));
			
			if (webDiagramPalette2Tag == null)
			{
				return null;
			}
			else
			{
				// Rows of any organization other than the default are hidden. Returning null makes
				// them look the same to callers as an id that does not exist.
				if (webDiagramPalette2Tag.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId())
					return webDiagramPalette2Tag;
				else
					return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette2Tag getWebDiagramPalette2TagByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			// Hibernate get returns null when no row has this id, which is the case the next check
			// handles.
			WebDiagramPalette2Tag webDiagramPalette2Tag = (WebDiagramPalette2Tag) session.get(com.vp.vpserver.server.model.WebDiagramPalette2Tag.class, Integer.valueOf(Id));
			
			if (webDiagramPalette2Tag == null) {
				return null;
			}
			else
			{
				if (webDiagramPalette2Tag.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId())
					return webDiagramPalette2Tag;
				else
					return null;
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette2Tag loadWebDiagramPalette2TagByORMID(PersistentSession session, int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			WebDiagramPalette2Tag webDiagramPalette2Tag = (WebDiagramPalette2Tag) session.load(com.vp.vpserver.server.model.WebDiagramPalette2Tag.class, Integer.valueOf(Id), lockMode);
			
			if (webDiagramPalette2Tag == null)
			{
				return null;
			}
			else
			{
				if (webDiagramPalette2Tag.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId())
					return webDiagramPalette2Tag;
				else
					return null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette2Tag getWebDiagramPalette2TagByORMID(PersistentSession session, int Id, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			WebDiagramPalette2Tag webDiagramPalette2Tag = (WebDiagramPalette2Tag) session.get(com.vp.vpserver.server.model.WebDiagramPalette2Tag.class, Integer.valueOf(Id), lockMode);
			
			if (webDiagramPalette2Tag == null) {
				return null;
			}
			else
			{
				if (webDiagramPalette2Tag.getOrgId() == app.org.InstanceConfig.getDefaultOrganizationId())
					return webDiagramPalette2Tag;
				else
					return null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the raw, untyped List from the session-taking overload; that overload shows how
	 * condition and orderBy are assembled.
	 */
	public static List queryWebDiagramPalette2Tag(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagramPalette2Tag(session, condition, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebDiagramPalette2Tag(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryWebDiagramPalette2Tag(session, condition, orderBy, lockMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette2Tag[] listWebDiagramPalette2TagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramPalette2TagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette2Tag[] listWebDiagramPalette2TagByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listWebDiagramPalette2TagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebDiagramPalette2Tag(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// The alias equals the simple class name, so condition and orderBy fragments must refer to
		// properties through it, for example WebDiagramPalette2Tag.tag.Id.
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPalette2Tag as WebDiagramPalette2Tag");
		// The organization filter always comes first. Take a default organization id of 1,
		// condition "WebDiagramPalette2Tag.tag.Id = 5" and orderBy "WebDiagramPalette2Tag.Id". The
		// query becomes From com.vp.vpserver.server.model.WebDiagramPalette2Tag as
		// WebDiagramPalette2Tag Where WebDiagramPalette2Tag.orgId = 1 And
		// WebDiagramPalette2Tag.tag.Id = 5 Order By WebDiagramPalette2Tag.Id.
		sb.append(" Where ").append("WebDiagramPalette2Tag.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		// A null condition or orderBy simply drops that clause. Both strings are appended
		// verbatim, so they must already be valid HQL.
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static List queryWebDiagramPalette2Tag(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPalette2Tag as WebDiagramPalette2Tag");
		sb.append(" Where ").append("WebDiagramPalette2Tag.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The name given here must match the alias declared in the From clause for the lock to
			// apply to the selected rows.
			query.setLockMode("WebDiagramPalette2Tag", lockMode);
			return query.list();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette2Tag[] listWebDiagramPalette2TagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryWebDiagramPalette2Tag(session, condition, orderBy);
			// Copies the results into a typed array sized to the list, so an empty result gives a
			// zero-length array rather than null.
			return (WebDiagramPalette2Tag[]) list.toArray(new WebDiagramPalette2Tag[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette2Tag[] listWebDiagramPalette2TagByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			List list = queryWebDiagramPalette2Tag(session, condition, orderBy, lockMode);
			return (WebDiagramPalette2Tag[]) list.toArray(new WebDiagramPalette2Tag[list.size()]);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette2Tag loadWebDiagramPalette2TagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPalette2TagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette2Tag loadWebDiagramPalette2TagByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadWebDiagramPalette2TagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static WebDiagramPalette2Tag loadWebDiagramPalette2TagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Runs the full list query and keeps only the first element, so orderBy decides which row
		// is returned when several match. An empty result gives null.
		WebDiagramPalette2Tag[] webDiagramPalette2Tags = listWebDiagramPalette2TagByQuery(session, condition, orderBy);
		if (webDiagramPalette2Tags != null && webDiagramPalette2Tags.length > 0)
			return webDiagramPalette2Tags[0];
		else
			return null;
	}
	
	public static WebDiagramPalette2Tag loadWebDiagramPalette2TagByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		// Lock-mode counterpart. The lock is requested on every matching row, even though only the
		// first one is returned.
		WebDiagramPalette2Tag[] webDiagramPalette2Tags = listWebDiagramPalette2TagByQuery(session, condition, orderBy, lockMode);
		if (webDiagramPalette2Tags != null && webDiagramPalette2Tags.length > 0)
			return webDiagramPalette2Tags[0];
		else
			return null;
	}
	
	public static java.util.Iterator iterateWebDiagramPalette2TagByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramPalette2TagByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static java.util.Iterator iterateWebDiagramPalette2TagByQuery(String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateWebDiagramPalette2TagByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Builds the same HQL as queryWebDiagramPalette2Tag but returns Query.iterate. Hibernate loads
	 * those entities lazily, so the iterator must be consumed while the session is still open.
	 */
	public static java.util.Iterator iterateWebDiagramPalette2TagByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPalette2Tag as WebDiagramPalette2Tag");
		sb.append(" Where ").append("WebDiagramPalette2Tag.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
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
	
	public static java.util.Iterator iterateWebDiagramPalette2TagByQuery(PersistentSession session, String condition, String orderBy, org.hibernate.LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.WebDiagramPalette2Tag as WebDiagramPalette2Tag");
		sb.append(" Where ").append("WebDiagramPalette2Tag.orgId = ").append(app.org.InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And ").append(condition);
		if (orderBy != null)
			sb.append(" Order By ").append(orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("WebDiagramPalette2Tag", lockMode);
			return query.iterate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Only creates the object in memory; nothing is written to the database until save is called.
	 */
	public static WebDiagramPalette2Tag createWebDiagramPalette2Tag() {
		return new com.vp.vpserver.server.model.WebDiagramPalette2Tag();
	}
	
	/**
	 * Returns true on success and throws otherwise, so this method never returns false.
	 */
	public static boolean save(WebDiagramPalette2Tag webDiagramPalette2Tag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(webDiagramPalette2Tag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	public static boolean delete(WebDiagramPalette2Tag webDiagramPalette2Tag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(webDiagramPalette2Tag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Removes the row from the paletteTags collections of both its tag and its palette before
	 * deleting it, so objects still held in memory no longer refer to the deleted row. A null tag
	 * or palette is skipped.
	 */
	public static boolean deleteAndDissociate(WebDiagramPalette2Tag webDiagramPalette2Tag) throws PersistentException {
		try {
			if (webDiagramPalette2Tag.getTag() != null) {
				webDiagramPalette2Tag.getTag().paletteTags.remove(webDiagramPalette2Tag);
			}
			
			if (webDiagramPalette2Tag.getPalette() != null) {
				webDiagramPalette2Tag.getPalette().paletteTags.remove(webDiagramPalette2Tag);
			}
			
			return delete(webDiagramPalette2Tag);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Unlinks the row the same way as the overload above, but deletes it through the given session
	 * instead of the manager. If that delete fails, the method returns false without printing
	 * anything. Failures during the unlinking still throw PersistentException.
	 */
	public static boolean deleteAndDissociate(WebDiagramPalette2Tag webDiagramPalette2Tag, PersistentSession s) throws PersistentException {
		try {
			if (webDiagramPalette2Tag.getTag() != null)
				webDiagramPalette2Tag.getTag().paletteTags.remove(webDiagramPalette2Tag);
			if (webDiagramPalette2Tag.getPalette() != null)
				webDiagramPalette2Tag.getPalette().paletteTags.remove(webDiagramPalette2Tag);
			try {
				s.delete(webDiagramPalette2Tag);
				return true;
			}
			catch (Exception e) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Re-reads the entity's state from the database into the current session's instance,
	 * overwriting any unsaved in-memory changes.
	 */
	public static boolean refresh(WebDiagramPalette2Tag webDiagramPalette2Tag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().refresh(webDiagramPalette2Tag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Detaches the entity from the current session, so later changes to it are no longer tracked
	 * by that session.
	 */
	public static boolean evict(WebDiagramPalette2Tag webDiagramPalette2Tag) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(webDiagramPalette2Tag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first element of the criteria's list result, or null when the array is null or
	 * empty. Which row comes first depends on the ordering the criteria defines.
	 */
	public static WebDiagramPalette2Tag loadWebDiagramPalette2TagByCriteria(WebDiagramPalette2TagCriteria webDiagramPalette2TagCriteria) {
		WebDiagramPalette2Tag[] webDiagramPalette2Tags = listWebDiagramPalette2TagByCriteria(webDiagramPalette2TagCriteria);
		if(webDiagramPalette2Tags == null || webDiagramPalette2Tags.length == 0) {
			return null;
		}
		return webDiagramPalette2Tags[0];
	}
	
	public static WebDiagramPalette2Tag[] listWebDiagramPalette2TagByCriteria(WebDiagramPalette2TagCriteria webDiagramPalette2TagCriteria) {
		return webDiagramPalette2TagCriteria.listWebDiagramPalette2Tag();
	}
}
