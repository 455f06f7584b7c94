package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Records one estimator and their estimated days along with the log text.
 */
final class EstimationAddLogWriter implements UxLogHelper.CreateLogDelegate {
	final int	estimationUserInfoId;
	/**
	 * Days are stored as given, so null is allowed and is passed straight through.
	 */
	final Float estimationDays;
	final String content;

	EstimationAddLogWriter(int estimationUserInfoId, Float estimationDays, String content) {
		this.estimationUserInfoId = estimationUserInfoId;
		this.estimationDays = estimationDays;
		this.content = content;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setEstimationUserInfoId(Integer
				.valueOf(this.estimationUserInfoId));
		log.setEstimationDays(this.estimationDays);
		log.setContent(this.content);
	}
}
