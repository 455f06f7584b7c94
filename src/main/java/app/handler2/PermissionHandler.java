/*
 * Reports whether a project id is published and, if so, whether the caller is a member of it, as
 * an XML document. The id is checked first against non-deleted publisher projects and then against
 * non-deleted publisher branches, so either kind of record counts as published. Membership is
 * looked up only for published ids, by testing whether the id is among the tokens of the user's
 * published projects from SelriTia.
 */
package app.handler2;

import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.cyvivel.SelriTia;
import app.web.RequestContext;
import common.message.ResponseWriter;

/**
 * Get user role/permissions in the given project.
 */
public class PermissionHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext rc, HttpServletRequest request, HttpServletResponse response) {
        try {
            response.setContentType("text/html");
            ServerCommFacade comm = ServerCommFacade.getInstance();

            String sessionId = comm.resolveSessionKey(request, "sessionId");

            core.xml.XmlParser xmlOut = new core.xml.XmlParser();
            util.xml.XmlElement xmlResult = xmlOut.parse("<GetSelriTiaPermissionHandler/>").getRootElement();
            // Stays false only when the worker is not ready or the session is not active; any
            // session that passes is answered with success, even for an unknown project id.
            xmlResult.setAttribute("success", false);

            if (ServerCommFacade.getInstance().isWorkerReady()) {

                UserSession us = ServerCommFacade.getInstance().findSessionById(sessionId);

                if (us != null && ServerCommFacade.getInstance().isSessionActive(us)) {

                    String twProjectId = comm.resolveSessionKey(request, "twProjectID");

                    common.permission.PermissionResult result = new common.permission.PermissionResult();

                    TWProjectCriteria tpCriteria = new TWProjectCriteria();
                    tpCriteria.TwId.eq(twProjectId);
                    tpCriteria.Deleted.eq(false);
                    tpCriteria.Publisher.eq(true);

                    // A row-count projection returns a number without loading entities; any count
                    // above zero sets published.
                    tpCriteria.setProjection(Projections.rowCount());

                    if (((Number) tpCriteria.uniqueResult()).intValue() > 0) {
                        result.setPublished(true);

                    } else {
                        // Branch records use their own column names (Delete rather than Deleted),
                        // with the same rule: not deleted and flagged as publisher.
                        TWBranchCriteria branchCriteria = new TWBranchCriteria();
                        branchCriteria.TwId.eq(twProjectId);
                        branchCriteria.Delete.eq(false);
                        branchCriteria.Publisher.eq(true);

                        branchCriteria.setProjection(Projections.rowCount());

                        if (((Number) branchCriteria.uniqueResult()).intValue() > 0) {
                            result.setPublished(true);
                        }
                    }

                    // member is never set for unpublished ids, or for published ones when no
                    // active user matches the session role.
                    if (result.isPublished()) {
                        VPUserCriteria userCriteria = new VPUserCriteria();
                        userCriteria.createInfoCriteria().active.eq(true);
                        userCriteria.TwId.eq(us.getRole());

                        VPUser selritiaUser = userCriteria.uniqueVPUser();

                        if (selritiaUser != null) {
                            result.setMember(SelriTia.getInstance().getPublishedProjects(selritiaUser).containsToken(twProjectId));
                        }
                    }

                    // The result is written before success turns true; both go onto the same root
                    // element.
                    ResponseWriter.writePermission(xmlResult, result);
                    xmlResult.setAttribute("success", true);
                }
            }

            // Runs on every path that did not throw, so a failed session check still sends
            // success=false.
            ServletOutputStream sOut = response.getOutputStream();
            xmlOut.write(sOut);
            xmlOut.release();
            sOut.close();

        } catch (Exception e) {
            v.AppLog.ErrorLogger.error(e);
        }
    }

}
