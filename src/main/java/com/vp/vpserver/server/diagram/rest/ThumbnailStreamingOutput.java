/*
 * StreamingOutput that copies a file to the response in 1024-byte chunks and flushes once at the
 * end.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.ws.rs.core.StreamingOutput;

import v.AppLog.ErrorLogger;

class ThumbnailStreamingOutput implements StreamingOutput {
	final File file;
	final WDAssetResource resource;
	
	ThumbnailStreamingOutput(WDAssetResource resource, File file) {
		this.resource= resource;
		this.file= file;
	}
	
	@Override
	public void write(OutputStream output) throws IOException {
		FileInputStream fis= null;

		try {
			fis= new FileInputStream(file);
			byte[] buffer= new byte[1024];
			int len;
			while ((len= fis.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} finally {
			// A failure to close is only logged. It never replaces an exception from the copy, nor
			// fails a copy that finished.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					ErrorLogger.logException(e);
				}
			}
		}
	}
}
