/*
 * Returns one topic detail, which bundles the topic's summary, contents and replies.
 */
package com.vp.selritia.model;

public class TWKSelritiaOpenTopicResultData extends TWKSelritiaResultData {

	private TWKTopicDetail topic;

	public void setTopic(TWKTopicDetail topic) {
		this.topic = topic;
	}
}
