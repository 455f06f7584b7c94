/*
 * Mutable bean of branch summary values: a name, several boolean flags, a project id, revision and
 * member counts, a twId string, a size, a last commit value and a tag flag. Each accessor stores
 * or returns its field unchanged with no validation. Unset fields read as Java defaults: null,
 * false or 0.
 */
package com.vp.vpserver.shared.admin;

public class AdBranchDTO implements java.io.Serializable {
	private String name;
	private boolean selritia;
	private boolean ixrevan;
	private boolean ueXceler;
	private boolean query;
	private boolean scrum;
	/**
	 * projectId is a plain int that is not checked against any project. An unset value reads 0.
	 */
	private int projectId;
	private int revisions;
	private String twId;
	private long size;
	private int members;
	/**
	 * lastCommit is a long with no unit fixed here. An unset field and a stored 0 look the same to
	 * a reader.
	 */
	private long lastCommit;
	private boolean tag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The is-prefix makes bean introspection name this property selritia. AdCreateProjectDTO
	 * spells its flag selriTia, so a copy between the two that matches by property name would miss
	 * it.
	 */
	public boolean isSelritia() {
		return selritia;
	}

	public void setSelritia(boolean selritia) {
		this.selritia = selritia;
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

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getMembers() {
		return members;
	}

	public void setMembers(int members) {
		this.members = members;
	}

	public long getLastCommit() {
		return lastCommit;
	}

	public void setLastCommit(long lastCommit) {
		this.lastCommit = lastCommit;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}
}
