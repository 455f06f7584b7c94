package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * stores the details for the identity provider for SAML2.
 */
public class Saml2IdP {

  /**
   * Overrides the field initializer value of 1 with the configured default organization, so new
   * identity providers belong to it.
   */
  public Saml2IdP () {
    setOrgId(InstanceConfig.getDefaultOrganizationId());
  }

  /**
   * The identifier the ORM layer uses; it is the same value as getId.
   */
  public int getORMID() {
    return getId();
  }

  public static final String PROP_ID = "Id";
  public static final String PROP_NAME = "name";
  public static final String PROP_SSO_URL = "ssoUrl";
  public static final String PROP_ENTITY_ID = "entityID";
  public static final String PROP_CERTIFICATE = "certificate";
  public static final String PROP_ORG_ID = "orgId";
  public static final String PROP_ACTIVE = "active";
  public static final String PROP_SERVER_BASE_URL = "serverBaseUrl";
  public static final String PROP_SP_ENTITY_ID = "spEntityID";

  // Primary Key - Identifier
  private int Id;
  /**
   * Private because the identifier is assigned by the persistence layer, not by callers.
   */
  private void setId(int value) {
    this.Id = value;
  }
  /**
   * 0 until the object has been saved and given an identifier.
   */
  public int getId() {
    return Id;
  }

  // Name of the identity provider
  private String name;
  public void setName(String value) {
    this.name = value;
  }
  public String getName() {
    return name;
  }

  // Single Sign On (SSO) URL of the identity provider
  private String ssoUrl;
  public void setSsoUrl(String value) {
    this.ssoUrl = value;
  }
  public String getSsoUrl() {
    return ssoUrl;
  }

  // string containing the identity providers configured entity ID.
  private String entityID;
  public void setEntityID(String value) {
    this.entityID = value;
  }
  public String getEntityID() {
    return entityID;
  }

  // certificate of the identity provider
  private String certificate;
  public void setCertificate(String value) {
    this.certificate = value;
  }
  public String getCertificate() {
    return certificate;
  }

  // organization ID the identity provider belongs to.
  private int orgId = 1;
  public void setOrgId(int value) {
    this.orgId = value;
  }
  public int getOrgId() {
    return orgId;
  }

  // whether this identity provider is active
  private boolean active = false;
  public void setActive(boolean value) {
    this.active = value;
  }
  public boolean getActive() {
    return active;
  }

  // server base URL
  private String serverBaseUrl;
  public void setServerBaseUrl(String value) {
    this.serverBaseUrl = value;
  }
  public String getServerBaseUrl() {
    return serverBaseUrl;
  }

  // the service provider entity ID of this server.
  private String spEntityID;
  public void setSpEntityID(String value) {
    this.spEntityID = value;
  }
  public String getSpEntityID() {
    return spEntityID;
  }


  /**
   * Shows only the identifier, which is 0 for an unsaved instance.
   */
  @Override
  public String toString() {
    return String.valueOf(getId());
  }

}
