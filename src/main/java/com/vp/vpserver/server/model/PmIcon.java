/*
 * Holds an icon's organization, icon id, description and URI, plus a separate id that only the
 * class can set and that getORMID and toString report.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * Icon available to process maps.
 */
public class PmIcon {
	public PmIcon() {
		// Overrides the orgId initializer of 1, which runs first, with the instance's default
		// organization id.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int id;

	private int orgId = 1;

	/**
	 * Distinct from id: this one has a public setter, and neither getORMID nor toString reads it.
	 */
	private int iconId;

	private String description;

	private String uri;

	public static final String PROP_ID = "id";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_ICON_ID = "iconId";

	public static final String PROP_DESCRIPTION = "description";

	public static final String PROP_URI = "uri";

	private void setId(int value) {
		this.id = value;
	}

	public int getId() {
		return id;
	}

	public int getORMID() {
		return getId();
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setIconId(int value) {
		this.iconId = value;
	}

	public int getIconId() {
		return iconId;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getDescription() {
		return description;
	}

	public void setUri(String value) {
		this.uri = value;
	}

	public String getUri() {
		return uri;
	}

	public String toString() {
		return String.valueOf(getId());
	}
}
