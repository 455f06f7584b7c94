/*
 * Closes the diagram the client is currently showing, as recorded in the server-side refresh hash
 * found by the client id. If there is no hash, no showing diagram, or no positive diagram id,
 * nothing is closed and an empty result is returned.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaResultData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaDiagram;

import app.pelviria.SelriTiaDiagramService;
import app.pelviria.SelriTiaRefreshController;
import app.servercomm.UserSession;

public class ShowingDiagramRefreshHandler extends SelriTiaRequestHandler {

    /**
     * Session of the requesting user, used to build the diagram service that closes the diagram.
     */
    private UserSession session;

    public ShowingDiagramRefreshHandler(SelriTiaClientRefreshHash refreshHash, UserSession session) {
        super(refreshHash, session.getRole());
        this.session = session;
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {
        SelriTiaServerRefreshHash serverRefreshHash = SelriTiaRefreshController.getInstance().findHash(refreshHash.getClientId());

        TWKSelritiaResult result = new TWKSelritiaResult();
        TWKSelritiaResultData data = new TWKSelritiaResultData();
        result.setResultData(data);
        ShowingSelriTiaDiagram showingDiagram = serverRefreshHash != null ? serverRefreshHash.getShowingDiagram():null;
        // -1 stands for "no diagram", so the single check below covers both a missing hash and a
        // missing showing diagram. A diagram id of 0 is skipped as well.
        int diagramId = showingDiagram != null ? showingDiagram.getDiagramId() : -1;
        if (diagramId > 0) {
            new SelriTiaDiagramService(session, diagramId, refreshHash).closeDiagram();
        }
        return result;
    }
}
