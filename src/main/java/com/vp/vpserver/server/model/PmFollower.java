/*
 * Links a user id to an organization under its own id; getORMID and toString both report that id,
 * which only the class itself can set.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * User following a topic.
 */
public class PmFollower {
	public PmFollower() {
		// Replaces the orgId initializer of 1 with the default organization id, since field
		// initializers run before this body.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int id;

	private int userId;

	private int orgId = 1;

	public static final String PROP_ID = "id";

	public static final String PROP_USER_ID = "userId";

	public static final String PROP_ORG_ID = "orgId";

	private void setId(int value) {
		this.id = value;
	}

	public int getId() {
		return id;
	}

	public int getORMID() {
		return getId();
	}

	public void setUserId(int value) {
		this.userId = value;
	}

	public int getUserId() {
		return userId;
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public String toString() {
		return String.valueOf(getId());
	}
}
