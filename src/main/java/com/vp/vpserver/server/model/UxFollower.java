/*
 * Persistent entity holding an id, an organization id and a user-info id; getORMID and toString
 * both expose the id.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class UxFollower {
	/**
	 * Private, so only this class, or code using reflection, can assign the id.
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
	
	public void setUserInfoId(int value) {
		this.userInfoId = value;
	}
	
	public int getUserInfoId() {
		return userInfoId;
	}
	
	public UxFollower (){
		// Field initializers run before this body, so the initial orgId of 1 is replaced by the
		// configured default organization id.
		setOrgId (InstanceConfig.getDefaultOrganizationId());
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
	
	private int Id;
	
	private int orgId = 1;
	
	private int userInfoId;
	
	public static final String PROP_ID = "Id";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_USER_INFO_ID = "userInfoId";
}
