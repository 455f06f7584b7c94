/*
 * Holds the values of one form as a serializable bean; each getter returns and each setter stores
 * its field unchanged, with no check, so ids and counts may be zero or negative and any string may
 * be null.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDFormDTO implements java.io.Serializable {
	/**
	 * Until set, the int fields read 0 and the String fields read null, so an unset org or project
	 * id cannot be told apart from an id of 0.
	 */
	private int orgId;
	private String formUuid;
	private int submitCount;
	/**
	 * Nothing in this class compares submitCountByIp with maxResponseCountByIp; any limit between
	 * them is left to the code that reads both.
	 */
	private int submitCountByIp;
	private int maxResponseCountByIp;
	private String submitUrl;
	private String attachmentUrl;
	private String name;
	private int projectId;
	/**
	 * content is kept whole as one string; it is neither parsed nor limited in size here.
	 */
	private String content;
	private String edition;

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public String getFormUuid() {
		return formUuid;
	}

	public void setFormUuid(String formUuid) {
		this.formUuid = formUuid;
	}

	public int getSubmitCount() {
		return submitCount;
	}

	public void setSubmitCount(int submitCount) {
		this.submitCount = submitCount;
	}

	public int getSubmitCountByIp() {
		return submitCountByIp;
	}

	public void setSubmitCountByIp(int submitCountByIp) {
		this.submitCountByIp = submitCountByIp;
	}

	public int getMaxResponseCountByIp() {
		return maxResponseCountByIp;
	}

	public void setMaxResponseCountByIp(int maxResponseCountByIp) {
		this.maxResponseCountByIp = maxResponseCountByIp;
	}

	public String getSubmitUrl() {
		return submitUrl;
	}

	public void setSubmitUrl(String submitUrl) {
		this.submitUrl = submitUrl;
	}

	public String getAttachmentUrl() {
		return attachmentUrl;
	}

	public void setAttachmentUrl(String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEdition() {
		return edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}
}
