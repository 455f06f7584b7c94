/*
 * Turns watching of a diagram on or off for the user behind an active session. After checking that
 * the worker is ready and the session exists and is active, it finds the active user whose TwId
 * equals the session role. It then passes the diagramID and watch values to SelriTia.setWatched.
 * No response body is written.
 */
package app.handler2;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.cyvivel.SelriTia;
import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;

public class WatchDiagramHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {
        try {
            ServerCommFacade servercomm = ServerCommFacade.getInstance();
            final String sessionId = servercomm.resolveSessionKey(request, "sessionId");

            boolean workerReady = ServerCommFacade.getInstance().isWorkerReady();
            if (workerReady) {
                UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
                if (session != null) {
                    boolean active = ServerCommFacade.getInstance().isSessionActive(session);
                    if (active) {
                        VPUserCriteria userCriteria = new VPUserCriteria();
                        userCriteria.createInfoCriteria().active.eq(true);
                        userCriteria.TwId.eq(session.getRole());
                        VPUser user = userCriteria.uniqueVPUser();

                        // A missing or non-numeric diagramID throws and is logged at debug level,
                        // so the watch state is left unchanged.
                        int diagramId = Integer.parseInt(request.getParameter("diagramID"));
                        // Only "true", in any letter case, turns watching on; any other value or a
                        // missing parameter turns it off.
                        boolean watched = "true".equalsIgnoreCase(request.getParameter("watch"));
                        SelriTia.getInstance().setWatched(user, diagramId, watched);
                    }
                }
            }
        } catch (Exception t) {
            ErrorLogger.debug(t);
        }
    }
}
