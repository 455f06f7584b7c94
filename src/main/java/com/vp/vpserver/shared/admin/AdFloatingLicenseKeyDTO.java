/*
 * Describes one floating license key and who holds it: client name and IP, product and version,
 * access code, user name, license email, serial number and on-demand text. It also records when
 * the key was acquired and flags for exported and in use. All values pass through unchanged.
 */
package com.vp.vpserver.shared.admin;

public class AdFloatingLicenseKeyDTO implements java.io.Serializable {
	private String clientName;
	private String product;
	private String version;
	private String accessCode;
	private String clientIP;
	/**
	 * java.util.Date is mutable and the getter returns the stored instance. Calling setTime on the
	 * result therefore changes this object too, so copy the date before editing it.
	 */
	private java.util.Date acquiredSince;
	/**
	 * exported and inUse are separate fields. The class allows both to be true or both false, with
	 * no rule joining them.
	 */
	private boolean exported;
	private boolean inUse;
	private String username;
	private String licenseEmail;
	private String serialNo;
	/**
	 * onDemand is a String, not a boolean, so any text, including null, can be stored.
	 */
	private String onDemand;

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public java.util.Date getAcquiredSince() {
		return acquiredSince;
	}

	public void setAcquiredSince(java.util.Date acquiredSince) {
		this.acquiredSince = acquiredSince;
	}

	public boolean isExported() {
		return exported;
	}

	public void setExported(boolean exported) {
		this.exported = exported;
	}

	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLicenseEmail() {
		return licenseEmail;
	}

	public void setLicenseEmail(String licenseEmail) {
		this.licenseEmail = licenseEmail;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getOnDemand() {
		return onDemand;
	}

	public void setOnDemand(String onDemand) {
		this.onDemand = onDemand;
	}
}
