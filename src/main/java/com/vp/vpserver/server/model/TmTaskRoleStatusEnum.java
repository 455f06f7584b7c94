/*
 * Holds a status string together with a project id, a position index, an organization id and an
 * id, and stamps each new instance with the default organization. Callers use only the getters and
 * setters, and the PROP_ constants name the properties for criteria queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TmTaskRoleStatusEnum {
	public TmTaskRoleStatusEnum() {
		// Field initializers run before this body, so orgId starts at 1 and is then overwritten
		// with InstanceConfig's default organization.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * The id has no public setter; getORMID and toString both report it, so an id of 12 prints as
	 * "12".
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
	
	public void setProjectId(int value) {
		this.projectId = value;
	}
	
	public int getProjectId() {
		return projectId;
	}
	
	public void setStatus(String value) {
		this.status = value;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setEnumIndex(int value) {
		this.enumIndex = value;
	}
	
	public int getEnumIndex() {
		return enumIndex;
	}
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
	private int projectId;
	
	private String status;
	
	private int orgId = 1;
	
	private int enumIndex;
	
	
	private int Id;
	
	/**
	 * These strings match the property names that TmTaskRoleStatusEnumCriteria passes to its
	 * expressions.
	 */
	public static final String PROP_ID = "Id";
	
	public static final String PROP_PROJECT_ID = "projectId";
	
	public static final String PROP_STATUS = "status";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_ENUM_INDEX = "enumIndex";
	
}
