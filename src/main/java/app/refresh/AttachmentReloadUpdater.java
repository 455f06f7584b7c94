package app.refresh;

import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTask;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.task.RefreshController;
import v.AppLog;

/**
 * Delayed cache keyed by task id: the task (or its attachments) changed. Clients showing the task
 * get its modified time as task hash; those showing its attachments get the newest attachment
 * time, or reload them when an attachment went away. The client that made the change is skipped
 * when it is the only one.
 */
public class AttachmentReloadUpdater extends DelayedTaskCache<AttachmentReloadUpdater.AttachmentReloadTask> {

	public AttachmentReloadUpdater(ScheduledThreadPoolExecutor executor) {
		super(executor);
	}

	public void queueReload(int taskId, String clientId) {
		((AttachmentReloadTask)getTask(taskId)).addClientId(clientId);
	}

	@Override
	protected RefreshTask createTask(int id, int subId) {
		return new AttachmentReloadTask(this, id, subId);
	}

	static class AttachmentReloadTask extends RefreshTask {
		private Set<String> clientIds = new HashSet<String>();

		AttachmentReloadTask(AttachmentReloadUpdater owner, int id, int subId) {
			super(owner, id, subId);
		}

		void addClientId(String clientId) {
			if (clientId != null)
				clientIds.add(clientId);
		}

		@Override
		protected void refresh() {
			try {
				TmTask task = TmTaskDAO.loadByTaskId(getId());
				if (task == null)
					return;
				long latest = 0;
				for (TmAttachment attachment : task.attachments.toArray()) {
					if (!attachment.getDeleted())
						latest = Math.max(latest, attachment.getModifiedAt());
				}
				for (ServerRefreshHash hash : RefreshController.getInstance().getHashesByTask(getId())) {
					ShowingTask showingTask = hash.getShowingTask();
					if (showingTask == null || showingTask.getTaskId() != getId())
						continue;
					hash.setTaskHash(Math.max(task.getModifiedAt(), hash.getTaskHash()));
					if (clientIds.size() == 1 && clientIds.contains(hash.getClientId()))
						continue;
					if (showingTask.isShowAttachments()) {
						// A removed attachment leaves the newest time as it was: reload then.
						if (latest > hash.getTaskAttachmentsHash())
							hash.setTaskAttachmentsHash(latest);
						else
							hash.setTaskAttachmentsReload(true);
					}
				}
			}
			catch (Exception e) {
				AppLog.ErrorLogger.logError(e);
			}
		}
	}
}
