/*
 * Static data-access helpers for TWProjectWatcher, built on the ORM library's PersistentSession
 * and Hibernate queries. Each variant without a session fetches one from the shared
 * VPServerDesignPersistentManager instance and delegates to its session-taking twin, so the
 * filtering lives in the session forms. Every lookup and query is limited to the default
 * organization id. Id lookups return null for a watcher of another organization, and HQL queries
 * prepend an orgId clause to the caller's condition. Most failures are printed and rethrown
 * wrapped in PersistentException; the session-based deleteAndDissociate instead reports a failed
 * delete as false.
 */
package com.vp.vpserver.server.model;

import java.util.Iterator;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentManager;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TWProjectWatcherDAO {
    public static TWProjectWatcher loadTWProjectWatcherByORMID(int Id) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            // The session comes from the shared manager, so the result is attached to that session
            // rather than to one of the caller's.
            return loadTWProjectWatcherByORMID(session, Id);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    /**
     * Same delegation as loadTWProjectWatcherByORMID, ending in session.get instead of
     * session.load.
     */
    public static TWProjectWatcher getTWProjectWatcherByORMID(int Id) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return getTWProjectWatcherByORMID(session, Id);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher loadTWProjectWatcherByORMID(int Id, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return loadTWProjectWatcherByORMID(session, Id, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher getTWProjectWatcherByORMID(int Id, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return getTWProjectWatcherByORMID(session, Id, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher loadTWProjectWatcherByORMID(PersistentSession session, int Id) throws PersistentException {
        try {
            TWProjectWatcher result = (TWProjectWatcher) session.load(TWProjectWatcher.class, Integer.valueOf(Id));
            // A found watcher whose orgId differs from the configured default is reported as null,
            // the same as a missing one; for example, with default 1, a watcher stored with orgId
            // 2 yields null.
            if (result == null || result.getOrgId() == InstanceConfig.getDefaultOrganizationId())
                return result;
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher getTWProjectWatcherByORMID(PersistentSession session, int Id) throws PersistentException {
        try {
            // Same organization check as the load variant; a null result passes through unchanged.
            TWProjectWatcher result = (TWProjectWatcher) session.get(TWProjectWatcher.class, Integer.valueOf(Id));
            if (result == null || result.getOrgId() == InstanceConfig.getDefaultOrganizationId())
                return result;
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher loadTWProjectWatcherByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
        try {
            // lockMode is handed to the session together with the id, so the row is read under the
            // caller's lock before the organization check.
            TWProjectWatcher result = (TWProjectWatcher) session.load(TWProjectWatcher.class, Integer.valueOf(Id), lockMode);
            if (result == null || result.getOrgId() == InstanceConfig.getDefaultOrganizationId())
                return result;
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher getTWProjectWatcherByORMID(PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
        try {
            TWProjectWatcher result = (TWProjectWatcher) session.get(TWProjectWatcher.class, Integer.valueOf(Id), lockMode);
            if (result == null || result.getOrgId() == InstanceConfig.getDefaultOrganizationId())
                return result;
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    /**
     * Session-free wrapper; the shared manager's session runs the query built by the
     * session-taking form.
     */
    public static List queryTWProjectWatcher(String condition, String orderBy) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return queryTWProjectWatcher(session, condition, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static List queryTWProjectWatcher(String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return queryTWProjectWatcher(session, condition, orderBy, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    /**
     * Returns an array instead of the raw List, through the session-taking
     * listTWProjectWatcherByQuery.
     */
    public static TWProjectWatcher[] listTWProjectWatcherByQuery(String condition, String orderBy) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return listTWProjectWatcherByQuery(session, condition, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher[] listTWProjectWatcherByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return listTWProjectWatcherByQuery(session, condition, orderBy, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static List queryTWProjectWatcher(PersistentSession session, String condition, String orderBy) throws PersistentException {
        // Builds an HQL string whose alias TWProjectWatcher lets caller conditions name properties
        // as TWProjectWatcher.interest and the like. For example, with default organization 1,
        // condition TWProjectWatcher.interest = 1 and orderBy TWProjectWatcher.Id, the query reads
        // From com.vp.vpserver.server.model.TWProjectWatcher as TWProjectWatcher Where
        // TWProjectWatcher.orgId = 1 And TWProjectWatcher.interest = 1 Order By
        // TWProjectWatcher.Id.
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProjectWatcher as TWProjectWatcher");
        sb.append(" Where TWProjectWatcher.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
        // A null condition leaves only the organization filter, and a null orderBy leaves the row
        // order unspecified.
        if (condition != null)
            sb.append(" And ").append(condition);
        if (orderBy != null)
            sb.append(" Order By ").append(orderBy);
        try {
            Query query = session.createQuery(sb.toString());
            // list runs the query at once and returns all matching watchers.
            return query.list();
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static List queryTWProjectWatcher(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        // Builds the same organization-filtered HQL as the unlocked queryTWProjectWatcher.
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProjectWatcher as TWProjectWatcher");
        sb.append(" Where TWProjectWatcher.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
        if (condition != null)
            sb.append(" And ").append(condition);
        if (orderBy != null)
            sb.append(" Order By ").append(orderBy);
        try {
            Query query = session.createQuery(sb.toString());
            // The lock is set on the alias TWProjectWatcher from the From clause above, so the
            // alias and this name must stay identical.
            query.setLockMode("TWProjectWatcher", lockMode);
            return query.list();
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher[] listTWProjectWatcherByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
        try {
            List list = queryTWProjectWatcher(session, condition, orderBy);
            // A query with no matches yields a zero-length array, not null.
            return (TWProjectWatcher[]) list.toArray(new TWProjectWatcher[list.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher[] listTWProjectWatcherByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            // Delegates to the locked query, so every row in the array was read under lockMode.
            List list = queryTWProjectWatcher(session, condition, orderBy, lockMode);
            return (TWProjectWatcher[]) list.toArray(new TWProjectWatcher[list.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher loadTWProjectWatcherByQuery(String condition, String orderBy) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return loadTWProjectWatcherByQuery(session, condition, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher loadTWProjectWatcherByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return loadTWProjectWatcherByQuery(session, condition, orderBy, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher loadTWProjectWatcherByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
        // Fetches the full matching list and keeps only the first element, so orderBy decides
        // which watcher is returned; no match gives null.
        TWProjectWatcher[] twProjectWatchers = listTWProjectWatcherByQuery(session, condition, orderBy);
        if (twProjectWatchers != null && twProjectWatchers.length > 0)
            return twProjectWatchers[0];
        else
            return null;
    }
    
    public static TWProjectWatcher loadTWProjectWatcherByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        // Same as the unlocked form, with the listed rows read under lockMode.
        TWProjectWatcher[] twProjectWatchers = listTWProjectWatcherByQuery(session, condition, orderBy, lockMode);
        if (twProjectWatchers != null && twProjectWatchers.length > 0)
            return twProjectWatchers[0];
        else
            return null;
    }
    
    /**
     * Session-free form of the iterator query; the iterator stays tied to the shared manager's
     * session.
     */
    public static Iterator iterateTWProjectWatcherByQuery(String condition, String orderBy) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return iterateTWProjectWatcherByQuery(session, condition, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static Iterator iterateTWProjectWatcherByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return iterateTWProjectWatcherByQuery(session, condition, orderBy, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static Iterator iterateTWProjectWatcherByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
        // Same HQL construction as queryTWProjectWatcher, so conditions and orderBy use the
        // TWProjectWatcher alias the same way.
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProjectWatcher as TWProjectWatcher");
        sb.append(" Where TWProjectWatcher.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
        if (condition != null)
            sb.append(" And ").append(condition);
        if (orderBy != null)
            sb.append(" Order By ").append(orderBy);
        try {
            Query query = session.createQuery(sb.toString());
            // iterate returns a Hibernate iterator that loads entities as it advances, so the
            // session must stay open while the caller walks it.
            return query.iterate();
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static Iterator iterateTWProjectWatcherByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.TWProjectWatcher as TWProjectWatcher");
        sb.append(" Where TWProjectWatcher.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
        if (condition != null)
            sb.append(" And ").append(condition);
        if (orderBy != null)
            sb.append(" Order By ").append(orderBy);
        try {
            Query query = session.createQuery(sb.toString());
            // Locks the same alias as the list-based locked query.
            query.setLockMode("TWProjectWatcher", lockMode);
            return query.iterate();
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher createTWProjectWatcher() {
        // Only constructs the object in memory; it takes the default organization id from the
        // constructor and is not persisted until save.
        return new TWProjectWatcher();
    }
    
    public static boolean save(TWProjectWatcher twProjectWatcher) throws PersistentException {
        try {
            PersistentManager sm = VPServerDesignPersistentManager.instance();
            // Returns true or throws; it never returns false, since every failure is rethrown as
            // PersistentException.
            sm.saveObject(twProjectWatcher);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static boolean delete(TWProjectWatcher twProjectWatcher) throws PersistentException {
        try {
            PersistentManager sm = VPServerDesignPersistentManager.instance();
            // Like save, this returns true or throws. The collections of the watcher's user group,
            // user and project are left untouched; deleteAndDissociate is the variant that clears
            // them.
            sm.deleteObject(twProjectWatcher);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static boolean deleteAndDissociate(TWProjectWatcher twProjectWatcher) throws PersistentException {
        try {
            // Each owner's collection drops the watcher before the delete, so the in-memory sets
            // of the user group, user and project stop listing a deleted row; a null owner is
            // skipped.
            if (twProjectWatcher.getUserGroup() != null) {
                twProjectWatcher.getUserGroup().watchProjects.remove(twProjectWatcher);
            }
            
            if (twProjectWatcher.getUser() != null) {
                twProjectWatcher.getUser().watchProjects.remove(twProjectWatcher);
            }
            
            if (twProjectWatcher.getProject() != null) {
                twProjectWatcher.getProject().projectWatchers.remove(twProjectWatcher);
            }
            
            // Deletes through the shared manager via delete, not through a caller's session.
            return delete(twProjectWatcher);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static boolean deleteAndDissociate(TWProjectWatcher twProjectWatcher, PersistentSession session) throws PersistentException {
        try {
            if (twProjectWatcher.getUserGroup() != null) {
                // Same dissociation order as the session-free deleteAndDissociate.
                twProjectWatcher.getUserGroup().watchProjects.remove(twProjectWatcher);
            }
            
            if (twProjectWatcher.getUser() != null) {
                twProjectWatcher.getUser().watchProjects.remove(twProjectWatcher);
            }
            
            if (twProjectWatcher.getProject() != null) {
                twProjectWatcher.getProject().projectWatchers.remove(twProjectWatcher);
            }
            
            // The inner try separates delete failures, reported as false, from failures while
            // dissociating, which the outer catch wraps and rethrows.
            try {
                // Deletes in the caller's session rather than the shared manager's.
                session.delete(twProjectWatcher);
                return true;
            } catch (Exception e) {
                // The exception is discarded without printing; callers see only false.
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static boolean refresh(TWProjectWatcher twProjectWatcher) throws PersistentException {
        try {
            PersistentManager sm = VPServerDesignPersistentManager.instance();
            // refresh reloads the watcher's state from the database into the shared manager's
            // session, discarding unsaved in-memory changes.
            sm.getSession().refresh(twProjectWatcher);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static boolean evict(TWProjectWatcher twProjectWatcher) throws PersistentException {
        try {
            PersistentManager sm = VPServerDesignPersistentManager.instance();
            // evict detaches the watcher from the shared session, so later changes to it are not
            // flushed by that session.
            sm.getSession().evict(twProjectWatcher);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }
    
    public static TWProjectWatcher loadTWProjectWatcherByCriteria(TWProjectWatcherCriteria twProjectWatcherCriteria) {
        // Lists all matches and returns the first; the order is whatever the criteria specifies,
        // and no match gives null.
        TWProjectWatcher[] twProjectWatchers = listTWProjectWatcherByCriteria(twProjectWatcherCriteria);
        if (twProjectWatchers == null || twProjectWatchers.length == 0) {
            return null;
        }
        return twProjectWatchers[0];
    }
    
    public static TWProjectWatcher[] listTWProjectWatcherByCriteria(TWProjectWatcherCriteria twProjectWatcherCriteria) {
        // Unlike the query methods, this does no PersistentException wrapping; the organization
        // filter comes from the criteria's constructor.
        return twProjectWatcherCriteria.listTWProjectWatcher();
    }
}
