/*
 * Refresh message carrying a whole ScSprintTaskBoardDTO for a sprint's task board, held by
 * reference and null until set.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScSprintTaskBoardDTO;

public class ScSprintTaskBoardUpdateDTO extends ScRefreshMessageDTO {
	private ScSprintTaskBoardDTO sprintTaskBoard;

	public ScSprintTaskBoardDTO getSprintTaskBoard() {
		return sprintTaskBoard;
	}

	public void setSprintTaskBoard(ScSprintTaskBoardDTO sprintTaskBoard) {
		this.sprintTaskBoard = sprintTaskBoard;
	}
}
