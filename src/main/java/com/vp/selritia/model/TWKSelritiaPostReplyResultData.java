/*
 * Result data sent after a reply: the replies, the id of the new content and its post date as a
 * long, each set before serialization.
 */
package com.vp.selritia.model;

public class TWKSelritiaPostReplyResultData extends TWKSelritiaResultData {

	private TWKTopicReply[] replies;
	private int topicContentId;
	private long postDate;

	public void setReplies(TWKTopicReply[] replies) {
		this.replies = replies;
	}

	public void setTopicContentId(int topicContentId) {
		this.topicContentId = topicContentId;
	}

	public void setPostDate(long postDate) {
		this.postDate = postDate;
	}
}
