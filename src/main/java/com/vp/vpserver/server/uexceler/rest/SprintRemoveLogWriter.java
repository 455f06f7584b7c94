package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Create delegate that records the sprint id on the new log.
 */
final class SprintRemoveLogWriter implements UxLogHelper.CreateLogDelegate {
	final int	sprintId;

	SprintRemoveLogWriter(int sprintId) {
		this.sprintId = sprintId;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setSprintId(Integer.valueOf(this.sprintId));
	}
}
