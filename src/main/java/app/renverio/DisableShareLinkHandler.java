/*
 * Turns off a diagram's share link, found by its share code. The request's project id is looked up
 * as a project and, if none is found, as a branch. A diagram service built from the user session
 * then resolves the project, diagram and wireframe-state ids and removes the share. Any failure is
 * logged and returned as the result's error message instead of being thrown.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaDisableDiagramShareLinkRequestData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaResultData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWBranchDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;

import org.orm.PersistentException;

import app.pelviria.SelriTiaDiagramService;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class DisableShareLinkHandler extends SelriTiaRequestHandler {
    /**
     * Session of the requesting user; it supplies the role passed to the base class and backs the
     * diagram service.
     */
    private UserSession session;
    public DisableShareLinkHandler(SelriTiaClientRefreshHash refreshHash, UserSession session) {
        super(refreshHash, session.getRole());
        this.session = session;
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {
        TWKSelritiaDisableDiagramShareLinkRequestData requestData = (TWKSelritiaDisableDiagramShareLinkRequestData) request.getRequestData();
        TWKSelritiaResult result = new TWKSelritiaResult();
        TWKSelritiaResultData data = new TWKSelritiaResultData();
        // The data is attached before the try block, so the caller gets a result object even when
        // the lookup or removal fails.
        result.setResultData(data);
        try {
            TWProject project = TWProjectDAO.loadByTwId(requestData.getProjectId());
            TWBranch branch = null;
            if (project == null) {
                branch = TWBranchDAO.loadByTwId(requestData.getProjectId());
            }
            SelriTiaDiagramService service = new SelriTiaDiagramService(session, 0, refreshHash);
            service.resolveTwIds(requestData.getProjectId(), requestData.getDiagramId(),
                    requestData.getWireframeStateID(), project != null);
            service.removeShareByCode(requestData.getShareCode());
        } catch (PersistentException ex) {
            ErrorLogger.logError(ex);
            data.setErrorMessage(ex.getMessage());
        } catch (Exception e) {
            ErrorLogger.logError(e);
            data.setErrorMessage(e.getMessage());
        }
        return result;
    }
}
