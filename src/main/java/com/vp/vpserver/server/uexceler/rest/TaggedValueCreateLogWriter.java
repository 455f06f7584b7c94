package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Records a tagged value change: its id, type, text and an optional referenced id.
 */
final class TaggedValueCreateLogWriter implements UxLogHelper.CreateLogDelegate {
	final int		contentId;
	final String	content;
	final short		taggedValueType;
	final Integer	refContentId;

	TaggedValueCreateLogWriter(int contentId, String content, short taggedValueType, Integer refContentId) {
		this.contentId = contentId;
		this.content = content;
		this.taggedValueType = taggedValueType;
		// May be null; accept in the ref content update delegate matches on this value.
		this.refContentId = refContentId;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setContentId(Integer.valueOf(this.contentId));
		log.setContent(this.content);
		log.setTaggedValueType(Short.valueOf(this.taggedValueType));
		log.setRefContentId(this.refContentId);
	}
}
