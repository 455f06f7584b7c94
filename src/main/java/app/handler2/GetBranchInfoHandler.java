/*
 * Returns a project's branch info as JSON. The session id and project id are read from the
 * request, and the facade loads the children of that node. BranchInfoSerializer turns the result
 * into the response body. No session check happens in this handler; a null session is passed on to
 * the facade unchanged.
 */
package app.handler2;

import java.io.ByteArrayInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;

import core.json.BranchInfoSerializer;
import core.protocol.BranchInfo;
import v.AppLog.ErrorLogger;

/**
 * This handler returns the branch info of a project
 */
public class GetBranchInfoHandler extends StreamResponseHandler
{
	@Override
	public void handle(RequestContext context, HttpServletRequest httpRequest, HttpServletResponse response)
	{
		try
		{
			response.setContentType("text/html");
			
			ErrorLogger.debug("==========  GetBranchInfoHandler  ==================");
			
			ServerCommFacade serverCommFacade = ServerCommFacade.getInstance();
			String sessionId = serverCommFacade.resolveSessionKey(httpRequest, "sessionId"); 
			String nodeId = serverCommFacade.resolveSessionKey(httpRequest, "projectId"); 
			
			UserSession userSession = ServerCommFacade.getInstance().findSessionById(sessionId);
			BranchInfo branchInfo = ServerCommFacade.getInstance().getItemChildren(userSession, nodeId);
			
			String json = new BranchInfoSerializer().serialize(branchInfo);
			sendStream(response, new ByteArrayInputStream(json.getBytes()));
			
		}
		catch (Exception e)
		{
			// Any failure is logged at debug level and leaves the response without a body.
			ErrorLogger.debug(e);
		}
	}
}
