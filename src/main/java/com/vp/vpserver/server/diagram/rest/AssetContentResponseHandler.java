/*
 * Adapts a single asset file to FileResponseHandler, with fixed answers chosen when the handler is
 * built rather than from the request. The DOWNLOAD return type drives two overrides together:
 * resetResponse adds a Content-Disposition attachment header and isAttachment reports true.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.task.FileResponseHandler;

final class AssetContentResponseHandler extends FileResponseHandler {
	final WDAssetResource.GetContentReturnType returnType;
	final String downloadName;
	final String fallbackName;
	final File file;
	final String format;
	final String contentType;
	final String fileType;

	AssetContentResponseHandler(WDAssetResource.GetContentReturnType returnType, String downloadName, String fallbackName, File file, String format, String contentType, String fileType) {
		super();
		this.returnType= returnType;
		this.downloadName= downloadName;
		this.fallbackName= fallbackName;
		this.file= file;
		this.format= format;
		this.contentType= contentType;
		this.fileType= fileType;
	}

	@Override
	protected void resetResponse(HttpServletResponse response) {
		// The header uses downloadName when it is non-null, and fallbackName otherwise. For
		// example, with downloadName null and fallbackName "a.png" the header becomes: attachment;
		// filename="a.png".
		if (WDAssetResource.GetContentReturnType.DOWNLOAD == returnType) {
			String fileName;
			if (downloadName != null) {
				fileName= downloadName;
			} else {
				fileName= fallbackName;
			}
			response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
		}
	}

	@Override
	protected File getFile(HttpServletRequest req) throws IllegalArgumentException {
		return file;
	}

	@Override
	protected String getContentType(HttpServletRequest req, File file) {
		// The "epdf" format always wins and forces application/octet-stream, even when contentType
		// is set. Otherwise a non-null contentType is used, and only when it is null does the
		// superclass work the type out from the file.
		if ("epdf".equals(format)) {
			return "application/octet-stream";
		}
		return contentType != null ? contentType : super.getContentType(req, file);
	}

	/**
	 * The empty body means no cache headers are written, whatever expiry is passed.
	 */
	@Override
	public void setCacheHeaders(HttpServletResponse response, long expires) {
	}

	@Override
	protected boolean isAttachment(HttpServletRequest req, String contentType) {
		return WDAssetResource.GetContentReturnType.DOWNLOAD == returnType;
	}

	@Override
	protected String getAttachmentName(HttpServletRequest req, File file) {
		if (WDFlipbookUtils.isValidType(fileType)) {
			return null;
		} else if ("epdf".equals(format)) {
			return null;
		}
		return null;
	}
}
