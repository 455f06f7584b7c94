/*
 * Clears shared diagram state and returns an empty result. It builds the result data, calls the
 * facade's reset with this handler's refresh hash, and sets no payload and no error message.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaResultData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import app.pelviria.SelriTiaFacade;

public class CacheResetHandler extends SelriTiaRequestHandler {

	public CacheResetHandler(SelriTiaClientRefreshHash hash, String role) {
		super(hash, role);
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request) {
		TWKSelritiaResult twResult = new TWKSelritiaResult();
		TWKSelritiaResultData twData = new TWKSelritiaResultData();
		// The data object is attached before the reset, so the caller always gets non-null result
		// data, even though nothing is written into it.
		twResult.setResultData(twData);

		SelriTiaFacade curService = new SelriTiaFacade(null, refreshHash);
		curService.clearSharedDiagramsState();
		return twResult;
	}
}
