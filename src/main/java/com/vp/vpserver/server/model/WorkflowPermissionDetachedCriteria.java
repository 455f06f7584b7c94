/*
 * Reusable query builder for WorkflowPermission that is not tied to a session. Each constructor
 * registers typed expressions for Id, workflowId, viewByAssignee and orgId on the underlying
 * DetachedCriteria and restricts orgId to InstanceConfig.getDefaultOrganizationId() straight away.
 * Callers add further restrictions through the public fields, then pass a session to
 * uniqueWorkflowPermission or listWorkflowPermission to run the query.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class WorkflowPermissionDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression workflowId;
	public final BooleanExpression viewByAssignee;
	public final IntegerExpression orgId;
	
	public WorkflowPermissionDetachedCriteria() {
		super(com.vp.vpserver.server.model.WorkflowPermission.class, com.vp.vpserver.server.model.WorkflowPermissionCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		workflowId = new IntegerExpression("workflowId", this.getDetachedCriteria());
		viewByAssignee = new BooleanExpression("viewByAssignee", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public WorkflowPermissionDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.WorkflowPermissionCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		workflowId = new IntegerExpression("workflowId", this.getDetachedCriteria());
		viewByAssignee = new BooleanExpression("viewByAssignee", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The org restriction is added in both constructors, so wrapping an existing
		// DetachedCriteria also gets it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public WorkflowPermission uniqueWorkflowPermission(PersistentSession session) {
		return (WorkflowPermission) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * The session is bound only for this call; no matches gives an empty array.
	 */
	public WorkflowPermission[] listWorkflowPermission(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (WorkflowPermission[]) list.toArray(new WorkflowPermission[list.size()]);
	}
		
}
