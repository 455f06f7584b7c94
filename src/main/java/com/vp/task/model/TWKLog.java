/*
 * Extends TWKAbstractLog with the people involved as raw ids. changeUserInfo is an Integer and may
 * be null; logBy is a primitive int that reads 0 when unset.
 */
package com.vp.task.model;

public class TWKLog extends TWKAbstractLog {
	private static final long serialVersionUID = 1L;

	private Integer changeUserInfo;
	private int logBy;

	public Integer getChangeUserInfo() {
		return changeUserInfo;
	}

	public void setChangeUserInfo(Integer changeUserInfo) {
		this.changeUserInfo = changeUserInfo;
	}

	public int getLogBy() {
		return logBy;
	}

	public void setLogBy(int logBy) {
		this.logBy = logBy;
	}
}
