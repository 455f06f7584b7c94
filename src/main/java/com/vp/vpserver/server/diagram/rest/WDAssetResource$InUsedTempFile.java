package com.vp.vpserver.server.diagram.rest;

import java.io.File;

/**
 * A temp file shared by several users; the file is deleted when the last user releases it.
 */
class WDAssetResource$InUsedTempFile {
	private final File file;
	private int useCount= 0;
	// Set once the last user has released the file.
	boolean ended= false;

	public WDAssetResource$InUsedTempFile(File file) {
		this.file= file;
	}

	final WDAssetResource$InUsedTempFile retain() {
		++useCount;
		return this;
	}

	/**
	 * The file is deleted only when the count reaches exactly zero, so an extra end call drives
	 * the count negative and never deletes.
	 */
	public void end() {
		--useCount;
		if (useCount == 0) {
			if (file != null) {
				file.delete();
			}
			ended= true;
		}
	}
}
