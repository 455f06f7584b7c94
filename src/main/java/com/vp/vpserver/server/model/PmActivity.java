/*
 * Holds one activity record: identity, type, descriptive text, author, update time, version
 * strings and numbers, category, visibility, file path, organization and availability. The
 * constructor stamps the default organization id taken from InstanceConfig. The PROP_ constants
 * give each field's property name as string literals. Apart from that stamp, every setter stores
 * its argument unchanged, with no validation.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class PmActivity {

	/**
	 * Field initializers run before this body, so orgId is first set to 1 and then replaced by the
	 * configured default. The literal 1 therefore does not survive construction.
	 */
	public PmActivity() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Stays 0 until assigned. setId is private, so outside this class only reflection-based code
	 * can set it.
	 */
	private int id;

	private String activityId;
	
	private short activityType;
	
	private String name;
	
	private String description;
	
	/**
	 * Boxed so that the author id can be null, unlike the other numeric fields, which default to
	 * 0.
	 */
	private Integer authorUserInfoId;
	
	private String author;
	
	private long lastUpdatedAt;
	
	private String version;
	
	private float vpVersion;
	
	private String category;
	
	private short visibility;
	
	private String filePath;
	
	private int orgId = 1;
	
	private short availableType = 0;	

	/**
	 * Each PROP_ value equals its Java field name exactly, and PmActivityCriteria uses the same
	 * strings for its expressions. Renaming a field means updating both places, and the compiler
	 * checks neither.
	 */
	public static final String PROP_ID = "id";
	public static final String PROP_ACTIVITY_ID = "activityId";
	public static final String PROP_ACTIVITY_TYPE = "activityType";
	public static final String PROP_NAME = "name";
	public static final String PROP_DESCRIPTION = "description";
	public static final String PROP_AUTHOR_USER_INFO_ID = "authorUserInfoId";
	public static final String PROP_AUTHOR = "author";
	public static final String PROP_LAST_UPDATED_AT = "lastUpdatedAt";
	public static final String PROP_VERSION = "version";
	public static final String PROP_VP_VERSION = "vpVersion";
	public static final String PROP_CATEGORY = "category";
	public static final String PROP_VISIBILITY = "visibility";
	public static final String PROP_FILE_PATH = "filePath";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_AVAILABLE_TYPE = "availableType";	
			

	private void setId(int value) {
		this.id = value;
	}

	public int getId() {
		return id;
	}

	public int getORMID() {
		return getId();
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityType(short activitType) {
		this.activityType = activitType;
	}

	public short getActivityType() {
		return activityType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Boxes the primitive and delegates to the Integer overload, so both paths end in the same
	 * assignment. Only the Integer overload can store null.
	 */
	public void setAuthorUserInfoId(int authorUserInfoId) {
		this.setAuthorUserInfoId(Integer.valueOf(authorUserInfoId));
	}

	public void setAuthorUserInfoId(Integer authorUserInfoId) {
		this.authorUserInfoId = authorUserInfoId;
	}

	public Integer getAuthorUserInfoId() {
		return authorUserInfoId;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setLastUpdatedAt(long lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}

	public long getLastUpdatedAt() {
		return lastUpdatedAt;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setVpVersion(float vpVersion) {
		this.vpVersion = vpVersion;
	}

	public float getVpVersion() {
		return vpVersion;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setVisibility(short visibility) {
		this.visibility = visibility;
	}

	public short getVisibility() {
		return visibility;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}
  
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getOrgId() {
		return orgId;
	}
	
	public void setAvailableType(short availableType) {
		this.availableType = availableType;
	}

	public short getAvailableType() {
		return availableType;
	}	

	/**
	 * Prints only the id. For example, an activity with id 42 yields "42", and one whose id was
	 * never set yields "0".
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}

}
