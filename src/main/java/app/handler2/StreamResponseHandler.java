package app.handler2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import app.dispatch.RequestHandler;
import core.archive.ZipArchive;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;

/**
 * Base of the desktop-client handlers: each answers with one stream of bytes, often a zip of
 * named entries.
 */
public abstract class StreamResponseHandler implements RequestHandler {

	/** Writes the whole stream as the response body and closes the stream. */
	protected void sendStream(HttpServletResponse response, InputStream in) {
		try {
			copyStream(response.getOutputStream(), in);
		} catch (IOException e) {
			ErrorLogger.info(getClass().getName() + " " + e);
		}
	}

	/** Writes the archive's entries as a zip stream as the response body. */
	protected void sendResult(HttpServletResponse response, ZipArchive archive) {
		try {
			OutputStream out = response.getOutputStream();
			archive.writeTo(out);
			out.flush();
		} catch (IOException e) {
			ErrorLogger.info(getClass().getName() + " " + e);
		}
	}

	/** Copies the stream to the output, flushes the output and closes the input. */
	protected void copyStream(OutputStream out, InputStream in) throws IOException {
		try {
			FileCopier.copy(in, out);
			out.flush();
		} finally {
			in.close();
		}
	}
}
