package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Records a tagged value change with a fixed reference text and no reference id.
 */
final class TaggedValueValueChangeLogWriter implements UxLogHelper.CreateLogDelegate {

	final int		contentId;
	final String	refContent;
	final short		taggedValueType;
	final String	content;

	TaggedValueValueChangeLogWriter(int contentId, String refContent, short taggedValueType, String content) {
		this.contentId = contentId;
		this.refContent = refContent;
		this.taggedValueType = taggedValueType;
		this.content = content;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setContentId(Integer.valueOf(this.contentId));
		log.setRefContent(this.refContent);
		log.setTaggedValueType(Short.valueOf(this.taggedValueType));
		log.setContent(this.content);
	}
}
