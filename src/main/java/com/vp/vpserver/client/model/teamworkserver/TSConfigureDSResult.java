/*
 * Holds a communication token, a validTo value and a product version string, each changed through
 * a setter that skips values isEqual finds identical and otherwise stores the value and calls
 * modified().
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSConfigureDSResult extends AbstractWebDevModel {

	private String communicationToken;
	/**
	 * Primitive long, so it reads 0 until set; the class applies no unit or range check to it.
	 */
	private long validTo;
	private String productVersion;

	public TSConfigureDSResult() {
	}

	public String getCommunicationToken() {
		return this.communicationToken;
	}
	public void setCommunicationToken(String param) {
		if (isEqual(this.communicationToken, param)) {
			return;
		}
		this.communicationToken = param;
		this.modified();
	}

	public long getValidTo() {
		return this.validTo;
	}
	public void setValidTo(long param) {
		if (isEqual(this.validTo, param)) {
			return;
		}
		this.validTo = param;
		this.modified();
	}

	public String getProductVersion() {
		return this.productVersion;
	}
	public void setProductVersion(String param) {
		if (isEqual(this.productVersion, param)) {
			return;
		}
		this.productVersion = param;
		this.modified();
	}

}
