/*
 * Summary of one diagram with ids, name, type, thumbnail path, time values, sharing values and a
 * per-user comment count, all written through setters only.
 */
package com.vp.selritia.model;

public class TWKDiagramSummary implements java.io.Serializable {

	private int id;
	private String name;
	private String twId;
	private String wireframeStateId;
	private String projectTwId;
	private String type;
	private String thumbnailPath;
	/**
	 * lastModified and lastVisited are boxed Long values and stay null when unset, while sharedOn
	 * is a primitive long and reads 0 instead.
	 */
	private Long lastModified;
	private Long lastVisited;
	private long sharedOn;
	/**
	 * sharedBy and commentsMadeByUser are plain ints that read 0 when unset; sharedBy matches the
	 * int field of the same name in TWKSelriTiaShareLink.
	 */
	private int sharedBy;
	private int commentsMadeByUser;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public void setWireframeStateId(String wireframeStateId) {
		this.wireframeStateId = wireframeStateId;
	}

	public void setProjectTwId(String projectTwId) {
		this.projectTwId = projectTwId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setLastModified(Long lastModified) {
		this.lastModified = lastModified;
	}

	public void setLastVisited(Long lastVisited) {
		this.lastVisited = lastVisited;
	}

	public void setSharedOn(long sharedOn) {
		this.sharedOn = sharedOn;
	}

	public void setSharedBy(int sharedBy) {
		this.sharedBy = sharedBy;
	}

	public void setCommentsMadeByUser(int commentsMadeByUser) {
		this.commentsMadeByUser = commentsMadeByUser;
	}
}
