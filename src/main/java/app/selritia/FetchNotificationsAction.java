/*
 * Polls the inbox for the client named by refreshHash, passing lastId to
 * SelriTiaService.pollInbox, and returns its result unchanged.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.NotificationDTO;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaService;
import app.servercomm.UserSession;

class FetchNotificationsAction implements RequestAction<SelriTiaRequestResult<NotificationDTO[]>> {
	final SelriTiaClientRefreshHash refreshHash;
	final long lastId;
	final SelriTiaWebControllerImpl service;

	 FetchNotificationsAction(SelriTiaWebControllerImpl service, SelriTiaClientRefreshHash refreshHash,long lastId) {
		this.service = service;
		this.refreshHash = refreshHash;
		this.lastId = lastId;
	}	

	public SelriTiaRequestResult<NotificationDTO[]> fetchNotificationList(final UserSession session) throws Throwable {
		// This local shadows the controller field; the poll depends only on refreshHash and
		// lastId.
		SelriTiaService service = new SelriTiaService(refreshHash);
		return service.pollInbox(lastId);
	}	

	@Override
	public SelriTiaRequestResult<NotificationDTO[]> execute(final UserSession session) throws Throwable {
		return this.fetchNotificationList(session);	
	}
}
