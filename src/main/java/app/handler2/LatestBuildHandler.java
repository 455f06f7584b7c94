/*
 * Answers with one line holding a number: the value ServerCommFacade.getItemSize returns for the
 * given project and revision in the caller's session. If the worker is not ready, the session is
 * missing or inactive, or any step throws, it prints -1 instead.
 */
package app.handler2;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import v.AppLog;

public class LatestBuildHandler extends StreamResponseHandler {
    
    @Override
    public void handle(RequestContext ctx, HttpServletRequest req, HttpServletResponse rsp) {
    	rsp.setContentType("text/html");
    	
        PrintWriter writer = null;
        // -1 is the fallback that gets printed. For example, a non-numeric revision makes parseInt
        // throw, the exception is logged, and -1 is still written.
        long status = -1;
        

        try {
        	writer = rsp.getWriter();
            
			ServerCommFacade facade = ServerCommFacade.getInstance();
			
			String sessionId = facade.resolveSessionKey(req,"sessionId");
			

			if (ServerCommFacade.getInstance().isWorkerReady()) {
				String id = facade.resolveSessionKey(req, "projectId");
				int revision = Integer.parseInt(facade.resolveSessionKey(req, "revision"));
				UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);

				if (session != null
						&& ServerCommFacade.getInstance().isSessionActive(session)) {
					status = facade.getItemSize(session, id, revision);                    	
				}
			}
			

        } catch(Exception e) {
        	AppLog.debug(e);
        }
        writer.println(status);
        writer.flush();
    }
}
