package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Detaches logs from a content item on the current side, the from side, or both.
 */
final class EpicDeletedLogRewriter implements UxLogHelper.UpdateLogDelegate {
	final int		contentId;
	final String	content;

	EpicDeletedLogRewriter(int contentId, String content) {
		this.contentId = contentId;
		this.content = content;
	}

	@Override
	public void update(UxUserStoryLog log) {
		// Each side is cleared and given the text on its own, so a log can be detached on both
		// sides.
		if (log.getContentId() != null
				&& log.getContentId().intValue() == this.contentId) {
			// Once the id is null, accept rejects the log, so running the update twice does
			// nothing.
			log.setContentId(null);
			log.setContent(this.content);
		}
		if (log.getFromContentId() != null
				&& log.getFromContentId().intValue() == this.contentId) {
			log.setFromContentId(null);
			log.setFromContent(this.content);
		}
	}

	@Override
	public boolean accept(UxUserStoryLog log) {
		return (log.getContentId() != null && log.getContentId().intValue() == this.contentId)
				|| (log.getFromContentId() != null && log.getFromContentId()
						.intValue() == this.contentId);
	}
}
