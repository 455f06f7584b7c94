/*
 * Carries a project id, an int spVersion and a byte checkSupport value.
 */
package com.vp.vpserver.shared.uexceler;

public class UxCheckSupportDTO implements java.io.Serializable {
	private int spVersion;
	/**
	 * A byte holds only -128 to 127, so any wider code must be narrowed before it is passed to
	 * setCheckSupport.
	 */
	private byte checkSupport;
	private int projectId;

	public int getSpVersion() {
		return spVersion;
	}

	public void setSpVersion(int spVersion) {
		this.spVersion = spVersion;
	}

	public byte getCheckSupport() {
		return checkSupport;
	}

	public void setCheckSupport(byte checkSupport) {
		this.checkSupport = checkSupport;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
}
