package com.vp.task.model;

import java.io.Serializable;

/**
 * Base of every task result. A set error message marks the request as failed.
 */
public class TWKTaskManagerResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String errorMessage;
	private TWKClientRefreshHash clientRefreshHash;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public TWKClientRefreshHash getClientRefreshHash() {
		return clientRefreshHash;
	}

	public void setClientRefreshHash(TWKClientRefreshHash clientRefreshHash) {
		this.clientRefreshHash = clientRefreshHash;
	}
}
