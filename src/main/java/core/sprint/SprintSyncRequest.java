package core.sprint;

import java.io.Serializable;
import java.util.Map;

/**
 * A sprint synchronisation from the client: the project, whether milestones get the sprint team
 * as suffix, the due dates of user stories, and the sprints and sprint teams to synchronise.
 */
public class SprintSyncRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	private boolean sprintId;
	private Map<Integer, Long> sprintName;
	private int[] milestoneId;
	private int[] taskIds;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/** Whether each milestone name gets the sprint team as suffix. */
	public boolean getSprintId() {
		return sprintId;
	}

	public void setSprintId(boolean sprintId) {
		this.sprintId = sprintId;
	}

	/** Due dates by user story id. */
	public Map<Integer, Long> getSprintName() {
		return sprintName;
	}

	public void setSprintName(Map<Integer, Long> sprintName) {
		this.sprintName = sprintName;
	}

	/** The sprints to synchronise. */
	public int[] getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(int[] milestoneId) {
		this.milestoneId = milestoneId;
	}

	/** The sprint teams to synchronise. */
	public int[] getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(int[] taskIds) {
		this.taskIds = taskIds;
	}
}
