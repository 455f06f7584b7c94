package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryConfirmation;
import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Like the step variant but takes prebuilt content; the name is still stripped of HTML before
 * storing.
 */
final class ConfirmationStepUpdateLogWriter implements UxLogHelper.CreateLogDelegate {
	final UxUserStoryConfirmation	confirmation;
	final String					content;

	ConfirmationStepUpdateLogWriter(UxUserStoryConfirmation confirmation,
			String content) {
		this.confirmation = confirmation;
		this.content = content;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setContentId(Integer.valueOf(this.confirmation
				.getConfirmationId()));
		log.setRefContent(UxLogHelper.html2PlainText(this.confirmation
				.getName()));
		log.setContent(this.content);
	}
}
