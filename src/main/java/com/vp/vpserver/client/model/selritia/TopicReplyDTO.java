/*
 * Serializable data holder for one reply in a topic: its content id and text, the poster's id and
 * display name, a long post time, an optional x/y/width/height box and an array of attachments,
 * each read and written through a plain getter and setter pair.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class TopicReplyDTO implements Serializable {
	private int _contentId;
	private String _content;
	private int _postBy;
	private String _postByName;
	private long _postAt;
	
	/**
	 * Boxed Integer, so each of the four box values can be null when no position is given, unlike
	 * the int fields, which default to 0.
	 */
	private Integer _x;
	private Integer _y;
	private Integer _width;
	private Integer _height;

	private AttachmentDTO[] _attachments;

	public TopicReplyDTO() {
		super();
	}
	
	public int getContentId() {
		return _contentId;
	}
	
	public void setContentId(int contentId) {
		this._contentId = contentId;
	}
	
	public String getContent() {
		return _content;
	}

	public void setContent(String content) {
		this._content = content;
	}

	public int getPostBy() {
		return _postBy;
	}

	public void setPostBy(int postBy) {
		this._postBy = postBy;
	}

	public String getPostByName() {
		return _postByName;
	}

	public void setPostByName(String postByName) {
		this._postByName = postByName;
	}

	public long getPostAt() {
		return _postAt;
	}

	public void setPostAt(long postAt) {
		this._postAt = postAt;
	}
	
	public Integer getX() {
		return _x;
	}
	
	public void setX(Integer x) {
		this._x = x;
	}
	
	public Integer getY() {
		return _y;
	}
	
	public void setY(Integer y) {
		this._y = y;
	}
	
	public Integer getWidth() {
		return _width;
	}
	
	public void setWidth(Integer width) {
		this._width = width;
	}
	
	public Integer getHeight() {
		return _height;
	}
	
	public void setHeight(Integer height) {
		this._height = height;
	}
	
	public AttachmentDTO[] getAttachments() {
		return _attachments;
	}
	
	/**
	 * Stores the caller's array itself, so later changes to that array show through
	 * getAttachments.
	 */
	public void setAttachments(AttachmentDTO[] attachments) {
		this._attachments = attachments;
	}
}
