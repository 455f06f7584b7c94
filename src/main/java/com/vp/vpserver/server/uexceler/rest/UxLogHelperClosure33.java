/*
 * Sets only the estimation user info id on a new log, boxing the stored int into an Integer; the
 * content is not touched.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

final class UxLogHelperClosure33 implements UxLogHelper.CreateLogDelegate {
	final int	estimationUserInfoId;

	UxLogHelperClosure33(int estimationUserInfoId) {
		this.estimationUserInfoId = estimationUserInfoId;
	}

	@Override
	public void update(UxUserStoryLog log) {
		log.setEstimationUserInfoId(Integer
				.valueOf(this.estimationUserInfoId));
	}
}
