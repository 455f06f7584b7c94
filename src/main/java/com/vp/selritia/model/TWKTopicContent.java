/*
 * One content item of a topic: text, a mark position and index, the poster's id and name, a post
 * time and attachments. Unlike most model classes here, it has getters for the text and mark
 * fields, so they can be read from the contents array of a deserialized post-topic request.
 */
package com.vp.selritia.model;

public class TWKTopicContent implements java.io.Serializable {

	private int contentId;
	private String content;
	/**
	 * Primitive ints, so an unset mark index or position reads 0.
	 */
	private int markIndex;
	private int markX;
	private int markY;
	private int postBy;
	private String postByName;
	private long postAt;
	private TWKAttachment[] attachments;

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMarkIndex() {
		return markIndex;
	}

	public void setMarkIndex(int markIndex) {
		this.markIndex = markIndex;
	}

	public int getMarkX() {
		return markX;
	}

	public void setMarkX(int markX) {
		this.markX = markX;
	}

	public int getMarkY() {
		return markY;
	}

	public void setMarkY(int markY) {
		this.markY = markY;
	}

	public void setPostBy(int postBy) {
		this.postBy = postBy;
	}

	public void setPostByName(String postByName) {
		this.postByName = postByName;
	}

	public void setPostAt(long postAt) {
		this.postAt = postAt;
	}

	public void setAttachments(TWKAttachment[] attachments) {
		this.attachments = attachments;
	}
}
