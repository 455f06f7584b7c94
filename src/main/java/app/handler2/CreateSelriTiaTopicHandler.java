/*
 * Handler that answers with an XML document whose root carries a success attribute. The attribute
 * starts false, and the session's user and the request parameters go to SelriTia.createTopic. Only
 * when that call returns does success turn true and the converted topic get handed to
 * ResponseWriter with the root.
 */
package app.handler2;

import app.cyvivel.SelriTia;
import app.web.RequestContext;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;

import v.AppLog.ErrorLogger;
import common.message.ResponseWriter;
import util.xml.XmlElement;
import core.xml.XmlParser;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Opens a topic on a published diagram for the desktop client, as ReplyTopicHandler replies to one:
 * the arguments fill SelriTia.createTopic's slots by their names (the title in its title slot).
 */
public class CreateSelriTiaTopicHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {
        try {
            ServerCommFacade servercomm = ServerCommFacade.getInstance();
            final String sessionId = servercomm.resolveSessionKey(request, "sessionId");

            XmlParser xmlParser = new XmlParser();
            // When the worker is not ready, no root is built here, yet the parser is still written
            // to the response below.
            if (servercomm.isWorkerReady()) {
                UserSession session = servercomm.findSessionById(sessionId);
                XmlElement root = xmlParser.createRoot("<" + "CreateSelriTiaTopicHandler/>").getRootElement();
                // Set false first so that a missing or inactive session still answers with
                // success="false".
                root.setAttribute("success", false);

                if (session != null && servercomm.isSessionActive(session)) {
                    VPUserCriteria userCriteria = new VPUserCriteria();
                    // The user is the VPUser whose info is active and whose TwId equals the
                    // session's role.
                    userCriteria.createInfoCriteria().active.eq(true);
                    userCriteria.TwId.eq(session.getRole());
                    VPUser user = userCriteria.uniqueVPUser();

                    // title and content are read through resolveSessionKey, like the session id. x
                    // and y go through Integer.parseInt, so a missing or non-numeric value throws
                    // before the topic is made and before anything is written.
                    TWPublisherTopicContent topicContent = SelriTia.getInstance().createTopic(user,
                            request.getParameter("diagramId"), request.getParameter("wireframeStateId"), null,
                            null, null, null, request.getParameter("projectId"),
                            0, servercomm.resolveSessionKey(request, "title"), servercomm.resolveSessionKey(request, "content"),
                            Integer.parseInt(request.getParameter("x")), Integer.parseInt(request.getParameter("y")),
                            null, true, 0, null, null, null, null);
                    root.setAttribute("success", true);
                    ResponseWriter.write(root, TopicConverter.toTopicReply(topicContent));
                }
            }

            ServletOutputStream ostream = response.getOutputStream();
            xmlParser.write(ostream);
            xmlParser.finish();
            ostream.close();
        } catch (Exception e) {
            // Errors are logged at debug level only, and a failure before the write above leaves
            // the response without the XML.
            ErrorLogger.debug(e);
        }
    }
}
