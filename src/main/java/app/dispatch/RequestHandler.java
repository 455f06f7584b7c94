package app.dispatch;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;

/**
 * One request of a numeric-code protocol; a dispatch servlet makes a new handler for each request
 * and hands it the request and its response.
 */
public interface RequestHandler {

	void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response);
}
