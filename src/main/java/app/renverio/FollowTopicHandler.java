/*
 * Changes follow state on a topic. A topic handler is built from the topic id and refresh hash,
 * and then either the caller's own following flag is set or, when a user info id is given, that
 * user's follower entry is updated. Any exception is logged and its message is put in the result
 * data.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelriTiaFollowTopicRequestData;
import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaResultData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import app.pelviria.SelriTiaTopicHandler;
import v.AppLog.ErrorLogger;

public class FollowTopicHandler extends SelriTiaRequestHandler {

	public FollowTopicHandler(SelriTiaClientRefreshHash hash, String role) {
		super(hash, role);
	}

	@Override
	public TWKSelritiaResult process(TWKSelritiaRequest request) {
		TWKSelriTiaFollowTopicRequestData twData = (TWKSelriTiaFollowTopicRequestData) request
				.getRequestData();
		TWKSelritiaResult twResult = new TWKSelritiaResult();
		TWKSelritiaResultData twData2 = new TWKSelritiaResultData();
		twResult.setResultData(twData2);
		try {
			SelriTiaTopicHandler h = new SelriTiaTopicHandler(
					twData.getTopicId(), refreshHash);
			// A null user info id means the request targets the caller itself.
			if (twData.getUserInfoId() == null) {
				h.setFollowing(twData.isFollow());
			} else {
				h.updateFollower(twData.isFollow(), twData.getUserInfoId());
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			twData2.setErrorMessage(e.getMessage());
		}
		return twResult;
	}
}
