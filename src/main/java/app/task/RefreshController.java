/*
 * Keeps a process-wide registry of per-client ServerRefreshHash records, keyed by client id, and
 * one single-thread scheduler shared by a set of refresh helpers and two daily jobs. A client gets
 * a record from createHash, and each findHash call stamps that record's last-access time. The
 * notify methods pass work to the helpers. The update and mark methods raise hash values or set
 * reload flags directly on matching active records. Every map read first merges records loaded
 * from a file cache, and refreshCache writes recent records back. Records idle for over five
 * minutes are removed, with a story recorded, whenever the active records are listed.
 */
package app.task;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingMemberTasks;
import com.vp.vpserver.server.tasks.model.ShowingMilestone;
import com.vp.vpserver.server.tasks.model.ShowingTag;
import com.vp.vpserver.server.tasks.model.ShowingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.org.NamedThreadFactory;
import app.refresh.AttachmentReloadUpdater;
import app.refresh.Callback;
import app.refresh.ClientRefreshCache;
import app.refresh.FavoritesRefreshGroup;
import app.refresh.InboxRefreshGroup;
import app.refresh.LogHashUpdater;
import app.refresh.MemberTasksUpdater;
import app.refresh.MilestoneRefreshGroup;
import app.refresh.MilestoneReloadCache;
import app.refresh.ProfileChangeCache;
import app.refresh.ProjectRefreshGroup;
import app.refresh.StageHashUpdater;
import app.refresh.StagesHashUpdater;
import app.refresh.StatusChangeCache;
import app.refresh.TagCountUpdater;
import app.refresh.TagFilterUpdater;
import app.refresh.TagHashUpdater;
import app.refresh.TagReloadUpdater;
import app.refresh.TaskHashCache;
import app.refresh.TaskRefreshGroup;
import app.refresh.TaskResetCache;
import app.teamwork.FileCache;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

/**
 * Singleton: the only instance is built by initialize(), and every other entry point goes through
 * getInstance().
 */
public class RefreshController {
    /**
     * Stays null until initialize() runs, so getInstance() and shutdown() must tolerate null
     * before then.
     */
    private static RefreshController instance;
    /**
     * Every read or write of this map synchronizes on the map itself, and the cache merge in
     * loadHashesFromCache runs under the same lock.
     */
    private HashMap<String, ServerRefreshHash> hashesByClient;
    /**
     * Only the first call builds the instance, and its constructor starts the daily jobs. Later
     * calls do nothing.
     */
    public static void initialize() {
        if (instance == null) {
            ErrorLogger.info("initialize RefreshController....");
            instance = new RefreshController();
        }
    }

    /**
     * Returns null if initialize() has not run yet.
     */
    public static RefreshController getInstance() {
        return instance;
    }

    /**
     * shutdownNow interrupts the running task and drops all queued work, including helper tasks
     * and both daily jobs. The instance is kept, so a later initialize() will not create a fresh
     * one. It does nothing if initialize() never ran.
     */
    public static void shutdown() {
        if (getInstance() != null) {
            getInstance().scheduler.shutdownNow();
        }
    }

