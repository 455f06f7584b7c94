package app.dispatch;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;

/**
 * A servlet that serves a numeric-code protocol: the request names its handler by the code in
 * its "type" parameter, and the subclass maps the code to a new handler, which serves the request
 * with the thread's request context set. An unknown code is answered 404.
 */
public abstract class AbstractDispatchServlet extends HttpServlet {

	public static final String TYPE_PARAMETER = "type";

	/** A new handler for the code; null for an unknown code. */
	protected abstract RequestHandler getHandler(String type);

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, javax.servlet.ServletException {
		dispatch(request, response, true);
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		dispatch(request, response, false);
	}

	public void doGet(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		handle(context, request, response);
	}

	public void doPost(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		handle(context, request, response);
	}

	private void dispatch(HttpServletRequest request, HttpServletResponse response, boolean get) {
		RequestContext context = RequestContext.getInstance();
		context.setRequest(request);
		context.setResponse(response);
		try {
			if (get) {
				doGet(context, request, response);
			} else {
				doPost(context, request, response);
			}
		} finally {
			context.clear();
		}
	}

	private void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		RequestHandler handler = getHandler(request.getParameter(TYPE_PARAMETER));
		if (handler == null) {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		handler.handle(context, request, response);
	}
}
