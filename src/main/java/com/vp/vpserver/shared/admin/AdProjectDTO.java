/*
 * Summarises one project: member count, name, folder, twId, an int project id, revision count,
 * size, last commit time and a projectAdmin flag, plus booleans named selritia, ixrevan, ueXceler,
 * query and scrum. It repeats the name, folderId and twId fields of AdProjectBasicDTO without
 * extending that class, so the two are separate types and neither can be passed where the other is
 * expected.
 */
package com.vp.vpserver.shared.admin;

public class AdProjectDTO implements java.io.Serializable {
	/**
	 * An int count of members; the member ids themselves are not held here.
	 */
	private int members;
	private String name;
	/**
	 * Integer, so null stays distinct from a folder id of 0.
	 */
	private Integer folderId;
	private boolean selritia;
	private String twId;
	private boolean ixrevan;
	private boolean ueXceler;
	private boolean query;
	private boolean scrum;
	private int projectId;
	private int revisions;
	/**
	 * size and lastCommit are primitive longs that read 0 when unset, and this class fixes no unit
	 * for either.
	 */
	private long size;
	private boolean projectAdmin;
	private long lastCommit;

	public int getMembers() {
		return members;
	}

	public void setMembers(int members) {
		this.members = members;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getFolderId() {
		return folderId;
	}

	public void setFolderId(Integer folderId) {
		this.folderId = folderId;
	}

	public boolean isSelritia() {
		return selritia;
	}

	public void setSelritia(boolean selritia) {
		this.selritia = selritia;
	}

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public boolean isIxrevan() {
		return ixrevan;
	}

	public void setIxrevan(boolean ixrevan) {
		this.ixrevan = ixrevan;
	}

	public boolean isUeXceler() {
		return ueXceler;
	}

	public void setUeXceler(boolean ueXceler) {
		this.ueXceler = ueXceler;
	}

	public boolean isQuery() {
		return query;
	}

	public void setQuery(boolean query) {
		this.query = query;
	}

	public boolean isScrum() {
		return scrum;
	}

	public void setScrum(boolean scrum) {
		this.scrum = scrum;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getRevisions() {
		return revisions;
	}

	public void setRevisions(int revisions) {
		this.revisions = revisions;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public boolean isProjectAdmin() {
		return projectAdmin;
	}

	public void setProjectAdmin(boolean projectAdmin) {
		this.projectAdmin = projectAdmin;
	}

	public long getLastCommit() {
		return lastCommit;
	}

	public void setLastCommit(long lastCommit) {
		this.lastCommit = lastCommit;
	}
}
