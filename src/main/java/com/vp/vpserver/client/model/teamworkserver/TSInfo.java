/*
 * Carries two text values, a repository path and a license status, both null until set.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSInfo extends AbstractWebDevModel {
	public TSInfo() {}
	
	private String repositoryPath;
	public String getRepositoryPath() {
		return repositoryPath;
	}
	/**
	 * Passing the value already held returns before the assignment, so modified() runs only on a
	 * real change.
	 */
	public void setRepositoryPath(String repositoryPath) {
		if ( isEqual(this.repositoryPath, repositoryPath ) ) {
			return;
		}
		
		this.repositoryPath = repositoryPath;
		modified();
	}
	
	private String licenseStatus;
	public String getLicenseStatus() {
		return licenseStatus;
	}
	public void setLicenseStatus(String licenseStatus) {
		if ( isEqual(this.licenseStatus, licenseStatus ) ) {
			return;
		}
		
		this.licenseStatus = licenseStatus;
		modified();
	}
}
