/*
 * Stores a pair of values on a session. The body is read as SessionData, its firstValue and
 * secondValue are passed to setSessionData, and the boolean outcome is written as "true" or
 * "false".
 */
package app.handler2;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;
import core.protocol.SessionData;
import core.protocol.SessionDataReader;

public class SetSessionDataHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {

        // sessionId is resolved outside the try, so a failure here is not handled by this
        // handler's catch.
        String sessionId = ServerCommFacade.getInstance().resolveSessionKey(request, "sessionId");

        try {

            // A body that SessionDataReader cannot read throws into the catch, which logs the
            // error and writes no answer.
            SessionData sessionData = SessionDataReader.read(request.getInputStream());

            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);

            boolean result = ServerCommFacade.getInstance().setSessionData(session, sessionData.firstValue, sessionData.secondValue);

            final PrintWriter writer = response.getWriter();
            writer.println( result ? "true" : "false" );
            writer.flush();

        } catch (Exception t) {
            ErrorLogger.error(t);
        }
    }
}
