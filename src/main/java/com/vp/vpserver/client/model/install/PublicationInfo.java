/*
 * Holds license fields for a publication: licensee, an expired flag and an expiry timestamp, a
 * serial number, a domain and an offline-license string. The first three setters return early when
 * isEqual reports the value unchanged, and otherwise store it and call modified(). The last three
 * assign directly and never call modified().
 */
package com.vp.vpserver.client.model.install;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class PublicationInfo extends AbstractWebDevModel {
	private String licensee;

	private boolean expired;

	private long expiryDate;

	private String serialNo;

	private String domain;

	private String offlineLicenseInProgress;
	
	public String getLicensee() {
		return licensee;
	}

	public void setLicensee(final String licensee) {
		if (isEqual(this.licensee, licensee)) {
			return;
		}
		this.licensee = licensee;
		modified();
	}

	public boolean getExpired() {
		return expired;
	}

	public void setExpired(final boolean expired) {
		if (isEqual(this.expired, expired)) {
			return;
		}
		this.expired = expired;
		modified();
	}

	public long getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(final long expiryDate) {
		if (isEqual(this.expiryDate, expiryDate)) {
			return;
		}
		this.expiryDate = expiryDate;
		modified();
	}

	public String getSerialNo() {
		return serialNo;
	}

	/**
	 * Stores directly, with no equality check and no modified() call, so changing the serial
	 * number alone does not go through that notification path; setDomain and
	 * setOfflineLicenseInProgress behave the same way.
	 */
	public void setSerialNo(final String serialNo) {
		this.serialNo = serialNo;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(final String domain) {
		this.domain = domain;
	}

	public String getOfflineLicenseInProgress() {
		return offlineLicenseInProgress;
	}

	public void setOfflineLicenseInProgress(final String offlineLicenseInProgress) {
		this.offlineLicenseInProgress = offlineLicenseInProgress;
	}

	
}
