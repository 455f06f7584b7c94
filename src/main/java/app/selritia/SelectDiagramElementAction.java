/*
 * Lists topic summaries for the diagram the client is currently showing, either all topics or
 * those attached to one shape.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.TopicSummaryDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaDiagram;

import app.pelviria.SelriTiaDiagramService;
import app.pelviria.SelriTiaRefreshController;
import app.servercomm.UserSession;

class SelectDiagramElementAction implements RequestAction<SelriTiaRequestResult<TopicSummaryDTO[]>> {
	final SelriTiaClientRefreshHash refreshHash;
	final String shapeId;
	final SelriTiaWebControllerImpl service;

	 SelectDiagramElementAction(SelriTiaWebControllerImpl service, SelriTiaClientRefreshHash refreshHash, String shapeId) {
		this.service = service;
		this.refreshHash = refreshHash;
		this.shapeId = shapeId;
	}	

	public SelriTiaRequestResult<TopicSummaryDTO[]> selectElement(final UserSession session) throws Throwable {
		// This local shadows the controller field and is built from the session and refresh hash.
		SelriTiaDiagramService service = new SelriTiaDiagramService(session, refreshHash);
		// The diagram comes from the refresh controller's entry for this client id. When a refresh
		// hash is supplied, callWithSession has already checked that this entry exists and holds
		// its lock while this runs.
		ShowingSelriTiaDiagram showingDiagram = SelriTiaRefreshController.getInstance().findHash(refreshHash.getClientId()).getShowingDiagram();
		// A null shapeId returns all topics of the shown diagram; any other value limits the
		// result to topics for that shape.
		if (shapeId == null) { //show all topics 
			return service.getAllTopics(showingDiagram);
		}
		
		return service.getTopicsForModel(showingDiagram, shapeId);
	}

	@Override
	public SelriTiaRequestResult<TopicSummaryDTO[]> execute(final UserSession session) throws Throwable {
		return this.selectElement(session);	
	}
}
