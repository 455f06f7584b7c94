/*
 * Fetches the shared diagrams through SelriTiaFacade for the client's refresh hash.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.DiagramSummaryDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaFacade;
import app.servercomm.UserSession;

class ListSharedDiagramsAction implements RequestAction<SelriTiaRequestResult<DiagramSummaryDTO[]>> {
	final SelriTiaClientRefreshHash refreshHash;
	final SelriTiaWebControllerImpl service;

	 ListSharedDiagramsAction(SelriTiaWebControllerImpl service, SelriTiaClientRefreshHash refreshHash) {
		this.service = service;
		this.refreshHash = refreshHash;
	}	

	public SelriTiaRequestResult<DiagramSummaryDTO[]> fetchSharedDiagrams(final UserSession session) throws Throwable {
		// Unlike the merge-request listing, the facade already returns the wrapped result, so it
		// is passed through as is.
		return new SelriTiaFacade(null, refreshHash).showSharedDiagrams();
	}

	@Override
	public SelriTiaRequestResult<DiagramSummaryDTO[]> execute(final UserSession session) throws Throwable {
		return this.fetchSharedDiagrams(session);
	}
}
