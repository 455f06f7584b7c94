package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Create delegate that sets only the log content to the given string.
 */
final class StoryPointLogWriter implements UxLogHelper.CreateLogDelegate {
	final String	content;

	StoryPointLogWriter(String content) {
		this.content = content;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setContent(this.content);
	}
}
