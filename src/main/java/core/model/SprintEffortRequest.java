/*
 * Serializable holder of a project id and the sprint team ids whose effort is calculated; both
 * stay null until their setters run.
 */
package core.model;

import java.io.Serializable;

/**
 * A sprint whose effort is calculated.
 */
public class SprintEffortRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	private int[] sprintTeamIds;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public int[] getSprintTeamIds() {
		return sprintTeamIds;
	}

	public void setSprintTeamIds(int[] sprintTeamIds) {
		this.sprintTeamIds = sprintTeamIds;
	}
}
