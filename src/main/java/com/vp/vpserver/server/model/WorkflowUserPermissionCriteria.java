/*
 * Session-bound query builder for WorkflowUserPermission. The no-argument constructor takes the
 * manager's current session, and the session constructor creates a Criteria for
 * WorkflowUserPermission from it. The Criteria constructor then wraps that with a typed expression
 * for every property. Each path ends in that last constructor, so every instance is already
 * filtered to the default organization before callers add their own restrictions.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class WorkflowUserPermissionCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression workflowId;
	public final IntegerExpression userInfoId;
	public final IntegerExpression userGroupId;
	public final BooleanExpression owner;
	public final BooleanExpression initiate;
	public final BooleanExpression edit;
	public final BooleanExpression view;
	public final IntegerExpression orgId;
	
	public WorkflowUserPermissionCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		workflowId = new IntegerExpression("workflowId", this);
		userInfoId = new IntegerExpression("userInfoId", this);
		userGroupId = new IntegerExpression("userGroupId", this);
		owner = new BooleanExpression("owner", this);
		initiate = new BooleanExpression("initiate", this);
		edit = new BooleanExpression("edit", this);
		view = new BooleanExpression("view", this);
		orgId = new IntegerExpression("orgId", this);
		// This restriction is added before any caller restriction and is combined with each of
		// them.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public WorkflowUserPermissionCriteria(PersistentSession session) {
		this(session.createCriteria(WorkflowUserPermission.class));
	}
	
	public WorkflowUserPermissionCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public WorkflowUserPermission uniqueWorkflowUserPermission() {
		return (WorkflowUserPermission) super.uniqueResult();
	}
	
	/**
	 * No matches gives an empty array rather than null.
	 */
	public WorkflowUserPermission[] listWorkflowUserPermission() {
		List list = super.list();
		return (WorkflowUserPermission[]) list.toArray(new WorkflowUserPermission[list.size()]);
	}
}
