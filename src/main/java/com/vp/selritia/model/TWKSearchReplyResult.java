/*
 * Reply hit in a search, holding the reply content and a long postAt value.
 */
package com.vp.selritia.model;

public class TWKSearchReplyResult implements java.io.Serializable {

	private String content;
	private long postAt;

	public void setContent(String content) {
		this.content = content;
	}

	public void setPostAt(long postAt) {
		this.postAt = postAt;
	}
}
