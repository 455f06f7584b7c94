/*
 * Persistent bean holding a workflow's permission settings: id, workflow id, a view-by-assignee
 * flag and the owning organization id. The constructor replaces the field default orgId of 1 with
 * the instance's default organization, because field initializers run before the constructor body.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class WorkflowPermission {
	public WorkflowPermission() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int Id;
	
	private int workflowId;
	
	private boolean viewByAssignee =false ;
	
	private int orgId = 1;

	public static final String PROP_ID = "Id";
	public static final String PROP_WORKFLOW_ID = "workflowId";
	public static final String PROP_VIEW_BY_ASSIGNEE = "viewByAssignee";
	public static final String PROP_ORG_ID = "orgId";

	/**
	 * Private, so callers outside this class cannot assign the id.
	 */
	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}

	public void setWorkflowId(int _workflowId) {
		this.workflowId = _workflowId;
	}

	public int getWorkflowId() {
		return workflowId;
	}
	
	public void setViewByAssignee(boolean _viewByAssignee) {
		this.viewByAssignee = _viewByAssignee;
	}
	
	public boolean getViewByAssignee() {
		return viewByAssignee;
	}
	
	public void setOrgId(int _orgId) {
		this.orgId = _orgId;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	/**
	 * Renders only the id, for example "42".
	 */
	public String toString() {
		return String.valueOf(getId());
	}
}
