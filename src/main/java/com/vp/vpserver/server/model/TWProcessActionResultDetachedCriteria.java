/*
 * Builds reusable Hibernate criteria for TWProcessActionResult rows that can be set up before any
 * session exists. Each constructor creates one expression per mapped property on the wrapped
 * DetachedCriteria and immediately adds an orgId filter equal to InstanceConfig's default
 * organization. Every query run through this object is therefore confined to that organization.
 * Callers add restrictions through the public expression fields, then bind to a session with
 * uniqueTWProcessActionResult or listTWProcessActionResult.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWProcessActionResultDetachedCriteria extends AbstractORMDetachedCriteria {
    public final IntegerExpression Id;
    public final AssociationExpression revision;
    /**
     * Filters on the associated revision's Id through the "revision.Id" path, next to the revision
     * association expression.
     */
    public final IntegerExpression revisionId;
    public final IntegerExpression orgId;

    public final StringExpression actionType;
    public final StringExpression data;
    public final StringExpression eaIdType;
    public final StringExpression eaId;
		
	public TWProcessActionResultDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWProcessActionResult.class, com.vp.vpserver.server.model.TWProcessActionResultCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		revisionId = new IntegerExpression("revision.Id", this.getDetachedCriteria());
		revision = new AssociationExpression("revision", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// This restriction is added at construction, so it applies before the caller adds any
		// condition.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		actionType = new StringExpression("actionType", this.getDetachedCriteria());
		data = new StringExpression("data", this.getDetachedCriteria());
		eaIdType = new StringExpression("eaIdType", this.getDetachedCriteria());
		eaId = new StringExpression("eaId", this.getDetachedCriteria());

	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as one made by createCriteria on a parent, and
	 * still adds the orgId filter to it.
	 */
	public TWProcessActionResultDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWProcessActionResultCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		revisionId = new IntegerExpression("revision.Id", this.getDetachedCriteria());
		revision = new AssociationExpression("revision", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		actionType = new StringExpression("actionType", this.getDetachedCriteria());
		data = new StringExpression("data", this.getDetachedCriteria());
		eaIdType = new StringExpression("eaIdType", this.getDetachedCriteria());
		eaId = new StringExpression("eaId", this.getDetachedCriteria());

	}
	
	public TWProjectRevisionDetachedCriteria createRevisionCriteria() {
		// Restrictions set on the returned criteria apply to the joined revision of each result.
		return new TWProjectRevisionDetachedCriteria(createCriteria("revision"));
	}
	
	public TWProcessActionResult uniqueTWProcessActionResult(PersistentSession session) {
		// Hibernate's uniqueResult returns null when nothing matches and throws when more than one
		// row matches.
		return (TWProcessActionResult) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TWProcessActionResult[] listTWProcessActionResult(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		// A sized typed array is passed, so an empty result gives a zero-length array rather than
		// null.
		return (TWProcessActionResult[]) list.toArray(new TWProcessActionResult[list.size()]);
	}
}
