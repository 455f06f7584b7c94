package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Records a before and after estimate: estimator and days for each side.
 */
final class EstimationUpdateLogWriter implements UxLogHelper.CreateLogDelegate {
	final Integer	estimationFromUserInfoId;
	final Integer	estimationUserInfoId;
	final Float		estimationOriginalDays;
	final Float		estimationDays;
	final String	content;

	EstimationUpdateLogWriter(Integer estimationFromUserInfoId, Integer estimationUserInfoId, Float estimationOriginalDays,
			Float estimationDays, String content) {
		// Any of these values may be null; each setter receives exactly what the caller passed in.
		this.estimationFromUserInfoId = estimationFromUserInfoId;
		this.estimationUserInfoId = estimationUserInfoId;
		this.estimationOriginalDays = estimationOriginalDays;
		this.estimationDays = estimationDays;
		this.content = content;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setEstimationFromUserInfoId(this.estimationFromUserInfoId);
		log.setEstimationUserInfoId(this.estimationUserInfoId);
		log.setEstimationOriginalDays(this.estimationOriginalDays);
		log.setEstimationDays(this.estimationDays);
		log.setContent(this.content);
	}
}
