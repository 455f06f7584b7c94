/*
 * Plain persistent record that links a projectId string to a twId string under an organization id,
 * identified by an integer Id.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TWReferencedProject {
	public TWReferencedProject() {
		// Field initializers run before this body, so the configured default organization replaces
		// the initial value of 1.
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	private int orgId = 1;
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	private String projectId;
	
	public void setProjectId(String value) {
		this.projectId = value;
	}
	
	public String getProjectId() {
		return projectId;
	}
	
	private String twId;
	
	public void setTwId(String value) {
		this.twId = value;
	}
	
	public String getTwId() {
		return this.twId;
	}
	

	/**
	 * Shows only the Id, for example "42" for Id 42.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
	/**
	 * These constants hold the property names that the criteria expressions and HQL for this
	 * record use.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_PROJECT_ID = "projectId";
	public static final String PROP_TW_ID = "twId";
}
