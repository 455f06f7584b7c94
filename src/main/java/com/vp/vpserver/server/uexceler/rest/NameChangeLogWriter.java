package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Create delegate that records both old and new text on the log.
 */
final class NameChangeLogWriter implements UxLogHelper.CreateLogDelegate {
	final String	fromContent;
	final String	content;

	NameChangeLogWriter(String fromContent, String content) {
		this.fromContent = fromContent;
		this.content = content;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setFromContent(this.fromContent);
		log.setContent(this.content);
	}
}
