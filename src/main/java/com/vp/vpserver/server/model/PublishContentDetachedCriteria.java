/*
 * Detached criteria builder for PublishContent that exposes one expression per mapped property and
 * runs later against a given session. Both constructors restrict orgId to the default organization
 * as soon as the expressions are created, so every query built from an instance is limited to that
 * organization.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PublishContentDetachedCriteria extends AbstractORMDetachedCriteria {

  public final IntegerExpression Id;
  public final IntegerExpression orgId;
  public final StringExpression assetId; // ID of asset published.
  public final LongExpression publishedAt; // time of publishing
  public final StringExpression urlSlug; // url slug for the asset if it has one.

  public PublishContentDetachedCriteria() {
    super(com.vp.vpserver.server.model.PublishContent.class, com.vp.vpserver.server.model.PublishContentCriteria.class);
    Id = new IntegerExpression("Id", this.getDetachedCriteria());
    orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
    orgId.eq(InstanceConfig.getDefaultOrganizationId());
    assetId = new StringExpression("assetId", this.getDetachedCriteria());
    publishedAt = new LongExpression("publishedAt", this.getDetachedCriteria());
    urlSlug = new StringExpression("urlSlug", this.getDetachedCriteria());
  }

  /**
   * Wraps an existing DetachedCriteria; the orgId restriction is added on top of whatever that
   * criteria already holds.
   */
  public PublishContentDetachedCriteria(DetachedCriteria aDetachedCriteria) {
    super(aDetachedCriteria, com.vp.vpserver.server.model.PublishContentCriteria.class);
    Id = new IntegerExpression("Id", this.getDetachedCriteria());
    orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
    orgId.eq(InstanceConfig.getDefaultOrganizationId());
    assetId = new StringExpression("assetId", this.getDetachedCriteria());
    publishedAt = new LongExpression("publishedAt", this.getDetachedCriteria());
    urlSlug = new StringExpression("urlSlug", this.getDetachedCriteria());
  }

  /**
   * Binds the detached criteria to the session and expects at most one row, returning null when
   * none match.
   */
  public PublishContent uniquePublishContent(PersistentSession session) {
    return (PublishContent) super.createExecutableCriteria(session).uniqueResult();
  }

  /**
   * Runs against the given session and copies the results into an array sized to the list.
   */
  public PublishContent[] listPublishContent(PersistentSession session) {
    List list = super.createExecutableCriteria(session).list();
    return (PublishContent[]) list.toArray(new PublishContent[list.size()]);
  }
}
