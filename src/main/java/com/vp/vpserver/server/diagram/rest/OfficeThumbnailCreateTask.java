/*
 * Runnable that sends an office document to the PDF conversion client and writes the returned
 * bytes to the thumbnail file. Any Exception from the conversion or the write is logged together
 * with the document path and is not rethrown, so the thread running the task carries on.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.publish.PdfConversionClient;

import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

class OfficeThumbnailCreateTask implements Runnable
{
	final String documentName;
	final  File documentFile;
	final String documentType;
	final  File thumbnailFile;
	final  WDProjectResource resource;


	OfficeThumbnailCreateTask(final WDProjectResource resource, String documentName, File documentFile, String documentType, File thumbnailFile)
	{
		
		this.resource = resource;
		this.documentName = documentName;
		this.documentFile = documentFile;
		this.documentType = documentType;
		this.thumbnailFile = thumbnailFile;
	}

	@Override
	public void run() {
		try {
			final byte[] thumbnail = PdfConversionClient.postFile(this.documentName, this.documentFile, this.documentType);
			// The stream is opened only after the conversion returns, so a failed conversion
			// leaves no new or truncated thumbnail file.
			final OutputStream os = new FileOutputStream(this.thumbnailFile);
			try {
				FileUtils2.copy(new ByteArrayInputStream(thumbnail), os);
			}
			finally {
				os.close();
			}
		}
		catch (Exception e) {
			ErrorLogger.logError("Failed on synchronize thumbnail from office-document (when creating) to its 'webdiagram': " + this.documentFile.getAbsolutePath());
			ErrorLogger.logException(e);
		}
	}

}
