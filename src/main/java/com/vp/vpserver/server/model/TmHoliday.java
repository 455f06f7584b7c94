/*
 * Persistent holiday record of one organization, holding an int Id key, a long date and a
 * free-text description; new instances take the default organization id.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * Holiday of the working calendar.
 */
public class TmHoliday {
	public TmHoliday() {
		// This runs after the field initializers, so the orgId of 1 declared below never survives
		// construction.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int Id;

	private long date;

	private int orgId = 1;

	private String description;

	public static final String PROP_ID = "Id";

	public static final String PROP_DATE = "date";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_DESCRIPTION = "description";

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}

	public void setDate(long value) {
		this.date = value;
	}

	public long getDate() {
		return date;
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getDescription() {
		return description;
	}

	public String toString() {
		// An instance whose Id was never assigned prints as 0.
		return String.valueOf(getId());
	}
}
