/*
 * Persistent record of a project publication, holding plain fields with getters and setters. A set
 * of PROP_ constants gives the property names for use in queries. The constructor stamps the
 * default organization into orgId, so new objects start scoped to the current organization.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class VPProjectPublish {
	
	public VPProjectPublish() {
		// Field initializers run before this body, so orgId is first 1 and then replaced by
		// InstanceConfig.getDefaultOrganizationId(). The value 1 stays only if that call returns
		// 1.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	
	private int orgId = 1;
	
	private int userInfoId;
	
	private String urlSlug;
	
	private String projectTwId;
	
	/**
	 * Stored as a short while the ACCESS_TYPE constants are int, so passing a constant to
	 * setAccessType needs a (short) cast. The default 0 matches ACCESS_TYPE_PROJECT_MEMBERS.
	 */
	private short accessType = 0;
	
	private String publishId;
	
	private String branchTwId;
	
	private boolean isLocked = false;
	
	/**
	 * A boxed Long, so it can stay null when no publish date is set; the long overload of
	 * setPublishDate boxes the value and forwards it.
	 */
	private java.lang.Long publishDate;
	
	public static final int ACCESS_TYPE_PROJECT_MEMBERS = 0;
	
	public static final int ACCESS_TYPE_ALL_MEMBERS = 1;
	
	public static final int ACCESS_TYPE_ALL_MEMBERS_AND_VIEWERS = 2;
	
	public static final int ACCESS_TYPE_EVERYONE = 3;
	
	
	/**
	 * Each PROP_ string equals the name of the field it refers to, e.g. PROP_ORG_ID is "orgId",
	 * the same name the criteria class uses.
	 */
	public static final String PROP_ID = "Id";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_USER_INFO_ID = "userInfoId";
	
	public static final String PROP_URL_SLUG = "urlSlug";
	
	public static final String PROP_PROJECT_TW_ID = "projectTwId";
	
	public static final String PROP_ACCESS_TYPE = "accessType";
	
	public static final String PROP_PUBLISH_ID = "publishId";
	
	public static final String PROP_BRANCH_TW_ID = "branchTwId";
	
	public static final String PROP_IS_LOCKED = "isLocked";
	
	public static final String PROP_PUBLISH_DATE = "publishDate";
	
	
	/**
	 * Private, so the id cannot be set from outside the class except through reflection.
	 */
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
	
	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}
	
	public int getUserInfoId() {
		return userInfoId;
	}
	
	public void setUrlSlug(String urlSlug) {
		this.urlSlug = urlSlug;
	}
	
	public String getUrlSlug() {
		return urlSlug;
	}
	
	public void setProjectTwId(String projectTwId) {
		this.projectTwId = projectTwId;
	}
	
	public String getProjectTwId() {
		return projectTwId;
	}
	
	public void setBranchTwId(String branchTwId) {
		this.branchTwId = branchTwId;
	}
	
	public String getBranchTwId() {
		return branchTwId;
	}
	
	public void setAccessType(short accessType) {
		this.accessType = accessType;
	}
	
	public short getAccessType() {
		return accessType;
	}
	
	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}
	
	public String getPublishId() {
		return publishId;
	}
	
	public void setIsLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
	
	public boolean getIsLocked() {
		return isLocked;
	}
	
	public void setPublishDate(long publishDate) {
		setPublishDate(java.lang.Long.valueOf(publishDate));
	}
	
	public void setPublishDate(java.lang.Long publishDate) {
		this.publishDate = publishDate;
	}
	
	public java.lang.Long getPublishDate() {
		return publishDate;
	}
	
	
	/**
	 * Returns only the id, for example "0" for an object whose Id has never been set.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
}
