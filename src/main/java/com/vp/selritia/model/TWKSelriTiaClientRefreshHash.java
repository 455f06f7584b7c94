/*
 * Per-client set of long hash values, one each for members, projects, diagrams, topics, replies
 * and inbox, tied to a clientId and a userInfoId. Unlike most classes in this package, it has both
 * getters and setters, so callers can read back what was stored.
 */
package com.vp.selritia.model;

public class TWKSelriTiaClientRefreshHash implements java.io.Serializable {

	private String clientId;
	private int userInfoId;
	/**
	 * Each hash is a primitive long that starts at 0, so a new instance cannot tell an unset hash
	 * from a hash whose value is 0.
	 */
	private long membersHash;
	private long projectsHash;
	private long diagramsHash;
	private long topicsHash;
	private long repliesHash;
	private long inboxHash;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public long getMembersHash() {
		return membersHash;
	}

	public void setMembersHash(long membersHash) {
		this.membersHash = membersHash;
	}

	public long getProjectsHash() {
		return projectsHash;
	}

	public void setProjectsHash(long projectsHash) {
		this.projectsHash = projectsHash;
	}

	public long getDiagramsHash() {
		return diagramsHash;
	}

	public void setDiagramsHash(long diagramsHash) {
		this.diagramsHash = diagramsHash;
	}

	public long getTopicsHash() {
		return topicsHash;
	}

	public void setTopicsHash(long topicsHash) {
		this.topicsHash = topicsHash;
	}

	public long getRepliesHash() {
		return repliesHash;
	}

	public void setRepliesHash(long repliesHash) {
		this.repliesHash = repliesHash;
	}

	public long getInboxHash() {
		return inboxHash;
	}

	public void setInboxHash(long inboxHash) {
		this.inboxHash = inboxHash;
	}
}
