/*
 * Log entry whose author and changed user are MemberLookupDTO objects rather than the integer ids
 * LogDTO uses; both stay null until set.
 */
package com.vp.vpserver.client.model.task;

public class MessageLogDTO extends AbstractLogDTO {
	private MemberLookupDTO _logBy;
	
	private MemberLookupDTO _changeUserInfo;

	public MemberLookupDTO getLogBy() {
		return _logBy;
	}

	public void setLogBy(MemberLookupDTO dto) {
		_logBy = dto;
	}

	public MemberLookupDTO getChangeUserInfo() {
		return _changeUserInfo;
	}

	public void setChangeUserInfo(MemberLookupDTO dto) {
		_changeUserInfo = dto;
	}
	
}
