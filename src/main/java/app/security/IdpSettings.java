/*
 * Serializable bean holding a SAML2 identity provider's name, SSO URL, entity ids, certificate and
 * server base URL. It can be filled from an existing Saml2IdP entity and turned back into a new
 * one with toSaml2IdP.
 */
package app.security;

import com.vp.vpserver.server.model.Saml2IdP;
import com.vp.vpserver.server.model.Saml2IdPDAO;

import java.io.Serializable;

public class IdpSettings implements Serializable {
	private String name;
	private String ssoUrl;
	private String entityId;
	private String spEntityId;
	private String certificate;
	private String serverBaseUrl;
	
	public IdpSettings() {
	}

	/**
	 * Copies the six fields one by one. The entity's active flag is not carried over.
	 */
	public IdpSettings(Saml2IdP idp) {
		this.name = idp.getName();
		this.ssoUrl = idp.getSsoUrl();
		this.entityId = idp.getEntityID();
		this.spEntityId = idp.getSpEntityID();
		this.certificate = idp.getCertificate();
		this.serverBaseUrl = idp.getServerBaseUrl();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSsoUrl() {
		return ssoUrl;
	}
	public void setSsoUrl(String ssoUrl) {
		this.ssoUrl = ssoUrl;
	}
	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getSpEntityId() {
		return spEntityId;
	}
	public void setSpEntityId(String spEntityId) {
		this.spEntityId = spEntityId;
	}
	public String getCertificate() {
		return certificate;
	}
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}
	public String getServerBaseUrl() {
		return serverBaseUrl;
	}
	public void setServerBaseUrl(String serverBaseUrl) {
		this.serverBaseUrl = serverBaseUrl;
	}

	/**
	 * Creates a new entity through the DAO instead of changing an existing one, and always marks
	 * it active. Nothing is saved here.
	 */
	public Saml2IdP toSaml2IdP() {
		Saml2IdP idp = Saml2IdPDAO.createSaml2IdP();
		idp.setName(this.name);
		idp.setEntityID(entityId);
		idp.setSpEntityID(spEntityId);
		idp.setSsoUrl(ssoUrl);
		idp.setCertificate(certificate);
		idp.setServerBaseUrl(serverBaseUrl);
		idp.setActive(true);
		return idp;
	}
}
