package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Replaces text on either side that references the use case, but keeps the ids.
 */
final class UseCaseDeletedLogRewriter implements UxLogHelper.UpdateLogDelegate {
	final int	useCaseId;
	final String newContent;

	UseCaseDeletedLogRewriter(int useCaseId, String newContent) {
		this.useCaseId = useCaseId;
		this.newContent = newContent;
	}

	@Override
	public void update(UxUserStoryLog log) {
		// The ids stay set, so accept still matches this log after the update.
		if (log.getFromUseCaseId() != null
				&& log.getFromUseCaseId().intValue() == this.useCaseId) {
			log.setFromContent(this.newContent);
		}
		if (log.getUseCaseId() != null
				&& log.getUseCaseId().intValue() == this.useCaseId) {
			log.setContent(this.newContent);
		}
	}

	@Override
	public boolean accept(UxUserStoryLog log) {
		return (log.getFromUseCaseId() != null && log.getFromUseCaseId()
				.intValue() == this.useCaseId)
				|| (log.getUseCaseId() != null && log.getUseCaseId()
						.intValue() == this.useCaseId);
	}
}
