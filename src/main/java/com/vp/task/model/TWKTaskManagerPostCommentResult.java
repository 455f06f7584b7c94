/*
 * Carries the outcome of a posted comment back to the client: a short status, an array of TWKLog
 * entries and a nullable last-reply member id, beside the error message and refresh hash of
 * TWKTaskManagerResult.
 */
package com.vp.task.model;

public class TWKTaskManagerPostCommentResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private short status;
	private TWKLog[] log;
	private Integer lastReplyMember;

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public TWKLog[] getLog() {
		return log;
	}

	public void setLog(TWKLog[] log) {
		this.log = log;
	}

	public Integer getLastReplyMember() {
		return lastReplyMember;
	}

	public void setLastReplyMember(Integer lastReplyMember) {
		this.lastReplyMember = lastReplyMember;
	}
}
