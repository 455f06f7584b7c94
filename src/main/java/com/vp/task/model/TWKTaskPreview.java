/*
 * Holds what a task preview shows: a comment's time and author, content text, a milestone lookup,
 * a short preview type and an int project id. It implements Serializable directly rather than
 * extending a result class, and is the field type held by TWKTaskManagerPreviewTaskResult.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKTaskPreview implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long, so it reads 0 when unset and can't be null.
	 */
	private long commentPostedAt;
	private String content;
	private TWKMilestoneLookup milestone;
	/**
	 * A short code with no range check here.
	 */
	private short previewType;
	private int projectId;
	private TWKMemberLookup commentPostedBy;

	public long getCommentPostedAt() {
		return commentPostedAt;
	}

	public void setCommentPostedAt(long commentPostedAt) {
		this.commentPostedAt = commentPostedAt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public TWKMilestoneLookup getMilestone() {
		return milestone;
	}

	public void setMilestone(TWKMilestoneLookup milestone) {
		this.milestone = milestone;
	}

	public short getPreviewType() {
		return previewType;
	}

	public void setPreviewType(short previewType) {
		this.previewType = previewType;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public TWKMemberLookup getCommentPostedBy() {
		return commentPostedBy;
	}

	public void setCommentPostedBy(TWKMemberLookup commentPostedBy) {
		this.commentPostedBy = commentPostedBy;
	}
}
