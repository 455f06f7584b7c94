/*
 * Looks up, queries, saves and deletes TaggedWebObject rows through the ORM layer, and confines
 * every ID lookup and HQL query to the instance's default organization. Each overload without a
 * session argument gets the current session from VPServerDesignPersistentManager and hands off to
 * the matching session overload, so the filtering and query text live in one place. ID lookups
 * fetch the row, then return null instead of it when its orgId differs from
 * InstanceConfig.getDefaultOrganizationId(). HQL queries put the same orgId test into their Where
 * clause. Failures are printed and rethrown as PersistentException, and the single-result helpers
 * take the first element of the list helpers' results.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TaggedWebObjectDAO {

	/**
	 * The catch also covers the inner call, so a PersistentException raised by the session
	 * overload reaches the caller wrapped inside a second PersistentException.
	 */
	public static TaggedWebObject loadTaggedWebObjectByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTaggedWebObjectByORMID(session, Id);
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TaggedWebObject getTaggedWebObjectByORMID(int Id) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTaggedWebObjectByORMID(session, Id);
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TaggedWebObject loadTaggedWebObjectByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTaggedWebObjectByORMID(session, Id, lockMode);
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TaggedWebObject getTaggedWebObjectByORMID(int Id, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return getTaggedWebObjectByORMID(session, Id, lockMode);
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses session.load, whereas the getTaggedWebObjectByORMID overloads use session.get; both
	 * apply the same organization check to whatever the session returns.
	 */
	public static TaggedWebObject loadTaggedWebObjectByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TaggedWebObject taggedWebObject= (TaggedWebObject) session.load(com.vp.vpserver.server.model.TaggedWebObject.class, Integer.valueOf(Id));
             if (taggedWebObject != null)
             {
                // An object from another organization is reported as if it were absent: with a
                // default organization id of 1, a row whose orgId is 2 makes this method return
                // null.
                if (taggedWebObject.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
                {
                   taggedWebObject = null;
                }
                }
		    return taggedWebObject;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TaggedWebObject getTaggedWebObjectByORMID(PersistentSession session, int Id) throws PersistentException {
		try {
			TaggedWebObject taggedWebObject= (TaggedWebObject) session.get(com.vp.vpserver.server.model.TaggedWebObject.class, Integer.valueOf(Id));
             // Callers must read a null result as either "no such id" or "belongs to another
             // organization"; the two cases cannot be told apart here.
             if (taggedWebObject != null)
             {
                if (taggedWebObject.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
                {
                   taggedWebObject = null;
                }
                }
		    return taggedWebObject;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TaggedWebObject loadTaggedWebObjectByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			// The lock mode goes straight to session.load with the id, and the returned object
			// still passes through the organization check below.
			TaggedWebObject taggedWebObject= (TaggedWebObject) session.load(com.vp.vpserver.server.model.TaggedWebObject.class, Integer.valueOf(Id), lockMode);
             if (taggedWebObject != null)
             {
                if (taggedWebObject.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
                {
                   taggedWebObject = null;
                }
                }
		    return taggedWebObject;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TaggedWebObject getTaggedWebObjectByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
		try {
			TaggedWebObject taggedWebObject= (TaggedWebObject) session.get(com.vp.vpserver.server.model.TaggedWebObject.class, Integer.valueOf(Id), lockMode);
             if (taggedWebObject != null)
             {
                if (taggedWebObject.getOrgId()!=InstanceConfig.getDefaultOrganizationId())
                {
                   taggedWebObject = null;
                }
                }
		    return taggedWebObject;
		} catch (Exception e) {
			e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTaggedWebObject(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTaggedWebObject(session, condition, orderBy);
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTaggedWebObject(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return queryTaggedWebObject(session, condition, orderBy, lockMode);
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TaggedWebObject[] listTaggedWebObjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTaggedWebObjectByQuery(session, condition, orderBy);
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TaggedWebObject[] listTaggedWebObjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return listTaggedWebObjectByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Builds HQL of the form "From ... as TaggedWebObject Where TaggedWebObject.orgId = <default
	 * id> [And condition] [Order By orderBy]". The condition and orderBy are inserted verbatim, so
	 * they must be HQL fragments that refer to the alias TaggedWebObject.
	 */
	public static List queryTaggedWebObject(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TaggedWebObject as TaggedWebObject");
       // The organization test is always written first, so a null condition still yields
       // organization-filtered rows. Example: default id 1, condition "TaggedWebObject.tag.Id = 5"
       // and orderBy "TaggedWebObject.Id" give "... Where TaggedWebObject.orgId = 1 And
       // TaggedWebObject.tag.Id = 5 Order By TaggedWebObject.Id".
       sb.append(" Where TaggedWebObject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.list();
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static List queryTaggedWebObject(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TaggedWebObject as TaggedWebObject");
       sb.append(" Where TaggedWebObject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			// The alias passed here must match the "as TaggedWebObject" alias in the query text
			// above, so that the lock applies to the queried entity.
			query.setLockMode("TaggedWebObject", lockMode);
			return query.list();
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TaggedWebObject[] listTaggedWebObjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		try {
			List list = queryTaggedWebObject(session, condition, orderBy);
			// Copies the raw list into a typed array of the same size, so an empty result gives a
			// zero-length array rather than null.
			return (TaggedWebObject[]) list.toArray(new TaggedWebObject[list.size()]);
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TaggedWebObject[] listTaggedWebObjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			List list = queryTaggedWebObject(session, condition, orderBy, lockMode);
			return (TaggedWebObject[]) list.toArray(new TaggedWebObject[list.size()]);
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TaggedWebObject loadTaggedWebObjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTaggedWebObjectByQuery(session, condition, orderBy);
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TaggedWebObject loadTaggedWebObjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return loadTaggedWebObjectByQuery(session, condition, orderBy, lockMode);
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static TaggedWebObject loadTaggedWebObjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		// Returns the first element of the ordered result, so orderBy decides which row is
		// returned when several match, and null when none do. Every matching row is still loaded
		// to build the array.
		TaggedWebObject[] taggedWebObjects = listTaggedWebObjectByQuery(session, condition, orderBy);
		if (taggedWebObjects != null && taggedWebObjects.length > 0)
			return taggedWebObjects[0];
		else
			return null;
	}

	public static TaggedWebObject loadTaggedWebObjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		TaggedWebObject[] taggedWebObjects = listTaggedWebObjectByQuery(session, condition, orderBy, lockMode);
		if (taggedWebObjects != null && taggedWebObjects.length > 0)
			return taggedWebObjects[0];
		else
			return null;
	}

	public static Iterator iterateTaggedWebObjectByQuery(String condition, String orderBy) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTaggedWebObjectByQuery(session, condition, orderBy);
		}
		catch (Exception e) {
         e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateTaggedWebObjectByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
		try {
			PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
			return iterateTaggedWebObjectByQuery(session, condition, orderBy, lockMode);
		}
		catch (Exception e) {
         e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Uses the same query text as queryTaggedWebObject but runs it through Query.iterate, which
	 * initializes entities on demand, so the session must stay open while the iterator is used.
	 */
	public static Iterator iterateTaggedWebObjectByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TaggedWebObject as TaggedWebObject");
       sb.append(" Where TaggedWebObject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			return query.iterate();
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static Iterator iterateTaggedWebObjectByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
		StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TaggedWebObject as TaggedWebObject");
       sb.append(" Where TaggedWebObject.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
		if (condition != null)
			sb.append(" And " + condition);
		if (orderBy != null)
			sb.append(" Order By " + orderBy);
		try {
			Query query = session.createQuery(sb.toString());
			query.setLockMode("TaggedWebObject", lockMode);
			return query.iterate();
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	/**
	 * Returns a new, unsaved instance; it reaches the database only after save.
	 */
	public static TaggedWebObject createTaggedWebObject() {
		return new com.vp.vpserver.server.model.TaggedWebObject();
	}

	/**
	 * Returns true on success; any failure arrives as PersistentException, never as false.
	 */
	public static boolean save(TaggedWebObject taggedWebObject) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().saveObject(taggedWebObject);
			return true;
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean delete(TaggedWebObject taggedWebObject) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().deleteObject(taggedWebObject);
			return true;
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

    /**
     * TaggedWebDiagram and TaggedWebMap instances are handed to their own DAOs, which carry out
     * the whole deletion. Every other object is first removed from its tag's objects collection,
     * so the tag no longer holds it, and then deleted through delete. A null argument fails at
     * getTag and surfaces as PersistentException.
     */
    public static boolean deleteAndDissociate(TaggedWebObject taggedWebObject) throws PersistentException {
       if (taggedWebObject instanceof  TaggedWebDiagram)
       {
           return TaggedWebDiagramDAO.deleteAndDissociate((TaggedWebDiagram)taggedWebObject);
       }
       else if (taggedWebObject instanceof TaggedWebMap)
       {
           return TaggedWebMapDAO.deleteAndDissociate((TaggedWebMap)taggedWebObject);
       }

		try {
        if (taggedWebObject.getTag()!=null)
        {
           taggedWebObject.getTag().objects.remove(taggedWebObject);
        }
			return TaggedWebObjectDAO.delete(taggedWebObject);
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

    /**
     * Follows the same dispatch and dissociation as the overload above, but deletes through the
     * given session instead of the manager.
     */
    public static boolean deleteAndDissociate(TaggedWebObject taggedWebObject,PersistentSession session) throws PersistentException {
        if (taggedWebObject instanceof  TaggedWebDiagram)
       {
           return TaggedWebDiagramDAO.deleteAndDissociate((TaggedWebDiagram)taggedWebObject,session);
       }
       else if (taggedWebObject instanceof TaggedWebMap)
       {
           return TaggedWebMapDAO.deleteAndDissociate((TaggedWebMap)taggedWebObject,session);
       }

		try {
        if (taggedWebObject.getTag()!=null)
        {
           taggedWebObject.getTag().objects.remove(taggedWebObject);
        }
          // A failure inside session.delete is caught here and reported as false, so unlike the
          // other overload this one can return false without throwing.
          try
        {
           session.delete(taggedWebObject);
           return true;
        }
        catch (Exception e){}

			return false;
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean refresh(TaggedWebObject taggedWebObject) throws PersistentException {
		try {
			// Re-reads the object through the manager's current session rather than through any
			// session the caller may hold.
			VPServerDesignPersistentManager.instance().getSession().refresh(taggedWebObject);
			return true;
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}

	public static boolean evict(TaggedWebObject taggedWebObject) throws PersistentException {
		try {
			VPServerDesignPersistentManager.instance().getSession().evict(taggedWebObject);
			return true;
		} catch (Exception e) {
      e.printStackTrace();
			throw new PersistentException(e);
		}
	}
	
	/**
	 * Returns the first entry of the criteria's result, or null when that result is null or empty.
	 * This path adds no organization test of its own; the rows depend only on the restrictions the
	 * criteria object carries.
	 */
	public static TaggedWebObject loadTaggedWebObjectByCriteria(TaggedWebObjectCriteria taggedWebObjectCriteria)  {
		TaggedWebObject[] taggedWebObjects = listTaggedWebObjectByCriteria(taggedWebObjectCriteria);
		if(taggedWebObjects == null || taggedWebObjects.length == 0) {
			return null;
		}
		return taggedWebObjects[0];
	}
	
	public static TaggedWebObject[] listTaggedWebObjectByCriteria(TaggedWebObjectCriteria taggedWebObjectCriteria) {
		return taggedWebObjectCriteria.listTaggedWebObject();
	}
	
}
