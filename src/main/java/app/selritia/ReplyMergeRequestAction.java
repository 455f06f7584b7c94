/*
 * Sends a reply to one merge request through SelriTiaFacade, then returns a result that carries
 * only the client's refresh hash.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaFacade;
import app.servercomm.UserSession;

class ReplyMergeRequestAction implements RequestAction<SelriTiaRequestResult<Void>> {
	final SelriTiaClientRefreshHash refreshHash;
	final int mergeRequestId;
	/**
	 * The status is a short passed straight to replyMergeRequest; its meaning is decided by the
	 * facade.
	 */
	final short replyStatus;
	final String comment;
	final SelriTiaWebControllerImpl service;

	 ReplyMergeRequestAction(SelriTiaWebControllerImpl service, SelriTiaClientRefreshHash refreshHash,int mergeRequestId, short replyStatus, String comment) {
		this.service = service;
		this.refreshHash = refreshHash;
		this.mergeRequestId = mergeRequestId;
		this.replyStatus = replyStatus;
		this.comment = comment;
	}	

	public SelriTiaRequestResult<Void> replyToMergeRequest(final UserSession session) throws Throwable {
		new SelriTiaFacade(null, refreshHash).replyMergeRequest(mergeRequestId, replyStatus, comment);
		// The value is null, so the caller learns of success only because no exception was thrown.
		return new SelriTiaRequestResult<Void>(refreshHash, null);
	}	

	@Override
	public SelriTiaRequestResult<Void> execute(final UserSession session) throws Throwable {
		return this.replyToMergeRequest(session);	
	}
}
