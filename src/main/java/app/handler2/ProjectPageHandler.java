/*
 * Streams one start/count page of updates for a project as a zip archive, for the active user
 * whose TwId matches the role of an active session. Requests get no response when the worker is
 * not ready or the session is missing or inactive, and any exception is logged rather than
 * answered.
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
 * List one page (start/count) of entries for the given project
 */
public class ProjectPageHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext rc, HttpServletRequest request, HttpServletResponse response) {
        try {
            ServerCommFacade comm = ServerCommFacade.getInstance();

            String sessionId = comm.resolveSessionKey(request, "sessionId");

            if (ServerCommFacade.getInstance().isWorkerReady()) {

                UserSession us = ServerCommFacade.getInstance().findSessionById(sessionId);

                // The null check comes first so isSessionActive is never called with a null
                // session.
                if (us != null && ServerCommFacade.getInstance().isSessionActive(us)) {
                    VPUserCriteria userCriteria = new VPUserCriteria();
                    userCriteria.createInfoCriteria().active.eq(true);
                    userCriteria.TwId.eq(us.getRole());

                    VPUser user = userCriteria.uniqueVPUser();

                    String twProjectId = comm.resolveSessionKey(request, "twProjectID");
                    // Both paging values must parse as integers; a missing or malformed one throws
                    // NumberFormatException, caught below, and no response is written.
                    int start = Integer.parseInt(comm.resolveSessionKey(request, "start"));
                    int count = Integer.parseInt(comm.resolveSessionKey(request, "count"));

                    ZipArchive sendZip = ResponseWriter.createArchive(SelriTia.getInstance().getUpdates(user, twProjectId, start, count).toGroup());
                    // Dispose runs in finally so the archive is released whether or not sendResult
                    // succeeds.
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
