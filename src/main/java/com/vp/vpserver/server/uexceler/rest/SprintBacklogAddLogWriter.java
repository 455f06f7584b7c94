package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Leaves the log exactly as the caller built it.
 */
final class SprintBacklogAddLogWriter implements UxLogHelper.CreateLogDelegate {

	@Override
	public void update(UxUserStoryLog log) {

	}
}
