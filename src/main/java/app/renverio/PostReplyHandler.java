/*
 * Posts a reply to a published topic and returns the replies the server reports back, together
 * with the new content id and the post date. The request's content, attachment lists, region
 * coordinates, project revision and notify list go to SelriTiaTopicHandler.postReply along with
 * the session's client address. Any exception is logged and becomes an error message. The result
 * data is attached only after the try block, so it is returned in both cases.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaPostReplyRequestData;
import com.vp.selritia.model.TWKSelritiaPostReplyResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKTopicReply;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.PostReplyResult;
import com.vp.vpserver.client.model.selritia.TopicReplyDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.SelriTiaTopicHandler;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class PostReplyHandler extends SelriTiaRequestHandler {
/**
 * Kept for its client address, which is sent with each posted reply.
 */
private UserSession session;
public PostReplyHandler(SelriTiaClientRefreshHash refreshHash, UserSession session) {
	super(refreshHash, session.getRole());
	this.session = session;
}
@Override
public TWKSelritiaResult process(TWKSelritiaRequest request) {
	TWKSelritiaPostReplyRequestData _requestData = (TWKSelritiaPostReplyRequestData) request.getRequestData();
	TWKSelritiaResult _webResult = new TWKSelritiaResult();
	int topicId = _requestData.getTwPublishTopicId();
	TWKSelritiaPostReplyResultData _resultData = new TWKSelritiaPostReplyResultData();
	SelriTiaTopicHandler _handler = new SelriTiaTopicHandler(topicId,refreshHash);
	try {
		SelriTiaRequestResult _r = _handler.postReply(_requestData.getContent(), _requestData.getUpdateTopicStatus(), _requestData.getUploadIds(), 
				_requestData.getUploadFilenames(), _requestData.getUploadMimeTypes(), _requestData.getX(), _requestData.getY(),
				_requestData.getWidth(), _requestData.getHeight(), _requestData.getProjectRevision(), _requestData.getNotifyUserIds(), this.session.getClientAddress());
		//process result to webResult
		if (_r!=null) {
			PostReplyResult _dtoResult = (PostReplyResult) _r.getValue();
			if (_dtoResult!=null) {				
				//convert the TopicReplyDTOs to TWKTopicReply
				TopicReplyDTO[] _replyDTOs = _dtoResult.getReplyDTOs();
				// The output array matches the DTO array in length and order; for example, three
				// reply DTOs map to three TWKTopicReply entries at the same indexes.
				TWKTopicReply[] _replys = new TWKTopicReply[_replyDTOs.length];
				for (int i=0; i<_replys.length; i++) {
					_replys[i] = DtoMapper.toTopicReply(_replyDTOs[i]);
				}
				_resultData.setReplies(_replys);
				_resultData.setTopicContentId(_dtoResult.getTopicContentId());
				_resultData.setPostDate(_dtoResult.getPostDate());				
			}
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
