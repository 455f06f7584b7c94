/*
 * Carries an optional latest topic reply time, which is null when the client sends none.
 */
package com.vp.selritia.model;

public class TWKSelritiaShowTopicsRequestData extends TWKSelritiaRequestData {

	private Long latestTopicReplyAt;

	public Long getLatestTopicReplyAt() {
		return latestTopicReplyAt;
	}
}
