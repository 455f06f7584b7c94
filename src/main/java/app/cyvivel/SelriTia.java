package app.cyvivel;

import com.vdurmont.emoji.EmojiParser;
import com.vp.vpserver.client.rpc.DiskUsageException;
import com.vp.vpserver.server.jsp.CSRFTokenManager;
import com.vp.vpserver.server.model.PmAttachment;
import com.vp.vpserver.server.model.PmAttachmentDAO;
import com.vp.vpserver.server.model.PmFollower;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchCriteria;
import com.vp.vpserver.server.model.TWMergeRequestCriteria;
import com.vp.vpserver.server.model.TWModule;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionCriteria;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TWPublishDiagramDetachedCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublisherGroupViewer;
import com.vp.vpserver.server.model.TWPublisherGroupViewerSetCollection;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicContentDAO;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicDAO;
import com.vp.vpserver.server.model.TWPublisherTopicSelection;
import com.vp.vpserver.server.model.TWPublisherTopicSelectionDAO;
import com.vp.vpserver.server.model.TWPublisherTopicSelectionSetCollection;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.TWPublisherUpdateDetachedCriteria;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerCriteria;
import com.vp.vpserver.server.model.TWPublisherViewerDAO;
import com.vp.vpserver.server.model.TWPublisherViewerSetCollection;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectSetCollection;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectSetCollection;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Transaction;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.resource.transaction.spi.TransactionStatus;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.CryptoUtil;
import app.org.FileUtils2;
import app.org.GoogleAuthHelper;
import app.org.ImageThumbnailer;
import app.org.InstanceConfig;
import app.org.HtmlEscaper;
import app.org.LoginSession;
import app.org.MailSender;
import app.org.ServerDirectories;
import app.diskusage.CloudCentralClient;
import app.diskusage.MailTemplateCache;
import app.diskusage.OrganizationIdSequencer;
import app.diskusage.OrganizationManager;
import app.security.OrganizationSettings;
import app.security.PasswordRules;
import app.security.SettingUpdate;
import app.pelviria.DecisionTableException;
import app.pelviria.SelriTiaRefreshController;
import app.pelviria.SelriTiaService;
import app.pelviria.PublisherHelper;
import app.pelviria.PublisherThumbnailUpdater;
import app.task.ProjectAccess;
import app.task.MemberTaskService;
import app.task.TaskService;
import app.bootstrap.TeamworkServerConfig;
import app.bootstrap.VPServerManager;
import app.teamwork.LoginHelper;
import app.teamwork.SamlLoginHandler;
import app.checkin.SignedTokens;
import app.checkin.UserManager;
import app.error.AppException;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.project.ProjectNames;
import app.license.LicenseManager2;

import common.merge.MergeStatus;
import util.size.SizeFormatter;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;
import v.AppLog.IdGenerator;

public class SelriTia {

    private static SelriTia _instance = null;

    public static SelriTia getInstance() {
        if (_instance == null) {
            _instance = new SelriTia();
        }
        return _instance;
    }

    private SelriTia() {
    }

    public static List<VPUser> listPublisherUsers(String projectTwId) throws PersistentException {
        List<VPUser> list = new ArrayList<VPUser>();
        VPUser_TWProjectSetCollection vPUser_TWProjects = null;
        TWPublisherViewerSetCollection publisherViewers = null;
        VPUserGroup_TWProjectSetCollection vPUserGroup_TWProjects = null;
        TWPublisherGroupViewerSetCollection publisherGroupViewers = null;
        TWProjectCriteria projectCriteria = new TWProjectCriteria();
        projectCriteria.TwId.eq(projectTwId);
        projectCriteria.Publisher.eq(true);
        projectCriteria.Deleted.eq(false);
        TWProject project = projectCriteria.uniqueTWProject();
        if (project == null) {
            TWBranchCriteria branchCriteria = new TWBranchCriteria();
            branchCriteria.TwId.eq(projectTwId);
            branchCriteria.Publisher.eq(true);
            branchCriteria.Delete.eq(false);
            TWBranch branch = branchCriteria.uniqueTWBranch();
            if (branch != null) {
                project = branch.gettWProject();
                vPUser_TWProjects = project.vPUser_TWProject;
                publisherViewers = branch.publisherViewers;
                vPUserGroup_TWProjects = project.vPUserGroup_TWProject;
                publisherGroupViewers = project.publisherGroupViewers;
            } else {
                return list;
            }
        } else {
            vPUser_TWProjects = project.vPUser_TWProject;
            publisherViewers = project.publisherViewers;
            vPUserGroup_TWProjects = project.vPUserGroup_TWProject;
            publisherGroupViewers = project.publisherGroupViewers;
        }
        // check user project permissions and publisher viewers
        VPUser_TWProject[] vPUser_TWProjectResult = vPUser_TWProjects
                .toArray();

        for (VPUser_TWProject u : vPUser_TWProjectResult) {
            if (u.getvPUser().getInfo().getActive() && u.getvPUser().getAccessTeamwork()) {
                if (!list.contains(u.getvPUser())) {
                    list.add(u.getvPUser());
                }
            }
        }
        TWPublisherViewer[] publisherViewerResult = publisherViewers.toArray();
        for (TWPublisherViewer o : publisherViewerResult) {
            VPUser u = o.getUser();
            if (u.getInfo().getActive()) {
                if (!list.contains(u)) {
                    list.add(u);
                }
            }
        }
        // check user group permissions and user group viewers
        VPUser[] groupUsers = null;
        VPUserGroup_TWProject[] vPUserGroup_TWProjectResult = vPUserGroup_TWProjects
                .toArray();
        for (VPUserGroup_TWProject u : vPUserGroup_TWProjectResult) {
            groupUsers = u.getvPUserGroup().users.toArray();
            for (VPUser u2 : groupUsers) {
                if (u2.getInfo().getActive() && u2.getAccessTeamwork()) {
                    if (!list.contains(u2)) {
                        list.add(u2);
                    }
                }
            }

        }
        VPUser[] groupViewerUsers = null;
        TWPublisherGroupViewer[] publisherGroupViewerResult = publisherGroupViewers
                .toArray();
        for (TWPublisherGroupViewer v : publisherGroupViewerResult) {
            groupViewerUsers = v.getUserGroup().users.toArray();
            for (VPUser u2 : groupViewerUsers) {
                if (u2.getInfo().getActive() && u2.getAccessTeamwork()) {
                    if (!list.contains(u2)) {
                        list.add(u2);
                    }
                }
            }
        }
        return list;
    }

