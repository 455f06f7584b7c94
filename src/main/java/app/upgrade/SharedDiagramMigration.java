/*
 * Data-only patch that turns per-project publisher viewers into shared-diagram records. apply
 * collects every organisation that has a publisher-enabled project or branch and makes each one in
 * turn the InstanceConfig default organisation, which the log messages read back. For each
 * organisation it picks a default sharer, then handles each user who has publisher viewers. It
 * keeps one viewer, creates or back-dates a TWPublishSharedDiagram for every diagram where the
 * user started or replied to a topic, deletes the other viewers and unlinks the kept one from its
 * project and branch. A failure is counted per organisation, and apply returns true only when none
 * failed.
 */
package app.upgrade;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagramDAO;
import com.vp.vpserver.server.model.TWPublisherTopicContentDetachedCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerDAO;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserInfo;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import v.AppLog;

public class SharedDiagramMigration extends DbPatch {

    @Override
    public String getVersion() {
        return "20140401a";
    }

    @Override
    protected PatchStatement[] getScripts() {
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {

        // A set, so an organisation that has both publisher projects and publisher branches is
        // processed only once.
        Set<Integer> allOrgIds = new HashSet<Integer>();

        StringBuilder queryBuilder = null;
        queryBuilder = new StringBuilder();
        queryBuilder.append("select distinct(orgId) from ");
        queryBuilder.append(TWProject.class.getName()).append(" where ");
        queryBuilder.append("Publisher").append(" = true");
        // This builds the HQL "select distinct(orgId) from <TWProject class name> where Publisher
        // = true". The results are read as Number and narrowed with intValue, whatever numeric
        // type the query returns.
        List<?> orgIds = session.createQuery(queryBuilder.toString()).list();

        for (Number id : (List<Number>) orgIds) {
            allOrgIds.add(id.intValue());
        }

        queryBuilder = new StringBuilder();
        queryBuilder.append("select distinct(orgId) from ");
        queryBuilder.append(TWBranch.class.getName()).append(" where ");
        queryBuilder.append("Publisher").append(" = true");
        orgIds = session.createQuery(queryBuilder.toString()).list();

        for (Number id : (List<Number>) orgIds) {
            allOrgIds.add(id.intValue());
        }

        // Counts the organisations whose main block threw. One failed organisation does not stop
        // the others.
        int failOrgs = 0;
        for (Integer orgId : allOrgIds) {
            // Set before any of this organisation's queries run, and read back by the log messages
            // below.
            InstanceConfig.setDefaultOrganizationId(orgId);

            int defaultPidInOrg = 0;
            // This lookup has its own try, so a failure only logs and leaves defaultPidInOrg at 0
            // rather than failing the organisation.
            try {

                //Find someone to be the sharedBy (the oldest user in the organisation)
                VPUserCriteria userCriteria = new VPUserCriteria();
                userCriteria.AdminRole.eq(false);
                userCriteria.TwActive.eq(true);
                userCriteria.PmViewer.eq(false);
                // With ascending Id and max results 1, the query returns the single active,
                // non-admin, non-viewer user with the lowest Id. The projection on "info" makes
                // uniqueResult return that user's VPUserInfo, or null when there is no such user.
                // The instanceof check also covers null.
                userCriteria.Id.order(true);//Oldest user
                userCriteria.setMaxResults(1);
                userCriteria.setProjection(Projections.property("info"));
                Object userInfo = userCriteria.uniqueResult();
                if(userInfo instanceof VPUserInfo){
                    defaultPidInOrg = ((VPUserInfo)userInfo).getUserInfoId();
                }
            } catch (Throwable t) {
                AppLog.ErrorLogger.logException(t);
            }
            // 0 means no default sharer was found. Shares created below then fall back to the
            // viewer's own user info id.
            if(defaultPidInOrg == 0){
                AppLog.ErrorLogger.error("Unable to find default user in organization #" + InstanceConfig.getDefaultOrganizationId());
            }

            try {
                VPUserCriteria criteria = new VPUserCriteria();
                // Only users with at least one publisher viewer are loaded.
                criteria.publisherViewers.isNotEmpty();
                List<?> result = criteria.list();
                for (VPUser user : (List<VPUser>) result) {
                    TWPublisherViewer viewerToAttach = null;

                    TWPublisherViewer[] viewers = user.publisherViewers.toArray();
                    // The first viewer met with a non-null invite code wins at once. Otherwise the
                    // lowest ID is kept. Example: IDs 7, 3, 5 with no codes give 3. IDs 7 (no
                    // code) then 9 (code) give 9.
                    for (TWPublisherViewer viewer : viewers) {//Prefer a viewer with an invite code, otherwise keep the one with the lowest ID
                        if (viewer.getInviteCode() != null) {//Has an invite code, keep it
                            viewerToAttach = viewer;
                            break;
                        }

                        if (viewerToAttach == null) {
                            viewerToAttach = viewer;
                        } else {
                            if (viewerToAttach.getID() > viewer.getID()) {
                                viewerToAttach = viewer;
                            }
                        }
                    }

                    for (TWPublisherViewer viewer : viewers) {
                        String twId = null;
                        String branchTwId = null;

                        // A project takes precedence: branchTwId is read only when the project is
                        // null, so at most one of the two ids is set.
                        if (viewer.getProject() != null) {
                            twId = viewer.getProject().getTwId();

                        } else if (viewer.getBranch() != null) {
                            branchTwId = viewer.getBranch().getTwId();
                        }


                        if (twId == null && branchTwId == null) {//Viewer is linked to neither a project nor a branch
                            if (viewer != viewerToAttach) {
                                TWPublisherViewerDAO.deleteAndDissociate(viewer);
                            }
                        } else {
                            // The same user id filters both the reply subquery and the topic
                            // author below.
                            int userId = viewer.getUser().getId();

                            //Find the topic content IDs authored by the specified user
                            TWPublisherTopicContentDetachedCriteria contentCriteria = new TWPublisherTopicContentDetachedCriteria();
                            // The subquery yields the ids of topic contents by this user that
                            // reply to a topic in this project or branch.
                            contentCriteria.createReplyToTopicCriteria().projectId.eq(twId != null ? twId : branchTwId);
                            contentCriteria.createAuthorCriteria().Id.eq(userId);
                            contentCriteria.setProjection(Projections.id());

                            TWPublisherTopicCriteria topicCriteria = new TWPublisherTopicCriteria();
                            topicCriteria.projectId.eq(twId != null ? twId : branchTwId);//The topic must be in the same project
                            // Both joins are left outer joins, so a topic with no replies can
                            // still match on its author. One topic may return one row per reply,
                            // so the same diagramId can appear several times. The existing-record
                            // lookup below absorbs those repeats.
                            topicCriteria.createAlias("author", "aliasAuthor", JoinType.LEFT_OUTER_JOIN);
                            topicCriteria.createAlias("ORM_Replies", "aliasReplies", JoinType.LEFT_OUTER_JOIN);
                            topicCriteria.add(Restrictions.or(
                            		Restrictions.eq("aliasAuthor.Id", userId)//Created by specified user
                            		, Subqueries.propertyIn("aliasReplies.Id", contentCriteria.getDetachedCriteria())//Has a reply by specified user
                            ));

                            //Get both the topic's diagram ID and creation date
                            topicCriteria.setProjection(Projections.projectionList()
                                    .add(Projections.property("diagramId"))
                                    .add(Projections.property("createDate"))
                                    );

                            //Create shared diagram
                            List<?> topics = topicCriteria.list();
                            // Each record is [diagramId, createDate], in the projection's order.
                            for (Object[] topicRecord : (List<Object[]>) topics) {
                            	String diagramId = (String) topicRecord[0];
                            	Timestamp updatedAt = (Timestamp) topicRecord[1];
                                //Find the topic's diagram
                                TWPublishDiagram diagram = findPublishDiagram(diagramId, twId, branchTwId);
                                if (diagram == null) {//Diagram may be deleted while topic still exists, skip it
                                    AppLog.ErrorLogger.warn("Topic exists in deleted diagram: diagramTwId=" + diagramId
                                            + ", trunkProjectId=" + twId + ", branchProjectId=" + branchTwId 
                                            + "; orgId=" + InstanceConfig.getDefaultOrganizationId());
                                    continue;
                                }

                                //Check if there's an existing record for the diagram-user couple
                                TWPublishSharedDiagramCriteria sharedCriteria = new TWPublishSharedDiagramCriteria();
                                // The match is on the sharedTo viewer's user, not on the viewer
                                // itself. This keeps at most one record per diagram and user, even
                                // across several viewers of that user.
                                sharedCriteria.createPublishDiagramCriteria().Id.eq(diagram.getId());
                                sharedCriteria.createSharedToCriteria().createUserCriteria().Id.eq(userId);
                                sharedCriteria.setMaxResults(1);
                                TWPublishSharedDiagram found = sharedCriteria.uniqueTWPublishSharedDiagram();
                                // A new record always points at viewerToAttach, never at the
                                // current viewer, so shares found through viewers deleted below
                                // end up on the kept viewer. sharedAt stores the topic creation
                                // time in epoch milliseconds.
                                if (found == null) {//Create new shared diagram, use the topic's creation time
                                    found = TWPublishSharedDiagramDAO.createTWPublishSharedDiagram();
                                    found.setPublishDiagram(diagram);
                                    found.setSharedTo(viewerToAttach);
                                    found.setSharedAt(updatedAt.getTime());
                                    // The oldest user of the organisation is preferred, and the
                                    // viewer's own user is used when that lookup gave 0.
                                    found.setSharedBy(defaultPidInOrg > 0
                                            ? defaultPidInOrg
                                                    : viewer.getUser().getInfo().getUserInfoId());
                                    TWPublishSharedDiagramDAO.save(found);

                                } else {//Move the shared time back if the topic was created earlier
                                    // Keeps the earliest topic time. An existing 1000 with a topic
                                    // at 800 becomes 800, while a topic at 1200 leaves it
                                    // unchanged.
                                    if (found.getSharedAt() > updatedAt.getTime()) {
                                        found.setSharedAt(updatedAt.getTime());
                                        TWPublishSharedDiagramDAO.save(found);
                                    }
                                }
                            }//for TWPublisherTopic
                        }

                        // The viewer is removed or unlinked only after its topics have been
                        // processed. For the kept viewer, this means its project or branch id was
                        // read above before it is cleared here.
                        if (viewer != viewerToAttach) {
                            TWPublisherViewerDAO.deleteAndDissociate(viewer);

                        } else {
                            // The kept viewer survives with neither a project nor a branch, and
                            // the shared diagrams now carry the per-diagram link.
                            viewerToAttach.setBranch(null);
                            viewerToAttach.setProject(null);
                            TWPublisherViewerDAO.save(viewerToAttach);
                        }

                    }//for TWPublisherViewer

                }//for VPUser

            } catch (Exception e) {
                // An exception skips the rest of this organisation's users and marks the
                // organisation failed.
                AppLog.ErrorLogger.logException(e);
                AppLog.ErrorLogger.error("!!!!!!!!!!!!!! Fail on create shared diagram in organization #" + InstanceConfig.getDefaultOrganizationId());
                ++failOrgs;
            }
        }//foreach organization

        // True only if every organisation's main block completed without throwing. A missing
        // default user does not count as a failure.
        return failOrgs == 0;
    }

    /**
     * Find publish diagram specified by TwID and project or branch TwID
     */
    private TWPublishDiagram findPublishDiagram(String diagramTwId, String trunkProjectTwId, String branchTwId) throws PersistentException {
        // The caller only gets here with at least one id set, but both null still yields null
        // instead of matching diagrams from any project.
        if (trunkProjectTwId == null && branchTwId == null) {
            return null;
        }

        TWPublishDiagramCriteria criteria = new TWPublishDiagramCriteria();
        criteria.vpId.eq(diagramTwId);
        // The trunk project id wins when both are given, mirroring the choice in apply.
        if (trunkProjectTwId != null) {
            criteria.createProjectCriteria().TwId.eq(trunkProjectTwId);
        }else if (branchTwId != null) {
            criteria.createBranchCriteria().TwId.eq(branchTwId);
        }
        // Limiting to one row lets uniqueTWPublishDiagram return a single diagram even if several
        // share the vpId in that project or branch.
        criteria.setMaxResults(1);
        TWPublishDiagram diagram = criteria.uniqueTWPublishDiagram();
        return diagram;
    }
}
