/*
 * Session-bound criteria query over TmFollower records, restricted to the default organization.
 * The no-argument constructor takes the manager's current session, and the session constructor
 * creates the Hibernate Criteria. The Criteria constructor then wires the three property
 * expressions and adds the orgId restriction.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TmFollowerCriteria extends AbstractORMCriteria{
	public final IntegerExpression Id;
	public final IntegerExpression userInfoId;
	public final IntegerExpression orgId;

	public TmFollowerCriteria(Criteria criteria) {
		super(criteria);
			Id = new IntegerExpression("Id", this);
			userInfoId = new IntegerExpression("userInfoId", this);
			
			orgId = new IntegerExpression("orgId", this);
			// Applied before callers add anything, so every result from uniqueTmFollower or
			// listTmFollower belongs to the default organization.
			orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	public TmFollowerCriteria(PersistentSession session) {
		this(session.createCriteria(TmFollower.class));
	}

	public TmFollowerCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public TmFollower uniqueTmFollower() {
		return (TmFollower) super.uniqueResult();
	}

	public TmFollower[] listTmFollower() {
		List list = super.list();
		// An empty result gives a zero-length array.
		return (TmFollower[]) list.toArray(new TmFollower[list.size()]);
	}
}
