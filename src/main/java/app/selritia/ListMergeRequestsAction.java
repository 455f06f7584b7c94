/*
 * Lists merge requests through SelriTiaFacade and wraps them, as an array, in a result tied to the
 * caller's refresh hash.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.MergeRequestDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import java.util.List;

import app.pelviria.SelriTiaFacade;
import app.servercomm.UserSession;

class ListMergeRequestsAction implements RequestAction<SelriTiaRequestResult<MergeRequestDTO[]>> {
	final SelriTiaClientRefreshHash refreshHash;
	final SelriTiaWebControllerImpl service;

	 ListMergeRequestsAction(SelriTiaWebControllerImpl service, SelriTiaClientRefreshHash refreshHash) {
		this.service = service;
		this.refreshHash = refreshHash;
	}	

	public SelriTiaRequestResult<MergeRequestDTO[]> fetchMergeRequests(final UserSession session) throws Throwable {
		// The facade is built with null as its first argument and the client's refresh hash.
		List<MergeRequestDTO> dto = new SelriTiaFacade(null, refreshHash).listMergeRequests();
		// The array is sized to the list, so an empty list yields a zero-length array rather than
		// null.
		return new SelriTiaRequestResult<MergeRequestDTO[]>(refreshHash, dto.toArray(new MergeRequestDTO[dto.size()]));
	}	

	@Override
	public SelriTiaRequestResult<MergeRequestDTO[]> execute(final UserSession session) throws Throwable {
		return this.fetchMergeRequests(session);	
	}
}
