/*
 * Returns the detail of one published topic, mapped for the web client, using a
 * SelriTiaTopicHandler built from the topic id and the refresh hash. The last-reply time from the
 * request is handed to getTopicDetail, and a DecisionTableException becomes an error message on
 * the result instead of propagating.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaOpenTopicRequestData;
import com.vp.selritia.model.TWKSelritiaOpenTopicResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.TopicDetailDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.DecisionTableException;
import app.pelviria.SelriTiaTopicHandler;
import v.AppLog.ErrorLogger;

public class OpenTopicHandler extends SelriTiaRequestHandler {
public OpenTopicHandler(SelriTiaClientRefreshHash hash, String userName) {
	super(hash, userName);
}
@Override
public TWKSelritiaResult process(TWKSelritiaRequest request) {
	TWKSelritiaOpenTopicRequestData _requestData = (TWKSelritiaOpenTopicRequestData) request.getRequestData();
	SelriTiaTopicHandler handler = new SelriTiaTopicHandler(_requestData.getTwPublishTopicId(), refreshHash);
	TWKSelritiaResult _webResult = new TWKSelritiaResult();
	TWKSelritiaOpenTopicResultData _resultData = new TWKSelritiaOpenTopicResultData();
	_webResult.setResultData(_resultData);
	try {
		SelriTiaRequestResult _topicResult = handler.getTopicDetail(_requestData.getLastReplyAt());
		//process result to webResult
		TopicDetailDTO _dtoResult = (TopicDetailDTO) _topicResult.getValue();
		// When the service returns no topic DTO, the topic field stays unset and no error message
		// is written.
		if (_dtoResult!=null) {			
			_resultData.setTopic(DtoMapper.toTopicDetail(_dtoResult));
		}
	}
	catch (DecisionTableException e) {
		ErrorLogger.logException(e);
		_resultData.setErrorMessage(e.getMessage());
	}
	return _webResult;
}
}
