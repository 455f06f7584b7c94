/*
 * Builds a Hibernate criteria for WebDocumentLog that is not bound to a session. Its public
 * expression fields add restrictions by property name, and it is later bound to a session to list
 * rows or fetch a single one. Both constructors add an orgId equality with the configured default
 * organization before any restriction from the caller. This applies even when an existing
 * DetachedCriteria is wrapped.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebDocumentLogDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Id and orgId are set by field initializers, which Java runs after the superclass constructor
	 * returns, so getDetachedCriteria() already has a value at this point. The other expression
	 * fields are assigned inside each constructor.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id", this.getDetachedCriteria());
	public final IntegerExpression orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
	public final IntegerExpression projectId;
	public final StringExpression name;
	public final StringExpression documentId;
	public final StringExpression documentType;
	public final StringExpression mode;
	public final StringExpression username;
	public final BooleanExpression deleted;
	public final LongExpression logAt;
	public final IntegerExpression kind;
	public final BooleanExpression documentDeleted;
	
	public WebDocumentLogDetachedCriteria() {
		super(WebDocumentLog.class, WebDocumentLogCriteria.class);
		// Both constructors run this line, so every instance starts out restricted to the default
		// organization before callers add their own conditions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		documentId = new StringExpression("documentId", this.getDetachedCriteria());
		documentType = new StringExpression("documentType", this.getDetachedCriteria());
		mode = new StringExpression("mode", this.getDetachedCriteria());
		username = new StringExpression("username", this.getDetachedCriteria());
		deleted = new BooleanExpression("deleted", this.getDetachedCriteria());
		logAt = new LongExpression("logAt", this.getDetachedCriteria());
		kind = new IntegerExpression("kind", this.getDetachedCriteria());
		documentDeleted = new BooleanExpression("documentDeleted", this.getDetachedCriteria());
	}
	
	public WebDocumentLogDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, WebDocumentLogCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		documentId = new StringExpression("documentId", this.getDetachedCriteria());
		documentType = new StringExpression("documentType", this.getDetachedCriteria());
		mode = new StringExpression("mode", this.getDetachedCriteria());
		username = new StringExpression("username", this.getDetachedCriteria());
		deleted = new BooleanExpression("deleted", this.getDetachedCriteria());
		logAt = new LongExpression("logAt", this.getDetachedCriteria());
		kind = new IntegerExpression("kind", this.getDetachedCriteria());
		documentDeleted = new BooleanExpression("documentDeleted", this.getDetachedCriteria());
	}
	
	/**
	 * Hibernate's uniqueResult returns null when no row matches and throws when more than one row
	 * matches. Callers should narrow the criteria to at most one row before calling this.
	 */
	public WebDocumentLog uniqueWebDocumentLog(PersistentSession session) {
		return (WebDocumentLog) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Returns an empty array, not null, when no row matches.
	 */
	public WebDocumentLog[] listWebDocumentLog(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (WebDocumentLog[]) list.toArray(new WebDocumentLog[list.size()]);
	}
}
