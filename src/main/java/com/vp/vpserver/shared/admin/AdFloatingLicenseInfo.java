/*
 * Bundles the floating license keys with related settings: a renew period, an export validity
 * period, an export-support flag and an admin email.
 */
package com.vp.vpserver.shared.admin;

public class AdFloatingLicenseInfo implements java.io.Serializable {
	private AdFloatingLicenseKeyDTO[] licenses;
	/**
	 * renewPeriod is a short, so it holds only -32768 to 32767. A caller passing an int must cast
	 * it, and the cast wraps: 40000 becomes -25536.
	 */
	private short renewPeriod;
	/**
	 * exportValidPeriod is free text that nothing here parses.
	 */
	private String exportValidPeriod;
	private boolean supportExportKey;
	private String adminEmail;

	public AdFloatingLicenseKeyDTO[] getLicenses() {
		return licenses;
	}

	public void setLicenses(AdFloatingLicenseKeyDTO[] licenses) {
		this.licenses = licenses;
	}

	public short getRenewPeriod() {
		return renewPeriod;
	}

	public void setRenewPeriod(short renewPeriod) {
		this.renewPeriod = renewPeriod;
	}

	public String getExportValidPeriod() {
		return exportValidPeriod;
	}

	public void setExportValidPeriod(String exportValidPeriod) {
		this.exportValidPeriod = exportValidPeriod;
	}

	public boolean isSupportExportKey() {
		return supportExportKey;
	}

	public void setSupportExportKey(boolean supportExportKey) {
		this.supportExportKey = supportExportKey;
	}

	public String getAdminEmail() {
		return adminEmail;
	}

	public void setAdminEmail(String adminEmail) {
		this.adminEmail = adminEmail;
	}
}
