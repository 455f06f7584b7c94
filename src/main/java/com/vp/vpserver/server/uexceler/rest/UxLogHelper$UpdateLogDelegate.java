package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStoryLog;

/**
 * An update delegate is applied only to existing logs for which accept returns true.
 */
interface UxLogHelper$UpdateLogDelegate extends
		UxLogHelper$CreateLogDelegate {
	public boolean accept(UxUserStoryLog log);
}
