/*
 * Posts a reply to a discussion topic on behalf of the session's user and answers with a small XML
 * document. An XML root with success=false is built first. If the worker is ready and the session
 * is found and active, the handler looks up the active user for the session role, calls
 * replyToTopic with the content and topicID values, sets success to true and attaches the
 * converted reply. The XML is then streamed to the response and the stream is closed. Any
 * exception, such as a non-numeric topicID, skips the output and is only logged.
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

public class ReplyTopicHandler extends StreamResponseHandler {

    public ReplyTopicHandler() {
    }

    @Override
    public void handle(RequestContext requestContext, HttpServletRequest request, HttpServletResponse response) {

        try {

            ServerCommFacade servercomm = ServerCommFacade.getInstance();
            final String sessionId = servercomm.resolveSessionKey(request, "sessionId");

            XmlParser xmlParser = new XmlParser();
            boolean workerReady = ServerCommFacade.getInstance().isWorkerReady();
            if (workerReady) {
                UserSession session = ServerCommFacade.getInstance().findSessionById(sessionId);
                XmlElement root = xmlParser.createRoot("<" + "ReplyTopicHandler/>").getRootElement();
                // Defaulting to false means a missing or inactive session still produces a
                // well-formed answer, which the client reads as a failure.
                root.setAttribute("success", false);

                if (session != null) {
                    boolean active = ServerCommFacade.getInstance().isSessionActive(session);
                    if (active) {
                        VPUserCriteria userCriteria = new VPUserCriteria();
                        userCriteria.createInfoCriteria().active.eq(true);
                        userCriteria.TwId.eq(session.getRole());
                        VPUser user = userCriteria.uniqueVPUser();

                        final String content = servercomm.resolveSessionKey(request, "content");
                        // topicID is read directly from the request parameters, while content goes
                        // through resolveSessionKey.
                        final int topicID = Integer.parseInt(request.getParameter("topicID"));

                        TWPublisherTopicContent topicContent = SelriTia.getInstance().replyToTopic(user, topicID, content,
                                null, null, null, 1, false, session.getClientAddress());
                        root.setAttribute("success", true);
                        // The flag is set before the reply is attached, and only after
                        // replyToTopic has returned without throwing.
                        ResponseWriter.write(root, TopicConverter.toTopicReply(topicContent));
                    }
                }
            }

            ServletOutputStream ostream = response.getOutputStream();
            xmlParser.write(ostream);
            xmlParser.finish();
            ostream.close();

        } catch (Exception e) {
            ErrorLogger.debug(e);
        }
    }
}
