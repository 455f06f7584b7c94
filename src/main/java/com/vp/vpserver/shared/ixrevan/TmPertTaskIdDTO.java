/*
 * Carries an int task id and two string ids, one for a PERT task and one for its diagram, as a
 * serializable value with no logic of its own.
 */
package com.vp.vpserver.shared.ixrevan;

/**
 * Which PERT chart shape a task belongs to.
 */
public class TmPertTaskIdDTO implements java.io.Serializable {
	/**
	 * An int, so it reads 0 until setTaskId is called.
	 */
	private int taskId;
	private String vpPertTaskId;
	private String vpPertDiagramId;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getVpPertTaskId() {
		return vpPertTaskId;
	}

	public void setVpPertTaskId(String vpPertTaskId) {
		this.vpPertTaskId = vpPertTaskId;
	}

	public String getVpPertDiagramId() {
		return vpPertDiagramId;
	}

	public void setVpPertDiagramId(String vpPertDiagramId) {
		this.vpPertDiagramId = vpPertDiagramId;
	}
}
