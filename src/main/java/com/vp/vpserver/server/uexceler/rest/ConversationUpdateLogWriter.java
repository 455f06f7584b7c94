package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Create delegate that sets only the log content to the given string.
 */
final class ConversationUpdateLogWriter implements UxLogHelper.CreateLogDelegate {
	final String	content;

	ConversationUpdateLogWriter(String content) {
		this.content = content;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setContent(this.content);
	}
}
