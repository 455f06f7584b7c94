/*
 * Result data returned after a topic is posted: the new topic id, its post date as a long and an
 * array of topic summaries.
 */
package com.vp.selritia.model;

public class TWKSelritiaPostTopicResultData extends TWKSelritiaResultData {

	private int topicId;
	private long postDate;
	private TWKTopicSummary[] topics;

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public void setPostDate(long postDate) {
		this.postDate = postDate;
	}

	public void setTopics(TWKTopicSummary[] topics) {
		this.topics = topics;
	}
}
