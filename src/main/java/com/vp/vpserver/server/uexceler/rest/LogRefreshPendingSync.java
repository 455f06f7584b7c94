package com.vp.vpserver.server.uexceler.rest;

import javax.transaction.Synchronization;

import app.file.RefreshController;

/**
 * Resets the cache key once the transaction has completed.
 */
final class LogRefreshPendingSync implements Synchronization {
	final String cacheKey;

	LogRefreshPendingSync(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public void beforeCompletion() {

	}

	@Override
	public void afterCompletion(int status) {
		RefreshController.getInstance().markRunningPending(cacheKey);
	}
}
