/*
 * Persistent record that links a workflow to a user or a user group. It carries four permission
 * flags (owner, initiate, edit, view), each false until set, plus an organization id. The PROP_
 * constants hold the property names as strings, matching the field names.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class WorkflowUserPermission {
	
	/**
	 * Field initializers run before this body, so orgId first takes 1 and is then replaced by the
	 * default organization id.
	 */
	public WorkflowUserPermission() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	
	private int workflowId;
	
	/**
	 * Integer rather than int, so either id can be left null; the int setters below box their
	 * argument into these.
	 */
	private Integer userInfoId;
	
	private Integer userGroupId;
	
	private boolean owner = false;
	
	private boolean initiate = false;
	
	private boolean edit = false;
	
	private boolean view = false;
	
	private int orgId = 1;
	
	public static final String PROP_ID = "Id";
	public static final String PROP_WORKFLOW_ID = "workflowId";
	public static final String PROP_USER_INFO_ID = "userInfoId";
	public static final String PROP_USER_GROUP_ID = "userGroupId";
	public static final String PROP_OWNER = "owner";
	public static final String PROP_INITIATE = "initiate";
	public static final String PROP_EDIT = "edit";
	public static final String PROP_VIEW = "view";
	public static final String PROP_ORG_ID = "orgId";
	
	/**
	 * Private, so only this class can assign the id; getORMID returns the same value.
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
	
	public void setWorkflowId(int value) {
		this.workflowId = value;
	}
	
	public int getWorkflowId() {
		return workflowId;
	}
	
	public void setUserInfoId(int value) {
		this.setUserInfoId(Integer.valueOf(value));
	}
	
	public void setUserInfoId(Integer value) {
		this.userInfoId = value;
	}
		
	public Integer getUserInfoId() {
		return userInfoId;
	}
	
	public void setUserGroupId(int value) {
		this.setUserGroupId(Integer.valueOf(value));
	}
	
	public void setUserGroupId(Integer value) {
		this.userGroupId = value;
	}
		
	public Integer getUserGroupId() {
		return userGroupId;
	}
	
	public void setOwner(boolean value) {
		this.owner = value;
	}
	
	public boolean getOwner() {
		return owner;
	}
	
	public void setInitiate(boolean value) {
		this.initiate = value;
	}
	
	public boolean getInitiate() {
		return initiate;
	}
	
	public void setEdit(boolean value) {
		this.edit = value;
	}
	
	public boolean getEdit() {
		return edit;
	}
	
	public void setView(boolean value) {
		this.view = value;
	}
	
	public boolean getView() {
		return view;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	/**
	 * Prints just the id, for example "0" for an object whose id was never assigned.
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
}
