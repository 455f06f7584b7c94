/*
 * Request payload for editing a milestone, pairing its int id with new name and description
 * strings.
 */
package com.vp.task.model;

public class TWKTaskManagerEditMilestoneRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int milestoneId;
	/**
	 * Either string may be null when its setter was not called; this class performs no checks on
	 * them.
	 */
	private String name;
	private String description;

	public int getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(int milestoneId) {
		this.milestoneId = milestoneId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
