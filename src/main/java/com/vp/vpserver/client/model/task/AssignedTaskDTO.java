/*
 * Adds a schedule type and reminder and unread flags to a task bean.
 */
package com.vp.vpserver.client.model.task;

public class AssignedTaskDTO extends TaskDTO {
	
	private short _scheduleType;
	private boolean _remindMe;
	private boolean _unread;
	
	public AssignedTaskDTO() {}
	
	/**
	 * After copying through TaskDTO's constructor, sets the schedule type to SCHEDULE_NEW_ASSIGNED
	 * (1); the no-arg constructor leaves it 0, equal to SCHEDULE_TODO, and neither constructor
	 * sets the flags.
	 */
	public AssignedTaskDTO(TaskDTO dto) {
		super(dto);
		_scheduleType = Constants.SCHEDULE_NEW_ASSIGNED;
	}
	
	public short getScheduleType() {
		return _scheduleType;
	}

	public void setScheduleType(short scheduleType) {
		_scheduleType = scheduleType;
	}
	
	public boolean isRemindMe() {
		return _remindMe;
	}

	public void setRemindMe(boolean remindMe) {
		_remindMe = remindMe;
	}

	public boolean isUnread() {
		return _unread;
	}
	
	public void setUnread(boolean unread) {
		this._unread = unread;
	}

}
