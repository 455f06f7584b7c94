/*
 * Streams a page of update-feed entries for the user tied to an active session. It resolves the
 * session, finds the single active user whose TwId equals the session's role, reads project, type,
 * read-flag and paging keys, and sends the loaded feed as a zip archive. Nothing is written when
 * the worker is not ready or the session is missing or inactive, and any exception is logged
 * rather than rethrown.
 */
package app.handler2;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.cyvivel.SelriTia;
import app.web.RequestContext;
import common.message.ResponseWriter;
import core.archive.ZipArchive;

/**
 * Get user notification list
 */
public class NotificationsHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext rc, HttpServletRequest request, HttpServletResponse response) {
        try {
            ServerCommFacade comm = ServerCommFacade.getInstance();

            String sessionId = comm.resolveSessionKey(request, "sessionId");

            if (ServerCommFacade.getInstance().isWorkerReady()) {

                UserSession us = ServerCommFacade.getInstance().findSessionById(sessionId);

                if (us != null && ServerCommFacade.getInstance().isSessionActive(us)) {
                    VPUserCriteria userCriteria = new VPUserCriteria();
                    userCriteria.createInfoCriteria().active.eq(true);
                    userCriteria.TwId.eq(us.getRole());

                    VPUser selritiaUser = userCriteria.uniqueVPUser();

                    String twProjectId = comm.resolveSessionKey(request, "twProjectID");

                    String t_notificationType = comm.resolveSessionKey(request, "notificationType");
                    Integer notificationType = null;

                    // A non-numeric type is logged and left null, so the feed is loaded without
                    // that value instead of failing the whole request.
                    try {
                        if (t_notificationType != null) {
                            notificationType = Integer.parseInt(t_notificationType);
                        }
                    } catch (Throwable t) {
                        v.AppLog.ErrorLogger.log("Unable to parse notification type: " + t_notificationType);
                    }

                    // Null-safe comparison: an absent key or any value other than exactly "true"
                    // yields false.
                    boolean includeRead = "true".equals(comm.resolveSessionKey(request, "showRead"));

                    // Unlike the type, a missing or non-numeric start or count throws here, ending
                    // in the outer catch with no response sent.
                    int pageIndex = Integer.parseInt(comm.resolveSessionKey(request, "start"));
                    int pageSize = Integer.parseInt(comm.resolveSessionKey(request, "count"));

                    ZipArchive sendZip = ResponseWriter.createArchive(SelriTia.getInstance().loadUpdateFeed(selritiaUser, twProjectId, notificationType, includeRead, pageIndex, pageSize, true).toGroup());
                    // The archive is disposed in finally so it is released even when sending
                    // fails.
                    try {
                        sendResult(response, sendZip);
                    } finally {
                        sendZip.dispose();
                    }
                }
            }

        } catch (Exception e) {
            v.AppLog.ErrorLogger.error(e);
        }
    }

}
