package app.handler2;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.upload.MultipartParser;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;

/**
 * A handler whose request is a multipart form: the form is read first (uploads beyond a small
 * in-memory buffer go to temporary files), then handed over with the request.
 */
public abstract class SmallBufferStreamHandler extends StreamResponseHandler {

	private static final int BUFFER_SIZE = 4096;

	@Override
	public void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		MultipartParser parser = new MultipartParser(request, BUFFER_SIZE);
		try {
			Hashtable data = parser.parse();
			handle(context, request, response, parser, data);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		} finally {
			parser.cleanup();
		}
	}

	public abstract void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response,
			MultipartParser parser, Hashtable data);
}
