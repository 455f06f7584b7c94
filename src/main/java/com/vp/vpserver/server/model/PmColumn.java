/*
 * Plain entity holding a column's name, description, custom style, sub-column count and
 * organization, with property-name constants for use in queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class PmColumn {
	/**
	 * The constructor body runs after the field initializers, so orgId ends up as the default
	 * organization id, not the initializer's 1.
	 */
	public PmColumn() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int id;
	
	private String name;
	
	private int orgId = 1;
	
	private int subColumnSize = 1;
	
	private String description;

	private String customStyle;
	
	
	public static final String PROP_ID = "id";
	public static final String PROP_NAME = "name";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_SUB_COLUMN_SIZE = "subColumnSize";
	public static final String PROP_DESCRIPTION = "description";
	public static final String PROP_CUSTOM_STYLE = "customStyle";

	
	/**
	 * Private, so code outside this class cannot assign the id; getORMID exposes it as the entity
	 * key.
	 */
	private void setId(int value) {
		this.id = value;
	}
	
	public int getId() {
		return id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setSubColumnSize(int value) {
		this.subColumnSize = value;
	}
	
	public int getSubColumnSize() {
		return subColumnSize;
	}
	
	public void setDescription(String value) {
		this.description = value;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setCustomStyle(String value) {
		this.customStyle = value;
	}
	
	public String getCustomStyle() {
		return customStyle;
	}
	
	
	/**
	 * Prints only the id, for example "42" for id 42, or "0" before any id is set.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
}
