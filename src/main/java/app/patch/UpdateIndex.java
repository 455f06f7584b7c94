/*
 * Indexes updates by a topic id and user info id pair, joined into one string key.
 */
package app.patch;

import com.vp.vpserver.server.model.TWPublisherUpdate;

import java.util.HashMap;
import java.util.Map;

class UpdateIndex {

	Map<String, TWPublisherUpdate> updatesByKey = new HashMap<String, TWPublisherUpdate>();

	public TWPublisherUpdate find(int topicId, int userInfoId) {
		return updatesByKey.get(keyOf(topicId, userInfoId));
	}

	public void put(int topicId, int userInfoId, TWPublisherUpdate update) {
		updatesByKey.put(keyOf(topicId, userInfoId), update);
	}

	private String keyOf(int topicId, int userInfoId) {
		// Topic 12 and user 7 give "12_7"; the underscore keeps pairs such as 1 and 27 apart from
		// 12 and 7.
		return topicId + "_" + userInfoId;
	}
}
