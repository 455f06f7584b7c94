/*
 * Builds a detached, session-independent query over Saml2IdP records that is pinned to the default
 * organization, and runs it later against a session the caller supplies. Each public expression
 * field names one mapped property and writes its conditions into the shared underlying detached
 * criteria. Both constructors add the organization condition before any caller condition can be
 * attached.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * This class is used to dynamically Create a criteria
 */
public class Saml2IdPDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * The strings given to these expressions must match the mapped property names exactly,
	 * including the capital "Id".
	 */
	public final IntegerExpression Id;
	public final StringExpression name;
	public final StringExpression ssoUrl;
	public final StringExpression entityID;
	public final StringExpression certificate;
	public final IntegerExpression orgId;
	public final BooleanExpression active;
	public final StringExpression serverBaseUrl;
	public final StringExpression spEntityID;

	/**
	 * Creates a new criteria instance, for the given entity class, with a specific type of criteria
	 */
	public Saml2IdPDetachedCriteria() {
		super(Saml2IdP.class, Saml2IdPCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		ssoUrl = new StringExpression("ssoUrl", this.getDetachedCriteria());
		entityID = new StringExpression("entityID", this.getDetachedCriteria());
		certificate = new StringExpression("certificate", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Set in the constructor, so every instance filters on the default organization before
		// callers add their own conditions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		active = new BooleanExpression("active", this.getDetachedCriteria());
		serverBaseUrl = new StringExpression("serverBaseUrl", this.getDetachedCriteria());
		spEntityID = new StringExpression("spEntityID", this.getDetachedCriteria());
	}

	/**
	 * Wraps an existing detached criteria instead of creating one for Saml2IdP, and still adds the
	 * organization condition to it.
	 */
	public Saml2IdPDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, Saml2IdPCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		ssoUrl = new StringExpression("ssoUrl", this.getDetachedCriteria());
		entityID = new StringExpression("entityID", this.getDetachedCriteria());
		certificate = new StringExpression("certificate", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		active = new BooleanExpression("active", this.getDetachedCriteria());
		serverBaseUrl = new StringExpression("serverBaseUrl", this.getDetachedCriteria());
		spEntityID = new StringExpression("spEntityID", this.getDetachedCriteria());
	}

	public Saml2IdP uniqueSaml2IdP(PersistentSession session) {
		// Binds the stored conditions to the given session. Per Hibernate, uniqueResult gives null
		// when nothing matches and fails when more than one row does.
		return (Saml2IdP) super.createExecutableCriteria(session).uniqueResult();
	}

	public Saml2IdP[] listSaml2IdP(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// The array is sized from the list, so no match yields an empty array rather than null.
		return (Saml2IdP[]) list.toArray(new Saml2IdP[list.size()]);
	}
}
