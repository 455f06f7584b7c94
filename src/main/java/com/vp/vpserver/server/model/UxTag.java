/*
 * Plain persistent entity for a tag. It holds an integer id, the owning orgId, a tagId, name,
 * description, bgColor and fgColor strings, several string ids, a modifiedAt long and an inactive
 * flag. Each property except Id has a public getter and setter, and the PROP_ constants give each
 * property's name as a string. New tags start in the instance's default organization.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class UxTag {
	private int Id;
	/**
	 * The field default of 1 is overwritten at once by the constructor with InstanceConfig's
	 * default organization id.
	 */
	private int orgId = 1;
	private int tagId;
	private String name;
	private String description;
	private String bgColor;
	private String fgColor;
	private String twProjectId;
	private long modifiedAt;
	private String modelId;
	private boolean inactive = false;
	private String vpId;
	private String baggageId;
	
	public UxTag() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Each constant's value matches its field name exactly, so it can stand wherever a property
	 * name string is expected.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_TAG_ID = "tagId";
	public static final String PROP_NAME = "name";
	public static final String PROP_DESCRIPTION = "description";
	public static final String PROP_BG_COLOR = "bgColor";
	public static final String PROP_FG_COLOR = "fgColor";
	public static final String PROP_TW_PROJECT_ID = "twProjectId";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_MODEL_ID = "modelId";
	public static final String PROP_INACTIVE = "inactive";
	public static final String PROP_VP_ID = "vpId";
	public static final String PROP_BAGGAGE_ID = "baggageId";
	
	/**
	 * The setter is private, so code outside this class cannot change Id.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return this.Id;
	}
	
	/**
	 * Returns the same value as getId.
	 */
	public int getORMID() {
		return getId();
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return this.orgId;
	}
	
	public void setTagId(int value) {
		this.tagId = value;
	}
	
	public int getTagId() {
		return this.tagId;
	}
	
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setDescription(String value) {
		this.description = value;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public void setBgColor(String value) {
		this.bgColor = value;
	}
	
	public String getBgColor() {
		return this.bgColor;
	}
	
	public void setFgColor(String value) {
		this.fgColor = value;
	}
	
	public String getFgColor() {
		return this.fgColor;
	}
	
	public void setTwProjectId(String value) {
		this.twProjectId = value;
	}
	
	public String getTwProjectId() {
		return this.twProjectId;
	}
	
	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}
	
	public long getModifiedAt() {
		return this.modifiedAt;
	}
	
	public void setModelId(String value) {
		this.modelId = value;
	}
	
	public String getModelId() {
		return this.modelId;
	}
	
	public void setInactive(boolean value) {
		this.inactive = value;
	}
	
	public boolean getInactive() {
		return this.inactive;
	}
	
	public void setVpId(String value) {
		this.vpId = value;
	}
	
	public String getVpId() {
		return this.vpId;
	}
	
	public void setBaggageId(String value) {
		this.baggageId = value;
	}
	
	public String getBaggageId() {
		return this.baggageId;
	}
	
	@Override
	public String toString() {
		// Returns only the id. A tag whose Id is 17 prints "17", and a new tag whose Id was never
		// assigned prints "0", the int default.
		return String.valueOf(getId());
	}
	
}
