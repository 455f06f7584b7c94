/*
 * Serves a fixed file inline through FileResponseHandler. getFile returns the constructor's file
 * whatever the request, and isAttachment is always false. The empty resetResponse and
 * setCacheHeaders overrides add no headers of their own.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.task.FileResponseHandler;

class InlineFileResponseHandler extends FileResponseHandler {
	final File file;
	final String attachmentName;
	final WDAssetResource resource;
	
	InlineFileResponseHandler(WDAssetResource resource, File file, String attachmentName) {
		super();
		this.resource= resource;
		this.file= file;
		this.attachmentName= attachmentName;
	}	
	
	@Override
	protected void resetResponse(HttpServletResponse response) {
	}
	
	@Override
	protected boolean isAttachment(HttpServletRequest req, String contentType) {
		return false;
	}
	
	/**
	 * The name is returned as given, even though isAttachment is false.
	 */
	@Override
	protected String getAttachmentName(HttpServletRequest req, File file) {
		return attachmentName;
	}

	@Override
	protected File getFile(HttpServletRequest req) throws IllegalArgumentException {
		return file;
	}

	@Override
	public void setCacheHeaders(HttpServletResponse response, long expires) {
	}
}
