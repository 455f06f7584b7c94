package com.vp.selritia.model;

/**
 * Base of every result's data: an error message (null on success) and the client's new refresh
 * hash.
 */
public class TWKSelritiaResultData implements java.io.Serializable {

	private String errorMessage;
	private TWKSelriTiaClientRefreshHash clientRefreshHash;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public TWKSelriTiaClientRefreshHash getClientRefreshHash() {
		return clientRefreshHash;
	}

	public void setClientRefreshHash(TWKSelriTiaClientRefreshHash clientRefreshHash) {
		this.clientRefreshHash = clientRefreshHash;
	}
}
