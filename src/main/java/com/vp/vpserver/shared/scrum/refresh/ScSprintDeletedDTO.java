/*
 * Refresh message that names a deleted sprint by its int id.
 */
package com.vp.vpserver.shared.scrum.refresh;

public class ScSprintDeletedDTO extends ScRefreshMessageDTO {
	private int sprintId;

	public int getSprintId() {
		return sprintId;
	}

	public void setSprintId(int sprintId) {
		this.sprintId = sprintId;
	}
}
