/*
 * Builds a Hibernate Criteria over PmFollower that is already restricted to
 * InstanceConfig.getDefaultOrganizationId(). The no-argument constructor takes the manager's
 * session, the session constructor creates a criteria from it, and the Criteria constructor binds
 * the expression fields and adds the orgId restriction. Every constructor path therefore ends with
 * that filter applied.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

/**
 * This class encapsulates an Hibernate Criteria and can be used to easily execute list() or uniqueResult() operations
 * related to "com.vp.vpserver.server.model.PmFollower", restricted to the current organization.
 */
public class PmFollowerCriteria extends AbstractORMCriteria {
	public final IntegerExpression id;
	public final IntegerExpression userId;
	public final IntegerExpression orgId;
	
	public PmFollowerCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id", this);
		userId = new IntegerExpression("userId", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public PmFollowerCriteria(PersistentSession session) {
		this(session.createCriteria(PmFollower.class));
	}
	
	public PmFollowerCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public PmFollower uniquePmFollower() {
		return (PmFollower) super.uniqueResult();
	}
	
	public PmFollower[] listPmFollower() {
		// Loads every matching row; an empty result gives a zero-length array.
		java.util.List list = super.list();
		return (PmFollower[]) list.toArray(new PmFollower[list.size()]);
	}
}
