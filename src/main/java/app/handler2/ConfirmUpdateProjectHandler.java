/*
 * Confirms a project update by passing the session, the project id and the numeric version from
 * the request keys to the facade's setRight. It writes no response body, and any failure is only
 * logged.
 */
package app.handler2;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class ConfirmUpdateProjectHandler extends StreamResponseHandler{

	@Override
	public void handle(RequestContext requestContext, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse){
		try{
			ErrorLogger.debug("======== ConfirmUpdateProjectHandler ========");
			ServerCommFacade oSCFacade = ServerCommFacade.getInstance();
			String sessionId = oSCFacade.resolveSessionKey( httpServletRequest, "sessionId");
			String projectId  = oSCFacade.resolveSessionKey(httpServletRequest, "projectId");
			String version  = oSCFacade.resolveSessionKey(httpServletRequest, "version");
			UserSession iWorkItem = ServerCommFacade.getInstance().findSessionById(sessionId);
			// Only whether a session id was present is logged, not its value.
			ErrorLogger.debug("ConfirmUpdateProjectHandler sessionId " + (sessionId != null));
			ErrorLogger.debug("ConfirmUpdateProjectHandler ServerCommSession " + iWorkItem);
			ErrorLogger.debug("ConfirmUpdateProjectHandler projectId " + projectId);
			ErrorLogger.debug("ConfirmUpdateProjectHandler version " + version);
			// parseInt throws NumberFormatException for a missing or non-numeric "version", such
			// as "2a"; the catch logs it, and setRight is not called.
			ServerCommFacade.getInstance().setRight(iWorkItem, projectId, Integer.parseInt(version));
		}catch(Exception e){
			ErrorLogger.log(e);
		}
	}
}
