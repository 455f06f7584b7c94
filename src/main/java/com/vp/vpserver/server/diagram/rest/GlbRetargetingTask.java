/*
 * Background job that converts one source GLB animation into every other GlbSeries. For each
 * target it writes the output of WDAssetResource.retargetAnimation into a new temp file in tempDir
 * and passes that file to the handler. The default organization id is switched to organizationId
 * for the run and restored afterwards. Both in-use temp-file markers are ended whether or not the
 * conversions succeed.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.orm.PersistentException;

import app.org.InstanceConfig;

import v.AppLog.ErrorLogger;

class GlbRetargetingTask implements Runnable {
	final int organizationId;
	final WDAssetResource.GlbSeries sourceSeries;
	final File tempDir;
	final File sourceFile;
	final String sourceKey;
	final WDAssetResource.RetargetedGlbHandler handler;
	final WDAssetResource.InUsedTempFile sourceTempFile;
	final WDAssetResource.InUsedTempFile targetTempFile;
	final WDAssetResource resource;

	GlbRetargetingTask(WDAssetResource resource, int organizationId, WDAssetResource.GlbSeries sourceSeries, File tempDir, File sourceFile, String sourceKey, WDAssetResource.RetargetedGlbHandler handler, WDAssetResource.InUsedTempFile sourceTempFile, WDAssetResource.InUsedTempFile targetTempFile) {
		this.resource= resource;
		this.organizationId= organizationId;
		this.sourceSeries= sourceSeries;
		this.tempDir= tempDir;
		this.sourceFile= sourceFile;
		this.sourceKey= sourceKey;
		this.handler= handler;
		this.sourceTempFile= sourceTempFile;
		this.targetTempFile= targetTempFile;
	}

	@Override
	public void run() {
		// The current value is saved so the finally block can restore it after the work done under
		// organizationId.
		int currentOrganizationId= InstanceConfig.getDefaultOrganizationId();
		try {
			InstanceConfig.setDefaultOrganizationId(Integer.valueOf(organizationId));

			for (WDAssetResource.GlbSeries targetSeries: WDAssetResource.GlbSeries.values()) {
				if (sourceSeries != targetSeries) {
					try {
						// The source file is reopened for each target, so every conversion reads
						// it from the start.
						File tempTargetFile= File.createTempFile("upload_", "", tempDir);
						try (OutputStream outputStream= new FileOutputStream(tempTargetFile)) {
							try (FileInputStream inputStream= new FileInputStream(sourceFile)) {
								WDAssetResource.retargetAnimation(sourceKey, inputStream, sourceSeries, targetSeries, outputStream);
							}
						}

						handler.handle(targetSeries, tempTargetFile);
					} catch (PersistentException | IOException e) {
						ErrorLogger.logException(e);
					}
				}
			}
		} finally {
			sourceTempFile.end();
			targetTempFile.end();

			InstanceConfig.setDefaultOrganizationId(Integer.valueOf(currentOrganizationId));
		}
	}
}
