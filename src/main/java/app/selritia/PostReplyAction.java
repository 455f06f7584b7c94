/*
 * Posts a reply to one topic through a SelriTiaTopicHandler bound to topicId and the client's
 * refresh hash. The caller's client address is taken from the user session. This is the only use
 * the action makes of the session.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.PostReplyResult;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaTopicHandler;
import app.servercomm.UserSession;

/**
 * Carries the fields of a reply into SelriTiaTopicHandler.postReply. The int flags and ids are
 * passed through without any checks here.
 */
class PostReplyAction implements RequestAction<SelriTiaRequestResult<PostReplyResult>> {
	final int topicId;
	final SelriTiaClientRefreshHash refreshHash;
	final String body;
	/**
	 * Boxed, so it may be null; it is forwarded as received.
	 */
	final Short replyTypeId;
	/**
	 * The three upload arrays are stored by reference, not copied, so changes a caller makes after
	 * construction are seen when the reply is posted.
	 */
	final String[] uploadedFiles;
	final String[] uploadedPaths;
	final String[] uploadedTypes;
	final int sortOrder;
	final int replyResultId;
	final int replyResultOrder;
	final int updateTopicDetail;
	final int emailNotification;
	final SelriTiaWebControllerImpl service;

	PostReplyAction(SelriTiaWebControllerImpl service, 
			int topicId,
			SelriTiaClientRefreshHash refreshHash,
			String body,
			Short replyTypeId,
			String[] uploadedFiles, 
			String[] uploadedPaths, 
			String[] uploadedTypes,
			int sortOrder,
			int replyResultId,
			int replyResultOrder,
			int updateTopicDetail,
			int emailNotification){
		this.service = service;
		this.topicId = topicId;
		this.refreshHash = refreshHash;
		this.body = body;
		this.replyTypeId = replyTypeId;
		this.uploadedFiles = uploadedFiles;
		this.uploadedPaths = uploadedPaths;
		this.uploadedTypes = uploadedTypes;
		this.sortOrder = sortOrder;
		this.replyResultId = replyResultId;
		this.replyResultOrder = replyResultOrder;
		this.updateTopicDetail = updateTopicDetail;
		this.emailNotification = emailNotification;
	}

	public SelriTiaRequestResult<PostReplyResult> postReply(UserSession session) throws Throwable {
		// Argument order matters: the ten stored values go first in field order from body onward,
		// then null, then the client address.
		return new SelriTiaTopicHandler(topicId, refreshHash).postReply(
				body, replyTypeId, uploadedFiles, uploadedPaths, uploadedTypes, sortOrder, replyResultId, replyResultOrder, updateTopicDetail, emailNotification, null, session.getClientAddress());
	}

	@Override
	public SelriTiaRequestResult<PostReplyResult> execute(final UserSession session) throws Throwable {
		return this.postReply(session);
	}
}
