/*
 * In-memory model of a project stakeholder with an organization id, name, type code, profile
 * picture path and project and stakeholder ids. The constructor stamps the instance's default
 * organization onto each new object. The id can only be changed through a private setter. The
 * PROP_ constants hold the same property names that PmStakeholderCriteria uses when it builds its
 * expressions.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class PmStakeholder {
	public PmStakeholder() {
		// Field initialisers run before this body, so orgId is first set to 1 and then replaced by
		// the configured default organization.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Private, so callers cannot assign the id; a freshly constructed object keeps an id of 0
	 * until something sets it through this method.
	 */
	private void setId(int value) {
		this.id = value;
	}
	
	public int getId() {
		return id;
	}
	
	public int getORMID() {
		return getId();
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	
	public void setType(short value) {
		this.type = value;
	}
	
	public short getType() {
		return type;
	}
	
	public void setProfilePictureFilePath(String value) {
		this.profilePictureFilePath = value;
	}
	
	public String getProfilePictureFilePath() {
		return profilePictureFilePath;
	}
	
	public void setProjectId(int value) {
		this.projectId = value;
	}
	
	public int getProjectId() {
		return projectId;
	}
	
	public void setStakeholderId(int value) {
		this.stakeholderId = value;
	}
	
	public int getStakeholderId() {
		return stakeholderId;
	}
	
	private int id;
	
	private int orgId = 1;
	
	private String name;
	
	private short type = 0;
	
	private String profilePictureFilePath;
	
	private int projectId;
	
	private int stakeholderId;
	
	public final static String PROP_ID = "id";
	public final static String PROP_ORG_ID = "orgId";
	public final static String PROP_NAME = "name";
	public final static String PROP_TYPE = "type";
	public final static String PROP_PROFILE_PICTURE_FILE_PATH = "profilePictureFilePath";
	public final static String PROP_PROJECT_ID = "projectId";
	public final static String PROP_STAKEHOLDER_ID = "stakeholderId";
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
}
