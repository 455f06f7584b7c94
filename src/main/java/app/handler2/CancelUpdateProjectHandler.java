/*
 * Cancels a pending project update: it resolves the session and project keys from the request and
 * looks up the user session. When the session exists, it asks the facade to delete the item for
 * that project and replies with the text "true"; otherwise it replies "false".
 */
package app.handler2;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class CancelUpdateProjectHandler extends StreamResponseHandler{

	@Override
	public void handle(RequestContext requestContext, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse){
			httpServletResponse.setContentType("text/html");
			PrintWriter sw = null;
			int iRet = 0;
			try{
				ServerCommFacade oSCFacade = ServerCommFacade.getInstance();				
				sw = httpServletResponse.getWriter();

				String sessionId = oSCFacade.resolveSessionKey( httpServletRequest, "sessionId");
				String projectId  = oSCFacade.resolveSessionKey(httpServletRequest, "projectId");
				ErrorLogger.debug(" --  CancelUpdateProjectHandler  -- ");
				
				UserSession iWorkItem = ServerCommFacade.getInstance().findSessionById(sessionId);
				// An unknown session id deletes nothing and produces "false".
				if(iWorkItem!=null){
					ErrorLogger.debug("CancelUpdateProjectHandler  1 " + iWorkItem);
					ServerCommFacade.getInstance().deleteItem(iWorkItem, projectId);
					sw.println("true");
				}else
					sw.println("false");
				sw.flush();	
			}catch( Exception e1){ 
				ErrorLogger.debug(e1);
				sw.println("false");
				sw.flush();	
			} 
	}
}
