package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Create delegate that records only the estimator id on the new log.
 */
final class EstimationDeleteLogWriter implements UxLogHelper.CreateLogDelegate {
	final int	estimationUserInfoId;

	EstimationDeleteLogWriter(int estimationUserInfoId) {
		this.estimationUserInfoId = estimationUserInfoId;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setEstimationUserInfoId(Integer
				.valueOf(this.estimationUserInfoId));
	}
}
