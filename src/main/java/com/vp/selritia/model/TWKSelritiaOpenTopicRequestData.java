/*
 * Request data naming a topic by int id, with an optional last-reply time that is null when
 * absent.
 */
package com.vp.selritia.model;

public class TWKSelritiaOpenTopicRequestData extends TWKSelritiaRequestData {

	private int twPublishTopicId;
	private Long lastReplyAt;

	public int getTwPublishTopicId() {
		return twPublishTopicId;
	}

	public Long getLastReplyAt() {
		return lastReplyAt;
	}
}
