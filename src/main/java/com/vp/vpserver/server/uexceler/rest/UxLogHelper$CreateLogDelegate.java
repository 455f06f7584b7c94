package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * Fills in the fields of a log entry before it is stored.
 */
interface UxLogHelper$CreateLogDelegate {
	public void update(UxUserStoryLog log);
}
