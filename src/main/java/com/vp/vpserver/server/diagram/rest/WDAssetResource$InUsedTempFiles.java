package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The map is a plain HashMap, so callers have to serialize access to it.
 */
class WDAssetResource$InUsedTempFiles {
	private final Map<File, WDAssetResource$InUsedTempFile> files= new HashMap<>();
	
	/**
	 * A null file gets a fresh untracked holder, so its end call deletes nothing.
	 */
	public WDAssetResource$InUsedTempFile use(File file) {
		if (file == null) {
			return new WDAssetResource$InUsedTempFile(null).retain();
		}

		WDAssetResource$InUsedTempFile iuTempFile= files.get(file);
		// Look for used file.
		if (iuTempFile == null || iuTempFile.ended) {
			iuTempFile= new WDAssetResource$InUsedTempFile(file);
			files.put(file, iuTempFile);
		}
		// Retain it.
		iuTempFile.retain();
		return iuTempFile;
	}
}
