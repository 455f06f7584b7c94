/*
 * Carries product version and build strings, a project build number and a list of environment
 * key/value entries for a system information view. Each value is set and read directly, and
 * environments is returned as the same array that was stored.
 */
package com.vp.vpserver.shared.admin;

public class AdSystemInfoDTO implements java.io.Serializable {
	private String productVersion;
	private String projectBuildNumber;
	private String productBuildNumber;
	/**
	 * Null until setEnvironments is called, so code that loops over it has to handle that case.
	 */
	private AdKeyStringValueDTO[] environments;

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public String getProjectBuildNumber() {
		return projectBuildNumber;
	}

	public void setProjectBuildNumber(String projectBuildNumber) {
		this.projectBuildNumber = projectBuildNumber;
	}

	public AdKeyStringValueDTO[] getEnvironments() {
		return environments;
	}

	public void setEnvironments(AdKeyStringValueDTO[] environments) {
		this.environments = environments;
	}

	public String getProductBuildNumber() {
		return productBuildNumber;
	}

	public void setProductBuildNumber(String productBuildNumber) {
		this.productBuildNumber = productBuildNumber;
	}
}
