/*
 * Result data holding topic search hits and a hasMore flag, which stays false unless set.
 */
package com.vp.selritia.model;

public class TWKSelritiaSearchResultData extends TWKSelritiaResultData {

	private TWKSearchTopicResult[] topics;
	private boolean hasMore;

	public void setTopics(TWKSearchTopicResult[] topics) {
		this.topics = topics;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
