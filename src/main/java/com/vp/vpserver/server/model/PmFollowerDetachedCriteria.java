/*
 * Builds a detached Hibernate criteria for PmFollower that starts restricted to the default
 * organization id. It exposes id, userId and orgId as expressions on which callers add further
 * conditions. Both constructors set up the same fields and the same org restriction; the criteria
 * is bound to a session only when uniquePmFollower or listPmFollower is called.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class PmFollowerDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression id;
	public final IntegerExpression userId;
	public final IntegerExpression orgId;
	
	public PmFollowerDetachedCriteria() {
		super(com.vp.vpserver.server.model.PmFollower.class, com.vp.vpserver.server.model.PmFollowerCriteria.class);
		this.id = new IntegerExpression("id", this.getDetachedCriteria());
		this.userId = new IntegerExpression("userId", this.getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		//restrict the criteria to the configured organization id.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Wrapping an existing DetachedCriteria still adds the org restriction on top of whatever
	 * conditions that object already holds.
	 */
	public PmFollowerDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.PmFollowerCriteria.class);
		this.id = new IntegerExpression("id", this.getDetachedCriteria());
		this.userId = new IntegerExpression("userId", this.getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		//restrict the criteria to the configured organization id.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public PmFollower uniquePmFollower(PersistentSession session) {
		// Binds the stored conditions to the given session; Hibernate's uniqueResult returns null
		// when nothing matches and throws when more than one row does.
		return (PmFollower) super.createExecutableCriteria(session).uniqueResult();
	}

	public PmFollower[] listPmFollower(PersistentSession session) {
		// Runs the bound criteria and copies the list into an exactly sized array, which is empty
		// when nothing matches.
		List list = super.createExecutableCriteria(session).list();
		return (PmFollower[]) list.toArray(new PmFollower[list.size()]);
	}
}
