/*
 * Loads the image of a diagram at a requested revision and returns it mapped for the web client.
 * The handler keeps the caller's UserSession so that a SelriTiaDiagramService can be built for
 * each request from the session, the diagram id and the refresh hash. Errors from the service are
 * reported through the result data instead of being thrown.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaOpenOldRevisionDiagramRequestData;
import com.vp.selritia.model.TWKSelritiaOpenOldRevisionDiagramResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.DiagramImageDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.client.rpc.AuthorizationException;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.DecisionTableException;
import app.pelviria.SelriTiaDiagramService;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class OpenOldRevisionDiagramHandler extends SelriTiaRequestHandler {
private UserSession session;
public OpenOldRevisionDiagramHandler(SelriTiaClientRefreshHash refreshHash, UserSession session) {
	// The session's role is what is passed up as the base class's userName.
	super(refreshHash, session.getRole());
	this.session = session;
}

@Override
public TWKSelritiaResult process(TWKSelritiaRequest request) {
	TWKSelritiaOpenOldRevisionDiagramRequestData _requestData = (TWKSelritiaOpenOldRevisionDiagramRequestData) request.getRequestData();
	SelriTiaDiagramService _service = new SelriTiaDiagramService(session, _requestData.getDiagramId(), refreshHash);
	TWKSelritiaResult _webResult = new TWKSelritiaResult();
	TWKSelritiaOpenOldRevisionDiagramResultData _resultData = new TWKSelritiaOpenOldRevisionDiagramResultData();
	_webResult.setResultData(_resultData);
	try {
		SelriTiaRequestResult _diagImageResult = _service.getDiagramImage(_requestData.getRevision());
		//process result to webResult
		DiagramImageDTO _dtoResult = (DiagramImageDTO) _diagImageResult.getValue();
		// A null image DTO leaves the image unset and writes no error message, so the client gets
		// an empty result.
		if (_dtoResult!=null) {			
			_resultData.setDiagramImage(DtoMapper.toDiagramImage(_dtoResult));
		}
	}
	catch (DecisionTableException e) {
		ErrorLogger.logException(e);
		_resultData.setErrorMessage(e.getMessage());
	}
	catch (AuthorizationException e) {
		ErrorLogger.logException(e);
		_resultData.setErrorMessage(e.getMessage());
	}
	return _webResult;
}

}
