package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Records the story's id and its name exactly as stored, with no HTML stripping.
 */
final class SplitSourceLogWriter implements UxLogHelper.CreateLogDelegate {
	final UxUserStory	story;

	SplitSourceLogWriter(UxUserStory story) {
		this.story = story;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setContentId(Integer.valueOf(this.story.getUserStoryId()));
		log.setContent(this.story.getName());
	}
}
