/*
 * Cancels a pattern-sync session. It resolves the session key from the sessionId parameter and
 * looks up the matching user session. When one is found it is cleared through the facade and the
 * reply is the plain text true; otherwise the reply is false.
 */
package app.handler2;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import v.AppLog.ErrorLogger;

public class CancelSyncPatternHandler extends StreamResponseHandler {
	
	@Override
	public void handle(RequestContext reqCtx, HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("text/html");
		
		PrintWriter pw = null;
		try {
			ServerCommFacade facade = ServerCommFacade.getInstance();
			pw = response.getWriter();
			
			String sessionKey = facade.resolveSessionKey(request, "sessionId");
	
			ErrorLogger.debug(" --  CancelSyncPatternHandler  -- ");
			UserSession session = ServerCommFacade.getInstance().findSessionById(sessionKey);
			if (session != null) {
				ErrorLogger.debug("CancelSyncPatternHandler  1 " + session);
				ServerCommFacade.getInstance().clearSession(session);
				pw.println("true");
			}
			else {
				pw.println("false");
			}
			pw.flush();
		}
		catch (Exception e) {
			ErrorLogger.debug(e);
			// The reply is false both when the lookup or clearing throws and when no session
			// exists, so the caller sees the two cases the same way.
			pw.println("false");
			pw.flush();
		}
	}
}
