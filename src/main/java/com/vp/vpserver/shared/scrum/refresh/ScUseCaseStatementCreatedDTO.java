/*
 * Refresh message for a new use case statement: the statement object together with the int id of
 * its epic.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScUseCaseStatementDTO;

public class ScUseCaseStatementCreatedDTO extends ScRefreshMessageDTO {
	/**
	 * epicId is a primitive, so an unset value reads as 0 rather than null.
	 */
	private int epicId;
	private ScUseCaseStatementDTO useCaseStatement;

	public int getEpicId() {
		return epicId;
	}

	public void setEpicId(int epicId) {
		this.epicId = epicId;
	}

	public ScUseCaseStatementDTO getUseCaseStatement() {
		return useCaseStatement;
	}

	public void setUseCaseStatement(ScUseCaseStatementDTO useCaseStatement) {
		this.useCaseStatement = useCaseStatement;
	}
}
