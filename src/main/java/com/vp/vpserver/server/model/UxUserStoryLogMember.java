/*
 * Holds one member row of a user story log, made up of an id, the owning organization and a user
 * info id, plus property-name constants for queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class UxUserStoryLogMember {
	/**
	 * The field initializer sets orgId to 1 before this body runs; this line then replaces it with
	 * the default organization id.
	 */
	public UxUserStoryLogMember () {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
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
	
	public void setUserInfoId(int value) {
		this.userInfoId = value;
	}
	
	public int getUserInfoId() {
		return userInfoId;
	}
		
	private int Id;
	
	private int orgId = 1;
	
	private int userInfoId;
	
	public static final String PROP_ID = "Id";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_USER_INFO_ID = "userInfoId";
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
}
