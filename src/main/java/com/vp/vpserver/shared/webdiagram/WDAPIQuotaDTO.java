/*
 * Records one quota entry: a String type, an int quota, project and diagram ids, a job id, a long
 * time and a short status, all through plain accessors.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDAPIQuotaDTO implements java.io.Serializable {
	private String type;
	/**
	 * quota, projectId and diagramId are ints and read as 0 when unset.
	 */
	private int quota;
	private int projectId;
	private int diagramId;
	private String jobId;
	/**
	 * time is a bare long with no unit conversion here.
	 */
	private long time;
	/**
	 * status as a short reads 0 when unset.
	 */
	private short status;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getQuota() {
		return quota;
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getDiagramId() {
		return diagramId;
	}

	public void setDiagramId(int diagramId) {
		this.diagramId = diagramId;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}
}
