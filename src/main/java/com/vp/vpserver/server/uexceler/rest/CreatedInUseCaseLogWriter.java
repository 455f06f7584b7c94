package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Create delegate that records the given use case id on the new log.
 */
final class CreatedInUseCaseLogWriter implements UxLogHelper.CreateLogDelegate {
	final int	useCaseId;

	CreatedInUseCaseLogWriter(int useCaseId) {
		this.useCaseId = useCaseId;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setUseCaseId(Integer.valueOf(this.useCaseId));
	}
}
