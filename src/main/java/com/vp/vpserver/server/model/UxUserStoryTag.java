/*
 * Persistent record holding its own id, an organization id and a tag id; the constructor stamps
 * the default organization on every new instance.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class UxUserStoryTag {
	public UxUserStoryTag() {
		super();
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private void setId(int Id) {
		this.Id = Id;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	
	public int getTagId() {
		return tagId;
	}
	
	public String toString() {
		return String.valueOf(getId());
	}
	
	private int Id;
	
	/**
	 * The initializer value 1 is always replaced by the constructor's setOrgId call, because field
	 * initializers run before the constructor body.
	 */
	private int orgId = 1;
	
	private int tagId;
	
	public static final String PROP_ID = "Id";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_TAG_ID = "tagId";
	
}
