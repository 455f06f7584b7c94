/*
 * Streams the TW file values of one project version as XML. The project id and version are wrapped
 * in a NameCount (name is the project id, count is the version) and passed with the session to the
 * facade. The result, or a placeholder carrying a failure message, is serialized and sent as
 * UTF-8.
 */
package app.handler2;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.checkin.NameCount;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;
import shared.data.TWFileValuesResult;
import shared.data.TWFileValuesXmlWriter;

/**
 * Handles list TW file values.
 */
public class TWFileValuesHandler extends StreamResponseHandler {

	@Override
	public void handle(RequestContext element, HttpServletRequest request,
			HttpServletResponse response) {
		try {
			response.setContentType("text/html");
			
			ErrorLogger.debug("==========  ListTWFileValuesHandler  ==================");
			ServerCommFacade comm = ServerCommFacade.getInstance();
			String sessionId = comm.resolveSessionKey(request, "sessionId");
			String projectId = comm.resolveSessionKey(request, "projectId");
			// A missing or non-numeric version throws here, before any lookup, so nothing is sent
			// and the error is only debug-logged.
			int version = Integer.parseInt(comm.resolveSessionKey(request, "version"));
			
			UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
			
			NameCount nc = new NameCount();
			nc.setName(projectId);
			nc.setCount(version);

			TWFileValuesResult result = ServerCommFacade.getInstance().getPolicy(session, nc);
			// A null result still produces XML, so whenever no exception occurs the client gets a
			// message rather than an empty body.
			if (result == null) {
				result = new TWFileValuesResult();
				result.setMessage("List TWFile failed.");
			}
			
			TWFileValuesXmlWriter w = new TWFileValuesXmlWriter();
			String content = w.toXml(result);
			
			sendStream(response, new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
		} catch(Exception e) {
			ErrorLogger.debugException(e);
		}
	}
	
}
