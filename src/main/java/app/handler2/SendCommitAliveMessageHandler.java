/*
 * Handles a keep-alive call by passing the session and the projectId value to the session layer's
 * unlockItem. It then writes "true" as plain text, or "false" when no session matches the
 * sessionId key.
 */
package app.handler2;

import java.io.PrintWriter;
import java.util.Date;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SendCommitAliveMessageHandler extends StreamResponseHandler {


    @Override
    public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {
        ErrorLogger.debug(" ----- SendCommitAliveMessage ----- " + new Date());

        PrintWriter writer = null;
        try {

            // The writer is obtained first so that the catch block can still answer "false" for
            // failures after this point.
            writer = response.getWriter();

            ServerCommFacade servercomm = ServerCommFacade.getInstance();
            String sessionId = servercomm.resolveSessionKey(request, "sessionId");
            String projectId = servercomm.resolveSessionKey(request, "projectId");

            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
            if (session != null) {
                // The projectId value is passed on as resolved, with no check for null or empty.
                ServerCommFacade.getInstance().unlockItem(session, projectId);

                writer.println("true");
            } else {
                writer.println("false");
            }

            writer.flush();
        } catch (Exception e) {
            ErrorLogger.debug(e);
            writer.println("false");
            writer.flush();
        }
    }

}
