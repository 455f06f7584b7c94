package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Replaces a sprint reference with fixed text; accepts only logs pointing at this sprint.
 */
final class SprintDeletedLogRewriter implements UxLogHelper.UpdateLogDelegate {
	final String	content;
	final int		sprintId;

	SprintDeletedLogRewriter(String content, int sprintId) {
		this.content = content;
		this.sprintId = sprintId;
	}

	@Override
	public void update(UxUserStoryLog log) {
		// Unlinking the sprint keeps the log from matching again on a second pass.
		log.setSprintId(null);
		log.setContent(this.content);
	}

	@Override
	public boolean accept(UxUserStoryLog log) {
		return log.getSprintId() != null
				&& log.getSprintId().intValue() == this.sprintId;
	}
}
