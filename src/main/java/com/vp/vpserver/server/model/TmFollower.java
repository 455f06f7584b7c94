/*
 * Plain persistent record of a follower, linked to a user info id and an organization.
 * Constructing one assigns the default organization, and the identifier can only be set through a
 * private setter.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TmFollower {
	public TmFollower() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int Id;

	private int userInfoId;

	/**
	 * The constructor runs after this initializer, so a new object holds the default organization
	 * id rather than this literal.
	 */
	private int orgId = 1;

	public static final String PROP_ID = "Id";

	public static final String PROP_USER_INFO_ID = "userInfoId";

	public static final String PROP_ORG_ID = "orgId";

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
