/*
 * Runnable that posts an office document to PdfConversionClient.postFile and writes the returned
 * bytes to targetFile as a thumbnail. Any exception is logged with the source path and not
 * rethrown.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.publish.PdfConversionClient;

import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

final class OfficeThumbnailUpdateTask implements Runnable {
	final String sourceKey;
	final File sourceFile;
	final String sourceName;
	final File targetFile;

	OfficeThumbnailUpdateTask(String sourceKey, File sourceFile, String sourceName, File targetFile) {
		this.sourceKey= sourceKey;
		this.sourceFile= sourceFile;
		this.sourceName= sourceName;
		this.targetFile= targetFile;
	}

	@Override
	public void run() {
		try {
			byte[] postPdfFile= PdfConversionClient.postFile(sourceKey, sourceFile, sourceName);
			// The target is opened only after the conversion returns, so a failed conversion
			// leaves an existing target untouched. A failed write can still leave it truncated or
			// partly written.
			OutputStream output= new FileOutputStream(targetFile);
			try {
				// Save the converted thumbnail image.
				FileUtils2.copy(new ByteArrayInputStream(postPdfFile), output);
			} finally {
				output.close();
			}
		} catch (Exception e) {
			ErrorLogger.logError("Failed on synchronize thumbnail from office-document to its 'webdiagram': " + sourceFile.getAbsolutePath());
			ErrorLogger.logException(e);
		}
	}
}
