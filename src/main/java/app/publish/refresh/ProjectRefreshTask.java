/*
 * Flags every refresh hash of the user named by this task's id for a project reload, whatever its
 * client type. For online hashes, the Android device token is handed to addNotifyClientId.
 */
package app.publish.refresh;

import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;

import app.pelviria.SelriTiaRefreshController;
import app.refresh.RefreshTask;

import v.AppLog.ErrorLogger;

public class ProjectRefreshTask extends RefreshTask {

    final ProjectRefreshPool pool;

    public ProjectRefreshTask(ProjectRefreshPool p, int id, int keyId) {
        super(p, id, keyId);
        this.pool = p;
    }

    @Override
    protected void refresh() {
        try {
            SelriTiaServerRefreshHash[] hashes = SelriTiaRefreshController.getInstance()
                    .getHashesForUser(getId());
            for (SelriTiaServerRefreshHash hash : hashes) {
                hash.setProjectReload(true);

                if (!hash.isOffline()) {
                    addNotifyClientId(hash.getAndroidDeviceToken());
                }
            }
        } catch (Exception e) {
            // A failure is logged; hashes flagged before it keep their flag.
            ErrorLogger.logException(e);
        }
    }
}
