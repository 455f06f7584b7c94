/*
 * Lists the users that SelriTia.listPublisherUsers returns for a project id as XML, each with id,
 * name and email. success turns true for any active session before the list is built, so an empty
 * list still reports success.
 */
package app.handler2;

import com.vp.vpserver.server.model.VPUser;

import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.cyvivel.SelriTia;
import app.web.RequestContext;
import common.message.ProjectUserInfo;
import common.message.ResponseWriter;

/**
 * Get all users of the given project
 */
public class ProjectUsersHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext rc, HttpServletRequest request, HttpServletResponse response) {
        try {
            response.setContentType("text/html");
            ServerCommFacade comm = ServerCommFacade.getInstance();

            String sessionId = comm.resolveSessionKey(request, "sessionId");

            core.xml.XmlParser xmlOut = new core.xml.XmlParser();
            util.xml.XmlElement xmlResult = xmlOut.parse("<GetSelriTiaProjectUsersHandler/>").getRootElement();
            xmlResult.setAttribute("success", false);

            if (ServerCommFacade.getInstance().isWorkerReady()) {

                UserSession us = ServerCommFacade.getInstance().findSessionById(sessionId);

                if (us != null && ServerCommFacade.getInstance().isSessionActive(us)) {

                    String twProjectId = comm.resolveSessionKey(request, "twProjectID");

                    // The caller's own user is not looked up here, so any active session may list
                    // a project's users.
                    List<VPUser> userList = SelriTia.getInstance().listPublisherUsers(twProjectId);

                    xmlResult.setAttribute("success", true);

                    // Sized from the list, so entries map one-to-one in list order.
                    ProjectUserInfo[] projectUsers = new ProjectUserInfo[userList.size()];

                    for (int i = 0; i < projectUsers.length; i++) {
                        VPUser u = userList.get(i);

                        projectUsers[i] = new ProjectUserInfo();
                        projectUsers[i].setId(u.getId());
                        // Name and email come from the user's info record, not from the user
                        // object itself.
                        projectUsers[i].setName(u.getInfo().getName());
                        projectUsers[i].setEmail(u.getInfo().getEmail());
                    }

                    ResponseWriter.writeProjectUsers(xmlResult, projectUsers);
                }
            }

            // Runs on every path that did not throw; an exception while building the list skips
            // the write.
            ServletOutputStream sOut = response.getOutputStream();
            xmlOut.write(sOut);
            xmlOut.release();
            sOut.close();

        } catch (Exception e) {
            v.AppLog.ErrorLogger.error(e);
        }
    }

}
