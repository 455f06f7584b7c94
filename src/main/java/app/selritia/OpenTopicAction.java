/*
 * Loads the detail of one topic through a SelriTiaTopicHandler bound to the topic id and the
 * client's refresh hash.
 */
package app.selritia;

import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.TopicDetailDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaTopicHandler;
import app.servercomm.UserSession;

class OpenTopicAction implements RequestAction<SelriTiaRequestResult<TopicDetailDTO>> {
	final int topicId;
	final SelriTiaClientRefreshHash refreshHash;
	final SelriTiaWebControllerImpl service;

	OpenTopicAction(SelriTiaWebControllerImpl service,
			int topicId,
			SelriTiaClientRefreshHash refreshHash) {
		this.service = service;
		this.topicId = topicId;
		this.refreshHash = refreshHash;
	}

	public SelriTiaRequestResult<TopicDetailDTO> loadTopic(final UserSession session) throws Throwable {
		// The cast makes the compiler choose the getTopicDetail overload that takes a Long, and
		// null supplies no value for it.
		return new SelriTiaTopicHandler(topicId, refreshHash).getTopicDetail((Long) null);
	}

	@Override
	public SelriTiaRequestResult<TopicDetailDTO> execute(final UserSession session) throws Throwable {
		return this.loadTopic(session);
	}
}
