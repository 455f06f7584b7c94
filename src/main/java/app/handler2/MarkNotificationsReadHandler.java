/*
 * Marks a batch of notifications as read for the user behind a request's session. It goes ahead
 * only when the worker is ready and the session exists and is active. It then finds the active
 * user whose TwId equals the session role, turns the comma-separated notificationIDs value into an
 * int array and hands both to SelriTia. Nothing is written to the response, and any failure is
 * logged at debug level and swallowed.
 */
package app.handler2;

import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;

import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.cyvivel.SelriTia;
import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import v.AppLog.ErrorLogger;

public class MarkNotificationsReadHandler extends StreamResponseHandler {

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
                        // The query combines two conditions: the user's info must be active, and
                        // its TwId must equal the session role.
                        userCriteria.createInfoCriteria().active.eq(true);
                        userCriteria.TwId.eq(session.getRole());
                        VPUser user = userCriteria.uniqueVPUser();

                        final String[] notificationIDs = servercomm.resolveSessionKey(request, "notificationIDs").split(",");
                        final List<Integer> notificationIDsList = new Vector<Integer>(notificationIDs.length);
                        for (String notificationId : notificationIDs) {
                            // Tokens that fail to parse are logged and skipped instead of failing
                            // the batch, so "3,x,7" yields [3, 7] and only those two IDs are
                            // marked.
                            try { notificationIDsList.add(Integer.parseInt(notificationId)); }
                            catch (Throwable t) {
                                ErrorLogger.info("Cannot parse notification ID: " + notificationId);
                                ErrorLogger.error(t);
                            }
                        }

                        // The list is copied into a primitive array because the marking call takes
                        // the IDs as int[]; if no token parsed, the array is empty.
                        int[] ids = new int[notificationIDsList.size()];
                        for (int i = 0; i < ids.length; i++) ids[i] = notificationIDsList.get(i);

                        SelriTia.getInstance().markUpdatesReadByIds(user.getId(), ids);
                    }
                }
            }
        } catch (Exception t) {
            ErrorLogger.debug(t);
        }
    }
}
