package app.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

/**
 * Answers a request with one file: subclasses name the file and may change its content type, its
 * disposition (an attachment under a name, else as resetResponse leaves it), how long it may be
 * cached and what is reset on the response first. A missing or unreadable file answers 404.
 */
public abstract class FileResponseHandler {

	protected abstract File getFile(HttpServletRequest req) throws IllegalArgumentException;

	/** The container's type for the file name, else a plain byte stream. */
	protected String getContentType(HttpServletRequest req, File file) {
		String type = req.getServletContext().getMimeType(file.getName());
		return type != null ? type : "application/octet-stream";
	}

	protected boolean isAttachment(HttpServletRequest req, String contentType) {
		return false;
	}

	protected String getAttachmentName(HttpServletRequest req, File file) {
		return file.getName();
	}

	/** Milliseconds the file may be cached; 0 writes no cache headers. */
	protected long getExpireTime(HttpServletRequest req, File file) {
		return 0L;
	}

	protected void resetResponse(HttpServletResponse response) {
		response.reset();
	}

	public void setCacheHeaders(HttpServletResponse response, long expires) {
		if (expires > 0) {
			response.setHeader("Cache-Control", "max-age=" + (expires / 1000));
			response.setDateHeader("Expires", System.currentTimeMillis() + expires);
		}
	}

	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		File file;
		try {
			file = getFile(req);
		} catch (IllegalArgumentException e) {
			throw new ServletException(e);
		}
		if (file == null || !file.isFile() || !file.canRead()) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		resetResponse(resp);
		String contentType = getContentType(req, file);
		resp.setContentType(contentType);
		// Without a name the disposition is left as resetResponse made it.
		String name = isAttachment(req, contentType) ? getAttachmentName(req, file) : null;
		if (name != null) {
			resp.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"");
		}
		setCacheHeaders(resp, getExpireTime(req, file));
		resp.setDateHeader("Last-Modified", file.lastModified());
		resp.setHeader("Content-Length", String.valueOf(file.length()));
		InputStream in = new FileInputStream(file);
		try {
			IOUtils.copy(in, resp.getOutputStream());
		} finally {
			in.close();
		}
	}
}
