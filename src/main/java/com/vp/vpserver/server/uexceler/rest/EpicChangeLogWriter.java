package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Records the old and new content ids; the old id may be null.
 */
final class EpicChangeLogWriter implements UxLogHelper.CreateLogDelegate {
	final Integer	fromContentId;
	final int		contentId;

	EpicChangeLogWriter(Integer fromContentId, int contentId) {
		this.fromContentId = fromContentId;
		this.contentId = contentId;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setFromContentId(this.fromContentId);
		log.setContentId(Integer.valueOf(this.contentId));
	}
}
