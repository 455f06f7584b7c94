/*
 * Short form of a topic, sent in lists. It holds who posted the topic and when, its subject and
 * status, a preview and marks, the related ids, and how many replies it has. It has only setters,
 * so it is filled in before serialization and read only on the receiving side.
 */
package com.vp.selritia.model;

public class TWKTopicSummary implements java.io.Serializable {

	private int id;
	private long postAt;
	private int postBy;
	private String postByName;
	private String subject;
	/**
	 * Status is a primitive short and always holds a number. By contrast, the reply request's
	 * updateTopicStatus is a boxed Short that may be null.
	 */
	private short status;
	private long lastReplyAt;
	private String previewContent;
	private TWKContentMark[] marks;
	/**
	 * Boxed like actionType in the post-topic request, so null means none was given.
	 */
	private Integer actionType;
	private String compositeId;
	private String[] selectedModelIds;
	/**
	 * A primitive count that reads 0 when unset.
	 */
	private int totalReplyCount;

	public void setId(int id) {
		this.id = id;
	}

	public void setPostAt(long postAt) {
		this.postAt = postAt;
	}

	public void setPostBy(int postBy) {
		this.postBy = postBy;
	}

	public void setPostByName(String postByName) {
		this.postByName = postByName;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public void setLastReplyAt(long lastReplyAt) {
		this.lastReplyAt = lastReplyAt;
	}

	public void setPreviewContent(String previewContent) {
		this.previewContent = previewContent;
	}

	public void setMarks(TWKContentMark[] marks) {
		this.marks = marks;
	}

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

	public void setCompositeId(String compositeId) {
		this.compositeId = compositeId;
	}

	public void setSelectedModelIds(String[] selectedModelIds) {
		this.selectedModelIds = selectedModelIds;
	}

	public void setTotalReplyCount(int totalReplyCount) {
		this.totalReplyCount = totalReplyCount;
	}
}
