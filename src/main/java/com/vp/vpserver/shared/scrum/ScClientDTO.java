/*
 * Bundles a session id, base URL and single sign-on name with nine boolean flags, an array of
 * projects and one member, all read and written through plain accessors. The flags are independent
 * fields, each starting false, and the class enforces no relation between them, so for example
 * anonymous and adminLogin may both be true.
 */
package com.vp.vpserver.shared.scrum;

public class ScClientDTO implements java.io.Serializable {
	private boolean licenseSupport;
	private boolean swing;
	/**
	 * A plain string; nothing here checks its format or whether it was set.
	 */
	private String sessionId;
	private boolean scrumReadOnly;
	private boolean canSubscribe;
	private String baseUrl;
	private String singleSignOnName;
	private boolean adminLogin;
	private boolean hasManageProject;
	/**
	 * An array of ScProjectDTO stored as given; each entry carries its own active flag.
	 */
	private ScProjectDTO[] projects;
	private boolean anonymous;
	private boolean cloud;
	private boolean canEvaluate;
	/**
	 * The single ScMemberDTO for this client, null until set.
	 */
	private ScMemberDTO member;

	public boolean isLicenseSupport() {
		return licenseSupport;
	}

	public void setLicenseSupport(boolean licenseSupport) {
		this.licenseSupport = licenseSupport;
	}

	public boolean isSwing() {
		return swing;
	}

	public void setSwing(boolean swing) {
		this.swing = swing;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isScrumReadOnly() {
		return scrumReadOnly;
	}

	public void setScrumReadOnly(boolean scrumReadOnly) {
		this.scrumReadOnly = scrumReadOnly;
	}

	public boolean isCanSubscribe() {
		return canSubscribe;
	}

	public void setCanSubscribe(boolean canSubscribe) {
		this.canSubscribe = canSubscribe;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getSingleSignOnName() {
		return singleSignOnName;
	}

	public void setSingleSignOnName(String singleSignOnName) {
		this.singleSignOnName = singleSignOnName;
	}

	public boolean isAdminLogin() {
		return adminLogin;
	}

	public void setAdminLogin(boolean adminLogin) {
		this.adminLogin = adminLogin;
	}

	/**
	 * Bean-style getter for the boolean property hasManageProject, hence the is prefix before Has.
	 */
	public boolean isHasManageProject() {
		return hasManageProject;
	}

	public void setHasManageProject(boolean hasManageProject) {
		this.hasManageProject = hasManageProject;
	}

	public ScProjectDTO[] getProjects() {
		return projects;
	}

	public void setProjects(ScProjectDTO[] projects) {
		this.projects = projects;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public boolean isCloud() {
		return cloud;
	}

	public void setCloud(boolean cloud) {
		this.cloud = cloud;
	}

	public boolean isCanEvaluate() {
		return canEvaluate;
	}

	public void setCanEvaluate(boolean canEvaluate) {
		this.canEvaluate = canEvaluate;
	}

	public ScMemberDTO getMember() {
		return member;
	}

	public void setMember(ScMemberDTO member) {
		this.member = member;
	}
}
