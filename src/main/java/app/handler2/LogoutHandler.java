/*
 * Ends the session named by the sessionId parameter and replies with one line. It writes "true"
 * when a session was found and logged out, and "false" when none was found or a step threw.
 */
package app.handler2;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.web.RequestContext;
import v.AppLog;

public class LogoutHandler extends StreamResponseHandler {
    	
    @Override
    public void handle(RequestContext ctx, HttpServletRequest req, HttpServletResponse rsp) {
    	rsp.setContentType("text/html");
        
        PrintWriter writer = null;
        
        try {
            writer = rsp.getWriter();

            String sessionId = ServerCommFacade.getInstance().resolveSessionKey(req, "sessionId");

            AppLog.debug(" --  Logout  -- ");
            
            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);

            if(session != null) {
                ServerCommFacade.getInstance().logoutSession(session);
                writer.println("true");
            }
            else {
                writer.println("false");
            }
            
            writer.flush();
            
        } catch(Exception e) {
           // An exception raised after the writer is obtained, including one from logoutSession,
           // still sends "false" to the client.
           AppLog.debug(e);
           writer.println("false");
           writer.flush();
        }
    }
}
