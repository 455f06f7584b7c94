/*
 * Holds one project access record with a path, a project id string, a last-access time and the
 * owning organization; the id setter is private, so code outside this class cannot set the id.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TwProjectAccess {
	public TwProjectAccess() {
		// Runs after the field initializer, so the default organization replaces the initial value
		// 1 in orgId.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	
	private String path;
	
	private long lastAccess;
	
	private String projectTwId;
	
	private int orgId = 1;
	
	/**
	 * These names match the property strings the criteria classes use, such as "orgId" in
	 * TwProjectAccessCriteria.
	 */
	public static final String PROP_ID = "Id";
	
	public static final String PROP_PATH = "path";
	
	public static final String PROP_PROJECT_TW_ID = "projectTwId";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_LAST_ACCESS = "lastAccess";
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setPath(String value) {
		this.path = value;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setLastAccess(long value) {
		this.lastAccess = value;
	}
	
	public long getLastAccess() {
		return lastAccess;
	}
	
	public void setProjectTwId(String value) {
		this.projectTwId = value;
	}
	
	public String getProjectTwId() {
		return projectTwId;
	}	
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
}
