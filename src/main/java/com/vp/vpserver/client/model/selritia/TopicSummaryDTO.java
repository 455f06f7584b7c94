/*
 * Serializable summary of one topic as sent to a client: subject, poster id and name, post and
 * last-reply times as longs, a content preview, content marks, a reply total and a short status
 * code. Every field is set and read through a getter and setter with no checks, so a new instance
 * holds 0 for the numbers and null for the strings, arrays and boxed Integer until each is set.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class TopicSummaryDTO implements Serializable {
	private int _id;
	private String _subject;
	private int _postBy;
	private String _postByName;
	private long _postAt;	
	private long _lastReplyAt;
	@Deprecated
	private int _lastReplyByUserId;
	private String _previewContent;
	
	private ContentMarkDTO[] _marks;
	
	/**
	 * Boxed so it can be null; like the composite id and selected model ids that follow it, it has
	 * no value but null until set.
	 */
	private Integer _actionType;
	private String _compositeId;
	private String[] _selectedModelIds;
	
	/**
	 * Holds whatever the sender set and is not counted from any data in this object.
	 */
	private int _totalReplyCount;
	
	private short _status;

	public TopicSummaryDTO() {
		super();
	}

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		this._id = id;
	}

	public String getSubject() {
		return _subject;
	}

	public void setSubject(String subject) {
		this._subject = subject;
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

	public long getLastReplyAt() {
		return _lastReplyAt;
	}

	public void setLastReplyAt(long lastReplyAt) {
		this._lastReplyAt = lastReplyAt;
	}

	@Deprecated
	public int getLastReplyByUserId() {
		return _lastReplyByUserId;
	}
	
	@Deprecated
	public void setLastReplyByUserId(int lastReplyByUserId) {
		this._lastReplyByUserId = lastReplyByUserId;
	}

	public String getPreviewContent() {
		return _previewContent;
	}

	public void setPreviewContent(String previewContent) {
		this._previewContent = previewContent;
	}
	
	public ContentMarkDTO[] getMarks() {
		return _marks;
	}
	
	public void setMarks(ContentMarkDTO[] marks) {
		this._marks = marks;
	}
	
	public Integer getActionType() {
		return _actionType;
	}
	
	public void setActionType(Integer actionType) {
		this._actionType = actionType;
	}
	
	public String getCompositeId() {
		return _compositeId;
	}
	
	public void setCompositeId(String compositeId) {
		this._compositeId = compositeId;
	}
	
	public String[] getSelectedModelIds() {
		return _selectedModelIds;
	}

	public void setSelectedModelIds(String[] selectedModelIds) {
		this._selectedModelIds = selectedModelIds;
	}
	
	public int getTotalReplyCount() {
		return _totalReplyCount;
	}
	
	public void setTotalReplyCount(int totalReplyCount) {
		this._totalReplyCount = totalReplyCount;
	}

	public short getStatus() {
		return _status;
	}

	public void setStatus(short status) {
		this._status = status;
	}
}
