/*
 * Full view of one topic: its summary, an optional rectangle, contents, replies, the project
 * revision, a model id and follower ids.
 */
package com.vp.selritia.model;

public class TWKTopicDetail implements java.io.Serializable {

	private TWKTopicSummary summary;
	/**
	 * The rectangle is four boxed Integers, so each may be null on its own.
	 */
	private Integer x;
	private Integer y;
	private Integer width;
	private Integer height;
	private TWKTopicContent[] contents;
	private TWKTopicReply[] replies;
	private int projectRevision;
	private String modelId;
	/**
	 * Followers are raw int user ids, matching the followers array in the refresh result.
	 */
	private int[] followers;

	public void setSummary(TWKTopicSummary summary) {
		this.summary = summary;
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

	public void setContents(TWKTopicContent[] contents) {
		this.contents = contents;
	}

	public void setReplies(TWKTopicReply[] replies) {
		this.replies = replies;
	}

	public void setProjectRevision(int projectRevision) {
		this.projectRevision = projectRevision;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setFollowers(int[] followers) {
		this.followers = followers;
	}
}
