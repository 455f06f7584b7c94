/*
 * Replaces the layer-sharing settings of one published diagram and queues a fresh thumbnail for
 * it. The diagram is found by its id together with an owner TwId that may belong to either its
 * project or its branch. Its stored layers are reconciled with the requested layer ids, the
 * diagram is saved, its cache entry is cleared, and the thumbnail updater is woken. Persistence
 * failures are logged and reported through the result data's error message.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaResultData;
import com.vp.selritia.model.TWKSelritiaUpdateShareLayerOptionRequestData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishDiagramDAO;
import com.vp.vpserver.server.model.TWPublishDiagramLayer;
import com.vp.vpserver.server.model.TWPublishDiagramLayerDAO;

import java.util.HashSet;
import java.util.Set;

import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.orm.PersistentException;

import app.pelviria.DiagramCache;
import app.pelviria.PublisherThumbnailUpdater;
import v.AppLog.ErrorLogger;

public class UpdateShareLayerOptionHandler extends SelriTiaRequestHandler {

    public UpdateShareLayerOptionHandler(SelriTiaClientRefreshHash refreshHash, String role) {
        super(refreshHash, role);
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {
        TWKSelritiaUpdateShareLayerOptionRequestData requestData = (TWKSelritiaUpdateShareLayerOptionRequestData) request.getRequestData();
        TWKSelritiaResult result = new TWKSelritiaResult();
        TWKSelritiaResultData data = new TWKSelritiaResultData();
        result.setResultData(data);

        try {
            TWProject project = TWProjectDAO.loadByTwId(requestData.getTwProjectId());
            TWBranch branch = null;
            if (project == null) {
                TWBranchDAO.loadByTwId(requestData.getTwProjectId());
            }
            TWPublishDiagramCriteria criteria = new TWPublishDiagramCriteria();

            criteria.vpId.eq(requestData.getTwDiagramId());

            // Left outer joins keep diagrams that have only a project or only a branch, so the OR
            // below matches whichever owner carries the requested TwId.
            criteria.createAlias("project", "p", JoinType.LEFT_OUTER_JOIN);
            criteria.createAlias("branch", "b", JoinType.LEFT_OUTER_JOIN);

            criteria.add(Restrictions.or(Restrictions.eq("p.TwId", requestData.getTwProjectId()),
                    Restrictions.eq("b.TwId", requestData.getTwProjectId())));

            TWPublishDiagram publishDiagram = criteria.uniqueTWPublishDiagram();
            if (publishDiagram != null) {
                publishDiagram.setShareLayerOption(requestData.getShareLayerOption());

                // Duplicate requested ids collapse into one entry; a null or empty array leaves
                // the set empty, which deletes every stored layer.
                Set<String> layerIds = new HashSet<>();
                String[] sharedLayerIds = requestData.getLayerIds();
                if (sharedLayerIds != null && sharedLayerIds.length > 0) {
                    for (String layerId:sharedLayerIds) {
                        layerIds.add(layerId);
                    }
                }
                // The loop walks an array rather than the collection itself, so removing layers
                // from the collection does not disturb the iteration.
                TWPublishDiagramLayer[] publishLayers = publishDiagram.layers.toArray();
                if (publishLayers != null) {
                    for (TWPublishDiagramLayer layer:publishLayers) {
                        // Each stored layer found in the set is kept and taken out of the set; any
                        // other stored layer is removed. For example, with stored {A, B} and
                        // requested {B, C}, A is deleted, B is kept, and C is left in the set to
                        // be created.
                        if (!layerIds.remove(layer.getLayerId())) {
                            publishDiagram.layers.remove(layer);
                            TWPublishDiagramLayerDAO.delete(layer);
                        }
                    }
                }
                for (String layerId:layerIds) {
                    TWPublishDiagramLayer layer = TWPublishDiagramLayerDAO.createTWPublishDiagramLayer();
                    layer.setLayerId(layerId);
                    publishDiagram.layers.add(layer);
                }
                // The current time is used as the priority value while the diagram is flagged as
                // needing a new thumbnail.
                publishDiagram.setThumbnailOutdated(true);
                publishDiagram.setThumbnailUpdatePriority(System.currentTimeMillis());

                TWPublishDiagramDAO.save(publishDiagram);
                if (publishDiagram.getBranch() != null) {
                    // The cache is keyed by the owner's project directory, which comes from the
                    // branch when there is one and otherwise from the project.
                    DiagramCache.clearCache(publishDiagram.getBranch().getProjectDir(), publishDiagram);
                } else {
                    DiagramCache.clearCache(publishDiagram.getProject().getProjectDir(), publishDiagram);
                }


                // Object.notify must be called while holding the updater's monitor, or it throws
                // IllegalMonitorStateException; this wakes one thread waiting on that monitor so
                // it can pick up the outdated thumbnail.
                synchronized (PublisherThumbnailUpdater.instance) {
                    PublisherThumbnailUpdater.instance.notify();
                }
            }
        } catch (PersistentException e) {
            ErrorLogger.logError(e);
            data.setErrorMessage(e.getMessage());
        }

        return result;
    }
}
