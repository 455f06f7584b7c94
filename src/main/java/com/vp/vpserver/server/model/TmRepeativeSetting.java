/*
 * Persistent recurrence record holding short weekday, day and month values, the TmTask it belongs
 * to, an int Id key and the owning organization. New instances take the owning organization from
 * the default organization.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * When a repeating task recurs: weekday, day and month.
 */
public class TmRepeativeSetting {
	public TmRepeativeSetting() {
		// This runs after the field initializers, so the orgId of 1 declared below is replaced
		// here.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int Id;

	private short weekday;

	private short day;

	private short month;

	private int orgId = 1;

	/**
	 * Plain reference to the owning task; setting it here changes nothing on the task side.
	 */
	private TmTask task;

	public static final String PROP_ID = "Id";

	public static final String PROP_WEEKDAY = "weekday";

	public static final String PROP_DAY = "day";

	public static final String PROP_MONTH = "month";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_TASK = "task";

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}

	public void setWeekday(short value) {
		this.weekday = value;
	}

	public short getWeekday() {
		return weekday;
	}

	public void setDay(short value) {
		this.day = value;
	}

	public short getDay() {
		return day;
	}

	public void setMonth(short value) {
		this.month = value;
	}

	public short getMonth() {
		return month;
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setTask(TmTask value) {
		this.task = value;
	}

	public TmTask getTask() {
		return task;
	}

	public String toString() {
		return String.valueOf(getId());
	}
}
