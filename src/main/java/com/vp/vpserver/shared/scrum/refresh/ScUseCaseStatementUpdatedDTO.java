/*
 * Refresh message carrying an updated use case statement as one ScUseCaseStatementDTO object, held
 * by reference and null until set.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScUseCaseStatementDTO;

public class ScUseCaseStatementUpdatedDTO extends ScRefreshMessageDTO {
	private ScUseCaseStatementDTO useCaseStatement;

	public ScUseCaseStatementDTO getUseCaseStatement() {
		return useCaseStatement;
	}

	public void setUseCaseStatement(ScUseCaseStatementDTO useCaseStatement) {
		this.useCaseStatement = useCaseStatement;
	}
}
