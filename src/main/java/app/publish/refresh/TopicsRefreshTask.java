/*
 * Updates the topics hash of each refresh hash showing the diagram named by this task's id, and
 * notifies online hashes that have newer topic activity.
 */
package app.publish.refresh;

import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;

import app.pelviria.SelriTiaRefreshController;
import app.refresh.RefreshTask;

import v.AppLog.ErrorLogger;

public class TopicsRefreshTask extends RefreshTask {

    final TopicsRefreshPool pool;

    public TopicsRefreshTask(TopicsRefreshPool p, int id, int keyId) {
        super(p, id, keyId);
        this.pool = p;
    }

    @Override
    protected void refresh() {
        try {
            SelriTiaServerRefreshHash[] hashes = SelriTiaRefreshController.getInstance()
                    .getHashesShowingDiagram(getId());
            for (SelriTiaServerRefreshHash hash : hashes) {
                // Each hash gets its own maximum, because view, user and client type differ
                // between hashes. The value is stored even when offline; for example, stored 200
                // and new 300 notify once.
                long time = TopicsRefreshPool.getLastTopicReplyTime(hash.getShowingDiagram(),
                        hash.getUserInfoId(), hash.getClientType(), null);

                if (time > hash.getTopicsHash() && !hash.isOffline()) {
                    addNotifyClientId(hash.getAndroidDeviceToken());
                }
                hash.setTopicsHash(time);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
