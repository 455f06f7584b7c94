/*
 * Persistent bean for a favorite entry holding ids, a name, optional milestone and tag references,
 * the owning organization and a modification time. The PROP_ constants name these properties for
 * queries. New instances take their organization from InstanceConfig.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TmFavorite {
	public TmFavorite() {
		
		// Field initializers run before this body, so the orgId of 1 declared below is always
		// replaced by the default organization.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Private, so callers cannot assign the id; it is left to this class or to code with
	 * reflective access, such as the persistence layer.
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
	
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * The int overload boxes and delegates, while the Integer overload also accepts null to clear
	 * the milestone.
	 */
	public void setMilestoneId(int value) {
		setMilestoneId(Integer.valueOf(value));
	}
	
	public void setMilestoneId(Integer value) {
		this.milestoneId = value;
	}
	
	public Integer getMilestoneId() {
		return milestoneId;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}
	
	public long getModifiedAt() {
		return modifiedAt;
	}
	
	public void setTagId(int value) {
		setTagId(Integer.valueOf(value));
	}
	
	public void setTagId(Integer value) {
		this.tagId = value;
	}
	
	public Integer getTagId() {
		return tagId;
	}
	
	public void setFavoriteId(int value) {
		this.favoriteId = value;
	}
	
	public int getFavoriteId() {
		return favoriteId;
	}
	
	private int Id;
	
	private int userInfoId;
	
	private String name;
	
	/**
	 * Nullable, unlike the int ids, so an unset milestone or tag is held as null rather than 0.
	 */
	private Integer milestoneId;
	
	private int orgId = 1;
	
	private long modifiedAt;
	
	private Integer tagId;
	
	private int favoriteId = 0;
	
	public static final String PROP_ID = "Id";
	
	public static final String PROP_USER_INFO_ID = "userInfoId";
	
	public static final String PROP_NAME = "name";
	
	public static final String PROP_MILESTONE_ID = "milestoneId";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	
	public static final String PROP_TAG_ID = "tagId";
	
	public static final String PROP_FAVORITE_ID = "favoriteId";
	
	/**
	 * Renders only the id, for example "42" for an Id of 42.
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
}
