/*
 * Changes a user's password for a logged-in session and answers with the serialized outcome. The
 * session id and user id come from resolveSessionKey, and the new and old passwords come from
 * request parameters, optionally Base64-decoded. All four values go to ServerCommFacade.addUser. A
 * non-null FileCommitResult is rendered by ProjectCreateResponseWriter and streamed as UTF-8;
 * otherwise only a warning is logged.
 */
package app.handler2;

import java.io.ByteArrayInputStream;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import lib.codec.Base64Codec;
import v.AppLog.ErrorLogger;
import core.repository.FileCommitResult;
import core.protocol.ProjectCreateResponseWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResetPasswordHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {

        response.setContentType("text/html");
        ErrorLogger.debug(" ----------------- ResetPasswordHandler -- ");
        try {
            ServerCommFacade servercomm = ServerCommFacade.getInstance();
            String sessionId = servercomm.resolveSessionKey(request, "sessionId");
            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);

            ErrorLogger.debug("ResetPasswordHandler 1 " + session);
            // If no session matches the id, nothing is written to the response body.
            if (session != null) {

                String userName = servercomm.resolveSessionKey(request, "userId");

                String newPassword = request.getParameter("password");
                String currentPassword = request.getParameter("oldPassword");

                // Decoding is on only when the "base64" parameter is exactly "true", so "TRUE" or
                // "1" leave both passwords as sent; the old password may be absent, hence its
                // separate null check.
                boolean decode = Boolean.TRUE.toString().equals(request.getParameter("base64"));
                if (decode) {
                    newPassword = new String(Base64Codec.decode(newPassword));
                    if (currentPassword!=null) currentPassword = new String(Base64Codec.decode(currentPassword));
                }

                FileCommitResult result = ServerCommFacade.getInstance().addUser(session, userName, newPassword, currentPassword);

                ErrorLogger.debug("ResetPasswordHandler 2 " + result);
                if (result != null) {
                    ErrorLogger.debug("ResetPasswordHandler 4 ");
                    sendStream(response, new ByteArrayInputStream(new ProjectCreateResponseWriter().write(result).getBytes("UTF-8")));
                    ErrorLogger.debug("ResetPasswordHandler 5 ");
                } else {
                    ErrorLogger.warn(getClass().getName() + " : CheckInResult is null.");
                }
            }

        } catch (Exception e) {
            // Any failure, in decoding, in addUser or in writing, is logged and swallowed, so the
            // client can receive an empty body.
            ErrorLogger.debug(e);
            ErrorLogger.warn(getClass().getName() + " : " + e);
        }
    }
}
