/*
 * Builds the refresh payload for a client: members, topic summaries, replies, notifications, push
 * messages, projects, shared diagrams, the current diagram and followers. It first checks that the
 * client's refresh hash is present on the request and also known to SelriTiaRefreshController. If
 * it is not, the handler only reports this through the missing-server-hash flag and skips
 * building. Otherwise a RefreshDataBuilder created from the session produces the data, and each
 * section is mapped to its web model type.
 */
package app.renverio;

import com.vp.selritia.model.TWKAuthorLookup;
import com.vp.selritia.model.TWKDiagramSummary;
import com.vp.selritia.model.TWKNotification;
import com.vp.selritia.model.TWKSelriTiaProject;
import com.vp.selritia.model.TWKSelritiaRefreshRequestData;
import com.vp.selritia.model.TWKSelritiaRefreshResultData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKPushMessage;
import com.vp.selritia.model.TWKTopicReply;
import com.vp.selritia.model.TWKTopicSummary;
import com.vp.vpserver.client.model.selritia.AuthorLookupDTO;
import com.vp.vpserver.client.model.selritia.DiagramDTO;
import com.vp.vpserver.client.model.selritia.DiagramSummaryDTO;
import com.vp.vpserver.client.model.selritia.NotificationDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.SelriTiaProjectDTO;
import com.vp.vpserver.client.model.selritia.PushMessageDTO;
import com.vp.vpserver.client.model.selritia.TopicReplyDTO;
import com.vp.vpserver.client.model.selritia.TopicSummaryDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRefreshDataResult;

import org.orm.PersistentException;

import app.taskmanager.handler.DtoMapper;
import app.pelviria.SelriTiaRefreshController;
import app.pelviria.RefreshDataBuilder;
import app.servercomm.UserSession;
import v.AppLog.ErrorLogger;

public class RefreshHandler extends SelriTiaRequestHandler {
	/**
	 * Passed to the RefreshDataBuilder that each refresh creates.
	 */
	private UserSession session;
	
	public RefreshHandler(SelriTiaClientRefreshHash refreshHash, UserSession session) {
		super(refreshHash, session.getRole());
		this.session = session;
	}
	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request) {
		TWKSelritiaRefreshRequestData _requestData = (TWKSelritiaRefreshRequestData) request.getRequestData();
		TWKSelritiaResult _webResult = new TWKSelritiaResult();
		TWKSelritiaRefreshResultData _resultData = new TWKSelritiaRefreshResultData();
		// True when the request has no refresh hash or the controller holds no server hash for its
		// client id; the null test comes first, so getClientId is never called on a null hash.
		boolean missingServerHash = refreshHash==null || SelriTiaRefreshController.getInstance().findHash(refreshHash.getClientId())==null;
		_resultData.setMissingServerHash(missingServerHash);
		// With a missing hash the result carries just the flag and leaves every data section
		// unset.
		if (!missingServerHash) {
			RefreshDataBuilder builder = new RefreshDataBuilder(session);
			try {
				SelriTiaRefreshDataResult _dtoResult = builder.buildRefreshData(refreshHash);
				//copy result to _resultData
				AuthorLookupDTO[] _members = _dtoResult.getMembers();
				// Each section is null-checked on its own, so a section the builder did not fill
				// stays unset while the others are still copied; mapped arrays keep the source
				// length and order.
				if (_members!=null) {
					TWKAuthorLookup[] _memberResults = new TWKAuthorLookup[_members.length];
					for (int i=0; i<_memberResults.length; i++) {
						_memberResults[i] = DtoMapper.toAuthorLookup(_members[i]);
					}
					_resultData.setMembers(_memberResults);
				}
				
				TopicSummaryDTO[] _summaryDTOs = _dtoResult.getTopics();
				if (_summaryDTOs!=null) {
					TWKTopicSummary[] _summaryResults = new TWKTopicSummary[_summaryDTOs.length];
					for (int i=0; i<_summaryResults.length; i++) {
						_summaryResults[i] = DtoMapper.toTopicSummary(_summaryDTOs[i]);
					}
					_resultData.setTopics(_summaryResults);
				}
				
				TopicReplyDTO[] _replyDTOs = _dtoResult.getReplies();
				if (_replyDTOs!=null) {
					TWKTopicReply[] _replyResults = new TWKTopicReply[_replyDTOs.length];
					for (int i=0; i<_replyResults.length; i++) {
						_replyResults[i] = DtoMapper.toTopicReply(_replyDTOs[i]);
					}
					_resultData.setReplies(_replyResults);
				}
				// The unread count here and the followers further down are copied as they are,
				// without a null check or mapping.
				_resultData.setUnreadNotificationCount(_dtoResult.getUnreadNotificationCount());
				
				NotificationDTO[] _notificationDTOs = _dtoResult.getNotifications();
				if (_notificationDTOs!=null) {
					TWKNotification[] _notificationResults = new TWKNotification[_notificationDTOs.length];
					for (int i=0; i<_notificationResults.length; i++) {
						_notificationResults[i] = DtoMapper.toNotification(_notificationDTOs[i]);
					}
					_resultData.setNotifications(_notificationResults);
				}
				
				PushMessageDTO[] _messageDTOs = _dtoResult.getMessages();
				if (_messageDTOs!=null) {
					TWKPushMessage[] _messageResults = new TWKPushMessage[_messageDTOs.length];
					for (int i=0; i<_messageResults.length; i++) {
						_messageResults[i] = DtoMapper.toPushMessage(_messageDTOs[i]);
					}
					_resultData.setMessages(_messageResults);
				}
				
				SelriTiaProjectDTO[] _projDTOs = _dtoResult.getProjects();
				if (_projDTOs!=null) {
					TWKSelriTiaProject[] _projResults = new TWKSelriTiaProject[_projDTOs.length];
					for (int i=0; i<_projResults.length; i++) {
						_projResults[i] = DtoMapper.toSelriTiaProject(_projDTOs[i]);
					}
					_resultData.setProjects(_projResults);
				}
				
				DiagramSummaryDTO[] _sharedDiagDTOs = _dtoResult.getSharedDiagrams();
				if (_sharedDiagDTOs!=null) {
					TWKDiagramSummary[] _sharedDiagResults = new TWKDiagramSummary[_sharedDiagDTOs.length];
					for (int i=0; i<_sharedDiagResults.length; i++) {
						_sharedDiagResults[i] = DtoMapper.toDiagramSummary(_sharedDiagDTOs[i]);
					}
					_resultData.setSharedDiagrams(_sharedDiagResults);
				}			
				
				// The diagram is a single object rather than an array and is mapped only when
				// present.
				DiagramDTO _diag = _dtoResult.getDiagram();
				if (_diag!=null) {
					_resultData.setDiagram(DtoMapper.toDiagram(_diag));
				}
				
				_resultData.setFollowers(_dtoResult.getFollowers());
			}
			catch (PersistentException e) {
				ErrorLogger.logException(e);
				_resultData.setErrorMessage(e.getMessage());
			}
		}
		//fill up the data and set to webResult	

		_webResult.setResultData(_resultData);
		return _webResult;
	}
}
