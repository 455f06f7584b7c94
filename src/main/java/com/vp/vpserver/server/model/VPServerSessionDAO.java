/*
 * Static data-access helpers for VPServerSession rows, each confined to the instance's default
 * organization. The HQL lookups add an orgId clause, and the by-ID lookups drop any found row
 * whose orgId differs. Most methods come in pairs: one takes an explicit PersistentSession, and
 * the other fetches the current session from VPServerDesignPersistentManager and delegates to it.
 * The load* variants call the matching list* method and keep only its first element, returning
 * null when nothing matches. Errors are printed and rethrown wrapped in PersistentException, and
 * save, delete, refresh and evict return true or throw, never false.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

/**
 * Holds no state and every member is static, so callers share only the persistence manager's
 * session.
 */
public class VPServerSessionDAO {
    /**
     * A PersistentException thrown by the inner overload is caught here as well and wrapped once
     * more, so the cause chain can be two levels deep.
     */
    public static VPServerSession[] listBySessionId(String SessionId, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.listBySessionId(session, SessionId, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * A null lock mode means the inner query leaves locking unset.
     */
    public static VPServerSession[] listBySessionId(String SessionId) throws PersistentException {
        return VPServerSessionDAO.listBySessionId(SessionId, null);
    }

    /**
     * The session id is bound as a named parameter, while the organization id is joined into the
     * HQL text as a literal: for session id "abc" and default org 3, the query runs as ...
     * SessionId = :SessionId and VPServerSession.orgId = 3 with :SessionId set to "abc".
     */
    public static VPServerSession[] listBySessionId(PersistentSession session, String SessionId, LockMode lockMode) throws PersistentException {
        try {
            Query qry = session.createQuery("From com.vp.vpserver.server.model.VPServerSession As VPServerSession Where VPServerSession.SessionId = :SessionId and VPServerSession.orgId = " + InstanceConfig.getDefaultOrganizationId());
            qry.setParameter("SessionId", SessionId);
            // The lock mode is applied only when given, and the alias "VPServerSession" must match
            // the alias declared in the HQL string.
            if (lockMode != null) {
                qry.setLockMode("VPServerSession", lockMode);
            }
            List vPServerSession = qry.list();
            // Sizing the target array to the list's length lets toArray fill it in place, so an
            // empty result gives a zero-length array, not null.
            return (VPServerSession[]) vPServerSession.toArray(new VPServerSession[vPServerSession.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession[] listBySessionId(PersistentSession session, String SessionId) throws PersistentException {
        return VPServerSessionDAO.listBySessionId(session, SessionId, null);
    }

    public static VPServerSession loadBySessionId(String SessionId, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.loadBySessionId(session, SessionId, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession loadBySessionId(String SessionId) throws PersistentException {
        return VPServerSessionDAO.loadBySessionId(SessionId, null);
    }

    /**
     * The query adds no Order By, so this returns the first match in whatever order the query
     * yields, or null when no row has this session id in the default organization.
     */
    public static VPServerSession loadBySessionId(PersistentSession session, String SessionId, LockMode lockMode) throws PersistentException {
        VPServerSession[] vPServerSession = VPServerSessionDAO.listBySessionId(session, SessionId, lockMode);
        if (vPServerSession != null && vPServerSession.length > 0) {
            return vPServerSession[0];
        } else {
            return null;
        }
    }

    public static VPServerSession loadBySessionId(PersistentSession session, String SessionId) throws PersistentException {
        return VPServerSessionDAO.loadBySessionId(session, SessionId, null);
    }

    /**
     * Same shape as the session-id lookups, keyed on the integer user id.
     */
    public static VPServerSession[] listByUserId(int UserId, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.listByUserId(session, UserId, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession[] listByUserId(int UserId) throws PersistentException {
        return VPServerSessionDAO.listByUserId(UserId, null);
    }

    public static VPServerSession[] listByUserId(PersistentSession session, int UserId, LockMode lockMode) throws PersistentException {
        try {
            Query qry = session.createQuery("From com.vp.vpserver.server.model.VPServerSession As VPServerSession Where VPServerSession.UserId = :UserId and VPServerSession.orgId = " + InstanceConfig.getDefaultOrganizationId());
            // The int is boxed because setParameter takes an Object.
            qry.setParameter("UserId", new Integer(UserId));
            if (lockMode != null) {
                qry.setLockMode("VPServerSession", lockMode);
            }
            List vPServerSession = qry.list();
            return (VPServerSession[]) vPServerSession.toArray(new VPServerSession[vPServerSession.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession[] listByUserId(PersistentSession session, int UserId) throws PersistentException {
        return VPServerSessionDAO.listByUserId(session, UserId, null);
    }

    public static VPServerSession loadByUserId(int UserId, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.loadByUserId(session, UserId, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession loadByUserId(int UserId) throws PersistentException {
        return VPServerSessionDAO.loadByUserId(UserId, null);
    }

    /**
     * A user may own several sessions, so only the first returned row is kept, and the query does
     * not fix which row that is.
     */
    public static VPServerSession loadByUserId(PersistentSession session, int UserId, LockMode lockMode) throws PersistentException {
        VPServerSession[] vPServerSession = VPServerSessionDAO.listByUserId(session, UserId, lockMode);
        if (vPServerSession != null && vPServerSession.length > 0) {
            return vPServerSession[0];
        } else {
            return null;
        }
    }

    public static VPServerSession loadByUserId(PersistentSession session, int UserId) throws PersistentException {
        return VPServerSessionDAO.loadByUserId(session, UserId, null);
    }

    /**
     * Primary-key lookup through session.load, while the getVPServerSessionByORMID twins use
     * session.get.
     */
    public static VPServerSession loadVPServerSessionByORMID(int orm_ID) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.loadVPServerSessionByORMID(session, orm_ID);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession getVPServerSessionByORMID(int orm_ID) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.getVPServerSessionByORMID(session, orm_ID);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession loadVPServerSessionByORMID(int orm_ID, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.loadVPServerSessionByORMID(session, orm_ID, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession getVPServerSessionByORMID(int orm_ID, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.getVPServerSessionByORMID(session, orm_ID, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * The organization check runs after the fetch, so a row found under another organization comes
     * back as null, just like a missing one, and callers cannot tell the two apart; a null from
     * the session passes straight through.
     */
    public static VPServerSession loadVPServerSessionByORMID(PersistentSession session, int orm_ID) throws PersistentException {
        try {
            VPServerSession vPServerSession = (VPServerSession) session.load(com.vp.vpserver.server.model.VPServerSession.class, Integer.valueOf(orm_ID));
            if (vPServerSession == null
                    || vPServerSession.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
                return vPServerSession;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * Same organization filter as the load variant, but the row is fetched with session.get.
     */
    public static VPServerSession getVPServerSessionByORMID(PersistentSession session, int orm_ID) throws PersistentException {
        try {
            VPServerSession vPServerSession = (VPServerSession) session.get(com.vp.vpserver.server.model.VPServerSession.class, Integer.valueOf(orm_ID));
            if (vPServerSession == null
                    || vPServerSession.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
                return vPServerSession;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * The lock mode goes straight to the session call, and the organization filter is applied
     * afterwards as in the overloads without a lock mode.
     */
    public static VPServerSession loadVPServerSessionByORMID(PersistentSession session, int orm_ID, LockMode lockMode) throws PersistentException {
        try {
            VPServerSession vPServerSession = (VPServerSession) session.load(com.vp.vpserver.server.model.VPServerSession.class, Integer.valueOf(orm_ID), lockMode);
            if (vPServerSession == null
                    || vPServerSession.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
                return vPServerSession;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession getVPServerSessionByORMID(PersistentSession session, int orm_ID, LockMode lockMode) throws PersistentException {
        try {
            VPServerSession vPServerSession = (VPServerSession) session.get(com.vp.vpserver.server.model.VPServerSession.class, Integer.valueOf(orm_ID), lockMode);
            if (vPServerSession == null
                    || vPServerSession.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
                return vPServerSession;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * Returns the raw List from the query rather than an array; the session overload shows how the
     * HQL is assembled.
     */
    public static List queryVPServerSession(String condition, String orderBy) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.queryVPServerSession(session, condition, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static List queryVPServerSession(String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.queryVPServerSession(session, condition, orderBy, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession[] listVPServerSessionByQuery(String condition, String orderBy) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.listVPServerSessionByQuery(session, condition, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession[] listVPServerSessionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.listVPServerSessionByQuery(session, condition, orderBy, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * Builds the HQL by appending the organization clause first, then the caller's condition
     * joined by And, then Order By. For condition "VPServerSession.UserId = 5", orderBy
     * "VPServerSession.LoginTime" and default org 3, the text becomes From ... as VPServerSession
     * Where VPServerSession.orgId = 3 And VPServerSession.UserId = 5 Order By
     * VPServerSession.LoginTime. Condition and orderBy are inserted verbatim, so they must be HQL
     * fragments that refer to the alias VPServerSession.
     */
    public static List queryVPServerSession(PersistentSession session, String condition, String orderBy) throws PersistentException {
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPServerSession as VPServerSession");
        sb.append(" Where VPServerSession.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
        // A null condition leaves only the organization filter, which matches every session of
        // that organization.
        if (condition != null) {
            sb.append(" And ").append(condition);
        }
        // A null orderBy leaves the row order up to the database.
        if (orderBy != null) {
            sb.append(" Order By ").append(orderBy);
        }
        try {
            Query query = session.createQuery(sb.toString());
            java.util.List list = query.list();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * Builds the same text as the three-argument overload, then sets the lock mode on the
     * VPServerSession alias.
     */
    public static List queryVPServerSession(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPServerSession as VPServerSession");
        sb.append(" Where VPServerSession.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
        if (condition != null) {
            sb.append(" And ").append(condition);
        }
        if (orderBy != null) {
            sb.append(" Order By ").append(orderBy);
        }
        try {
            Query query = session.createQuery(sb.toString());
            query.setLockMode("VPServerSession", lockMode);
            java.util.List list = query.list();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * Converts the List from queryVPServerSession into a typed array; exceptions that call has
     * already wrapped are wrapped again here.
     */
    public static VPServerSession[] listVPServerSessionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
        try {
            java.util.List list = VPServerSessionDAO.queryVPServerSession(session, condition, orderBy);
            return (VPServerSession[]) list.toArray(new VPServerSession[list.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession[] listVPServerSessionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            java.util.List list = VPServerSessionDAO.queryVPServerSession(session, condition, orderBy, lockMode);
            return (VPServerSession[]) list.toArray(new VPServerSession[list.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession loadVPServerSessionByQuery(String condition, String orderBy) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.loadVPServerSessionByQuery(session, condition, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static VPServerSession loadVPServerSessionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.loadVPServerSessionByQuery(session, condition, orderBy, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * Takes the first row of the query, or null when there is none, so passing an orderBy controls
     * which row counts as first.
     */
    public static VPServerSession loadVPServerSessionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
        VPServerSession[] vPServerSession = VPServerSessionDAO.listVPServerSessionByQuery(session, condition, orderBy);
        if (vPServerSession != null && vPServerSession.length > 0) {
            return vPServerSession[0];
        } else {
            return null;
        }
    }

    public static VPServerSession loadVPServerSessionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        VPServerSession[] vPServerSession = VPServerSessionDAO.listVPServerSessionByQuery(session, condition, orderBy, lockMode);
        if (vPServerSession != null && vPServerSession.length > 0) {
            return vPServerSession[0];
        } else {
            return null;
        }
    }

    public static java.util.Iterator iterateVPServerSessionByQuery(String condition, String orderBy) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.iterateVPServerSessionByQuery(session, condition, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    public static java.util.Iterator iterateVPServerSessionByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
        try {
            PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
            return VPServerSessionDAO.iterateVPServerSessionByQuery(session, condition, orderBy, lockMode);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * Uses query.iterate instead of list. Hibernate fetches identifiers first and loads each
     * entity as the iterator advances, so the session must stay open while the iterator is used.
     */
    public static java.util.Iterator iterateVPServerSessionByQuery(PersistentSession session, String condition, String orderBy) throws PersistentException {
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPServerSession as VPServerSession");
        sb.append(" Where VPServerSession.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
        if (condition != null) {
            sb.append(" And ").append(condition);
        }
        if (orderBy != null) {
            sb.append(" Order By ").append(orderBy);
        }
        try {
            Query query = session.createQuery(sb.toString());
            java.util.Iterator iterator = query.iterate();
            return iterator;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * Builds the same HQL as the overload without a lock mode, with the lock mode set on the alias
     * before iterating.
     */
    public static java.util.Iterator iterateVPServerSessionByQuery(PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
        StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.VPServerSession as VPServerSession");
        sb.append(" Where VPServerSession.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
        if (condition != null) {
            sb.append(" And ").append(condition);
        }
        if (orderBy != null) {
            sb.append(" Order By ").append(orderBy);
        }
        try {
            Query query = session.createQuery(sb.toString());
            query.setLockMode("VPServerSession", lockMode);
            java.util.Iterator iterator = query.iterate();
            return iterator;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * Returns a new, unsaved instance; nothing is written until it is passed to save.
     */
    public static VPServerSession createVPServerSession() {
        return new com.vp.vpserver.server.model.VPServerSession();
    }

    /**
     * Delegates to the persistence manager's saveObject, so failure shows up only as a
     * PersistentException and the return value is always true.
     */
    public static boolean save(VPServerSession vPServerSession) throws PersistentException {
        try {
            VPServerDesignPersistentManager.instance().saveObject(vPServerSession);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * Deletion goes through the manager's deleteObject and, like save, reports failure only by
     * throwing.
     */
    public static boolean delete(VPServerSession vPServerSession) throws PersistentException {
        try {
            VPServerDesignPersistentManager.instance().deleteObject(vPServerSession);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * Asks the current session to re-read the object's state from the database.
     */
    public static boolean refresh(VPServerSession vPServerSession) throws PersistentException {
        try {
            VPServerDesignPersistentManager.instance().getSession().refresh(vPServerSession);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * Detaches the object from the current session, so that session no longer tracks it.
     */
    public static boolean evict(VPServerSession vPServerSession) throws PersistentException {
        try {
            VPServerDesignPersistentManager.instance().getSession().evict(vPServerSession);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PersistentException(e);
        }
    }

    /**
     * Unlike the other lookups, this path neither wraps errors nor adds an organization clause
     * itself, so any such filter depends on the criteria object passed in; it returns null when
     * the list is null or empty.
     */
    public static VPServerSession loadVPServerSessionByCriteria(VPServerSessionCriteria vPServerSessionCriteria) {
        VPServerSession[] vPServerSessions = listVPServerSessionByCriteria(vPServerSessionCriteria);
        if (vPServerSessions == null || vPServerSessions.length == 0) {
            return null;
        }
        return vPServerSessions[0];
    }

    /**
     * The criteria must be non-null, since it is dereferenced directly.
     */
    public static VPServerSession[] listVPServerSessionByCriteria(VPServerSessionCriteria vPServerSessionCriteria) {
        return vPServerSessionCriteria.listVPServerSession();
    }
}
