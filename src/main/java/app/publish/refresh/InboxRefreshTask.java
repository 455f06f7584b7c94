package app.publish.refresh;

import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;

import app.pelviria.SelriTiaRefreshController;
import app.refresh.RefreshTask;

import v.AppLog.ErrorLogger;

/**
 * Refreshes inbox state for the user named by this task's id. It compares each inbox hash's stored
 * value with the newest update time, then marks every hash of that user as having a changed unread
 * count.
 */
public class InboxRefreshTask extends RefreshTask {

    final InboxRefreshPool pool;

    public InboxRefreshTask(InboxRefreshPool p, int id, int keyId) {
        super(p, id, keyId);
        this.pool = p;
    }

    @Override
    protected void refresh() {
        try {
            long ver = InboxRefreshPool.getLastUpdateTime(getId());
            SelriTiaServerRefreshHash[] hashes =
                    SelriTiaRefreshController.getInstance().getHashesShowingInbox(getId());
            for (SelriTiaServerRefreshHash hash : hashes) {
                boolean change = false;
                // A dirty task forces a full reload and leaves the stored inbox hash untouched.
                if (isDirty()) {
                    // refresh all
                    hash.setInboxReload(true);
                    change = true;
                } else {
                    // check delayed version
                    if (ver > hash.getInboxHash()) {
                        // event changed
                        change = true;
                    }
                    // For example, a stored 1000 and a newest time of 1500 count as a change and
                    // store 1500; the next pass, still at 1500, counts no change.
                    hash.setInboxHash(ver);
                }
                // Offline hashes are updated but not passed to addNotifyClientId.
                if (change && !hash.isOffline()) {
                    addNotifyClientId(hash.getAndroidDeviceToken());
                }
            }
            
            SelriTiaServerRefreshHash[] allHashes =
                    SelriTiaRefreshController.getInstance().getHashesForUser(getId());
            for (SelriTiaServerRefreshHash hash : allHashes) {
                hash.setInboxUnreadMessageCountChanged(true);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
