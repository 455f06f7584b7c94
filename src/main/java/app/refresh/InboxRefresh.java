/*
 * Pushes inbox changes for one user. Clients returned by getHashesWithInbox get either a reload
 * flag or, as their inbox hash, the latest unread modification time. Every client of the user is
 * then told that the unread count changed.
 */
package app.refresh;

import com.vp.vpserver.server.tasks.model.ServerRefreshHash;

import app.task.RefreshController;
import v.AppLog;

public class InboxRefresh extends RefreshTask {
	public InboxRefresh(InboxRefreshGroup owner, int id, int subId) {
		super(owner, id, subId);
		this.owner = owner;
	}

	final InboxRefreshGroup owner;

	@Override
	public void refresh() {
		try {
			long maxModifiedAt = InboxRefreshGroup.getLatestUnreadTime(getId(), null);
			ServerRefreshHash[] hashes = RefreshController.getInstance()
					.getHashesWithInbox(getId());
			for (ServerRefreshHash hash : hashes) {
				// A dirty task, marked through the group's markInboxReload, forces a full reload
				// instead of a hash update.
				if (isDirty()) {
					hash.setInboxReload(true);
				}
				else {
					hash.setInboxHash(maxModifiedAt);
				}
			}
			hashes = RefreshController.getInstance()
					.getHashesByUser(getId());
			for (ServerRefreshHash hash : hashes) {
				hash.setInboxUnreadMessageCountChanged(true);
			}
		}
		catch (Throwable e) {
			AppLog.ErrorLogger.logError(e);
		}
	}
}
