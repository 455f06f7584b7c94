/*
 * Static data-access helpers read, query, save and delete PublishContent rows, keeping every HQL
 * query and by-id lookup inside the organization returned by
 * InstanceConfig.getDefaultOrganizationId(). Each overload without a session argument fetches the
 * current session from VPServerDesignPersistentManager and delegates to the matching session
 * overload. By-id lookups return a row only when its orgId matches, and treat a row from any other
 * organization as absent. The HQL query methods put an orgId filter in front of the caller's
 * condition and order, and the list and single-row variants are built on queryPublishContent.
 * Failures are printed and rethrown wrapped in PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.Query;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class PublishContentDAO {

  /**
   * Every session-less overload below has this shape. Because it catches Exception, a
   * PersistentException thrown by the delegate is wrapped a second time, so the underlying error
   * may sit one getCause() deeper.
   */
  public static PublishContent loadPublishContentByORMID(int Id) throws PersistentException {
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      return PublishContentDAO.loadPublishContentByORMID(session, Id);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static PublishContent getPublishContentByORMID(int Id) throws PersistentException {
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      return PublishContentDAO.getPublishContentByORMID(session, Id);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static PublishContent loadPublishContentByORMID(int Id, LockMode lockMode) throws PersistentException {
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      return PublishContentDAO.loadPublishContentByORMID(session, Id, lockMode);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static PublishContent getPublishContentByORMID(int Id, LockMode lockMode) throws PersistentException {
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      return PublishContentDAO.getPublishContentByORMID(session, Id, lockMode);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static PublishContent loadPublishContentByORMID(org.orm.PersistentSession session, int Id) throws PersistentException {
    try {
      // Looks up by primary key through the session's load call. The int Id is boxed because the
      // session API takes an object key.
      PublishContent publishContent = (PublishContent) session.load(com.vp.vpserver.server.model.PublishContent.class, Integer.valueOf(Id));
      // A null result passes straight through, and a row whose orgId equals the default
      // organization is returned. For example, with default organization 1, a row with orgId 1 is
      // returned and a row with orgId 3 falls through to the null below.
      if (publishContent == null || publishContent.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
        return publishContent;
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
    // Reached only when a row exists but belongs to another organization, so callers cannot tell
    // that case apart from a missing row.
    return null;
  }

  public static PublishContent getPublishContentByORMID(org.orm.PersistentSession session, int Id) throws PersistentException {
    try {
      // A missing row comes back from get as null, which the first half of the condition returns
      // as is. Rows from other organizations end at the null after the try block.
      PublishContent publishContent = (PublishContent) session.get(com.vp.vpserver.server.model.PublishContent.class, Integer.valueOf(Id));
      if (publishContent == null || publishContent.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
        return publishContent;
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
    return null;
  }

  public static PublishContent loadPublishContentByORMID(org.orm.PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
    try {
      // Same organization check as the two-argument overloads, with the lock mode passed to the
      // session together with the key.
      PublishContent publishContent = (PublishContent) session.load(com.vp.vpserver.server.model.PublishContent.class, Integer.valueOf(Id), lockMode);
      if (publishContent == null || publishContent.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
        return publishContent;
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
    return null;
  }

  public static PublishContent getPublishContentByORMID(org.orm.PersistentSession session, int Id, LockMode lockMode) throws PersistentException {
    try {
      // As in the overload above, only rows of the default organization come back; the lock mode
      // is handed to get along with the key.
      PublishContent publishContent = (PublishContent) session.get(com.vp.vpserver.server.model.PublishContent.class, Integer.valueOf(Id), lockMode);
      if (publishContent == null || publishContent.getOrgId() == InstanceConfig.getDefaultOrganizationId()) {
        return publishContent;
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
    return null;
  }

  /**
   * Runs the HQL built by the session overload. A null condition or orderBy simply leaves that
   * clause out.
   */
  public static List queryPublishContent(String condition, String orderBy) throws PersistentException {
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      return PublishContentDAO.queryPublishContent(session, condition, orderBy);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static List queryPublishContent(String condition, String orderBy, LockMode lockMode) throws PersistentException {
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      return PublishContentDAO.queryPublishContent(session, condition, orderBy, lockMode);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static PublishContent[] listPublishContentByQuery(String condition, String orderBy) throws PersistentException {
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      return PublishContentDAO.listPublishContentByQuery(session, condition, orderBy);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static PublishContent[] listPublishContentByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      return PublishContentDAO.listPublishContentByQuery(session, condition, orderBy, lockMode);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  /**
   * Builds HQL in which the alias PublishContent names the entity. The condition and orderBy
   * strings are pasted in verbatim, so they must be HQL written against that alias. For example,
   * with default organization 1, condition "PublishContent.assetId = 'a1'" and orderBy
   * "PublishContent.publishedAt desc" give: From ... as PublishContent Where PublishContent.orgId
   * = 1 And PublishContent.assetId = 'a1' Order By PublishContent.publishedAt desc.
   */
  public static List queryPublishContent(org.orm.PersistentSession session, String condition, String orderBy) throws PersistentException {
    StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PublishContent as PublishContent");
    // The orgId filter is always the first term. Because And binds tighter than Or, a condition
    // containing Or needs its own parentheses to stay inside this filter.
    sb.append(" Where PublishContent.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
    // With both condition and orderBy null, the query returns every row of the organization in the
    // database's order.
    if (condition != null) sb.append(" And ").append(condition);
    if (orderBy != null) sb.append(" Order By ").append(orderBy);
    try {
      Query query = session.createQuery(sb.toString());
      return query.list();
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static List queryPublishContent(org.orm.PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
    StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PublishContent as PublishContent");
    sb.append(" Where PublishContent.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
    if (condition != null) sb.append(" And ").append(condition);
    if (orderBy != null) sb.append(" Order By ").append(orderBy);
    try {
      Query query = session.createQuery(sb.toString());
      // The name passed here must match the alias in the From clause above; renaming one without
      // the other breaks the lock request.
      query.setLockMode("PublishContent", lockMode);
      return query.list();
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static PublishContent[] listPublishContentByQuery(org.orm.PersistentSession session, String condition, String orderBy) throws PersistentException {
    try {
      List results = PublishContentDAO.queryPublishContent(session, condition, orderBy);
      // The array is sized from the list, so an empty result gives an empty array, not null.
      return (PublishContent[]) results.toArray(new PublishContent[results.size()]);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static PublishContent[] listPublishContentByQuery(org.orm.PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
    try {
      List results = PublishContentDAO.queryPublishContent(session, condition, orderBy, lockMode);
      return (PublishContent[]) results.toArray(new PublishContent[results.size()]);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static PublishContent loadPublishContentByQuery(String condition, String orderBy) throws PersistentException {
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      return PublishContentDAO.loadPublishContentByQuery(session, condition, orderBy);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static PublishContent loadPublishContentByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      return PublishContentDAO.loadPublishContentByQuery(session, condition, orderBy, lockMode);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  /**
   * Fetches every matching row and returns the first one in orderBy order, or null when none
   * match. Nothing checks that the match is unique.
   */
  public static PublishContent loadPublishContentByQuery(org.orm.PersistentSession session, String condition, String orderBy) throws PersistentException {
    PublishContent[] publishContents = PublishContentDAO.listPublishContentByQuery(session, condition, orderBy);
    if (publishContents != null && publishContents.length > 0) return publishContents[0];
    else return null;
  }

  public static PublishContent loadPublishContentByQuery(org.orm.PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
    PublishContent[] publishContents = PublishContentDAO.listPublishContentByQuery(session, condition, orderBy, lockMode);
    if (publishContents != null && publishContents.length > 0) return publishContents[0];
    else return null;
  }

  public static java.util.Iterator iteratePublishContentByQuery(String condition, String orderBy) throws PersistentException {
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      return PublishContentDAO.iteratePublishContentByQuery(session, condition, orderBy);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static java.util.Iterator iteratePublishContentByQuery(String condition, String orderBy, LockMode lockMode) throws PersistentException {
    try {
      PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
      return PublishContentDAO.iteratePublishContentByQuery(session, condition, orderBy, lockMode);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  /**
   * Builds the same HQL as queryPublishContent but returns query.iterate(). Its results are read
   * through the session, so the iterator should be consumed while that session is still open.
   */
  public static java.util.Iterator iteratePublishContentByQuery(org.orm.PersistentSession session, String condition, String orderBy) throws PersistentException {
    StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PublishContent as PublishContent");
    sb.append(" Where PublishContent.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
    if (condition != null) sb.append(" And ").append(condition);
    if (orderBy != null) sb.append(" Order By ").append(orderBy);
    try {
      Query query = session.createQuery(sb.toString());
      return query.iterate();
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static java.util.Iterator iteratePublishContentByQuery(org.orm.PersistentSession session, String condition, String orderBy, LockMode lockMode) throws PersistentException {
    StringBuffer sb = new StringBuffer("From com.vp.vpserver.server.model.PublishContent as PublishContent");
    sb.append(" Where PublishContent.orgId = ").append(InstanceConfig.getDefaultOrganizationId());
    if (condition != null) sb.append(" And ").append(condition);
    if (orderBy != null) sb.append(" Order By ").append(orderBy);
    try {
      Query query = session.createQuery(sb.toString());
      // The alias given to setLockMode must stay in step with the From clause alias.
      query.setLockMode("PublishContent", lockMode);
      return query.iterate();
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  /**
   * Returns a new unsaved instance; nothing reaches the database until it is passed to save.
   */
  public static PublishContent createPublishContent() {
    return new com.vp.vpserver.server.model.PublishContent();
  }

  /**
   * Returns true on success and throws on failure, so it never returns false.
   */
  public static boolean save(PublishContent publishContent) throws PersistentException {
    try {
      VPServerDesignPersistentManager.instance().saveObject(publishContent);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  public static boolean delete(PublishContent publishContent) throws PersistentException {
    try {
      VPServerDesignPersistentManager.instance().deleteObject(publishContent);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  /**
   * Rereads the object's state from the database through the current session, replacing field
   * values that have not been saved.
   */
  public static boolean refresh(PublishContent publishContent) throws PersistentException {
    try {
      VPServerDesignPersistentManager.instance().getSession().refresh(publishContent);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  /**
   * Detaches the object from the current session, so later changes to it are no longer tracked by
   * that session.
   */
  public static boolean evict(PublishContent publishContent) throws PersistentException {
    try {
      VPServerDesignPersistentManager.instance().getSession().evict(publishContent);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      throw new PersistentException(e);
    }
  }

  /**
   * Returns the first row the criteria lists, or null for none. Unlike the HQL helpers, it has no
   * try block and declares no PersistentException.
   */
  public static PublishContent loadPublishContentByCriteria(PublishContentCriteria publishContentCriteria) {
    PublishContent[] publishContents = listPublishContentByCriteria(publishContentCriteria);
    if (publishContents == null || publishContents.length == 0) {
      return null;
    }
    return publishContents[0];
  }

  /**
   * No orgId filter is added here; which rows come back depends only on the criteria passed in.
   */
  public static PublishContent[] listPublishContentByCriteria(PublishContentCriteria publishContentCriteria) {
    return publishContentCriteria.listPublishContent();
  }
}
