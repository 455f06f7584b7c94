package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Create delegate that records only the content id on the new log.
 */
final class CreatedInEpicLogWriter implements UxLogHelper.CreateLogDelegate {
	final int	contentId;

	CreatedInEpicLogWriter(int contentId) {
		this.contentId = contentId;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setContentId(Integer.valueOf(this.contentId));
	}
}
