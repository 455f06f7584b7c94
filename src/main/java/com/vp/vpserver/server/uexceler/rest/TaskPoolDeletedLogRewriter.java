package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Replaces milestone references in either the from side or the current side of a log.
 */
final class TaskPoolDeletedLogRewriter implements UxLogHelper.UpdateLogDelegate {
	final int	milestoneId;
	final String newContent;

	TaskPoolDeletedLogRewriter(int milestoneId, String newContent) {
		this.milestoneId = milestoneId;
		this.newContent = newContent;
	}

	@Override
	public void update(UxUserStoryLog log) {
		// Both sides are checked on their own, so a log citing the milestone twice gets both texts
		// replaced.
		if (log.getFromMilestoneId() != null
				&& log.getFromMilestoneId().intValue() == this.milestoneId) {
			log.setFromContent(this.newContent);
			// The id is cleared after the text is set, which stops accept from matching the log
			// again.
			log.setFromMilestoneId(null);
		}
		if (log.getMilestoneId() != null
				&& log.getMilestoneId().intValue() == this.milestoneId) {
			log.setContent(this.newContent);
			log.setMilestoneId(null);
		}
	}

	@Override
	public boolean accept(UxUserStoryLog log) {
		return (log.getFromMilestoneId() != null && log.getFromMilestoneId()
				.intValue() == this.milestoneId)
				|| (log.getMilestoneId() != null && log.getMilestoneId()
						.intValue() == this.milestoneId);
	}
}
