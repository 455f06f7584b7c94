package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Records a move between use cases; either id may be null.
 */
final class UseCaseChangeLogWriter implements UxLogHelper.CreateLogDelegate {
	final Integer	fromUseCaseId;
	final Integer	useCaseId;

	UseCaseChangeLogWriter(Integer fromUseCaseId, Integer useCaseId) {
		this.fromUseCaseId = fromUseCaseId;
		this.useCaseId = useCaseId;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setFromUseCaseId(this.fromUseCaseId);
		log.setUseCaseId(this.useCaseId);
	}
}
