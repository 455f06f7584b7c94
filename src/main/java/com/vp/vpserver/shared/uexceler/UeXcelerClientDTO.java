/*
 * Gathers into one object a hash string, the current member, a project array, several feature
 * flags, an organization name and the detail of one project. The three-argument constructor fills
 * only hash, user and projects. The flags stay false, and organization and projectDetail stay
 * null, until their setters run.
 */
package com.vp.vpserver.shared.uexceler;

public class UeXcelerClientDTO implements java.io.Serializable {
	/**
	 * The hash is held as an opaque string; nothing here computes or checks it.
	 */
	private String hash;
	private UxMemberDTO user;
	private UxProjectDTO[] projects;
	/**
	 * Each boolean starts false, so a flag the sender never sets reads as off.
	 */
	private boolean cloud;
	private boolean hasAdmin;
	private boolean hasSelriTia;
	private boolean hasIxrevan;
	private boolean hasQuery;
	private String organization;
	private UxProjectDetailDTO projectDetail;

	/**
	 * Stores the given array itself, not a copy.
	 */
	public UeXcelerClientDTO(String hash, UxMemberDTO user, UxProjectDTO[] projects) {
		this.hash = hash;
		this.user = user;
		this.projects = projects;
	}

	/**
	 * Empty constructor for serializers that create the object first and then fill it through
	 * setters; every field keeps its default value.
	 */
	public UeXcelerClientDTO() {
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public UxMemberDTO getUser() {
		return user;
	}

	public void setUser(UxMemberDTO user) {
		this.user = user;
	}

	public UxProjectDTO[] getProjects() {
		return projects;
	}

	public void setProjects(UxProjectDTO[] projects) {
		this.projects = projects;
	}

	public boolean isCloud() {
		return cloud;
	}

	public void setCloud(boolean cloud) {
		this.cloud = cloud;
	}

	public boolean isHasAdmin() {
		return hasAdmin;
	}

	public void setHasAdmin(boolean hasAdmin) {
		this.hasAdmin = hasAdmin;
	}

	public boolean isHasSelriTia() {
		return hasSelriTia;
	}

	public void setHasSelriTia(boolean hasSelriTia) {
		this.hasSelriTia = hasSelriTia;
	}

	public boolean isHasIxrevan() {
		return hasIxrevan;
	}

	public void setHasIxrevan(boolean hasIxrevan) {
		this.hasIxrevan = hasIxrevan;
	}

	public boolean isHasQuery() {
		return hasQuery;
	}

	public void setHasQuery(boolean hasQuery) {
		this.hasQuery = hasQuery;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public UxProjectDetailDTO getProjectDetail() {
		return projectDetail;
	}

	public void setProjectDetail(UxProjectDetailDTO projectDetail) {
		this.projectDetail = projectDetail;
	}
}
