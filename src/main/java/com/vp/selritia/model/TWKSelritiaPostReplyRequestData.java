/*
 * Request data for posting a reply to a topic: the text, an optional new topic status, upload data
 * spread over three string arrays, an optional rectangle and users to notify. Boxed fields such as
 * the status and the rectangle are null when not sent, while the primitive ids read 0.
 */
package com.vp.selritia.model;

public class TWKSelritiaPostReplyRequestData extends TWKSelritiaRequestData {

	private int twPublishTopicId;
	private String content;
	private Short updateTopicStatus;
	/**
	 * The three upload arrays are read side by side by index; nothing here checks that they share
	 * a length.
	 */
	private String[] uploadIds;
	private String[] uploadFilenames;
	private String[] uploadMimeTypes;
	/**
	 * Each of the four boxed rectangle values may be null on its own; the class does not require
	 * all or none.
	 */
	private Integer x;
	private Integer y;
	private Integer width;
	private Integer height;
	private int projectRevision;
	private int[] notifyUserIds;

	public int getTwPublishTopicId() {
		return twPublishTopicId;
	}

	public String getContent() {
		return content;
	}

	public Short getUpdateTopicStatus() {
		return updateTopicStatus;
	}

	public String[] getUploadIds() {
		return uploadIds;
	}

	public String[] getUploadFilenames() {
		return uploadFilenames;
	}

	public String[] getUploadMimeTypes() {
		return uploadMimeTypes;
	}

	public Integer getX() {
		return x;
	}

	public Integer getY() {
		return y;
	}

	public Integer getWidth() {
		return width;
	}

	public Integer getHeight() {
		return height;
	}

	public int getProjectRevision() {
		return projectRevision;
	}

	public int[] getNotifyUserIds() {
		return notifyUserIds;
	}
}
