/*
 * Returns an array of topic summaries through its single setter.
 */
package com.vp.selritia.model;

public class TWKSelritiaShowTopicsResultData extends TWKSelritiaResultData {

	private TWKTopicSummary[] topics;

	public void setTopics(TWKTopicSummary[] topics) {
		this.topics = topics;
	}
}
