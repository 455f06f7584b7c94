/*
 * Delivers one publisher update to its recipient after the scheduler's delay. It re-reads the
 * update inside an ORM session and, only if the update is still unread, sends the mail (and
 * usually a push) chosen by the update's type. PublishScheduler creates and queues this task, and
 * its pushNotify helper sends the post and reply pushes. After the update is handled, the callback
 * hears whether it was unread, and a CleanupTask is queued on the same executor to prune finished
 * timers. Failures are logged and, once the recipient is known, reported to the callback.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.TWPublisherViewer;
import com.vp.vpserver.server.model.TWPublisherViewerCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.concurrent.TimeUnit;

import org.orm.PersistentSession;

import app.gcm.GcmSender;
import app.org.InstanceConfig;
import app.org.MailSender;
import app.org.MailService;
import app.cyvivel.UpdateLists;
import v.AppLog.ErrorLogger;

class NotifyTask implements Runnable {
    /**
     * Snapshot passed in at scheduling time. Only its id, organisation, sender and recipient are
     * used; the read state and content come from the copy reloaded at run time.
     */
    final TWPublisherUpdate update;
    final String baseUrl;
    final UpdateLists shareOptions;
    /**
     * True when the share came from the viewer side. For type 6 updates it selects the invite-code
     * mail sent through MailService instead of the mail-plus-push path.
     */
    final boolean viewerMode;
    final NotifyCallback callback;
    /**
     * Scheduler that queued this task, used for pushNotify and, through CleanupTask, for
     * removeDone.
     */
    final PublishScheduler owner;
    
    NotifyTask(PublishScheduler owner, TWPublisherUpdate update,
            String baseUrl, UpdateLists shareOptions, boolean viewerMode,
            NotifyCallback callback) {
        this.owner = owner;
        this.update = update;
        this.baseUrl = baseUrl;
        this.shareOptions = shareOptions;
        this.viewerMode = viewerMode;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Stays -1 until the recipient is resolved; the catch block uses it to decide whether
        // onError has a user to report.
        int userInfoId = -1;
        try {
            // Set from the update before the session is opened, so the work below runs with the
            // update's organisation as the default.
            InstanceConfig.setDefaultOrganizationId(update.getOrgId());
            PersistentSession sess
                    = VPServerDesignPersistentManager.instance().getSession();
            try {
                // Reloaded because minutes may pass between scheduling and running. If the user
                // read the update in the meantime, wasUnread is false and no mail goes out.
                TWPublisherUpdate refreshUpdate =
                        TWPublisherUpdateDAO.loadTWPublisherUpdateByORMID(
                                update.getId());
                VPUser by = update.getUpdateBy();
                VPUser to = update.getUser();
                // Returning here still closes the session through finally, but skips both the
                // callback and the cleanup task.
                if (by == null || to == null) {
                    return;
                }
                VPUserInfo toInfo = to.getInfo();
                userInfoId = toInfo.getUserInfoId();
                // Only unread updates lead to mail; updates that are already read fall straight
                // through to the callback and cleanup.
                boolean wasUnread = !refreshUpdate.getIsRead();
                if (wasUnread) {
                    TWPublishDiagramCriteria crit
                            = new TWPublishDiagramCriteria();
                    crit.Id.eq(refreshUpdate.getDiagramId());
                    TWPublishDiagram diag = crit.uniqueTWPublishDiagram();
                    // If the diagram no longer exists, nothing is sent, but the callback still
                    // reports the unread state.
                    if (diag != null) {
                        TWProject proj =
                                TWProjectDAO.loadTWProjectByORMID(
                                        refreshUpdate.getProjectId());
                        // The stored project id is tried as a project first and, if that fails, as
                        // a branch id, so at most one of proj and branch is non-null.
                        TWBranch branch = null;
                        if (proj == null) {
                            branch = TWBranchDAO.loadTWBranchByORMID(
                                    refreshUpdate.getProjectId());
                        }
                        ErrorLogger.log("schedule notify by email: project = " + (proj != null) +
                                ", branch = " + (branch != null) + ", type =" + refreshUpdate.getType());
                        // Taken from whichever of the two was found, for use in the push payloads;
                        // it is null when neither was found.
                        String twProjId =
                                proj != null ? proj.getTwId()
                                : branch != null ? branch.getTwId() : null;
                        // When neither a project nor a branch is found, no mail or push is sent
                        // for any type.
                        if (proj != null || branch != null) {
                            // For type 5, the mail depends on whether the topic content is a
                            // reply: a first post gets the new-post mail and the "new_post" push,
                            // and a reply gets the reply mail and the "new_reply" push.
                            if (refreshUpdate.getType() == 5) {
                                if (!refreshUpdate.getTopicContent()
                                        .getIsReply()) {
                                    MailSender.send(
                                        SelriTiaMailer.buildNewPostMail(baseUrl, by, to, proj, branch, diag,
                                                refreshUpdate));
                                    owner.pushNotify(refreshUpdate,
                                            "new_post", diag, twProjId);
                                } else {
                                    MailSender.send(
                                        SelriTiaMailer.buildReplyNotifyMail(baseUrl, by, to, proj, branch, diag,
                                                refreshUpdate));
                                    owner.pushNotify(refreshUpdate,
                                            "new_reply", diag, twProjId);
                                }
                            } else if (refreshUpdate.getType() == 1) {
                                // For type 1, repliedToMe becomes true only when the recipient
                                // authored the topic and the reply just before this one in the
                                // topic's replies is also theirs.
                                boolean repliedToMe = false;
                                if (refreshUpdate.getTopicContent()
                                        .getReplyToTopic().getAuthor() != null
                                        && refreshUpdate.getTopicContent()
                                        .getReplyToTopic().getAuthor().getId()
                                                == to.getId()) {
                                    TWPublisherTopicContent content
                                            = null;
                                    // Walks the replies in order and remembers the last one seen
                                    // until this update's own reply is reached. For example, with
                                    // replies [A, B, C] and this update being C, content ends as
                                    // B. If this reply comes first, content stays null; if it is
                                    // absent, content ends as the last reply.
                                    for (TWPublisherTopicContent c
                                        : refreshUpdate.getTopicContent()
                                            .getReplyToTopic().replies
                                            .toArray()) {
                                        if (c.getId() != refreshUpdate
                                            .getTopicContent().getId()) {
                                            content = c;
                                        } else {
                                            break;
                                        }
                                    }
                                    if (content != null) {
                                        repliedToMe = content.getAuthor().getId()
                                            == to.getId();
                                    }
                                }
                                // Both branches send the "new_reply" push; only the mail template
                                // differs.
                                if (repliedToMe) {
                                    MailSender.send(SelriTiaMailer.buildPostRepliedMail(
                                            baseUrl, by, to, proj, branch, diag,
                                            refreshUpdate, shareOptions));
                                    owner.pushNotify(refreshUpdate,
                                            "new_reply", diag, twProjId);
                                } else {
                                    MailSender.send(SelriTiaMailer.buildReplyRepliedMail(
                                            baseUrl, by, to, proj, branch, diag,
                                            refreshUpdate, shareOptions));
                                    owner.pushNotify(refreshUpdate,
                                            "new_reply", diag, twProjId);
                                }
                            } else if (refreshUpdate.getType() == 2) {
                                MailSender.send(SelriTiaMailer.buildNewPostMail(baseUrl, by, to,
                                        proj, branch, diag, refreshUpdate));
                                owner.pushNotify(refreshUpdate,
                                    "new_post", diag, twProjId);
                            } else if (refreshUpdate.getType() == 3) {
                                MailSender.send(SelriTiaMailer.buildDiagramCommittedMail(
                                    baseUrl, by, to, proj, branch, diag));
                            } else if (refreshUpdate.getType() == 6) {
                                if (viewerMode) {
                                    // Looks up the recipient's viewer record that has neither a
                                    // branch nor a project set; its invite code goes into the
                                    // share mail.
                                    TWPublisherViewerCriteria critVwer
                                        = new TWPublisherViewerCriteria();
                                    critVwer.userId.eq(to.getId());
                                    critVwer.branchId.isNull();
                                    critVwer.projectId.isNull();
                                    TWPublisherViewer viewer =
                                            critVwer.uniqueTWPublisherViewer();
                                    MailService.sendMessage(SelriTiaMailer.buildShareDiagramMail(
                                        baseUrl, by, to, proj, branch, diag,
                                        refreshUpdate.getRevision(),
                                        refreshUpdate.getSummary(),
                                        viewer.getInviteCode(),
                                        shareOptions.sendAll.booleanValue()));
                                } else {
                                    MailSender.send(SelriTiaMailer.buildShareDiagramMail(baseUrl, by, to, proj, branch,
                                        diag, refreshUpdate.getRevision(),
                                        shareOptions.sendAll.booleanValue()));
                                    // For a sender named N, the push text reads "N has shared a
                                    // diagram with you", or "some diagrams" when sendAll is true.
                                    GcmSender.sendNotification(to.getAndroidDeviceToken(),
                                        "new_share", refreshUpdate.getActionType(),
                                        refreshUpdate.getId(), null,
                                        by.getInfo().getName() +
                                        " has shared " +
                                        (shareOptions.sendAll.booleanValue()
                                            ? "some diagrams" : "a diagram") +
                                        " with you",
                                        refreshUpdate.getSummary(),
                                        diag.getDiagramId(),
                                        twProjId,
                                        null, null, null);
                                }
                            }
                        }
                    }
                }
                // Reached whether or not any mail was sent, so the callback gets the read state
                // found at run time.
                if (callback != null) {
                    callback.onReadChanged(toInfo.getUserInfoId(), wasUnread);
                }
                final int user_info_id = toInfo.getUserInfoId();
                // Cleanup is delayed by 3 seconds because this task's own future is not yet done
                // while run() is executing. By the time cleanup runs, removeDone can see the
                // future as done and prune it.
                SelriTiaRefreshController.getInstance().getExecutor()
                        .schedule(new CleanupTask(this, user_info_id),
                                3, TimeUnit.SECONDS);
            } finally {
                // Closed on every exit from the inner block, including the early return and any
                // exception.
                sess.close();
            }
        } catch (Exception e) {
            // Errors raised before the recipient is known are only logged.
            if (callback != null && userInfoId != -1) {
                callback.onError(userInfoId, e.getMessage());
            }
            ErrorLogger.log(e);
        }
    }
}
