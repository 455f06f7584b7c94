/*
 * Query builder for TWStakeholder rows that exposes one expression per property, including the ids
 * behind the projectUser and stakeholderGroup associations. Its constructors chain from no
 * arguments to a session to a Hibernate Criteria. Only the last one sets up the expressions and
 * applies an equality test on orgId. List and unique results are cast back to TWStakeholder.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TWStakeholderCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression projectUserId;
	public final AssociationExpression projectUser;
	public final IntegerExpression stakeholderGroupId;
	public final AssociationExpression stakeholderGroup;
	public final IntegerExpression orgId;

	public TWStakeholderCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		projectUserId = new IntegerExpression("projectUser.Id", this);
		projectUser = new AssociationExpression("projectUser", this);
		stakeholderGroupId = new IntegerExpression("stakeholderGroup.Id", this);
		stakeholderGroup = new AssociationExpression("stakeholderGroup", this);
		orgId = new IntegerExpression("orgId", this);
		// This runs in the constructor that every other constructor reaches, and it matches the
		// orgId condition that TWStakeholderDAO writes into its HQL.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	public TWStakeholderCriteria(PersistentSession session) {
		this(session.createCriteria(TWStakeholder.class));
	}

	/**
	 * Takes the session from the shared manager, whose failure accounts for the throws clause.
	 */
	public TWStakeholderCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public VPUser_TWProjectCriteria createProjectUserCriteria() {
		return new VPUser_TWProjectCriteria(createCriteria("projectUser"));
	}

	public TWStakeholderGroupCriteria createStakeholderGroupCriteria() {
		return new TWStakeholderGroupCriteria(createCriteria("stakeholderGroup"));
	}

	public TWStakeholder uniqueTWStakeholder() {
		return (TWStakeholder) super.uniqueResult();
	}

	/**
	 * Copies the untyped list into a typed array, and no matches give a zero-length array.
	 */
	public TWStakeholder[] listTWStakeholder() {
		java.util.List list = super.list();
		return (TWStakeholder[]) list.toArray(new TWStakeholder[list.size()]);
	}
}
