/*
 * Holds a repository path and a license upload id as plain strings. Both start null, and the
 * setters store whatever they are given without checks.
 */
package com.vp.vpserver.shared.admin;

public class AdInstallTeamworkModuleDTO implements java.io.Serializable {
	private String repositoryPath;
	private String licenseUploadId;

	public String getRepositoryPath() {
		return repositoryPath;
	}

	public void setRepositoryPath(String repositoryPath) {
		this.repositoryPath = repositoryPath;
	}

	public String getLicenseUploadId() {
		return licenseUploadId;
	}

	public void setLicenseUploadId(String licenseUploadId) {
		this.licenseUploadId = licenseUploadId;
	}
}
