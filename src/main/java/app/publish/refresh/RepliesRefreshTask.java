/*
 * Recomputes the newest reply time for each hash showing the topic named by this task's id, and
 * notifies online hashes whose stored value is older.
 */
package app.publish.refresh;

import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;

import app.pelviria.SelriTiaRefreshController;
import app.refresh.RefreshTask;

import v.AppLog.ErrorLogger;

public class RepliesRefreshTask extends RefreshTask {

    final RepliesRefreshPool pool;

    public RepliesRefreshTask(RepliesRefreshPool p, int id, int keyId) {
        super(p, id, keyId);
        this.pool = p;
    }

    @Override
    protected void refresh() {
        try {
            SelriTiaServerRefreshHash[] hashes = SelriTiaRefreshController.getInstance()
                    .getHashesShowingTopic(getId());
            for (SelriTiaServerRefreshHash hash : hashes) {
                // The time comes from the hash's own showing topic and is stored even when the
                // hash is offline. For example, stored 500 and newest 800 notify once, then 800 is
                // stored.
                long last = RepliesRefreshPool.getLastReplyTime(hash.getShowingTopic(), null);
                if (last > hash.getRepliesHash() && !hash.isOffline()) {
                    addNotifyClientId(hash.getAndroidDeviceToken());
                }
                hash.setRepliesHash(last);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
