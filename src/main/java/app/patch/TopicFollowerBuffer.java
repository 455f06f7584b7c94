/*
 * Buffers new follower rows per topic during a migration. Each user id is added at most once to a
 * topic's followers collection, and each topic touched is saved once at the end.
 */
package app.patch;

import com.vp.vpserver.server.model.PmFollower;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicDAO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.orm.PersistentException;

class TopicFollowerBuffer {

	/**
	 * Tracks which user ids were already added per topic, so repeated calls do not create
	 * duplicate PmFollower rows.
	 */
	private Map<TWPublisherTopic, Set<Integer>> followersByTopic = new HashMap<TWPublisherTopic, Set<Integer>>();

	public void addFollower(TWPublisherTopic topic, int userInfoId) {
		Set<Integer> followers = followersByTopic.get(topic);

		if (followers == null) {
			followers = new HashSet<>();
			followersByTopic.put(topic, followers);
		}

		// A repeated topic and user pair is ignored; only the first call creates a follower.
		if (followers.contains(userInfoId) == false) {
			PmFollower follower = new PmFollower();
			follower.setUserId(userInfoId);
			topic.followers.add(follower);

			followers.add(userInfoId);
		}
	}

	/**
	 * Saves only topics that were passed to addFollower; until then the new followers exist only
	 * in memory.
	 */
	public void saveTopics() throws PersistentException {
		for (TWPublisherTopic topic : followersByTopic.keySet()) {
			TWPublisherTopicDAO.save(topic);
		}
	}
}
