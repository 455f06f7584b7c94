/*
 * Collects task notifications per recipient and sends them later as one batch. scheduleNotify
 * drops notifications a user would send to themself, recipients without the task-notify permission
 * and setups with a blank server base URL. It then either joins the recipient's pending batch or
 * schedules a new UserNotifier on the RefreshController scheduler and records it in
 * pendingNotifies. cancelNotify removes and cancels a recipient's batch, sendMail queues mail on a
 * single worker, and destroy stops that worker.
 */
package app.task;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.orm.PersistentException;

import app.checkin.Destroyable;
import app.checkin.ResourceRegistry;
import app.org.InstanceConfig;
import app.org.MailMessage;
import app.org.ThreadLocalMap;
import v.AppLog;

public class NotifyScheduler implements Destroyable {
	private static NotifyScheduler instance = null;

	/**
	 * With zero core threads, an unbounded queue and a maximum of one thread, mail tasks run one
	 * at a time in submission order, and the thread exits when idle.
	 */
	private ThreadPoolExecutor executor;
	/**
	 * Keyed by recipient user id; every access below is wrapped in synchronized on this map.
	 */
	Map<Integer, PendingNotification> pendingNotifies = new ThreadLocalMap<>();

	private NotifyScheduler() {
		executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		ResourceRegistry.register(this);
	}

	public static synchronized NotifyScheduler getInstance() {
		if (instance == null) {
			instance = new NotifyScheduler();
		}
		return instance;
	}

	@Override
	public void destroy() {
		executor.shutdownNow();
	}

	public void scheduleNotify(int taskId, Integer stageId, short notifyType, Integer userId, int forUserId) {
		// The null check comes first so the Integer is unboxed only when present.
		if (userId != null && userId == forUserId) {
			return;
		}
		try {
			if (!ProjectAccess.isAllowedForProject(ProjectPermission.enableTaskNotify, forUserId)) {
				return;
			}
			if (InstanceConfig.getOrganization().getServerBaseUrl() == null || InstanceConfig.getOrganization().getServerBaseUrl().trim().length() == 0) {
				return;
			}
		} catch (PersistentException e) {
			AppLog.ErrorLogger.error(e);
		}

		AppLog.ErrorLogger.info("schedule notify member #" + forUserId);
		if (notifyType == 1) {
			// The RuntimeException is logged, not thrown, so its stack trace shows where the
			// notification was scheduled.
			AppLog.ErrorLogger
					.info((Object) new RuntimeException("trace schedule notify task=" + taskId + "; stage=" + stageId + "; from user=" + userId + "; to user=" + forUserId));
		}
		// notifications for a member are collected and sent together after a delay, shorter in debug mode
		int delay = 3;
		TimeUnit timeUnit = TimeUnit.MINUTES;
		if (AppLog.ErrorLogger.isDebug()) {
			delay = 10;
			timeUnit = TimeUnit.SECONDS;
		}
		PendingNotification notify;
		synchronized (pendingNotifies) {
			notify = pendingNotifies.get(forUserId);
		}
		// Example: three calls for member 7 within the delay create one UserNotifier and one
		// future, and all three entries join the same PendingNotification.
		if (notify == null) {
			UserNotifier scheduledNotify = new UserNotifier(this, forUserId);
			ScheduledFuture future = RefreshController.getInstance().getScheduler().schedule(scheduledNotify, delay, timeUnit);
			notify = new PendingNotification(this, future);
			synchronized (pendingNotifies) {
				pendingNotifies.put(forUserId, notify);
			}
		}
		notify.addEntry(taskId, stageId, notifyType);
	}

	public void cancelNotify(int forUserId) {
		PendingNotification notify;
		AppLog.ErrorLogger.info("cancel notify for member #" + forUserId);
		synchronized (pendingNotifies) {
			notify = pendingNotifies.remove(forUserId);
		}
		if (notify != null) {
			// cancel(false) stops a batch that has not started but does not interrupt one already
			// running; purge then clears cancelled tasks from the scheduler's queue.
			notify.future.cancel(false);
			RefreshController.getInstance().getScheduler().purge();
		}
	}

	void sendMail(MailMessage message) {
		// The MailSendTask runs on the executor, so sendMail returns before the mail is sent.
		executor.execute(new MailSendTask(this, message));
	}
}
