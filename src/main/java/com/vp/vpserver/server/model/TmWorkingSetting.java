/*
 * Persistent settings record of one organization, holding one boolean flag for each weekday from
 * monday to sunday, a predefined holiday profile name, an int Id key and the owning organization.
 * The PROP_ constants carry the property names used in queries, and toString shows only the Id.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * Working days of the week and the predefined holiday profile.
 */
public class TmWorkingSetting {
	public TmWorkingSetting() {
		// This is applied after the field initializers, so the orgId of 1 declared below never
		// survives construction, and each new instance belongs to the default organization.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int Id;

	/**
	 * All seven day flags start false, as Java booleans do, until a setter assigns them.
	 */
	private boolean monday;

	private boolean tuesday;

	private boolean wednesday;

	private boolean thursday;

	private boolean friday;

	private boolean saturday;

	private boolean sunday;

	private String predefinedHolidayProfile;

	private int orgId = 1;

	public static final String PROP_ID = "Id";

	public static final String PROP_MONDAY = "monday";

	public static final String PROP_TUESDAY = "tuesday";

	public static final String PROP_WEDNESDAY = "wednesday";

	public static final String PROP_THURSDAY = "thursday";

	public static final String PROP_FRIDAY = "friday";

	public static final String PROP_SATURDAY = "saturday";

	public static final String PROP_SUNDAY = "sunday";

	public static final String PROP_PREDEFINED_HOLIDAY_PROFILE = "predefinedHolidayProfile";

	public static final String PROP_ORG_ID = "orgId";

	/**
	 * This setter is private, so code outside the class cannot assign the Id, and it stays 0 on a
	 * new instance.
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

	public void setMonday(boolean value) {
		this.monday = value;
	}

	public boolean getMonday() {
		return monday;
	}

	public void setTuesday(boolean value) {
		this.tuesday = value;
	}

	public boolean getTuesday() {
		return tuesday;
	}

	public void setWednesday(boolean value) {
		this.wednesday = value;
	}

	public boolean getWednesday() {
		return wednesday;
	}

	public void setThursday(boolean value) {
		this.thursday = value;
	}

	public boolean getThursday() {
		return thursday;
	}

	public void setFriday(boolean value) {
		this.friday = value;
	}

	public boolean getFriday() {
		return friday;
	}

	public void setSaturday(boolean value) {
		this.saturday = value;
	}

	public boolean getSaturday() {
		return saturday;
	}

	public void setSunday(boolean value) {
		this.sunday = value;
	}

	public boolean getSunday() {
		return sunday;
	}

	public void setPredefinedHolidayProfile(String value) {
		this.predefinedHolidayProfile = value;
	}

	public String getPredefinedHolidayProfile() {
		return predefinedHolidayProfile;
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	/**
	 * A record whose Id was never assigned prints as 0.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
}
