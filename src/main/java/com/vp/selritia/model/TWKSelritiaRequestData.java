package com.vp.selritia.model;

/**
 * Base of every request's data: the client's refresh hash travels with each call.
 */
public class TWKSelritiaRequestData implements java.io.Serializable {

	private TWKSelriTiaClientRefreshHash clientRefreshHash;

	public TWKSelriTiaClientRefreshHash getClientRefreshHash() {
		return clientRefreshHash;
	}

	public void setClientRefreshHash(TWKSelriTiaClientRefreshHash clientRefreshHash) {
		this.clientRefreshHash = clientRefreshHash;
	}
}
