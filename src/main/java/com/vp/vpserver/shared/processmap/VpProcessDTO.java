/*
 * Identifies one process by four strings: its own id and name, a process type id and the id of the
 * project it belongs to. It is a serializable value with plain accessors and no checks.
 */
package com.vp.vpserver.shared.processmap;

public class VpProcessDTO implements java.io.Serializable {
	private String processId;
	private String processName;
	private String processTypeId;
	private String projectId;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessTypeId() {
		return processTypeId;
	}

	public void setProcessTypeId(String processTypeId) {
		this.processTypeId = processTypeId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
}
