/*
 * Background thread that deletes files queued in WDAssetResource.cleanupFiles once their until
 * time has passed. Every read or change of that list, and the clearing of
 * WDAssetResource.cleanupThread, happens while holding cleanupMonitor. The loop wakes every twenty
 * minutes, removes expired entries, and clears cleanupThread once nothing is left.
 */
package com.vp.vpserver.server.diagram.rest;

import v.AppLog.ErrorLogger;

final class ExpiredFileCleaner extends Thread {

	private boolean hasPendingFiles() {
		boolean hasPending;
		synchronized (WDAssetResource.cleanupMonitor) {
			hasPending = !WDAssetResource.cleanupFiles.isEmpty();
		}
		return hasPending;
	}

	@Override
	public void run() {
		while (hasPendingFiles()) {
			// Sleep a while.
			try {
				// 20 * 60 * 1000 ms is 1,200,000 ms, or 20 minutes. An interrupt is only logged,
				// and the sweep still runs.
				sleep(20 * 60 * 1000L);
			} catch (InterruptedException e) {
				ErrorLogger.logException(e);
			}

			// Clean expired files up.
			synchronized (WDAssetResource.cleanupMonitor) {
				long currentTime = System.currentTimeMillis();
				// Walking backwards keeps the indexes of entries not yet visited valid after
				// remove(i).
				for (int i = WDAssetResource.cleanupFiles.size() - 1; i >= 0; i--) {
					WDAssetResource.CleanupFileInfo cleanupFile = WDAssetResource.cleanupFiles.get(i);
					if (currentTime > cleanupFile.getUntil()) {
						WDAssetResource.cleanupFiles.remove(i);
						try {
							cleanupFile.getFile().delete();
						} catch (Exception e) {
							ErrorLogger.logException(e);
						}
					}
				}

				// Terminate cleanup-thread if there are no files to clean.
				if (!hasPendingFiles()) {
					WDAssetResource.cleanupThread = null;
				}
			}
		}
	}
}
