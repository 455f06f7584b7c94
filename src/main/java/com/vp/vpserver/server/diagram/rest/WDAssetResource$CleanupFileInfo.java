package com.vp.vpserver.server.diagram.rest;

import java.io.File;

/**
 * A file paired with the time, in milliseconds, after which the cleanup thread may delete it.
 */
class WDAssetResource$CleanupFileInfo {
	/** File. */
	private final File file;
	/** Until (inclusively). */
	private final long until;

	public WDAssetResource$CleanupFileInfo(File file, long until) {
		this.file= file;
		this.until= until;
	}

	public File getFile() {
		return file;
	}

	public long getUntil() {
		return until;
	}
}
