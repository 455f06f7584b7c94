/*
 * Builds a session-independent criteria for TmTaskTag whose expressions are bound to the detached
 * criteria. At construction it adds orgId equal to the default organization, so every query built
 * from it is limited to that organization. An executable criteria is created only when a session
 * is passed to uniqueTmTaskTag or listTmTaskTag.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TmTaskTagDetachedCriteria extends AbstractORMDetachedCriteria {
    public final IntegerExpression Id;
    public final IntegerExpression tagId;
    public final IntegerExpression orgId;
    
	public TmTaskTagDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmTaskTag.class, com.vp.vpserver.server.model.TmTaskTagCriteria.class);
        Id = new IntegerExpression("Id", this.getDetachedCriteria());
        tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        // Added after the fields are set, using the detached criteria from the superclass. The
        // second constructor adds the same restriction on top of whatever the supplied criteria
        // already holds.
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TmTaskTagDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmTaskTagCriteria.class);
        Id = new IntegerExpression("Id", this.getDetachedCriteria());
        tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TmTaskTag uniqueTmTaskTag(PersistentSession session) {
		// Hibernate's uniqueResult gives null when nothing matches and throws when more than one
		// row matches.
		return (TmTaskTag) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TmTaskTag[] listTmTaskTag(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TmTaskTag[]) list.toArray(new TmTaskTag[list.size()]);
	}
}
