package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Records a change of a content item from its old text to its new text.
 */
final class TaggedValueRenameLogWriter implements UxLogHelper.CreateLogDelegate {
	final int		contentId;
	final String	fromContent;
	final String	content;

	TaggedValueRenameLogWriter(int contentId, String fromContent, String content) {
		this.contentId = contentId;
		this.fromContent = fromContent;
		this.content = content;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setContentId(Integer.valueOf(this.contentId));
		log.setFromContent(this.fromContent);
		log.setContent(this.content);
	}
}
