/*
 * Answers a request for the replies to one topic with an XML document whose root carries success
 * and topicExists flags. The root starts at success=false and only turns true once the session
 * resolves to an active user. A missing topic still reports success, with topicExists=false. For
 * an existing topic, each reply goes through TopicConverter and is written under the root by
 * ResponseWriter, and the caller's updates for that topic can be marked read in the same request.
 */
package app.handler2;

import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.cyvivel.SelriTia;
import app.web.RequestContext;
import common.message.DiagramTopicContent;
import common.message.ResponseWriter;

/**
 * Get topic reply list
 */
public class DiagramTopicContentHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext rc, HttpServletRequest request, HttpServletResponse response) {
        try {
            ServerCommFacade comm = ServerCommFacade.getInstance();

            String sessionId = comm.resolveSessionKey(request, "sessionId");

            core.xml.XmlParser xmlOut = new core.xml.XmlParser();
            util.xml.XmlElement xmlResult = xmlOut.parse("<GetSelriTiaDiagramTopicContentHandler/>").getRootElement();
            // Preset so that every early exit (worker not ready, unknown or inactive session, no
            // matching active user) still sends a document that reports failure.
            xmlResult.setAttribute("success", false);

            if (ServerCommFacade.getInstance().isWorkerReady()) {

                UserSession us = ServerCommFacade.getInstance().findSessionById(sessionId);

                if (us != null && ServerCommFacade.getInstance().isSessionActive(us)) {
                    VPUserCriteria userCriteria = new VPUserCriteria();
                    // The user is an active account whose TwId equals the session's role value; a
                    // null result leaves success false.
                    userCriteria.createInfoCriteria().active.eq(true);
                    userCriteria.TwId.eq(us.getRole());

                    VPUser selritiaUser = userCriteria.uniqueVPUser();
                    if (selritiaUser != null) {

                        // topicID must be numeric, because a missing or non-numeric value makes
                        // parseInt throw and skips the write below; markReaded accepts true in any
                        // letter case.
                        int topicId = Integer.parseInt(comm.resolveSessionKey(request, "topicID"));
                        boolean markReaded = "true".equalsIgnoreCase(comm.resolveSessionKey(request, "markReaded"));

                        // A null array means the topic was not found; an empty array is an
                        // existing topic with zero replies and is written as such.
                        TWPublisherTopicContent[] replyList = SelriTia.getInstance().getTopicReplies(topicId);
                        if (replyList == null) {
                            xmlResult.setAttribute("success", true);
                            xmlResult.setAttribute("topicExists", false);
                        } else {
                            xmlResult.setAttribute("topicExists", true);

                            DiagramTopicContent[] contents = new DiagramTopicContent[replyList.length];
                            for (int i = 0; i < replyList.length; i++) {
                                contents[i] = TopicConverter.toTopicReply(replyList[i]);
                            }

                            // Runs only for an existing topic and after conversion, so asking
                            // about an unknown topic never changes read state.
                            if (markReaded) {
                                SelriTia.getInstance().markTopicUpdatesRead(selritiaUser.getId(), topicId);
                            }

                            xmlResult.setAttribute("success", true);
                            ResponseWriter.writeTopicContents(xmlResult, contents);
                        }
                    }
                }
            }

            // Reached on every path that did not throw, so the document goes out whether success
            // is true or false; an exception above skips the write entirely.
            ServletOutputStream sOut = response.getOutputStream();
            xmlOut.write(sOut);
            xmlOut.release();
            sOut.close();

        } catch (Exception e) {
            v.AppLog.ErrorLogger.error(e);
        }
    }

}
