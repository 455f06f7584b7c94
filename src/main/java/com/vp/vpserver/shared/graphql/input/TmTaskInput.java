/*
 * Holds a task's milestone, active stages, parent task, vpId, baggageId and start. Only start
 * records, through startSet, whether its setter ran, so start is the only field where "absent" and
 * "null" can be told apart.
 */
package com.vp.vpserver.shared.graphql.input;

public class TmTaskInput implements java.io.Serializable {
	private Integer milestoneId;
	/**
	 * An array of stage inputs, each carrying its own per-field set flags. A null array and an
	 * empty one are both possible, and either is stored as given.
	 */
	private TmTaskStageInput[] activeStage;
	private Integer parentTaskId;
	private String vpId;
	private String baggageId;
	private Long start;
	private boolean startSet;

	public Integer getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(Integer milestoneId) {
		this.milestoneId = milestoneId;
	}

	public TmTaskStageInput[] getActiveStage() {
		return activeStage;
	}

	public void setActiveStage(TmTaskStageInput[] activeStage) {
		this.activeStage = activeStage;
	}

	public Integer getParentTaskId() {
		return parentTaskId;
	}

	public void setParentTaskId(Integer parentTaskId) {
		this.parentTaskId = parentTaskId;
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

	public Long getStart() {
		return start;
	}

	public void setStart(Long start) {
		this.start = start;
		this.startSet = true;
	}

	public boolean isStartSet() {
		return startSet;
	}
}
