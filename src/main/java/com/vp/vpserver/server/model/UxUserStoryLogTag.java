/*
 * Entity holding an int id, an organization id and a tag id. Its constructor assigns the default
 * organization from InstanceConfig, and toString renders only the id.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class UxUserStoryLogTag {
	public UxUserStoryLogTag() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	
	/**
	 * Private, so code outside this class cannot assign the id.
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
	
	/**
	 * The initial 1 is always replaced, because the constructor's setOrgId call runs after field
	 * initializers.
	 */
	private int orgId = 1;
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	private int tagId;
	
	public void setTagId(int value) {
		this.tagId = value;
	}
	
	public int getTagId() {
		return tagId;
	}
	
	
	
	/**
	 * These property names match the IntegerExpression names used by UxUserStoryLogTagCriteria.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_TAG_ID = "tagId";
	
	
	/**
	 * Prints only the id, for example "12", not the other fields.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
}
