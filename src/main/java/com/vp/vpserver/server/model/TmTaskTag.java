/*
 * Persistent record holding an int tagId, its own int Id key and the owning organization; the
 * constructor gives each new instance the default organization.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * Tag given to a task.
 */
public class TmTaskTag {
	public TmTaskTag() {
		// Field initializers run before this line, so the declared orgId of 1 is overwritten at
		// once.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int Id;

	private int tagId;

	private int orgId = 1;

	public static final String PROP_ID = "Id";

	public static final String PROP_TAG_ID = "tagId";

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

	public void setTagId(int value) {
		this.tagId = value;
	}

	public int getTagId() {
		return tagId;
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
