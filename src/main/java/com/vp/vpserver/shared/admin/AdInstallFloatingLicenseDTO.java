/*
 * Carries three strings for installing a floating license: an access code, an admin email and an
 * upload license key id. Each field starts null until its setter is called, and setters store
 * values without checks.
 */
package com.vp.vpserver.shared.admin;

public class AdInstallFloatingLicenseDTO implements java.io.Serializable {
	private String accessCode;
	private String adminEmail;
	private String uploadLicenseKeyId;

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	public String getAdminEmail() {
		return adminEmail;
	}

	public void setAdminEmail(String adminEmail) {
		this.adminEmail = adminEmail;
	}

	public String getUploadLicenseKeyId() {
		return uploadLicenseKeyId;
	}

	public void setUploadLicenseKeyId(String uploadLicenseKeyId) {
		this.uploadLicenseKeyId = uploadLicenseKeyId;
	}
}
