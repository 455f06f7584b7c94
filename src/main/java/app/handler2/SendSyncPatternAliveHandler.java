/*
 * Refreshes a session on a keep-alive call: if the sessionId matches a session, resetSession is
 * called and the answer is "true"; otherwise the answer is "false".
 */
package app.handler2;

import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;

public class SendSyncPatternAliveHandler extends StreamResponseHandler {


    @Override
    public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {
        ErrorLogger.debug(" ----- SendSyncPatternAliveMessageHandler ----- " + new Date());

        PrintWriter writer = null;
        try {

            // The writer is obtained before the lookup so failures after this point can still
            // answer "false" from the catch.
            writer = response.getWriter();

            String sessionId = ServerCommFacade.getInstance().resolveSessionKey(request, "sessionId");

            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            if (session != null) {
                ServerCommFacade.getInstance().resetSession(session);
                writer.println("true");
            } else {
                writer.println("false");
            }
            
            
            // The flush sends the single-line answer; the handler writes nothing else.
            writer.flush();

        } catch (Exception e) {
            ErrorLogger.debug(e);
            writer.println("false");
            writer.flush();
        }
    }

}
