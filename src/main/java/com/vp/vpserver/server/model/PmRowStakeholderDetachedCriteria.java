/*
 * A Hibernate DetachedCriteria builder for PmRowStakeholder that can be assembled without a
 * session and run later against one. Both constructors create expressions for the queryable
 * properties and add an orgId restriction equal to the default organization. Every query built
 * from it is therefore limited to that organization; it runs once a session is passed to
 * uniquePmRowStakeholder or listPmRowStakeholder.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class PmRowStakeholderDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression id;
	public final IntegerExpression stakeholderId;
	public final AssociationExpression stakeholder;
	public final IntegerExpression orgId;

	public PmRowStakeholderDetachedCriteria() {
		super(com.vp.vpserver.server.model.PmRowStakeholder.class, com.vp.vpserver.server.model.PmRowStakeholderCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		// Targets the nested path stakeholder.id, so callers can filter by the associated
		// stakeholder's id without creating a sub-criteria.
		stakeholderId = new IntegerExpression("stakeholder.id",	this.getDetachedCriteria());
		stakeholder = new AssociationExpression("stakeholder", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as an association sub-criteria, and still adds the
	 * organization restriction to it.
	 */
	public PmRowStakeholderDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.PmRowStakeholderCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		stakeholderId = new IntegerExpression("stakeholder.id",	this.getDetachedCriteria());
		stakeholder = new AssociationExpression("stakeholder", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Opens a sub-criteria on the stakeholder association, so restrictions on stakeholder fields
	 * join through this query.
	 */
	public PmStakeholderDetachedCriteria createStakeholderCriteria() {
		return new PmStakeholderDetachedCriteria(createCriteria("stakeholder"));
	}
	
	/**
	 * Hibernate's uniqueResult returns null when nothing matches and throws when more than one row
	 * does.
	 */
	public PmRowStakeholder uniquePmRowStakeholder(PersistentSession session) {
		return (PmRowStakeholder) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public PmRowStakeholder[] listPmRowStakeholder(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (PmRowStakeholder[]) list.toArray(new PmRowStakeholder[list.size()]);
	}
}
