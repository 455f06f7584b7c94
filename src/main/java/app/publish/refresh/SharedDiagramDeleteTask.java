/*
 * Tells the refresh hashes returned for this task's id about deleted shared diagrams. Hashes
 * showing shared diagrams, and every Android hash, get a full list reload plus a notification when
 * online. Other hashes that are showing one of the deleted diagrams get its id.
 */
package app.publish.refresh;

import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;

import java.util.HashSet;
import java.util.Set;

import app.pelviria.SelriTiaRefreshController;
import app.refresh.RefreshTask;

import v.AppLog.ErrorLogger;

public class SharedDiagramDeleteTask extends RefreshTask {

    final SharedDiagramDeletePool pool;
    /**
     * Deleted diagram ids added by the pool; duplicates collapse, and refresh only reads the set.
     */
    private Set<Integer> deletedDiagramIds = new HashSet<Integer>();
    
    public SharedDiagramDeleteTask(SharedDiagramDeletePool p, int id, int keyId) {
        super(p, id, keyId);
        this.pool = p;
    }

    public void addDeletedDiagramId(Integer diagramId) {
        this.deletedDiagramIds.add(diagramId);
    }

    @Override
    protected void refresh() {
        try {
            SelriTiaServerRefreshHash[] hashes = SelriTiaRefreshController.getInstance()
                    .getHashesForUser(getId());
            for (SelriTiaServerRefreshHash hash : hashes) {
                if (hash.isShowingSharedDiagrams() || "android".equals(hash.getClientType())) {
                    hash.setSharedDiagramsReload(true);
                    if (!hash.isOffline()) {
                        addNotifyClientId(hash.getAndroidDeviceToken());
                    }
                } else {
                    // Other hashes that show no diagram, or show one outside the set, are left
                    // unchanged.
                    if (hash.getShowingDiagram() != null &&
                            deletedDiagramIds.contains(hash.getShowingDiagram().getDiagramId())) {
                        hash.setDeletedDiagramId(hash.getShowingDiagram().getDiagramId());
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
