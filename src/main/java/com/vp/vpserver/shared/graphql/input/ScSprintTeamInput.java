/*
 * Holds the input for a sprint team. The two process id strings each record whether their setter
 * ran. The sprintId, teamId, vpId and baggageId values carry no such flag.
 */
package com.vp.vpserver.shared.graphql.input;

public class ScSprintTeamInput implements java.io.Serializable {
	private String processProcessId;
	private String processTwProjectId;
	/**
	 * Primitive ints default to 0, so an unset sprintId or teamId cannot be told apart from an
	 * explicit 0.
	 */
	private int sprintId;
	private int teamId;
	private String vpId;
	private String baggageId;
	private boolean processProcessIdSet;
	private boolean processTwProjectIdSet;

	public String getProcessProcessId() {
		return processProcessId;
	}

	public void setProcessProcessId(String processProcessId) {
		this.processProcessId = processProcessId;
		// The flag becomes true on any call, including one that passes null.
		this.processProcessIdSet = true;
	}

	public String getProcessTwProjectId() {
		return processTwProjectId;
	}

	public void setProcessTwProjectId(String processTwProjectId) {
		this.processTwProjectId = processTwProjectId;
		this.processTwProjectIdSet = true;
	}

	public int getSprintId() {
		return sprintId;
	}

	public void setSprintId(int sprintId) {
		this.sprintId = sprintId;
	}

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public String getBaggageId() {
		return baggageId;
	}

	public void setBaggageId(String baggageId) {
		this.baggageId = baggageId;
	}

	public boolean isProcessProcessIdSet() {
		return processProcessIdSet;
	}

	public boolean isProcessTwProjectIdSet() {
		return processTwProjectIdSet;
	}
}
