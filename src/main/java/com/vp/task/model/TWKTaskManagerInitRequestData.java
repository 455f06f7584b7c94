/*
 * Initialization request whose project id is a String rather than an int like the other ids here,
 * and whose time-zone offset is an Integer that can be null when not supplied.
 */
package com.vp.task.model;

public class TWKTaskManagerInitRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private String projectId;
	private Integer timeZoneOffset;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public Integer getTimeZoneOffset() {
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(Integer timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}
}
