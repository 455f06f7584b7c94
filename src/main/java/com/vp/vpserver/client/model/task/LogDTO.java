/*
 * Adds the author and a changed user to a log entry as numeric ids; MessageLogDTO carries the same
 * two as MemberLookupDTO objects.
 */
package com.vp.vpserver.client.model.task;

public class LogDTO extends AbstractLogDTO {

	private int _logBy;
	
	/**
	 * Boxed, so null until set; _logBy is primitive and reads 0 until set.
	 */
	private Integer _changeUserInfo;

	
	public int getLogBy() {
		return _logBy;
	}

	public void setLogBy(int logBy) {
		_logBy = logBy;
	}

	public Integer getChangeUserInfo() {
		return _changeUserInfo;
	}

	public void setChangeUserInfo(Integer changeUserInfo) {
		_changeUserInfo = changeUserInfo;
	}
	
}
