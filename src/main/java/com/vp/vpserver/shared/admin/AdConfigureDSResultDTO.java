/*
 * Carries three values back from a configuration step: a communication token string, a validTo
 * long and a product version string, each stored and returned unchanged.
 */
package com.vp.vpserver.shared.admin;

public class AdConfigureDSResultDTO implements java.io.Serializable {
	private String communicationToken;
	/**
	 * validTo is a long with no unit fixed here. It reads 0 on an instance where it was never set.
	 */
	private long validTo;
	private String productVersion;

	public String getCommunicationToken() {
		return communicationToken;
	}

	public void setCommunicationToken(String communicationToken) {
		this.communicationToken = communicationToken;
	}

	public long getValidTo() {
		return validTo;
	}

	public void setValidTo(long validTo) {
		this.validTo = validTo;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}
}
