/*
 * Carries one project's storage usage figures as plain mutable bean properties. A project is
 * identified by twId, projectName and projectId, and alongside an overall size it has several
 * per-category long sizes and three enabled flags that pair by name with three of those sizes.
 * Every accessor reads or writes its own field directly, so nothing here works out projectSize
 * from the other sizes, and callers must fill each value separately.
 */
package com.vp.vpserver.shared.admin;

public class AdProjectUsageDTO implements java.io.Serializable {
	private String twId;
	private String projectName;
	/**
	 * Primitive int, so a project id that was never set reads as 0 and cannot be told apart from a
	 * real 0.
	 */
	private int projectId;
	/**
	 * Kept apart from the per-category sizes below; setting any of those leaves this value
	 * unchanged.
	 */
	private long projectSize;
	private long fileSize;
	private long selriTiaSize;
	/**
	 * Paired by name with selriTiaSize, but neither setter touches the other field, so a nonzero
	 * size can sit beside a false flag.
	 */
	private boolean selritiaEnabled;
	private long ixrevanSize;
	private boolean ixrevanEnabled;
	private long uexcelerSize;
	private boolean uexcelerEnabled;
	/**
	 * The one category size with no enabled flag beside it.
	 */
	private long formsSize;

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public long getProjectSize() {
		return projectSize;
	}

	public void setProjectSize(long projectSize) {
		this.projectSize = projectSize;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getSelriTiaSize() {
		return selriTiaSize;
	}

	public void setSelriTiaSize(long selriTiaSize) {
		this.selriTiaSize = selriTiaSize;
	}

	public boolean isSelritiaEnabled() {
		return selritiaEnabled;
	}

	public void setSelritiaEnabled(boolean selritiaEnabled) {
		this.selritiaEnabled = selritiaEnabled;
	}

	public long getIxrevanSize() {
		return ixrevanSize;
	}

	public void setIxrevanSize(long ixrevanSize) {
		this.ixrevanSize = ixrevanSize;
	}

	public boolean isIxrevanEnabled() {
		return ixrevanEnabled;
	}

	public void setIxrevanEnabled(boolean ixrevanEnabled) {
		this.ixrevanEnabled = ixrevanEnabled;
	}

	public long getUexcelerSize() {
		return uexcelerSize;
	}

	public void setUexcelerSize(long uexcelerSize) {
		this.uexcelerSize = uexcelerSize;
	}

	public boolean isUexcelerEnabled() {
		return uexcelerEnabled;
	}

	public void setUexcelerEnabled(boolean uexcelerEnabled) {
		this.uexcelerEnabled = uexcelerEnabled;
	}

	public long getFormsSize() {
		return formsSize;
	}

	public void setFormsSize(long formsSize) {
		this.formsSize = formsSize;
	}
}
