package com.vp.task.model;

import java.io.Serializable;

/**
 * Base of every task request; subclasses carry the fields of one request type. The client sends its refresh hash along when it has one.
 */
public class TWKTaskManagerRequestData implements Serializable {
	private static final long serialVersionUID = 1L;

	private TWKClientRefreshHash clientRefreshHash;

	public TWKClientRefreshHash getClientRefreshHash() {
		return clientRefreshHash;
	}

	public void setClientRefreshHash(TWKClientRefreshHash clientRefreshHash) {
		this.clientRefreshHash = clientRefreshHash;
	}
}
