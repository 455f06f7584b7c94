package com.vp.vpserver.server.uexceler.rest;

import javax.transaction.Synchronization;

import app.file.RefreshController;

/**
 * Applies the quota update when the transaction finishes.
 */
final class LogQuotaUpdateSync implements Synchronization {

	final String cacheKey;
	final long timeout;
	LogQuotaUpdateSync(String cacheKey, long timeout) {
		this.cacheKey = cacheKey;
		this.timeout = timeout;
	}

	public void beforeCompletion() {

	}

	@Override
	public void afterCompletion(int status) {
		RefreshController.getInstance().applyQuotaUpdate(cacheKey, timeout);
	}
}
