package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Fills a new log with the confirmation's id, its name stripped of HTML, and content built from
 * the confirmation's step.
 */
final class ConfirmationStepAddLogWriter implements UxLogHelper.CreateLogDelegate {
	final UxUserStoryConfirmation	confirmation;

	ConfirmationStepAddLogWriter(UxUserStoryConfirmation confirmation) {
		this.confirmation = confirmation;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setContentId(Integer.valueOf(this.confirmation
				.getConfirmationId()));
		log.setRefContent(UxLogHelper.html2PlainText(this.confirmation
				.getName()));
		log.setContent(UxLogHelper
				.getConfirmationStepLogContent(this.confirmation));
	}
}
