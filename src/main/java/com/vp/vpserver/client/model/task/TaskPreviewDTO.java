/*
 * Holds a preview tied to one project: a short type code, the milestone, a content string, and the
 * member who posted the comment along with when they posted it.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class TaskPreviewDTO implements Serializable {

	private short _previewType;
	private MilestoneLookupDTO _milestone;
	private int _projectId;
	private String _content;
	private MemberLookupDTO _commentPostedBy;
	/**
	 * A primitive long, so an unset posting time reads as 0, while the MemberLookupDTO poster
	 * reference reads as null until set.
	 */
	private long _commentPostedAt;
	
	public short getPreviewType() {
		return _previewType;
	}
	public void setPreviewType(short previewType) {
		this._previewType = previewType;
	}
	public MilestoneLookupDTO getMilestone() {
		return _milestone;
	}
	public void setMilestone(MilestoneLookupDTO milestone) {
		this._milestone = milestone;
	}
	public int getProjectId() {
		return _projectId;
	}
	public void setProjectId(int projectId) {
		this._projectId = projectId;
	}
	public String getContent() {
		return _content;
	}
	public void setContent(String content) {
		this._content = content;
	}
	public MemberLookupDTO getCommentPostedBy() {
		return _commentPostedBy;
	}
	public void setCommentPostedBy(MemberLookupDTO commentPostedBy) {
		this._commentPostedBy = commentPostedBy;
	}
	public long getCommentPostedAt() {
		return _commentPostedAt;
	}
	public void setCommentPostedAt(long commentPostedAt) {
		this._commentPostedAt = commentPostedAt;
	}
}
