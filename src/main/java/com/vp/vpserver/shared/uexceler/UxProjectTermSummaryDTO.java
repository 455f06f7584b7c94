/*
 * Summarises a project's terms by id string and a long last-request time, which reads 0 until
 * setLastRequestAt is called, so 0 cannot be told apart from unset.
 */
package com.vp.vpserver.shared.uexceler;

public class UxProjectTermSummaryDTO implements java.io.Serializable {
	private String twProjectId;
	private long lastRequestAt;

	public String getTwProjectId() {
		return twProjectId;
	}

	public void setTwProjectId(String twProjectId) {
		this.twProjectId = twProjectId;
	}

	public long getLastRequestAt() {
		return lastRequestAt;
	}

	public void setLastRequestAt(long lastRequestAt) {
		this.lastRequestAt = lastRequestAt;
	}
}
