/*
 * Holds delayed notification timers for each recipient. scheduleNotify queues a NotifyTask on the
 * SelriTia refresh executor and records its future under the recipient's user info id, along with
 * its callback if one is given. cancelForUser cancels a user's pending timers and calls each
 * registered callback with false. removeDone, run by CleanupTask after a notify task, drops
 * futures that are done or cancelled. The methods that change the maps are synchronized on the
 * single shared instance, so the two maps change together.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.VPUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.gcm.GcmSender;
import app.org.HtmlEscaper;
import app.org.ThreadLocalMap;
import app.cyvivel.UpdateLists;
import v.AppLog.ErrorLogger;

/**
 * Publish scheduler.
 */
public class PublishScheduler {
    
    private static PublishScheduler instance = null;
    /**
     * Futures for each recipient user info id. An entry is removed when its list empties or when
     * the user's tasks are cancelled.
     */
    private Map<Integer, List<ScheduledFuture<?>>> userTasks =
            new ThreadLocalMap<Integer, List<ScheduledFuture<?>>>();
    /**
     * Only futures scheduled with a callback appear here, so cancelForUser notifies exactly those
     * callbacks.
     */
    private Map<ScheduledFuture<?>, NotifyCallback> taskNotifiers =
            new HashMap<ScheduledFuture<?>, NotifyCallback>();
    
    private PublishScheduler() {
    }
    
    /**
     * Created lazily on the first call; synchronized so that concurrent first calls still share
     * one instance.
     */
    public static synchronized PublishScheduler getInstance() {
        if (instance == null) {
            instance = new PublishScheduler();
        }
        return instance;
    }
    
    public synchronized void cancelForUser(int userInfoId) {
        List<ScheduledFuture<?>> list = userTasks.get(userInfoId);
        if (list != null) {
            for (ScheduledFuture<?> sf : list) {
                // Passing false lets a task that is already running finish instead of interrupting
                // it.
                sf.cancel(false);
                NotifyCallback notifier = taskNotifiers.remove(sf);
                if (notifier != null) {
                    notifier.onReadChanged(userInfoId, false);
                }
            }
            // Removes the cancelled tasks from the executor's queue instead of leaving them there
            // until their delay runs out.
            SelriTiaRefreshController.getInstance().getExecutor().purge();
            userTasks.remove(userInfoId);
        }
    }
    
    /**
     * Queues with no share options, no viewer flag and no callback, so nothing is added to
     * taskNotifiers.
     */
    public void queueNotify(String baseUrl, TWPublisherUpdate update) {
        scheduleNotify(baseUrl, update, null, false, null);
    }
    
    /**
     * Schedule the notify to the recipient after 3 minutes
     * (30 seconds in debug mode).
     */
    public synchronized void scheduleNotify(String baseUrl,
            TWPublisherUpdate update, UpdateLists shareOptions,
            boolean fromViewer, NotifyCallback callback) {
        VPUser to = update.getUser();
        // Updates without a recipient are dropped before anything is scheduled.
        if (to == null) {
            return;
        }
        int delay = 3;
        TimeUnit unit = TimeUnit.MINUTES;
        if (ErrorLogger.isDebug()) {
            delay = 30;
            unit = TimeUnit.SECONDS;
        }
        ScheduledFuture<?> timer = SelriTiaRefreshController.getInstance()
                .getExecutor().schedule(
                        new NotifyTask(this, update, baseUrl, shareOptions,
                                fromViewer, callback), delay, unit);
        if (callback != null) {
            taskNotifiers.put(timer, callback);
        }
        // Keyed by the recipient's user info id, the same id that NotifyTask passes to CleanupTask
        // and to the callback.
        int userInfoId = to.getInfo().getUserInfoId();
        List<ScheduledFuture<?>> list = userTasks.get(userInfoId);
        if (list == null) {
            list = new ArrayList<ScheduledFuture<?>>();
            userTasks.put(userInfoId, list);
        }
        list.add(timer);
    }

    /**
     * Sends a post or reply push carrying the sender name, the HTML-escaped topic title and
     * content (null content stays null), and the topic, model and composite ids. It does nothing
     * when the sender or recipient is missing.
     */
    final void pushNotify(TWPublisherUpdate update, String action,
            TWPublishDiagram diag, String twProjId) {
        VPUser by = update.getUpdateBy();
        VPUser to = update.getUser();
        if (by == null || to == null) {
            return;
        }
        GcmSender.sendNotification(to.getAndroidDeviceToken(), action,
                update.getActionType(), update.getId(),
                by.getInfo().getName(),
                HtmlEscaper.escape(update.getTopicContent()
                        .getReplyToTopic().getTitle()),
                update.getTopicContent().getContent() == null
                ? null
                : HtmlEscaper.escape(update.getTopicContent().getContent()),
                diag.getDiagramId(),
                twProjId,
                update.getTopicContent().getReplyToTopic().getTopicId(),
                update.getTopicContent().getReplyToTopic().getModelId(),
                update.getTopicContent().getReplyToTopic().getCompositeId());
    }

    final synchronized void removeDone(int userInfoId) {
        List<ScheduledFuture<?>> list = userTasks.get(userInfoId);
        if (list != null) {
            for (ScheduledFuture<?> sf : list
                    .toArray(new ScheduledFuture<?>[list.size()])) {
                if (sf.isCancelled() || sf.isDone()) {
                    taskNotifiers.remove(sf);
                    list.remove(sf);
                }
            }
            // Empty lists are removed, so users with no remaining timers leave no entry behind.
            if (list.isEmpty()) {
                userTasks.remove(userInfoId);
            }
        }
    }
    
}
