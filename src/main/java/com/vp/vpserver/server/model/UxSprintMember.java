package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * UxSprintMember persistent class.
 */
public class UxSprintMember {
	/**
	 * Primary key
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_USER_INFO_ID = "userInfoId";
	public static final String PROP_MODEL_ID = "modelId";
	
	/**
	 * The field initializer runs first and sets orgId to 1. This constructor then replaces it with
	 * the configured default organization, so a new member starts in that organization.
	 */
	public UxSprintMember() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	private int orgId = 1;
	private int userInfoId;
	private String modelId;
	
	/**
	 * The primary key setter is private, so code outside this class cannot assign the key.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	/**
	 * Return the value associated with the column: Id
	 */
	public int getORMID() {
		return getId();
	}
	
	/**
	 * Set the value related to the column: orgId
	 * @param orgId the orgId value
	 */
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	
	/**
	 * Return the value associated with the column: orgId
	 */
	public int getOrgId() {
		return orgId;
	}
	
	/**
	 * Set the value related to the column: userInfoId
	 * @param userInfoId the userInfoId value
	 */
	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}
	
	/**
	 * Return the value associated with the column: userInfoId
	 */
	public int getUserInfoId() {
		return userInfoId;
	}
	
	/**
	 * Set the value related to the column: modelId
	 * @param modelId the modelId value
	 */
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
	
	/**
	 * Return the value associated with the column: modelId
	 */
	public String getModelId() {
		return modelId;
	}
	
	@Override
	public String toString() {
		// Prints only the id. An unsaved instance prints 0, because an int field defaults to 0.
		return String.valueOf(getId());
	}
	
}
