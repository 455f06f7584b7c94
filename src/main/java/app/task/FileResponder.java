/*
 * Serves one fixed file through FileResponseHandler, returning the same file, content type,
 * disposition and name for every request.
 */
package app.task;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

final class FileResponder extends FileResponseHandler {
	
	final File file;
	final String contentType;
	final boolean inline;
	final String attachmentName;
	
	FileResponder(File file, String contentType, boolean inline, String attachmentName) {
		super();
		this.file = file;
		this.contentType = contentType;
		this.inline = inline;
		this.attachmentName = attachmentName;
	}

	@Override
	protected File getFile(HttpServletRequest req)	throws IllegalArgumentException {
		return this.file;
	}

	@Override
	protected String getContentType(HttpServletRequest req, File file) {
		// A null content type falls back to the handler's own detection for the file.
		return this.contentType != null ? this.contentType : super.getContentType(req, file);
	}
	
	@Override
	protected boolean isAttachment(HttpServletRequest req, String contentType) {
		// Non-inline files are sent as attachments whatever the request or content type.
		return inline ? false : true;
	}
	
	@Override
	protected String getAttachmentName(HttpServletRequest req, File file) {
		return this.attachmentName;
	}
	
	@Override
	protected long getExpireTime(HttpServletRequest req, File file) {
		// Always returns zero for every request and file.
		return 0L;
	}
}
