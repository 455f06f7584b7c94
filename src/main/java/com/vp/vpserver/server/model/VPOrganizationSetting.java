/*
 * Holds one persisted name and value pair for an organization, both plain strings, under an int
 * key that only the class itself can set; toString prints that key, which reads 0 until it is
 * assigned.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * Named setting value of an organization.
 */
public class VPOrganizationSetting {
	public VPOrganizationSetting() {
		// This runs after the field initializer, so orgId ends up 1 only when the configured
		// default organization is also 1.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int Id;

	private int orgId = 1;

	private String name;

	private String value;

	public static final String PROP_ID = "Id";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_NAME = "name";

	public static final String PROP_VALUE = "value";

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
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

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return String.valueOf(getId());
	}
}
