/*
 * Extends the base task with three per-user values: a short schedule type code, a remind-me switch
 * and an unread marker. Each reads zero or false until it is set.
 */
package com.vp.task.model;

public class TWKAssignedTask extends TWKTask {
	private static final long serialVersionUID = 1L;

	private short scheduleType;
	private boolean remindMe;
	private boolean unread;

	public short getScheduleType() {
		return scheduleType;
	}

	public void setScheduleType(short scheduleType) {
		this.scheduleType = scheduleType;
	}

	public boolean isRemindMe() {
		return remindMe;
	}

	public void setRemindMe(boolean remindMe) {
		this.remindMe = remindMe;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}
}
