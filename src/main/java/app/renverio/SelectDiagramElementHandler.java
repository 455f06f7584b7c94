/*
 * Handles selection of a diagram element by finding the server-side refresh hash for this client
 * and taking the diagram it is currently showing. It then asks SelriTiaDiagramService for the
 * topics linked to the requested model. The topic DTOs are mapped into summaries on the result. A
 * missing showing diagram ends the call early with an error result, and a DecisionTableException
 * from the lookup is logged and reported as the error message.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelriTiaSelectDiagramElementRequestData;
import com.vp.selritia.model.TWKSelriTiaSelectDiagramElementResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKTopicSummary;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.TopicSummaryDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaDiagram;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.DecisionTableException;
import app.pelviria.SelriTiaDiagramService;
import app.pelviria.SelriTiaRefreshController;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class SelectDiagramElementHandler extends SelriTiaRequestHandler {
/**
 * Kept so that each request can build the diagram service with the user's session.
 */
private UserSession session;

public SelectDiagramElementHandler(SelriTiaClientRefreshHash refreshHash, UserSession session) {
	// The session's role is what is passed to the base class in its userName position.
	super(refreshHash, session.getRole());
	this.session = session;
}

@Override
public TWKSelritiaResult process(TWKSelritiaRequest request) {
	TWKSelriTiaSelectDiagramElementRequestData requestData = (TWKSelriTiaSelectDiagramElementRequestData) request.getRequestData();
	// The server-side hash is matched by the client id carried in the client refresh hash.
	SelriTiaServerRefreshHash hash = SelriTiaRefreshController.getInstance().findHash(refreshHash.getClientId());
	ShowingSelriTiaDiagram showingDiag = hash.getShowingDiagram();
	TWKSelritiaResult _webResult = new TWKSelritiaResult();
	TWKSelriTiaSelectDiagramElementResultData _resultData = new TWKSelriTiaSelectDiagramElementResultData();
	_webResult.setResultData(_resultData);
	// A missing showing diagram is logged and returned as an error result.
	if (showingDiag==null) {
		ErrorLogger.logMessage("Missing showing diagram. org=" + hash.getOrgId() + "; user=" + refreshHash.getUserInfoId() + "; model=" + requestData.getModelId());
		_resultData.setErrorMessage("Missing showing diagram.");
		return _webResult;
	}
	SelriTiaDiagramService _handler = new SelriTiaDiagramService(session, showingDiag.getDiagramId(), refreshHash);

	try {
		SelriTiaRequestResult _result = _handler.getTopicsForModel(showingDiag, requestData.getModelId());
		//process result to webResult
		TopicSummaryDTO[] dtos = (TopicSummaryDTO[]) _result.getValue();
		// When the service returns no array, the topic summaries stay unset and no error message
		// is added.
		if (dtos!=null) {
			TWKTopicSummary[] summaryList = new TWKTopicSummary[dtos.length];
			for (int i=0; i<summaryList.length; i++) {
				summaryList[i] = DtoMapper.toTopicSummary(dtos[i]);
			}			
			_resultData.setTopicSummaries(summaryList);
		}
	}
	catch (DecisionTableException e) {
		ErrorLogger.logException(e);
		_resultData.setErrorMessage(e.getMessage());
	}
	return _webResult;
}
}
