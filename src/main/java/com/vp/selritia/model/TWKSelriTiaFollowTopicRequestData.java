/*
 * Request with an int topic id, an optional Integer userInfoId that may be null, and a follow
 * flag, exposed through getters only.
 */
package com.vp.selritia.model;

public class TWKSelriTiaFollowTopicRequestData extends TWKSelritiaRequestData {

	private int topicId;
	private Integer userInfoId;
	private boolean follow;

	public int getTopicId() {
		return topicId;
	}

	public Integer getUserInfoId() {
		return userInfoId;
	}

	public boolean isFollow() {
		return follow;
	}
}
