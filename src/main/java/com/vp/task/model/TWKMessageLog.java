/*
 * Extends TWKAbstractLog like TWKLog does, but holds changeUserInfo and logBy as whole
 * TWKMemberLookup objects instead of int ids, so either one may be null.
 */
package com.vp.task.model;

public class TWKMessageLog extends TWKAbstractLog {
	private static final long serialVersionUID = 1L;

	private TWKMemberLookup changeUserInfo;
	private TWKMemberLookup logBy;

	public TWKMemberLookup getChangeUserInfo() {
		return changeUserInfo;
	}

	public void setChangeUserInfo(TWKMemberLookup changeUserInfo) {
		this.changeUserInfo = changeUserInfo;
	}

	public TWKMemberLookup getLogBy() {
		return logBy;
	}

	public void setLogBy(TWKMemberLookup logBy) {
		this.logBy = logBy;
	}
}
