/*
 * Builds session-independent queries over WorkflowUserPermission that are limited to the
 * instance's default organization. Each constructor binds one expression field per property to the
 * underlying detached criteria and then adds an orgId equality restriction. Callers add further
 * restrictions through the public fields and run the query by passing a session to the unique or
 * list method.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class WorkflowUserPermissionDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each expression adds restrictions to the shared detached criteria, so the string passed to
	 * it must match the mapped property name exactly.
	 */
	public final IntegerExpression Id;
	public final IntegerExpression workflowId;
	public final IntegerExpression userInfoId;
	public final IntegerExpression userGroupId;
	public final BooleanExpression owner;
	public final BooleanExpression initiate;
	public final BooleanExpression edit;
	public final BooleanExpression view;
	public final IntegerExpression orgId;
	
	public WorkflowUserPermissionDetachedCriteria() {
		super(com.vp.vpserver.server.model.WorkflowUserPermission.class, com.vp.vpserver.server.model.WorkflowUserPermissionCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		workflowId = new IntegerExpression("workflowId", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		userGroupId = new IntegerExpression("userGroupId", this.getDetachedCriteria());
		owner = new BooleanExpression("owner", this.getDetachedCriteria());
		initiate = new BooleanExpression("initiate", this.getDetachedCriteria());
		edit = new BooleanExpression("edit", this.getDetachedCriteria());
		view = new BooleanExpression("view", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// This restriction is added after the fields are built, so queries from this object carry
		// orgId equal to the default organization along with whatever the caller adds. With
		// default organization 1 and workflowId.eq(5), only rows with orgId 1 and workflowId 5
		// match.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public WorkflowUserPermissionDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.WorkflowUserPermissionCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		workflowId = new IntegerExpression("workflowId", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		userGroupId = new IntegerExpression("userGroupId", this.getDetachedCriteria());
		owner = new BooleanExpression("owner", this.getDetachedCriteria());
		initiate = new BooleanExpression("initiate", this.getDetachedCriteria());
		edit = new BooleanExpression("edit", this.getDetachedCriteria());
		view = new BooleanExpression("view", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The organization restriction is applied in this constructor as well, so wrapping an
		// existing detached criteria also limits it to the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public WorkflowUserPermission uniqueWorkflowUserPermission(PersistentSession session) {
		// Expects at most one matching row and casts the single result to WorkflowUserPermission.
		return (WorkflowUserPermission) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public WorkflowUserPermission[] listWorkflowUserPermission(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// Copies the results into a typed array sized to the list, so no match gives an empty
		// array.
		return (WorkflowUserPermission[]) list.toArray(new WorkflowUserPermission[list.size()]);
	}
}
