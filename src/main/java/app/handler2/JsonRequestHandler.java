package app.handler2;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.google.gson.Gson;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;

/**
 * A handler whose request body is one JSON value of type Q and whose answer is one JSON value of
 * type R, for the active session named by the "sessionId" parameter. A request without an active
 * session is refused with 401.
 */
public abstract class JsonRequestHandler<Q, R> implements app.dispatch.RequestHandler {

	private final Class<Q> requestType;

	protected JsonRequestHandler(Class<Q> requestType) {
		this.requestType = requestType;
	}

	@Override
	public void handle(RequestContext context, HttpServletRequest request, HttpServletResponse response) {
		try {
			ServerCommFacade facade = ServerCommFacade.getInstance();
			UserSession session = facade.findSessionById(facade.resolveSessionKey(request, "sessionId"));
			if (session == null || !facade.isSessionActive(session)) {
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
				return;
			}
			Gson gson = new Gson();
			Q value = null;
			if (requestType != Void.class) {
				try (Reader in = new InputStreamReader(request.getInputStream(), StandardCharsets.UTF_8)) {
					value = gson.fromJson(in, requestType);
				}
			}
			R result = handle(session, value);
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			Writer out = response.getWriter();
			out.write(gson.toJson(result));
			out.flush();
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	protected abstract R handle(UserSession session, Q request);
}
