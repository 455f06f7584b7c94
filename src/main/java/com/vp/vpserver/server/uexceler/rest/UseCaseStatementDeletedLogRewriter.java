package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Rewrites logs tied to one use case statement into plain text when that statement goes away.
 */
final class UseCaseStatementDeletedLogRewriter implements UxLogHelper.UpdateLogDelegate {
	final String	role;
	final String	action;
	final String	benefit;
	final int		useCaseStatementId;

	UseCaseStatementDeletedLogRewriter(String role, String action, String benefit, int useCaseStatementId) {
		this.role = role;
		this.action = action;
		this.benefit = benefit;
		this.useCaseStatementId = useCaseStatementId;
	}

	@Override
	public void update(UxUserStoryLog log) {
		// Clearing the id detaches the log, so later passes for the same id no longer accept it.
		log.setUseCaseStatementId(null);
		log.setContent((new StringBuilder()).append("As a ").append(this.role).append(", I want to ").append(this.action).append(" so that ").append(this.benefit).append(".")
				.toString());
	}

	@Override
	public boolean accept(UxUserStoryLog log) {
		return log.getUseCaseStatementId() != null
				&& log.getUseCaseStatementId().intValue() == this.useCaseStatementId;
	}
}