    public static boolean hasSharedDiagrams(VPUser user)
            throws PersistentException {
        TWPublisherViewer[] publisherViewers = user.publisherViewers.toArray();
        for (TWPublisherViewer v : publisherViewers) {
            if (v.getInviteCode() == null || v.getAcceptInviteAt() != null) {
                if (v.sharedDiagrams.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static DeviceTokens getPublishedProjects(VPUser user)
            throws PersistentException {
        List<Object> publisherProjects = new ArrayList<Object>();
        List<Object> userInvitedProjects = new ArrayList<Object>();
        TWPublisherViewer[] publisherViewers = user.publisherViewers.toArray();
        for (TWPublisherViewer publisherViewer : publisherViewers) {
            if (publisherViewer.getInviteCode() != null
                    && publisherViewer.getAcceptInviteAt() == null) {
                continue;
            }

            TWProject viewerProject = publisherViewer.getProject();
            if (viewerProject != null) {
                if (!viewerProject.getDeleted() && viewerProject.getPublisher()) {
                    if (!publisherProjects.contains(viewerProject)) {
                        publisherProjects.add(viewerProject);
                        userInvitedProjects.add(viewerProject);
                    }
                }
            } else if (publisherViewer.getBranch() != null) {
                TWBranch branch = publisherViewer.getBranch();
                if (!branch.getDelete() && branch.getPublisher()) {
                    if (!publisherProjects.contains(branch)) {
                        publisherProjects.add(branch);
                        userInvitedProjects.add(branch);
                    }
                }
            } else if (publisherViewer.sharedDiagrams.size() > 0) {
                TWPublishSharedDiagram[] diagrams = publisherViewer.sharedDiagrams
                        .toArray();

                for (TWPublishSharedDiagram diagram : diagrams) {
                    if (diagram.getPublishDiagram() == null) {
                        continue;
                    }
                    TWProject project = diagram.getPublishDiagram()
                            .getProject();
                    if (project != null) {
                        if (!project.getDeleted() && project.getPublisher()) {
                            if (!publisherProjects.contains(project)) {
                                publisherProjects.add(project);
                                userInvitedProjects.add(project);
                            }
                        }
                    } else if (diagram.getPublishDiagram().getBranch() != null) {
                        TWBranch branch = diagram.getPublishDiagram()
                                .getBranch();
                        if (!branch.getDelete() && branch.getPublisher()) {
                            if (!publisherProjects.contains(branch)) {
                                publisherProjects.add(branch);
                                userInvitedProjects.add(branch);
                            }
                        }
                    }
                }
            }

        }

        VPUser_TWProject[] vPUser_TWProjects = user.vPUser_TWProject.toArray();
        for (VPUser_TWProject proj : vPUser_TWProjects) {
            TWProject project = proj.gettWProject();
            if (project != null) {
                if (!project.getDeleted() && project.getPublisher()) {
                    if (!publisherProjects.contains(project)) {
                        publisherProjects.add(project);
                    }
                }
            } else if (proj.gettWBranch() != null) {
                TWBranch branch = proj.gettWBranch();
                if (!branch.getDelete() && branch.getPublisher()) {
                    if (!publisherProjects.contains(branch)) {
                        publisherProjects.add(branch);
                    }
                }
            }

        }

        VPUserGroup[] groups = user.groups.toArray();
        for (VPUserGroup group : groups) {
            VPUserGroup_TWProject[] proj = group.vPUserGroup_TWProject
                    .toArray();
            for (VPUserGroup_TWProject b : proj) {
                TWProject project = b.gettWProject();
                if (project != null) {
                    if (!project.getDeleted() && project.getPublisher()) {
                        if (!publisherProjects.contains(project)) {
                            publisherProjects.add(project);
                        }
                    }
                } else if (b.gettWBranch() != null) {
                    TWBranch branch = b.gettWBranch();
                    if (!branch.getDelete() && branch.getPublisher()) {
                        if (!publisherProjects.contains(branch)) {
                            publisherProjects.add(branch);
                        }
                    }
                }

            }

            TWPublisherGroupViewer[] groupViewers = group.publisherGroupViewers.toArray();
            for (TWPublisherGroupViewer b : groupViewers) {
                TWProject project = b.getProject();
                if (project != null) {
                    if (!project.getDeleted() && project.getPublisher()) {
                        if (!publisherProjects.contains(project)) {
                            publisherProjects.add(project);
                            userInvitedProjects.add(project);
                        }
                    }
                } else if (b.getBranch() != null) {
                    TWBranch branch = b.getBranch();
                    if (!branch.getDelete() && branch.getPublisher()) {
                        if (!publisherProjects.contains(branch)) {
                            publisherProjects.add(branch);
                            userInvitedProjects.add(branch);
                        }
                    }
                }

            }
        }

        TWProject[] results = ProjectAccess
                .reviewerProjectCriteriaByTwId(user.getTwId())
                .listTWProject();

        for (TWProject project : results) {
            if (!project.getDeleted() && project.getPublisher()) {
                if (!publisherProjects.contains(project)) {
                    publisherProjects.add(project);
                }
            }
        }

        List<InvitedMember> tempList = new ArrayList<InvitedMember>();
        DeviceTokens resultSet = new DeviceTokens();

        for (Object o : publisherProjects) {
            if (o instanceof TWProject) {
                TWProject obj = (TWProject) o;
                tempList.add(new InvitedMember(obj.getTwId(), false,
                        userInvitedProjects.contains(o)));
            } else if (o instanceof TWBranch) {
                TWBranch obj = (TWBranch) o;
                tempList.add(new InvitedMember(obj.getTwId(), true,
                        userInvitedProjects.contains(o)));
            }
        }

        resultSet.setDevices(tempList
                .toArray(new InvitedMember[tempList.size()]));

        return resultSet;
    }

    public static ClientStatus[] getUnreadCounts(int userId, Collection<String> pids)
            throws PersistentException {
        if (pids.size() > 0) {
            String qs = "select "
                    + "twProjectId"
                    + ", "
                    + "type"
                    + ", count(*)"
                    + " from "
                    + TWPublisherUpdate.class.getName()
                    + " where "
                    + "isRead"
                    + " = false and "
                    + "user"
                    + "."
                    + "Id"
                    + " = "
                    + userId
                    + " and "
                    + "twProjectId"
                    + " in (:pids)"
                    + " group by "
                    + "twProjectId"
                    + ", "
                    + "type";

            PersistentSession session = VPServerDesignPersistentManager
                    .instance().getSession();
            Query q = session.createQuery(qs);
            q.setParameterList("pids", pids);
            List results = q.list();
            int size = results.size();
            Map<String, ClientStatus> map = new HashMap<String, ClientStatus>(
                    size);
            for (int i = 0; i < size; i++) {
                Object[] row = (Object[]) results.get(i);
                String pid = (String) row[0];
                int type = ((Number) row[1]).intValue();
                int count = ((Number) row[2]).intValue();
                ClientStatus s = map.get(pid);
                if (s == null) {
                    s = new ClientStatus(pid);
                    map.put(pid, s);
                }
                switch (type) {
                case 1:
                    s.setPageCount(count);
                    break;
                case 2:
                    s.setTotalItems(count);
                    break;
                case 3:
                    s.setVersion(count);
                    break;
                case 5:
                    s.setPageIndex(count);
                    break;
                default:
                    break;
                }
            }
            return map.values().toArray(new ClientStatus[map.size()]);
        } else {
            return new ClientStatus[0];
        }
    }

    public DiagramGroup getUpdates(VPUser user, String projectId, int offset,
            int limit) throws PersistentException {
        String[] tids;
        if (projectId == null) {
            tids = getPublishedProjects(user)
                    .getDeviceTokens();
            if (tids.length == 0) {
                tids = new String[] { "" };
            }
        } else {
            tids = new String[] { projectId };
        }

        DiagramGroup feed = loadUpdateFeed(user, projectId, null, true, offset,
                limit, false);

        TWPublisherUpdateDetachedCriteria updateCriteria = new TWPublisherUpdateDetachedCriteria();
        updateCriteria.twProjectId.in(tids);
        updateCriteria.add(Restrictions
                .disjunction()
                .add(Restrictions.eq("type", 3))
                .add(Restrictions.eq("type", 6)));
        updateCriteria.setProjection(Projections.distinct(Projections
                .property("diagramId")));

        TWPublishDiagramDetachedCriteria projCriteria = new TWPublishDiagramDetachedCriteria();
        projCriteria.createProjectCriteria().TwId.in(tids);
        projCriteria.add(Subqueries.propertyIn("Id",
                updateCriteria.getDetachedCriteria()));
        projCriteria.setProjection(Projections.id());

        TWPublishDiagramDetachedCriteria branchCriteria = new TWPublishDiagramDetachedCriteria();
        branchCriteria.createBranchCriteria().TwId.in(tids);
        branchCriteria.add(Subqueries.propertyIn("Id",
                updateCriteria.getDetachedCriteria()));
        branchCriteria.setProjection(Projections.id());

        TWPublishDiagramCriteria diagramCriteria = new TWPublishDiagramCriteria();
        Disjunction dis = Restrictions.disjunction();
        dis.add(Subqueries.propertyIn("Id",
                projCriteria.getDetachedCriteria()));
        dis.add(Subqueries.propertyIn("Id",
                branchCriteria.getDetachedCriteria()));
        diagramCriteria.add(dis);
        diagramCriteria.setProjection(Projections.rowCount());
        feed.setZoom(((Number) diagramCriteria.uniqueResult())
                .intValue());

        diagramCriteria.setFirstResult(offset);
        diagramCriteria.setMaxResults(limit);
        diagramCriteria.lastModifiedAt
                .order(false);
        diagramCriteria.setProjection(Projections
                .property("Id"));
        List<Integer> results = diagramCriteria.list();
        Integer[] dids = results.toArray(new Integer[results.size()]);

        PublisherUpdateBuilder[] updates = new PublisherUpdateBuilder[dids.length];
        for (int i = 0; i < dids.length; i++) {
            TWPublisherUpdateCriteria criteria = new TWPublisherUpdateCriteria();
            criteria.diagramId.eq(dids[i]);
            criteria.add(Restrictions
                    .disjunction()
                    .add(Restrictions.eq("type", 3))
                    .add(Restrictions.eq("type", 6)));
            criteria.updateDate
                    .order(false);
            criteria.setMaxResults(1);
            TWPublisherUpdate update = criteria
                    .uniqueTWPublisherUpdate();
            DiagramUpdateInfo update1 = new DiagramUpdateInfo();
            update1.setType(update.getType());
            update1.setUpdateDate(update.getUpdateDate());
            update1.setRead(true);
            VPUser author = update.getUpdateBy();
            if (author != null) {
                update1.setAuthor(author.getInfo().getName());
            } else {
                update1.setAuthor(update.getUpdateByUserName());
            }
            update1.setDiagramId(update.getDiagramId());
            update1.setName(update.getModelId());
            update1.setGroupedCount(update.getActionType());

            TWPublishDiagram d = TWPublishDiagramDAO.getTWPublishDiagramByORMID(update.getDiagramId());
            if (d != null) {
                TWProject project = (d.getBranch() != null ? d.getBranch()
                        .gettWProject() : d.getProject());
                update1.setRevision(project.getId());
                update1.setContent(ProjectNames
                        .displayNameOf(project));
                update1.setTitle((d.getBranch() != null ? d.getBranch()
                        .getTwId() : d.getProject().getTwId()));
                update1.setDiagramId(d.getId());
                update1.setContentTitle(d.getName());
                update1.setReply(d.watchedBy.contains(user));
                if (d.getBranch() != null) {
                    update1.setUpdateCount(d.getBranch().getId());
                    update1.setSubject(d.getBranch().getBranchName());
                }
                if (update.getRevision() != null) {
                    TWProjectRevisionCriteria criteria2 = new TWProjectRevisionCriteria();
                    if (d.getBranch() != null) {
                        criteria2.createTWBranchCriteria().Id.eq(d.getBranch()
                                .getId());
                    } else {
                        criteria2.createTWProjectCriteria().Id.eq(update1
                                .getRevision());
                    }
                    criteria2.Revision.eq(update
                            .getRevision());
                    criteria2.setMaxResults(1);
                    TWProjectRevision rev = criteria2
                            .uniqueTWProjectRevision();
                    if (rev != null) {
                        update1.setProjectName(rev.getCheckInDescription());
                    }
                }
            }

            updates[i] = update1;
        }

        feed.setUpdates(updates);

        return feed;
    }

    public DiagramGroup getTopics(VPUser user, String projectId, int offset,
            int limit) throws PersistentException {
        String[] tids;
        if (projectId == null) {
            tids = getPublishedProjects(user)
                    .getDeviceTokens();
            if (tids.length == 0) {
                tids = new String[] { "" };
            }
        } else {
            tids = new String[] { projectId };
        }

        DiagramGroup feed = loadUpdateFeed(user, projectId, null, true, offset,
                limit, false);

        TWPublisherTopicCriteria criteria = new TWPublisherTopicCriteria();

        TWPublishDiagramDetachedCriteria dCriteria = new TWPublishDiagramDetachedCriteria();

        TWPublishDiagramDetachedCriteria projCriteria = new TWPublishDiagramDetachedCriteria();
        projCriteria.createProjectCriteria().TwId.in(tids);
        projCriteria.setProjection(Projections.id());

        TWPublishDiagramDetachedCriteria branchCriteria = new TWPublishDiagramDetachedCriteria();
        branchCriteria.createBranchCriteria().TwId.in(tids);
        branchCriteria.setProjection(Projections.id());

        dCriteria.add(Restrictions
                .disjunction()
                .add(Subqueries.propertyIn("Id",
                        projCriteria.getDetachedCriteria()))
                .add(Subqueries.propertyIn("Id",
                        branchCriteria.getDetachedCriteria())));

        dCriteria.setProjection(Projections
                .property("vpId"));
        criteria.add(Subqueries.propertyIn("diagramId",
                dCriteria.getDetachedCriteria()));

        criteria.projectId
                .in(tids);

        criteria.setProjection(Projections.rowCount());
        feed.setZoom(((Number) criteria.uniqueResult())
                .intValue());

        criteria.setProjection(null);
        criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        criteria.lastReplyAt.order(false);

        criteria.setFirstResult(offset);
        criteria.setMaxResults(limit);

        TWPublisherTopic[] topics = criteria.listTWPublisherTopic();
        List<PublisherUpdateBuilder> list = new ArrayList<PublisherUpdateBuilder>();
        for (TWPublisherTopic topic : topics) {
            DiagramUpdateInfo update1 = new DiagramUpdateInfo();
            // latest post of the topic
            TWPublisherTopicContentCriteria lastReplyCriteria = new TWPublisherTopicContentCriteria();
            lastReplyCriteria.createReplyToTopicCriteria().Id.eq(topic.getId());
            lastReplyCriteria.postDate.order(false);
            lastReplyCriteria.setMaxResults(1);
            TWPublisherTopicContent lastReply = lastReplyCriteria
                    .uniqueTWPublisherTopicContent();
            update1.setType(2);
            update1.setUserName(HtmlEscaper.escape(topic.getTitle()));
            update1.setTopicContentId(topic.getId());
            update1
                    .setBranchName(lastReply.getContent() == null ? null
                            : HtmlEscaper.escape(lastReply.getContent()));
            update1.setUpdateDate(lastReply.getPostDate());
            update1.setRead(true);
            update1.setProjectId(lastReply.getId());
            VPUser author = lastReply.getAuthor();
            if (author != null) {
                update1.setAuthor(author.getInfo().getName());
            } else {
                update1.setAuthor(lastReply.getAuthorName());
            }
            update1.setName(topic.getModelId());
            update1.setGroupedCount(topic.getActionType());
            String diagramId = topic.getDiagramId();
            TWPublishDiagram d = null;
            TWPublishDiagramCriteria criteria2 = new TWPublishDiagramCriteria();
            criteria2.vpId.eq(diagramId);
            criteria2.createProjectCriteria().TwId.eq(topic.getProjectId());
            d = criteria2.uniqueTWPublishDiagram();
            if (d == null) {
                criteria2 = new TWPublishDiagramCriteria();
                criteria2.vpId.eq(diagramId);
                criteria2.createBranchCriteria().TwId.eq(topic
                        .getProjectId());
                d = criteria2.uniqueTWPublishDiagram();
            }

            if (d != null) {
                TWProject project = (d.getBranch() != null ? d.getBranch()
                        .gettWProject() : d.getProject());
                update1.setRevision(project.getId());
                update1.setContent(ProjectNames
                        .displayNameOf(project));
                update1.setTitle((d.getBranch() != null ? d.getBranch()
                        .getTwId() : d.getProject().getTwId()));
                update1.setDiagramId(d.getId());
                update1.setContentTitle(d.getName());
                update1.setReply(d.watchedBy.contains(user));
                if (d.getBranch() != null) {
                    update1.setUpdateCount(d.getBranch().getId());
                    update1.setSubject(d.getBranch().getBranchName());
                }
            }

            list.add(update1);
        }
        PublisherUpdateBuilder[] updates = list
                .toArray(new PublisherUpdateBuilder[list.size()]);

        feed.setUpdates(updates);

        return feed;
    }

    public DiagramGroup loadUpdateFeed(VPUser user, String projectId,
            Integer updateType, boolean includeRead, int offset, int limit,
            boolean isDetail) throws PersistentException {
        String[] tids;
        if (projectId == null) {
            tids = getPublishedProjects(user)
                    .getDeviceTokens();
            if (tids.length == 0) {
                tids = new String[] { "" };
            }
        } else {
            tids = new String[] { projectId };
        }

        DiagramGroup feed = new DiagramGroup();

        TWPublisherUpdateCriteria criteria = new TWPublisherUpdateCriteria();

        criteria.createUserCriteria().Id.eq(user.getId());
        criteria.type.eq(1);
        criteria.isRead
                .eq(false);
        criteria.twProjectId.in(tids);
        criteria.diagramId.isNotNull();
        criteria.setProjection(Projections.rowCount());
        feed.setWidth(((Number) criteria.uniqueResult()).intValue());
        criteria = new TWPublisherUpdateCriteria();

        criteria.createUserCriteria().Id.eq(user.getId());
        criteria.type.eq(5);
        criteria.isRead
                .eq(false);
        criteria.twProjectId.in(tids);
        criteria.diagramId.isNotNull();
        criteria.setProjection(Projections.rowCount());
        feed.setHeight(((Number) criteria.uniqueResult()).intValue());

        criteria = new TWPublisherUpdateCriteria();
        criteria.createUserCriteria().Id.eq(user.getId());
        criteria.type.eq(2);
        criteria.isRead
                .eq(false);
        criteria.twProjectId.in(tids);
        criteria.diagramId.isNotNull();
        criteria.setProjection(Projections.rowCount());
        feed.setOffsetX(((Number) criteria.uniqueResult())
                .intValue());

        criteria = new TWPublisherUpdateCriteria();
        criteria.createUserCriteria().Id.eq(user.getId());
        criteria.type
                .eq(3);
        criteria.isRead
                .eq(false);
        criteria.twProjectId.in(tids);
        criteria.diagramId.isNotNull();
        criteria.setProjection(Projections.rowCount());
        feed.setOffsetY(((Number) criteria.uniqueResult())
                .intValue());

        if (isDetail) {
            criteria = new TWPublisherUpdateCriteria();
            criteria.createUserCriteria().Id.eq(user.getId());
            if (updateType != null) {
                criteria.type.eq(updateType);
            }
            if (!includeRead) {
                criteria.isRead.eq(false);
            }
            criteria.twProjectId.in(tids);
            criteria.diagramId.isNotNull();
            criteria.setProjection(Projections.rowCount());
            feed.setZoom(((Number) criteria.uniqueResult())
                    .intValue());

            criteria = new TWPublisherUpdateCriteria();
            criteria.setFirstResult(offset);
            criteria.setMaxResults(limit);
            criteria.createUserCriteria().Id.eq(user.getId());
            criteria.updateDate.order(false);
            if (updateType != null) {
                criteria.type.eq(updateType);
            }
            if (!includeRead) {
                criteria.isRead.eq(false);
            }
            criteria.diagramId.isNotNull();
            criteria.twProjectId.in(tids);
            TWPublisherUpdate[] updates = criteria
                    .listTWPublisherUpdate();
            PublisherUpdateBuilder[] entries = new PublisherUpdateBuilder[updates.length];
            for (int i = 0; i < updates.length; i++) {
                entries[i] = toFeedEntry(user.getId(), updates[i]);
            }
            feed.setUpdates(entries);
        }

        return feed;
    }

    public PublisherUpdateBuilder toFeedEntry(int userId, TWPublisherUpdate update)
            throws PersistentException {

        PublisherUpdateBuilder entry = new PublisherUpdateBuilder();
        entry.setUpdateId(update.getId());
        TWPublishDiagramCriteria criteria = new TWPublishDiagramCriteria();
        criteria.Id.eq(update.getDiagramId());
        criteria.createWatchedByCriteria().Id.eq(userId);
        entry.setReply(criteria.listTWPublishDiagram().length > 0);

        return entry;
    }

    public File getDiagramThumbnail(int diagramId, String size)
            throws PersistentException {
        return getDiagramThumbnail(diagramId, size, null);
    }

    public File getDiagramThumbnail(int diagramId, String size, File defaultFile)
            throws PersistentException {
        TWPublishDiagramCriteria criteria = new TWPublishDiagramCriteria();
        criteria.diagramId.eq(diagramId);
        TWPublishDiagram d = TWPublishDiagramDAO.loadTWPublishDiagramByCriteria(criteria);
        if (d != null) {
            TWProject project = d.getProject();
            TWBranch branch = d.getBranch();

            File targetFile = null;
            if (branch == null) {
                targetFile = PublisherHelper.getProjectThumbnailDir(project);
            } else {
                targetFile = PublisherHelper.getBranchThumbnailDir(branch);
            }
            StringBuffer sb = new StringBuffer(String.valueOf(d.getId()));
            if (size != null && size.trim().length() > 0
                    && !FileUtils2.isUnsafePath(size)) {
                sb.append(size.trim());
            }
            sb.append(".png");

            targetFile = new File(targetFile, sb.toString());

            if (!targetFile.exists() && "h".equals(size)) {
                File lfile = new File(targetFile.getParent(), d.getId() + "l.png");
                if (lfile.exists()) {
                    targetFile = lfile;
                }
            }

            if (!targetFile.exists() && d.getThumbnailNeed() && defaultFile != null) {
                targetFile = defaultFile;
            }

            return targetFile;
        } else {
            return null;
        }
    }

    public TWPublisherTopicContent[] getTopicReplies(int topicId)
            throws PersistentException {
        TWPublisherTopic topic = TWPublisherTopicDAO.getTWPublisherTopicByORMID(topicId);
        return topic == null ? null : topic.replies.toArray(
                "postDate", true);
    }

    public void markTopicUpdatesRead(int userId, int topicId)
            throws PersistentException {
        TWPublisherUpdateCriteria criteria = new TWPublisherUpdateCriteria();
        criteria.isRead.eq(false);
        criteria.createUserCriteria().Id.eq(userId);
        criteria.createTopicContentCriteria().createReplyToTopicCriteria().Id
                .eq(topicId);
        criteria.add(
                Restrictions
                        .disjunction()
                        .add(Restrictions
                                .eq("type", 2))
                        .add(Restrictions
                                .eq("type", 1))
                        .add(Restrictions
                                .eq("type", 5)));
        TWPublisherUpdate[] updates = criteria.listTWPublisherUpdate();

        for (TWPublisherUpdate update : updates) {
            update.setIsRead(true);
            TWPublisherUpdateDAO.save(update);
        }
    }

    public void markUpdatesReadByIds(int userId, int[] ids)
            throws PersistentException {
        if (ids.length > 0 && userId != -1) {
            List<Integer> idList = new ArrayList<Integer>(ids.length);
            for (int i = 0; i < ids.length; i++) {
                idList.add(ids[i]);
            }
            PersistentSession session = VPServerDesignPersistentManager
                    .instance().getSession();
            PersistentTransaction t = session.beginTransaction();
            Query q = session.createQuery(
                    "update " + TWPublisherUpdate.class.getName() + " set "
                            + "isRead" + " = true"
                            + " where " + "Id" + " in (:ids)"
                            + " and " + "user" + "." + "Id" + " = :userId");
            q.setParameterList("ids", idList);
            q.setParameter("userId", Integer.valueOf(userId));
            q.executeUpdate();
            t.commit();
        }
    }

    public TWPublisherTopic[] listTopics(String projectId, String diagramId,
            String modelId, int actionType) throws PersistentException {
        TWPublisherTopicCriteria criteria = new TWPublisherTopicCriteria();
        if (actionType == 2) {
            if (modelId != null) {
                criteria.modelId.eq(modelId);
            } else if (diagramId != null) {
                criteria.diagramId.eq(diagramId);
            }
        } else {
            if (modelId != null) {
                criteria.modelId.eq(modelId);
            } else if (diagramId != null) {
                criteria.diagramId.eq(diagramId);
                criteria.modelId.isNull();
            }
        }
        criteria.projectId.eq(projectId);
        criteria.createDate.order(false);
        return criteria.listTWPublisherTopic();
    }

    public TWPublisherTopicContent createTopic(final VPUser user,
            String diagramIdNew, String wireframePage, String[] selections,
            String modelId, String compositeId, final String[] selectionIds,
            String projectId, final int projectRevision, String title,
            String replyContent, int x, int y, int[] userIds,
            final boolean selectUsers, int actionType, String note,
            final String[] uploadIds, final String[] names,
            final String[] mimeTypes) throws PersistentException,
            DiskUsageException, DecisionTableException {
        TWPublishDiagram diagram = null;
        if (diagramIdNew != null) {
            TWPublishDiagramCriteria diagramCriteria = new TWPublishDiagramCriteria();
            diagramCriteria.vpId.eq(diagramIdNew);
            if (wireframePage != null) {
                diagramCriteria.vpWireframeStateId.eq(wireframePage);
            } else {
                diagramCriteria.vpWireframeStateId.isNull();
            }
            diagramCriteria.createProjectCriteria().TwId.eq(projectId);
            diagram = diagramCriteria.uniqueTWPublishDiagram();

            if (diagram == null) {
                diagramCriteria = new TWPublishDiagramCriteria();
                diagramCriteria.vpId.eq(diagramIdNew);
                if (wireframePage != null) {
                    diagramCriteria.vpWireframeStateId.eq(wireframePage);
                } else {
                    diagramCriteria.vpWireframeStateId.isNull();
                }
                diagramCriteria.createBranchCriteria().TwId.eq(projectId);
                diagram = diagramCriteria.uniqueTWPublishDiagram();
            }
        }
        if (diagram == null) {
            throw new DecisionTableException("Diagram not found.");
        }

        long diskSize = 0;
        // prepare files for sending (if any)
        final List<File> files = new ArrayList<File>();
        if (uploadIds != null) {
            for (int i = 0; i < uploadIds.length; i++) {
                String fileName = uploadIds[i];
                File file = MemberTaskService.getUploadFile(
                        user.getInfo().getUserInfoId(), fileName);
                if (file.exists() && file.isFile() && file.canRead()) {
                    files.add(file);
                    diskSize += file.length() + 2048L;
                }
            }
        }
        if (InstanceConfig.isCloudOrEmbedded()) {
            diskSize = 5120L + 2048L
                    * countNotifiedUsers(diagramIdNew, wireframePage, projectId,
                            userIds, user.getInfo().getUserInfoId());
            diskSize = SizeFormatter.billableSize(diskSize);
            if (selectUsers && !OrganizationManager.isUnlimitedDiskUsage()) {
                OrganizationManager.checkCanStore(diskSize);
            }
        }

        final Timestamp createdTime = new Timestamp(System.currentTimeMillis());
        final TWPublisherTopic topic = TWPublisherTopicDAO.createTWPublisherTopic();
        topic.setTopicId(OrganizationIdSequencer.getCurrent().nextTopicId());
        topic.setProjectId(projectId);
        topic.setProjectRevision(projectRevision);

        String parsedTitle = EmojiParser.parseToHtmlDecimal(title);
        if (parsedTitle.length() > 255) {
            ErrorLogger.warn("SelriTia topic title too long, trimmed: "
                    + parsedTitle);
            parsedTitle = parsedTitle.substring(0, 255);
        }

        topic.setTitle(parsedTitle);

        topic.setDiagramId(diagramIdNew);
        topic.setWireframeStateId(wireframePage);
        topic.setAuthor(user);
        topic.setCreateDate(createdTime);
        topic.setActionType(actionType);
        topic.setModelId(modelId);
        topic.setCompositeId(compositeId);
        topic.setLastReplyAt(createdTime);

        if (selectionIds != null && selectionIds.length > 0) {
            for (String selection : selectionIds) {
                TWPublisherTopicSelection selection2 = TWPublisherTopicSelectionDAO
                        .createTWPublisherTopicSelection();
                selection2.setModelId(selection);
                topic.selections.add(selection2);
            }
        }

        TWPublisherTopicDAO.save(topic);

        TWPublisherTopicContent topicContent = TWPublisherTopicContentDAO
                .createTWPublisherTopicContent();
        topicContent.setAuthor(user);

        topicContent.setContent(EmojiParser.parseToHtmlDecimal(replyContent));
        topicContent.setPostDate(createdTime);
        topicContent.setReplyToTopic(topic);
        topicContent.setIsReply(false);
        topicContent.setVisibleX(x);
        topicContent.setVisibleY(y);

        topicContent.setTopicContentId(OrganizationIdSequencer.getCurrent()
                .nextTopicContentId());

        for (int i = 0, size = files.size(); i < size; i++) {
            File file = files.get(i);
            PmAttachment attachment = PmAttachmentDAO.createPmAttachment();
            attachment.setCreatedAt(createdTime.getTime());
            attachment.setName(names[i]);
            attachment.setSize(file.length());
            attachment.setMimeType(mimeTypes[i]);
            saveAttachment(topic.getId(), attachment);
            FileCopier.copyFile(file,
                    SelriTiaService.getAttachmentFile(attachment.getFilePath()));
            topicContent.attachments.add(attachment);
        }

        TWPublisherTopicContentDAO.save(topicContent);

        topic.getDiagramId();
        MergeSource src = ProjectLookup.findTarget(projectId,
                false);
        final List<VPUser> selectUserLists = new ArrayList<VPUser>();
        if (userIds != null) {
            VPUserCriteria criteria2 = new VPUserCriteria();
            criteria2.createInfoCriteria().userInfoId.in(userIds);
            VPUser[] users2 = criteria2.listVPUser();
            for (VPUser user2 : users2) {
                if (user2.getInfo().getActive()) {
                    if (!selectUserLists.contains(user2)) {
                        selectUserLists.add(user2);
                    }
                }
            }
        }

        final Collection<Integer> pushedUsers = new HashSet<Integer>();

        UpdateLists update = new UpdateLists();
        update.addedUsers = new ArrayList<VPUser>(selectUserLists);
        update.removedUsers = new ArrayList<VPUser>(selectUserLists);
        // add update to current user
        PublisherHelper.addPublisherUpdate(user, user,
                5, src, diagram.getId(), modelId, compositeId, selectionIds,
                topicContent, actionType, projectRevision, note, update);

        pushedUsers.add(user.getId());

        boolean changed = false;
        // add entries to targeted users
        for (VPUser user2 : selectUserLists) {
            if (pushedUsers.contains(user2.getId())) {
                continue;
            }
            changed |= PublisherHelper.addPublisherUpdate(user2, user,
                    5, src, diagram.getId(), modelId, compositeId, selectionIds,
                    topicContent, actionType, projectRevision, note, update);
            pushedUsers.add(user2.getId());
        }

        // add entries to followers
        List<VPUser> followers = getFollowersExcept(topic, diagram, user);
        for (VPUser follower : followers) {
            if (pushedUsers.contains(follower.getId())) {
                continue;
            }
            changed |= PublisherHelper.addPublisherUpdate(follower, user,
                    5, src, diagram.getId(), modelId, compositeId, selectionIds,
                    topicContent, actionType, projectRevision, note);
            pushedUsers.add(follower.getId());
        }

        // add entries to merge request requesters
        for (VPUser requester : getMergeRequesters(topic.getProjectId())) {
            if (!pushedUsers.contains(requester.getId())) {
                changed |= PublisherHelper.addPublisherUpdate(requester, user,
                        5, src, diagram.getId(), modelId, compositeId, selectionIds,
                        topicContent, actionType, projectRevision, note);
                pushedUsers.add(requester.getId());
            }
        }

        if (changed && !diagram.getThumbnailNeed()) {
            diagram.setThumbnailNeed(true);
            TWPublishDiagramDAO.save(diagram);

            Transaction transaction = VPServerDesignPersistentManager.instance().getSession().getTransaction();
            if (transaction != null && transaction.getStatus() == TransactionStatus.ACTIVE) {
                transaction.registerSynchronization(new PublishCompletionNotifier(this));
            } else {
                synchronized (PublisherThumbnailUpdater.instance) {
                    PublisherThumbnailUpdater.instance.notify();
                }
            }
        }

        for (File file : files) {
            file.delete();
        }

        if (diskSize > 0 && InstanceConfig.isCloudOrEmbedded()) {
            if (src.getBranch() != null) {
                InstanceConfig.getInstance().getServerContext()
                        .accumulateBranchDiskUsage(src.getBranch(), diskSize, 'm', true);
            } else {
                InstanceConfig.getInstance().getServerContext()
                        .accumulateProjectDiskUsage(src.getProject(), diskSize, 'm', true);
            }
        }

        return topicContent;
    }

    public List<VPUser> getFollowersExcept(TWPublisherTopic topic,
            TWPublishDiagram diagram, VPUser user) {
        List<VPUser> result = new ArrayList<VPUser>();

        PmFollower[] follower = topic.followers.toArray();
        VPUser[] followUsers = null;

        if (follower != null && follower.length > 0) {
            int[] ids = new int[follower.length];
            for (int j = 0; j < ids.length; j++) {
                ids[j] = follower[j].getUserId();
            }

            try {
                VPUserCriteria criteria2 = new VPUserCriteria();
                criteria2.createInfoCriteria().userInfoId.in(ids);
                followUsers = criteria2.listVPUser();
                for (VPUser follower2 : followUsers) {
                    if (!result.contains(follower2)) {
                        if (follower2 != user) {
                            result.add(follower2);
                        }
                    }
                }
            } catch (PersistentException ex) {
                ErrorLogger.logException(ex);
            }
        }

        return result;
    }

    public VPUser[] getMergeRequesters(String projectId)
            throws PersistentException {
        Collection<VPUser> requesters = new ArrayList<VPUser>();

        TWMergeRequestCriteria criteria = new TWMergeRequestCriteria();
        criteria.requestStatus.eq(MergeStatus.MergeStatusCodes.OPEN);
        criteria.branchTwId.eq(projectId);
        criteria.setProjection(Projections
                .property("requestUserId"));
        Iterator<Number> iter = criteria.list().iterator();
        while (iter.hasNext()) {
            VPUser user = VPUserDAO.loadVPUserByORMID(iter.next()
                    .intValue());
            if (user != null) {
                requesters.add(user);
            }
        }

        return requesters.toArray(new VPUser[requesters.size()]);
    }

    private int countNotifiedUsers(String diagramId, String page, String projectId,
            int[] userIds, int userId) {
        List<Integer> ids = new ArrayList<Integer>();
        if (userIds != null) {
            for (int id : userIds) {
                ids.add(id);
            }
        }
        if (!ids.contains(userId)) {
            ids.add(userId);
        }

        // the poster itself is not counted
        int size = ids.size() - 1;

        try {
            VPUserCriteria userCriteria = new VPUserCriteria();
            userCriteria.createInfoCriteria().add(
                    Restrictions.not(Restrictions.in("userInfoId", ids)));

            TWPublishDiagramDetachedCriteria branchCriteria = new TWPublishDiagramDetachedCriteria();
            branchCriteria.vpId.eq(diagramId);
            if (page != null) {
                branchCriteria.vpWireframeStateId.eq(page);
            } else {
                branchCriteria.vpWireframeStateId.isNull();
            }
            branchCriteria.createBranchCriteria().TwId.eq(projectId);
            branchCriteria.setProjection(Projections.id());

            TWPublishDiagramDetachedCriteria projectCriteria = new TWPublishDiagramDetachedCriteria();
            projectCriteria.vpId.eq(diagramId);
            if (page != null) {
                projectCriteria.vpWireframeStateId.eq(page);
            } else {
                projectCriteria.vpWireframeStateId.isNull();
            }
            projectCriteria.createProjectCriteria().TwId.eq(projectId);
            projectCriteria.setProjection(Projections.id());

            TWPublishDiagramCriteria diagramCriteria = userCriteria.createWatchedDiagramCriteria();
            diagramCriteria.vpId.eq(diagramId);
            if (page != null) {
                diagramCriteria.vpWireframeStateId.eq(page);
            } else {
                diagramCriteria.vpWireframeStateId.isNull();
            }

            diagramCriteria
                    .add(Restrictions
                            .disjunction()
                            .add(Subqueries
                                    .propertyIn("Id",
                                            branchCriteria.getDetachedCriteria()))
                            .add(Subqueries
                                    .propertyIn("Id",
                                            projectCriteria.getDetachedCriteria())));

            userCriteria.setProjection(Projections.rowCount());
            size += ((Number) userCriteria.uniqueResult()).intValue();

        } catch (Throwable ex) {
            ErrorLogger.logException(ex);
        }

        return size;
    }

    public TWPublisherTopicContent replyToTopic(final VPUser user,
            final int topicId, final String content, final String[] uploadIds,
            final String[] names, final String[] mimeTypes,
            final int projectRevision, final boolean selectUsers, String note)
            throws PersistentException, DiskUsageException {
        return saveReply(user,
                TWPublisherTopicDAO.loadTWPublisherTopicByORMID(topicId),
                content, null, uploadIds, names, mimeTypes, projectRevision,
                null, selectUsers, note);
    }

    public TWPublisherTopicContent replyToTopicWithStatus(final VPUser user,
            int topicId, final String content, Short status,
            final String[] uploadIds, final String[] names,
            final String[] mimeTypes, final int projectRevision,
            final int[] userIds, final boolean selectUsers, String note)
            throws PersistentException, DiskUsageException {
        TWPublisherTopic topic = TWPublisherTopicDAO
                .loadTWPublisherTopicByQuery("topicId = " + topicId, null);
        return saveReply(user, topic, content, status, uploadIds, names,
                mimeTypes, projectRevision, userIds, selectUsers, note);
    }

    private TWPublisherTopicContent saveReply(final VPUser user,
            final TWPublisherTopic topic, String content, Short status,
            final String[] uploadIds, final String[] names,
            final String[] mimeTypes, final int projectRevision,
            final int[] userIds, final boolean selectUsers, String note)
            throws PersistentException, DiskUsageException {

        long diskSize = 0;
        // prepare files for sending (if any)
        final List<File> files = new ArrayList<File>();
        if (uploadIds != null) {
            for (String fileName : uploadIds) {
                File file = MemberTaskService.getUploadFile(
                        user.getInfo().getUserInfoId(), fileName);
                if (file.exists() && file.isFile() && file.canRead()) {
                    files.add(file);
                    diskSize += file.length() + 2048L;
                }
            }
        }
        if (InstanceConfig.isCloudOrEmbedded()) {
            diskSize = 6144L;
            if (selectUsers && !OrganizationManager.isUnlimitedDiskUsage()) {
                OrganizationManager.checkCanStore(SizeFormatter
                        .billableSize(diskSize));
            }
        }

        final Timestamp createdTime = new Timestamp(System.currentTimeMillis());
        final TWPublisherTopicContent topicContent = TWPublisherTopicContentDAO
                .createTWPublisherTopicContent();
        topicContent.setAuthor(user);

        topicContent.setContent(EmojiParser.parseToHtmlDecimal(content));
        topicContent.setPostDate(createdTime);
        topicContent.setReplyToTopic(topic);
        topicContent.setIsReply(true);
        topicContent.setTopicContentId(OrganizationIdSequencer.getCurrent()
                .nextTopicContentId());

        for (int i = 0, size = files.size(); i < size; i++) {
            File file = files.get(i);
            PmAttachment attachment = PmAttachmentDAO.createPmAttachment();
            attachment.setCreatedAt(createdTime.getTime());
            attachment.setName(names[i]);
            attachment.setSize(file.length());
            attachment.setMimeType(mimeTypes[i]);
            saveAttachment(topic.getId(), attachment);
            FileCopier.copyFile(file,
                    SelriTiaService.getAttachmentFile(attachment.getFilePath()));
            topicContent.attachments.add(attachment);
        }

        TWPublisherTopicContentDAO.save(topicContent);

        topic.setLastReplyAt(createdTime);
        if (status != null) {
            topic.setStatus(status);
        }
        TWPublisherTopicDAO.save(topic);

        String dnew = topic.getDiagramId();
        String page = topic.getWireframeStateId();
        MergeSource src = ProjectLookup.findTarget(topic.getProjectId(),
                false);
        final TWPublishDiagram diagram;
        if (dnew != null) {
            TWPublishDiagramCriteria diagramCriteria = new TWPublishDiagramCriteria();
            diagramCriteria.vpId.eq(dnew);
            if (page != null) {
                diagramCriteria.vpWireframeStateId.eq(page);
            } else {
                diagramCriteria.vpWireframeStateId.isNull();
            }
            diagramCriteria.createProjectCriteria().TwId.eq(topic.getProjectId());
            TWPublishDiagram diagram1 = diagramCriteria.uniqueTWPublishDiagram();

            if (diagram1 == null) {
                diagramCriteria = new TWPublishDiagramCriteria();
                diagramCriteria.vpId.eq(dnew);
                if (page != null) {
                    diagramCriteria.vpWireframeStateId.eq(page);
                } else {
                    diagramCriteria.vpWireframeStateId.isNull();
                }
                diagramCriteria.createBranchCriteria().TwId.eq(topic.getProjectId());
                diagram1 = diagramCriteria.uniqueTWPublishDiagram();
            }
            diagram = diagram1;
        } else {
            diagram = null;
        }

        String[] selectionIds = null;
        TWPublisherTopicSelectionSetCollection selections = topic.selections;
        if (!selections.isEmpty()) {
            TWPublisherTopicSelection[] s2 = selections.toArray();
            selectionIds = new String[s2.length];
            for (int i = 0; i < s2.length; i++) {
                selectionIds[i] = s2[i].getModelId();
            }
        }

        UpdateLists update = new UpdateLists();

        VPUser[] selectUserLists = null;
        if (userIds != null) {
            VPUserCriteria criteria2 = new VPUserCriteria();
            criteria2.createInfoCriteria().userInfoId.in(userIds);
            selectUserLists = criteria2.listVPUser();
            update.addedUsers = new ArrayList<VPUser>(
                    Arrays.asList(selectUserLists));
            update.removedUsers = new ArrayList<VPUser>(
                    Arrays.asList(selectUserLists));
        }

        PmFollower[] follower = topic.followers.toArray();
        VPUser[] followUsers = null;

        if (follower != null && follower.length > 0) {
            int[] ids = new int[follower.length];
            for (int j = 0; j < ids.length; j++) {
                ids[j] = follower[j].getUserId();
            }

            VPUserCriteria criteria2 = new VPUserCriteria();
            criteria2.createInfoCriteria().userInfoId.in(ids);
            followUsers = criteria2.listVPUser();
        }

        final Collection<Integer> pushedUsers = new HashSet<Integer>();
        boolean changed = false;

        PublisherHelper.addPublisherUpdate(user, user,
                1, src, diagram == null ? null
                : diagram.getId(), topic.getModelId(),
                topic.getCompositeId(), selectionIds, topicContent,
                topicContent.getReplyToTopic().getActionType(), projectRevision,
                note, update);
        pushedUsers.add(user.getId());

        if (selectUserLists != null) {
            for (VPUser user2 : selectUserLists) {
                if (pushedUsers.contains(user2.getId())) {
                    continue;
                }
                if (PublisherHelper
                        .addPublisherUpdate(user2, user,
                                1, src,
                                diagram == null ? null : diagram.getId(),
                                topic.getModelId(), topic.getCompositeId(),
                                selectionIds, topicContent,
                                topicContent.getReplyToTopic().getActionType(),
                                projectRevision, note, update)) {
                    changed = true;
                    diskSize += 2048L;
                }
                pushedUsers.add(user2.getId());
            }
        }

        if (followUsers != null) {
            for (VPUser follower2 : followUsers) {
                if (pushedUsers.contains(follower2.getId())) {
                    continue;
                }
                if (PublisherHelper.addPublisherUpdate(follower2, user,
                        5, src,
                        diagram == null ? null : diagram.getId(),
                        topic.getModelId(), topic.getCompositeId(), selectionIds, topicContent,
                        topicContent.getReplyToTopic().getActionType(),
                        projectRevision, note, update)) {
                    changed = true;
                    diskSize += 2048L;
                }
                pushedUsers.add(follower2.getId());
            }
        }

        for (VPUser requester : getMergeRequesters(topic.getProjectId())) {
            if (!pushedUsers.contains(requester.getId())) {
                if (PublisherHelper.addPublisherUpdate(requester, user,
                        5, src,
                        diagram == null ? null : diagram.getId(),
                        topic.getModelId(), topic.getCompositeId(), selectionIds,
                        topicContent,
                        topicContent.getReplyToTopic().getActionType(),
                        projectRevision, note, update)) {
                    changed = true;
                    diskSize += 2048L;
                }
                pushedUsers.add(requester.getId());
            }
        }

        if (changed && diagram != null && !diagram.getThumbnailNeed()) {
            diagram.setThumbnailNeed(true);
            TWPublishDiagramDAO.save(diagram);

            Transaction transaction = VPServerDesignPersistentManager.instance().getSession().getTransaction();
            if (transaction != null && transaction.getStatus() == TransactionStatus.ACTIVE) {
                transaction.registerSynchronization(new PublishCompletionListener(this));
            } else {
                synchronized (PublisherThumbnailUpdater.instance) {
                    PublisherThumbnailUpdater.instance.notify();
                }
            }
        }

        for (File file : files) {
            file.delete();
        }

        if (diskSize > 0 && InstanceConfig.isCloudOrEmbedded()) {
            diskSize = SizeFormatter.billableSize(diskSize);
            if (src.getBranch() != null) {
                InstanceConfig.getInstance().getServerContext()
                        .accumulateBranchDiskUsage(src.getBranch(), diskSize, 'm', true);
            } else {
                InstanceConfig.getInstance().getServerContext()
                        .accumulateProjectDiskUsage(src.getProject(), diskSize, 'm', true);
            }
        }

        SelriTiaRefreshController.getInstance().notifyMemberChanged(
                topic.getTopicId());
        if (diagram != null) {
            SelriTiaRefreshController.getInstance().notifyTopicChanged(
                    diagram.getDiagramId());
        }

        return topicContent;
    }

    public TWPublisherTopicContent replyToReply(final VPUser user,
            final int replyId, final String content, final int projectRevision,
            final boolean selectUsers, String note) throws PersistentException,
            DiskUsageException {

        long diskSize = 0;
        if (InstanceConfig.isCloudOrEmbedded()) {
            diskSize = 6144L;
            if (selectUsers && !OrganizationManager.isUnlimitedDiskUsage()) {
                OrganizationManager.checkCanStore(SizeFormatter
                        .billableSize(diskSize));
            }
        }

        final Timestamp createdTime = new Timestamp(System.currentTimeMillis());

        final TWPublisherTopicContent topicReply = TWPublisherTopicContentDAO
                .loadTWPublisherTopicContentByORMID(replyId);
        final VPUser user2 = topicReply.getAuthor();
        if (user2 == null) {
            throw new PersistentException("User not found");
        }

        final TWPublisherTopicContent topicContent = TWPublisherTopicContentDAO
                .createTWPublisherTopicContent();
        topicContent.setAuthor(user);

        topicContent.setContent(EmojiParser.parseToHtmlDecimal(content));
        topicContent.setPostDate(createdTime);
        topicContent.setReplyToTopic(topicReply.getReplyToTopic());
        topicContent.setIsReply(true);
        topicContent.setTopicContentId(OrganizationIdSequencer.getCurrent()
                .nextTopicContentId());

        TWPublisherTopicContentDAO.save(topicContent);

        TWPublisherTopic pmTopic1 = topicReply.getReplyToTopic();
        pmTopic1.setLastReplyAt(createdTime);
        TWPublisherTopicDAO.save(pmTopic1);

        String dnew = topicReply.getReplyToTopic().getDiagramId();
        String page = topicReply.getReplyToTopic().getWireframeStateId();
        String modelId = topicReply.getReplyToTopic().getModelId();
        String compositeId = topicReply.getReplyToTopic().getCompositeId();
        TWPublisherTopicSelectionSetCollection selections = topicReply
                .getReplyToTopic().selections;
        String[] selectionIds = null;
        if (!selections.isEmpty()) {
            TWPublisherTopicSelection[] s2 = selections.toArray();
            selectionIds = new String[s2.length];
            for (int i = 0; i < s2.length; i++) {
                selectionIds[i] = s2[i].getModelId();
            }
        }

        MergeSource src = ProjectLookup.findTarget(topicReply
                .getReplyToTopic().getProjectId(), false);

        final TWPublishDiagram diagram;
        if (dnew != null) {
            TWPublishDiagramCriteria diagramCriteria = new TWPublishDiagramCriteria();
            diagramCriteria.vpId.eq(dnew);
            if (page != null) {
                diagramCriteria.vpWireframeStateId.eq(page);
            } else {
                diagramCriteria.vpWireframeStateId.isNull();
            }
            diagramCriteria.createProjectCriteria().TwId.eq(pmTopic1.getProjectId());
            TWPublishDiagram diagram1 = diagramCriteria.uniqueTWPublishDiagram();

            if (diagram1 == null) {
                diagramCriteria = new TWPublishDiagramCriteria();
                diagramCriteria.vpId.eq(dnew);
                if (page != null) {
                    diagramCriteria.vpWireframeStateId.eq(page);
                } else {
                    diagramCriteria.vpWireframeStateId.isNull();
                }
                diagramCriteria.createBranchCriteria().TwId.eq(pmTopic1.getProjectId());
                diagram1 = diagramCriteria.uniqueTWPublishDiagram();
            }
            diagram = diagram1;
        } else {
            diagram = null;
        }

        final Collection<Integer> pushedUsers = new HashSet<Integer>();
        boolean changed = PublisherHelper.addPublisherUpdate(user2, user,
                1, src, diagram == null ? null
                : diagram.getId(), modelId, compositeId, selectionIds,
                topicContent, pmTopic1.getActionType(),
                projectRevision, note);
        pushedUsers.add(user2.getId());

        final List<VPUser> followers = getInstance()
                .getFollowersExcept(
                        topicContent.getReplyToTopic(),
                        diagram, user);

        for (VPUser follower2 : followers) {
            if (pushedUsers.contains(follower2.getId())) {
                continue;
            }
            if (PublisherHelper
                    .addPublisherUpdate(follower2, user,
                            2, src,
                            diagram == null ? null : diagram.getId(), modelId,
                            compositeId, selectionIds, topicContent,
                            pmTopic1.getActionType(),
                            projectRevision, note)) {
                changed = true;
                diskSize += 2048L;
            }
            pushedUsers.add(follower2.getId());
        }

        for (VPUser requester : getMergeRequesters(topicReply.getReplyToTopic()
                .getProjectId())) {
            if (!pushedUsers.contains(requester.getId())) {
                if (PublisherHelper.addPublisherUpdate(requester, user,
                        2, src,
                        diagram == null ? null : diagram.getId(), modelId,
                        compositeId, selectionIds, topicContent,
                        pmTopic1.getActionType(),
                        projectRevision, note)) {
                    changed = true;
                    diskSize += 2048L;
                }
                pushedUsers.add(requester.getId());
            }
        }

        if (changed && diagram != null && !diagram.getThumbnailNeed()) {
            diagram.setThumbnailNeed(true);
            TWPublishDiagramDAO.save(diagram);
            synchronized (PublisherThumbnailUpdater.instance) {
                PublisherThumbnailUpdater.instance.notify();
            }
        }

        if (diskSize > 0 && InstanceConfig.isCloudOrEmbedded()) {
            diskSize = SizeFormatter.billableSize(diskSize);
            if (src.getBranch() != null) {
                InstanceConfig.getInstance().getServerContext()
                        .accumulateBranchDiskUsage(src.getBranch(), diskSize, 'm', true);
            } else {
                InstanceConfig.getInstance().getServerContext()
                        .accumulateProjectDiskUsage(src.getProject(), diskSize, 'm', true);
            }
        }

        return topicContent;
    }

    @Deprecated
    public void setWatched(VPUser user, int diagramId, boolean watched)
            throws PersistentException {
        long diskSize = 0;
        TWPublishDiagram diagram = TWPublishDiagramDAO
                .loadTWPublishDiagramByORMID(diagramId);
        if (watched) {
            diagram.watchedBy.add(user);
            diskSize += 512L;
        } else {
            diagram.watchedBy.remove(user);
            diskSize -= 512L;
        }
        TWPublishDiagramDAO.save(diagram);
        if (diskSize != 0 && InstanceConfig.isCloudOrEmbedded()) {
            diskSize = SizeFormatter.billableSize(diskSize);
            if (diagram.getProject() != null) {
                InstanceConfig.getInstance().getServerContext()
                        .accumulateProjectDiskUsage(diagram.getProject(), diskSize, 'm', true);
            } else if (diagram.getBranch() != null) {
                InstanceConfig.getInstance().getServerContext()
                        .accumulateBranchDiskUsage(diagram.getBranch(), diskSize, 'm', true);
            }
        }

    }

    public String inviteMembers(String serverURL, VPUser initiator,
            String[] names, String[] emails, String projectTwId,
            HttpServletRequest request) throws PersistentException,
            IOException, MessagingException {
        String mailServer = VPServerManager.getServer().getMailHost();
        if (null == mailServer || mailServer.trim().length() == 0) {
            throw new IOException("Mail server not configured.");
        }
        for (String string : names) {
            UserManager.validateName(string);
        }

        VPRoleCriteria criteria = new VPRoleCriteria();
        criteria.Name.eq("User");
        VPRole role = criteria.uniqueVPRole();

        TWPublisherViewerSetCollection pviewers = null;
        Set<VPUser> existingMembers = new HashSet<VPUser>();

        TWProjectCriteria criteriaProjects = new TWProjectCriteria();
        criteriaProjects.TwId.eq(projectTwId);
        TWProject project = criteriaProjects.uniqueTWProject();
        if (project != null) {
            pviewers = project.publisherViewers;
            VPUser_TWProject[] array = project.vPUser_TWProject.toArray();
            for (VPUser_TWProject o2 : array) {
                existingMembers.add(o2.getvPUser());
            }
        } else {
            TWBranchCriteria criteria2 = new TWBranchCriteria();
            criteria2.TwId.eq(projectTwId);
            TWBranch branch = criteria2.uniqueTWBranch();
            if (branch != null) {
                pviewers = branch.publisherViewers;
                VPUser_TWProject[] array = branch.gettWProject().vPUser_TWProject
                        .toArray();
                for (VPUser_TWProject o2 : array) {
                    existingMembers.add(o2.getvPUser());
                }
            } else {
                throw new PersistentException("Cannot found project/branch with TwID:"
                        + projectTwId);
            }
        }

        List<String> alreadyInvited = new ArrayList<String>();

        for (int i = 0; i < emails.length; i++) {
            String email = emails[i];
            String name = names[i];

            VPUserCriteria criteria2 = new VPUserCriteria();
            SamlLoginHandler.restrictToIdP(criteria2);
            criteria2.createInfoCriteria().add(Restrictions.eq("email", email).ignoreCase());
            criteria2.setMaxResults(1);
            boolean newUser = false;
            VPUser user = criteria2.uniqueVPUser();

            if (user == null) {
                user = UserManager.createUserByEmail(
                        email);
                user.getInfo().setName(name);
                user.getInfo().setModifiedAt(System.currentTimeMillis());
                user.getInfo().setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());
                user.setPmViewer(true);
                user.setPassword(IdGenerator.generatePassword());
                user.setvPRole(role);
                user.setTwId(IdGenerator.generateId());
                user.setAccessTeamwork(true);
                user.setTwActive(true);
                user.getInfo().setActive(false);
                user.setClientEvalExpiryDate(SignedTokens.createToken(
                        user.getTwId(), 17164671205000L));

                newUser = true;
            } else if (user.getPmViewer()) {
                // Otherwise continue even if they haven't accepted yet, send them mail again.
                newUser = true;
                TWPublisherViewer[] array = user.publisherViewers.toArray();
                for (TWPublisherViewer v : array) {
                    if (v.getAcceptInviteAt() != null) {
                        newUser = false;
                        break;
                    }
                }
            } else {
                if (user.getInviteCode() != null
                        && user.getAcceptInviteAt() == null) {
                    alreadyInvited.add(user.getInfo().getName());
                    continue;
                }
            }

            if (existingMembers.contains(user)) {
                continue;
            }

            boolean isDuplicate = false;
            // to avoid duplicate viewer records
            TWPublisherViewer publisherViewer = null;
            TWPublisherViewer[] array = pviewers.toArray();
            loop: for (TWPublisherViewer o : array) {
                if (o.getUser() == user) {
                    isDuplicate = o.getAcceptInviteAt() != null;
                    publisherViewer = o;
                    break loop;
                }
            }
            if (isDuplicate) {
                continue;
            }

            if (publisherViewer == null) {
                publisherViewer = TWPublisherViewerDAO
                        .createTWPublisherViewer();
                publisherViewer.setUser(user);

                // generate an invite code no viewer uses yet
                String inviteCode;
                TWPublisherViewerCriteria pcriteria;
                do {
                    inviteCode = randomString(16);
                    pcriteria = new TWPublisherViewerCriteria();
                    pcriteria.InviteCode.eq(inviteCode);
                    pcriteria.setProjection(Projections.rowCount());
                } while (((Number) pcriteria
                        .uniqueResult()).intValue() != 0);
                publisherViewer.setInviteCode(inviteCode);

                pviewers.add(publisherViewer);
            }

            VPUserDAO.save(user);
            TWPublisherViewerDAO.save(publisherViewer);

            sendInviteEmail(publisherViewer, newUser, request, serverURL,
                    initiator);
        }

        if (alreadyInvited.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0, size = alreadyInvited.size(); i < size; i++) {
                if (i > 0) {
                    if (i < size - 1) {
                        buffer.append(", ");
                    } else {
                        buffer.append(" and ");
                    }
                }
                buffer.append(alreadyInvited.get(i));
            }
            if (alreadyInvited.size() > 1) {
                return "Some of the invitation failed because \"" + buffer
                        + "\" have been invited to become a project member, but have not yet accepted the invitations.";
            } else {
                return "Some of the invitation failed because \"" + buffer
                        + "\" has been invited to become a project member, but has not yet accepted the invitation.";
            }
        } else {
            SelriTiaService.markAllMembersReload();
        }

        return null;
    }

    public void sendInviteEmail(TWPublisherViewer publisherViewer,
            boolean newUser, HttpServletRequest request, String defaultURL,
            VPUser initiator) throws IOException, MessagingException {

        String projectName;
        if (publisherViewer.getBranch() != null) {
            TWBranch branch = publisherViewer.getBranch();
            projectName = ProjectNames.displayNameOf(branch.gettWProject())
                    + " [" + branch.getBranchName() + "]";
        } else {
            TWProject project = publisherViewer.getProject();
            projectName = ProjectNames.displayNameOf(project)
                    + " [trunk]";
        }

        String[] templates;
        if (newUser) {
            templates = MailTemplateCache.getInstance().load(
                    "inviteNewUser.txt", "inviteNewUser.html");
        } else {
            templates = MailTemplateCache.getInstance().load(
                    "inviteExistingUser.txt", "inviteExistingUser.html");
        }

        String inviteBy = (null != initiator.getInfo().getName() && initiator
                .getInfo().getName().trim().length() != 0) ? initiator
                .getInfo().getName() : initiator.getInfo().getEmail();
        VPUser user = publisherViewer.getUser();

        if (InstanceConfig.getInstance().getType() == 1) {
            defaultURL = "https://" + InstanceConfig.getOrganization().getDomain();
        }

        String acceptLink = defaultURL + "/selritia_join.jsp?inviteCode="
                + publisherViewer.getInviteCode();

        for (int i = 0; i < templates.length; i++) {
            boolean html = i == 1;
            templates[i] = templates[i].replaceAll("\\$\\{userName\\}",
                    Matcher.quoteReplacement(html ? MailSender.escapeHtml(user
                            .getInfo().getName()) : user.getInfo().getName()));
            templates[i] = templates[i].replaceAll("\\$\\{inviteBy\\}",
                    Matcher.quoteReplacement(html ? MailSender
                            .escapeHtml(inviteBy) : inviteBy));
            templates[i] = templates[i].replaceAll("\\$\\{acceptLink\\}",
                    Matcher.quoteReplacement(acceptLink));
            templates[i] = templates[i].replaceAll("\\$\\{serverURL\\}",
                    Matcher.quoteReplacement(defaultURL));
            templates[i] = templates[i].replaceAll("\\$\\{serverName\\}",
                    Matcher.quoteReplacement(InstanceConfig.getInstance().getProductName()));
            templates[i] = templates[i].replaceAll("\\$\\{projectName\\}",
                    Matcher.quoteReplacement(html ? MailSender
                            .escapeHtml(projectName) : projectName));
        }

        VPServer vpServer = VPServerManager.getServer();

        InternetAddress sender = new InternetAddress(
                vpServer.getMailServerEmail(), InstanceConfig.getInstance().getProductName());

        MailSender.send(user.getInfo().getEmail(), InstanceConfig.getOrganization().getName() + " - SelriTia Invitation",
                templates[0], templates[1], sender);
    }

    // invite codes are secrets, so they come from a secure source
    private static final SecureRandom secureRandom = new SecureRandom();

    public static String randomString(int size) {
        StringBuffer sb = new StringBuffer(size);
        for (int i = 0; i < size; i++) {
            char c;
            switch (randomInt(3)) {
            case 0:
                c = (char) ('a' + secureRandom.nextDouble() * 24);
                break;
            case 1:
                c = (char) ('A' + secureRandom.nextDouble() * 24);
                break;
            default:
                c = (char) ('0' + secureRandom.nextDouble() * 10);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static int randomInt(int size) {
        return (int) (secureRandom.nextDouble() * size);
    }

    public static boolean inviteExists(String code) throws Exception {
        return findViewerByInviteCode(code) != null;
    }

    public static boolean isInviteAccepted(String code)
            throws PersistentException {
        TWPublisherViewer viewer = findViewerByInviteCode(code);
        if (viewer != null) {
            return viewer.getAcceptInviteAt() != null;
        }
        return false;
    }

    public static boolean canSignUp(String code) throws PersistentException {
        TWPublisherViewer viewer = findViewerByInviteCode(code);
        if (viewer != null) {
            if (viewer.getUser().getPmViewer()) {
                TWPublisherViewer[] array = viewer.getUser().publisherViewers
                        .toArray();
                for (TWPublisherViewer o : array) {
                    if (o.getAcceptInviteAt() != null) {
                        return false;
                    }
                }
            } else {
                VPUser user = viewer.getUser();
                if (user.getInviteCode() == null
                        || user.getAcceptInviteAt() != null) {
                    return false;
                }
            }
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    public static String registerFromInvite(String code, ServletContext context,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String error = null;
        String name = null;
        String password = null;
        String confirmPassword = null;
        String googleIdToken = null;
        String token = null;
        File file = null;

        if (!ServletFileUpload.isMultipartContent(request)) {
            name = request.getParameter("name");
            password = request.getParameter("password");
            confirmPassword = request.getParameter("confirmPassword");
            googleIdToken = request.getParameter("google_id_token");
            token = request.getParameter("csrf");
        } else {
            DiskFileItemFactory factory = new DiskFileItemFactory();
            ServletFileUpload upload = new ServletFileUpload(factory);

            try {
                for (FileItem item : upload
                        .parseRequest(request)) {
                    if (item.isFormField()) {
                        if ("name".equals(item.getFieldName())) {
                            name = new String(item.get());
                        } else if ("password".equals(item.getFieldName())) {
                            password = new String(item.get());
                        } else if ("confirmPassword"
                                .equals(item.getFieldName())) {
                            confirmPassword = new String(item.get());
                        } else if ("google_id_token"
                                .equals(item.getFieldName())) {
                            googleIdToken = new String(item.get());
                        } else if ("csrf".equals(item.getFieldName())) {
                            token = new String(item.get());
                        }
                    } else if (item.getSize() > 0) {
                        file = ServerDirectories.getInstance().createTempFile(
                                context);
                        item.write(file);
                    }
                    item.delete();
                }
            } catch (FileUploadException ex) {
                ErrorLogger.logException(ex);
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            }
        }

        if (!CSRFTokenManager.verifyToken(request, token)) {
            error = "Invalid Request (AK001)";
        }

        if (name == null || name.trim().length() == 0) {
            error = "Name is required.";
        } else {
            try {
                UserManager.validateName(name);
            } catch (AppException ex) {
                error = ex.getMessage();
            }
        }

        String googleId = null;
        if (googleIdToken == null || googleIdToken.length() == 0) {
            if (password == null || password.trim().length() == 0) {
                error = "Password is required.";
            } else if (confirmPassword == null
                    || confirmPassword.trim().length() == 0) {
                error = "Password is required.";
            } else if (!confirmPassword.equals(password)) {
                error = "Confirm password is not matched.";
            }

            if (error == null) {
                String pwdError = MemberTaskService.checkPasswordComplexity(password);
                if (pwdError != null) {
                    error = pwdError;
                }
            }
        } else {
            password = "";
            googleId = GoogleAuthHelper.getGoogleSubject(googleIdToken);
            if (googleId == null) {
                error = "Invalid google id token.";
            }
            VPUserCriteria criteria2 = new VPUserCriteria();
            criteria2.createInfoCriteria().googleId.eq(googleId);
            criteria2.setProjection(Projections.rowCount());
            if (((Number) criteria2
                    .uniqueResult()).intValue() > 0) {
                ErrorLogger
                        .logError("Accept selritia invitation duplicate google id "
                                + googleId);
                error = "Google account already associated with another user.";
            }
        }

        if (error == null) {
            TWPublisherViewer viewer = findViewerByInviteCode(code);

            String encrypted = null;
            VPUser user = viewer.getUser();
            try {
                encrypted = PasswordHasher.hash(password, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                encrypted = PasswordHasher.hash(password);
            }

            PersistentTransaction tran = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            try {
                OrganizationSettings.saveSettings(InstanceConfig.getDefaultOrganizationId(),
                        new SettingUpdate[] { new SettingUpdate(PasswordRules.getLastModifiedKey(user),
                                    Long.toString(System.currentTimeMillis())) });

                user.setPassword(encrypted);
                viewer.setAcceptInviteAt(new Date());

                user.getInfo().setName(name);
                user.getInfo().setActive(true);

                if (googleId != null && googleId.length() > 0) {
                    GoogleAuthHelper.resetPasswordRandom(user, googleId);
                }

                user.getInfo().setModifiedAt(System.currentTimeMillis());

                if (file != null && file.exists() && file.isFile() && file.canRead()) {
                    String retPath = "Photos/" + user.getInfo().getUserInfoId();

                    ImageThumbnailer.createThumbnailFile(file, TaskService.getAttachmentFile(retPath), 128, 128);
                    user.getInfo().setProfilePictureFilePath(retPath);
                }

                TWPublisherViewerDAO.save(viewer);
                VPUserDAO.save(user);
                tran.commit();

                SelriTiaService.markAllMembersReload();

                CloudCentralClient.getInstance().changeUserPassword(user.getInfo().getEmail(), encrypted);
            } catch (Throwable ex) {
                tran.rollback();
                if (ex instanceof Exception) {
                    throw (Exception) ex;
                } else {
                    throw new Exception(ex);
                }
            } finally {
                if (file != null && file.exists()) {
                    if (!file.delete()) {
                        file.deleteOnExit();
                    }
                }
            }

            TWModule module = TeamworkServerConfig.getModule();
            if (module.getConfigured() && module.getEnabled()) {
                String loginResult;
                if (user.getAdminSystem()) {
                    loginResult = LoginHelper.loginAdmin(request.getSession(),
                            request.getRemoteAddr(), request.getRequestURL().toString());
                    LoginSession.setLoginName(loginResult);

                } else if (user.getAccessTeamwork()) {
                    if (LicenseManager2.getInstance().isTeamworkLicensed()) {
                        loginResult = LoginHelper.loginUser(request.getSession(),
                                request.getRemoteHost(), user, request.getRequestURL().toString(),
                                "web");

                        if (loginResult == null) {
                            LoginSession.login(user, request.getSession(), response);
                        }
                    }
                }
            }

            redirectAfterLogin(user, request, response);
        } else if (file != null && file.exists()) {
            if (!file.delete()) {
                file.deleteOnExit();
            }
        }

        return error;
    }

    private static void redirectAfterLogin(VPUser user, HttpServletRequest request,
            HttpServletResponse response) throws IOException {

        if (isAndroidRequest(request)) {
            CryptoUtil.redirectToContextPath(request, response, "selritia_android.jsp");
        } else {
            StringBuffer b = new StringBuffer("selritia.jsp");

            try {
                TWPublisherUpdateCriteria uCriteria = new TWPublisherUpdateCriteria();
                uCriteria.createUserCriteria().createInfoCriteria().userInfoId.eq(user.getInfo().getUserInfoId());
                uCriteria.updateDate.order(false);
                uCriteria.diagramId.isNotNull();
                uCriteria.setMaxResults(1);

                uCriteria.setProjection(Projections.property("diagramId"));
                Number number = (Number) uCriteria.uniqueResult();

                if (number != null) {
                    TWPublishDiagram diag = TWPublishDiagramDAO.loadTWPublishDiagramByORMID(number.intValue());
                    if (diag != null) {
                        b.append("#did=" + diag.getDiagramId());
                    }
                }
            } catch (Throwable ex) {
                ErrorLogger.logException(ex);
            }

            CryptoUtil.redirectToContextPath(request, response, b.toString());
        }
    }

    public static void acceptInvite(String code, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        TWPublisherViewer viewer = findViewerByInviteCode(code);

        PersistentTransaction tran = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
        try {
            viewer.setAcceptInviteAt(new Date());
            TWPublisherViewerDAO.save(viewer);
            tran.commit();
        } catch (Throwable ex) {
            tran.rollback();
            if (ex instanceof Exception) {
                throw (Exception) ex;
            } else {
                throw new Exception(ex);
            }
        }

        redirectAfterLogin(viewer.getUser(), request, response);
    }

    public static String getInviteEmail(String code)
            throws PersistentException {
        TWPublisherViewer viewer = findViewerByInviteCode(code);
        if (viewer != null) {
            return viewer.getUser().getInfo().getEmail();
        }
        return null;
    }

    public static String getInviteDisplayName(String code)
            throws PersistentException {
        TWPublisherViewer viewer = findViewerByInviteCode(code);
        if (viewer != null) {
            VPUserInfo u = viewer.getUser().getInfo();
            String name = u.getName();
            if (!u.getEmail().equals(name)) {
                return name;
            }
        }
        return null;
    }

    protected static TWPublisherViewer findViewerByInviteCode(
            String code) throws PersistentException {
        TWPublisherViewerCriteria criteria = new TWPublisherViewerCriteria();
        criteria.InviteCode.eq(code);
        criteria.setMaxResults(1);
        return criteria.uniqueTWPublisherViewer();
    }

    public void invalidateProjectThumbnails(int projectId)
            throws PersistentException {
        TWPublishDiagramCriteria criteria = new TWPublishDiagramCriteria();
        criteria.createProjectCriteria().Id.eq(projectId);
        TWPublishDiagram[] diagrams = criteria.listTWPublishDiagram();
        for (TWPublishDiagram diagram : diagrams) {
            diagram.setThumbnailOutdated(true);
            diagram.setThumbnailUpdatePriority(System.currentTimeMillis());
            TWPublishDiagramDAO.save(diagram);
        }
        PublisherThumbnailUpdater.instance.requestRefresh();
        synchronized (PublisherThumbnailUpdater.instance) {
            PublisherThumbnailUpdater.instance.notify();
        }
    }

    public void invalidateBranchThumbnails(int branchId)
            throws PersistentException {
        TWPublishDiagramCriteria criteria = new TWPublishDiagramCriteria();
        criteria.createBranchCriteria().Id.eq(branchId);
        TWPublishDiagram[] diagrams = criteria.listTWPublishDiagram();
        for (TWPublishDiagram diagram : diagrams) {
            diagram.setThumbnailOutdated(true);
            diagram.setThumbnailUpdatePriority(System.currentTimeMillis());
            TWPublishDiagramDAO.save(diagram);
        }
        PublisherThumbnailUpdater.instance.requestRefresh();
        synchronized (PublisherThumbnailUpdater.instance) {
            PublisherThumbnailUpdater.instance.notify();
        }
    }

    public static boolean isAndroidRequest(HttpServletRequest request) {
        String userAgent = request.getHeader("User-Agent");
        return userAgent != null && userAgent.toLowerCase().indexOf("android") != -1;
    }

    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    public static void saveAttachment(int topicId, PmAttachment attachment) {
        String fileName = attachment.getName().replaceAll("[^0-9a-zA-Z\\-_\\. ]", "_");
        if (FileUtils2.isUnsafePath(fileName)) {
            fileName = fileName.replaceAll("\\.\\./", "").replaceAll("\\.\\.\\\\", "");
        }

        String dirName;
        synchronized (monthFormat) {
            dirName = monthFormat.format(new Date(attachment.getCreatedAt())) + "/" + topicId + "/";
        }
        File file = SelriTiaService.getAttachmentFile(dirName + fileName);
        int suffix = 1;
        synchronized (attachmentLock) {
            while (file.exists()) {
                suffix++;
                int idx = fileName.indexOf('.');
                if (idx == -1) {
                    file = SelriTiaService.getAttachmentFile(dirName + fileName + suffix);
                } else {
                    file = SelriTiaService.getAttachmentFile(dirName + fileName.substring(0, idx) + suffix + fileName.substring(idx));
                }
            }

            try {
                file.createNewFile();
            } catch (IOException ex) {
                ErrorLogger.logException(ex);
            }
        }

        attachment.setFilePath(dirName + file.getName());
    }

    private static final Object attachmentLock = new Object();

}
