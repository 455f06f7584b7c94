/*
 * Carries the int id of a message and an int schedule type, beside the inherited refresh hash;
 * both read 0 when unset.
 */
package com.vp.task.model;

public class TWKTaskManagerScheduleMessageTaskRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int messageId;
	private int scheduleType;

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public int getScheduleType() {
		return scheduleType;
	}

	public void setScheduleType(int scheduleType) {
		this.scheduleType = scheduleType;
	}
}
