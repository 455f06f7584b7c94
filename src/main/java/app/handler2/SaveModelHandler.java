package app.handler2;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import v.AppLog.ErrorLogger;

/**
 * Stand-in: code 25 hands a model the desktop client saves to the modelling engine, which is not
 * part of this tree; the request is answered as the other handlers answer while the repository
 * server is not ready.
 */
public class SaveModelHandler implements app.dispatch.RequestHandler {

	@Override
	public void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		try {
			response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
		} catch (IOException e) {
			ErrorLogger.debug(e);
		}
	}
}
