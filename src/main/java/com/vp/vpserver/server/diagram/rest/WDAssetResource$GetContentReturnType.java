package com.vp.vpserver.server.diagram.rest;

enum WDAssetResource$GetContentReturnType {
	/**
	 * Download as attachment.
	 */
	DOWNLOAD,
	/**
	 * Only return the file.
	 */
	FILE,
	/**
	 * Default behaviour.
	 */
	DEFAULT;
}
