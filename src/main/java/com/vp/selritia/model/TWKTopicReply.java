/*
 * One reply in a topic: its content id, text, poster, post time as a long, an optional rectangle
 * and attachments, all set through setters before serialization.
 */
package com.vp.selritia.model;

public class TWKTopicReply implements java.io.Serializable {

	private int contentId;
	private String content;
	private int postBy;
	private String postByName;
	private long postAt;
	/**
	 * Boxed, so each rectangle value may be null; these are the same types the reply request uses.
	 */
	private Integer x;
	private Integer y;
	private Integer width;
	private Integer height;
	private TWKAttachment[] attachments;

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public void setContent(String content) {
		this.content = content;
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

	public void setX(Integer x) {
		this.x = x;
	}

	public void setY(Integer y) {
		this.y = y;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public void setAttachments(TWKAttachment[] attachments) {
		this.attachments = attachments;
	}
}
