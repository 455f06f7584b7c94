/*
 * Session-independent query definition for TWStakeholder. It has the same property expressions as
 * TWStakeholderCriteria and the same equality test on orgId against the default organization id.
 * It is built without a session and bound to one only when uniqueTWStakeholder or
 * listTWStakeholder call createExecutableCriteria with the session passed in. The create methods
 * return detached criteria for the projectUser and stakeholderGroup associations.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TWStakeholderDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression projectUserId;
	public final AssociationExpression projectUser;
	public final IntegerExpression stakeholderGroupId;
	public final AssociationExpression stakeholderGroup;
	public final IntegerExpression orgId;

	public TWStakeholderDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWStakeholder.class, com.vp.vpserver.server.model.TWStakeholderCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		projectUserId = new IntegerExpression("projectUser.Id", this.getDetachedCriteria());
		projectUser = new AssociationExpression("projectUser", this.getDetachedCriteria());
		stakeholderGroupId = new IntegerExpression("stakeholderGroup.Id", this.getDetachedCriteria());
		stakeholderGroup = new AssociationExpression("stakeholderGroup", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Both constructors repeat this test, so a wrapped DetachedCriteria also gets the orgId
		// condition.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Wraps an existing DetachedCriteria, the same form createProjectUserCriteria uses to wrap its
	 * nested criteria for VPUser_TWProject, and builds every expression against it.
	 */
	public TWStakeholderDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWStakeholderCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		projectUserId = new IntegerExpression("projectUser.Id", this.getDetachedCriteria());
		projectUser = new AssociationExpression("projectUser", this.getDetachedCriteria());
		stakeholderGroupId = new IntegerExpression("stakeholderGroup.Id", this.getDetachedCriteria());
		stakeholderGroup = new AssociationExpression("stakeholderGroup", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	public VPUser_TWProjectDetachedCriteria createProjectUserCriteria() {
		return new VPUser_TWProjectDetachedCriteria(createCriteria("projectUser"));
	}

	public TWStakeholderGroupDetachedCriteria createStakeholderGroupCriteria() {
		return new TWStakeholderGroupDetachedCriteria(createCriteria("stakeholderGroup"));
	}

	/**
	 * Binds the stored definition to the given session at call time, creating a new executable
	 * criteria on each call.
	 */
	public TWStakeholder uniqueTWStakeholder(PersistentSession session) {
		return (TWStakeholder) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * No matches give a zero-length array.
	 */
	public TWStakeholder[] listTWStakeholder(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (TWStakeholder[]) list.toArray(new TWStakeholder[list.size()]);
	}
}
