/*
 * Pairs one int story point value with a list of task logs, each of which is a date and an
 * assigned flag.
 */
package com.vp.vpserver.shared.scrum;

import java.util.List;

public class ScSprintBurndownTaskDTO implements java.io.Serializable {
	private int storyPoint;
	private List<ScTaskLogDTO> logs;

	public int getStoryPoint() {
		return storyPoint;
	}

	public void setStoryPoint(int storyPoint) {
		this.storyPoint = storyPoint;
	}

	public List<ScTaskLogDTO> getLogs() {
		return logs;
	}

	public void setLogs(List<ScTaskLogDTO> logs) {
		this.logs = logs;
	}
}
