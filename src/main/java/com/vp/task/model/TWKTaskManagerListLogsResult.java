/*
 * Result wrapping a list of TWKLog entries, stored by reference and null until setLogs runs.
 */
package com.vp.task.model;

import java.util.List;

public class TWKTaskManagerListLogsResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private List<TWKLog> logs;

	public List<TWKLog> getLogs() {
		return logs;
	}

	public void setLogs(List<TWKLog> logs) {
		this.logs = logs;
	}
}
