/*
 * Holds one tag's persistent fields behind plain getters and setters and starts each new instance
 * in the default organization. The PROP_ constants give the property names as strings; they are
 * the same names TmTagCriteria passes to its expressions.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TmTag {
	private int Id;

	private String name;

	private String color;

	public TmTag() {
		// Field initializers run before this constructor body, so orgId is first set to 1 and then
		// replaced by the configured default organization id.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int orgId = 1;

	private long modifiedAt;

	private String description;

	private String fgColor;

	private int tagId = 0;

	public static final String PROP_ID = "Id";

	public static final String PROP_NAME = "name";

	public static final String PROP_COLOR = "color";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_MODIFIED_AT = "modifiedAt";

	public static final String PROP_DESCRIPTION = "description";

	public static final String PROP_FG_COLOR = "fgColor";

	public static final String PROP_TAG_ID = "tagId";

	/**
	 * Private, so code outside this class cannot assign the id; getORMID reports the same value.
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

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return name;
	}

	public void setColor(String value) {
		this.color = value;
	}

	public String getColor() {
		return color;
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

	public void setDescription(String value) {
		this.description = value;
	}

	public String getDescription() {
		return description;
	}

	public void setFgColor(String value) {
		this.fgColor = value;
	}

	public String getFgColor() {
		return fgColor;
	}

	public void setTagId(int value) {
		this.tagId = value;
	}

	public int getTagId() {
		return tagId;
	}

	@Override
	public String toString() {
		// Shows only the id, for example "42". A tag whose id was never set prints "0".
		return String.valueOf(getId());
	}

}
