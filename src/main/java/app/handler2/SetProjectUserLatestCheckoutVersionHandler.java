/*
 * Records a version number and a diff request for a session through setDocumentState. The
 * sessionId, version and optional isLogCheckout values come from resolveSessionKey, and the body
 * is parsed into a DiffRequest. The call is made only when the session exists, the version is
 * non-empty and the body parses to a non-null request. No response body is written.
 */
package app.handler2;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;
import core.comm.DiffRequest;
import core.comm.FileRequestParser;

/**
 * Set Project User Latest Checkout Version  Handler
 */
public class SetProjectUserLatestCheckoutVersionHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {
        try {
            ErrorLogger.debug("======== SetProjectUserLatestCheckoutVersionHandler ========");

            ServerCommFacade servercomm = ServerCommFacade.getInstance();
            String sessionId = servercomm.resolveSessionKey(request, "sessionId");
            String version = servercomm.resolveSessionKey(request, "version");
            boolean checkout = false;
            try {
                // Only the exact string "true" sets checkout; a failure while reading the key is
                // logged and leaves it false instead of aborting the request.
                checkout = Boolean.TRUE.toString().equals(servercomm.resolveSessionKey(request, "isLogCheckout"));
            } catch (Exception e){
                ErrorLogger.error(e);
            }

            UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);

            ErrorLogger.debug("SetProjectUserLatestCheckoutVersionHandler sessionId " + sessionId);
            ErrorLogger.debug("SetProjectUserLatestCheckoutVersionHandler ServerCommSession " + session);
            ErrorLogger.debug("SetProjectUserLatestCheckoutVersionHandler version " + version);

            if (session != null && version != null && !"".equals(version)) {

                // A version that is not a number is logged as a warning and the call still goes
                // ahead with -1; for "12" the value passed is 12.
                int xversion = -1;
                try {
                    xversion = Integer.parseInt(version);
                } catch (Exception e) {
                    ErrorLogger.warn(getClass().getName() + " dataReceived : " + e);
                }

                ServletInputStream istream = request.getInputStream();
                ErrorLogger.debug("SetProjectUserLatestCheckoutVersionHandler 1 " + istream);
                if (istream != null) {

                    // The body is parsed only after the session and version checks have passed, so
                    // a rejected request leaves its body unread.
                    DiffRequest diffRequest = new FileRequestParser().parse(istream);
                    if (diffRequest != null) {
                        ErrorLogger.debug("SetProjectUserLatestCheckoutVersionHandler 2 " + diffRequest);
                        ServerCommFacade.getInstance().setDocumentState(session, xversion, diffRequest, checkout);
                    }

                }
            }
        } catch (Exception e) {
            ErrorLogger.debug(e);
        }
    }
}