    /**
     * Each helper below is built in the constructor with the same scheduler, and the notify
     * methods further down only pass their arguments to one of them.
     */
    private MilestoneReloadCache tagNotifier;
    private TaskResetCache milestoneNotifier;
    private StatusChangeCache stagesNotifier;
    private ProjectRefreshGroup taskNotifier;
    private MilestoneRefreshGroup memberTaskNotifier;
    private TaskHashCache dependencyNotifier;
    private MemberTasksUpdater memberTasksUpdater;
    private LogHashUpdater logHashUpdater;
    private ClientRefreshCache clientRefreshCache;
    private AttachmentReloadUpdater attachmentReloadUpdater;
    private StageHashUpdater stageHashUpdater;
    private InboxRefreshGroup inboxRefreshGroup;
    private TagCountUpdater tagCountUpdater;
    private TagReloadUpdater tagReloadUpdater;
    private TagHashUpdater tagHashUpdater;
    private FavoritesRefreshGroup favoritesRefreshGroup;
    private ProfileChangeCache profileChangeCache;
    /**
     * A field initializer runs before the constructor body, so this is non-null when the helpers
     * receive it. The pool has one core thread, so all scheduled work runs one task at a time, and
     * a slow task delays the rest.
     */
    private ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor)
            Executors.newScheduledThreadPool(1, new NamedThreadFactory());
    private TaskRefreshGroup taskRefreshGroup;
    private TagFilterUpdater tagFilterUpdater;
    private StagesHashUpdater stagesHashUpdater;

    /**
     * Builds the helpers and the map first, then the daily jobs, and opens the file cache last.
     */
    private RefreshController() {
        tagNotifier = new MilestoneReloadCache(scheduler);
        milestoneNotifier = new TaskResetCache(scheduler);
        stagesNotifier = new StatusChangeCache(scheduler);
        taskNotifier = new ProjectRefreshGroup(scheduler);
        memberTaskNotifier = new MilestoneRefreshGroup(scheduler);
        dependencyNotifier = new TaskHashCache(scheduler);
        memberTasksUpdater = new MemberTasksUpdater(scheduler);
        logHashUpdater = new LogHashUpdater(scheduler);
        clientRefreshCache = new ClientRefreshCache(scheduler);
        attachmentReloadUpdater = new AttachmentReloadUpdater(scheduler);
        stageHashUpdater = new StageHashUpdater(scheduler);
        inboxRefreshGroup = new InboxRefreshGroup(scheduler);
        tagCountUpdater = new TagCountUpdater(scheduler);
        tagReloadUpdater = new TagReloadUpdater(scheduler);
        tagHashUpdater = new TagHashUpdater(scheduler);
        favoritesRefreshGroup = new FavoritesRefreshGroup(scheduler);
        profileChangeCache = new ProfileChangeCache(scheduler);
        taskRefreshGroup = new TaskRefreshGroup(scheduler);
        tagFilterUpdater = new TagFilterUpdater(scheduler);
        stagesHashUpdater = new StagesHashUpdater(scheduler);
        // Created before any public method can run, because those methods lock on this object.
        hashesByClient = new HashMap<String, ServerRefreshHash>();

        RepeatTaskJob repeatTaskJob = new RepeatTaskJob();
        // Hour 0, minute 0 and no weekday means the next local midnight, repeated every 24 hours.
        // The returned delay is how long until that first run.
        long millis = scheduleDaily(repeatTaskJob, 0, 0, null);
        // In debug mode the extra run comes after 10 seconds whatever the delay. Otherwise it
        // comes after 10 minutes, and only if midnight is more than an hour away. Started at
        // 15:00, midnight is 9 h off, so there is an extra run at 15:10. Started at 23:30, there
        // is none.
        if (ErrorLogger.isDebugEnabled() || millis > 1L * 60 * 60 * 1000) {  // first daily run is over an hour away: also run once soon
            scheduler.schedule(repeatTaskJob, 10, ErrorLogger.isDebugEnabled() ? TimeUnit.SECONDS : TimeUnit.MINUTES);
        }
        TaskReminderJob taskReminderJob = new TaskReminderJob();
        // Same scheme as the repeat job: daily at midnight, plus one early run under the same
        // condition.
        millis = scheduleDaily(taskReminderJob, 0, 0, null);
        if (ErrorLogger.isDebugEnabled() || millis > 1L * 60 * 60 * 1000) {
            scheduler.schedule(taskReminderJob, 10, ErrorLogger.isDebugEnabled() ? TimeUnit.SECONDS : TimeUnit.MINUTES);
        }

        // Assigned last. Until this point hashCache is null, so loadHashesFromCache and
        // refreshCache do nothing. The accessor files each record under its org id and client id.
        hashCache = FileCache.create(ServerRefreshHash.class, "ixrevan", new RefreshHashAccessor(this));
    }

    /**
     * Sets today's date to hour:minute:00.000. If that time has passed, it moves to the next day,
     * or with dayOfWeek (Calendar.DAY_OF_WEEK values) to that weekday, pushed a week ahead if
     * already past. It then schedules at a fixed rate of 1 or 7 days. Example: on a Wednesday (4)
     * with dayOfWeek 2, it adds -2 days to reach this Monday, which has passed, so it adds 7 more.
     * The period is a fixed number of milliseconds, so later runs are not realigned to the wall
     * clock.
     */
    private long scheduleDaily(Runnable runnable, int hour, int minute, Integer dayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 1000 × 60 × 60 × 24 = 86,400,000 ms, one day. It is multiplied by 7 for weekly runs.
        long milliseconds = 1000 * 60 * 60 * 24;
        if (dayOfWeek == null) {
            // With hour 0 this is true at any moment after midnight, so the first run is normally
            // tomorrow's midnight.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DATE, 1);
            }
        } else {
            calendar.add(Calendar.DATE, dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK));
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DATE, 7);
            }
            milliseconds *= 7L;
        }
        long delay = calendar.getTimeInMillis() - System.currentTimeMillis();
        scheduler.scheduleAtFixedRate(runnable, delay, milliseconds, TimeUnit.MILLISECONDS);
        return delay;
    }

    public ScheduledThreadPoolExecutor getScheduler() {
        return scheduler;
    }

    /**
     * Cached records are merged before the new record is put, so the new record replaces any
     * loaded record that has the same id. The access stamp set here keeps it active for five
     * minutes even without a findHash call.
     */
    public ServerRefreshHash createHash(int userInfoId, TimeZone timeZone) {
        ServerRefreshHash serverRefreshHash = new ServerRefreshHash();
        serverRefreshHash.setClientId(IdGenerator.nextId(), userInfoId, timeZone);
        serverRefreshHash.setOrgId(InstanceConfig.getDefaultOrganizationId());
        serverRefreshHash.setLastAccessAt(System.currentTimeMillis());
        synchronized (hashesByClient) {
            loadHashesFromCache();
            hashesByClient.put(serverRefreshHash.getClientId(), serverRefreshHash);
        }
        return serverRefreshHash;
    }

    /**
     * The lookup holds the lock, but the access stamp is set after the lock is released. Each
     * successful call keeps the record out of the five-minute expiry in getActiveHashes. An
     * unknown id logs a warning and returns null.
     */
    public ServerRefreshHash findHash(String clientId) {
        ServerRefreshHash serverRefreshHash;
        synchronized (hashesByClient) {
            loadHashesFromCache();
            serverRefreshHash = hashesByClient.get(clientId);
        }
        if (serverRefreshHash != null) {
            serverRefreshHash.setLastAccessAt(System.currentTimeMillis());
        } else {
            ErrorLogger.warn("Cannot find server hash from client #" + clientId);
        }
        return serverRefreshHash;
    }

    /**
     * The map entry is removed under the lock. The database work runs afterward, without the lock,
     * so other threads are not blocked on persistence.
     */
    public void removeHash(String clientId) {
        List<ServerRefreshHash> oldRefreshHashes = new ArrayList<ServerRefreshHash>();
        synchronized (hashesByClient) {
            loadHashesFromCache();
            ServerRefreshHash oldRefreshHash = hashesByClient.remove(clientId);
            if (oldRefreshHash != null) oldRefreshHashes.add(oldRefreshHash);
        }
        if (!oldRefreshHashes.isEmpty()) {
            // Reuses a transaction that is already open on the session. It only commits or rolls
            // back one it began itself, leaving an outer transaction to its owner.
            PersistentTransaction t = null;
            try {
                PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
                if (session.getTransaction() == null) {
                    t = session.beginTransaction();
                }
                for (ServerRefreshHash oldRefreshHash : oldRefreshHashes) {
                    // Records a story for the removed client under the record's own user id.
                    TaskService.addStory(oldRefreshHash, (short) 1002, oldRefreshHash.getUserInfoId(), null);
                }
                if (t != null) {
                    t.commit();
                }
            } catch (PersistentException e) {
                if (t != null) {
                    try {
                        t.rollback();
                    } catch (PersistentException e2) {
                        ErrorLogger.error(e2);
                    }
                }
                ErrorLogger.error(e);
            }
        }
    }

    /**
     * Takes a snapshot under the lock, then works on it without the lock, because removeHash locks
     * again and writes to the database. A record last accessed more than 300 s ago is removed,
     * whatever its org. Example: last access at 10:00:00 and a call at 10:05:01 gives a cutoff of
     * 10:00:01, so it is removed. Among the rest, only records of the default organization are
     * returned.
     */
    public ServerRefreshHash[] getActiveHashes() {
        int orgId = InstanceConfig.getDefaultOrganizationId();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, -5 * 60);
        long mills = calendar.getTimeInMillis();
        ServerRefreshHash[] hashes;
        synchronized (hashesByClient) {
            loadHashesFromCache();
            hashes = hashesByClient.values().toArray(new ServerRefreshHash[hashesByClient.size()]);
        }
        List<ServerRefreshHash> hashList = new ArrayList<ServerRefreshHash>();
        for (ServerRefreshHash hash : hashes) {
            if (hash.getLastAccessAt() < mills) {
                removeHash(hash.getClientId());
            } else {
                if (orgId != hash.getOrgId())
                    continue;
                hashList.add(hash);
            }
        }
        return hashList.toArray(new ServerRefreshHash[hashList.size()]);
    }

    /**
     * Like every getHashesBy method here, this starts from getActiveHashes, so each call also
     * expires stale records.
     */
    public ServerRefreshHash[] getHashesByMilestone(int milestoneId) {
        ServerRefreshHash[] hashes = getActiveHashes();
        List<ServerRefreshHash> hashList = new ArrayList<ServerRefreshHash>();
        for (ServerRefreshHash hash : hashes) {
            ShowingMilestone showingMilestone = hash.getShowingMilestone();
            if (showingMilestone != null
                    && showingMilestone.getMilestoneId() == milestoneId) {
                hashList.add(hash);
            }
        }
        return hashList.toArray(new ServerRefreshHash[hashList.size()]);
    }

    public ServerRefreshHash[] getHashesByTaskMilestone(int milestoneId) {
        ServerRefreshHash[] hashes = getActiveHashes();
        List<ServerRefreshHash> hashList = new ArrayList<ServerRefreshHash>();
        for (ServerRefreshHash hash : hashes) {
            ShowingTask showingTask = hash.getShowingTask();
            if (showingTask != null
                    && showingTask.getMilestoneId() == milestoneId) {
                hashList.add(hash);
            }
        }
        return hashList.toArray(new ServerRefreshHash[hashList.size()]);
    }

    /**
     * The parameter named taskId is compared against the shown tag's id.
     */
    public ServerRefreshHash[] getHashesByTag(int taskId) {
        ServerRefreshHash[] hashes = getActiveHashes();
        List<ServerRefreshHash> hashList = new ArrayList<ServerRefreshHash>();
        for (ServerRefreshHash hash : hashes) {
            ShowingTag showingTag = hash.getShowingTag();
            if (showingTag != null
                    && showingTag.getTagId() == taskId) {
                hashList.add(hash);
            }
        }
        return hashList.toArray(new ServerRefreshHash[hashList.size()]);
    }

    /**
     * Hands its arguments to the helper stored in tagNotifier and returns. The shown notify
     * methods never touch the record map directly.
     */
    public void notifyMilestoneChange(final int milestoneId, final String callerId,
                                      final int orgId) {
        tagNotifier.queueMilestone(milestoneId, callerId, orgId);
    }

    public void notifyCategoryChange(final int categoryId) {
        logHashUpdater.queueUpdate(categoryId);
    }

    public void notifyNameChange(final int userInfoId, final String callerId) {
        clientRefreshCache.queueClientRefresh(userInfoId, callerId, false);
    }

    /**
     * Differs from notifyNameChange only in passing true as the third argument.
     */
    public void notifyNameChangeForced(final int userInfoId, final String callerId) {
        clientRefreshCache.queueClientRefresh(userInfoId, callerId, true);
    }

    public ServerRefreshHash[] getHashesByProject(final int projectId) {
        return getHashesByProjectOrShared(projectId, false);
    }

    /**
     * With sharedRequired, records whose project id is -1 also match. Example: projectId 7 with
     * true returns records on project 7 or -1. With false, only project 7 matches.
     */
    public ServerRefreshHash[] getHashesByProjectOrShared(final int projectId, boolean sharedRequired) {
        ServerRefreshHash[] hashes = getActiveHashes();
        List<ServerRefreshHash> hashList = new ArrayList<ServerRefreshHash>();
        for (ServerRefreshHash hash : hashes) {
            if (hash.getProjectId() == projectId
                    || sharedRequired && hash.getProjectId() == -1) {
                hashList.add(hash);
            }
        }
        return hashList.toArray(new ServerRefreshHash[hashList.size()]);
    }

    public ServerRefreshHash[] getHashesByTask(final int taskId) {
        ServerRefreshHash[] hashes = getActiveHashes();
        List<ServerRefreshHash> hashList = new ArrayList<ServerRefreshHash>();
        for (ServerRefreshHash hash : hashes) {
            ShowingTask showingTask = hash.getShowingTask();
            // The null check before == means a record with no shown task is skipped and nothing is
            // unboxed from null.
            Integer showingTaskId = showingTask != null ? showingTask.getTaskId() : null;
            if (showingTaskId != null && showingTaskId == taskId) {
                hashList.add(hash);
            }
        }
        return hashList.toArray(new ServerRefreshHash[hashList.size()]);
    }

    public ServerRefreshHash[] getHashesWithShowingTask() {
        ServerRefreshHash[] hashes = getActiveHashes();
        List<ServerRefreshHash> hashList = new ArrayList<ServerRefreshHash>();
        for (ServerRefreshHash hash : hashes) {
            ShowingTask showingTask = hash.getShowingTask();
            if (showingTask != null) {
                hashList.add(hash);
            }
        }
        return hashList.toArray(new ServerRefreshHash[hashList.size()]);
    }

    public ServerRefreshHash[] getHashesByMemberTasks(final int memberId) {
        ServerRefreshHash[] hashes = getActiveHashes();
        List<ServerRefreshHash> hashList = new ArrayList<ServerRefreshHash>();
        for (ServerRefreshHash hash : hashes) {
            ShowingMemberTasks showingMemberTasks = hash.getShowingMemberTasks();
            // Same null guard as getHashesByTask, applied to the member shown in the member-tasks
            // view.
            Integer showingMemberId = showingMemberTasks != null ? showingMemberTasks.getMemberId() : null;
            if (showingMemberId != null && showingMemberId == memberId) {
                hashList.add(hash);
            }
        }
        return hashList.toArray(new ServerRefreshHash[hashList.size()]);
    }

    public ServerRefreshHash[] getHashesWithInbox(final int memberId) {
        ServerRefreshHash[] hashes = getActiveHashes();
        List<ServerRefreshHash> hashList = new ArrayList<ServerRefreshHash>();
        for (ServerRefreshHash hash : hashes) {
            // Needs both an inbox view and the record's own user to be memberId, not just any
            // viewer.
            if (hash.getShowingInbox() != null && hash.getUserInfoId() == memberId) {
                hashList.add(hash);
            }
        }
        return hashList.toArray(new ServerRefreshHash[hashList.size()]);
    }

    public ServerRefreshHash[] getHashesByUser(final int userInfoId) {
        ServerRefreshHash[] hashes = getActiveHashes();
        List<ServerRefreshHash> hashList = new ArrayList<ServerRefreshHash>();
        for (ServerRefreshHash hash : hashes) {
            if (hash.getUserInfoId() == userInfoId) {
                hashList.add(hash);
            }
        }
        return hashList.toArray(new ServerRefreshHash[hashList.size()]);
    }

    public void notifyShortAsync(final int categoryId, final Callback<Short> callback, boolean synchronize) {
        stagesNotifier.queueStatusChange(categoryId, callback, synchronize);
    }

    /**
     * Sets the flag on every active record that shows this milestone, including the caller's own.
     */
    public void markMilestoneUserStoriesReload(final int milestoneId) {
        ServerRefreshHash[] hashes = getHashesByMilestone(milestoneId);
        for (ServerRefreshHash hash : hashes) {
            hash.setMilestoneUserStoriesReload(true);
        }
    }

    public void notifyListChange(final int listId, final int[] taskIds, final String callerId, final boolean addOrMove) {
        dependencyNotifier.queueTaskHash(listId, taskIds, callerId, addOrMove);
    }

    public void notifyScheduleChange(final int memberId, final boolean owning, final Integer projectId,
                                     final Callback<Long> startTimeUpdater, final Callback<Long> endTimeUpdater,
                                     final String callerId, final boolean setOrClear, final Short setStatus) {
        memberTasksUpdater.setMemberTasks(memberId, owning, projectId, startTimeUpdater, endTimeUpdater, callerId, setOrClear, setStatus);
    }

    public void notifyShortChange(final int milestoneId, final int taskId, final short time, final String callerId) {
        milestoneNotifier.queueTaskReset(milestoneId, taskId, time, callerId);
    }

    public void notifyTaskChange(final int taskId, final String callerId) {
        attachmentReloadUpdater.queueReload(taskId, callerId);
    }

    public void notifyIntegerChange(final int milestoneId, final Integer stageId) {
        stageHashUpdater.setStageFilter(milestoneId, stageId);
    }

    public void notifyIdChange(final int milestoneId, final int milestoneType, final String callerId) {
        taskNotifier.markProject(milestoneId, milestoneType, callerId);
    }

    public void notifyStageChange(final int directSet) {
        memberTaskNotifier.markStageChanged(directSet);
    }

    public void notifyFlagChange(final int memberId, boolean read) {
        inboxRefreshGroup.markInboxReload(memberId, read);
    }

    public void notifyLongChange(final int userInfoId, final long tagHash) {
        tagHashUpdater.setTagHash(userInfoId, tagHash);
    }

    public void notifyCategoryTag(final int categoryId, final String callerId) {
        favoritesRefreshGroup.addClientId(categoryId, callerId);
    }

    /**
     * Math.max means hashes only grow. With an incoming 5 and a stored 8, the 8 stays, so a late
     * or out-of-order update cannot lower a value.
     */
    public void updateTagHash(final int tagId, final long tagHash, boolean updateTagsHash) {
        for (ServerRefreshHash hash : getHashesByTag(tagId)) {
            hash.setTagHash(Math.max(tagHash, hash.getTagHash()));
        }
        if (updateTagsHash) {
            for (ServerRefreshHash hash : getActiveHashes()) {
                hash.setTagsHash(Math.max(tagHash, hash.getTagsHash()));
            }
        }
    }

    /**
     * Clients viewing this tag lose the tag view and get a tag hash of 0. Every active client
     * except the caller is then told to reload tags. A null callerId excludes no one.
     */
    public void clearTagsOfMember(int tagInfoId, String callerId) {
        for (ServerRefreshHash hash : getHashesByTag(tagInfoId)) {
            hash.setShowingTag(null);
            hash.setTagHash(0);
        }
        for (ServerRefreshHash hash : getActiveHashes()) {
            if (!hash.getClientId().equals(callerId)) {
                hash.setTagsReload(true);
            }
        }
    }

    public void updateTagsHash(final long tagsHash) {
        for (ServerRefreshHash hash : getActiveHashes()) {
            hash.setTagsHash(Math.max(tagsHash, hash.getTagsHash()));
        }
    }

    public void notifyShortChangeWithOwner(final int milestoneId, final short doing, final String callerId) {
        tagCountUpdater.setTagCounts(milestoneId, doing, callerId);
    }

    public void updateMilestoneStatusesHash(final long milestoneStatusesHash) {
        for (ServerRefreshHash hash : getActiveHashes()) {
            hash.setMilestoneStatusesHash(Math.max(milestoneStatusesHash, hash.getMilestoneStatusesHash()));
        }
    }

    /**
     * Despite the name, this only raises the milestone statuses hash. The tags hash is left
     * unchanged.
     */
    public void updateTagsHashAll(final long tagsHash) {
        updateMilestoneStatusesHash(tagsHash);
    }

    /**
     * The caller's own record is skipped. With a null callerId, every active record is flagged.
     */
    public void markMilestoneStatusesReload(final String callerId) {
        for (ServerRefreshHash hash : getActiveHashes()) {
            if (!hash.getClientId().equals(callerId)) {
                hash.setMilestoneStatusesReload(true);
            }
        }
    }

    public void notifyShortObjChange(final int milestoneId, final Short value, final String callerId) {
        tagReloadUpdater.setTagReload(milestoneId, value, callerId);
    }

    public void notifyLongChangeWithOwner(final int organizationId, final long profileChangeHash, final String callerId) {
        profileChangeCache.queueProfileChange(organizationId, profileChangeHash, callerId);
    }

    /**
     * The members hash is raised for every viewer of the project, the caller included. The reload
     * flag is set for everyone else.
     */
    public void updateMembersHash(final int projectId, final long membersHash, final String callerId) {
        for (ServerRefreshHash hash : getHashesByProject(projectId)) {
            hash.setMembersHash(Math.max(membersHash, hash.getMembersHash()));
            if (!hash.getClientId().equals(callerId)) {
                hash.setMembersReload(true);
            }
        }
    }

    /**
     * Flags a reload only for views of this member's tasks that have no date range. The view's
     * project must be unset or among projectIds. The viewer must be the member, or share a project
     * with the member according to MemberTaskService.
     */
    public void markMyTasksReload(final int memberId, final Set<Integer> projectIds, final String callerId) {
        // Converted once, outside the loop, so MemberTaskService.containsUserId gets the same
        // array for each record.
        final Integer[] projectIdArray = projectIds.toArray(new Integer[projectIds.size()]);
        for (ServerRefreshHash hash : getHashesByMemberTasks(memberId)) {
            if (!hash.getClientId().equals(callerId)) {
                ShowingMemberTasks tasks = hash.getShowingMemberTasks();
                if (tasks != null && tasks.getMemberId() == memberId
                        && (tasks.getProjectId() == null || projectIds.contains(tasks.getProjectId()))
                        && tasks.getPeriodFrom() == null && tasks.getPeriodTo() == null
                        && (hash.getUserInfoId() == memberId || MemberTaskService.containsUserId(hash.getUserInfoId(), projectIdArray))) {
                    hash.setMyTasksReload(true);
                }
            }
        }
    }

    /**
     * The milestoneType argument is used as a project id in the second loop. The first loop flags
     * milestone viewers other than the caller, and on selfChange it also marks both count-changed
     * flags on their ShowingMilestone. The second loop flags project-task reload for viewers of
     * that project or of shared (-1) projects.
     */
    public void markMilestoneTasksReload(final int milestoneType, final int milestoneId, final String callerId, boolean selfChange) {
        for (ServerRefreshHash hash : getHashesByMilestone(milestoneId)) {
            if (!hash.getClientId().equals(callerId)) {
                ShowingMilestone showingMilestone = hash.getShowingMilestone();
                if (showingMilestone != null && showingMilestone.getMilestoneId() == milestoneId) {
                    hash.setMilestoneTasksReload(true);
                    if (selfChange) {
                        showingMilestone.setMilestoneTasksActiveCountChanged(true);
                        showingMilestone.setMilestoneTasksClosedCountChanged(true);
                    }
                }
            }
        }
        for (ServerRefreshHash hash : getHashesByProjectOrShared(milestoneType, true)) {
            if (!hash.getClientId().equals(callerId)) {
                hash.setProjectTasksReload(true);
            }
        }
    }

    /**
     * Only viewers of this task who have sub-tasks expanded, other than the caller, are flagged.
     */
    public void markSubTasksReload(final int taskId, final String callerId) {
        for (ServerRefreshHash hash : getHashesByTask(taskId)) {
            if (!hash.getClientId().equals(callerId)) {
                ShowingTask showingTask = hash.getShowingTask();
                if (showingTask != null && showingTask.getTaskId() == taskId
                        && showingTask.isShowSubTasks()) {
                    hash.setSubTasksReload(true);
                }
            }
        }
    }

    public void notifyArrayChange(final int userInfoId, final int user2InfoId, Long[] snoozeTimers, final boolean duplicated, final String callerId) {
        taskRefreshGroup.markMyTasks(userInfoId, user2InfoId, snoozeTimers, duplicated, callerId);
    }

    public void notifyShortSync(final int categoryId, final Callback<Short> callback, final String callerId) {
        tagFilterUpdater.setTagFilter(categoryId, callback, callerId);
    }

    /**
     * Raises the stages hash on every active record, keeping the larger of the two values.
     */
    public void updateStagesHash(final long hash) {
        for (ServerRefreshHash hash1 : getActiveHashes()) {
            hash1.setStagesHash(Math.max(hash, hash1.getStagesHash()));
        }
    }

    /**
     * The parameter named order is used as the task id. Only viewers of that task with a stage
     * shown, other than the caller, are flagged.
     */
    public void markStagesReload(final int order, final String callerId) {
        for (ServerRefreshHash hash : getHashesByTask(order)) {
            if (!hash.getClientId().equals(callerId)) {
                ShowingTask showingTask = hash.getShowingTask();
                if (showingTask != null && showingTask.getTaskId() == order
                        && showingTask.getShowStageId() != null) {
                    hash.setStagesReload(true);
                }
            }
        }
    }

    /**
     * Null until the last step of the constructor.
     */
    private FileCache<ServerRefreshHash> hashCache;
    /**
     * Writes the records accessed within the last five minutes. Unlike getActiveHashes, it removes
     * nothing, records no stories and does not filter by organization.
     */
    public void refreshCache() {
        if (hashCache != null) {
            hashCache.store(getRecentHashes());
        }
    }

    /**
     * Uses the same 300-second cutoff as getActiveHashes, but reads the map without merging the
     * cache first, and keeps records of every organization.
     */
    private ServerRefreshHash[] getRecentHashes() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, -5 * 60);
        long mills = calendar.getTimeInMillis();
        ServerRefreshHash[] hashes;
        synchronized (hashesByClient) {
            hashes = hashesByClient.values().toArray(new ServerRefreshHash[hashesByClient.size()]);
        }
        List<ServerRefreshHash> hashList = new ArrayList<ServerRefreshHash>();
        for (ServerRefreshHash hash : hashes) {
            if (hash.getLastAccessAt() >= mills) {
                hashList.add(hash);
            }
        }
        return hashList.toArray(new ServerRefreshHash[hashList.size()]);
    }

    /**
     * Must be called with the hashesByClient lock held, as every caller does. Records are loaded
     * for the default organization only, and a null list means nothing to merge. put replaces any
     * in-memory record that has the same client id with the loaded one.
     */
    private void loadHashesFromCache() {
        if (hashCache != null) {
            List<ServerRefreshHash> hashes = hashCache.load(InstanceConfig.getDefaultOrganizationId());
            if (hashes != null) {
                for (ServerRefreshHash hash : hashes) {
                    hashesByClient.put(hash.getClientId(), hash);
                }
            }
        }
    }

    public void notifyPairChange(final int tagInfoId, final int milestoneId, final boolean setOrCancel) {
        stagesHashUpdater.setStagesFlag(tagInfoId, milestoneId, setOrCancel);
    }

    /**
     * Flags dependency reload for every viewer of the milestone except the caller.
     */
    public void markMilestoneDependencyReload(final int milestoneId, final String callerId) {
        for (ServerRefreshHash hash : getHashesByMilestone(milestoneId)) {
            if (!hash.getClientId().equals(callerId)) {
                hash.setMilestoneTaskDependencyReload(true);
            }
        }
    }

    /**
     * The milestoneType argument is matched as a project id. Unlike markMilestoneTasksReload,
     * shared (-1) projects are not included.
     */
    public void markProjectDependencyReload(final int milestoneType, final String callerId) {
        for (ServerRefreshHash hash : getHashesByProject(milestoneType)) {
            if (!hash.getClientId().equals(callerId)) {
                hash.setProjectTaskDependencyReload(true);
            }
        }
    }
}
