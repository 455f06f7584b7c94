/*
 * Builds the topic list for one diagram or model as XML, with whether the caller watches the
 * diagram, the diagram's publish id and per-topic unread reply counts. A diagramID is resolved by
 * matching it under a project with the given twProjectID and, failing that, under a branch with
 * that id, for both the watch check and the id lookup. If there is neither a publish id nor a
 * modelID, the reply reports success with topicsExists=false. Otherwise unread updates of types 1,
 * 2 and 5 are fetched once and tallied against each topic that SelriTia.listTopics returns.
 */
package app.handler2;

import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.cyvivel.SelriTia;
import app.web.RequestContext;
import common.message.ResponseWriter;
import common.message.TopicSummary;

/**
 * Get a list of topics from given project
 */
public class DiagramTopicsHandler extends StreamResponseHandler {

    @Override
    public void handle(RequestContext rc, HttpServletRequest request, HttpServletResponse response) {
        try {
            ServerCommFacade comm = ServerCommFacade.getInstance();

            String sessionId = comm.resolveSessionKey(request, "sessionId");

            core.xml.XmlParser xmlOut = new core.xml.XmlParser();
            util.xml.XmlElement xmlResult = xmlOut.parse("<GetSelriTiaDiagramTopicsHandler/>").getRootElement();
            xmlResult.setAttribute("success", false);

            if (ServerCommFacade.getInstance().isWorkerReady()) {

                UserSession us = ServerCommFacade.getInstance().findSessionById(sessionId);

                if (us != null && ServerCommFacade.getInstance().isSessionActive(us)) {
                    VPUserCriteria userCriteria = new VPUserCriteria();
                    userCriteria.createInfoCriteria().active.eq(true);
                    userCriteria.TwId.eq(us.getRole());

                    VPUser selritiaUser = userCriteria.uniqueVPUser();

                    String twProjectId = request.getParameter("twProjectID");
                    String twDiagramId = request.getParameter("diagramID");
                    String twModelId = request.getParameter("modelID");
                    // Parsed unconditionally, so a missing or non-numeric selriTiaActionType
                    // throws to the outer catch before any lookup, and nothing is written.
                    int topicType = Integer.parseInt(request.getParameter("selriTiaActionType"));

                    // Both keep these defaults when no diagramID is sent or a lookup fails; pubD 0
                    // stands for no published diagram found.
                    boolean watchedByUser = false;
                    int pubD = 0;
                    if (twDiagramId != null) {
                        // Failures here are only warned about, so a failing watch query leaves
                        // watchedByUser false without stopping the request.
                        try {
                            TWPublishDiagramCriteria pdCriteria = new TWPublishDiagramCriteria();

                            pdCriteria.vpId.eq(twDiagramId);
                            pdCriteria.createProjectCriteria().TwId.eq(twProjectId);

                            // Restricting the count to diagrams watched by this user turns it into
                            // a yes/no test: any count above zero means the user watches the
                            // diagram.
                            pdCriteria.createWatchedByCriteria().Id.eq(selritiaUser.getId());

                            pdCriteria.setProjection(Projections.rowCount());

                            watchedByUser = ((Number) pdCriteria.uniqueResult()).intValue() > 0;
                            if (!watchedByUser) {
                                // A diagram published from a branch links through the branch
                                // instead of the project, so the same count is repeated with the
                                // id matched against the branch's TwId.
                                pdCriteria = new TWPublishDiagramCriteria();

                                pdCriteria.vpId.eq(twDiagramId);
                                pdCriteria.createBranchCriteria().TwId.eq(twProjectId);

                                pdCriteria.createWatchedByCriteria().Id.eq(selritiaUser.getId());

                                pdCriteria.setProjection(Projections.rowCount());
                                watchedByUser = ((Number) pdCriteria.uniqueResult()).intValue() > 0;
                            }
                        } catch (Throwable t) {
                            v.AppLog.ErrorLogger.warn(t);
                        }

                        try {
                            TWPublishDiagramCriteria pdCriteria = new TWPublishDiagramCriteria();

                            pdCriteria.vpId.eq(twDiagramId);
                            pdCriteria.createProjectCriteria().TwId.eq(twProjectId);
                            // Projecting the id returns the record's key, or null when no row
                            // matches; Hibernate's uniqueResult throws if several rows match, and
                            // the catch below turns that into a warning.
                            pdCriteria.setProjection(Projections.id());

                            Number n = (Number) pdCriteria.uniqueResult();
                            if (n != null) {
                                pubD = n.intValue();
                            } else {
                                // Same project-then-branch fallback as the watch check; pubD stays
                                // 0 if neither matches.
                                pdCriteria = new TWPublishDiagramCriteria();

                                pdCriteria.vpId.eq(twDiagramId);
                                pdCriteria.createBranchCriteria().TwId.eq(twProjectId);
                                pdCriteria.setProjection(Projections.id());

                                n = (Number) pdCriteria.uniqueResult();
                                if (n != null) {
                                    pubD = n.intValue();
                                }
                            }
                        } catch (Throwable t) {
                            v.AppLog.ErrorLogger.warn(t);
                        }
                    }

                    // Either a resolved diagram or a supplied modelID is enough to list topics.
                    if (pubD > 0 || twModelId != null) {
                        xmlResult.setAttribute("topicsExists", true);

                        common.message.DiagramTopicsResult result = new common.message.DiagramTopicsResult();

                        TWPublisherUpdate[] unreadUpdates;

                        // With both a modelID and a resolved diagram, unread updates are filtered
                        // by model only.
                        if (twModelId != null) {
                            TWPublisherUpdateCriteria unreadUpdateCriteria = new TWPublisherUpdateCriteria();

                            unreadUpdateCriteria.isRead.eq(false);
                            unreadUpdateCriteria.createUserCriteria().Id.eq(selritiaUser.getId());
                            unreadUpdateCriteria.modelId.eq(twModelId);

                            // The disjunction ORs the three type values, and the result is ANDed
                            // with the other restrictions on this criteria.
                            unreadUpdateCriteria.add(Restrictions.disjunction()
                                    .add(Restrictions.eq("type", 2))
                                    .add(Restrictions.eq("type", 1))
                                    .add(Restrictions.eq("type", 5))
                            );

                            unreadUpdates = unreadUpdateCriteria.listTWPublisherUpdate();

                        } else if (pubD > 0) {
                            TWPublisherUpdateCriteria unreadUpdateCriteria = new TWPublisherUpdateCriteria();

                            unreadUpdateCriteria.isRead.eq(false);
                            unreadUpdateCriteria.createUserCriteria().Id.eq(selritiaUser.getId());
                            unreadUpdateCriteria.diagramId.eq(pubD);
                            // Requiring no modelId keeps model-level updates out of a diagram's
                            // unread count.
                            unreadUpdateCriteria.modelId.isNull();

                            unreadUpdateCriteria.add(Restrictions.disjunction()
                                    .add(Restrictions.eq("type", 2))
                                    .add(Restrictions.eq("type", 1))
                                    .add(Restrictions.eq("type", 5))
                            );

                            unreadUpdates = unreadUpdateCriteria.listTWPublisherUpdate();

                        } else {
                            unreadUpdates = new TWPublisherUpdate[0];
                        }

                        // The overall count is every matching update, including ones that are not
                        // tied to any listed topic.
                        result.setUnreadCount(unreadUpdates.length);

                        TWPublisherTopic[] topics = SelriTia.getInstance().listTopics(twProjectId, twDiagramId, twModelId, topicType);
                        TopicSummary[] topicList = new TopicSummary[topics.length];

                        // Each topic gets the number of unread updates whose topic content is a
                        // reply to it, and updates without topic content are skipped; the scan is
                        // topics times updates, e.g. 20 topics and 50 updates make 1,000 checks.
                        for (int i = 0; i < topics.length; i++) {
                            int replyCount = 0;
                            for (TWPublisherUpdate u : unreadUpdates) {
                                if (u.getTopicContent() != null && u.getTopicContent().getReplyToTopic() == topics[i]) {
                                    replyCount++;
                                }
                            }

                            topicList[i] = TopicConverter.toTopicSummary(topics[i], replyCount);
                        }

                        xmlResult.setAttribute("success", true);

                        // Written even when the diagram lookups failed, in which case they carry
                        // false and 0.
                        result.setWatched(watchedByUser);
                        result.setDiagramId(pubD);
                        result.setTopics(topicList);

                        ResponseWriter.writeDiagramTopics(xmlResult, result);

                    } else {
                        xmlResult.setAttribute("success", true);
                        xmlResult.setAttribute("topicsExists", false);
                    }
                }
            }

            // Runs on every path that did not throw, including the failure and topicsExists=false
            // cases.
            ServletOutputStream sOut = response.getOutputStream();
            xmlOut.write(sOut);
            xmlOut.release();
            sOut.close();

        } catch (Exception e) {
            v.AppLog.ErrorLogger.error(e);
        }
    }

}
