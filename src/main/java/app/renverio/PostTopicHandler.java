/*
 * Creates a new topic on a diagram and returns the updated topic summaries, the new topic id and
 * the post date. The incoming topic contents are first converted to DTOs. If the client's
 * server-side refresh hash has no showing diagram, one is built for the posted diagram and stored
 * on that hash before SelriTiaDiagramService.postTopic runs. Any exception is logged and becomes
 * an error message, and the result data is attached after the try block so it is returned either
 * way.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaPostTopicRequestData;
import com.vp.selritia.model.TWKSelritiaPostTopicResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKTopicContent;
import com.vp.selritia.model.TWKTopicSummary;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.PostTopicResult;
import com.vp.vpserver.client.model.selritia.TopicContentDTO;
import com.vp.vpserver.client.model.selritia.TopicSummaryDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;
import com.vp.vpserver.server.publisher.model.SelriTiaServerRefreshHash;
import com.vp.vpserver.server.publisher.model.ShowingSelriTiaDiagram;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.SelriTiaDiagramService;
import app.pelviria.SelriTiaRefreshController;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class PostTopicHandler extends SelriTiaRequestHandler {
private UserSession session;
public PostTopicHandler(SelriTiaClientRefreshHash refreshHash, UserSession session) {
	super(refreshHash, session.getRole());
	this.session = session;
}
@Override
public TWKSelritiaResult process(TWKSelritiaRequest request) {
	TWKSelritiaPostTopicRequestData _requestData = (TWKSelritiaPostTopicRequestData) request.getRequestData();
	TWKSelritiaResult _webResult = new TWKSelritiaResult();
	int diagId = _requestData.getDiagramId();
	TWKSelritiaPostTopicResultData _resultData = new TWKSelritiaPostTopicResultData();
	SelriTiaDiagramService _handler = new SelriTiaDiagramService(session, diagId, refreshHash);
	try {
		TWKTopicContent[] _contents = _requestData.getContents();
		// A null contents array is treated as empty and gives a zero-length DTO array; two
		// contents, for example, give two DTOs in the same order.
		int _contentSize = _contents!=null ? _contents.length : 0;
		TopicContentDTO[] _dtos = new TopicContentDTO[_contentSize];
		for (int i=0; i<_contentSize; i++) {
			_dtos[i] = TopicContentMapper.toDto(_contents[i]);
		}
		// The server-side hash is looked up by the client id; when none is found, no showing
		// diagram is set and the post still goes ahead.
		SelriTiaServerRefreshHash _h = SelriTiaRefreshController.getInstance().findHash(refreshHash.getClientId());
		
		ShowingSelriTiaDiagram _showingDiag = null;
		// An existing showing diagram is left as it is; a new one is made only when the hash has
		// none.
		if (_h!=null && _h.getShowingDiagram()==null) {
			//Set the current posted diagram as showing diagram
			_showingDiag = new ShowingSelriTiaDiagram();
			_showingDiag.setDiagramId(diagId);
			_showingDiag.setSelectedModelId(_requestData.getModelId());
			// The diagram, wireframe state, project and branch ids all come from the service built
			// for the posted diagram id.
			_showingDiag.setTwId(_handler.getDiagramTwId(), _handler.getWireframeStateId(), _handler.getProjectTwId(), _handler.getBranchTwId());
			
			_h.setShowingDiagram(_showingDiag);
		}
	
		SelriTiaRequestResult _r;
		try {
			_r = _handler.postTopic(session.getClientAddress(), _requestData.getProjectRevision(), _requestData.getSubject(), 
					_requestData.getActionType(), _requestData.getCompositeId(),  _requestData.getSelectedModelIds(), _requestData.getModelId(), 
					_requestData.getX(), _requestData.getY(), _requestData.getWidth(), _requestData.getHeight(), _requestData.getNotifyUserIds(), _requestData.getUploadedIds(), 
					_requestData.getUploadedFilenames(), _requestData.getUploadedMimeTypes(), _dtos);
			//process result to webResult
		}
		finally {			
			// This runs whether postTopic returns or throws, and only when this call created a
			// showing diagram; a thrown exception then continues to the outer catch.
			if (_showingDiag!=null) {
				//Remove the temporary showing diagram from refresh hash, at the end of the method
				_h.setTmpShowingDiagram(null);
			}
		}		
		PostTopicResult _dtoResult = (PostTopicResult) _r.getValue();
		if (_dtoResult!=null) {
			_resultData.setTopicId(_dtoResult.getTopicId());
			//copy results to _resultData
			_resultData.setPostDate(_dtoResult.getPostDate());
			//convert the TopicSummaryDTO to TWKTopicSummary
			TopicSummaryDTO[] _summaryDTOs = _dtoResult.getTopicSummaryDTOs();
			TWKTopicSummary[] _summarys = new TWKTopicSummary[_summaryDTOs.length];
			for (int i=0; i<_summarys.length; i++) {
				_summarys[i] = DtoMapper.toTopicSummary(_summaryDTOs[i]);
			}					
			_resultData.setTopics(_summarys);
		}
	}
	catch (Exception e) {
		ErrorLogger.logException(e);
		_resultData.setErrorMessage(e.getMessage());
	}
	//fill up the data and set to webResult
	_webResult.setResultData(_resultData);
	return _webResult;
}
}
