/*
 * Criteria query over Saml2IdP rows, exposing one expression per property and limited to the
 * default organization. The no-argument constructor takes the current session from
 * VPServerDesignPersistentManager, and the session constructor creates a Criteria for Saml2IdP.
 * Both end in the Criteria constructor, which adds the orgId restriction.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class Saml2IdPCriteria extends AbstractORMCriteria {

  public final IntegerExpression Id;
  public final StringExpression name;
  public final StringExpression ssoUrl;
  public final StringExpression entityID;
  public final StringExpression certificate;
  public final IntegerExpression orgId;
  public final BooleanExpression active;
  public final StringExpression serverBaseUrl;
  public final StringExpression spEntityID;

  public Saml2IdPCriteria(Criteria criteria) {
    super(criteria);
    Id = new IntegerExpression("Id", this);
    name = new StringExpression("name", this);
    ssoUrl = new StringExpression("ssoUrl", this);
    entityID = new StringExpression("entityID", this);
    certificate = new StringExpression("certificate", this);
    orgId = new IntegerExpression("orgId", this);
    // Set before any caller conditions, so every listing or unique lookup from this object sees
    // only the default organization's identity providers.
    orgId.eq(InstanceConfig.getDefaultOrganizationId());
    active = new BooleanExpression("active", this);
    serverBaseUrl = new StringExpression("serverBaseUrl", this);
    spEntityID = new StringExpression("spEntityID", this);
  }

  public Saml2IdPCriteria(PersistentSession session) {
    this(session.createCriteria(Saml2IdP.class));
  }

  public Saml2IdPCriteria() throws PersistentException {
    this(VPServerDesignPersistentManager.instance().getSession());
  }

  public Saml2IdP uniqueSaml2IdP() {
    return (Saml2IdP) super.uniqueResult();
  }

  /**
   * An empty result gives an empty array, not null.
   */
  public Saml2IdP[] listSaml2IdP() {
    java.util.List list = super.list();
    return (Saml2IdP[]) list.toArray(new Saml2IdP[list.size()]);
  }
}
