/*
 * Flags client refresh hashes for a diagram reload when the diagram named by this task's id
 * changes. refresh first flags the hashes showing the diagram itself. It then resolves the
 * diagram's vpId and flags the hashes showing any topic attached to it. For each online hash, the
 * Android device token is handed to addNotifyClientId.
 */
package app.publish.refresh;

import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;

import java.util.List;

import org.hibernate.criterion.Projections;

import app.pelviria.SelriTiaRefreshController;
import app.refresh.RefreshTask;

import v.AppLog.ErrorLogger;

public class DiagramReloadTask extends RefreshTask {

    final DiagramReloadPool pool;

    public DiagramReloadTask(DiagramReloadPool p, int id, int keyId) {
        super(p, id, keyId);
        this.pool = p;
    }

    @Override
    protected void refresh() {
        try {
            SelriTiaServerRefreshHash[] hashes = SelriTiaRefreshController.getInstance().getHashesShowingDiagram(getId());
            
            for (SelriTiaServerRefreshHash hash : hashes) {
                // Hashes whose client type is "swing" are skipped here, though the topic loop
                // below flags hashes of any client type.
                if (!"swing".equals(hash.getClientType())) {
                    hash.setDiagramReload(true);
                    
                    if (!hash.isOffline()) {
                        addNotifyClientId(hash.getAndroidDeviceToken());
                    }                    
                }
            }
            
            TWPublishDiagramCriteria criteria = new TWPublishDiagramCriteria();
            criteria.diagramId.eq(getId());
            // When no diagram row matches, the topic pass is skipped; the flags already set stay
            // set.
            TWPublishDiagram diagram = criteria.uniqueTWPublishDiagram();
            
            if (diagram != null) {
                String diagramGuid = diagram.getVpId();
                
                TWPublisherTopicCriteria tc = new TWPublisherTopicCriteria();
                tc.diagramId.eq(diagramGuid);
                // Only topic ids are projected, and topics are matched by the diagram's vpId
                // string rather than its numeric id.
                tc.setProjection(Projections.property("topicId"));
                
                // clients showing a topic of this diagram reload it too
                for (Number n : (List<Number>) tc.list()) {
                    int topicId = n.intValue();
                    
                    SelriTiaServerRefreshHash[] topicHashes = SelriTiaRefreshController.getInstance().getHashesShowingTopic(topicId);
                    
                    for (SelriTiaServerRefreshHash hash : topicHashes) {
                        hash.setDiagramReload(true);
                        if (!hash.isOffline()) {
                            addNotifyClientId(hash.getAndroidDeviceToken());
                        }                    
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and ends the pass; flags set before it are kept.
            ErrorLogger.logException(e);
        }
    }
}
