/*
 * Removes the sharing of one published diagram, either for the listed users or for everyone, and
 * returns a result whose data carries an error message only when persistence fails. The request's
 * project id is resolved first as a project and then as a branch, and that owner narrows the
 * search to a single published diagram. For each matching share, the recipient's publisher updates
 * are deleted, the share is deleted, and that user is notified through the refresh controller. All
 * PmDiagramShare rows for the diagram are then removed. On cloud or embedded instances the freed
 * size is recorded against the owning branch or project.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelriTiaUnshareDiagramRequestData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaResultData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.server.model.PmDiagramShare;
import com.vp.vpserver.server.model.PmDiagramShareCriteria;
import com.vp.vpserver.server.model.PmDiagramShareDAO;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagram;
import com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria;
import com.vp.vpserver.server.model.TWPublishSharedDiagramDAO;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.pelviria.SelriTiaRefreshController;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;

public class UnshareDiagramHandler extends SelriTiaRequestHandler{
    public UnshareDiagramHandler(SelriTiaClientRefreshHash refreshHash, String role) {
        super(refreshHash, role);
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {
        TWKSelriTiaUnshareDiagramRequestData requestData = (TWKSelriTiaUnshareDiagramRequestData) request.getRequestData();
        TWKSelritiaResult result = new TWKSelritiaResult();
        TWKSelritiaResultData data = new TWKSelritiaResultData();
        result.setResultData(data);
        try {
            // The same id may name either a project or a branch; if neither exists, the empty
            // result is returned without an error message.
            TWProject project = TWProjectDAO.loadByTwId(requestData.getTwProjectId());
            TWBranch branch = null;
            if (project == null) {
                branch = TWBranchDAO.loadByTwId(requestData.getTwProjectId());
                if (branch == null) {
                    return result;
                }
            }
            TWPublishDiagramCriteria criteria = new TWPublishDiagramCriteria();
            criteria.vpId.eq(requestData.getTwDiagramId());
            // A null wireframe state id matches only published diagrams that have no wireframe
            // state, not every state.
            if (requestData.getWireframeStateId() != null) {
                criteria.vpWireframeStateId.eq(requestData.getWireframeStateId());
            } else {
                criteria.vpWireframeStateId.isNull();
            }
            if (branch != null) {
                criteria.branchId.eq(branch.getId());
            } else {
                criteria.projectId.eq(project.getId());
            }
            TWPublishDiagram publishDiagram = criteria.uniqueTWPublishDiagram();
            if (publishDiagram != null) {
                TWPublishSharedDiagramCriteria c = new TWPublishSharedDiagramCriteria();
                c.publishDiagramId.eq(publishDiagram.getId());

                // When userIds is null no user filter is added, so every share of the diagram is
                // removed.
                int[] userIds = requestData.getUserIds();
                if (userIds != null) {
                    c.createSharedToCriteria().createUserCriteria().createInfoCriteria().userInfoId.in(userIds);
                }

                TWPublishSharedDiagram[] listTWPublishSharedDiagram = c.listTWPublishSharedDiagram();
                // Kept negative so that the disk-usage update below lowers the usage: 2048 per
                // deleted update and 1024 per deleted share. For example, one share with two
                // updates gives -2048 - 2048 - 1024 = -5120.
                long freeUsage = 0;
                for (TWPublishSharedDiagram p : listTWPublishSharedDiagram) {
                    TWPublisherUpdateCriteria ic = new TWPublisherUpdateCriteria();
                    ic.diagramId.eq(p.getPublishDiagram().getId());
                    ic.userId.eq(p.getSharedTo().getUser().getId());
                    TWPublisherUpdate[] listTWPublisherUpdate = ic.listTWPublisherUpdate();
                    for (TWPublisherUpdate up:listTWPublisherUpdate) {
                        TWPublisherUpdateDAO.deleteAndDissociate(up);
                        freeUsage -= 1024*2;
                    }
                    TWPublishSharedDiagramDAO.delete(p);
                    freeUsage -= 1024;
                    // notify
                    SelriTiaRefreshController.getInstance().notifyDiagramChanged(p.getSharedTo().getUser().getInfo().getUserInfoId(), true);
                    SelriTiaRefreshController.getInstance().notifyInboxChanged(p.getSharedTo().getUser().getInfo().getUserInfoId(), p.getPublishDiagram().getDiagramId());
                }
                // These rows are matched only by the diagram id, so they are deleted even when
                // userIds limits the share removal to some users.
                PmDiagramShareCriteria c1 = new PmDiagramShareCriteria();
                c1.diagramId.eq(publishDiagram.getId());
                PmDiagramShare[] listPmDiagramShare = c1.listPmDiagramShare();
                for (PmDiagramShare p : listPmDiagramShare) {
                    PmDiagramShareDAO.deleteAndDissociate(p);
                }
                if (freeUsage != 0) {
                    if (InstanceConfig.isCloudOrEmbedded()) {
                        // The raw total is passed through SizeFormatter.format before it is
                        // accumulated with the 'm' unit flag.
                        freeUsage = SizeFormatter.format(freeUsage);
                        if (branch != null) {
                            InstanceConfig.getInstance().getServerContext().accumulateBranchDiskUsage(branch, freeUsage, 'm', false);
                        }  else {
                            InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage(project, freeUsage, 'm', false);
                        }
                    }
                }
            }
        } catch (PersistentException e) {
            ErrorLogger.logError(e);
            data.setErrorMessage(e.getMessage());
        }
        return result;
    }
}
